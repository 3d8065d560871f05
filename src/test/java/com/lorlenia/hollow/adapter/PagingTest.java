/*
 * Checks the load-more paging of two adapters. UserListAdapter adds a footer row while it holds
 * fewer rows than the total; binding that footer asks the listener for the next offset, and rows
 * stop at the total. ProfileAdapter keeps a separate offset for each tab across repeated replace
 * calls, and binding the last row asks for the shown tab's next page.
 */
package com.lorlenia.hollow.adapter;

import static com.lorlenia.hollow.AppStart.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lorlenia.hollow.R;
import com.lorlenia.hollow.model.User;
import com.lorlenia.hollow.widget.PinnedSectionListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PagingTest {

    /**
     * Builds count rows of one view type, each holding an empty User, which is enough for the
     * adapters to count and bind them.
     */
    private static List<ListItem> rows(int count, int type) {
        List<ListItem> rows = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            ListItem<User> row = new ListItem<>();
            row.type = type;
            row.data = new User();
            rows.add(row);
        }
        return rows;
    }

    /** Binds the footer row, as a list does when it scrolls to the end. */
    private static TextView bindFooter(RecyclerView.Adapter adapter, FrameLayout parent) {
        // The footer is the last position, so an adapter holding 20 rows plus a footer binds
        // position 20.
        int footer = adapter.getItemCount() - 1;
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(parent, adapter.getItemViewType(footer));
        adapter.onBindViewHolder(holder, footer);
        return (TextView) holder.itemView.findViewById(R.id.j_);
    }

    @Test
    public void loadMoreAsksForTheNextPageUntilTheTotalIsReached() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout parent = new FrameLayout(host);
        UserListAdapter adapter = new UserListAdapter(host);
        final List<Integer> asked = new ArrayList<>();
        adapter.setLoadMoreListener((offset, size) -> asked.add(offset));

        // 20 rows out of a total of 45 give 20 rows plus one footer, 21 in all, and the footer
        // shows R.string.cd.
        adapter.setDataWithTotal(rows(20, 0), 20, 45);
        assertEquals(21, adapter.getItemCount());
        assertEquals(host.getString(R.string.cd), bindFooter(adapter, parent).getText().toString());
        // The request only arrives once the main looper idles; its offset is 20, the number of
        // rows already held.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[20]", asked.toString());

        // Appending: 20 more rows make 40 plus the footer, 41; 5 more reach the total of 45, which
        // drops the footer; an empty page leaves the count at 45.
        adapter.setData(rows(20, 0), 45);
        assertEquals(41, adapter.getItemCount());
        adapter.setData(rows(5, 0), 45);
        assertEquals(45, adapter.getItemCount());
        adapter.setData(new ArrayList<ListItem>(), 45);
        assertEquals(45, adapter.getItemCount());
    }

    @Test
    public void profileTabsKeepTheirOwnOffsetsAcrossRefreshesAndKeepPaging() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PinnedSectionListView list = new PinnedSectionListView(host, null);
        ProfileAdapter adapter = new ProfileAdapter(host, list);
        final List<Integer> asked = new ArrayList<>();
        adapter.setLoadMoreListener((offset, size) -> asked.add(offset));
        ListItem<User> card = new ListItem<>();
        card.data = new User();
        adapter.setUserProfile(card);

        for (int refresh = 0; refresh < 2; refresh++) {
            // Running the replace calls twice checks that a refresh resets each tab's offset to
            // its page size instead of adding to it: 3 for the main rows and 2 for the default
            // rows.
            adapter.replaceDefaultItems(rows(2, 7), 2, 30);
            adapter.replaceMainItems(rows(3, 5), 3, 30);
        }
        View tabs = adapter.getView(1, null, list);
        tap(tabs.findViewById(R.id.h7));
        adapter.getView(adapter.getCount() - 1, null, list);
        tap(tabs.findViewById(R.id.jp));
        adapter.getView(adapter.getCount() - 1, null, list);
        // The tab opened by h7 asks for 3, the main offset, and the tab opened by jp asks for 2,
        // the default offset; after jp the adapter has left main mode.
        assertEquals("[3, 2]", asked.toString());
        assertFalse(adapter.isMainMode());

        // The songs tab, refreshed while shown, still asks for its next page.
        tap(tabs.findViewById(R.id.h9));
        List<ListItem> songRows = rows(4, 6);
        for (ListItem row : songRows) {
            // Rows in this tab hold a list as their data, so each row's User is replaced with an
            // empty list before binding.
            row.data = new ArrayList<>();
        }
        adapter.replaceCollectItems(songRows, 4, 30);
        adapter.getView(adapter.getCount() - 1, null, list);
        assertEquals("[3, 2, 4]", asked.toString());
    }
}
