// Stand-in for the WeChat SDK's API handle: the members the app calls.
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {
    boolean isWXAppInstalled();

    boolean sendAuthRequest(String scope);

    boolean sendShare(int type, String title, String text, String url);
}
