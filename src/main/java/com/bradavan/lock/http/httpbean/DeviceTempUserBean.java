package com.bradavan.lock.http.httpbean;

/**
 * A temporary password of a lock; expire is in epoch seconds.
 */
public class DeviceTempUserBean {
    private String password;
    private String expire;

    public String getPassword() {
        return password;
    }

    public String getExpire() {
        return expire;
    }
}
