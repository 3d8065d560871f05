/*
 * Reads the channel from the app's manifest meta-data on every call, with no caching. Whatever
 * type of value sits under CHANNEL is turned into text with String.valueOf.
 */
package com.lorlenia.hollow.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * The distribution channel the build was made for: the manifest's CHANNEL meta-data, "official"
 * when it names none.
 */
public class ChannelUtils {

    public static String getChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // A missing bundle, a missing key and a failed lookup all end in the same default
            // below.
            if (info.metaData != null && info.metaData.get("CHANNEL") != null) {
                return String.valueOf(info.metaData.get("CHANNEL"));
            }
        } catch (PackageManager.NameNotFoundException e) {
            Logger.error("ChannelUtils", e.toString());
        }
        return "official";
    }
}
