/*
 * Tests that choosing an outside music app either launches it or opens its web page. The test
 * registers a launcher activity for one package with the shadow package manager, so only that app
 * counts as installed. It then taps three entries on `FromAppActivity` and checks each resulting
 * intent.
 */
package com.lorlenia.hollow.group;

import static com.lorlenia.hollow.AppStart.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;

import com.lorlenia.hollow.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OtherAppsTest {

    @Test
    public void aMusicAppOpensWhenTheDeviceHasItElseItsPageOpensInTheBrowser() {
        ResolveInfo xiami = new ResolveInfo();
        xiami.activityInfo = new ActivityInfo();
        xiami.activityInfo.packageName = "fm.xiami.main";
        xiami.activityInfo.name = "fm.xiami.main.Home";
        // The resolve info must match a MAIN/LAUNCHER intent limited to the package, or that app
        // would look absent.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER).setPackage("fm.xiami.main"), xiami);

        ChoseMusicActivity chose = Robolectric.buildActivity(ChoseMusicActivity.class).setup().get();
        tap(chose.findViewById(R.id.ei));
        FromAppActivity apps = Robolectric.buildActivity(FromAppActivity.class, shadowOf(chose).getNextStartedActivity()).setup().get();
        tap(apps.findViewById(R.id.ch));
        Intent browser = shadowOf(apps).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // With no launcher registered for this entry, the tap falls back to an ACTION_VIEW intent
        // for the page URL.
        assertEquals("http://music.163.com/m/", browser.getDataString());
        tap(apps.findViewById(R.id.ci));
        assertEquals("fm.xiami.main", shadowOf(apps).getNextStartedActivity().getComponent().getPackageName());
        tap(apps.findViewById(R.id.ck));
        // This entry also has no registered app, so it too must open an http page.
        assertEquals("http", shadowOf(apps).getNextStartedActivity().getData().getScheme());
    }
}
