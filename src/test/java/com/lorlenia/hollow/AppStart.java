/*
 * waitFor and follow both advance the main looper's clock in small steps and sleep in real time
 * between steps, because the app's network threads move only in real time. launch makes sure
 * StandInServer is running and opens the manifest's launcher intent through start. follow keeps
 * passing each started activity to start, so the newest one becomes the top screen. The remaining
 * helpers measure lists, collect texts and find views for tests that check what a screen shows.
 */
package com.lorlenia.hollow;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Starts the app in its host the way the launcher does: HollowApp from the manifest, then the
 * launcher activity, then every screen the app starts, letting the main looper run and saying
 * which screen is on top each time it changes, with the stand-in server running. Run by the
 * README's start command; the hollow.runSeconds setting says how long the app runs (10 seconds
 * unless set).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void run() {
        // A hollow.runSeconds system property of 3 gives 3000 ms; without it, 10 seconds are used.
        follow(launch(), Long.getLong("hollow.runSeconds", 10) * 1000);
    }

    /** Taps a view as a finger does, then lets what the tap posted run. */
    public static void tap(View view) {
        view.performClick();
        // idle() runs only the tasks due now; delayed posts wait for a later advance of the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main looper run until the condition holds; fails after ten seconds. */
    public static void waitFor(String what, BooleanSupplier condition) {
        // The deadline is in wall-clock time; each round moves the looper 20 ms and sleeps 20 ms,
        // so about 250 rounds fit before the failure.
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            pause(20);
        }
    }

    /** Real time for the app's network threads, which the looper's clock does not move. */
    private static void pause(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** Creates the launcher activity from the launcher intent of the manifest, with the server up. */
    public static Activity launch() {
        StandInServer.ensureRunning();
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return start(intent);
    }

    private static Activity start(Intent intent) {
        try {
            // The intent's component names the activity class; a class that cannot be loaded ends
            // the run with IllegalStateException.
            Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
            System.out.println("screen: " + screen.getSimpleName());
            return activity;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Runs the main looper for the given time, opening each screen the app starts, and returns the
     * screen on top at the end.
     */
    public static Activity follow(Activity top, long millis) {
        Application app = RuntimeEnvironment.getApplication();
        // The bound is inclusive, so 10000 ms gives 101 steps of 100 ms of looper time, each
        // followed by 50 ms of real sleep.
        for (long waited = 0; waited <= millis; waited += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            pause(50);
            Intent next = shadowOf(app).getNextStartedActivity();
            // All activities started during a step are opened in order, and the last one becomes
            // top; intents without a component are taken off the queue but not opened.
            while (next != null) {
                if (next.getComponent() != null) {
                    top = start(next);
                }
                next = shadowOf(app).getNextStartedActivity();
            }
        }
        return top;
    }

    /** The row at this index once the list has been measured and laid out on a phone-sized screen. */
    public static View laidOut(RecyclerView list, int index) {
        // The screen is exactly 480 by 800 pixels. The index counts only laid-out children, so an
        // index past the rows that fit gives null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.getChildAt(index);
    }

    /** Every text a list shows once laid out on a tall screen, in order. */
    public static List<String> shownTexts(RecyclerView list) {
        // A 4000-pixel height lets far more rows be laid out than on the phone-sized screen, so
        // all their texts can be collected.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return texts(list);
    }

    /** Every text shown under this view, in order. */
    public static List<String> texts(View root) {
        List<String> found = new ArrayList<>();
        collectTexts(root, found);
        return found;
    }

    private static void collectTexts(View view, List<String> into) {
        // TextView is tested first, and a TextView is not a ViewGroup, so each text view adds one
        // entry; the walk is depth first in child order.
        if (view instanceof TextView) {
            into.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), into);
            }
        }
    }

    /** The children added to this group from now on. */
    public static List<View> added(ViewGroup group) {
        final List<View> added = new ArrayList<>();
        // Replaces any hierarchy listener the group already had. Removals are ignored, so a child
        // removed later stays in the list.
        group.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                added.add(child);
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        });
        return added;
    }

    /** What the pop shown last holds. */
    public static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** The first view of this type in the tree under root, or null. */
    public static <T extends View> T find(View root, Class<T> type) {
        // The root itself counts, and children are searched depth first in child order, so the
        // first match in that order is returned.
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
