package com.lorlenia.hollow.network;

import a.m;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.aa;

/**
 * Every response type, whatever its annotations, is parsed by GsonResponseConverter.
 */
public class GsonConverterFactory extends a.e.a_2 {

    @Override
    public a.e<aa, ?> a(Type type, Annotation[] annotations, m retrofit) {
        return new GsonResponseConverter<>(type);
    }
}
