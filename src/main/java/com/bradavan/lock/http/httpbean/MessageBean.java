package com.bradavan.lock.http.httpbean;

/**
 * One message; ctime is in epoch seconds.
 */
public class MessageBean {
    private String id;
    private String content;
    private String ctime;

    public String getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public String getCtime() {
        return ctime;
    }
}
