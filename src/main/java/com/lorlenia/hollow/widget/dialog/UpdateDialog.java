/*
 * A dialog describing an available update, built from an UpdateInfo. It offers either to download
 * the package or to install one already on disk. initViews fills the texts and picks the install
 * or download wording according to whether UpdateManager reports a local package path. The button
 * click makes that check again before acting.
 */
package com.lorlenia.hollow.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorlenia.hollow.AppEnvironment;
import com.lorlenia.hollow.R;
import com.lorlenia.hollow.UpdateManager;
import com.lorlenia.hollow.model.response.UpdateInfo;
import com.lorlenia.hollow.util.AppUtils;

import java.io.File;

public class UpdateDialog extends Dialog {

    @Bind(R.id.mb)
    TextView mInfoText;

    @Bind(R.id.mc)
    TextView mUpdateTip;

    @Bind(R.id.md)
    Button mButton;

    @Bind(R.id.ma)
    TextView mUpdateVersion;

    private UpdateInfo info;

    public UpdateDialog(Context context, UpdateInfo info) {
        super(context, R.style.fy);
        this.info = info;
        initViews();
    }

    private boolean hasDownloadedPackage() {
        return !TextUtils.isEmpty(UpdateManager.getLocalApkPath(info));
    }

    private void initViews() {
        // With null info the content view is never set and nothing is bound, so the dialog has no
        // layout.
        if (info != null) {
            setContentView(R.layout.e2);
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.width = AppEnvironment.screenShortSide;
            getWindow().setAttributes(lp);
            ButterKnife.bind(this);
            // A forced update cannot be dismissed with back or with a tap outside.
            if (info.forceUpdate) {
                setCancelable(false);
                setCanceledOnTouchOutside(false);
            } else {
                setCancelable(true);
                setCanceledOnTouchOutside(true);
            }
            mInfoText.setText(info.detailDesc);
            mUpdateVersion.setText(getContext().getString(R.string.fq, info.versionName));
            if (hasDownloadedPackage()) {
                mUpdateTip.setText("安装包已下载好，点击立即安装");
                mButton.setText("安装");
            } else {
                mUpdateTip.setText("检测到有新版本，请立即下载安装");
                mButton.setText("下载");
            }
        }
    }

    @OnClick(R.id.md)
    void onButtonClick() {
        // When isAuto is set, nothing happens unless AppUtils.isWifi() is true. In that case the
        // package is downloaded if no local path is reported, or installed from the reported path.
        // When isAuto is not set, it installs straight from info.localFilePath.
        if (info.isAuto) {
            if (AppUtils.isWifi()) {
                final String localPath = UpdateManager.getLocalApkPath(info);
                if (TextUtils.isEmpty(localPath)) {
                    UpdateManager.downloadApk(true, info.versionUrl, info.versionName);
                } else {
                    File file = new File(localPath);
                    AppUtils.installApk(getContext(), file);
                }
            }
        } else {
            AppUtils.installApk(getContext(), new File(info.localFilePath));
        }
    }


}
