/*
 * Holds the server base address and the absolute endpoint addresses built from it, each formed by
 * appending a versioned path to baseUrl.
 */
package com.lorlenia.hollow.network;

public class ApiUrls {
    /**
     * Read once from the hollow.baseUrl system property, with a built-in default when the property
     * is unset. RetrofitManager also builds Retrofit from this value. It is not final, but
     * reassigning it later changes none of the constants below, because they are concatenated once
     * during class initialization.
     */
    public static String baseUrl = System.getProperty("hollow.baseUrl", "http://203.0.113.10:40000/");
    /**
     * Every appended path has no leading slash, so baseUrl must end with one for these addresses
     * to be well formed.
     */
    public static final String loginUrl = baseUrl + "v1/user/login";
    public static final String registerUrl = baseUrl + "v1/user/register";
    /**
     * The :uid segment here and in resetPwdUrl is a literal placeholder, and nothing in this class
     * replaces it.
     */
    public static final String editUserUrl = baseUrl + "v1/user/edit/:uid";
    public static final String forgetPwdUrl = baseUrl + "v1/user/forgetpwd";
    public static final String resetPwdUrl = baseUrl + "v1/user/resetpwd/:uid";

    public static final String shareAddUrl = baseUrl + "v1/usershare/add";
    public static final String shareListUrl =  baseUrl + "v1/usershare/list";
    public static final String collectionAddUrl =  baseUrl + "v1/usercollection/add";
    public static final String collectionListUrl =  baseUrl + "v1/usercollection/list";
    public static final String collectionDelUrl =  baseUrl + "v1/usercollection/del";

    public static final String followCastUrl =  baseUrl + "v1/cast/follow";
    public static final String unfollowCastUrl =  baseUrl + "v1/cast/unfollow";
    public static final String followListUrl =  baseUrl + "v1/cast/followList";
    public static final String historyAddUrl =  baseUrl + "v1/cast/history/add";
    public static final String hollowAddUrl =  baseUrl + "v1/cast/hollow/add";
    public static final String hollowUpdateUrl =  baseUrl + "v1/cast/hollow/update";
    public static final String hollowDetailUrl =  baseUrl + "v1/cast/hollow/detail";
    public static final String hollowPageUrl =  baseUrl + "v1/cast/hollow/page";

    public static final String hollowStyleFindUrl = baseUrl + "v1/hollowStyle/find";
    public static final String songFindUrl =  baseUrl + "v1/song/find";
    public static final String deviceAddUrl =  baseUrl + "v1/device/add";

    public static final String feedbackAddUrl =  baseUrl + "v1/feedback/add";
    public static final String feedbackUpdateUrl =  baseUrl + "v1/feedback/update";
    public static final String feedbackFindUrl =  baseUrl + "v1/feedback/find";

    public static final String uptokenUrl =  baseUrl + "v1/common/uptoken";
    public static final String analyzeSongUrl =  baseUrl + "v1/analyze/getSong";
}
