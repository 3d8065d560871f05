/*
 * Owns an optional Timer; stopTimer cancels it, and later calls do nothing.
 */
package com.lorlenia.hollow.socket;

import java.util.Timer;

public class TimerController {
    private Timer timer;

    public void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        timer = null;
    }

}
