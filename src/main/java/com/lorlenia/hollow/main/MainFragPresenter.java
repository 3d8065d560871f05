/*
 * Fetches five kinds of main-screen data through RetrofitManager (a tip, the activity list, user
 * bangs, song bangs and songs) and passes each result to the attached MainView. refresh starts all
 * five requests in one round, but at most once per 180 seconds, and forceRefresh skips that wait
 * by zeroing the last load time. Each round installs a failure callback that every request's
 * onFailure feeds. Any onSuccess clears the failure count and the callback through resetLoadState.
 */
package com.lorlenia.hollow.main;

import com.lorlenia.hollow.model.ActivityInfo;
import com.lorlenia.hollow.model.response.SongBang;
import com.lorlenia.hollow.model.response.Tip;
import com.lorlenia.hollow.model.response.UserBang;
import com.lorlenia.hollow.model.socket.Song;
import com.lorlenia.hollow.network.ResultCallback;
import com.lorlenia.hollow.network.RetrofitManager;
import com.lorlenia.hollow.util.Logger;

import java.util.List;

public class MainFragPresenter {
    private MainView view;
    /**
     * Failures counted in the current round; reset to 0 at the start of each round and on any
     * success.
     */
    private int failCount;
    /**
     * Non-null only from the start of a refresh round until the first success, so failures after
     * that success are not counted.
     */
    private LoadFailCallback failCallback;
    /**
     * Wall-clock millis when the last round was started; 0 makes the next refresh load.
     */
    private long lastLoadTime;

    private void loadActivities() {
        RetrofitManager.getInstance().fetchBanners("MainFragModel", new ResultCallback<List<ActivityInfo>>() {
            @Override
            public void onFailure(int code) {
                if (failCallback != null) {
                    failCallback.onFail(true);
                }
            }

            @Override
            public void onSuccess(List<ActivityInfo> activityInfos) {
                if (view != null) {
                    view.showActivities(activityInfos);
                }
                // Clearing the callback here stops the other requests of this round from counting
                // any later failures.
                resetLoadState();
            }
        });
    }

    private void resetLoadState() {
        failCount = 0;
        failCallback = null;
    }

    /**
     * Example: a gap of 200000 ms passes the 180000 ms check and loads, while a gap of 60000 ms
     * does nothing.
     */
    public void refresh() {
        long gap = System.currentTimeMillis() - lastLoadTime;
        // Logs the gap in whole seconds, so 200000 ms prints 200.
        Logger.log("hot", "gap => " + gap / 1000);
        if (gap > 1000 * 180) {
            resetLoadState();
            // The flag argument is ignored; the retry-exceeded notice fires only when the count
            // equals exactly 5, so a sixth failure does not fire it again.
            failCallback = new LoadFailCallback() {
                @Override
                public void onFail(boolean fail) {
                    ++failCount;
                    if (failCount == 5 && view != null) {
                        view.onLoadRetryExceeded();
                    }
                }
            };
            loadTip();
            loadActivities();
            loadUserBangs();
            loadSongBangs();
            loadSongs();
            // Stamped after the requests are issued, not when they finish, so a round whose
            // requests all fail still blocks the next refresh for 180 seconds.
            lastLoadTime = System.currentTimeMillis();
        }
    }

    public void setView(MainView view) {
        this.view = view;
    }

    public void forceRefresh() {
        // With lastLoadTime at 0 the gap equals the current epoch millis, which is far above
        // 180000, so refresh always loads.
        lastLoadTime = 0;
        refresh();
    }

    public void loadTip() {
        RetrofitManager.getInstance().fetchTip("MainFragModel", new ResultCallback<Tip>() {
            @Override
            public void onFailure(int code) {
                if (failCallback != null) {
                    failCallback.onFail(true);
                }
            }

            @Override
            public void onSuccess(Tip tip) {
                if (view != null) {
                    view.showTip(tip);
                }
                resetLoadState();
            }
        });
    }

    public void loadSongs() {
        RetrofitManager.getInstance().fetchDiscoverUsers("MainFragModel", new ResultCallback<List<Song>>() {
            @Override
            public void onFailure(int code) {
                if (failCallback != null) {
                    failCallback.onFail(true);
                }
            }

            @Override
            public void onSuccess(List<Song> songs) {
                // Unlike the other callbacks, this one resets the state before updating the view.
                resetLoadState();
                if (view != null) {
                    view.showSongs(songs);
                }
            }
        });
    }

    public void loadSongBangs() {
        RetrofitManager.getInstance().fetchPraiseSort("MainFragModel", new ResultCallback<List<SongBang>>() {
            @Override
            public void onFailure(int code) {
                if (failCallback != null) {
                    failCallback.onFail(true);
                }
            }

            @Override
            public void onSuccess(List<SongBang> songBangs) {
                resetLoadState();
                if (view != null) {
                    view.showSongBangs(songBangs);
                }
            }
        });
    }

    public void loadUserBangs() {
        RetrofitManager.getInstance().fetchShareSort("MainFragModel", new ResultCallback<List<UserBang>>() {
            @Override
            public void onFailure(int code) {
                if (failCallback != null) {
                    failCallback.onFail(true);
                }
            }

            @Override
            public void onSuccess(List<UserBang> userBangs) {
                resetLoadState();
                if (view != null) {
                    view.showUserBangs(userBangs);
                }
            }
        });
    }

    /**
     * Its only implementation ignores the boolean and only counts calls.
     */
    private interface LoadFailCallback {
        void onFail(boolean failure);
    }

    public interface MainView {
        void onLoadRetryExceeded();
        void showTip(Tip tip);
        void showActivities(List<ActivityInfo> activities);
        void showSongs(List<Song> songs);
        void showSongBangs(List<SongBang> songBangs);
        void showUserBangs(List<UserBang> userBangs);
    }
}
