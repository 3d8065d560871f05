/*
 * Base for API calls that turns an OkHttp response into a Result with Gson. parseResponse reads
 * the whole body as a string, logs it with the request type and strips an empty "data" member. It
 * then deserializes the text into getResultType(), or into Result itself when a subclass returns
 * null. Subclasses still supply buildRequest and getRequestType from HttpRequest.
 */
package com.lorlenia.hollow.network.request.base;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.lorlenia.hollow.model.response.Result;
import com.lorlenia.hollow.util.Logger;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ApiRequest implements HttpRequest {
    /**
     * One Gson instance per request object, reused for every parse.
     */
    private final Gson gson = new Gson();

    protected Object tag;

    public ApiRequest(Object tag) {
        this.tag = tag;
    }

    public abstract Type getResultType();

    /**
     * Returns null on IOException and whenever response.isSuccessful() is false. A body that is not valid
     * JSON is only logged here, and the unchanged text still goes to Gson.
     */
    public Result parseResponse(Response response) {
        Result result;
        if (response.isSuccessful()) {
            try {
                ResponseBody responseBody = response.body();
                // string() reads the whole body at once and consumes it, so the body is read only
                // this one time; the close below then releases it.
                String body = responseBody.string();
                Logger.debugClass(ApiRequest.class, "back--->type = " + getRequestType() + ",body = " + body);
                responseBody.close();
                try {
                    JSONObject json = new JSONObject(body);
                    // drop an empty "data" field so it is not parsed into the result type
                    if (json.isNull("data") || json.has("data")) {
                        // Only a data value whose text form is empty, such as "data": "", is
                        // removed; an empty object prints as "{}" and stays.
                        if (TextUtils.isEmpty(json.optString("data"))) {
                            json.remove("data");
                            body = json.toString();
                            Logger.infoClass(ApiRequest.class, "remove empty data");
                        }
                    }
                } catch (JSONException e) {
                    // On unparsable text the cleanup is skipped; if Gson then rejects the text as
                    // well, the outer catch yields null.
                    e.printStackTrace();
                }
                Type rsltType = getResultType();
                // The anonymous TypeToken gives the Result class as a Type, which is the default
                // when a subclass declares no result type.
                if (rsltType == null) rsltType = new TypeToken<com.lorlenia.hollow.model.response.Result>() {
                }.getType();
                result = (com.lorlenia.hollow.model.response.Result) gson.fromJson(body, rsltType);
            } catch (IOException | JsonParseException e) {
                e.printStackTrace();
                result = null;
            }
        } else {
            Logger.errorClass(ApiRequest.class, "back--->type = " + getRequestType() + ", fail code = " + response.code());
            result = null;
        }
        return result;
    }
}
