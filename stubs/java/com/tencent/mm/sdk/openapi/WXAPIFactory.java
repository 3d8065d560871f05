// Stand-in for the WeChat SDK's factory. WeChat is not installed on this device, so the handle it
// makes says so and sends nothing, and the app takes its own "not installed" path.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {
    public static IWXAPI createWXAPI(Context context, String appId) {
        // Ignores context and appId and always reports WeChat absent, unlike the SDK's real
        // handle.
        return new IWXAPI() {
            @Override
            public boolean isWXAppInstalled() {
                return false;
            }

            @Override
            public boolean sendAuthRequest(String scope) {
                return false;
            }

            @Override
            public boolean sendShare(int type, String title, String text, String url) {
                return false;
            }
        };
    }
}
