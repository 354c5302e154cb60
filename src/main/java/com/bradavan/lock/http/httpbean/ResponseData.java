/*
 * Generic reply wrapper whose data type T comes from the declared return type; errcode is kept as
 * text, so callers compare it as a string.
 */
package com.bradavan.lock.http.httpbean;

/**
 * The envelope of every API reply: {"errcode", "errmsg", "data", "admin_uid"}.
 */
public class ResponseData<T> {
    private String errcode;
    private String errmsg;
    private T data;
    private String admin_uid;

    public String getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public T getData() {
        return data;
    }

    public String getAdmin_uid() {
        return admin_uid;
    }

    @Override
    public String toString() {
        // data prints through its own toString, so beans without one show as class name and hash.
        return "ResponseData{errcode='" + errcode + "', errmsg='" + errmsg + "', data=" + data
                + ", admin_uid='" + admin_uid + "'}";
    }
}
