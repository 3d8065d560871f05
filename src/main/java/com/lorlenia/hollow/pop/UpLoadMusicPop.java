/*
 * Full-screen popup for one music upload: after createView binds the views, the caller supplies
 * the music and an UploadListener. The share button disables itself and passes the music to that
 * listener, and setProgress then shows a percentage on the button. matchesFile lets the caller
 * tell whether a file belongs to this popup's music.
 */
package com.lorlenia.hollow.pop;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorlenia.hollow.R;
import com.lorlenia.hollow.model.Music;
import com.lorlenia.hollow.util.AppUtils;

import java.io.File;

public class UpLoadMusicPop implements PopContent {

    private Context context;
    private PopupManager dismissListener;
    private Music music;
    private UploadListener listener;

    @Bind(R.id.mf)
    TextView mMusicSize;
    @Bind(R.id.ho)
    TextView mArtist;
    @Bind(R.id.d2)
    Button mShareBtn;

    public UpLoadMusicPop(Context ctx, PopupManager l) {
        this.context = ctx;
        this.dismissListener = l;
    }

    @Override
    public View createView() {
        View v = LayoutInflater.from(context).inflate(R.layout.e3, null);
        ButterKnife.bind(this, v);

        return v;
    }

    @Override
    public void onDismiss() {

    }

    @Override
    public int getOffsetX() {
        return 0;
    }

    @Override
    public int getOffsetY() {
        return 0;
    }

    @Override
    public int getSize() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    public int getAnimationStyle() {
        return R.style.i_;
    }

    @Override
    public Drawable getBackground() {
        return new ColorDrawable(context.getResources().getColor(android.R.color.transparent));
    }

    @Override
    public boolean isOutsideTouchable() {
        // The only pop shown that returns false here.
        return false;
    }

    @Override
    public boolean isFullScreen() {
        return true;
    }

    /**
     * Overwrites the button label, so 42 shows 42%; createView must have run first.
     */
    public void setProgress(int pro) {
        mShareBtn.setText(pro + "%");
    }

    /**
     * Needs bound views; a null music is stored but leaves the views untouched.
     */
    public void setMusic(Music m) {
        this.music = m;
        if(this.music != null) {
            mArtist.setText(this.music.artist);
            mArtist.setText(context.getString(R.string.cr, this.music.songName, this.music.artist));
            mMusicSize.setText(AppUtils.formatFileSize(this.music.size));
        }
    }

    public void setListener(UploadListener l) {
        this.listener = l;
    }

    @OnClick(R.id.hq)
    void closePop() {
        if(dismissListener != null) {
            dismissListener.dismiss();
        }
    }

    public boolean matchesFile(File file) {
        // False when the music, its url or the file is missing; otherwise url is matched exactly
        // against the path, so /sdcard/a.mp3 matches new File("/sdcard/a.mp3").
        if(music != null && !TextUtils.isEmpty(music.url) && file != null) {
            return music.url.equals(file.getPath());
        }

        return false;
    }

    @OnClick(R.id.d2)
    void onShare() {
        // The button is disabled before notifying and never re-enabled in this class, so repeated
        // taps send one request.
        mShareBtn.setEnabled(false);

        if(listener != null) {
            // music is null here if setMusic was never called with a value.
            listener.onShareRequested(music);
        }
    }

    public interface UploadListener {
        void onShareRequested(Music m);
    }
}
