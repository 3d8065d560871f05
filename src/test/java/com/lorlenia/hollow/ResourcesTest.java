/*
 * Checks two things: that the numeric resource ids written in the code still resolve to the
 * resources they stand for, and that PasswordEdit's get-code button is disabled while it shows
 * countdown text and is enabled again with its default label after a reset.
 */
package com.lorlenia.hollow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.res.Resources;
import android.widget.TextView;

import com.lorlenia.hollow.widget.PasswordEdit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The platform Application is used in place of the manifest's application class, so only resources
 * and views are exercised here.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourcesTest {

    /** The code names three resources by number; each must stay the resource it means. */
    @Test
    public void numericIdsInTheCodeNameTheirResources() {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        // Type and entry name are compared together, so a number that lands on a same-named
        // resource of another type also fails.
        assertEquals("layout/rule_song", res.getResourceTypeName(2130968738) + "/" + res.getResourceEntryName(2130968738));
        assertEquals("string/room_settings_page", res.getResourceTypeName(2131165346) + "/" + res.getResourceEntryName(2131165346));
        assertEquals("id/c9", res.getResourceTypeName(2131558509) + "/" + res.getResourceEntryName(2131558509));
    }

    /** The code field's layout holds the views it looks up; the countdown and reset use them. */
    @Test
    public void codeFieldCountsDownAndResets() {
        Application app = RuntimeEnvironment.getApplication();
        PasswordEdit edit = new PasswordEdit(app);
        TextView button = (TextView) edit.findViewById(R.id.k6);
        // Showing countdown text also disables the button.
        edit.setCodeText("59s");
        assertEquals("59s", button.getText().toString());
        assertFalse(button.isEnabled());
        edit.resetGetCodeButton();
        // After the reset, the button shows the string bu again and can be tapped.
        assertEquals(app.getString(R.string.bu), button.getText().toString());
        assertTrue(button.isEnabled());
    }
}
