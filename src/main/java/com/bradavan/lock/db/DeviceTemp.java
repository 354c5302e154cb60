/*
 * Entity for one DEVICE_TEMP row: an autoincrement key, two text fields and a primitive long
 * endtime. Because endtime is primitive it is never null, and it is 0 on an object made by the
 * empty constructor.
 */
package com.bradavan.lock.db;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * A temporary password made on this phone. mac holds "<user_id>--<lock_addr>", endtime is in
 * epoch milliseconds.
 */
@Entity
public class DeviceTemp {

    @Id(autoincrement = true)
    private Long _id;
    private String mac;
    private String psw;
    private long endtime;

    /**
     * Parameter order matches the DeviceTempDao.readEntity column order, 0 to 3.
     */
    public DeviceTemp(Long _id, String mac, String psw, long endtime) {
        this._id = _id;
        this.mac = mac;
        this.psw = psw;
        this.endtime = endtime;
    }

    public DeviceTemp() {
    }

    public Long get_id() {
        return this._id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public String getMac() {
        return this.mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getPsw() {
        return this.psw;
    }

    public void setPsw(String psw) {
        this.psw = psw;
    }

    public long getEndtime() {
        return this.endtime;
    }

    public void setEndtime(long endtime) {
        this.endtime = endtime;
    }
}
