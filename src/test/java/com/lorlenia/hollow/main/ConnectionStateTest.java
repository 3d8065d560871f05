/*
 * Checks how MainActivity reacts to the socket connection and to the event bus. Stopping the
 * server must inflate an error view in place of a stub. Restarting it must hide that view and send
 * a new join for the room the user was in. A bus event of type 2001 carrying an UpdateInfo must
 * show an UpdateDialog.
 */
package com.lorlenia.hollow.main;

import static com.lorlenia.hollow.AppStart.waitFor;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;

import com.lorlenia.hollow.AppData;
import com.lorlenia.hollow.R;
import com.lorlenia.hollow.SignIn;
import com.lorlenia.hollow.StandInServer;
import com.lorlenia.hollow.event.BaseEvent;
import com.lorlenia.hollow.event.EventBus;
import com.lorlenia.hollow.group.GroupManager;
import com.lorlenia.hollow.model.response.Group;
import com.lorlenia.hollow.model.response.UpdateInfo;
import com.lorlenia.hollow.widget.dialog.UpdateDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ConnectionStateTest {

    @Test
    public void lostSocketShowsTheErrorAndReconnectHidesItAndRejoins() {
        SignIn.as("13800000111");
        Group room = AppData.createRoom("\u51cc\u6668", "\u6447\u6eda");
        GroupManager.getInstance().joinGroup(room.groupId);
        waitFor("the room", () -> GroupManager.getInstance().getGroup() != null);
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        // The stub is removed from the tree when it inflates. Keeping its parent and index lets
        // the test find the inflated view in the same slot afterwards.
        View stub = main.findViewById(R.id.di);
        final ViewGroup parent = (ViewGroup) stub.getParent();
        final int slot = parent.indexOfChild(stub);

        StandInServer.stop();
        // A null lookup for the stub id shows it was replaced, not just hidden.
        waitFor("the error view", () -> main.findViewById(R.id.di) == null
                && parent.getChildAt(slot).getVisibility() == View.VISIBLE);
        // Joins are counted before the restart, so only a join sent after reconnecting satisfies
        // the wait.
        final int joinsBefore = StandInServer.log().split("socket g.join").length;
        StandInServer.ensureRunning();
        waitFor("the rejoin", () -> StandInServer.log().split("socket g.join").length > joinsBefore);
        assertEquals(View.GONE, parent.getChildAt(slot).getVisibility());
    }

    @Test
    public void updateEventShowsTheUpdateDialog() {
        SignIn.as("13800000112");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final UpdateInfo info = new UpdateInfo();
        info.versionCode = 99;
        info.versionName = "9.9";
        // An anonymous event supplies just the type and payload. The dialog is checked through
        // ShadowDialog, which tracks the latest one shown.
        EventBus.getInstance().post(new BaseEvent() {
            @Override
            public int getType() {
                return 2001;
            }

            @Override
            public Object getPayload() {
                return info;
            }
        });
        waitFor("the dialog", () -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
        assertEquals(true, ShadowDialog.getLatestDialog().isShowing());
    }
}
