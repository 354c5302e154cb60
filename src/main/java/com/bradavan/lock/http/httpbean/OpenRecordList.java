/*
 * Holds one door-open entry as parsed from JSON; with no setters, values come only from
 * deserialization, and fields absent from the reply stay null.
 */
package com.bradavan.lock.http.httpbean;

/**
 * One door-open record; open_time is in epoch seconds.
 */
public class OpenRecordList {
    private String id;
    private String nickname;
    private String open_type;
    private String open_time;

    public String getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getOpen_type() {
        return open_type;
    }

    public String getOpen_time() {
        return open_time;
    }
}
