package com.bradavan.lock.http.httpbean;

/**
 * An account bound to a gateway. adminId is not sent per entry; the client copies the reply's
 * admin_uid into it.
 */
public class GetUserAccoutList {
    private String uid;
    private String username;
    private int number;
    private String adminId;

    public String getUid() {
        return uid;
    }

    public String getUsername() {
        return username;
    }

    public int getNumber() {
        return number;
    }

    public String getAdminId() {
        return adminId;
    }

    public void setAdminId(String adminId) {
        this.adminId = adminId;
    }
}
