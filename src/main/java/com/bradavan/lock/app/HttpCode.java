package com.bradavan.lock.app;

/**
 * The server's errcode values.
 */
public enum HttpCode {
    SUCCESS("0"),
    /** The account logged in on another phone. */
    LOGIN_ELSEWHERE("400006"),
    /** No data. */
    NO_DATA("400011"),
    /** Any other code. */
    UNKNOWN(null);

    private final String code;

    HttpCode(String code) {
        this.code = code;
    }

    public static HttpCode getCode(String errcode) {
        for (HttpCode httpCode : values()) {
            if (httpCode.code != null && httpCode.code.equals(errcode)) {
                return httpCode;
            }
        }
        return UNKNOWN;
    }
}
