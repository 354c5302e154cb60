package com.bradavan.lock.http.httpbean;

/**
 * Reply of check_isbind (not wrapped in ResponseData). isbind: 0 unbound, 1 bound.
 */
public class IsBindResult {
    private int errcode;
    private String errmsg;
    private int isbind;

    public int getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public int getIsbind() {
        return isbind;
    }
}
