/*
 * Shows a form with old and new password fields; the reset click reads both entries as text.
 */
package com.lorlenia.hollow.account;

import android.os.Bundle;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorlenia.hollow.R;
import com.lorlenia.hollow.base.activity.BaseActivity;
import com.lorlenia.hollow.widget.PasswordEdit;

public class RestPasswordActivity extends BaseActivity {

    @Bind(R.id.ez)
    PasswordEdit mOldPasswordEdit;

    @Bind(R.id.f0)
    PasswordEdit mNewPasswordEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.al);
        ButterKnife.bind(this);
    }

    @OnClick(R.id.f1)
    void onResetPwd() {
        // Each PasswordEdit exposes its inner editText, which holds the typed value.
        String oldPassword = mOldPasswordEdit.editText.getText().toString();
        String newPassword = mNewPasswordEdit.editText.getText().toString();
    }

    @Override
    protected String getPageName() {
        return null;
    }
}
