// Stand-in for a smart door lock in a gateway's range: answers lock frames from its state and records what happens at its door.
package com.bradavan.dtcloud.server;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Frames: in A0..A3 L 00 C params; out A0..A3 L 00 R values, plus a rolling byte the app
 * ignores. Open types and alert types use the app's Constant keys.
 */
public class SimLock {
    static final long RELOCK_MS = 5000;
    static final long ENROL_MS = 60000;
    static final int LOW_BATTERY = 20;
    private static final Map<String, String> ALERTS = new HashMap<>();

    static {
        ALERTS.put("1", "防撬报警");
        ALERTS.put("2", "试错报警");
        ALERTS.put("3", "低电量报警");
        ALERTS.put("4", "胁迫报警");
    }

    final SimGateway gw;
    private final CloudState cloud;
    final String addr;
    final byte[] addrBytes;
    final String id;
    String name;
    boolean added;
    String adminUid;
    private int battery = 80;
    private boolean locked = true;
    private long clockOffset;
    private boolean adminEnrolled;
    private String adminNo;
    private int wrongTries;
    private String enrolling;
    private long enrolUntil;
    private int nextUserNo = 1;
    private int unlockCount;
    final List<LockUser> users = new ArrayList<>();
    private String tempPwd;
    private long tempFrom;
    private long tempUntil;
    final List<TempUser> temps = new ArrayList<>();
    final List<OpenRecord> opens = new ArrayList<>();
    final List<Alert> alerts = new ArrayList<>();

    /** type "1" password, "2" fingerprint, "4" card; code is the password digits or the finger/card id. */
    static class LockUser {
        String id;
        String user_no;
        String nickname = "";
        transient String type;
        transient String code;
    }

    static class TempUser {
        String password;
        long expire;
    }

    static class OpenRecord {
        String id;
        String nickname;
        String open_type;
        long open_time;
    }

    static class Alert {
        String id;
        String type;
        long ctime;
    }

    SimLock(SimGateway gw, String addr) {
        this.gw = gw;
        this.cloud = gw.cloud;
        this.addr = addr;
        this.addrBytes = CloudState.bytes(addr);
        this.id = cloud.id();
        this.name = "门锁" + addr.substring(4);
    }

    public String getAddr() {
        return addr;
    }

    public boolean isAdded() {
        synchronized (cloud) {
            return added;
        }
    }

    public boolean isLocked() {
        synchronized (cloud) {
            return locked;
        }
    }

    public int getBattery() {
        synchronized (cloud) {
            return battery;
        }
    }

    boolean online() {
        return gw.online() && battery > 0;
    }

    /** The lock's own clock (set by command 0x14), in ms. */
    long now() {
        return System.currentTimeMillis() + clockOffset;
    }

    private void reply(int r, int... v) {
        byte[] b = new byte[8 + v.length];
        System.arraycopy(addrBytes, 0, b, 0, 4);
        b[4] = (byte) (2 + v.length);
        b[6] = (byte) r;
        for (int i = 0; i < v.length; i++) {
            b[7 + i] = (byte) v[i];
        }
        b[b.length - 1] = (byte) cloud.roll();
        if (added) {
            gw.send("1801", b);
        }
    }

    /** A 1001 frame for this lock, relayed by the gateway (from the app or from the cloud). */
    void command(byte[] f) {
        if (battery <= 0) {
            return;
        }
        int c = f[6] & 0xFF;
        switch (c) {
            case 0x16:
                reply(0x96, battery);
                break;
            case 0x17:
                reply(0x97, locked ? 0x80 : 0x00);
                break;
            case 0x18:
                if (f.length > 7 && f[7] == 0x02) {
                    locked = true;
                    reply(0x98, 0x00);
                } else if (battery < 5) {
                    reply(0x98, 0x01);
                } else {
                    reply(0x98, 0x00);
                    if (locked) {
                        unlock("4", "");
                    }
                }
                break;
            case 0x14:
                Long t = f.length >= 13 ? time(f, 7, 6, "yyMMddHHmmss") : null;
                if (t != null) {
                    clockOffset = t - System.currentTimeMillis();
                }
                reply(0x94, t != null ? 0x00 : 0x01);
                break;
            case 0x19:
                addPassword(f);
                break;
            case 0x1A:
            case 0x1B:
                if (adminEnrolled) {
                    enrolling = c == 0x1A ? "2" : "4";
                    enrolUntil = System.currentTimeMillis() + ENROL_MS;
                }
                reply(c | 0x80, adminEnrolled ? 0x00 : 0x01);
                break;
            case 0x1C:
                deleteUser(f);
                break;
            default:
                reply(c | 0x80, 0x01);
                break;
        }
    }

    /** 0x19: [7] user type (02 normal, 03 temporary) [8..9] user no [10..15] digits padded with F; temporary adds F1 00, from and until (yyMMddHHmm). */
    private void addPassword(byte[] f) {
        if (!adminEnrolled) {
            reply(0x99, 0x01);
            return;
        }
        String code = f.length >= 16 ? digits(f, 10, 6) : null;
        if (code != null && f[7] == 0x03) {
            Long from = f.length >= 28 ? time(f, 18, 5, "yyMMddHHmm") : null;
            Long until = f.length >= 28 ? time(f, 23, 5, "yyMMddHHmm") : null;
            if (from == null || until == null) {
                reply(0x99, 0x02);
                return;
            }
            reply(0x99, 0x00);
            if (tempPwd != null) {
                tempPwd = null;
                reply(0x5F, 0x04, 0x03, 0x00, 0x01, 0x00);
            }
            tempPwd = code;
            tempFrom = from;
            tempUntil = until + 59999;
            reply(0x5F, 0x03, 0x03, 0x00, 0x01, 0x00);
        } else if (code == null || find("1", code) != null) {
            reply(0x99, code == null ? 0x02 : 0x03);
        } else {
            addUser("1", code, "");
            reply(0x99, 0x00);
        }
    }

    /** 0x1C: [7] user type (02 normal, 03 temporary) [8..9] user no. */
    private void deleteUser(byte[] f) {
        if (f.length < 10) {
            reply(0x9C, 0x02);
            return;
        }
        int no = ((f[8] & 0xFF) << 8) | (f[9] & 0xFF);
        if (f[7] == 0x03) {
            boolean had = tempPwd != null;
            tempPwd = null;
            reply(0x9C, had ? 0x00 : 0x01);
            return;
        }
        LockUser u = null;
        for (LockUser x : users) {
            if (Integer.parseInt(x.user_no) == no) {
                u = x;
            }
        }
        if (u == null) {
            reply(0x9C, 0x01);
            return;
        }
        users.remove(u);
        if (u.user_no.equals(adminNo)) {
            adminEnrolled = false;
            adminNo = null;
        }
        reply(0x9C, 0x00);
        reply(0x5F, 0x04, 0x02, f[8] & 0xFF, f[9] & 0xFF, 0x00);
    }

    /** The temporary password the cloud asked for, if the lock took it. */
    boolean holdsTempPassword(String pwd) {
        return pwd != null && pwd.equals(tempPwd);
    }

    private LockUser addUser(String type, String code, String nickname) {
        LockUser u = new LockUser();
        u.id = cloud.id();
        u.user_no = String.valueOf(nextUserNo++);
        u.type = type;
        u.code = code;
        u.nickname = nickname;
        users.add(u);
        return u;
    }

    LockUser find(String type, String code) {
        for (LockUser u : users) {
            if (u.type.equals(type) && u.code.equals(code)) {
                return u;
            }
        }
        return null;
    }

    private void unlock(String openType, String nickname) {
        locked = false;
        OpenRecord r = new OpenRecord();
        r.id = cloud.id();
        r.nickname = nickname;
        r.open_type = openType;
        r.open_time = now() / 1000;
        opens.add(0, r);
        if (added) {
            cloud.message(gw, "门锁「" + name + "」已开门");
        }
        final int n = ++unlockCount;
        cloud.timer.schedule(() -> {
            synchronized (cloud) {
                if (n == unlockCount && !locked) {
                    locked = true;
                    reply(0x61, 0x08);
                }
            }
        }, RELOCK_MS, TimeUnit.MILLISECONDS);
    }

    private void alarm(String type) {
        Alert al = new Alert();
        al.id = cloud.id();
        al.type = type;
        al.ctime = now() / 1000;
        alerts.add(0, al);
        if (added) {
            cloud.message(gw, "门锁「" + name + "」发生" + ALERTS.get(type) + "，请迅速查看");
        }
    }

    private void openAtDoor(String openType, String nickname) {
        wrongTries = 0;
        unlock(openType, nickname);
        reply(0x60, Integer.parseInt(openType));
    }

    private void wrongTry() {
        if (++wrongTries >= 3) {
            wrongTries = 0;
            alarm("2");
        }
    }

    // ---- a person at the door (test hooks) ----

    /** Someone types a code on the keypad: a user's password, the valid temporary password, or a wrong one. */
    public void enterCode(String code) {
        synchronized (cloud) {
            if (battery <= 0) {
                return;
            }
            LockUser u = find("1", code);
            long t = now();
            if (u != null) {
                openAtDoor("1", u.nickname);
            } else if (code.equals(tempPwd) && t >= tempFrom && t <= tempUntil) {
                openAtDoor("5", "");
            } else {
                wrongTry();
            }
        }
    }

    /** Someone puts a finger on the reader (enrolled if an enrolment was authorised in the last minute). */
    public void touchFingerprint(String fingerId) {
        credential("2", "2", fingerId);
    }

    /** Someone holds a card to the reader (enrolled if an enrolment was authorised in the last minute). */
    public void presentCard(String cardId) {
        credential("4", "3", cardId);
    }

    private void credential(String userType, String openType, String id) {
        synchronized (cloud) {
            if (battery <= 0) {
                return;
            }
            if (userType.equals(enrolling) && System.currentTimeMillis() < enrolUntil) {
                enrolling = null;
                addUser(userType, id, "");
                return;
            }
            LockUser u = find(userType, id);
            if (u != null) {
                openAtDoor(openType, u.nickname);
            } else {
                wrongTry();
            }
        }
    }

    /** Someone sets the admin password at the lock (the lock then accepts authorisations). */
    public void enrollAdmin(String code) {
        synchronized (cloud) {
            LockUser u = find("1", code);
            adminNo = (u != null ? u : addUser("1", code, "管理员")).user_no;
            adminEnrolled = true;
        }
    }

    /** Someone tries to force the lock open. */
    public void tamper() {
        synchronized (cloud) {
            alarm("1");
        }
    }

    /** The battery runs down (or is replaced): low battery raises an alarm, an empty one takes the lock offline. */
    public void setBattery(int pct) {
        synchronized (cloud) {
            boolean was = online();
            int old = battery;
            battery = Math.max(0, Math.min(100, pct));
            if (old > LOW_BATTERY && battery <= LOW_BATTERY && battery > 0) {
                alarm("3");
            }
            if (was != online() && added) {
                gw.pushLockStates(Collections.singletonList(this));
            }
        }
    }

    // ---- frame fields ----

    /** Hex digits of n bytes from off, cut at the first F; null unless 6 to 12 decimal digits. */
    private static String digits(byte[] f, int off, int n) {
        String s = CloudState.hex(Arrays.copyOfRange(f, off, off + n));
        int cut = s.indexOf('F');
        s = cut < 0 ? s : s.substring(0, cut);
        return s.matches("[0-9]{6,12}") ? s : null;
    }

    /** BCD time of n bytes from off in the lock's time zone; null when not a valid time. */
    private static Long time(byte[] f, int off, int n, String pattern) {
        String s = CloudState.hex(Arrays.copyOfRange(f, off, off + n));
        SimpleDateFormat fmt = new SimpleDateFormat(pattern, Locale.US);
        fmt.setLenient(false);
        try {
            return s.matches("[0-9]+") ? fmt.parse(s).getTime() : null;
        } catch (ParseException e) {
            return null;
        }
    }
}
