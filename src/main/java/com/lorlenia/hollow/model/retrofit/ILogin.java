/*
 * Defines the Retrofit service for the backend's HTTP API. Each method describes one request: the
 * path comes from its annotation, and the form fields come from its @Field parameters, whose names
 * are taken from the nested Key constants. Calling a method only builds a Call, and nothing is
 * sent until the caller runs execute() or enqueue() on it. Responses are parsed into Result,
 * either typed with a payload or raw where only the envelope matters. Every request except the two
 * GET endpoints and modifyGroupInfo sends a uuid field, and the Key constants are the only thing
 * the methods share.
 */
package com.lorlenia.hollow.model.retrofit;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;

import com.lorlenia.hollow.model.ActivityInfo;
import com.lorlenia.hollow.model.User;
import com.lorlenia.hollow.model.response.Config;
import com.lorlenia.hollow.model.response.Group;
import com.lorlenia.hollow.model.response.LatestFollowGroupData;
import com.lorlenia.hollow.model.response.MainGroupData;
import com.lorlenia.hollow.model.response.QiNiuToken;
import com.lorlenia.hollow.model.response.ResponseLoadMore;
import com.lorlenia.hollow.model.response.Result;
import com.lorlenia.hollow.model.response.SongBang;
import com.lorlenia.hollow.model.response.StyleModel;
import com.lorlenia.hollow.model.response.Tip;
import com.lorlenia.hollow.model.response.UpdateInfo;
import com.lorlenia.hollow.model.response.UserBang;
import com.lorlenia.hollow.model.socket.Song;

import java.util.List;

/**
 * Retrofit creates the implementation of this interface at runtime, so the methods have no bodies.
 * Any change to a signature must still be expressible through Retrofit annotations and the
 * converters configured on the Retrofit instance.
 */
public interface ILogin {

    /**
     * Sends mobile and deviceToken with a raw Result, so only the envelope is read. verifyCode
     * takes the same "mobile" field plus a "code", so callers pass the same number to both calls.
     */
    @FormUrlEncoded
    @POST("v1/sms/sendcode")
    Call<Result> sendVerifyCode(
            @Field(Key.KEY_UUID) String uuid,
            @Field(Key.KEY_MOBILE) String mobile,
            @Field(Key.KEY_DEVICE_TOKEN) String deviceToken);

    /**
     * Uses the same "code" field name as wxLogin because both go through KEY_CODE. The User comes
     * back inside Result.
     */
    @FormUrlEncoded
    @POST("v1/auth/smsLogin")
    Call<Result<User>> verifyCode(
            @Field(Key.KEY_UUID) String uuid,
            @Field(Key.KEY_MOBILE) String mobile,
            @Field(Key.KEY_CODE) String code);

    /**
     * Sends only uuid and code, with no mobile field, and parses the same Result<User> shape as
     * verifyCode.
     */
    @FormUrlEncoded
    @POST("v1/auth/wechatLogin")
    Call<Result<User>> wxLogin(
            @Field(Key.KEY_UUID) String uuid,
            @Field(Key.KEY_CODE) String code);

    /**
     * The int type is written into the form body as its decimal text, so type = 1 goes out as
     * type=1.
     */
    @FormUrlEncoded
    @POST("v1/common/uptoken")
    Call<Result<QiNiuToken>> getQiNiuToken(
            @Field(Key.KEY_UUID) String uuid,
            @Field(Key.KEY_FILE_NAME) String fileName,
            @Field(Key.KEY_TYPE) int type);

    /**
     * Looks a song up by md5 alone. addMusicToServer sends the same "md5" field name through the
     * same constant, so both calls carry one value under one name.
     */
    @FormUrlEncoded
    @POST("v1/song/isexist")
    Call<Result<Song>> isMusicExist(
            @Field(Key.KEY_UUID) String uuid,
            @Field(Key.KEY_MD5) String md5);

    /**
     * The userID argument is sent under KEY_USER_TOKEN, that is, the field name "userToken" rather
     * than "userId".
     */
    @FormUrlEncoded
    @POST("v1/analyze/song")
    Call<Result<Song>> analysisSong(
            @Field(Key.KEY_UUID) String uuid,
            @Field(Key.KEY_URL) String url,
            @Field(Key.KEY_USER_TOKEN) long userID);

    /**
     * Mixes Key constants with the literal names "fromType", "brief", "size", "artist" and
     * "album". The literal "size" equals KEY_SIZE and "album" equals KEY_ALNUM, so renaming those
     * constants won't change these fields. songLink is sent as "sourceLink". Retrofit leaves null
     * String arguments out of the body instead of sending them empty.
     */
    @FormUrlEncoded
    @POST("v1/song/upsert")
    Call<Result<Song>> addMusicToServer(
            @Field(Key.KEY_UUID) String uuid,
            @Field(Key.KEY_NAME) String name,
            @Field(Key.KEY_COVER) String cover,
            @Field("fromType") int fromType,
            @Field(Key.KEY_USER_TOKEN) long userID,
            @Field(Key.KEY_DURATION) long duration,
            @Field("brief") String brief,
            @Field("size") long size,
            @Field("artist") String artist,
            @Field("album") String album,
            @Field(Key.KEY_MD5) String md5,
            @Field(Key.KEY_SONG_LINK) String songLink
    );

    /**
     * KEY_TYPE and KEY_FEED_TYPE both hold "type", so either constant yields the same field here.
     */
    @FormUrlEncoded
    @POST("v1/feedback/add")
    Call<Result> addFeedBack(@Field(Key.KEY_UUID) String uuid,
                             @Field(Key.KEY_PLATFORM) String platform,
                             @Field(Key.KEY_USER_TOKEN) long userID,
                             @Field(Key.KEY_TYPE) int type,
                             @Field(Key.KEY_CONTENT) String content);

    /**
     * The platform text goes out as "platform", whereas getConfig sends its platform value under
     * "versionPlatform".
     */
    @FormUrlEncoded
    @POST("v1/common/version")
    Call<Result<UpdateInfo>> checkVersion(@Field(Key.KEY_UUID) String uuid,
                                          @Field(Key.KEY_VERSION) String version,
                                          @Field(Key.KEY_PLATFORM) String platform);

    /**
     * Sends the user id as "userID" with a capital D (KEY_USER_ID) and the device token as
     * "token". sendVerifyCode names its device token "deviceToken" instead.
     */
    @FormUrlEncoded
    @POST("v1/device/add")
    Call<Result> bindDevice(
            @Field(Key.KEY_UUID) String uuid,
            @Field(Key.KEY_PLATFORM) String platform,
            @Field(Key.KEY_USER_ID) long userId,
            @Field(Key.KEY_TOKEN) String token);

    /**
     * Sends only uuid. getBannerInfo posts to a different path and also sends "userId".
     */
    @FormUrlEncoded
    @POST("v1/banner/list")
    Call<Result<List<ActivityInfo>>> getBanner(@Field(Key.KEY_UUID) String uuid);

    @FormUrlEncoded
    @POST("v1/hall/share/history")
    Call<Result<List<Song>>> discoverUser(
            @Field(Key.KEY_UUID) String uuid);

    /**
     * The userId argument goes out as "userId" through KEY_USER_ID_L, not as "userToken".
     */
    @FormUrlEncoded
    @POST("v1/cast/hollow/mainLobby")
    Call<Result<MainGroupData>> getMainGroups(
            @Field(Key.KEY_UUID) String uuid,
            @Field(Key.KEY_USER_ID_L) long userId
    );

    @FormUrlEncoded
    @POST("v1/hollow/banner")
    Call<Result<List<ActivityInfo>>> getBannerInfo(
            @Field(Key.KEY_UUID) String uuid,
            @Field(Key.KEY_USER_ID_L) long userId
    );

    /**
     * Posts to v1/hall/commend/group with only uuid, but parses the same MainGroupData payload as
     * getMainGroups.
     */
    @FormUrlEncoded
    @POST("v1/hall/commend/group")
    Call<Result<MainGroupData>> recommendGroup(
            @Field(Key.KEY_UUID) String uuid);

    /**
     * getUserCollectList and getFollowUsers send the same fields to the same path. The three
     * differ only in the payload type declared for parsing. The tokenType, index and size ints are
     * sent as decimal text.
     */
    @FormUrlEncoded
    @POST("v1/user/hollow/list")
    Call<Result<LatestFollowGroupData>> getFollowGroups(
            @Field(Key.KEY_UUID) String uuid,
            @Field(Key.KEY_USER_TOKEN) long userId,
            @Field(Key.KEY_TOKEN_TYPE) int tokenType,
            @Field(Key.KEY_INDEX) int index,
            @Field(Key.KEY_SIZE) int size
    );

    @GET("v1/hall/todaySongHollow")
    Call<Result<List<SongBang>>>
    getPraiseSort();

    /**
     * A parameterless GET like getPraiseSort, parsed as a list of UserBang.
     */
    @GET("v1/hall/todayUserShare")
    Call<Result<List<UserBang>>>
    getShareSort();

    /**
     * Identifies the group by a long sent as "groupToken".
     */
    @FormUrlEncoded
    @POST("v1/group/detail")
    Call<Result<Group>> getGroupInfo(
            @Field(Key.KEY_UUID) String uuid,
            @Field(Key.KEY_GROUP_TOKEN) long token);

    @FormUrlEncoded
    @POST("v1/hall/commend/user")
    Call<Result<List<User>>> recommendCitizen(
            @Field(Key.KEY_UUID) String uuid);

    /**
     * Paged by index and size under the "index" and "size" fields, with one page wrapped in
     * ResponseLoadMore.
     */
    @FormUrlEncoded
    @POST("v1/group/share/history")
    Call<Result<ResponseLoadMore<Song>>> getGroupShareHistory(
            @Field(Key.KEY_UUID) String uuid,
            @Field(Key.KEY_GROUP_TOKEN) long groupToken,
            @Field(Key.KEY_INDEX) int index,
            @Field(Key.KEY_SIZE) int size
    );

    /**
     * Sends only uuid and "groupToken" and returns a plain List with no paging wrapper.
     */
    @FormUrlEncoded
    @POST("v1/group/listen/list")
    Call<Result<List<User>>> getGroupMembers(
            @Field(Key.KEY_UUID) String uuid,
            @Field(Key.KEY_GROUP_TOKEN) long groupToken
    );

    /**
     * Sends both "userToken" and "groupToken" along with paging and a "status" int. Every field is
     * always present because all the arguments are primitives except uuid.
     */
    @FormUrlEncoded
    @POST("v1/usershare/list")
    Call<Result<ResponseLoadMore<Song>>> getUserWaitList(
            @Field(Key.KEY_UUID) String uuid,
            @Field(Key.KEY_USER_TOKEN) long userId,
            @Field(Key.KEY_GROUP_TOKEN) long groupToken,
            @Field(Key.KEY_INDEX) int index,
            @Field(Key.KEY_SIZE) int size,
            @Field(Key.KEY_STATUS) int status
    );


    /**
     * Posts to the same path as getGroupShareHistory but sends "userToken" in place of
     * "groupToken".
     */
    @FormUrlEncoded
    @POST("v1/group/share/history")
    Call<Result<ResponseLoadMore<Song>>> getUserShareHistory(
            @Field(Key.KEY_UUID) String uuid,
            @Field(Key.KEY_USER_TOKEN) long userId,
            @Field(Key.KEY_INDEX) int index,
            @Field(Key.KEY_SIZE) int size
    );

    /**
     * Same path and fields as getFollowGroups, but the response is parsed as a page of Song.
     */
    @FormUrlEncoded
    @POST("v1/user/hollow/list")
    Call<Result<ResponseLoadMore<Song>>> getUserCollectList(
            @Field(Key.KEY_UUID) String uuid,
            @Field(Key.KEY_USER_TOKEN) long userId,
            @Field(Key.KEY_TOKEN_TYPE) int tokenType,
            @Field(Key.KEY_INDEX) int index,
            @Field(Key.KEY_SIZE) int size
    );

    /**
     * The leading slash makes Retrofit resolve this path from the host root rather than below any
     * path in the base URL. The pageIndex and pageSize parameters still go out as "index" and
     * "size", because the Key constants decide field names and parameter names do not.
     */
    @FormUrlEncoded
    @POST("/v1/user/hollow/list")
    Call<Result<ResponseLoadMore<User>>> getFollowUsers(
            @Field(Key.KEY_UUID) String uuid,
            @Field(Key.KEY_USER_TOKEN) long userId,
            @Field(Key.KEY_TOKEN_TYPE) int tokenType,
            @Field(Key.KEY_INDEX) int pageIndex,
            @Field(Key.KEY_SIZE) int pageSize
    );

    /**
     * One of six methods posting to v1/group/upsert. They differ in which content fields they
     * include alongside the user and group ids.
     */
    @FormUrlEncoded
    @POST("v1/group/upsert")
    Call<Result> modifyGroupStyle(@Field(Key.KEY_UUID) String uuid,
                                  @Field(Key.KEY_USER_TOKEN) long userId,
                                  @Field(Key.KEY_GROUP_TOKEN) long groupId,
                                  @Field(Key.KEY_STYLE) String style);

    /**
     * Uses "userId" (KEY_USER_ID_L), unlike the group upsert calls, which send "userToken".
     */
    @FormUrlEncoded
    @POST("v1/group/style")
    Call<Result<List<StyleModel>>> getRecommendedStyles(
            @Field(Key.KEY_UUID) String uuid,
            @Field(Key.KEY_USER_ID_L) long userId);

    /**
     * Returns a single Group for the user identified by "userToken".
     */
    @FormUrlEncoded
    @POST("v1/user/listen/group")
    Call<Result<Group>> getListeningGroup(@Field(Key.KEY_UUID) String uuid,
                                          @Field(Key.KEY_USER_TOKEN) long userId);


    /**
     * The poster argument is sent under KEY_AVATAR ("avatar"), while createGroup sends its poster
     * under "poster".
     */
    @FormUrlEncoded
    @POST("v1/group/upsert")
    Call<Result> modifyGroupPoster(@Field(Key.KEY_UUID) String uuid,
                                   @Field(Key.KEY_USER_TOKEN) long userId,
                                   @Field(Key.KEY_GROUP_TOKEN) long groupId,
                                   @Field(Key.KEY_AVATAR) String poster);

    /**
     * Sends the new name as "name". The Key constant KEY_GROUP_NAME ("castName") is a different
     * field name.
     */
    @FormUrlEncoded
    @POST("v1/group/upsert")
    Call<Result> modifyGroupName(@Field(Key.KEY_UUID) String uuid,
                                 @Field(Key.KEY_USER_TOKEN) long userId,
                                 @Field(Key.KEY_GROUP_TOKEN) long groupId,
                                 @Field(Key.KEY_NAME) String name);

    /**
     * Posts uuid and "userToken" and parses a Tip payload.
     */
    @FormUrlEncoded
    @POST("v1/hall/tips")
    Call<Result<Tip>> getTip(@Field(Key.KEY_UUID) String uuid,
                             @Field(Key.KEY_USER_TOKEN) long userId);

    /**
     * Sends the notice text as "notice" with the same id fields as the other group upserts.
     */
    @FormUrlEncoded
    @POST("v1/group/upsert")
    Call<Result> modifyGroupNotice(@Field(Key.KEY_UUID) String uuid,
                                   @Field(Key.KEY_USER_TOKEN) long userId,
                                   @Field(Key.KEY_GROUP_TOKEN) long groupId,
                                   @Field(Key.KEY_NOTICE) String notice);

    /**
     * One of five methods posting to v1/user/edit. Only modifyUserInfo parses a User from the
     * reply; the others read a raw Result.
     */
    @FormUrlEncoded
    @POST("v1/user/edit")
    Call<Result> modifyUserAvatar(@Field(Key.KEY_UUID) String uuid,
                                  @Field(Key.KEY_USER_TOKEN) long userId,
                                  @Field(Key.KEY_AVATAR) String avatar);

    /**
     * gender is a primitive int, so it is always present in the body.
     */
    @FormUrlEncoded
    @POST("v1/user/edit")
    Call<Result> modifyUserGender(@Field(Key.KEY_UUID) String uuid,
                                  @Field(Key.KEY_USER_TOKEN) long userId,
                                  @Field(Key.KEY_GENDER) int gender);

    /**
     * gender is always sent because an int can't be null, but a null avatar or nickname is dropped
     * from the body by Retrofit.
     */
    @FormUrlEncoded
    @POST("v1/user/edit")
    Call<Result<User>> modifyUserInfo(@Field(Key.KEY_UUID) String uuid,
                                      @Field(Key.KEY_USER_TOKEN) long userId,
                                      @Field(Key.KEY_AVATAR) String avatar,
                                      @Field(Key.KEY_GENDER) int gender,
                                      @Field(Key.KEY_NICK_NAME) String nickname);

    /**
     * Sends the nickname under "nickname" through KEY_NICK_NAME.
     */
    @FormUrlEncoded
    @POST("v1/user/edit")
    Call<Result> modifyUserNickName(@Field(Key.KEY_UUID) String uuid,
                                    @Field(Key.KEY_USER_TOKEN) long userId,
                                    @Field(Key.KEY_NICK_NAME) String nickname);

    /**
     * Sends the text under "signature".
     */
    @FormUrlEncoded
    @POST("v1/user/edit")
    Call<Result> modifyUserSign(@Field(Key.KEY_UUID) String uuid,
                                @Field(Key.KEY_USER_TOKEN) long userId,
                                @Field(Key.KEY_SIGNATURE) String signature);

    /**
     * Carries two strings, "key" and "token", and no user id field.
     */
    @FormUrlEncoded
    @POST("v1/user/logout")
    Call<Result> logout(@Field(Key.KEY_UUID) String uuid,
                        @Field(Key.KEY_KEY) String key,
                        @Field(Key.KEY_TOKEN) String token);

    /**
     * The uid argument is sent as "userToken".
     */
    @FormUrlEncoded
    @POST("v1/user/detail")
    Call<Result<User>> userDetail(@Field(Key.KEY_UUID) String uuid,
                                  @Field(Key.KEY_USER_TOKEN) long uid);

    /**
     * songId is an int here but a long in deleteUserCollect. Both are written as decimal text
     * under the same "songId" field.
     */
    @FormUrlEncoded
    @POST("v1/usercollection/add")
    Call<Result> collectSong(@Field(Key.KEY_UUID) String uuid,
                             @Field(Key.KEY_USER_ID_L) long userId,
                             @Field(Key.KEY_SONG_ID_L) int songId);

    /**
     * Posts to a separate del path with the same three fields as collectSong.
     */
    @FormUrlEncoded
    @POST("v1/usercollection/del")
    Call<Result> deleteUserCollect(@Field(Key.KEY_UUID) String uuid,
                                   @Field(Key.KEY_USER_ID_L) long userId,
                                   @Field(Key.KEY_SONG_ID_L) long songId);

    /**
     * The point int is sent under "point" (KEY_POINTER).
     */
    @FormUrlEncoded
    @POST("v1/user/pair")
    Call<Result<User>> pair(@Field(Key.KEY_UUID) String uuid,
                            @Field(Key.KEY_USER_TOKEN) long userId,
                            @Field(Key.KEY_POINTER) int point);

    /**
     * Identifies the song by a long sent as "songToken".
     */
    @FormUrlEncoded
    @POST("v1/song/detail")
    Call<Result<Song>> getSongDetail(@Field(Key.KEY_UUID) String uuid,
                                     @Field(Key.KEY_SONG_TOKEN) long songToken);

    /**
     * followGroup and hollow are identical in path and fields. hollowGroupId goes out as "token",
     * and the literal "status" matches KEY_STATUS.
     */
    @FormUrlEncoded
    @POST("v1/user/hollow")
    Call<Result> followGroup(
            @Field(Key.KEY_UUID) String uuid,
            @Field(Key.KEY_TOKEN) long hollowGroupId,
            @Field(Key.KEY_USER_TOKEN) long userId,
            @Field(Key.KEY_TOKEN_TYPE) int tokenType,
            @Field("status") int status);

    /**
     * Same request shape as followGroup, so the arguments decide what the server receives.
     */
    @FormUrlEncoded
    @POST("v1/user/hollow")
    Call<Result> hollow(
            @Field(Key.KEY_UUID) String uuid,
            @Field(Key.KEY_TOKEN) long hollowGroupId,
            @Field(Key.KEY_USER_TOKEN) long userId,
            @Field(Key.KEY_TOKEN_TYPE) int tokenType,
            @Field("status") int status);

    /**
     * Posts to the same path as followGroup but sends "userId" and "castId" instead of "token",
     * "userToken", "tokenType" and "status".
     */
    @FormUrlEncoded
    @POST("v1/user/hollow")
    Call<Result> unFollowGroup(
            @Field(Key.KEY_UUID) String uuid,
            @Field(Key.KEY_USER_ID_L) long userId,
            @Field(Key.KEY_CAST_ID) long castId);

    /**
     * The reply is parsed as a list of Long ids.
     */
    @FormUrlEncoded
    @POST("v1/client/collection")
    Call<Result<List<Long>>> getHollowIds(
            @Field(Key.KEY_UUID) String uuid,
            @Field(Key.KEY_USER_TOKEN) long userId,
            @Field(Key.KEY_TOKEN_TYPE) int tokenType,
            @Field("status") int status);

    /**
     * The leading slash resolves from the host root, like getFollowUsers. followId names the other
     * user.
     */
    @FormUrlEncoded
    @POST("/v1/userFollow/follow")
    Call<Result> followUser(
            @Field(Key.KEY_UUID) String uuid,
            @Field(Key.KEY_USER_ID_L) long userId,
            @Field(Key.KEY_FOLLOW_ID) long followId
    );

    /**
     * Mirrors followUser on the unfollow path with the same three fields.
     */
    @FormUrlEncoded
    @POST("/v1/userFollow/unfollow")
    Call<Result> unFollowUser(
            @Field(Key.KEY_UUID) String uuid,
            @Field(Key.KEY_USER_ID_L) long userId,
            @Field(Key.KEY_FOLLOW_ID) long followId
    );

    /**
     * The versionPlatform argument goes out under "versionPlatform" (KEY_PLAT_FORM), not
     * "platform".
     */
    @FormUrlEncoded
    @POST("v1/common/global")
    Call<Result<Config>> getConfig(@Field(Key.KEY_UUID) String uuid,
                                   @Field(Key.KEY_PLAT_FORM) String versionPlatform);

    /**
     * Sends the group id as "groupId", unlike most group calls, which use "groupToken".
     */
    @FormUrlEncoded
    @POST("v1/hall/rand/group")
    Call<Result<Group>> randomGroup(
            @Field(Key.KEY_UUID) String uuid,
            @Field(Key.KEY_GROUP_ID) long groupId
    );

    @FormUrlEncoded
    @POST("v1/user/often/listen")
    Call<Result<List<Group>>> getOftenListenGroup(
            @Field(Key.KEY_UUID) String uuid,
            @Field(Key.KEY_USER_TOKEN) long userId
    );

    /**
     * Uses PUT with a form body, which Retrofit allows because PUT carries a body.
     */
    @FormUrlEncoded
    @PUT("v1/usershare/add")
    Call<Result> recordUserShare(
            @Field(Key.KEY_UUID) String uuid,
            @Field(Key.KEY_USER_ID_L) long userId,
            @Field(Key.KEY_SONG_ID_L) int songId
    );

    /**
     * Uses the capital-D names "songID" and "userID" plus "ucid". The reply is read only as a raw
     * Result.
     */
    @FormUrlEncoded
    @POST("v1/song/find")
    Call<Result> getSongsByStyle(
            @Field(Key.KEY_UUID) String uuid,
            @Field(Key.KEY_USER_COLLECT_ID) int ucid,
            @Field(Key.KEY_USER_ID) long userId,
            @Field(Key.KEY_SONG_ID) int songId
    );

    /**
     * Upserts without a group id field and parses the Group from the reply. The status int is
     * always included.
     */
    @FormUrlEncoded
    @POST("v1/group/upsert")
    Call<Result<Group>> createGroup(
            @Field(Key.KEY_UUID) String uuid,
            @Field(Key.KEY_USER_TOKEN) long userId,
            @Field(Key.KEY_POSTER) String poster,
            @Field(Key.KEY_NAME) String name,
            @Field(Key.KEY_STYLE) String style,
            @Field(Key.KEY_STATUS) int status
    );

    /**
     * searchGroup and searchUser share the path and every field. The keyword goes out as "dimkey",
     * and only the declared payload type differs.
     */
    @FormUrlEncoded
    @POST("v1/group/search")
    Call<Result<ResponseLoadMore<Group>>> searchGroup(
            @Field(Key.KEY_UUID) String uuid,
            @Field(Key.KEY_DIMKEY) String keyword,
            @Field(Key.KEY_SEARCH_TYPE) int searchType,
            @Field(Key.KEY_INDEX) int index,
            @Field(Key.KEY_SIZE) int size
    );

    /**
     * Same request as searchGroup, parsed as a page of User.
     */
    @FormUrlEncoded
    @POST("v1/group/search")
    Call<Result<ResponseLoadMore<User>>> searchUser(
            @Field(Key.KEY_UUID) String uuid,
            @Field(Key.KEY_DIMKEY) String keyword,
            @Field(Key.KEY_SEARCH_TYPE) int searchType,
            @Field(Key.KEY_INDEX) int index,
            @Field(Key.KEY_SIZE) int size
    );

    /**
     * Sends no uuid field and identifies the caller by "ownerId" rather than "userToken". All
     * editable group fields go in one request, and null Strings are omitted.
     */
    @FormUrlEncoded
    @POST("v1/group/upsert")
    Call<Result> modifyGroupInfo(
            @Field(Key.KEY_OWNER_ID) long ownerId,
            @Field(Key.KEY_AVATAR) String avatar,
            @Field(Key.KEY_NAME) String name,
            @Field(Key.KEY_NOTICE) String notice,
            @Field(Key.KEY_STYLE) String style,
            @Field(Key.KEY_STATUS) int status,
            @Field(Key.KEY_GROUP_TOKEN) long groupToken
    );

    /**
     * Form field names. Annotation values must be constant expressions, so these must stay
     * compile-time String constants; interface fields are implicitly public static final. Some
     * pairs share text, such as KEY_TYPE and KEY_FEED_TYPE ("type") and KEY_COVER and
     * KEY_PIC_URL_U ("cover").
     */
    interface Key {
        String KEY_UUID = "uuid";
        String KEY_TELEPHONE = "telephone";
        String KEY_DEVICE_TOKEN = "deviceToken";
        String KEY_CODE = "code";
        String KEY_PLAT_FORM = "versionPlatform";


        /**
         * Differs from KEY_SONG_ID_L only by the case of the final letter, so the two produce
         * distinct field names.
         */
        String KEY_SONG_ID = "songID";
        String KEY_SONG_ID_L = "songId";
        String KEY_USER_COLLECT_ID = "ucid";
        String KEY_SEARCH_TYPE = "searchType";

        String KEY_TYPE = "type";
        String KEY_CONTENT = "content";
        /**
         * Likewise differs from KEY_USER_ID_L only by case. bindDevice and getSongsByStyle use
         * this form, while most calls use "userId" or "userToken".
         */
        String KEY_USER_ID = "userID";
        String KEY_USER_ID_L = "userId";
        String KEY_USER_TOKEN = "userToken";
        String KEY_SIZE = "size";
        String KEY_PLATFORM = "platform";
        String KEY_VERSION_CODE = "versionCode";
        String KEY_VERSION = "version";
        String KEY_AVATAR = "avatar";
        String KEY_NICK_NAME = "nickname";
        String KEY_SIGNATURE = "signature";
        String KEY_KEY = "key";
        String KEY_TOKEN = "token";
        String KEY_POINTER = "point";
        String KEY_FOLLOW_ID = "followId";


        String KEY_GENDER = "gender";
        String KEY_SONG_TOKEN = "songToken";
        String KEY_HOLLOW_GROUP_ID = "hollowCastId";
        String KEY_GROUP_ID = "groupId";
        String KEY_NAME = "name";
        String KEY_GROUP_NAME = "castName";
        String KEY_DIMKEY = "dimkey";

        String KEY_MOBILE = "mobile";
        String KEY_DIS_LICK_NUM = "dislikeNum";
        String KEY_DIM_CASTNAME = "dimCastName";
        String KEY_DIM_STYLE = "dimStyle";
        String KEY_BRIEF_DESC = "briefDesc";
        String KEY_LIKE_NUM = "likeNum";

        String KEY_OWNER = "owner";
        String KEY_PAGE_INDEX = "pageIndex";
        String KEY_PAGE_SIZE = "pageSize";
        String KEY_ARTIST_NAME = "artistName";
        /**
         * Same text as the literal "status" used in followGroup, hollow and getHollowIds.
         */
        String KEY_STATUS = "status";
        String KEY_NOTICE = "notice";
        String KEY_CAST_ID = "castId";
        String KEY_POSTER = "poster";
        String KEY_LIMIT = "limit";
        String KEY_SECRET = "castLock";
        String KEY_STYLE = "style";
        String KEY_INDEX = "index";
        String KEY_BUCKET = "bucket";
        String KEY_FILE_NAME = "fileName";
        String KEY_DURATION = "duration";
        String KEY_SONG_LINK = "sourceLink";
        String KEY_MD5 = "md5";
        String KEY_ALNUM = "album";
        String KEY_FEED_TYPE = "type";
        String KEY_RECEVIER = "receiver";
        String KEY_COVER = "cover";
        String KEY_URL = "url";
        String KEY_UID = "uid";
        String KEY_PIC_URL = "picurl";
        String KEY_PIC_URL_U = "cover";
        /**
         * Used by the group detail, history, member and upsert calls to identify a group.
         */
        String KEY_GROUP_TOKEN = "groupToken";
        String KEY_TOKEN_TYPE = "tokenType";
        String KEY_OWNER_ID ="ownerId";
    }
}
