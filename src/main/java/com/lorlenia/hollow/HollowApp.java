/*
 * This is the Application subclass, created at process start. onCreate sets the static context,
 * screen metrics, the event bus and preference singletons, analytics and a shared typeface. It
 * also keeps a static list of live activities, in insertion order, that activities join and leave
 * through addActivity and removeActivity. The last entry counts as the top activity.
 * finishAllActivities and finishMusicRoom walk this list to close screens.
 */
package com.lorlenia.hollow;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Typeface;

import com.lorlenia.hollow.event.EventBus;
import com.lorlenia.hollow.group.MusicRoom;
import com.lorlenia.hollow.main.MainActivity;
import com.lorlenia.hollow.util.ChannelUtils;
import com.lorlenia.hollow.util.Logger;
import com.lorlenia.hollow.util.PreferenceUtil;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.List;

public class HollowApp extends Application {

    public static Context appContext;

    /**
     * This list holds the oldest activity first and never contains duplicates, because addActivity
     * checks contains before adding.
     */
    private static List<Activity> activityStack = new ArrayList<>();

    public static Typeface cyrillicTypeface;

    public static void finishAllActivities() {
        // The loop always removes index 0 after finishing it, so the loop ends even if finish()
        // itself does not touch the list. MainActivity is closed with reallyFinish instead of
        // finish.
        while (activityStack.size() > 0) {
            Activity tmp = activityStack.get(0);
            if (tmp instanceof MainActivity) {
                ((MainActivity) tmp).reallyFinish();
            } else {
                tmp.finish();
            }
            removeActivity(tmp);
        }
    }

    public static void addActivity(Activity activity) {
        if (activity != null) {
            if (!activityStack.contains(activity)) {
                activityStack.add(activity);
            }
        }
    }

    public static Activity getTopActivity() {
        if (activityStack.size() > 0) {
            return activityStack.get(activityStack.size() - 1);
        } else {
            return null;
        }
    }

    public static void removeActivity(Activity activity) {
        if (activity != null) {
            activityStack.remove(activity);
        }
    }

    public static void finishMusicRoom() {
        Activity activity;
        // Only the first MusicRoom in the list is closed. Breaking right after the removal also
        // avoids the index shift that removing inside the loop would cause.
        for (int i = 0; i < activityStack.size(); i++) {
            activity = activityStack.get(i);
            if (activity != null && activity instanceof MusicRoom) {
                activity.finish();
                removeActivity(activity);
                break;
            }
        }
    }

    private void initTCAgent() {
        TCAgent.init(getApplicationContext(), "YOUR_TALKINGDATA_APP_ID", ChannelUtils.getChannel(this));
        TCAgent.setReportUncaughtExceptions(true);
        TCAgent.LOG_ON = false;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.log("HollowApp", "onCreate");
        // appContext is assigned before the other steps, so it is already available when they run.
        appContext = this;
        AppEnvironment.initDisplayMetrics(this);
        EventBus.getInstance();
        PreferenceUtil.getInstance();
        initTCAgent();

        cyrillicTypeface = Typeface.createFromAsset(getAssets(), "fonts/cyrillic.ttf");
    }
}
