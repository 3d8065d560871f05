/*
 * A screen that only sets its page name and its visible title from the same string resource,
 * R.string.de, on top of BaseTitleActivity.
 */
package com.lorlenia.hollow.account;

import android.os.Bundle;

import com.lorlenia.hollow.R;
import com.lorlenia.hollow.base.activity.BaseTitleActivity;

public class AgreementActivity extends BaseTitleActivity {

    /**
     * Returns the same resource later used as the title, so the page name and the title always
     * match.
     */
    @Override
    protected String getPageName() {
        return getString(R.string.de);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.de);
    }
}
