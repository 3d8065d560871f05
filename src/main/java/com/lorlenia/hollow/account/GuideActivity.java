/*
 * Entry screen for users who are not signed in. Taps open the agreement screen, a phone-login
 * popup, or WXEntryActivity for WeChat login or sharing, using extra key_type 1 or 2. The activity
 * registers with EventBus in onCreate and waits for results. A type 2008 event passes its String
 * payload to LoginHelper.login. A type 1010 result carrying a User routes by user.type: 2 opens
 * MainActivity and 1 opens RegisteSuccess. The countdown fields are shared between a Timer thread
 * and the popup, so the popup can pick up a running countdown when it is reopened.
 */
package com.lorlenia.hollow.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorlenia.hollow.R;
import com.lorlenia.hollow.base.activity.BaseActivity;
import com.lorlenia.hollow.event.Event;
import com.lorlenia.hollow.event.EventBus;
import com.lorlenia.hollow.main.MainActivity;
import com.lorlenia.hollow.model.User;
import com.lorlenia.hollow.model.response.Result;
import com.lorlenia.hollow.pop.LoginPop;
import com.lorlenia.hollow.util.AppUtils;
import com.lorlenia.hollow.util.DefaultAvatars;
import com.lorlenia.hollow.util.LoginHelper;
import com.lorlenia.hollow.util.Logger;
import com.lorlenia.hollow.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 引导界面
 */

public class GuideActivity extends BaseActivity implements EventBus.EventListener {

    /**
     * Holds 60 when idle or just started and counts down to 0. Values strictly between 0 and 60
     * mean a countdown is in progress.
     */
    public int countdownSeconds = 60;

    @Bind(R.id.cl)
    View mRootView;
    /**
     * Replaced on every phone-button tap, so the timer task always updates the newest popup.
     */
    private LoginPop loginPop;
    private Timer countdownTimer;
    private TimerTask countdownTask;


    /**
     * Shared by the WeChat launch and the 2008 token handler. The dialog is cancellable, so the
     * user can dismiss it while waiting.
     */
    private void showProgress(String message) {
        initProgressDialog();
        progressDialog.setMessage(message);
        progressDialog.setCancelable(true);
        progressDialog.show();
    }

    @Override
    protected String getPageName() {
        return getString(R.string.dr);
    }

    @Override
    public void onEvent(Event event) {
        int eventType = event.getType();
        switch (eventType) {
            // Only a non-null String payload is used. Any other payload is silently ignored.
            case 2008:
                Object obj = event.getPayload();
                if (obj != null && obj instanceof String) {
                    String accessToken = (String) obj;
                    showProgress("\u6388\u6743\u6210\u529f\uff0c\u6b63\u5728\u767b\u5f55...");
                    LoginHelper.login(accessToken);
                }
                break;

            // Falls through, so types 1000 and 1001 are handled identically: a successful result
            // closes this screen.
            case 1000:

            case 1001:
                Result res = event.getResult();
                Logger.log(getTagName(), String.valueOf(res));
                if (res != null && res.isSuccess()) {
                    finish();
                }
                break;
            case 1010:
                Result detailResult = event.getResult();
                Logger.log(getTagName(), String.valueOf(detailResult));
                if (detailResult != null && detailResult.isSuccess()) {
                    if (detailResult.data != null && detailResult.data instanceof User) {
                        User user = (User) detailResult.data;
                        // Other type values neither navigate nor finish, but the progress dialog
                        // is still hidden below.
                        if (user.type == 2) {
                            // 登录成功
                            Intent intent = new Intent(this, MainActivity.class);
                            startActivity(intent);
                            finish();
                        } else if (user.type == 1) {

                            // 注册
                            Intent intent = new Intent(this, RegisteSuccess.class);
                            // The User travels under "key_user", the same key that onClick uses
                            // for RegisteSuccess.
                            intent.putExtra("key_user", user);
                            startActivity(intent);
                            finish();
                        }
                    }
                } else {
                    if (eventType == 1010) {
                        AppUtils.showShortToast("\u767b\u5f55\u5931\u8d25");
                    }
                }
                // Runs on success and on failure alike, so the dialog never outlives a 1010
                // result.
                hideProgressDialog();
                break;
        }
    }


    /**
     * Resets the counter to 60 and cancels any running task, so a second call restarts rather than
     * speeds up the countdown. The existing Timer is reused unless a finished run nulled it.
     */
    public void startCodeCountdown() {
        countdownSeconds = 60;
        if (countdownTimer == null) {
            countdownTimer = new Timer();
        }
        if (countdownTask != null) {
            countdownTask.cancel();
        }
        // The task runs on the Timer's own thread. With delay 0 and a 1000 ms period, the first
        // tick fires at once: the counter goes 60→59 immediately and reaches 0 after 60 ticks,
        // about 59 seconds.
        countdownTask = new TimerTask() {
            @Override
            public void run() {
                countdownSeconds--;
                if (countdownSeconds == 0) {
                    // A cancelled Timer cannot schedule again. Nulling it forces the next
                    // startCodeCountdown to build a fresh one.
                    countdownTimer.cancel();
                    countdownTimer = null;
                }
                // If no popup has been opened yet, ticks still count but nothing is displayed.
                if (loginPop != null) {
                    loginPop.startCountdown(countdownSeconds);
                }
                Logger.warn("second => " + countdownSeconds);
            }
        };
        countdownTimer.schedule(countdownTask, 0, 1000);
    }

    /**
     * Opens RegisteSuccess with a User built locally from fixed values and the first default
     * avatar, rather than one returned by login.
     */
    @OnClick(R.id.db)
    void onClick() {
        Intent intent = new Intent(this, RegisteSuccess.class);
        User user = new User();
        user.userId = 1477484293727L;
        user.gender = 2;
        user.picUrl = DefaultAvatars.URLS[0];
        user.nickName = "\u5566\u5566\u5566";
        intent.putExtra("key_user", user);
        startActivity(intent);
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a9);
        ButterKnife.bind(this);
        initClipSharePop();
        // Paired with unregister in onDestroy. EventBus keeps listeners in a plain list, so it
        // would keep calling into this activity after it is destroyed.
        EventBus.getInstance().register(this);
        // "login_reset" is set by whichever screen sent the user back here. Its default of false
        // keeps normal launches silent.
        if (getIntent().getBooleanExtra("login_reset", false)) {
            AppUtils.showShortToast(getString(R.string.cj));
        }
        Logger.log(getTagName(), "onCreate");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getInstance().unregister(this);
        // The task is cancelled first, and then the whole Timer thread is cancelled.
        if (countdownTask != null) {
            countdownTask.cancel();
        }
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        Logger.log(getTagName(), "onDestroy");
    }

    @OnClick(R.id.d_)
    void onH5Click() {
    }

    @OnClick(R.id.d8)
    void onPhoneClick() {
        // A new popup is created on each tap and handed to clipSharePop, which initClipSharePop
        // set up in onCreate.
        loginPop = new LoginPop(this, clipSharePop);
        clipSharePop.setup(loginPop);
        clipSharePop.showAtGravity(48);
        // Resumes the display of a countdown already in progress. At 60 (idle) or 0 (finished),
        // the popup starts without one.
        if (countdownSeconds > 0 && countdownSeconds < 60) {
            loginPop.startCountdown(countdownSeconds);
        }
    }

    @OnClick(R.id.d9)
    void onServiceClick() {
        AppUtils.launchActivity(this, AgreementActivity.class);
    }

    @OnClick(R.id.da)
    void onShareClick() {
        // The WeChat API object is created on each tap and is used only for the installed check.
        IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        if (!api.isWXAppInstalled()) {
            AppUtils.showShortToast(getString(R.string.bg));
            return;
        } else {
            Intent intent = new Intent(this, WXEntryActivity.class);
            // Type 2 asks WXEntryActivity to share. onWeChatLogin sends 1 for login.
            intent.putExtra("key_type", 2);
            startActivity(intent);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Hides any progress dialog once this screen leaves the foreground, for example after
        // WXEntryActivity is launched.
        hideProgressDialog();
        Logger.log(getTagName(), "onStop");
    }

    @OnClick(R.id.d7)
    void onWeChatLogin() {
        IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        if (!api.isWXAppInstalled()) {
            AppUtils.showShortToast(getString(R.string.bg));
            return;
        } else {
            // The dialog shown here is closed later by onStop or by a 1010 result.
            showProgress("\u6b63\u5728\u542f\u52a8...");
            Intent intent = new Intent(this, WXEntryActivity.class);
            intent.putExtra("key_type", 1);
            startActivity(intent);
        }
    }
}
