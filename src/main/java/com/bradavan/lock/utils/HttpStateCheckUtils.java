/*
 * Tells whether a response code maps to HttpCode.SUCCESS, whether it is given as a raw string or
 * inside a ResponseData.
 */
package com.bradavan.lock.utils;

import com.bradavan.lock.app.HttpCode;
import com.bradavan.lock.http.httpbean.ResponseData;

public class HttpStateCheckUtils {
    public static boolean isSuccess(String code) {
        if (HttpCode.getCode(code) == HttpCode.SUCCESS) {
            return true;
        }
        return false;
    }

    /**
     * A null ResponseData counts as failure.
     */
    public static boolean isSuccess(ResponseData code) {
        if (code != null && HttpCode.getCode(code.getErrcode()) == HttpCode.SUCCESS) {
            return true;
        }
        return false;
    }
}
