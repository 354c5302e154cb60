// Stand-in for a WiFi lock gateway: relays lock frames (1001/1801) and handles its own commands 1002-1004.
package com.bradavan.dtcloud.server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class SimGateway {
    static final int MAX_LOCKS = 8;

    final CloudState cloud;
    final String id;
    final String deviceId;
    final String mac;
    String name = "网关";
    String adminUid;
    /** Bound accounts, the admin first. */
    final List<String> users = new ArrayList<>();
    boolean pairing = true;
    private boolean onWifi;
    private boolean powered = true;
    long joinedAt;
    int firmware = 1;
    private long upgradeDoneAt;
    /** Every lock in radio range; the added ones are paired with this gateway. */
    final List<SimLock> locks = new ArrayList<>();

    SimGateway(CloudState cloud, String id, String deviceId, String mac) {
        this.cloud = cloud;
        this.id = id;
        this.deviceId = deviceId;
        this.mac = mac;
    }

    public String getMac() {
        return mac;
    }

    public List<SimLock> getLocks() {
        synchronized (cloud) {
            return new ArrayList<>(locks);
        }
    }

    public boolean online() {
        synchronized (cloud) {
            return onWifi && powered;
        }
    }

    /** Test hook: plug the gateway in or pull the plug. */
    public void setPowered(boolean on) {
        synchronized (cloud) {
            boolean was = online();
            powered = on;
            changed(was);
        }
    }

    /** Test hook: the person presses the pairing button; the gateway leaves the WiFi and waits for set-up. */
    public void pressPairingButton() {
        synchronized (cloud) {
            pairing = true;
            setOnWifi(false);
        }
    }

    void setOnWifi(boolean on) {
        boolean was = online();
        onWifi = on;
        changed(was);
    }

    /** Tells the bound accounts; back online, the added locks report their state too (1805). */
    private void changed(boolean was) {
        if (was == online()) {
            return;
        }
        cloud.stateNotice(this, users);
        if (online()) {
            List<SimLock> added = new ArrayList<>();
            for (SimLock l : locks) {
                if (l.added) {
                    added.add(l);
                }
            }
            pushLockStates(added);
        }
    }

    SimLock lock(String addr) {
        for (SimLock l : locks) {
            if (l.addr.equals(addr)) {
                return l;
            }
        }
        return null;
    }

    void send(String type, byte[] data) {
        if (online()) {
            cloud.frame(this, type, data);
        }
    }

    /** 1805: [N] then per lock [roll, online 0/1, A0..A3]. */
    void pushLockStates(List<SimLock> ls) {
        if (ls.isEmpty()) {
            return;
        }
        byte[] b = new byte[1 + 6 * ls.size()];
        b[0] = (byte) ls.size();
        int roll = cloud.roll();
        for (int i = 0; i < ls.size(); i++) {
            b[1 + 6 * i] = (byte) roll;
            b[2 + 6 * i] = (byte) (ls.get(i).online() ? 1 : 0);
            System.arraycopy(ls.get(i).addrBytes, 0, b, 3 + 6 * i, 4);
        }
        send("1805", b);
    }

    private void status(String type, int st) {
        send(type, new byte[]{(byte) st, (byte) cloud.roll()});
    }

    /** A frame from the account fromUid (type 1001-1004). */
    void receive(String fromUid, String type, byte[] data) {
        String addr = CloudState.hex(data.length >= 4 ? Arrays.copyOf(data, 4) : data);
        SimLock l = lock(addr);
        switch (type) {
            case "1001":
                if (l != null && l.added && data.length >= 7) {
                    l.command(data);
                }
                break;
            case "1002":
                if (l == null) {
                    status("1802", 1);
                } else if (l.added) {
                    status("1802", 3);
                } else if (added() >= MAX_LOCKS) {
                    status("1802", 4);
                } else {
                    l.added = true;
                    l.adminUid = fromUid;
                    status("1802", 0);
                    send("1804", new byte[]{(byte) cloud.roll()});
                    pushLockStates(Collections.singletonList(l));
                }
                break;
            case "1003":
                if (l == null || !l.added) {
                    status("1803", 2);
                } else {
                    l.added = false;
                    l.adminUid = null;
                    status("1803", 0);
                    send("1804", new byte[]{(byte) cloud.roll()});
                }
                break;
            case "1004":
                send("1804", new byte[]{(byte) cloud.roll()});
                break;
            default:
                break;
        }
    }

    private int added() {
        int n = 0;
        for (SimLock l : locks) {
            n += l.added ? 1 : 0;
        }
        return n;
    }

    /** mode 1 check: 1 newer / 2 latest; mode 2 start; mode 3 progress: 3 downloading, 5 done, 6 failed. */
    int firmware(int mode) {
        if (mode == 1) {
            return firmware < CloudState.LATEST_FIRMWARE ? 1 : 2;
        }
        if (!online()) {
            return 6;
        }
        if (mode == 2 && upgradeDoneAt == 0) {
            if (firmware >= CloudState.LATEST_FIRMWARE) {
                return 2;
            }
            upgradeDoneAt = System.currentTimeMillis() + 3000;
            return 3;
        }
        if (upgradeDoneAt > System.currentTimeMillis()) {
            return 3;
        }
        if (upgradeDoneAt != 0) {
            firmware = CloudState.LATEST_FIRMWARE;
            upgradeDoneAt = 0;
        }
        return firmware >= CloudState.LATEST_FIRMWARE ? 5 : 6;
    }
}
