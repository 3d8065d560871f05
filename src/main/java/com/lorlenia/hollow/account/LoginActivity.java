/*
 * Email-and-password login form. The submit tap validates the account first, then the password,
 * and stops at the first failure with a toast. Input that passes both checks leads to a
 * non-dismissable loading dialog and an MD5 hash of the password. A separate link opens
 * FindPasswordActivity.
 */
package com.lorlenia.hollow.account;

import android.content.Intent;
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

public class LoginActivity extends BaseTitleActivity {

    @Bind(R.id.cy)
    AccountEdit accountEdit;
    @Bind(R.id.jc)
    PasswordEdit passwordEdit;

    /**
     * Uses the tag name rather than a string resource, unlike the sibling screens.
     */
    @Override
    protected String getPageName() {
        return getTagName();
    }

    @OnClick(R.id.cv)
    void onClick() {
        String accountStr = accountEdit.editText.getText().toString();
        // Same rule as FindPasswordActivity: non-empty, at least 4 characters, and isEmail true.
        boolean legalEmail = !TextUtils.isEmpty(accountStr) && accountStr.length() >= 4 && AppUtils.isEmail(accountStr);
        if (!legalEmail) {
            AppUtils.hideKeyboard(accountEdit);
            AppUtils.showShortToast(getString(R.string.b6));
            return;
        }

        String pwd = passwordEdit.editText.getText().toString();
        // A 3-character password such as "abc" fails here with the R.string.eb toast. Four or more
        // characters pass.
        if (TextUtils.isEmpty(pwd) || pwd.length() < 4) {
            AppUtils.showShortToast(getString(R.string.eb));
            AppUtils.hideKeyboard(passwordEdit);
            return;
        }

        final LoadingDialog dialog = new LoadingDialog(this);
        dialog.setMessage(getString(R.string.g3));
        // Neither the back key nor an outside tap can close this dialog.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        // Only the hashed value of pwd is kept after this line.
        pwd = Md5Util.md5(pwd);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ab);
        ButterKnife.bind(this);
        // The title comes from R.string.ci, while getPageName returns the tag name.
        setTitle(R.string.ci);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @OnClick(R.id.je)
    void onForgetPwd() {
        // Starts recovery on top of this screen without finishing it.
        startActivity(new Intent(this, FindPasswordActivity.class));
    }
}
