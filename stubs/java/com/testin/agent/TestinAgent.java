// Stand-in for the Testin crash reporter's entry class: the members the app calls, doing nothing.
package com.testin.agent;

import android.app.Activity;
import android.view.MotionEvent;

public class TestinAgent {
    /**
     * Empty here, whereas the real init starts crash reporting.
     */
    public static void init(TestinAgentConfig config) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onDispatchTouchEvent(Activity activity, MotionEvent event) {
    }

    public static void onPause(Activity activity) {
    }
}
