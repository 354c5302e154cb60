package com.bradavan.lock.http.httpbean;

/**
 * One alarm record; ctime is in epoch seconds.
 */
public class AlertMessageList {
    private String id;
    private String type;
    private String ctime;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getCtime() {
        return ctime;
    }
}
