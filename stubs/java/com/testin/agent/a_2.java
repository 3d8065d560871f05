// Stand-in for the Testin crash reporter's entry class, under the name the app calls: the members
// the app calls, doing nothing.
package com.testin.agent;

import android.app.Activity;
import android.view.MotionEvent;

public class a_2 {
    public static void a(b_2 config) {
    }

    public static void a(Activity activity) {
    }

    public static void a(Activity activity, MotionEvent event) {
    }

    public static void b(Activity activity) {
    }
}
