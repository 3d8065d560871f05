/*
 * Turns a StyleModel's '|'-joined style string into one clickable TextView per style and passes
 * the tapped style's text to a StyleCallback. Each view carries its style as its tag, which
 * onClick reads back.
 */
package com.lorlenia.hollow.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lorlenia.hollow.R;
import com.lorlenia.hollow.model.response.StyleModel;

public class StyleFlowLayout extends FlowLayout implements View.OnClickListener{

    private LayoutInflater inflater;

    private StyleCallback styleCallback;

    public StyleFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public void onClick(View view) {
        String data = (String) view.getTag();
        if (styleCallback != null) {
            styleCallback.onStyleSelected(data);
        }
    }

    public void setStyleCallback(StyleCallback styleCallback) {
        this.styleCallback = styleCallback;
    }

    /**
     * A null model leaves the views as they are, and an empty string hides the layout. Otherwise
     * the old children are replaced, so "rock|jazz" gives two views. String.split drops trailing
     * empty pieces but keeps inner ones, so "a||b" adds an empty view.
     */
    public void setStyles(StyleModel data) {
        if (data != null) {
            String styles = data.styles;
            if (TextUtils.isEmpty(styles)) {
                this.setVisibility(GONE);
            } else {
                this.setVisibility(VISIBLE);
                // Styles are separated by '|'
                String[] styleArray = styles.split("\\|");
                removeAllViews();
                if (styleArray != null) {
                    for (String style : styleArray) {
                        // attachToRoot is false so the view gets this layout's params without
                        // being attached here; addView below attaches it once.
                        TextView tv = (TextView) inflater.inflate(R.layout.dt, this, false);
                        tv.setText(style);
                        tv.setTag(style);
                        tv.setOnClickListener(this);
                        this.addView(tv);
                    }
                }
            }
        }
    }

    public interface StyleCallback {

        void onStyleSelected(String data);
    }
}
