/*
 * Checks DBManager lookups. Locks are found by gateway mac or by lock address, and temporary rows
 * are scoped to the user_id held in SPUtils at the time each row is inserted or queried.
 */
package com.bradavan.lock.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.bradavan.lock.AppTest;
import com.bradavan.lock.utils.SPUtils;

import java.util.Arrays;

import org.junit.Test;

public class DBManagerTest extends AppTest {

    private static Device lock(String gatewayMac, String addr) {
        Device d = new Device();
        d.setMac(gatewayMac);
        d.setLock_addr(addr);
        return d;
    }

    private static void temp(String gatewayMac, String psw) {
        DeviceTemp t = new DeviceTemp();
        t.setMac(gatewayMac);
        t.setPsw(psw);
        DBManager.getInstance().insertDeviceTemp(t, false);
    }

    @Test
    public void locksByGatewayAndAddressTemporaryRowsByUserAndGateway() {
        DBManager db = DBManager.getInstance();
        db.initDB("10001");
        // Three locks, two of them under gateway AA.
        db.insertDeviceList(Arrays.asList(lock("AA", "01020301"), lock("AA", "01020302"), lock("BB", "01020303")), false);
        assertEquals(2, db.queryDeviceListByMac("AA").size());
        assertEquals("BB", db.queryDeviceByMac("BB").getMac());
        assertEquals("AA", db.queryDeviceByLockMac("01020302").getMac());
        // A gateway mac passed as a lock address finds nothing, so the two lookups match different
        // columns.
        assertNull(db.queryDeviceByLockMac("AA"));

        // Each temporary row takes its user from the stored user_id when inserted: 222222 belongs
        // to 10002, and the other three rows belong to 10001.
        SPUtils.getInstance().put("user_id", "10002");
        temp("AA", "222222");
        SPUtils.getInstance().put("user_id", "10001");
        temp("AA", "111111");
        temp("AA", "111112");
        temp("BB", "333333");
        db.deleteAllUserDeviceTemp("AA");
        assertNull(db.queryDeviceTempByMac("AA"));
        assertEquals("333333", db.queryDeviceTempByMac("BB").getPsw());
        SPUtils.getInstance().put("user_id", "10002");
        assertEquals("222222", db.queryDeviceTempByMac("AA").getPsw());
    }
}
