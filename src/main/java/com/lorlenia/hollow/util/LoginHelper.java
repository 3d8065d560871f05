/*
 * Runs the open-id login over HTTP and spreads its outcome. On success the user session is updated
 * first, then a type 1010 event carrying the user is posted on the EventBus, and only then is the
 * socket connected with that user. On failure the same event type is posted with no user and the
 * error code.
 */
package com.lorlenia.hollow.util;

import com.lorlenia.hollow.UserSession;
import com.lorlenia.hollow.event.Event;
import com.lorlenia.hollow.event.EventBus;
import com.lorlenia.hollow.model.User;
import com.lorlenia.hollow.model.response.Result;
import com.lorlenia.hollow.network.ResultCallback;
import com.lorlenia.hollow.network.RetrofitManager;
import com.lorlenia.hollow.socket.SocketCenter;

public class LoginHelper {

    private static final String TAG = LoginHelper.class.getSimpleName();

    public static void login(String wxOpenId) {
        RetrofitManager.getInstance().loginWithWeChat(null, wxOpenId, new ResultCallback<User>() {
            @Override
            public void onSuccess(User data) {
                onLoginSuccess(data);
                Logger.writeHttp(TAG, "login success");
                notifyLoginResult(1010, data, 0);
                SocketCenter.getInstance().connect(data);
            }

            @Override
            public void onFailure(int code) {
                Logger.writeSocketError(TAG, "login fail code => " + code);
                notifyLoginResult(1010, null, code);
            }
        });
    }

    private static void notifyLoginResult(final int type, final User user, final int code) {
        Event event = new Event() {
            @Override
            public int getType() {
                return type;
            }

            @Override
            public Result getResult() {
                // ret is 1 for both outcomes, so listeners tell success from failure by code,
                // which is 0 on success, and by whether data holds a user.
                Result r = new Result();
                r.ret = 1;
                r.data = user;
                r.code = code;
                return r;
            }

            @Override
            public Object getPayload() {
                return null;
            }
        };
        EventBus.getInstance().post(event);
    }

    public static void onLoginSuccess(User user) {
        // A null user leaves the session unchanged and is only logged.
        if (user == null) {
            Logger.writeSocketError(TAG, "login success but user is null !!!");
            return;
        }
        UserSession.getInstance().updateFromUser(user);
    }

}
