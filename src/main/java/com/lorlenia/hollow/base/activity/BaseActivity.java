/*
 * Base activity for the app's pages. onCreate hides any share popup on the activity HollowApp
 * reports as top, registers this page, colors the status bar, starts TCAgent page tracking and
 * sets up TestinAgent. onDestroy unregisters the page and passes its tag to RetrofitManager and
 * SocketCenter for cleanup. It then closes the share popup and progress dialog and ends page
 * tracking. Both the popup host and the dialog are created on first use and reused for the
 * activity's life.
 */
package com.lorlenia.hollow.base.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.lorlenia.hollow.HollowApp;
import com.lorlenia.hollow.R;
import com.lorlenia.hollow.UserSession;
import com.lorlenia.hollow.model.socket.Song;
import com.lorlenia.hollow.network.RetrofitManager;
import com.lorlenia.hollow.pop.ClipSharePop;
import com.lorlenia.hollow.pop.PopupManager;
import com.lorlenia.hollow.socket.SocketCenter;
import com.lorlenia.hollow.util.ChannelUtils;
import com.lorlenia.hollow.util.Logger;
import com.tendcloud.tenddata.TCAgent;
import com.testin.agent.TestinAgent;
import com.testin.agent.TestinAgentConfig;

public abstract class BaseActivity extends Activity {
    protected ProgressDialog progressDialog;
    protected PopupManager clipSharePop;
    private String pageTag;

    /**
     * Works only on Lollipop and later, where FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be set for
     * setStatusBarColor to apply. Any exception, such as an unknown color id, is printed and
     * swallowed, so callers never see a failure.
     */
    public static void setStatusBarColorRes(Activity act, int colorResId) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = act.getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(act.getResources().getColor(colorResId));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void hideClipSharePop() {
        if (clipSharePop != null && clipSharePop.isShowing()) {
            clipSharePop.dismiss();
        }
    }

    public int getColorCompat(int resId) {
        return getResources().getColor(resId);
    }

    /**
     * Used as the page name for both TCAgent onPageStart and onPageEnd. Subclasses may return
     * null, as BaseGradientTitleActivity does.
     */
    protected abstract String getPageName();

    /**
     * Creates the popup host if needed, then builds a fresh ClipSharePop view on every call, binds
     * the song and shows it at the bottom. If no content view exists yet, clipSharePop stays null
     * and nothing is shown or logged.
     */
    public void showShareDialog(Song row) {
        initClipSharePop();
        if (clipSharePop != null) {
            ClipSharePop clipSharePopView = new ClipSharePop(this,
                    clipSharePop);
            clipSharePop.setup(clipSharePopView);
            clipSharePopView.bindSong(row);
            clipSharePop.showAtGravity(Gravity.BOTTOM);
            Logger.log(getTagName(), "showShareDialog");
        }
    }

    /**
     * Caches the simple class name on first use, so every instance of one activity class gets the
     * same tag for logs and onDestroy cleanup.
     */
    public String getTagName() {
        if (TextUtils.isEmpty(pageTag)) {
            pageTag = this.getClass().getSimpleName();
        }
        return pageTag;
    }

    public PopupManager getClipSharePop() {
        return clipSharePop;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch reaches TestinAgent before normal dispatch, and the platform's return value
        // is kept.
        TestinAgent.onDispatchTouchEvent(this, ev);
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Acts on HollowApp's top activity, not necessarily this one, and only when that activity is a
     * BaseActivity that is not finishing.
     */
    protected void clearClipSharePop() {
        Activity topActivity = HollowApp.getTopActivity();
        if (topActivity != null && !topActivity.isFinishing() && topActivity instanceof BaseActivity) {
            ((BaseActivity) topActivity).hideClipSharePop();
            Logger.log(getTagName(), "has clearClipSharePop");
        }
    }

    /**
     * Anchors the popup to the android.R.id.content view. If the window has none yet, clipSharePop
     * stays null, so callers must check it.
     */
    public void initClipSharePop() {
        if (clipSharePop == null) {
            View contentView = getWindow().getDecorView().findViewById(android.R.id.content);
            if (contentView != null) {
                clipSharePop = new PopupManager(contentView, this);
            }
        }
    }

    /**
     * The dialog cannot be closed by back press or an outside touch, so code that shows it must
     * call hideProgressDialog itself.
     */
    protected void initProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
        }
    }

    public void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            // hide, rather than dismiss, keeps the same dialog object ready to be shown again.
            progressDialog.hide();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before addActivity, so the top activity it clears is the one that was on top before
        // this page registered.
        clearClipSharePop();
        HollowApp.addActivity(this);
        setStatusBarColorRes(this, R.color.ah);
        TCAgent.onPageStart(this, getPageName());
        // Built again on every onCreate with the current channel and the session's email.
        TestinAgent.init(new TestinAgentConfig.Builder(this).withAppKey("YOUR_TESTIN_APP_KEY")
                .withAppChannel(ChannelUtils.getChannel(this))
                .withUserInfo(UserSession.getInstance().getEmail())
                .a(true)
                .b(true)
                .c(true)
                .d(true)
                .e(true)
                .f(true)
                .g(true)
                .h(false)
                .i(false)
                .build());
    }

    @Override
    protected void onDestroy() {
        HollowApp.removeActivity(this);
        super.onDestroy();
        // The same tag used in this page's logs is handed to the network and socket managers.
        RetrofitManager.getInstance().cancelCallsByTag(getTagName());
        SocketCenter.getInstance().disconnectAll(getTagName());
        hideClipSharePop();
        // A hidden dialog is still attached, so it is dismissed too.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        TCAgent.onPageEnd(this, getPageName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        TestinAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        TestinAgent.onResume(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
