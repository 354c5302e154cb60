// Stand-in for the vendor cloud's state: accounts, SMS codes, gateways with their locks, messages, the event queues the SDK polls, and the home WiFi ("the air") gateways join during set-up.
package com.bradavan.dtcloud.server;

import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

/**
 * One state for the HTTP API, the SDK paths and the simulated devices. Every method runs under
 * this object's monitor (the server, the relock timer and the test hooks all take it).
 */
public class CloudState {
    /** The home WiFi network of the simulated world (system properties cloud.wifi.ssid / cloud.wifi.password). */
    public static final String WIFI_SSID = System.getProperty("cloud.wifi.ssid", "HomeWiFi");
    public static final String WIFI_PASSWORD = System.getProperty("cloud.wifi.password", "home12345");
    static final int LATEST_FIRMWARE = 2;
    private static final long CODE_TTL_MS = 10 * 60 * 1000L;
    private static final long ANNOUNCE_MS = 60 * 1000L;
    private static final int PAGE_SIZE = 10;

    private static final CloudState INSTANCE = new CloudState();

    final SecureRandom random = new SecureRandom();
    final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "cloud-timer");
        t.setDaemon(true);
        return t;
    });
    private int nextId;
    private int roll;
    /** Counts log-ins and resets: a waiting poll returns when it changes (the phone now polls for someone else). */
    private int logins;
    final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, String[]> codes = new HashMap<>();
    private final Map<String, String> smsInbox = new HashMap<>();
    final Map<String, SimGateway> gateways = new LinkedHashMap<>();
    final List<Message> messages = new ArrayList<>();
    final List<String> feedback = new ArrayList<>();

    static class User {
        String uid;
        String phone = "";
        String pwd;
        String openid;
        String token;
        String pushToken;
        long tokenTime;
        String nickname = "";
        String sex = "";
        String birth = "";
        String height = "";
        String weight = "";
        String image = "";
        byte[] avatar;
        final List<Map<String, Object>> events = new ArrayList<>();

        String name() {
            return phone.isEmpty() ? nickname : phone;
        }
    }

    static class Message {
        String id;
        String content;
        long ctime;
        transient String uid;
    }

    /** A business refusal: becomes {errcode, errmsg}. */
    static class Refused extends RuntimeException {
        final String code;

        Refused(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    static Refused refuse(String msg) {
        return new Refused("400001", msg);
    }

    private CloudState() {
        reset();
    }

    public static CloudState get() {
        return INSTANCE;
    }

    /** Test hook: forget everything (a waiting poll ends); the world then holds one factory-fresh gateway in pairing mode. */
    public synchronized void reset() {
        logins++;
        notifyAll();
        users.clear();
        codes.clear();
        smsInbox.clear();
        gateways.clear();
        messages.clear();
        feedback.clear();
        unboxGateway();
    }

    synchronized String id() {
        return String.valueOf(++nextId);
    }

    /** The rolling byte that keeps consecutive frames different (the app drops a repeated payload). */
    synchronized int roll() {
        roll = (roll + 1) & 0xFF;
        return roll;
    }

    static long nowSec() {
        return System.currentTimeMillis() / 1000;
    }

    // ---- accounts and SMS ----

    synchronized void sendCode(String purpose, String phone) {
        String code = String.format(Locale.US, "%06d", random.nextInt(1000000));
        codes.put(purpose + ":" + phone, new String[]{code, String.valueOf(System.currentTimeMillis())});
        smsInbox.put(phone, code);
        System.out.println("SMS to " + phone + ": " + code);
    }

    /** Test hook: the last code texted to this phone (as the log line shows it), or null. */
    public synchronized String smsInbox(String phone) {
        return smsInbox.get(phone);
    }

    /** Test hook: the feedback received, as "uid: content", oldest first. */
    public synchronized List<String> feedback() {
        return new ArrayList<>(feedback);
    }

    /** Consumes the code when it is the last one sent for this purpose and still fresh. */
    synchronized void checkCode(String purpose, String phone, String code) {
        String[] c = codes.get(purpose + ":" + phone);
        if (c == null || !c[0].equals(code)) {
            throw refuse("验证码错误");
        }
        codes.remove(purpose + ":" + phone);
        if (System.currentTimeMillis() - Long.parseLong(c[1]) > CODE_TTL_MS) {
            throw refuse("验证码已过期");
        }
    }

    synchronized User byPhone(String phone) {
        for (User u : users.values()) {
            if (u.phone.equals(phone)) {
                return u;
            }
        }
        return null;
    }

    synchronized User newUser(String phone, String pwd, String openid) {
        User u = new User();
        u.uid = String.valueOf(10000 + users.size() + 1);
        u.phone = phone == null ? "" : phone;
        u.pwd = pwd;
        u.openid = openid;
        users.put(u.uid, u);
        return u;
    }

    /** Test hook: the push registration id the app uploaded for this phone's account, or null. */
    public synchronized String pushToken(String phone) {
        return byPhone(phone).pushToken;
    }

    /** Test hook: a log-in on another phone; the token the app holds is refused from now on. */
    public synchronized String loginElsewhere(String phone) {
        return login(byPhone(phone)).token;
    }

    /** A new token replaces the old one (whose waiting poll returns 400006). */
    synchronized User login(User u) {
        byte[] t = new byte[16];
        random.nextBytes(t);
        u.token = hex(t).toLowerCase(Locale.US);
        u.tokenTime = nowSec();
        u.events.clear();
        logins++;
        notifyAll();
        return u;
    }

    synchronized User auth(String uid, String token) {
        User u = uid == null ? null : users.get(uid);
        if (u == null || u.token == null || token == null || token.isEmpty()) {
            throw refuse("请先登录");
        }
        if (!u.token.equals(token)) {
            throw new Refused("400006", "您的账号已在其他设备登录");
        }
        return u;
    }

    // ---- events for the SDK ----

    private void queue(Collection<String> uids, Map<String, Object> event) {
        for (String uid : uids) {
            User u = users.get(uid);
            if (u != null && u.token != null) {
                u.events.add(event);
            }
        }
        notifyAll();
    }

    synchronized void frame(SimGateway g, String type, byte[] data) {
        Map<String, Object> e = new LinkedHashMap<>();
        e.put("kind", "msg");
        e.put("mac", g.mac);
        e.put("type", type);
        e.put("data", hex(data));
        queue(g.users, e);
    }

    synchronized void stateNotice(SimGateway g, Collection<String> uids) {
        Map<String, Object> e = new LinkedHashMap<>();
        e.put("kind", "state");
        e.put("mac", g.mac);
        e.put("online", g.online());
        queue(uids, e);
    }

    /** Long poll: waits up to waitMs for events of this log-in. */
    synchronized List<Map<String, Object>> poll(User u, String token, long waitMs) throws InterruptedException {
        long end = System.currentTimeMillis() + waitMs;
        int seen = logins;
        while (u.events.isEmpty() && token.equals(u.token) && seen == logins && System.currentTimeMillis() < end) {
            wait(Math.max(1, end - System.currentTimeMillis()));
        }
        if (!token.equals(u.token)) {
            throw new Refused("400006", "您的账号已在其他设备登录");
        }
        List<Map<String, Object>> out = new ArrayList<>(u.events);
        u.events.clear();
        return out;
    }

    synchronized void message(SimGateway g, String content) {
        for (String uid : g.users) {
            message(uid, content);
        }
    }

    synchronized void message(String uid, String content) {
        Message m = new Message();
        m.id = id();
        m.uid = uid;
        m.content = content;
        m.ctime = nowSec();
        messages.add(0, m);
    }

    // ---- gateways and the air ----

    /** Test hook: a new gateway out of the box, in pairing mode, with two locks in range. */
    public synchronized SimGateway unboxGateway() {
        String mac;
        do {
            mac = String.format(Locale.US, "ACCF23%06X", random.nextInt(0x1000000));
        } while (gateways.containsKey(mac));
        SimGateway g = new SimGateway(this, id(), String.valueOf(50000 + gateways.size() + 1), mac);
        gateways.put(mac, g);
        g.locks.add(new SimLock(g, newLockAddr()));
        g.locks.get(0).enrollAdmin("123456");
        g.locks.add(new SimLock(g, newLockAddr()));
        return g;
    }

    private String newLockAddr() {
        while (true) {
            String a = String.format(Locale.US, "%08d", 10000000 + random.nextInt(90000000));
            boolean used = false;
            for (SimGateway g : gateways.values()) {
                used |= g.lock(a) != null;
            }
            if (!used) {
                return a;
            }
        }
    }

    /** Test hook: every gateway by MAC. */
    public synchronized SimGateway gateway(String mac) {
        return gateways.get(mac);
    }

    /** Test hook: the gateway waiting in pairing mode, or null. */
    public synchronized SimGateway pairingGateway() {
        for (SimGateway g : gateways.values()) {
            if (g.pairing) {
                return g;
            }
        }
        return null;
    }

    /** Test hook: the lock with this address, wherever it is. */
    public synchronized SimLock lock(String lockAddr) {
        for (SimGateway g : gateways.values()) {
            if (g.lock(lockAddr) != null) {
                return g.lock(lockAddr);
            }
        }
        return null;
    }

    synchronized SimGateway gatewayById(String id) {
        for (SimGateway g : gateways.values()) {
            if (g.id.equals(id) || g.deviceId.equals(id)) {
                return g;
            }
        }
        throw refuse("设备不存在");
    }

    /**
     * The phone broadcasts the WiFi name and password; a gateway in pairing mode hears them and
     * joins when they are the home network's. Returns the MAC of the gateway that joined, or null.
     */
    synchronized String air(String ssid, String pwd) {
        SimGateway g = pairingGateway();
        if (g == null || !WIFI_SSID.equals(ssid) || !WIFI_PASSWORD.equals(pwd)) {
            return null;
        }
        g.pairing = false;
        g.joinedAt = System.currentTimeMillis();
        g.setOnWifi(true);
        return g.mac;
    }

    /** Gateways announcing themselves on the LAN: joined in the last minute and not bound since (bound before or not). */
    synchronized List<String> lan() {
        List<String> macs = new ArrayList<>();
        for (SimGateway g : gateways.values()) {
            if (g.online() && System.currentTimeMillis() - g.joinedAt < ANNOUNCE_MS) {
                macs.add(g.mac);
            }
        }
        return macs;
    }

    /** The user leaves the gateway; when the admin leaves, everyone does and its locks are released. */
    synchronized void leave(User u, SimGateway g) {
        if (!g.users.contains(u.uid)) {
            throw refuse("无此设备");
        }
        if (u.uid.equals(g.adminUid)) {
            g.users.clear();
            g.adminUid = null;
            for (SimLock l : g.locks) {
                l.added = false;
                l.adminUid = null;
            }
        } else {
            g.users.remove(u.uid);
        }
    }

    // ---- lists ----

    static <T> List<T> page(List<T> all, String page) {
        int p = page == null ? 1 : Math.max(1, Integer.parseInt(page));
        int from = Math.min(all.size(), (p - 1) * PAGE_SIZE);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + PAGE_SIZE)));
    }

    /** sdate/edate are days ("yyyy-MM-dd"); edate includes its whole day. */
    static boolean inDays(long sec, String sdate, String edate) {
        return (sdate == null || sec >= day(sdate)) && (edate == null || sec < day(edate) + 86400);
    }

    private static long day(String d) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(d).getTime() / 1000;
        } catch (ParseException e) {
            throw refuse("日期格式错误: " + d);
        }
    }

    public static String hex(byte[] b) {
        StringBuilder s = new StringBuilder();
        for (byte x : b) {
            s.append(String.format("%02X", x & 0xFF));
        }
        return s.toString();
    }

    public static byte[] bytes(String hex) {
        byte[] b = new byte[hex.length() / 2];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return b;
    }
}
