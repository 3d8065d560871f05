/*
 * Drives the in-app song search from start to finish. A word typed into the music picker opens a
 * web page. The test checks that the page's chrome client grants no location and sends new windows
 * back into the same view. It then imitates clicks on page links by calling the page's JavaScript
 * bridge directly. Sharing the result by link must close both the search and the picker and send a
 * share over the socket. Sharing it as a song from a second copy of the page must leave the room
 * screen open. clickOnPage reads the served HTML itself, so the page's server must be answering at
 * the loaded URL.
 */
package com.lorlenia.hollow.group;

import static com.lorlenia.hollow.AppStart.popup;
import static com.lorlenia.hollow.AppStart.tap;
import static com.lorlenia.hollow.AppStart.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.lorlenia.hollow.AppData;
import com.lorlenia.hollow.R;
import com.lorlenia.hollow.SignIn;
import com.lorlenia.hollow.StandInServer;
import com.lorlenia.hollow.model.response.Group;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class WebSearchTest {

    /** Calls the page's bridge the way the link with this label on the page does. */
    private static void clickOnPage(WebView page, String label) throws Exception {
        String html;
        // The page source is fetched again from the view's last loaded URL. The two replacements
        // turn HTML-escaped quotes back into the plain quotes the pattern below expects.
        try (InputStream in = new URL(shadowOf(page).getLastLoadedUrl()).openStream()) {
            html = new String(in.readAllBytes(), StandardCharsets.UTF_8).replace("&#34;", "\"").replace("&#39;", "'");
        }
        // Matches a call of the form SearchSong.m("a\"b", "x", "y")"> followed directly by the
        // label. For that example, group 1 is m and groups 2 to 4 are the quoted literals. Only
        // the first argument may contain backslash escapes, and the label is joined into the
        // pattern unescaped.
        Matcher call = Pattern.compile("SearchSong\\.(\\w+)\\((\"(?:[^\"\\\\]|\\\\.)*\"), (\"[^\"]*\"), (\"[^\"]*\")\\)\">" + label).matcher(html);
        // The whole HTML is the failure message, so a missing link shows what the page actually
        // served.
        assertTrue(html, call.find());
        Object bridge = shadowOf(page).getJavascriptInterface("SearchSong");
        // The method is looked up by the captured name with three String parameters, one for each
        // captured literal.
        Method method = bridge.getClass().getMethod(call.group(1), String.class, String.class, String.class);
        method.setAccessible(true);
        com.google.gson.Gson gson = new com.google.gson.Gson();
        // The bridge is called on its own thread and joined, the way page script calls in from
        // outside the main thread. Anything the bridge posts to the main looper runs only at the
        // idle below.
        Thread pageThread = new Thread(() -> {
            try {
                // Gson reads each captured literal as a JSON string, so escapes such as \" in the
                // first argument come back as plain characters.
                method.invoke(bridge, gson.fromJson(call.group(2), String.class), gson.fromJson(call.group(3), String.class),
                        gson.fromJson(call.group(4), String.class));
            } catch (ReflectiveOperationException e) {
                // Reflection failures, including an exception thrown by the bridge method itself,
                // are wrapped as an AssertionError on the worker thread.
                throw new AssertionError(e);
            }
        });
        pageThread.start();
        pageThread.join();
        // Draining the main looper makes any dialog the bridge posted visible before the caller
        // asks for it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aSongFoundOnTheSearchPageIsSharedToTheRoomByLinkOrAsASong() throws Exception {
        SignIn.as("13800000191");
        AppData.song("http://127.0.0.1:40000/static/river.mp3?name=River&artist=Lin&duration=200000");
        Group room = AppData.createRoom("\u6e21\u53e3", "\u6c11\u8c23");
        MusicRoom roomScreen = AppData.enter(room);

        ChoseMusicActivity chose = Robolectric.buildActivity(ChoseMusicActivity.class).setup().get();
        ((EditText) chose.findViewById(R.id.ef)).setText("river");
        tap(chose.findViewById(R.id.eg));
        // The search button starts the web activity. Its Intent is captured and used to build that
        // activity here.
        Intent search = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, search).setup().get();
        WebView page = (WebView) web.findViewById(R.id.fv);
        assertEquals(System.getProperty("hollow.baseUrl") + "v1/html/serach?word=river", shadowOf(page).getLastLoadedUrl());
        // The one-element array lets the lambda record the allow flag the chrome client passes
        // back.
        final boolean[] located = {false};
        shadowOf(page).getWebChromeClient().onGeolocationPermissionsShowPrompt("http://127.0.0.1:40000",
                (origin, allow, retain) -> located[0] = allow);
        assertFalse("a page gets no location unasked", located[0]);
        // The message carries a transport for onCreateWindow to fill with a new WebView. A URL
        // that view is asked to load must end up in the main page.
        WebView.WebViewTransport transport = page.new WebViewTransport();
        Message opening = Message.obtain(new Handler(Looper.getMainLooper()));
        opening.obj = transport;
        shadowOf(page).getWebChromeClient().onCreateWindow(page, false, true, opening);
        String opened = System.getProperty("hollow.baseUrl") + "v1/html/serach?word=rain";
        shadowOf(transport.getWebView()).getWebViewClient().shouldOverrideUrlLoading(transport.getWebView(), opened);
        assertEquals("a new window's page opens here", opened, shadowOf(page).getLastLoadedUrl());
        // Reloads the search from the Intent's key_url extra, because the new-window check left
        // the rain page loaded.
        page.loadUrl(search.getStringExtra("key_url"));

        clickOnPage(page, "link");
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        // The confirm dialog's title is the name the song was registered with, taken from its name
        // query parameter.
        assertEquals("River", shadowOf(ask).getTitle().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the song in the room's pop", () -> popup().findViewById(R.id.hn) != null
                && ((TextView) popup().findViewById(R.id.hn)).getText().toString().contains("river.mp3"));
        assertTrue("the search and the picker close", web.isFinishing() && chose.isFinishing());
        // Splitting on the marker gives one more piece than there are matches. The wait only
        // compares against this count taken before the tap, so the offset cancels out.
        int shares = StandInServer.log().split("socket s.share").length;
        tap(popup().findViewById(R.id.d2));
        waitFor("the share", () -> StandInServer.log().split("socket s.share").length > shares);

        // A fresh page built from the same Intent tests the second link, since the first search
        // activity has finished.
        WebViewActivity again = Robolectric.buildActivity(WebViewActivity.class, search).setup().get();
        clickOnPage((WebView) again.findViewById(R.id.fv), "song");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Sharing as a song shows name and artist joined by " - " in the room's pop. Only the
        // search page finishes.
        assertEquals("River - Lin", ((TextView) popup().findViewById(R.id.ho)).getText().toString());
        assertTrue(again.isFinishing() && !roomScreen.isFinishing());
    }
}
