/*
 * Shows the app version and the session's phone number, with actions to check for an update, open
 * FeedBackActivity and log out. It registers with EventBus in onCreate and unregisters in
 * onDestroy. While registered, an event of type 2001 that carries an UpdateInfo opens an
 * UpdateDialog.
 */
package com.lorlenia.hollow.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorlenia.hollow.R;
import com.lorlenia.hollow.UpdateManager;
import com.lorlenia.hollow.UserSession;
import com.lorlenia.hollow.base.activity.BaseTitleActivity;
import com.lorlenia.hollow.event.Event;
import com.lorlenia.hollow.event.EventBus;
import com.lorlenia.hollow.model.response.UpdateInfo;
import com.lorlenia.hollow.util.AppUtils;
import com.lorlenia.hollow.util.Logger;
import com.lorlenia.hollow.widget.dialog.UpdateDialog;

public class SettingActivity extends BaseTitleActivity implements EventBus.EventListener {
    @Bind(R.id.f_)
    TextView mVersionName;
    @Bind(R.id.f8)
    TextView mMobile;
    @Bind(R.id.f7)
    View mPhoneLayout;

    /**
     * Kept so that repeated update events do not stack a second dialog on one that is already
     * open.
     */
    private UpdateDialog updateDialog;

    @Override
    protected String getPageName() {
        return getString(R.string.dx);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.an);
        ButterKnife.bind(this);

        setTitle(getString(R.string.er));

        mVersionName.setText(AppUtils.getVersionName());

        EventBus.getInstance().register(this);

        String phone = UserSession.getInstance().getTelephone();
        // The whole phone row is hidden when the session has no telephone.
        if (TextUtils.isEmpty(phone)) {
            mPhoneLayout.setVisibility(View.GONE);
        } else {
            mMobile.setText(phone);
            mPhoneLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getInstance().unregister(this);
    }

    @Override
    public void onEvent(Event event) {
        switch (event.getType()) {
            case 2001:
                Object payload = event.getPayload();
                // Type 2001 events without an UpdateInfo payload are ignored.
                if (payload != null && payload instanceof UpdateInfo) {
                    Logger.log(getTagName(), "show update dialog");
                    // A new dialog is created only when none exists yet or the previous one is no
                    // longer showing; while one is open, further events do nothing.
                    if (updateDialog == null || !updateDialog.isShowing()) {
                        updateDialog = new UpdateDialog(this, (UpdateInfo) payload);
                        updateDialog.show();
                    }
                }
                break;
        }
    }

    @OnClick(R.id.f9)
    void onCheckUpdate() {
        int currentCode = AppUtils.getVersionCode();
        Log.i("xxx", "currentCode = " + currentCode);
        // A new check starts only when UpdateManager reports no download in progress; otherwise
        // only a toast is shown.
        if (UpdateManager.isDownloading()) {
            AppUtils.showShortToast("正在更新中...");
        } else {
            UpdateManager.checkUpdate(true, this);
        }
    }

    @OnClick(R.id.fa)
    void feedBack() {
        Intent it = new Intent(this, FeedBackActivity.class);
        startActivity(it);
    }

    @OnClick(R.id.fc)
    void onLoginOut() {
        // The progress dialog is created and given its message only on the first tap; later taps
        // show the same instance again.
        if (progressDialog == null) {
            initProgressDialog();
            progressDialog.setMessage("正在退出！");
        }
        progressDialog.show();

        // The dialog is shown before AppUtils.logout runs, so it is visible for the whole logout.
        AppUtils.logout(this);
    }
}
