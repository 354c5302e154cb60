/*
 * Holds one LAN device record as seven plain String fields with getters and setters and no checks,
 * so every value, including online, stays text exactly as it was set.
 */
package com.bradavan.lock.http.httpbean;

public class LanDeviceBean {
    /**
     * Every field starts null until its setter runs, and each getter returns whatever was last
     * set.
     */
    private String id;
    private String lock_addr;
    private String name;
    private String device_mac;
    private String add_type;
    private String admin_uid;
    private String online;

    public String getAdmin_uid() {
        return admin_uid;
    }

    public void setAdmin_uid(String admin_uid) {
        this.admin_uid = admin_uid;
    }

    public String getOnline() {
        return online;
    }

    public void setOnline(String online) {
        this.online = online;
    }

    public String getDevice_mac() {
        return device_mac;
    }

    public void setDevice_mac(String device_mac) {
        this.device_mac = device_mac;
    }

    public String getAdd_type() {
        return add_type;
    }

    public void setAdd_type(String add_type) {
        this.add_type = add_type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLock_addr() {
        return lock_addr;
    }

    public void setLock_addr(String lock_addr) {
        this.lock_addr = lock_addr;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Prints five of the seven fields; admin_uid and online are left out, so they never appear in
     * text built from this method.
     */
    @Override
    public String toString() {
        return "LanDeviceBean{" +
                "id='" + id + '\'' +
                ", lock_addr='" + lock_addr + '\'' +
                ", name='" + name + '\'' +
                ", device_mac='" + device_mac + '\'' +
                ", add_type='" + add_type + '\'' +
                '}';
    }
}
