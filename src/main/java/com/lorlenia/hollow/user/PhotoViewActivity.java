/*
 * Shows one image, given by the pic_url intent extra, in a PhotoView that is loaded through
 * Picasso and driven by a PhotoViewAttacher.
 */
package com.lorlenia.hollow.user;

import android.os.Bundle;
import android.text.TextUtils;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lorlenia.hollow.R;
import com.lorlenia.hollow.base.activity.BaseTitleActivity;
import com.lorlenia.hollow.util.AppUtils;
import com.lorlenia.hollow.widget.photoview.PhotoView;
import com.lorlenia.hollow.widget.photoview.PhotoViewAttacher;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

public class PhotoViewActivity extends BaseTitleActivity {
    @Bind(R.id.em)
    PhotoView mPhotoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ai);
        ButterKnife.bind(this);

        setTitle(getString(R.string.eq));

        // The attacher is created before loading so the success callback can call update once the
        // image is in the view, letting the attacher work with the loaded drawable rather than the
        // empty one.
        final PhotoViewAttacher attacher = new PhotoViewAttacher(mPhotoView);

        String url = getIntent().getStringExtra("pic_url");
        // A missing or empty url only shows a toast; the activity stays open with an empty view.
        if (TextUtils.isEmpty(url)) {
            AppUtils.showShortToast("图片地址为空");
        } else {
            Picasso.with(this)
                    .load(url)
                    .into(mPhotoView, new Callback() {
                        @Override
                        public void onSuccess() {
                            attacher.update();
                        }

                        @Override
                        public void onError() {

                        }
                    });
        }
    }

    @Override
    protected String getPageName() {
        return getTagName();
    }
}
