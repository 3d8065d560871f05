/*
 * handle runs for the first intent and for each later one, so an intent delivered to an open
 * instance is handled too. An intent carrying a code is posted on the EventBus and closes the
 * screen before any WeChat API is created. Otherwise the API is created, checked to be installed,
 * and used for sign-in or sharing.
 */
package com.lorlenia.hollow.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lorlenia.hollow.R;
import com.lorlenia.hollow.event.BaseEvent;
import com.lorlenia.hollow.event.EventBus;
import com.lorlenia.hollow.modelapp.Share;
import com.lorlenia.hollow.util.AppUtils;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * WeChat's entry screen. key_type 1 asks WeChat to sign in, key_type 2 shares key_share. WeChat
 * comes back here with the sign-in code in the "code" extra, which is handed on as event 2008.
 */
public class WXEntryActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handle(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handle(intent);
    }

    private void handle(Intent intent) {
        final String code = intent.getStringExtra("code");
        if (code != null) {
            EventBus.getInstance().post(new BaseEvent() {
                @Override
                public int getType() {
                    return 2008;
                }

                @Override
                public Object getPayload() {
                    return code;
                }
            });
            finish();
            return;
        }
        IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        if (!api.isWXAppInstalled()) {
            AppUtils.showShortToast(getString(R.string.bg));
            finish();
            return;
        }
        // Any key_type other than 1, including a missing one, takes the sharing path.
        if (intent.getIntExtra("key_type", 0) == 1) {
            // Unlike the share path, the screen is not finished after the sign-in request.
            api.sendAuthRequest("snsapi_userinfo");
        } else {
            Share share = (Share) intent.getSerializableExtra("key_share");
            api.sendShare(share.type, share.title, share.text, share.url);
            finish();
        }
    }
}
