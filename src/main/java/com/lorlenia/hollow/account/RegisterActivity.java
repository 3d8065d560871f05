/*
 * Collects an e-mail account and a password for registration. Both are checked on the submit
 * click, and a blocking loading dialog is shown once they pass.
 */
package com.lorlenia.hollow.account;

import android.os.Bundle;
import android.text.TextUtils;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorlenia.hollow.R;
import com.lorlenia.hollow.base.activity.BaseTitleActivity;
import com.lorlenia.hollow.util.AppUtils;
import com.lorlenia.hollow.util.Md5Util;
import com.lorlenia.hollow.widget.AccountEdit;
import com.lorlenia.hollow.widget.PasswordEdit;
import com.lorlenia.hollow.widget.dialog.LoadingDialog;

public class RegisterActivity extends BaseTitleActivity {

    @Bind(R.id.cy)
    AccountEdit accountEdit;

    @Bind(R.id.jc)
    PasswordEdit passwordEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aj);
        ButterKnife.bind(this);
        setTitle(R.string.ef);
    }

    @Override
    protected String getPageName() {
        return getTagName();
    }

    @OnClick(R.id.cv)
    void onClick() {
        String account = accountEdit.editText.getText().toString();
        // Example: "a@b" fails the length rule with 3 characters, under 4; "abcd" passes the
        // length rule but must also pass isEmail. A failed check shakes the field, shows a toast
        // and returns before the password is read.
        if (TextUtils.isEmpty(account) || account.length() < 4 || !AppUtils.isEmail(account)) {
            AppUtils.shakeView(accountEdit);
            AppUtils.showShortToast(getString(R.string.b6));
            return;
        }

        String password = passwordEdit.editText.getText().toString();
        if (TextUtils.isEmpty(password) || password.length() < 4) {
            AppUtils.showShortToast(getString(R.string.eb));
            AppUtils.shakeView(passwordEdit);
            return;
        }

        final LoadingDialog dialog = new LoadingDialog(this);
        dialog.setMessage(getString(R.string.g4));
        // Neither the back key nor a touch outside closes the dialog; it stays until code
        // dismisses it.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        password = Md5Util.md5(password);
    }
}
