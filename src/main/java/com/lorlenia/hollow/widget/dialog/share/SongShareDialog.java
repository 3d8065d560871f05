/*
 * SongShareDialogBuilder collects a title, subtitle, link and song object, all optional and null
 * unless set, and build() passes them to the private constructor, which is the only way to make
 * the dialog. The dialog has only a positive button, labelled by R.string.f9. Its click handler
 * hands the song object, or else the link, to a static method of ClipboardListenService.
 */
package com.lorlenia.hollow.widget.dialog.share;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.lorlenia.hollow.R;
import com.lorlenia.hollow.base.ClipboardListenService;

/**
 * Asks whether to share the song a web page handed over, by its link or as a song object. Sharing
 * resolves it the way a copied link is resolved, so the song reaches the room's share pop.
 */
public class SongShareDialog extends AlertDialog {

    private SongShareDialog(Context context, String title, String subTitle, final String link, final String songObject) {
        super(context);
        setTitle(title);
        setMessage(subTitle);
        setButton(BUTTON_POSITIVE, context.getString(R.string.f9), new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The song object wins whenever it is not null, even if a link was also set; the
                // link is used only when no song object was given.
                if (songObject != null) {
                    ClipboardListenService.parseSongJson(songObject);
                } else {
                    ClipboardListenService.resolveSong(link, false);
                }
            }
        });
    }

    /**
     * Each setter returns the builder, so calls can be chained before build().
     */
    public static class SongShareDialogBuilder {
        private final Context context;
        private String title;
        private String subTitle;
        private String link;
        private String songObject;

        public SongShareDialogBuilder(Context context) {
            this.context = context;
        }

        public SongShareDialogBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public SongShareDialogBuilder setSubTitle(String subTitle) {
            this.subTitle = subTitle;
            return this;
        }

        public SongShareDialogBuilder setLink(String link) {
            this.link = link;
            return this;
        }

        public SongShareDialogBuilder setSongObject(String songObject) {
            this.songObject = songObject;
            return this;
        }

        public SongShareDialog build() {
            return new SongShareDialog(context, title, subTitle, link, songObject);
        }
    }
}
