/*
 * Entity for one GATEWAY row: an autoincrement key and eight text fields. These have the same
 * names as the first nine fields of Device, without the lock fields. All fields may be null.
 */
package com.bradavan.lock.db;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * A gateway bound to the user.
 */
@Entity
public class Gateway {

    /**
     * Null until the first insert, when GatewayDao writes the new row id here.
     */
    @Id(autoincrement = true)
    private Long _id;
    private String device_id;
    private String image;
    /**
     * Plain text column ID, separate from the numeric _id key and not unique.
     */
    private String id;
    private String mac;
    private String name;
    private String status;
    /**
     * Stored in column SWITCH_X.
     */
    private String switchX;
    private String type;

    /**
     * Parameter order follows the GatewayDao column order, 0 to 8. The String parameters all share
     * one type, so a wrong order compiles and silently puts values in the wrong fields.
     */
    public Gateway(Long _id, String device_id, String image, String id, String mac, String name, String status, String switchX, String type) {
        this._id = _id;
        this.device_id = device_id;
        this.image = image;
        this.id = id;
        this.mac = mac;
        this.name = name;
        this.status = status;
        this.switchX = switchX;
        this.type = type;
    }

    /**
     * Leaves all fields null.
     */
    public Gateway() {
    }

    public Long get_id() {
        return this._id;
    }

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
}
