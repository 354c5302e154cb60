package com.bradavan.lock.http.httpbean;

/**
 * A user stored in a lock. name is not sent by the server; the client sets it as a label.
 */
public class DeviceUser {
    private String id;
    private String user_no;
    private String nickname;
    private String name;

    public String getId() {
        return id;
    }

    public String getUser_no() {
        return user_no;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
