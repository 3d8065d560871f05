/*
 * Contract for request objects: build an OkHttp Request and report a numeric type.
 */
package com.lorlenia.hollow.network.request.base;

import okhttp3.Request;

public interface HttpRequest {

    Request buildRequest();

    public int getRequestType();

}
