/*
 * Reads a response body as text and drops a top-level data field whose string form is empty or
 * "[]". Gson then parses the rest into the requested type.
 */
package com.lorlenia.hollow.network;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Converter;

import org.json.JSONException;
import org.json.JSONObject;

import com.lorlenia.hollow.util.Logger;

public class GsonResponseConverter<T> implements Converter<ResponseBody, T> {
    Gson gson = new Gson();
    private Type type;

    public GsonResponseConverter(Type type) {
        this.type = type;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        // string() reads the whole body into memory once; the body cannot be read again after
        // this.
        String result = value.string();
        try {
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.isNull("data") || jsonObject.has("data")) {
                //判空处理
                String data = jsonObject.optString("data");
                // Example: {"ret":1,"data":[]} becomes {"ret":1} before parsing, so Gson leaves
                // the data field at its default instead of mapping an empty array onto it.
                if (TextUtils.isEmpty(data) || data.equals("[]")) {
                    jsonObject.remove("data");
                    result = jsonObject.toString();
                    Logger.httpError("MyConverter", "remove empty data");
                }
            }
        } catch (JSONException e) {
            // If the text is not a JSON object, the exception is printed and the unchanged text
            // still goes to Gson below.
            e.printStackTrace();
        }
        Logger.httpDebug("MyConverter", "result = " + result);
        T returnVallue = gson.fromJson(result, type);
        value.close();
        return returnVallue;
    }
}
