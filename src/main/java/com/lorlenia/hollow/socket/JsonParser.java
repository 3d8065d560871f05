/*
 * Turns JSON text into objects with one shared Gson instance, using a reflective Type supplied by
 * the caller; parseResult and parseData are thin layers over parseObject.
 */
package com.lorlenia.hollow.socket;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorlenia.hollow.model.response.Result;

import java.lang.reflect.Type;

public class JsonParser {

    private static Gson gson = new Gson();

    public static Result parseResult(Type type, String json) {
        return (Result) parseObject(type, json);
    }

    public static Object parseData(Type type, String json) {
        Result result = parseResult(type, json);
        if (result != null) {
            return result.data;
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    public static <T> T parseObject(Type type, String json) {
        try {
            // A null type falls back to String, so the JSON text itself is parsed as a string.
            if (type == null) {
                type = new TypeToken<String>(){}.getType();
            }
            Object object = null;
            // Null or empty input returns null without calling Gson, and any parse exception is
            // printed and also yields null.
            if (TextUtils.isEmpty(json)) {
                return (T) object;
            }
            return gson.fromJson(json, type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
