/*
 * Retrofit converter factory that sends every response body to GsonResponseConverter. It does not
 * override requestBodyConverter, so Retrofit must find request body converters in another factory.
 */
package com.lorlenia.hollow.network;

import retrofit2.Converter;
import retrofit2.Retrofit;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

public class GsonConverterFactory extends Converter.Factory {

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        return new GsonResponseConverter<>(type);
    }
}
