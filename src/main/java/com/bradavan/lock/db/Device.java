/*
 * Plain entity for one row of the DEVICE table: thirteen fields with matching getters and setters.
 * DeviceDao fills it from a cursor and reads it back when binding inserts and updates. Every field
 * may be null, including the key before the first insert.
 */
package com.bradavan.lock.db;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * A lock as listed by the cloud. id is the lock admin's uid, mac the gateway MAC, lockid the
 * cloud record id.
 */
@Entity
public class Device {

    /**
     * Local row key, null until the row is inserted; DeviceDao then stores the SQLite row id here.
     * A Device with a non-null _id counts as already stored for hasKey.
     */
    @Id(autoincrement = true)
    private Long _id;
    private String device_id;
    private String image;
    /**
     * Not the primary key: the table column "ID" has no uniqueness constraint, so two rows may
     * share the same value.
     */
    private String id;
    private String mac;
    private String name;
    private String status;
    /**
     * Stored in the SWITCH_X column.
     */
    private String switchX;
    private String type;
    private String lockid;
    private String lock_addr;
    private String lock_name;
    private String add_type;

    /**
     * Argument order matches the column order used by DeviceDao.readEntity, indexes 0 to 12.
     * Swapping two String parameters would still compile but put values in the wrong fields.
     */
    public Device(Long _id, String device_id, String image, String id, String mac, String name, String status, String switchX, String type, String lockid, String lock_addr, String lock_name, String add_type) {
        this._id = _id;
        this.device_id = device_id;
        this.image = image;
        this.id = id;
        this.mac = mac;
        this.name = name;
        this.status = status;
        this.switchX = switchX;
        this.type = type;
        this.lockid = lockid;
        this.lock_addr = lock_addr;
        this.lock_name = lock_name;
        this.add_type = add_type;
    }

    /**
     * Leaves every field null.
     */
    public Device() {
    }

    public Long get_id() {
        return this._id;
    }

    /**
     * Setting a non-null key on a new object makes the DAO treat it as an existing row.
     */
    public void set_id(Long _id) {
        this._id = _id;
    }

    public String getDevice_id() {
        return this.device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public String getImage() {
        return this.image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMac() {
        return this.mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStatus() {
        return this.status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getSwitchX() {
        return this.switchX;
    }

    public void setSwitchX(String switchX) {
        this.switchX = switchX;
    }

    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getLockid() {
        return this.lockid;
    }

    public void setLockid(String lockid) {
        this.lockid = lockid;
    }

    public String getLock_addr() {
        return this.lock_addr;
    }

    public void setLock_addr(String lock_addr) {
        this.lock_addr = lock_addr;
    }

    public String getLock_name() {
        return this.lock_name;
    }

    public void setLock_name(String lock_name) {
        this.lock_name = lock_name;
    }

    public String getAdd_type() {
        return this.add_type;
    }

    public void setAdd_type(String add_type) {
        this.add_type = add_type;
    }
}
