package com.lorlenia.hollow.network.request.base;

import okhttp3.x;

/**
 * Contract for requests. getRequestType gives the number that ApiRequest writes into its log
 * lines.
 */
public interface HttpRequest {

    x buildRequest();

    public int getRequestType();

}
