package com.lorlenia.hollow.network;

import java.io.IOException;

import com.lorlenia.hollow.util.DesCipher;

import okhttp3.s;
import okhttp3.z;

/**
 * A fresh token is generated for every intercepted request and is never cached here.
 */
public class AuthInterceptor implements s {
    @Override
    public z intercept(s.a_2 chain) throws IOException {
        return chain.a(chain.a().f().b("authorization", "Basic " + DesCipher.generateToken()).a());
    }
}
