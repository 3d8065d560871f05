/*
 * Follows a randomly fetched group and shows users from a discover request, passing results to the
 * UI returned by presenter.getModel(). changeGroup stores the fetched group and then calls
 * subscribeGroup, which installs one socket listener and joins the group. Socket updates re-show
 * the group, preferring GroupManager's copy over the local one. loadUsers keeps the fetched users
 * so pickRandomUsers can later show a random subset of them.
 */
package com.lorlenia.hollow.main.page;

import com.lorlenia.hollow.base.activity.BaseView;
import com.lorlenia.hollow.event.Event;
import com.lorlenia.hollow.group.GroupManager;
import com.lorlenia.hollow.group.socket.GroupSocketContracts;
import com.lorlenia.hollow.model.User;
import com.lorlenia.hollow.model.response.Group;
import com.lorlenia.hollow.model.socket.Song;
import com.lorlenia.hollow.network.ResultCallback;
import com.lorlenia.hollow.network.RetrofitManager;
import com.lorlenia.hollow.util.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class HotGroupOlderPresenter extends BaseView<HotGroupOlderDelegate> {
    private Group group;
    private int retryCount;
    private LoadFailCallback failCallback;
    /**
     * Created once on first subscribe and reused for every later group.
     */
    private GroupSocketContracts.SongListListener groupListener;
    private List<User> users;
    private Random random;

    @Override
    public void onEvent(Event event) {

    }

    /**
     * The listener is set before joinGroup, and the join is skipped when no group is stored.
     */
    private void subscribeGroup() {
        if (groupListener == null) {
            groupListener = new GroupSocketContracts.SongListListener() {
                @Override
                public void onOnlineCountChanged(int viewers) {
                    // The local group gets the new viewer count only when GroupManager holds no
                    // group.
                    if (GroupManager.getInstance().getGroup() != null) {
                        presenter.getModel().showGroup(GroupManager.getInstance().getGroup());
                    } else if (group != null){
                        group.onLineCount = viewers;
                        presenter.getModel().showGroup(group);
                    }
                }

                @Override
                public void onSongListChanged(List<Song> songList) {
                    Group g = GroupManager.getInstance().getGroup();
                    presenter.getModel().showGroup( g);
                }

            };
        }
        GroupManager.getInstance().setListener(groupListener);
        if(group != null) {
            GroupManager.getInstance().joinGroup(group.groupId);
        }
    }

    private void resetRetry() {
        retryCount = 0;
        failCallback = null;
    }

    /**
     * The stored group is replaced even by a null result, and subscribeGroup still runs, which
     * then sets the listener but joins nothing.
     */
    public void changeGroup(long groupId) {
        RetrofitManager.getInstance().fetchRandomGroup(getViewName(), groupId, new ResultCallback<Group>() {
            @Override
            public void onFailure(int code) {
                Logger.writeSocketError(getViewName(), "change group failure code => " + code );
            }

            @Override
            public void onSuccess(Group group) {
                HotGroupOlderPresenter.this.group = group;
                if (group != null) {
                    presenter.getModel().showGroup(HotGroupOlderPresenter.this.group);
                }
                subscribeGroup();
            }
        });
    }

    public void leaveGroup() {
        GroupManager.getInstance().stopAndExit(false);
        // Clearing the group means a later subscribeGroup will not rejoin it.
        group = null;
    }

    /**
     * The Random is seeded once, from the time of the first call. Three or fewer users are shown
     * as they are. With more, picks repeat until four distinct users are collected: for 10 users
     * the loop ends once a fourth new one is drawn.
     */
    public void pickRandomUsers() {
        if(random == null) {
            random = new Random(System.currentTimeMillis());
        }
        if(users == null || users.size() == 0) {
            return ;
        }
        int size = users.size();
        List<User> newUsers = new ArrayList<>();
        if(size <= 3) {
            newUsers = users;
        } else {
            while (newUsers.size() <= 3) {
                int index = random.nextInt(size);
                User newItem = users.get(index);
                if(!newUsers.contains(newItem)) {
                    newUsers.add(newItem);
                }
            }
        }
        presenter.getModel().showUsers(newUsers);
    }

    public void loadUsers() {
        RetrofitManager.getInstance().fetchDiscoverUsers(getViewName(), new ResultCallback<List<User>>() {
            @Override
            public void onFailure(int code) {
                if (failCallback != null) {
                    failCallback.onFail(true);
                }
            }

            @Override
            public void onSuccess(List<User> users) {
                // The list is kept so pickRandomUsers can draw from it later.
                resetRetry();
                HotGroupOlderPresenter.this.users = users;
                presenter.getModel().appendUsers(users);
            }
        });
    }

    private interface LoadFailCallback {
        void onFail(boolean failure);
    }
}
