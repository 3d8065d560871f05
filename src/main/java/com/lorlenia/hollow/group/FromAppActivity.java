/*
 * Screen listing four external music apps. Each click tries to launch an app by its package name,
 * and when launchApp reports failure it opens a web page in a browser instead.
 */
package com.lorlenia.hollow.group;

import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorlenia.hollow.R;
import com.lorlenia.hollow.base.activity.BaseTitleActivity;
import com.lorlenia.hollow.util.AppUtils;

public class FromAppActivity extends BaseTitleActivity {

    @Override
    protected String getPageName() {
        return getString(R.string.dl);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a1);
        setTitle(getString(R.string.g2));
        // Binding after setContentView lets the binder find the four clickable views; this screen
        // keeps no view fields.
        ButterKnife.bind(this);
    }

    @OnClick(R.id.ch)
    void onNetNease() {
        if (!AppUtils.launchApp(this, "com.netease.cloudmusic")) {
            AppUtils.openInBrowser(this, "http://music.163.com/m/");
        }
    }

    @OnClick(R.id.ci)
    void onXiaMi() {
        if (!AppUtils.launchApp(this, "fm.xiami.main")) {
            // The URL is split over two string literals joined with +, and they form a single
            // address.
            AppUtils.openInBrowser(this, "http://www.xiami.com/software/download?spm=a1z40.7400678.0.0&app" +
                    "=music_android");
        }
    }

    @OnClick(R.id.cj)
    void onKuWo() {
        if (!AppUtils.launchApp(this, "com.kugou.android")) {
            AppUtils.openInBrowser(this, "http://mo.kugou.com/download/app/index.php");
        }
    }

    @OnClick(R.id.ck)
    void onBaiDu() {
        if (!AppUtils.launchApp(this, "com.ting.mp3.android")) {
            AppUtils.openInBrowser(this, "http://music.baidu.com/mo");
        }
    }
}
