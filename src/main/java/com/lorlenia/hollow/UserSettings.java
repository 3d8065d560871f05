/*
 * Holds per-user settings in a singleton: three id lists, a server Config, the device uuid, the
 * avatar name and flags for guide screens. The lists are collected songs, followed users and
 * followed groups. Private helpers pick a list by a byte code: 1 for songs, 2 for follows, 3 for
 * groups. The public methods wrap each code. Setters write the value to PreferenceUtil as well as
 * to the field. Construction loads everything from preferences and starts an asynchronous config
 * fetch. Until that fetch succeeds, getConfig returns an empty Config.
 */
package com.lorlenia.hollow;

import com.lorlenia.hollow.model.response.Config;
import com.lorlenia.hollow.network.ResultCallback;
import com.lorlenia.hollow.network.RetrofitManager;
import com.lorlenia.hollow.util.Logger;
import com.lorlenia.hollow.util.PreferenceUtil;

import java.util.ArrayList;
import java.util.List;

public class UserSettings {
    private String devicesUuid;
    private List<Long> collectSongIds;
    private List<Long> followIds;
    private List<Long> groupFollowIds;
    private boolean forceUpdate;
    private Config config;
    private boolean clearVersion;
    private String avatarName;
    private boolean showMatchGuide;
    private boolean showPraiseGuide;
    private boolean showShareGuide;

    private static UserSettings instance;

    public static UserSettings getInstance() {
        if (instance == null) {
            synchronized (UserSettings.class) {
                if (instance == null) {
                    instance = new UserSettings();
                }
            }
        }
        return instance;
    }

    /**
     * loadSettings runs first so every field is filled before requestConfig starts. The config is
     * assigned later, whenever the callback arrives.
     */
    private UserSettings() {
        loadSettings();
        requestConfig();
    }

    /**
     * If the cached list is null, it is loaded lazily from preferences. An unknown code returns
     * null. The live cached list is returned, so a caller that changes it changes the cache
     * without saving it.
     */
    private List<Long> getIdList(byte type) {
        List<Long> idList = null;
        switch (type) {
            case 1:
                if (collectSongIds == null) {
                    collectSongIds = PreferenceUtil.getInstance().getLongList("collect_song_ids");
                }
                idList = collectSongIds;
                break;
            case 2:
                if (followIds == null) {
                    followIds = PreferenceUtil.getInstance().getLongList("follow_ids");
                }
                idList = followIds;
                break;
            case 3:
                if (groupFollowIds == null) {
                    groupFollowIds = PreferenceUtil.getInstance().getLongList("group_follow_ids");
                }
                idList = groupFollowIds;
                break;
        }
        return idList;
    }

    /**
     * A null list is replaced by a new empty one without reading preferences first. Duplicates are
     * not checked: adding 5 twice stores [5, 5], and removeId then removes only one of them. The
     * whole list is saved again after each add.
     */
    private void addId(long id, byte type) {
        switch (type) {
            case 1:
                if (collectSongIds == null) {
                    collectSongIds = new ArrayList<>();
                }
                collectSongIds.add(id);
                setCollectSongIds(collectSongIds);
                break;
            case 2:
                if (followIds == null) {
                    followIds = new ArrayList<>();
                }
                followIds.add(id);
                setFollowIds(followIds);
                break;
            case 3:
                if (groupFollowIds == null) {
                    groupFollowIds = new ArrayList<>();
                }
                groupFollowIds.add(id);
                setGroupFollowIds(groupFollowIds);
                break;
        }
    }

    /**
     * The cached field is replaced by the given list reference itself, which may be null as reset
     * passes it, and that same list is written to preferences.
     */
    private void saveIdList(List<Long> idList, byte type) {
        switch (type) {
            case 1:
                collectSongIds = idList;
                PreferenceUtil.getInstance().putLongList("collect_song_ids", collectSongIds);
                break;
            case 2:
                followIds = idList;
                PreferenceUtil.getInstance().putLongList("follow_ids", followIds);
                break;
            case 3:
                groupFollowIds = idList;
                PreferenceUtil.getInstance().putLongList("group_follow_ids", groupFollowIds);
                break;
        }
    }

    /**
     * Only the first match is removed. The == test unboxes the Long, so it compares numbers rather
     * than objects. The list is saved again even when the id is not found. A null list means
     * nothing is changed or saved.
     */
    private void removeId(long id, byte type) {
        List<Long> idList = null;
        switch (type) {
            case 1:
                idList = collectSongIds;
                break;
            case 2:
                idList = followIds;
                break;
            case 3:
                idList = groupFollowIds;
                break;
        }
        if (idList != null) {
            for (int i = 0; i < idList.size(); i++) {
                if (idList.get(i) == id) {
                    idList.remove(i);
                    break;
                }
            }
            saveIdList(idList, type);
        }
    }

    /**
     * This does not load the list lazily, so a null cached list gives false. contains compares the
     * autoboxed id by equals, which means by value.
     */
    private boolean containsId(long id, byte type) {
        List<Long> idList = null;
        switch (type) {
            case 1:
                idList = collectSongIds;
                break;
            case 2:
                idList = followIds;
                break;
            case 3:
                idList = groupFollowIds;
                break;
        }
        return idList != null && idList.contains(id);
    }

    /**
     * collect_song_ids is read directly, so getCollectSongIds just returns the field already set.
     * followIds and groupFollowIds are still null at this point, so getIdList loads them. The
     * guide flags default to true, so the guides show until they are turned off. forceUpdate and
     * clearVersion default to false.
     */
    private void loadSettings() {
        devicesUuid = PreferenceUtil.getInstance().getString("devices_uuid", "");
        collectSongIds = PreferenceUtil.getInstance().getLongList("collect_song_ids");
        forceUpdate = PreferenceUtil.getInstance().getBoolean("force_update", false);
        collectSongIds = getCollectSongIds();
        followIds = getFollowIds();
        groupFollowIds = getIdList((byte) 3);
        avatarName = PreferenceUtil.getInstance().getString("avatar_name");
        showMatchGuide = PreferenceUtil.getInstance().getBoolean("is_show_match_guide", true);
        showPraiseGuide = PreferenceUtil.getInstance().getBoolean("is_show_praise_guide", true);
        showShareGuide = PreferenceUtil.getInstance().getBoolean("is_show_share_guide", true);
        clearVersion = PreferenceUtil.getInstance().getBoolean("clear_version", false);
    }

    /**
     * A failure is only logged and config stays null. A success replaces whatever getConfig may
     * have cached in the meantime.
     */
    private void requestConfig() {
        RetrofitManager.getInstance().fetchConfig(null, new ResultCallback<Config>() {

            @Override
            public void onFailure(int code) {
                Logger.writeSocketError("Setting", "get config failed code => " + code);
            }

            @Override
            public void onSuccess(Config result) {
                config = result;
            }
        });
    }

    public List<Long> getCollectSongIds() {
        return getIdList((byte) 1);
    }

    public void addCollectSong(long id) {
        addId(id, (byte) 1);
    }

    public boolean isCollectSong(long id) {
        return containsId(id, (byte) 1);
    }

    public void removeCollectSong(long id) {
        removeId(id, (byte) 1);
    }

    public List<Long> getFollowIds() {
        return getIdList((byte) 2);
    }

    public void addFollow(long id) {
        addId(id, (byte) 2);
    }

    public void removeFollow(long id) {
        removeId(id, (byte) 2);
    }

    public boolean isFollowed(long id) {
        return containsId(id, (byte) 2);
    }

    public void addGroupFollow(long id) {
        addId(id, (byte) 3);
    }

    public void removeGroupFollow(long id) {
        removeId(id, (byte) 3);
    }

    public boolean isGroupFollowed(long id) {
        return containsId(id, (byte) 3);
    }

    /**
     * When no config has arrived, a new empty Config is created and cached. A later successful
     * fetch replaces it.
     */
    public Config getConfig() {
        if (config == null) {
            config = new Config();
        }
        return config;
    }

    public boolean isClearVersion() {
        return clearVersion;
    }

    public void setClearVersion(boolean clearVersion) {
        this.clearVersion = clearVersion;
        PreferenceUtil.getInstance().putBoolean("clear_version", clearVersion);
    }

    /**
     * This clears the three id lists and the avatar name, both in memory and in preferences. The
     * device uuid, the guide flags and clearVersion are kept.
     */
    public void reset() {
        setCollectSongIds(null);
        setFollowIds(null);
        setGroupFollowIds(null);
        setAvatarName(null);
    }

    /**
     * The given list is stored as it is, without being copied, so later changes to it by the
     * caller also change the cached list.
     */
    public void setCollectSongIds(List<Long> collectSongIds) {
        saveIdList(collectSongIds, (byte) 1);
    }

    public String getDevicesUuid() {
        return devicesUuid;
    }

    public void setDevicesUuid(String devicesUuid) {
        this.devicesUuid = devicesUuid;
        PreferenceUtil.getInstance().putString("devices_uuid", devicesUuid);
    }

    public String getAvatarName() {
        return avatarName;
    }

    public void setAvatarName(String avatarName) {
        this.avatarName = avatarName;
        PreferenceUtil.getInstance().putString("avatar_name", avatarName);
    }

    public void setFollowIds(List<Long> followIds) {
        saveIdList(followIds, (byte) 2);
    }

    public boolean isShowMatchGuide() {
        return showMatchGuide;
    }

    public void setShowMatchGuide(boolean showMatchGuide) {
        this.showMatchGuide = showMatchGuide;
        PreferenceUtil.getInstance().putBoolean("is_show_match_guide", showMatchGuide);
    }

    public void setGroupFollowIds(List<Long> groupFollowIds) {
        saveIdList(groupFollowIds, (byte) 3);
    }

    public boolean isShowPraiseGuide() {
        return showPraiseGuide;
    }

    public void setShowPraiseGuide(boolean showPraiseGuide) {
        this.showPraiseGuide = showPraiseGuide;
        PreferenceUtil.getInstance().putBoolean("is_show_praise_guide", showPraiseGuide);
    }

    public boolean isShowShareGuide() {
        return showShareGuide;
    }

    public void setShowShareGuide(boolean showShareGuide) {
        this.showShareGuide = showShareGuide;
        PreferenceUtil.getInstance().putBoolean("is_show_share_guide", showShareGuide);
    }
}
