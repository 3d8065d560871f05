/*
 * Request built from a single URL supplied by the subclass. buildRequest checks that the URL
 * parses as java.net.URL and returns null if it does not; otherwise it builds an OkHttp GET
 * request carrying the request's tag.
 */
package com.lorlenia.hollow.network.request.base;

import java.net.MalformedURLException;
import java.net.URL;

import okhttp3.Request;

public abstract class UrlRequest extends ApiRequest {

    public UrlRequest(Object tag) {
        super(tag);
    }

    protected abstract String getUrl();

    @Override
    public Request buildRequest() {
        // validate the url before building the request
        try {
            URL url = new URL(getUrl());
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return null;
        }

        Request.Builder builder = new Request.Builder()
                .url(getUrl())
                .tag(tag);

        return builder.build();
    }
}
