/*
 * Wraps one Retrofit service so that each request method builds a call, labels it with a numeric
 * request code and routes its outcome to a ResultCallback. When no callback is given, the outcome
 * goes to EventBus as an Event whose type is that code. Every request first passes through
 * isDuplicateRequest, which keeps the data of pending requests per code in requestCache. It then
 * goes through enqueue, which sends it and clears that entry once a response, failure or offline
 * result arrives. Calls enqueued with a tag are remembered in callsByTag, so a screen can cancel
 * them together through cancelCallsByTag.
 */
package com.lorlenia.hollow.network;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.SparseArray;

import com.lorlenia.hollow.R;
import com.lorlenia.hollow.UserSession;
import com.lorlenia.hollow.event.Event;
import com.lorlenia.hollow.event.EventBus;
import com.lorlenia.hollow.model.User;
import com.lorlenia.hollow.model.response.Result;
import com.lorlenia.hollow.model.retrofit.ILogin;
import com.lorlenia.hollow.util.AppUtils;
import com.lorlenia.hollow.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Lazily created singleton, so every field below is shared by all callers.
 */
public class RetrofitManager {
    private static volatile RetrofitManager instance = null;
    private Retrofit retrofit;
    private ILogin api;
    /**
     * Maps a request code to the data of its pending request. A code holds only one entry, so a
     * new request with different data overwrites the older one's entry.
     */
    private SparseArray requestCache;
    /**
     * Maps a tag to the calls enqueued under it. Entries leave only through cancelCallsByTag, so
     * finished calls stay listed until then.
     */
    private Map<String, List<Call>> callsByTag;
    /**
     * Bound to the main looper, so the offline result in enqueue is delivered on the main thread.
     */
    private Handler mainHandler;

    private RetrofitManager() {
        // The base address comes from ApiUrls.baseUrl, and the OkHttp client is the one held by
        // HttpClient's singleton.
        this.retrofit = new Retrofit.Builder()
                .baseUrl(ApiUrls.baseUrl)
                .client(HttpClient.getInstance().getOkHttpClient())
                .addConverterFactory(new GsonConverterFactory())
                .build();
        // Every endpoint, whatever its feature, goes through this one ILogin proxy.
        this.api = retrofit.create(ILogin.class);
        this.requestCache = new SparseArray();
        this.callsByTag = new HashMap<>();
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    public static RetrofitManager getInstance() {
        // Double-checked locking: the volatile field and the second null check inside the lock
        // build a single instance even when two threads race, and later calls skip the lock.
        if (instance == null) {
            synchronized (RetrofitManager.class) {
                if (instance == null) {
                    instance = new RetrofitManager();
                }
            }
        }
        return instance;
    }

    /**
     * Turns one outcome into exactly one notification. A null response stands for an offline or
     * transport failure. Without a callback, the result is wrapped in an Event and posted to
     * EventBus. With a callback, exactly one of onSuccess or onFailure runs.
     */
    private void dispatchResponse(final int requestCode, final Response<Result> response, ResultCallback callback) {
        if (callback == null) {
            Event event = new Event() {
                @Override
                public int getType() {
                    return requestCode;
                }

                @Override
                public Result getResult() {
                    // A null response becomes a synthetic Result with ret -2. Otherwise the body
                    // is returned as it is, and Retrofit leaves it null for non-2xx responses, so
                    // subscribers can receive a null result.
                    Result result = null;
                    if (response == null) {
                        result = new Result();
                        result.ret = -2;
                    } else {
                        result = response.body();
                    }
                    return result;
                }

                @Override
                public Object getPayload() {
                    return null;
                }
            };
            EventBus.getInstance().post(event);
        } else {
            if (response != null) {
                if (response.isSuccessful()) {
                    Result result = response.body();
                    if (result.isSuccess()) {
                        // Example: request 1051 succeeding with null data reaches
                        // onFailure(100001), while 1007 in the same case reaches onSuccess(null)
                        // because it is listed in shouldIgnoreError.
                        if (result.data == null && !shouldIgnoreError(requestCode)) {
                            callback.onFailure(100001);
                        } else {
                            callback.onSuccess(result.data);
                        }
                    } else {
                        // A server-reported failure passes the Result's own code, while an HTTP
                        // error below passes the status code, such as 404, so callers get both
                        // kinds of code through one method.
                        callback.onFailure(result.code);
                    }
                } else {
                    callback.onFailure(response.code());
                }
            } else {
                // -2 marks that no response arrived at all, the same value the event path puts in
                // ret.
                callback.onFailure(-2);
            }
        }
    }

    /**
     * Sends call and ties its outcome to requestCode. Callers must have registered the code
     * through isDuplicateRequest first, because each delivering path removes that entry.
     */
    private void enqueue(final String tag, final int requestCode, final Call<Result> call, final ResultCallback callback) {
        // When offline, the call is never enqueued but the caller still gets it back. The cache
        // removal, toast and failure dispatch are posted, so they run on the main thread after the
        // caller has returned.
        if (!AppUtils.isNetworkConnected()) {
            this.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    requestCache.remove(requestCode);
                    AppUtils.showShortToastById(R.string.as);
                    dispatchResponse(requestCode, null, callback);
                }
            });
        } else if (call != null) {
            call.enqueue(new Callback<Result>() {
                @Override
                public void onResponse(Call<Result> call, Response<Result> response) {
                    // The result is dispatched before the cache entry is removed, so a request
                    // with the same data issued from inside the callback is still treated as a
                    // duplicate and dropped.
                    dispatchResponse(requestCode, response, callback);
                    requestCache.remove(requestCode);
                }

                @Override
                public void onFailure(Call<Result> call, Throwable t) {
                    // Calls cancelled through cancelCall or cancelCallsByTag end here and are only
                    // logged, so neither the callback nor EventBus hears about them.
                    if (call.isCanceled()) {
                        Logger.writeHttpError("RetrofitManager", "call is canceled");
                    } else {
                        t.printStackTrace();
                        dispatchResponse(requestCode, null, callback);
                    }
                    // The entry is cleared on both failure branches, so a retry with the same data
                    // is accepted afterwards.
                    requestCache.remove(requestCode);
                }
            });
            // Untagged calls cannot be cancelled in bulk; only the returned Call can cancel them.
            if (tag != null) {
                List<Call> calls = callsByTag.get(tag);
                if (calls == null) {
                    calls = new ArrayList<Call>();
                    calls.add(call);
                    callsByTag.put(tag, calls);
                } else {
                    calls.add(call);
                }
            }
        }
    }

    // Request codes whose successful result may come without data
    private boolean shouldIgnoreError(int requestCode) {
        // The codes listed here pass a successful Result with null data to onSuccess instead of
        // onFailure(100001). A request whose endpoint may return no data needs its code added
        // here.
        return requestCode == 1007
                || requestCode == 1152
                || requestCode == 1350
                || requestCode == 1100
                || requestCode == 1101
                || requestCode == 1302
                || requestCode == 1008
                || requestCode == 1119
                || requestCode == 1118
                || requestCode == 1250;
    }

    // True if the same data is already pending for this request code; otherwise records it
    private boolean isDuplicateRequest(int requestCode, Object data) {
        // The comparison uses equals on boxed values, so each caller must pass the same boxed type
        // for its code for duplicates to match.
        Object oldData = requestCache.get(requestCode);
        if (oldData != null && oldData.equals(data)) {
            return true;
        } else {
            // The new entry stays until one of enqueue's paths removes it. A null data argument is
            // stored, yet it never counts as a duplicate, because a null old value fails the check
            // above.
            requestCache.put(requestCode, data);
            return false;
        }
    }

    private String codeToString(int code) {
        // Every API call receives the request code as a string first argument, the same code used
        // for caching and event types.
        return String.valueOf(code);
    }

    /**
     * 获取分享历史
     * @param tag
     * @param offset
     * @param length
     * @param callback
     * @return
     */
    public Call fetchUserShareHistory(String tag, int offset, int length, ResultCallback callback) {
        Call call = null;
        // Keyed on the constant 1051, so only one share history fetch runs at a time whatever the
        // offset; a second call during the first returns null.
        if (isDuplicateRequest(1051, 1051)) {
            return null;
        }
        // The user id always comes from the session, so this fetches only the signed-in user's
        // history.
        call = api.getUserShareHistory(codeToString(1051),
                UserSession.getInstance().getUserId(), offset, length);
        enqueue(tag, 1051, call, callback);
        return call;
    }

    /**
     * 搜索用户
     */
    public Call searchUsers(String tag, int offset, int length, String key, ResultCallback callback) {
        Call call = null;
        // Keyed on the search text: the same key while one is pending is dropped, and a different
        // key replaces the pending entry and proceeds.
        if (isDuplicateRequest(1005, key)) {
            return null;
        }
        call = api.searchUser(codeToString(1005), key, 1,
                offset, length);
        enqueue(tag, 1005, call, callback);
        return call;
    }

    /**
     * 修改用户性别
     * @param tag
     * @param gender
     * @param callback
     * @return
     */
    public Call modifyUserGender(String tag, final int gender, final ResultCallback callback) {
        Call<Result> call = null;
        // The autoboxed gender is the key, so resending the same gender while the first request is
        // pending returns null.
        if (isDuplicateRequest(1013, gender)) {
            return null;
        }
        call = api.modifyUserGender(codeToString(1013), UserSession.getInstance().getUserId(),
                gender);
        enqueue(tag, 1013, call, callback);
        return call;
    }

    /**
     * 添加反馈
     * @param tag
     * @param type
     * @param version
     */
    public Call addFeedback(String tag, int type, String version, ResultCallback callback) {
        Call<Result> call = null;
        // Keyed on type only, not on version. Code 1250 is in shouldIgnoreError, so a success
        // without data still reaches onSuccess(null).
        if (isDuplicateRequest(1250, type)) {
            return null;
        }
        call = api.addFeedBack(codeToString(1250), "2", UserSession.getInstance().getUserId(),
                type, version);
        enqueue(tag, 1250, call, callback);
        return call;
    }

    /**
     * 获取用户收藏列表
     */
    public Call fetchUserCollections(String tag, long userId, int offset, int length, ResultCallback callback) {
        Call call = null;
        // Keyed on offset alone, so fetching the same offset for two different users at once drops
        // the second request.
        if (isDuplicateRequest(1053, offset)) {
            return null;
        }
        call = api.getUserCollectList(codeToString(1053), userId, 3, offset,
                length);
        enqueue(tag, 1053, call, callback);
        return call;
    }

    /**
     * 获取用户信息
     * @param callback
     * @return
     */
    public Call fetchUserDetail(String tag, long userId, ResultCallback callback) {
        Call call = null;
        // The key is the boxed Long userId, so different users can be fetched concurrently but the
        // same user only once at a time.
        if (isDuplicateRequest(1004, userId)) {
            return null;
        }
        call = api.userDetail(codeToString(1004), userId);
        enqueue(tag, 1004, call, callback);
        return call;
    }

    /**
     * 更新小组海报
     */
    public Call modifyGroupPoster(String tag, long groupId, String poster, ResultCallback callback) {
        Call<Result> call = null;
        // Keyed on the poster value, ignoring groupId. Code 1119 is in shouldIgnoreError, so an
        // empty success reaches onSuccess(null).
        if (isDuplicateRequest(1119, poster)) {
            return null;
        }
        call = api.modifyGroupPoster(codeToString(1119),
                UserSession.getInstance().getUserId(), groupId, poster);
        enqueue(tag, 1119, call, callback);
        return call;
    }

    /**
     * 点赞排名
     * @param tag
     * @param callback
     * @return
     */
    public Call fetchPraiseSort(String tag, ResultCallback callback) {
        Call call = null;
        // Code 1118 is in shouldIgnoreError, so a success without data is still passed to
        // onSuccess.
        if (isDuplicateRequest(1118, 1118)) {
            return null;
        }
        call = api.getPraiseSort();
        enqueue(tag, 1118, call, callback);
        return call;
    }

    /**
     * 修改用户详细资料
     * @param user
     * @param callback
     */
    public Call modifyUserInfo(String tag, User user, ResultCallback callback) {
        Call call = null;
        // A null user, or one equal to the pending user, skips the request and returns null, and a
        // null user creates no cache entry.
        if (user != null && !isDuplicateRequest(1006, user)) {
            // This mutates the caller's User: an unchanged nickname is sent as empty, and an empty
            // picUrl is filled from the session avatar. user.nickName is dereferenced here, so it
            // must be non-null.
            if (user.nickName.equals(UserSession.getInstance().getNickname())) {
                user.nickName = "";
            }
            if (TextUtils.isEmpty(user.picUrl)) {
                user.picUrl = UserSession.getInstance().getAvatar();
            }
            call = api.modifyUserInfo(codeToString(1006), user.userId, user.picUrl, user.gender, user.nickName);
            enqueue(tag, 1006, call, callback);
        }
        return call;
    }

    /**
     * 获取七牛的token
     *
     * @param tag
     * @param photoId
     * @param type
     * @param callback
     * @return
     */
    public Call fetchQiniuToken(String tag, String photoId, int type, ResultCallback callback) {
        Call call = null;
        // Keyed on photoId, so tokens for different photos can be requested in parallel.
        if (isDuplicateRequest(1300, photoId)) {
            return null;
        }
        call = api.getQiNiuToken(codeToString(1300), photoId, type);
        enqueue(tag, 1300, call, callback);
        return call;
    }

    /**
     * 微信登录
     *
     * @param tag
     * @param code
     * @param callback
     * @return
     */
    public Call loginWithWeChat(String tag, String code, ResultCallback callback) {
        Call call = null;
        // Keyed on the authorization code, so a repeated delivery of the same code while the first
        // login is pending is ignored.
        if (isDuplicateRequest(1010, code)) {
            return null;
        }
        call = api.wxLogin(codeToString(1010), code);
        enqueue(tag, 1010, call, callback);
        return call;
    }

    /**
     * 添加音乐到服务器
     *
     * @param tag
     * @param songName
     * @param artist
     * @param musicType
     * @param songId
     * @param albumName
     * @param poster
     * @param lrc
     * @param size
     * @param key
     * @param ext
     * @return
     */
    public Call addMusicToServer(String tag, String songName, String artist, int musicType, long songId, String albumName, String poster, String lrc, long size, String key, String ext, ResultCallback callback) {
        Call call = null;
        // Keyed on the storage key only, so the same key with different song fields is still
        // dropped while the first request is pending.
        if (isDuplicateRequest(1153, key)) {
            return null;
        }
        call = api.addMusicToServer(codeToString(1153), songName, artist, musicType, UserSession.getInstance().getUserId(), songId, albumName, size, poster, lrc, key, ext);
        enqueue(tag, 1153, call, callback);
        return call;
    }

    /**
     * 校验验证码
     * @param tag
     * @param phone
     * @param callback
     * @return
     */
    public Call verifyCode(String tag, String phone, String message, ResultCallback callback) {
        Call call = null;
        // Keyed on the entered message, not on phone.
        if (isDuplicateRequest(1009, message)) {
            return null;
        }
        call = api.verifyCode(codeToString(1009), phone, message);
        enqueue(tag, 1009, call, callback);
        return call;
    }

    /**
     * 创建小组
     * @param tag
     * @param name
     * @param remark
     * @param poster
     * @param ltype
     * @param callback
     * @return
     */
    public Call createGroup(String tag, String name, String remark, String poster, int ltype, ResultCallback callback) {
        Call call = null;
        // Keyed on remark only, not name, so two groups with the same remark cannot be created at
        // the same time.
        if (isDuplicateRequest(1104, remark)) {
            return null;
        }
        call = api.createGroup(codeToString(1104), UserSession.getInstance().getUserId(),
                name, remark, poster, ltype);
        enqueue(tag, 1104, call, callback);
        return call;
    }

    /**
     * 取消Call对象的调用
     * @param call
     */
    public void cancelCall(Call call) {
        // Cancelling sends enqueue's onFailure into its cancelled branch, which clears the request
        // code from requestCache without notifying anyone.
        if (call != null && !call.isCanceled()) {
            call.cancel();
        }
    }

    /**
     * 取消标签对应的所有调用
     * @param tag
     */
    public void cancelCallsByTag(String tag) {
        if (tag != null) {
            List<Call> calls = callsByTag.get(tag);
            if (calls != null) {
                for (Call call : calls) {
                    cancelCall(call);
                }
                // The list is cleared and the tag removed, so the tag starts empty for any calls
                // enqueued under it later.
                calls.clear();
                callsByTag.remove(tag);
            }
        }
    }

    /**
     * 获取关注的人
     * @param tag
     * @param offset
     * @param length
     * @param callback
     * @return
     */
    public Call fetchFollowUsers(String tag, int offset, int length, ResultCallback callback) {
        Call call = null;
        // Keyed on the constant code, so only one follow list page is in flight at a time,
        // whatever offset and length are.
        if (isDuplicateRequest(1112, 1112)) {
            return null;
        }
        call = api.getFollowUsers(codeToString(1112),
                UserSession.getInstance().getUserId(), 1, offset, length);
        enqueue(tag, 1112, call, callback);
        return call;
    }

    /**
     * 搜索小组
     */
    public Call searchGroups(String tag, int offset, int length, String key, ResultCallback callback) {
        Call call = null;
        if (isDuplicateRequest(1114, key)) {
            return null;
        }
        call = api.searchGroup(codeToString(1114), key,
                2, offset, length);
        enqueue(tag, 1114, call, callback);
        return call;
    }

    /**
     * 配对
     */
    public Call pairDevice(String tag, int companyId, ResultCallback callback) {
        Call call = null;
        if (isDuplicateRequest(1015, 1015)) {
            return null;
        }
        call = api.pair(codeToString(1015), UserSession.getInstance().getUserId(), companyId);
        enqueue(tag, 1015, call, callback);
        return call;
    }

    /**
     * 获取关注的小组
     * @param tag
     * @param offset
     * @param length
     * @param callback
     * @return
     */
    public Call fetchFollowGroups(String tag, long userId, int offset, int length, ResultCallback callback) {
        Call call = null;
        // Keyed on offset alone, as in fetchUserCollections, so userId does not separate requests.
        if (isDuplicateRequest(1102, offset)) {
            return null;
        }
        call = api.getFollowGroups(codeToString(1102),
                userId, 2, offset, length);
        enqueue(tag, 1102, call, callback);
        return call;
    }

    /**
     * 获取正在听的小组
     * @param callback
     * @return
     */
    public Call fetchListeningGroup(String tag, long userId, ResultCallback callback) {
        Call call = null;
        if (isDuplicateRequest(1016, 1016)) {
            return null;
        }
        call = api.getListeningGroup(codeToString(1016), userId);
        enqueue(tag, 1016, call, callback);
        return call;
    }

    /**
     * 修改小组名
     */
    public Call modifyGroupName(String tag, long groupId, String groupName, ResultCallback callback) {
        Call<Result> call = null;
        // An empty name returns null before the duplicate check, so nothing is cached for it.
        if (TextUtils.isEmpty(groupName) || isDuplicateRequest(1120, groupName)) {
            return null;
        }
        call = api.modifyGroupName(codeToString(1120),
                UserSession.getInstance().getUserId(), groupId, groupName);
        enqueue(tag, 1120, call, callback);
        return call;
    }

    /**
     * 分享排名
     */
    public Call fetchShareSort(String tag, ResultCallback callback) {
        Call call = null;
        // Uses the same code 1119 as modifyGroupPoster, so the two share one requestCache slot and
        // one event type. Their keys differ, Integer 1119 against a poster string, so neither
        // blocks the other, but the later request overwrites the earlier one's entry.
        if (isDuplicateRequest(1119, 1119)) {
            return null;
        }
        call = api.getShareSort();
        enqueue(tag, 1119, call, callback);
        return call;
    }

    /**
     * 修改头像
     *
     * @param avatarId
     * @param callback
     * @return
     */
    public Call modifyUserAvatar(String tag, String avatarId, ResultCallback callback) {
        Call<Result> call = null;
        // An empty avatar id returns null without touching requestCache.
        if (TextUtils.isEmpty(avatarId) || isDuplicateRequest(1011, avatarId)) {
            return null;
        }
        call = api.modifyUserAvatar(codeToString(1011),
                UserSession.getInstance().getUserId(), avatarId);
        enqueue(tag, 1011, call, callback);
        return call;
    }

    /**
     * 按类型搜索小组
     */
    public Call searchGroupsWithType(String tag, int offset, int length, String key, ResultCallback callback) {
        Call call = null;
        if (isDuplicateRequest(1115, key)) {
            return null;
        }
        // Calls the same endpoint as searchGroups; only the code 1115 and the 3 in place of 2
        // differ.
        call = api.searchGroup(codeToString(1115), key,
                3, offset, length);
        enqueue(tag, 1115, call, callback);
        return call;
    }

    /**
     * 获取小组动态
     * @param tag
     * @param groupId
     * @param offset
     * @param length
     * @param callback
     * @return
     */
    public Call fetchGroupShareHistory(String tag, final long groupId, int offset, int length, final ResultCallback callback) {
        Call call = null;
        // Keyed on offset only, so pages at the same offset for different groups cannot run
        // together.
        if (isDuplicateRequest(1109, offset)) {
            return null;
        }
        call = api.getGroupShareHistory(codeToString(1109),
                groupId, offset, length);
        enqueue(tag, 1109, call, callback);
        return call;
    }

    /**
     * 获取经常听的小组
     */
    public Call fetchOftenListenGroup(String tag, long userId, ResultCallback callback) {
        Call call = null;
        if (isDuplicateRequest(1017, 1017)) {
            return null;
        }
        call = api.getOftenListenGroup(codeToString(1017), userId);
        enqueue(tag, 1017, call, callback);
        return call;
    }

    /**
     * 修改小组风格
     */
    public Call modifyGroupStyle(String tag, long groupId, String styleName, ResultCallback callback) {
        Call<Result> call = null;
        // Keyed on styleName, ignoring groupId.
        if (isDuplicateRequest(1121, styleName)) {
            return null;
        }
        call = api.modifyGroupStyle(codeToString(1121),
                UserSession.getInstance().getUserId(), groupId, styleName);
        enqueue(tag, 1121, call, callback);
        return call;
    }

    /**
     * 获取推荐的风格
     * @param tag
     * @param callback
     * @return
     */
    public Call fetchRecommendedStyles(String tag, ResultCallback callback) {
        Call call = null;
        if (isDuplicateRequest(1150, 1150)) {
            return null;
        }
        call = api.getRecommendedStyles(codeToString(1150),
                UserSession.getInstance().getUserId());
        enqueue(tag, 1150, call, callback);
        return call;
    }

    /**
     * 修改昵称
     *
     * @param nickName
     * @param callback
     * @return
     */
    public Call modifyUserNickName(String tag, String nickName, ResultCallback callback) {
        Call<Result> call = null;
        // An empty nickname returns null before the duplicate check, so no entry is cached.
        if (TextUtils.isEmpty(nickName) || isDuplicateRequest(1012, nickName)) {
            return null;
        }
        call = api.modifyUserNickName(codeToString(1012),
                UserSession.getInstance().getUserId(), nickName);
        enqueue(tag, 1012, call, callback);
        return call;
    }

    /**
     * 给喜欢点赞
     */
    public Call voteHollowUp(String tag, long hollowId, ResultCallback callback) {
        Call<Result> call = null;
        // Keyed on hollowId, so voting on different items proceeds in parallel.
        if (isDuplicateRequest(1052, hollowId)) {
            return null;
        }
        // Same endpoint as voteHollowDown, favoriteHollow and unfavoriteHollow. Those four differ
        // only in code, the third argument, which is 3 here and 1 for the favorites, and the sign
        // of the last argument.
        call = api.hollow(codeToString(1052), hollowId,
                UserSession.getInstance().getUserId(), 3, 1);
        enqueue(tag, 1052, call, callback);
        return call;
    }

    /**
     * 修改小组公告
     */
    public Call modifyGroupNotice(String tag, long groupId, String notice, ResultCallback callback) {
        Call<Result> call = null;
        if (isDuplicateRequest(1122, notice)) {
            return null;
        }
        call = api.modifyGroupNotice(codeToString(1122),
                UserSession.getInstance().getUserId(), groupId, notice);
        enqueue(tag, 1122, call, callback);
        return call;
    }

    /**
     * 查询版本
     * @param tag
     * @param callback
     * @return
     */
    public Call checkAppVersion(String tag, ResultCallback callback) {
        Call call = null;
        if (isDuplicateRequest(1302, 1302)) {
            return null;
        }
        // The version code is sent as a decimal string built by concatenation. Code 1302 is in
        // shouldIgnoreError, so a success with no data reaches onSuccess(null).
        call = api.checkVersion(codeToString(1302),
                "" + AppUtils.getVersionCode(), "2");
        enqueue(tag, 1302, call, callback);
        return call;
    }

    /**
     * 编辑个性签名
     *
     * @param sign
     * @param callback
     * @return
     */
    public Call modifyUserSign(String tag, String sign, ResultCallback callback) {
        Call<Result> call = null;
        if (isDuplicateRequest(1014, sign)) {
            return null;
        }
        call = api.modifyUserSign(codeToString(1014),
                UserSession.getInstance().getUserId(), sign);
        enqueue(tag, 1014, call, callback);
        return call;
    }

    /**
     * 给喜欢点踩
     */
    public Call voteHollowDown(String tag, long hollowId, ResultCallback callback) {
        Call<Result> call = null;
        if (isDuplicateRequest(1054, hollowId)) {
            return null;
        }
        // Identical to voteHollowUp except for code 1054 and -1 as the last argument.
        call = api.hollow(codeToString(1054), hollowId,
                UserSession.getInstance().getUserId(), 3, -1);
        enqueue(tag, 1054, call, callback);
        return call;
    }

    /**
     * 获取配置
     *
     * @param tag
     * @param callback
     * @return
     */
    public Call fetchConfig(String tag, ResultCallback callback) {
        Call call = null;
        if (isDuplicateRequest(1303, 1303)) {
            return null;
        }
        call = api.getConfig(codeToString(1303), "2");
        enqueue(tag, 1303, call, callback);
        return call;
    }

    /**
     * 发送验证码
     *
     * @param phone
     * @param callback
     * @return
     */
    public Call sendVerifyCode(String tag, String phone, ResultCallback callback) {
        Call<Result> call = null;
        // Keyed on phone, so resending to the same number while a request is pending returns null.
        // Code 1008 is in shouldIgnoreError.
        if (isDuplicateRequest(1008, phone)) {
            return null;
        }
        call = api.sendVerifyCode(codeToString(1008),
                phone, AppUtils.getDeviceId());
        enqueue(tag, 1008, call, callback);
        return call;
    }

    /**
     * 获取小组信息
     */
    public Call fetchGroupInfo(String tag, long groupId, ResultCallback callback) {
        Call call = null;
        if (isDuplicateRequest(1106, groupId)) {
            return null;
        }
        call = api.getGroupInfo(codeToString(1106), groupId);
        enqueue(tag, 1106, call, callback);
        return call;
    }

    /**
     * 获取小贴士
     */
    public Call fetchTip(String tag, ResultCallback callback) {
        Call call = null;
        if (isDuplicateRequest(1405, 1405)) {
            return null;
        }
        call = api.getTip(codeToString(1405), UserSession.getInstance().getUserId());
        enqueue(tag, 1405, call, callback);
        return call;
    }

    /**
     * 检查音乐是否存在
     * @param tag
     * @param key
     * @param callback
     * @return
     */
    public Call checkMusicExists(String tag, String key, ResultCallback callback) {
        Call call = null;
        // Code 1152 is in shouldIgnoreError, so a success with no data still reaches
        // onSuccess(null) rather than onFailure(100001).
        if (isDuplicateRequest(1152, key)) {
            return null;
        }
        call = api.isMusicExist(codeToString(1152), key);
        enqueue(tag, 1152, call, callback);
        return call;
    }

    /**
     * 获取小组成员
     */
    public Call fetchGroupMembers(String tag, long groupId, ResultCallback callback) {
        Call call = null;
        if (isDuplicateRequest(1117, groupId)) {
            return null;
        }
        call = api.getGroupMembers(codeToString(1117), groupId);
        enqueue(tag, 1117, call, callback);
        return call;
    }

    /**
     * 获取Banner
     *
     * @param tag
     * @param callback
     * @return
     */
    public Call fetchBanners(String tag, ResultCallback callback) {
        Call call = null;
        if (isDuplicateRequest(1401, 1401)) {
            return null;
        }
        call = api.getBanner(codeToString(1401));
        enqueue(tag, 1401, call, callback);
        return call;
    }

    /**
     * 识别歌曲链接
     * @param tag
     * @param url
     * @param callback
     * @return
     */
    public Call analyzeSong(String tag, String url, ResultCallback callback) {
        Call call = null;
        // Keyed on the URL, so the same link cannot be analyzed twice concurrently.
        if (isDuplicateRequest(1301, url)) {
            return null;
        }
        call = api.analysisSong(codeToString(1301), url, UserSession.getInstance().getUserId());
        enqueue(tag, 1301, call, callback);
        return call;
    }

    /**
     * 添加歌曲喜欢
     *
     * @param tag
     * @param hollowId
     * @param callback
     * @return
     */
    public Call favoriteHollow(String tag, long hollowId, ResultCallback callback) {
        Call<Result> call = null;
        if (isDuplicateRequest(1110, hollowId)) {
            return null;
        }
        // The last argument 1 here and -1 in unfavoriteHollow form the only difference between the
        // two requests, apart from the code.
        call = api.hollow(codeToString(1110), hollowId,
                UserSession.getInstance().getUserId(), 1, 1);
        enqueue(tag, 1110, call, callback);
        return call;
    }

    /**
     * 获取发现页用户
     */
    public Call fetchDiscoverUsers(String tag, ResultCallback callback) {
        Call call = null;
        if (isDuplicateRequest(1404, 1404)) {
            return null;
        }
        call = api.discoverUser(codeToString(1404));
        enqueue(tag, 1404, call, callback);
        return call;
    }

    /**
     * 取消歌曲的喜欢
     *
     * @param tag
     * @param hollowId
     * @param callback
     * @return
     */
    public Call unfavoriteHollow(String tag, long hollowId, ResultCallback callback) {
        Call<Result> call = null;
        if (isDuplicateRequest(1111, hollowId)) {
            return null;
        }
        call = api.hollow(codeToString(1111), hollowId,
                UserSession.getInstance().getUserId(), 1, -1);
        enqueue(tag, 1111, call, callback);
        return call;
    }

    /**
     * 获取歌曲详情
     * @param tag
     * @param songId
     * @param callback
     * @return
     */
    public Call fetchSongDetail(String tag, long songId, ResultCallback callback) {
        Call call = null;
        // Keyed on songId, so different songs load in parallel.
        if (isDuplicateRequest(1154, songId)) {
            return null;
        }
        call = api.getSongDetail(codeToString(1154), songId);
        enqueue(tag, 1154, call, callback);
        return call;
    }

    /**
     * 随机获取小组
     * @param tag
     * @param userId
     * @param callback
     * @return
     */
    public Call fetchRandomGroup(String tag, long userId, ResultCallback callback) {
        Call call = null;
        // Keyed on userId, so each user has at most one random-group request pending.
        if (isDuplicateRequest(1400, userId)) {
            return null;
        }
        call = api.randomGroup(codeToString(1400), userId);
        enqueue(tag, 1400, call, callback);
        return call;
    }
}
