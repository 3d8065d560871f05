/*
 * Password-recovery screen. It inflates its layout, binds the account input through the generated
 * binder, and then checks the typed address when the submit view is tapped. The checks run from
 * cheapest to costliest.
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
import com.lorlenia.hollow.widget.AccountEdit;

public class FindPasswordActivity extends BaseTitleActivity {

    /**
     * Filled by ButterKnife.bind in onCreate. It must not be read before that call.
     */
    @Bind(R.id.cy)
    AccountEdit mAccountEdit;


    @OnClick(R.id.cz)
    void findBack() {
        // Reads the raw text with no trimming, so leading or trailing spaces reach the email
        // check.
        String email = mAccountEdit.editText.getText().toString();
        // Rejected: empty, shorter than four characters, or not an email.
        boolean invalidEmail = TextUtils.isEmpty(email) || email.length() < 4 || !AppUtils.isEmail(email);
        if (invalidEmail) {
            // Hides the soft keyboard on rejection.
            AppUtils.hideKeyboard(mAccountEdit);
            return;
        }
    }

    @Override
    protected String getPageName() {
        return getString(R.string.dj);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a5);
        // Must follow setContentView, because binding searches the inflated layout for the ids.
        ButterKnife.bind(this);
        // The title comes from a different resource than the page name.
        setTitle(getString(R.string.be));
    }
}
