/*
 * Signs in, creates a room with a shared song, and builds one Intent that carries every extra any
 * screen reads. It then starts each activity the manifest lists with that Intent. Every screen,
 * the extra tab states of MainActivity, each pop inside the room and each dialog passes through
 * check. check measures and lays out the view at phone size, and collect walks the tree, appending
 * a line to the shared hidden list for each offending view. The test fails once, at the end, with
 * the whole list, so one run reports every problem instead of stopping at the first.
 */
package com.lorlenia.hollow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lorlenia.hollow.group.MusicRoom;
import com.lorlenia.hollow.group.ShareMusicToGroup;
import com.lorlenia.hollow.main.MainActivity;
import com.lorlenia.hollow.model.User;
import com.lorlenia.hollow.model.response.Group;
import com.lorlenia.hollow.model.response.UpdateInfo;
import com.lorlenia.hollow.model.socket.Song;
import com.lorlenia.hollow.pop.ClipSharePop;
import com.lorlenia.hollow.pop.H5CopyPop;
import com.lorlenia.hollow.pop.LoginPop;
import com.lorlenia.hollow.pop.MainMenuPop;
import com.lorlenia.hollow.pop.MyWaitListPop;
import com.lorlenia.hollow.pop.PopContent;
import com.lorlenia.hollow.pop.PopupManager;
import com.lorlenia.hollow.pop.RegistPop;
import com.lorlenia.hollow.pop.RuleCitizenPop;
import com.lorlenia.hollow.pop.RuleSongPop;
import com.lorlenia.hollow.pop.ShareMusicSuccessPop;
import com.lorlenia.hollow.pop.SharePop;
import com.lorlenia.hollow.pop.UpLoadMusicPop;
import com.lorlenia.hollow.widget.CustomIndicator;
import com.lorlenia.hollow.widget.PinnedSectionListView;
import com.lorlenia.hollow.widget.dialog.InputDialog;
import com.lorlenia.hollow.widget.dialog.PickPhotoDialog;
import com.lorlenia.hollow.widget.dialog.UpdateDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Lays out every screen of the manifest, and the pops and dialogs the jobs show, on a phone's
 * screen (480 x 800 px) and lists each visible view of the app's own ids that shows no area there
 * and can't be scrolled to.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhoneScreenTest {
    private static final int WIDTH = 480;
    private static final int HEIGHT = 800;

    /**
     * Holds one line per offending view, across all screens; it must be empty when the test ends.
     */
    private final List<String> hidden = new ArrayList<>();

    @Test
    public void everyScreenAndPopShowsItsViewsOnAPhone() throws Exception {
        // The setup creates the data the screens show: the signed-in user, a room, a song that is
        // collected and shared into the room.
        SignIn.installAndSignIn("13800000501");
        AppData.nickname("\u5c0f\u6797");
        Group room = AppData.createRoom("\u5c71\u8c37", "\u6c11\u8c23");
        Song song = AppData.song("http://127.0.0.1:40000/static/a.mp3?name=Lantern&artist=Ann&duration=200000");
        AppData.collect(song);
        AppData.share(room, song);
        User me = new User();
        me.userId = UserSession.getInstance().getUserId();
        Application app = RuntimeEnvironment.getApplication();
        // One set of extras serves every screen, so each key any screen reads is put in, sometimes
        // under more than one spelling.
        Intent extras = new Intent().putExtra("key_group", room).putExtra("key_group_id", room.groupId)
                .putExtra("KEY_GROUP_ID", room.groupId).putExtra("user_id", me.userId).putExtra("key_user", me)
                .putExtra("key_song_id", song.songToken).putExtra("key_music", song).putExtra("key_title", "\u641c\u7d22")
                .putExtra("pic_url", "http://127.0.0.1:40000/static/banner-welcome.png")
                .putExtra("key_url", "http://127.0.0.1:40000/v1/html/serach");
        // Every activity in the manifest is covered, so a newly added screen is checked without
        // any change here.
        for (ActivityInfo info : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities) {
            Class<? extends Activity> type = Class.forName(info.name).asSubclass(Activity.class);
            // The extras are copied for each screen, so setClass never changes the shared Intent.
            Activity screen = Robolectric.buildActivity(type, new Intent(extras).setClass(app, type)).setup().get();
            // The 500 ms lets the screen's posted work and server answers settle before it is
            // measured.
            AppStart.follow(screen, 500);
            // Screens that finish themselves on start are not checked; they show nothing.
            if (!screen.isFinishing()) {
                check(type.getSimpleName(), screen.getWindow().getDecorView(), WIDTH);
            }
            if (screen instanceof MainActivity) {
                // Tapping dn reaches the state labeled "the match". Tapping fc then shows the Me
                // tab, whose list is filled asynchronously.
                AppStart.tap(screen.findViewById(R.id.dn));
                AppStart.follow(screen, 500);
                check("the match", screen.getWindow().getDecorView(), WIDTH);
                AppStart.tap(screen.findViewById(R.id.fc));
                PinnedSectionListView meList = AppStart.find(screen.getWindow().getDecorView(), PinnedSectionListView.class);
                // The wait is for more than one row, since a single row means the list is not
                // filled yet.
                AppStart.waitFor("the Me tab's tab row", () -> meList.getAdapter() != null && meList.getAdapter().getCount() > 1);
                check("the Me tab", screen.getWindow().getDecorView(), WIDTH);
            }
            if (screen instanceof ShareMusicToGroup) {
                assertTrue("the song row starts in direct-share mode", AppStart.find(screen.getWindow().getDecorView(), CheckBox.class).isChecked());
            }
        }

        // Pops are built inside a room screen so that they have a real activity and anchor.
        MusicRoom inRoom = AppData.enter(room);
        AppStart.tap(inRoom.findViewById(R.id.e1));
        AppStart.follow(inRoom, 500);
        check("MemberPop", inRoom.getWindow().getDecorView(), WIDTH);
        View anchor = inRoom.findViewById(android.R.id.content);
        PopupManager pops = new PopupManager(anchor, inRoom);
        PopContent[] contents = {new ClipSharePop(inRoom, pops), new H5CopyPop(inRoom, pops), new LoginPop(inRoom, pops),
            new MainMenuPop(inRoom, pops, anchor), new MyWaitListPop(inRoom, pops, room.groupId), new RegistPop(inRoom, pops),
            new RuleCitizenPop(inRoom, pops, anchor), new RuleSongPop(inRoom, pops, anchor), new ShareMusicSuccessPop(inRoom, pops),
            new SharePop(inRoom, pops, room.groupId), new UpLoadMusicPop(inRoom, pops)};
        // Each pop's view is created first, and then fed only the data it needs before it is
        // measured.
        for (PopContent content : contents) {
            View view = content.createView();
            // Fed as their screens feed them before showing them.
            if (content instanceof ShareMusicSuccessPop) {
                ((ShareMusicSuccessPop) content).setSongs(Collections.singletonList(song));
            } else if (content instanceof ClipSharePop) {
                ((ClipSharePop) content).bindSong(song);
            } else if (content instanceof UpLoadMusicPop) {
                ((UpLoadMusicPop) content).setProgress(0);
            }
            AppStart.follow(inRoom, 300);
            // A pop that reports a positive size is measured at that width; one reporting zero or
            // less gets the full screen width.
            check(content.getClass().getSimpleName(), view, content.getSize() > 0 ? content.getSize() : WIDTH);
            // A pop that contains a dj text must show some text in it.
            TextView rule = (TextView) view.findViewById(R.id.dj);
            if (rule != null) {
                assertNotEquals("the rule of " + content.getClass().getSimpleName(), "", rule.getText().toString());
            }
            if (content instanceof LoginPop) {
                assertEquals(inRoom.getString(R.string.bu), ((TextView) view.findViewById(R.id.k6)).getText().toString());
            }
        }
        InputDialog input = new InputDialog(inRoom, anchor);
        // The input dialog is placed against its anchor before its content view is measured.
        input.adjustToAnchor(anchor);
        check("InputDialog", input.getContentView(), WIDTH);
        UpdateInfo update = new UpdateInfo();
        update.versionName = "1.0.8";
        // show() gives each dialog its window, whose decor view is then checked.
        for (Dialog dialog : new Dialog[] {new PickPhotoDialog(inRoom), new UpdateDialog(inRoom, update)}) {
            dialog.show();
            check(dialog.getClass().getSimpleName(), dialog.getWindow().getDecorView(), WIDTH);
        }
        // Joining the lines makes the failure message list every hidden view at once.
        assertEquals("", String.join("\n", hidden));
    }

    /**
     * Lays the view out on the phone's screen and lists its shown views that have no area there,
     * and its clickable texts, other than fields and check boxes, that say nothing.
     */
    private void check(String where, View root, int width) {
        // A root whose height is WRAP_CONTENT may take any height up to the screen's 800 px. Any
        // other root, including one with no layout params, is forced to exactly 800 px. Width is
        // always exact.
        int fill = root.getLayoutParams() == null || root.getLayoutParams().height != ViewGroup.LayoutParams.WRAP_CONTENT
                ? View.MeasureSpec.EXACTLY : View.MeasureSpec.AT_MOST;
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(HEIGHT, fill));
        // The root is placed at the screen's origin, so the coordinates onScreen builds are screen
        // coordinates.
        root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        collect(where, root, root);
    }

    private void collect(String where, View root, View view) {
        // A WebView's size comes from the browser engine, which the host lacks; one banner gives
        // the indicator no dots to draw.
        if (view.getVisibility() != View.VISIBLE || view instanceof WebView || view instanceof CustomIndicator) {
            return;
        }
        // The app's own resource ids carry the package byte 0x7f in their top 8 bits. Platform ids
        // and views with no id are not reported, but their children are still walked.
        boolean own = view.getId() != View.NO_ID && (view.getId() >>> 24) == 0x7f;
        // The line reports the view's id name, its class and its laid-out size, such as 0x0.
        if (own && !onScreen(root, view)) {
            hidden.add(where + ": " + view.getResources().getResourceEntryName(view.getId()) + " "
                    + view.getClass().getSimpleName() + " " + view.getWidth() + "x" + view.getHeight());
        }
        // Only text the user can tap is flagged; fields and check boxes may start out empty.
        if (own && view instanceof TextView && view.isClickable() && !(view instanceof EditText)
                && !(view instanceof CompoundButton) && ((TextView) view).getText().length() == 0) {
            hidden.add(where + ": " + view.getResources().getResourceEntryName(view.getId()) + " says nothing");
        }
        // The walk is depth-first, in child order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(where, root, ((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /**
     * Whether some of the view is inside each of its parents up to the root, or inside the content
     * of a parent that scrolls, which then must be on the screen itself.
     */
    private static boolean onScreen(View root, View view) {
        // The view's rectangle starts in its own coordinates and is moved up one parent at a time.
        int left = 0;
        int top = 0;
        int right = view.getWidth();
        int bottom = view.getHeight();
        View child = view;
        while (child != root) {
            // The walk stops at the root, so each child on the way has a ViewGroup parent.
            ViewGroup parent = (ViewGroup) child.getParent();
            left += child.getLeft();
            top += child.getTop();
            right += child.getLeft();
            bottom += child.getTop();
            // Inside a scrolling parent, clipping stops: the view only needs an area of its own
            // within the content, and the scrolling parent itself must be on the screen. For
            // example, a row 1200 px down a ScrollView's content still counts.
            if (scrolls(parent)) {
                return right > left && bottom > top && onScreen(root, parent);
            }
            // The rectangle is shifted by the parent's scroll and clipped to the parent's bounds.
            // For example, a child at top 900 and bottom 950 in an 800 px parent clips to top 900
            // and bottom 800, which is empty, so the view is reported.
            left = Math.max(left - parent.getScrollX(), 0);
            top = Math.max(top - parent.getScrollY(), 0);
            right = Math.min(right - parent.getScrollX(), parent.getWidth());
            bottom = Math.min(bottom - parent.getScrollY(), parent.getHeight());
            child = parent;
        }
        // Once at the root, the rectangle must be non-empty and start inside the 480 x 800 screen.
        return right > left && bottom > top && left < WIDTH && top < HEIGHT;
    }

    /**
     * Content inside these containers can be scrolled or paged into sight, so it is not clipped to
     * them.
     */
    private static boolean scrolls(View view) {
        return view instanceof ScrollView || view instanceof HorizontalScrollView || view instanceof AbsListView
                || view instanceof RecyclerView || view instanceof ViewPager;
    }
}
