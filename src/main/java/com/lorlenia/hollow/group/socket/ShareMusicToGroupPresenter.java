/*
 * Fills a ShareMusicToGroupAdapter with the rows used to share one song to a group, and performs
 * the share. The constructor builds the first rows at once: the song as type 0, the group
 * GroupManager returns as type 1 when there is one, and a type 2 placeholder. It then hooks
 * load-more, so each page of followed groups is fetched through RetrofitManager and appended as
 * type 4 rows, with a type 3 row after a non-empty first page. collectAndShare votes for the song
 * and then asks GroupManager to play it in the chosen group.
 */
package com.lorlenia.hollow.group.socket;

import android.content.Context;

import com.lorlenia.hollow.UserSession;
import com.lorlenia.hollow.UserSettings;
import com.lorlenia.hollow.adapter.ListItem;
import com.lorlenia.hollow.adapter.LoadMoreAdapter;
import com.lorlenia.hollow.adapter.ShareMusicToGroupAdapter;
import com.lorlenia.hollow.group.GroupManager;
import com.lorlenia.hollow.group.ShareMusicToGroup;
import com.lorlenia.hollow.model.response.Group;
import com.lorlenia.hollow.model.response.LatestFollowGroupData;
import com.lorlenia.hollow.model.socket.Song;
import com.lorlenia.hollow.network.ResultCallback;
import com.lorlenia.hollow.network.RetrofitManager;
import com.lorlenia.hollow.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class ShareMusicToGroupPresenter {

    /**
     * The tag is the simple name of ShareMusicToGroup, not of this presenter; it tags the fetch
     * and vote requests and the log line.
     */
    public static final String TAG = ShareMusicToGroup.class.getSimpleName();

    private ShareMusicToGroupAdapter adapter;
    private Context context;
    private Song song;

    public ShareMusicToGroupPresenter(Context context, ShareMusicToGroupAdapter adapter, Song song) {
        this.adapter = adapter;
        this.context = context;
        this.song = song;

        // The adapter is used without a null check here and in every callback, so it must be
        // non-null. The initial rows are set before the load-more listener exists.
        buildInitialList();

        adapter.setLoadMoreListener(new LoadMoreAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore(int offset, int limit) {
                loadFollowGroups(offset, limit, true);
            }
        });
    }

    private void buildInitialList() {
        // With no song no rows are set at all, but the load-more listener is still attached below.
        if (song == null) {
            return;
        }
        List<ListItem> initialData = new ArrayList<>();

        ListItem<Song> songItem = new ListItem<>();
        songItem.type = 0;
        songItem.data = song;
        initialData.add(songItem);

        Group group = GroupManager.getInstance().getGroup();
        if (group != null) {
            ListItem<Group> groupItem = new ListItem<>();
            groupItem.type = 1;
            groupItem.data = group;
            initialData.add(groupItem);
        }

        ListItem placeholderItem = new ListItem();
        placeholderItem.type = 2;
        initialData.add(placeholderItem);

        // The initial rows go in with a total of 0 and LoadMoreAdapter.NO_LIMIT; counts of
        // followed groups come later from the fetch responses.
        int total = 0;
        adapter.setDataFrom(initialData, total, LoadMoreAdapter.NO_LIMIT, 0);
    }

    /**
     * asHeader true appends each page after the existing rows. false replaces the rows through
     * setDataInRange and adds no type 3 row. The load-more hook here always passes true.
     */
    private void loadFollowGroups(final int offset, int limit, final boolean asHeader) {
        RetrofitManager.getInstance().fetchFollowGroups(TAG, UserSession.getInstance().getUserId(), offset, limit, new ResultCallback<LatestFollowGroupData>() {
            @Override
            public void onFailure(int statusCode) {
                // A failed fetch still reports an empty result to the adapter, using the call that
                // matches the branch.
                if (asHeader) {
                    adapter.setData(null, 0);
                } else {
                    adapter.setDataWithTotal(null, 0, 0);
                }
            }

            @Override
            public void onSuccess(LatestFollowGroupData entity) {
                // The entity is read without a null check; total is the server's count of followed
                // groups across all pages.
                int total = entity.total;
                List<Group> targetGroups = entity.items;
                int newGroupCount = 0;
                List<ListItem> listItems = new ArrayList<>();

                // A null item list counts as zero new groups, so only the adapter call below runs.
                if (targetGroups != null) {
                    newGroupCount = targetGroups.size();
                }

                if (asHeader) {
                    if (targetGroups != null) {
                        for (Group group : targetGroups) {
                            ListItem<Group> groupItem = new ListItem<>();
                            groupItem.type = 4;
                            groupItem.data = group;
                            listItems.add(groupItem);
                        }
                    }

                    // Example: a first page at offset 0 with 10 groups gives 10 type 4 rows and
                    // then one type 3 row. A page at offset 10, or an empty first page, adds no
                    // type 3 row.
                    if (offset == 0 && newGroupCount > 0) {
                        ListItem placeholderItem = new ListItem();
                        placeholderItem.type = 3;
                        listItems.add(placeholderItem);
                    }

                    // The offset counts the rooms only, not the type 3 row.
                    adapter.appendData(listItems, newGroupCount, total);

                } else {
                    if (targetGroups != null) {
                        for (Group group : targetGroups) {
                            ListItem<Group> groupItem = new ListItem<>();
                            groupItem.type = 4;
                            groupItem.data = group;
                            listItems.add(groupItem);
                        }
                    }

                    // Builds the same type 4 rows as the other branch but hands them over with
                    // LoadMoreAdapter.NO_INDEX and false.
                    adapter.setDataInRange(listItems, newGroupCount, total, LoadMoreAdapter.NO_INDEX, false);
                }
            }
        });
    }

    /**
     * song must be non-null here. The share does not depend on the vote: playSongInGroup runs on both
     * paths, and only success records the song as collected locally.
     */
    public void collectAndShare(final Group group) {
        // The ResultCallback is raw, so onSuccess receives a plain Object and the vote reply is
        // ignored.
        RetrofitManager.getInstance().voteHollowUp(TAG, song.songToken, new ResultCallback() {
            @Override
            public void onFailure(int statusCode) {
                Logger.writeSocketError(TAG, "collect fail code ===>" + statusCode);
                GroupManager.getInstance().playSongInGroup(context, group, song);
            }

            @Override
            public void onSuccess(Object entity) {
                // The token is recorded before the song is played, so SongAreaUi's isCollectSong
                // check sees it collected.
                UserSettings.getInstance().addCollectSong(song.songToken);
                GroupManager.getInstance().playSongInGroup(context, group, song);
            }
        });
    }
}
