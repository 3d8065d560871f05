/*
 * Adds a Basic authorization header built from DesCipher.generateToken to every outgoing request,
 * replacing any header of that name, then sends it on.
 */
package com.lorlenia.hollow.network;

import java.io.IOException;

import com.lorlenia.hollow.util.DesCipher;

import okhttp3.Interceptor;
import okhttp3.Response;

public class AuthInterceptor implements Interceptor {
    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        return chain.proceed(chain.request().newBuilder().header("authorization", "Basic " + DesCipher.generateToken()).build());
    }
}
