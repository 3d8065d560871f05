/*
 * Shows a phone-number login popup that asks for a verification code. createView inflates and
 * binds the layout, prefills the number saved in UserSession, and wires the get-code button to
 * sendVerifyCode. onLoginClick validates the number and code, calls verifyCode, and routes the
 * host activity by the returned user's type. Both requests carry the "LoginPop" tag, which
 * onDismiss uses to cancel them. startCountdown updates the get-code button text from outside.
 */
package com.lorlenia.hollow.pop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorlenia.hollow.R;
import com.lorlenia.hollow.UserSession;
import com.lorlenia.hollow.account.FindPasswordActivity;
import com.lorlenia.hollow.account.GuideActivity;
import com.lorlenia.hollow.account.RegisteSuccess;
import com.lorlenia.hollow.main.MainActivity;
import com.lorlenia.hollow.model.User;
import com.lorlenia.hollow.network.ResultCallback;
import com.lorlenia.hollow.network.RetrofitManager;
import com.lorlenia.hollow.socket.SocketCenter;
import com.lorlenia.hollow.util.AppUtils;
import com.lorlenia.hollow.util.Logger;
import com.lorlenia.hollow.widget.AccountEdit;
import com.lorlenia.hollow.widget.PasswordEdit;
import com.lorlenia.hollow.widget.dialog.LoadingDialog;

public class LoginPop implements PopContent {

    @Bind(R.id.cy) AccountEdit mAccountEdit;
    @Bind(R.id.jc) PasswordEdit mPasswordEdit;
    @Bind(R.id.je) View mForgetView;

    /**
     * onLoginClick casts this to Activity, so the host passed in must be one.
     */
    private Context context;
    private PopupManager listener;

    public LoginPop(Context context, PopupManager listener) {
        super();
        this.context = context;
        this.listener = listener;
    }

    @Override
    public View createView() {
        View popView = LayoutInflater.from(context).inflate(R.layout.ab, null);
        ButterKnife.bind(this, popView);
        // With a saved phone number, the account field is filled and focus moves to the code
        // field; without one, the account field is only marked selected. Either way toggleKeyboard
        // is called, but only when accountInput exists.
        if(mAccountEdit.accountInput != null) {
            if(TextUtils.isEmpty(UserSession.getInstance().getTelephone())) {
                mAccountEdit.accountInput.setSelected(true);
            } else {
                mAccountEdit.accountInput.setText(UserSession.getInstance().getTelephone());
                if(mPasswordEdit.editText != null) {
                    mPasswordEdit.editText.requestFocus();
                }
            }
            AppUtils.toggleKeyboard();
        }

        mPasswordEdit.setGetCodeClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                String phone = mAccountEdit.accountInput.getText().toString();
                // An empty number only shakes the field. A non-empty number that fails
                // isPhoneNumber also shows a toast.
                if(TextUtils.isEmpty(phone)) {
                    AppUtils.shakeView(mAccountEdit);
                } else if(!AppUtils.isPhoneNumber(phone)) {
                    AppUtils.shakeView(mAccountEdit);
                    AppUtils.showShortToast(context.getString(R.string.e5));
                } else {
                    // The button is disabled before the request so a second tap cannot send
                    // another code. Here only onFailure enables it again; after a success it stays
                    // disabled, and startCountdown(0) later calls resetGetCodeButton.
                    v.setEnabled(false);
                    RetrofitManager.getInstance().sendVerifyCode("LoginPop", phone, new ResultCallback() {
                        @Override
                        public void onSuccess(Object data) {
                            Logger.log("LoginPop", "发送验证码成功");
                            // Only a GuideActivity host starts its code countdown. Other hosts
                            // get no call.
                            if(context instanceof GuideActivity) {
                                ((GuideActivity)context).startCodeCountdown();
                            }
                        }
                        @Override
                        public void onFailure(int code) {
                            AppUtils.showShortToast("发送验证码失败");
                            Logger.log("LoginPop", "发送验证码失败 code => " + code);
                            v.setEnabled(true);
                        }
                    });
                }
            }
        });

        return popView;
    }

    /**
     * Posts to the password view so the text change runs on that view's UI thread whatever thread
     * calls this. A value of 0 resets the button and any other value is shown with an "s", so 42
     * becomes "42s".
     */
    public void startCountdown(final int seconds) {
        mPasswordEdit.post(new Runnable() {
            @Override
            public void run() {
                // The field is checked again inside the runnable because it may have been cleared
                // between posting and running.
                if(mPasswordEdit != null) {
                    if(seconds == 0) {
                        mPasswordEdit.resetGetCodeButton();
                    } else {
                        mPasswordEdit.setCodeText(seconds+"s");
                    }
                }
            }
        });
    }

    @Override
    public void onDismiss() {
        // Cancels any code or login request still pending under the "LoginPop" tag, so closing the
        // popup stops both kinds of request started here.
        RetrofitManager.getInstance().cancelCallsByTag("LoginPop");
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
        return R.style.ia;
    }

    @Override
    public Drawable getBackground() {
        return new ColorDrawable(context.getResources().getColor(android.R.color.transparent));
    }

    @Override
    public boolean isOutsideTouchable() {
        return true;
    }

    @Override
    public boolean isFullScreen() {
        // The window behind is not dimmed.
        return false;
    }

    @OnClick(R.id.jd)
    void onCancelClick() {
        listener.dismiss();
    }

    @OnClick(R.id.je)
    void onForgetPwd() {
        Intent intent = new Intent(context, FindPasswordActivity.class);
        context.startActivity(intent);
    }

    @OnClick(R.id.cv)
    void onLoginClick() {
        final String phone = mAccountEdit.accountInput.getText().toString();
        // These are the same phone checks as the get-code button uses, and the code is read only
        // once the number passes them.
        if(TextUtils.isEmpty(phone)) {
            AppUtils.shakeView(mAccountEdit);
        } else if(!AppUtils.isPhoneNumber(phone)) {
            AppUtils.shakeView(mAccountEdit);
            AppUtils.showShortToast(context.getString(R.string.e5));
        } else {
            String code = mPasswordEdit.editText.getText().toString();
            if(TextUtils.isEmpty(code)) {
                AppUtils.shakeView(mPasswordEdit);
            } else if(code.length() < 4) {
                AppUtils.showShortToast(context.getString(R.string.am));
                AppUtils.shakeView(mPasswordEdit);
            } else {
                final LoadingDialog dialog = new LoadingDialog(context);
                dialog.setMessage(context.getString(R.string.g3));
                // The loading dialog cannot be closed by back or by an outside touch, so it stays
                // until the request's success or failure callback dismisses it.
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
                RetrofitManager.getInstance().verifyCode("LoginPop", phone, code, new ResultCallback<User>() {
                    @Override
                    public void onSuccess(User data) {
                        // The session is updated and the socket connected before any screen
                        // change.
                        UserSession.getInstance().updateFromUser(data);
                        Logger.writeHttp("LoginPop", "login success");
                        SocketCenter.getInstance().connect(data);
                        dialog.dismiss();
                        // Type 2 opens MainActivity, and type 1 opens RegisteSuccess with the User
                        // in "key_user"; both then finish the host activity. Any other type only
                        // closes the dialog, and the login popup stays on screen.
                        if (data.type == 2) {
                            Intent intent = new Intent(context, MainActivity.class);
                            context.startActivity(intent);
                            ((Activity) context).finish();
                        } else if (data.type == 1) {
                            Intent intent = new Intent(context, RegisteSuccess.class);
                            intent.putExtra("key_user", data);
                            context.startActivity(intent);
                            ((Activity) context).finish();
                        }
                    }

                    @Override
                    public void onFailure(int code) {
                        dialog.dismiss();
                        AppUtils.showShortToast("登录失败");
                    }
                });
            }
        }
    }
}
