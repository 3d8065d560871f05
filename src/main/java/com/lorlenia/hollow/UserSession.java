/*
 * Holds the current user's profile in a process-wide singleton that mirrors every value into
 * PreferenceUtil. Each setter updates the field and writes the same value under its own preference
 * key, so the profile survives restarts. Some getters reload from preferences when their field is
 * unset. loggedIn lives only in memory: it starts false in each process and becomes true only
 * through updateFromUser. logout resets UserSettings and blanks every stored field.
 */
package com.lorlenia.hollow;

import android.text.TextUtils;

import com.lorlenia.hollow.model.User;
import com.lorlenia.hollow.util.PreferenceUtil;

public class UserSession {
    /**
     * The field is volatile so that a thread passing the unlocked check in getInstance never sees
     * a partly built instance.
     */
    private static volatile UserSession instance;

    private boolean loggedIn;
    private String email;
    private String nickname;
    private String telephone;
    /**
     * gender is -1 in memory until it is set, while logout stores 0.
     */
    private int gender = -1;
    private long userId;
    private String signature;
    private String avatar;
    private String street;
    private String streetNum;

    private String pwd;

    private UserSession() {
    }

    public static UserSession getInstance() {
        if (instance == null) {
            synchronized (UserSession.class) {
                if (instance == null) {
                    instance = new UserSession();
                }
            }
        }
        return instance;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public String getEmail() {
        // Only null triggers a reload. After logout the field is "", so it stays "" without
        // rereading the preferences.
        if (email == null) {
            email = PreferenceUtil.getInstance().getString("email");
        }
        return email;
    }

    public long getUserId() {
        // 0 means unset, so after logout each call rereads the stored 0 from preferences.
        if (userId == 0) {
            userId = PreferenceUtil.getInstance().getLong("user_id");
        }
        return userId;
    }

    public String getAvatar() {
        // isEmpty is used here, unlike getEmail, so an empty avatar is reread from preferences on
        // every call.
        if (TextUtils.isEmpty(avatar)) {
            avatar = PreferenceUtil.getInstance().getString("avatar");
        }
        return avatar;
    }

    public String getNickname() {
        if (TextUtils.isEmpty(nickname)) {
            nickname = PreferenceUtil.getInstance().getString("nickname", "");
        }
        return nickname;
    }

    public String getTelephone() {
        if (TextUtils.isEmpty(telephone)) {
            telephone = PreferenceUtil.getInstance().getString("telephone");
        }
        return telephone;
    }

    /**
     * UserSettings is reset first, then each field is blanked in memory and in preferences. String
     * fields get "", userId gets 0 and gender gets 0.
     */
    public void logout() {
        this.loggedIn = false;
        UserSettings.getInstance().reset();
        setEmail("");
        setPwd("");
        setUserId(0);
        setAvatar("");
        setNickname("");
        setSignature("");
        setStreet("");
        setStreetNum("");
        setTelephone("");
        setGender(0);
    }

    /**
     * A null user is ignored and loggedIn stays unchanged. The id lists are handed to UserSettings
     * as they are. The street and number are set only when virtualAddr exists, and the number
     * becomes text by concatenation, so 12 becomes "12". pwd is not touched.
     */
    public void updateFromUser(User user) {
        if (user != null) {
            loggedIn = true;
            setEmail(user.email);
            setUserId(user.userId);
            setAvatar(user.picUrl);
            setNickname(user.nickName);
            setGender(user.gender);
            setTelephone(user.telephone);
            setSignature(user.signature);

            UserSettings.getInstance().setCollectSongIds(user.hollowSongs);
            UserSettings.getInstance().setFollowIds(user.hollowUsers);
            UserSettings.getInstance().setGroupFollowIds(user.hollowGroups);

            if (user.virtualAddr != null) {
                setStreet(user.virtualAddr.road);
                setStreetNum(user.virtualAddr.num + "");
            }
        }
    }

    public void setEmail(String email) {
        this.email = email;
        PreferenceUtil.getInstance().putString("email", email);
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
        PreferenceUtil.getInstance().putString("pwd", pwd);
    }

    public void setUserId(long userId) {
        this.userId = userId;
        PreferenceUtil.getInstance().putLong("user_id", userId);
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
        PreferenceUtil.getInstance().putString("avatar", avatar);
    }

    public void setSignature(String signature) {
        this.signature = signature;
        PreferenceUtil.getInstance().putString("signature", signature);
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
        PreferenceUtil.getInstance().putString("nickname", nickname);
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
        PreferenceUtil.getInstance().putString("telephone", telephone);
    }

    public void setGender(int gender) {
        this.gender = gender;
        PreferenceUtil.getInstance().putInt("gender", gender);
    }

    public void setStreet(String street) {
        this.street = street;
        PreferenceUtil.getInstance().putString("street", street);
    }

    public void setStreetNum(String streetNum) {
        this.streetNum = streetNum;
        PreferenceUtil.getInstance().putString("streetNum", streetNum);
    }
}
