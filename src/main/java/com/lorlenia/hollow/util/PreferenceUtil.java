/*
 * A process-wide wrapper over the private SharedPreferences file hollow_preference, reached
 * through a lazily built singleton that reads HollowApp.appContext, so that context must be set
 * before the first getInstance call. Writes use apply, which updates memory at once and saves to
 * disk in the background. Lists are stored as one comma-joined string and split again on read.
 */
package com.lorlenia.hollow.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.lorlenia.hollow.HollowApp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PreferenceUtil {
    private SharedPreferences preferences;
    /**
     * volatile together with the double check in getInstance makes other threads see a fully built
     * instance and keeps creation to a single object.
     */
    private static volatile PreferenceUtil instance;

    private PreferenceUtil() {
        preferences = HollowApp.appContext.getSharedPreferences("hollow_preference", Context.MODE_PRIVATE);
    }

    public static PreferenceUtil getInstance() {
        if (instance == null) {
            synchronized (PreferenceUtil.class) {
                if (instance == null) {
                    instance = new PreferenceUtil();
                }
            }
        }
        return instance;
    }

    public String getString(String key) {
        return preferences.getString(key, "");
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public void putLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    // 用逗号分割链到一起
    public void putStringList(String key, List<String> stringList) {
        // A null list is ignored and keeps the old value; an empty list stores an empty string,
        // which getStringList reads back as null.
        if (stringList != null) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < stringList.size(); i++) {
                sb.append(stringList.get(i));
                if (i != stringList.size() - 1) {
                    // Elements must not contain commas: a single element "x,y" reads back as the
                    // two elements "x" and "y".
                    sb.append(",");
                }
            }
            preferences.edit().putString(key, sb.toString()).apply();
        }
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public int getInt(String key) {
        // -1 stands for a missing key, so a stored -1 can't be told apart from no value.
        return preferences.getInt(key, -1);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public void putLongList(String key, List<Long> longList) {
        if (longList == null) {
            // Unlike putStringList, a null list clears the value to an empty string, which reads
            // back as null.
            preferences.edit().putString(key, "").apply();
        } else {
            List<String> strList = new ArrayList<>();
            for (Long value : longList) {
                strList.add(value + "");
            }
            putStringList(key, strList);
        }
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public long getLong(String key) {
        // A missing key reads as 0.
        return preferences.getLong(key, 0);
    }

    // 从逗号分割的字符串中，分割成多个字符串元素
    public List<String> getStringList(String key) {
        String s = preferences.getString(key, "");
        List<String> stringList = null;
        if (!TextUtils.isEmpty(s)) {
            String[] split = s.split(",");
            // Arrays.asList returns a fixed-size list backed by the array, so callers can't add or
            // remove items; null means the key is absent or empty.
            stringList = Arrays.asList(split);
        }
        return stringList;
    }

    public List<Long> getLongList(String key) {
        List<String> stringList = getStringList(key);
        List<Long> longList = null;
        if (stringList != null) {
            longList = new ArrayList<>();
            for (String s : stringList) {
                // Long.valueOf throws NumberFormatException if any stored element is not a number.
                longList.add(Long.valueOf(s));
            }
        }
        return longList;
    }
}
