/*
 * Drives SearchGroup's three pages from a single query box: rooms by name, rooms by style and
 * people. The IME search action and the cc button both start a search. Switching the pager shows
 * the people page, which page locates by adapter type. Tapped results open UserCenterActivity or
 * MusicRoom. Finally, more rooms than fit on one page are created in one style. Scrolling to the
 * end must load that search's next page even after the box text has changed.
 */
package com.lorlenia.hollow.main;

import static com.lorlenia.hollow.AppStart.laidOut;
import static com.lorlenia.hollow.AppStart.tap;
import static com.lorlenia.hollow.AppStart.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.lorlenia.hollow.AppData;
import com.lorlenia.hollow.AppEnvironment;
import com.lorlenia.hollow.AppStart;
import com.lorlenia.hollow.R;
import com.lorlenia.hollow.SignIn;
import com.lorlenia.hollow.adapter.UserListAdapter;
import com.lorlenia.hollow.group.MusicRoom;
import com.lorlenia.hollow.search.SearchGroup;
import com.lorlenia.hollow.user.UserCenterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    /** The page whose list holds this kind of adapter. */
    private static RecyclerView page(ViewPager pager, Class<?> adapter) {
        // Pages are matched by adapter class rather than by child index. Every child is cast to
        // RecyclerView, and the method returns null when no page holds the adapter yet.
        for (int i = 0; i < pager.getChildCount(); i++) {
            RecyclerView page = (RecyclerView) pager.getChildAt(i);
            if (adapter.isInstance(page.getAdapter())) {
                return page;
            }
        }
        return null;
    }

    @Test
    public void searchFindsRoomsByNameAndStyleAndPeopleByNickname() {
        SignIn.as("13800000101");
        AppData.nickname("\u963f\u4e19");
        AppData.createRoom("\u665a\u98ce", "\u6c11\u8c23");
        AppData.createRoom("\u5496\u5561", "\u7235\u58eb");

        SearchGroup search = Robolectric.buildActivity(SearchGroup.class).setup().get();
        ViewPager pager = (ViewPager) search.findViewById(R.id.cg);
        EditText input = (EditText) search.findViewById(R.id.hz);
        input.setText("\u665a");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The name and style pages are taken by child index, 0 and 1.
        final RecyclerView byName = (RecyclerView) pager.getChildAt(0);
        waitFor("the rooms by name", () -> byName.getAdapter().getItemCount() == 1);

        input.setText("\u7235\u58eb");
        // The cc button searches with whatever text is in the box, here the style.
        tap(search.findViewById(R.id.cc));
        final RecyclerView byStyle = (RecyclerView) pager.getChildAt(1);
        waitFor("the rooms by style", () -> byStyle.getAdapter().getItemCount() == 1);

        input.setText("\u963f\u4e19");
        pager.setCurrentItem(2);
        // The people page may be created only when it is selected, so follow runs before it is
        // looked up.
        AppStart.follow(search, 200);
        final RecyclerView people = page(pager, UserListAdapter.class);
        waitFor("the people", () -> people.getAdapter().getItemCount() == 1);
        AppStart.follow(search, 200);
        tap(laidOut(people, 0));
        assertEquals(UserCenterActivity.class.getName(), shadowOf(search).getNextStartedActivity().getComponent().getClassName());

        pager.setCurrentItem(1);
        AppStart.follow(search, 200);
        tap(laidOut(byStyle, 0));
        assertEquals(MusicRoom.class.getName(), shadowOf(search).getNextStartedActivity().getComponent().getClassName());

        // Creates defaultPageSize + 1 rooms in one style, one more than a page. With a page size
        // of 20 that would be 21 rooms, suffixed 0 to 20.
        for (int i = 0; i <= AppEnvironment.defaultPageSize; i++) {
            AppData.createRoom("\u591c" + i, "\u591c\u66f2");
        }
        input.setText("\u591c\u66f2");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The first load is expected to give exactly defaultPageSize + 1 items.
        waitFor("the first page", () -> byStyle.getAdapter().getItemCount() == AppEnvironment.defaultPageSize + 1);
        // The box text changes before the scroll, so finding the last room proves the next page
        // reuses the earlier query.
        input.setText("\u7235\u58eb");
        byStyle.scrollToPosition(AppEnvironment.defaultPageSize);
        laidOut(byStyle, 0);
        // The room suffixed with defaultPageSize was created last and is expected to appear only
        // after the scroll loads more.
        waitFor("the next page of the same search", () -> AppStart.shownTexts(byStyle).contains("\u591c" + AppEnvironment.defaultPageSize));
    }
}
