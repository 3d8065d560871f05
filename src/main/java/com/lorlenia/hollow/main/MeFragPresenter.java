/*
 * Loads the signed-in user's profile and three paged lists (followed users, followed groups and
 * collected songs) and turns each into typed ListItem rows for the MeView. The presenter registers
 * with EventBus when it is built and reloads the first page of a list when certain event types
 * arrive, mostly only if the event carries a successful Result. Paged loaders pass the caller's
 * append flag straight to the view together with the page's record count and the server total. A
 * failed page load reports a null list with zero counts. The view may be null, and every callback
 * checks it.
 */
package com.lorlenia.hollow.main;

import com.lorlenia.hollow.AppEnvironment;
import com.lorlenia.hollow.UserSession;
import com.lorlenia.hollow.UserSettings;
import com.lorlenia.hollow.adapter.ListItem;
import com.lorlenia.hollow.event.Event;
import com.lorlenia.hollow.event.EventBus;
import com.lorlenia.hollow.model.User;
import com.lorlenia.hollow.model.response.Group;
import com.lorlenia.hollow.model.response.LatestFollowGroupData;
import com.lorlenia.hollow.model.response.ResponseLoadMore;
import com.lorlenia.hollow.model.response.Result;
import com.lorlenia.hollow.model.socket.Song;
import com.lorlenia.hollow.network.ResultCallback;
import com.lorlenia.hollow.network.RetrofitManager;
import com.lorlenia.hollow.util.AppUtils;
import com.lorlenia.hollow.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class MeFragPresenter implements EventBus.EventListener {
    private MeView view;
    /**
     * Read once when the presenter is built, so a later change of session user is not picked up
     * here.
     */
    private long userId = UserSession.getInstance().getUserId();

    public MeFragPresenter() {
        EventBus.getInstance().register(this);
    }

    private void loadGroups() {
        loadGroupPage(0, AppEnvironment.defaultPageSize, false);
    }

    private void loadSongs() {
        // 21 songs fill exactly 7 rows of three, the row width used in loadSongPage.
        loadSongPage(0, 21, false);
    }

    private void loadUsers() {
        loadUserPage(0, AppEnvironment.defaultPageSize, false);
    }

    /**
     * On failure the view receives null instead of an item. On success the follow, group and song
     * id lists are stored in UserSettings even when no view is attached.
     */
    public void loadUserInfo() {
        RetrofitManager.getInstance().fetchUserDetail("MeFragModel", userId, new ResultCallback<User>() {
            @Override
            public void onFailure(int code) {
                Logger.warn("获取用户失败 code = " + code);
                AppUtils.showShortToast("获取用户信息失败！");
                if (view != null) {
                    view.showUser(null);
                }
            }

            @Override
            public void onSuccess(User user) {
                // Calls toString on the user, so a null user in a success callback throws here.
                Logger.warn("获取用户成功，user = " + user.toString());
                if (view != null) {
                    ListItem<User> item = new ListItem<>();
                    item.type = 0;
                    item.data = user;
                    view.showUser(item);
                }
                // 关注的用户，歌单，组队数据从这里获取
                UserSettings.getInstance().setFollowIds(user.hollowUsers);
                UserSettings.getInstance().setGroupFollowIds(user.hollowGroups);
                UserSettings.getInstance().setCollectSongIds(user.hollowSongs);
            }
        });
    }

    /**
     * Builds one row of type 5 per group. count is the number of groups in this page and total is
     * the server's total, which lets the view compare how many it holds against the total.
     */
    public void loadGroupPage(int offset, int limit, boolean append) {
        RetrofitManager.getInstance().fetchFollowGroups("MeFragModel", userId, offset, limit, new ResultCallback<LatestFollowGroupData>() {
            @Override
            public void onFailure(int code) {
                if (view != null) {
                    view.showGroups(null, 0, 0, append);
                }
            }

            @Override
            public void onSuccess(LatestFollowGroupData data) {
                int total = data.total;
                List<Group> latestGroup = data.getLatestGroup;
                Group playingGroup = data.playingGroup;
                List<Group> group = data.items;
                List<ListItem> items = new ArrayList<>();
                int count = 0;
                if (group != null) {
                    count = group.size();
                }
                if (group != null) {
                    for (Group g : group) {
                        ListItem<Group> item = new ListItem<>();
                        item.type = 5;
                        item.data = g;
                        items.add(item);
                    }
                }
                if (view != null) {
                    view.showGroups(items, count, total, append);
                }
            }
        });
    }

    /**
     * Event types 1052/1054, 1100/1101 and 1110/1111 reload the first page of songs, groups or
     * users only when the event carries a successful Result. Type 2009 reloads groups without
     * checking any result.
     */
    @Override
    public void onEvent(Event event) {
        switch (event.getType()) {
            case 1052:
            case 1054:
                Result result = event.getResult();
                if (result != null && result.isSuccess()) {
                    loadSongs();
                }
                break;
            case 1100:
            case 1101:
                result = event.getResult();
                if (result != null && result.isSuccess()) {
                    loadGroups();
                }
                break;
            case 1110:
            case 1111:
                result = event.getResult();
                if (result != null && result.isSuccess()) {
                    loadUsers();
                }
                break;
            case 2009:
                loadGroups();
                break;
            default:
                break;
        }
    }

    public void setView(MeView view) {
        this.view = view;
    }

    /**
     * The four requests run independently, so their callbacks may reach the view in any order.
     */
    public void refreshAll() {
        loadUserInfo();
        loadUsers();
        loadGroups();
        loadSongs();
    }

    /**
     * Packs songs into rows of three. For example, 7 songs make rows starting at indexes 0, 3 and
     * 6 that hold [0,1,2], [3,4,5] and [6]. Each row's position is the index of its first song,
     * and count stays 7, not 3.
     */
    public void loadSongPage(int offset, int limit, boolean append) {
        RetrofitManager.getInstance().fetchUserCollections("MeFragModel", userId, offset, limit, new ResultCallback<ResponseLoadMore<Song>>() {
            @Override
            public void onFailure(int code) {
                if (view != null) {
                    view.showSongs(null, 0, 0, append);
                }
            }

            @Override
            public void onSuccess(ResponseLoadMore<Song> response) {
                int total = response.total;
                List<Song> songs = response.items;
                List<ListItem> items = new ArrayList<>();
                int count = 0;
                if (songs != null) {
                    count = songs.size();
                }
                if (songs != null) {
                    final int COLUMN_COUNT = 3;
                    List<Song> temp = null;
                    for (int i = 0; i < songs.size(); i++) {
                        // A new row list is created at every multiple of three and added to items
                        // before it is filled, so later adds still land in that row.
                        if (i % COLUMN_COUNT == 0) {
                            temp = new ArrayList<>(COLUMN_COUNT);
                            ListItem<List<Song>> item = new ListItem<>();
                            item.type = 6;
                            item.data = temp;
                            item.position = i;
                            items.add(item);
                        }
                        if (temp != null) {
                            temp.add(songs.get(i));
                        }
                    }
                }
                if (view != null) {
                    view.showSongs(items, count, total, append);
                }
            }
        });
    }

    /**
     * Unlike the group and song loaders, this request takes no user id. Each user becomes a row of
     * type 7.
     */
    public void loadUserPage(int offset, int limit, boolean append) {
        RetrofitManager.getInstance().fetchFollowUsers("MeFragModel", offset, limit, new ResultCallback<ResponseLoadMore<User>>() {
            @Override
            public void onFailure(int code) {
                if (view != null) {
                    view.showUsers(null, 0, 0, append);
                }
            }

            @Override
            public void onSuccess(ResponseLoadMore<User> response) {
                int total = response.total;
                List<User> users = response.items;
                List<ListItem> items = new ArrayList<>();
                if (users != null) {
                    for (User u : users) {
                        ListItem<User> item = new ListItem<>();
                        item.type = 7;
                        item.data = u;
                        items.add(item);
                    }
                }
                int count = 0;
                if (users != null) {
                    count = users.size();
                }
                if (view != null) {
                    view.showUsers(items, count, total, append);
                }
            }
        });
    }

    /**
     * For the list methods, count is the number of records in the loaded page, not the number of
     * rows. Songs are grouped three to a row, so the song count can exceed the row count.
     */
    public interface MeView {
        void showUser(ListItem<User> user);
        void showGroups(List<ListItem> groups, int count, int total, boolean append);
        void showUsers(List<ListItem> users, int count, int total, boolean append);
        void showSongs(List<ListItem> songs, int count, int total, boolean append);
    }
}
