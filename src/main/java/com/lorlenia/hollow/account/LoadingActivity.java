/*
 * Launch router. It first clears stale login data when the stored email lacks the
 * "account.example" suffix, or once after an upgrade past version code 6. It then reads an
 * optional groupId from a "hollow" deep link. Users without a stored userId go to GuideActivity.
 * Logged-in users with a groupId go straight to MainActivity. Everyone else has their user detail
 * refetched over HTTP, then a socket connection is opened, and the socket callbacks open
 * MainActivity.
 */
package com.lorlenia.hollow.account;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.lorlenia.hollow.R;
import com.lorlenia.hollow.UserSession;
import com.lorlenia.hollow.UserSettings;
import com.lorlenia.hollow.base.activity.BaseActivity;
import com.lorlenia.hollow.event.Event;
import com.lorlenia.hollow.event.EventBus;
import com.lorlenia.hollow.main.MainActivity;
import com.lorlenia.hollow.model.User;
import com.lorlenia.hollow.network.ResultCallback;
import com.lorlenia.hollow.network.RetrofitManager;
import com.lorlenia.hollow.socket.EmptyListener;
import com.lorlenia.hollow.socket.SocketCenter;
import com.lorlenia.hollow.socket.SocketListener;
import com.lorlenia.hollow.util.AppUtils;
import com.lorlenia.hollow.util.LoginHelper;
import com.lorlenia.hollow.util.Logger;

public class LoadingActivity extends BaseActivity implements EventBus.EventListener {

    /**
     * Stays 0 unless a deep link supplies a parseable value. It is forwarded to MainActivity and
     * reset in onDestroy.
     */
    private long groupId;

    @Override
    protected String getPageName() {
        return getString(R.string.dq);
    }

    /**
     * Registered with EventBus but ignores every event.
     */
    @Override
    public void onEvent(Event event) {
    }

    public void openMainScreen() {
        Intent intent = new Intent(this, MainActivity.class);
        // Passes 0 when no deep link group was given.
        intent.putExtra("key_group_id", groupId);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_);
        EventBus.getInstance().register(this);
        // The same listener is registered under three event names. connectionListener is non-null
        // here because instance field initializers run before onCreate.
        SocketCenter.getInstance().register("connect", connectionListener);
        SocketCenter.getInstance().register("connect_error", connectionListener);
        SocketCenter.getInstance().register("error", connectionListener);

        // 邮箱后缀不符时清除登录数据
        String email = UserSession.getInstance().getEmail();
        // An empty or missing email skips this check, so only a non-empty address with a different
        // suffix is logged out.
        if (!TextUtils.isEmpty(email) && !email.endsWith("account.example")) {
            UserSession.getInstance().logout();
        }

        // 版本升级后清除一次原数据
        if (AppUtils.getVersionCode() > 6 && !UserSettings.getInstance().isClearVersion()) {
            UserSession.getInstance().logout();
            UserSettings.getInstance().setClearVersion(true);
            Logger.writeHttpError(getTagName(), "\u6e05\u9664\u539f\u6570\u636e");
        }
        // 查看深度连接
        Intent data = getIntent();
        if (data != null) {
            Uri uri = data.getData();
            if (uri != null) {
                Logger.log(getTagName(), "uri => " + uri);
                String scheme = uri.getScheme();
                Logger.log(getTagName(), "scheme:" + scheme);
                // For a URI with scheme hollow and query groupId=42, groupId becomes 42. A
                // non-numeric value leaves it at 0 after the stack trace.
                if ("hollow".equals(scheme)) {
                    String groupIdStr = uri.getQueryParameter("groupId");
                    Logger.log(getTagName(), "groupIdStr = " + groupIdStr);
                    if (!TextUtils.isEmpty(groupIdStr)) {
                        try {
                            groupId = Long.parseLong(groupIdStr);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }

        // 判断是否登录
        long userId = UserSession.getInstance().getUserId();
        // This check runs after the possible logouts above, so a wiped session also leads to
        // GuideActivity.
        if (userId <= 0) {
            // 引导页
            startActivity(new Intent(this, GuideActivity.class));
            finish();
        } else {
            // Skips the network entirely only when both a deep-link group and a live login exist.
            if (groupId > 0 && UserSession.getInstance().isLoggedIn()) {
                openMainScreen();
            } else {
                // 重新登录一下
                RetrofitManager.getInstance().fetchUserDetail(getTagName(), userId, new ResultCallback<User>() {
                    @Override
                    public void onSuccess(User user) {
                        Logger.log(getTagName(), "http \u767b\u5f55\u6210\u529f");
                        // http登录成功
                        LoginHelper.onLoginSuccess(user);

                        // 登陆socket
                        SocketCenter.getInstance().connect(user);
                    }

                    @Override
                    public void onFailure(int code) {
                        Logger.log(getTagName(), "http \u767b\u5f55\u6210\u529f\u5931\u8d25 code=>" + code);
                        Intent intent = new Intent(LoadingActivity.this, GuideActivity.class);
                        startActivity(intent);
                        finish();
                    }
                });
                // Leaves onCreate at once. Routing now continues in the callback or the socket
                // listener.
                return;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters all three names, which keeps a later socket event from reopening
        // MainActivity from this dead screen.
        SocketCenter.getInstance().unregister("connect", connectionListener);
        SocketCenter.getInstance().unregister("connect_error", connectionListener);
        SocketCenter.getInstance().unregister("error", connectionListener);
        EventBus.getInstance().unregister(this);
        groupId = 0;
    }

    /**
     * Opens MainActivity on connect, reconnect, and even disconnect, so a failed socket does not
     * leave the user stuck on this screen.
     */
    private SocketListener connectionListener = new EmptyListener() {
        @Override
        public void onConnect() {
            openMainScreen();
        }

        @Override
        public void onReconnect() {
            super.onReconnect();
            openMainScreen();
        }

        @Override
        public void onDisconnect() {
            super.onDisconnect();
            openMainScreen();
        }
    };


}
