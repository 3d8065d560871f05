/*
 * A ProgressDialog with its own theme; on API 11 and later it uses a custom indeterminate drawable
 * and ignores taps outside it.
 */
package com.lorlenia.hollow.widget.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;

import com.lorlenia.hollow.R;

public class LoadingDialog extends ProgressDialog {

    private Context context;

    public LoadingDialog(Context context) {
        super(context, R.style.ii);
        // The context is kept so that onCreate can load the drawable from its resources.
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            final Drawable drawable = context.getResources().getDrawable(R.drawable.bh);
            setIndeterminateDrawable(drawable);
            setCanceledOnTouchOutside(false);
        }
    }
}
