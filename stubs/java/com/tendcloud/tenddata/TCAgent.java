// Stand-in for the TalkingData analytics SDK, which is not served anywhere: the members the app
// calls, doing nothing.
package com.tendcloud.tenddata;

import android.content.Context;

public class TCAgent {
    public static boolean LOG_ON;

    /**
     * Empty here, whereas the SDK's init starts analytics reporting.
     */
    public static void init(Context context, String appId, String channel) {
    }

    public static void setReportUncaughtExceptions(boolean report) {
    }

    public static void onPageStart(Context context, String pageName) {
    }

    public static void onPageEnd(Context context, String pageName) {
    }
}
