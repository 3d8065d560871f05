/*
 * A cancelable dialog offering two photo sources. It forwards each option click to a listener that
 * the caller sets; if that listener is unset, the click does nothing.
 */
package com.lorlenia.hollow.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorlenia.hollow.AppEnvironment;
import com.lorlenia.hollow.R;

public class PickPhotoDialog extends Dialog {

    public PickPhotoDialog(Context context) {
        this(context, R.style.fy);
    }

    public PickPhotoDialog(Context context, int theme) {
        super(context, theme);
        setupWindow();
    }

    private void setupWindow() {
        // The content view has to be set before ButterKnife.bind(this), which finds the option
        // views in the dialog's window.
        setContentView(R.layout.b9);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = AppEnvironment.screenShortSide;
        getWindow().setAttributes(lp);
        ButterKnife.bind(this);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    private View.OnClickListener takePhotoListener;
    private View.OnClickListener albumListener;

    public void setTakePhotoListener(View.OnClickListener takePhotoListener) {
        this.takePhotoListener = takePhotoListener;
    }

    public void setAlbumListener(View.OnClickListener albumListener) {
        this.albumListener = albumListener;
    }

    @OnClick(R.id.gb)
    void fromAlbum() {
        // Listeners receive a null View, so they must not rely on their argument.
        if (albumListener != null)
            albumListener.onClick(null);
    }

    @OnClick(R.id.ga)
    void takePhoto() {
        if (takePhotoListener != null)
            takePhotoListener.onClick(null);
    }

}
