/*
 * Plugs Gson into Retrofit as the response converter. Retrofit asks responseBodyConverter for a
 * converter once per declared return type, the Gson adapter for that type is resolved there, and
 * each body of that type is then parsed through it and closed. Only responses are handled; request
 * bodies keep Converter.Factory's default.
 */
package com.bradavan.lock.exception;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Reads response bodies with Gson into the declared type. Bodies with a non-success errcode are
 * returned like any other; callers check errcode themselves.
 */
public class CustomGsonConverterFactory extends Converter.Factory {
    private final Gson gson;

    private CustomGsonConverterFactory(Gson gson) {
        this.gson = gson;
    }

    public static CustomGsonConverterFactory create(Gson gson) {
        return new CustomGsonConverterFactory(gson);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // Resolved outside convert, so every body of this type reuses one adapter; TypeToken keeps
        // generics such as ResponseData<List<MessageBean>>.
        final TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new Converter<ResponseBody, Object>() {
            @Override
            public Object convert(ResponseBody value) throws IOException {
                try {
                    return adapter.read(gson.newJsonReader(value.charStream()));
                } finally {
                    // In finally so the body is released even when the JSON is malformed and read
                    // throws.
                    value.close();
                }
            }
        };
    }
}
