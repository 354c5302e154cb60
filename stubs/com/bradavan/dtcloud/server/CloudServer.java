// Stand-in for the vendor cloud's HTTP server: the app's API (ApiServer paths), the SDK's paths (sdk/...) and the simulated radio and LAN (sim/...), on loopback with the JDK's built-in server.
package com.bradavan.dtcloud.server;

import com.bradavan.dtcloud.server.CloudState.Message;
import com.bradavan.dtcloud.server.CloudState.Refused;
import com.bradavan.dtcloud.server.CloudState.User;
import com.bradavan.dtcloud.server.SimLock.Alert;
import com.bradavan.dtcloud.server.SimLock.LockUser;
import com.bradavan.dtcloud.server.SimLock.OpenRecord;
import com.bradavan.dtcloud.server.SimLock.TempUser;
import com.bradavan.lock.utils.AES256Cipher;
import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import static com.bradavan.dtcloud.server.CloudState.refuse;

public class CloudServer implements HttpHandler {
    private static final String AVATAR = "sdk/user/avatar_file/";
    private static HttpServer server;
    private final CloudState cloud = CloudState.get();
    private final Gson gson = new Gson();

    /** Starts the server on host:port unless this process already runs it; throws when the port is taken. */
    public static synchronized void startOnce(String host, int port) throws IOException {
        if (server != null) {
            return;
        }
        final HttpServer s = HttpServer.create(new InetSocketAddress(host, port), 0);
        s.createContext("/", new CloudServer());
        s.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "cloud-http");
            t.setDaemon(true);
            return t;
        }));
        // Started from a daemon thread so that the server's dispatcher thread is a daemon too.
        Thread starter = new Thread(s::start);
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        server = s;
        System.out.println("stand-in cloud on http://" + host + ":" + port + "/");
    }

    /** Runs the stand-in cloud alone: CloudServer [port]. */
    public static void main(String[] args) throws Exception {
        startOnce("127.0.0.1", args.length > 0 ? Integer.parseInt(args[0]) : 18080);
        Thread.currentThread().join();
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
        byte[] body = readAll(ex.getRequestBody());
        Map<String, String> p = new LinkedHashMap<>();
        parse(ex.getRequestURI().getRawQuery(), p);
        String ctype = ex.getRequestHeaders().getFirst("Content-Type");
        if (ctype != null && ctype.startsWith("application/x-www-form-urlencoded")) {
            String form = new String(body, StandardCharsets.UTF_8);
            parse(form, p);
            if (!path.startsWith("sdk/") && !path.startsWith("sim/")) {
                checkSign(path, form);
            }
        }
        byte[] out;
        String type = "application/json; charset=utf-8";
        try {
            if (path.startsWith(AVATAR)) {
                User u;
                synchronized (cloud) {
                    u = cloud.users.get(path.substring(AVATAR.length()));
                }
                if (u == null || u.avatar == null) {
                    throw new Refused("404", "no avatar");
                }
                out = u.avatar;
                type = "image/jpeg";
            } else {
                Object reply;
                synchronized (cloud) {
                    reply = route(path, p, body, ex.getRequestHeaders().getFirst("Host"));
                }
                out = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Refused r) {
            out = gson.toJson(result(r.code, r.getMessage())).getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            out = gson.toJson(result("500", e.toString())).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private Object route(String path, Map<String, String> p, byte[] body, String host) throws Exception {
        switch (path) {
            case "sdk/ping":
                return ok("stand-in cloud");
            case "sdk/user/register_vcode":
                if (cloud.byPhone(phone(p)) != null) {
                    throw refuse("该手机号已注册");
                }
                cloud.sendCode("register", phone(p));
                return ok("验证码已发送");
            case "sdk/user/reset_vcode":
                if (cloud.byPhone(phone(p)) == null) {
                    throw refuse("该手机号未注册");
                }
                cloud.sendCode("reset", phone(p));
                return ok("验证码已发送");
            case "sdk/user/register": {
                String phone = phone(p);
                if (cloud.byPhone(phone) != null) {
                    throw refuse("该手机号已注册");
                }
                String pwd = pwd(p);
                cloud.checkCode("register", phone, p.get("vcode"));
                return login("注册成功", cloud.newUser(phone, pwd, null));
            }
            case "sdk/user/login": {
                User u = cloud.byPhone(phone(p));
                if (u == null) {
                    throw refuse("该手机号未注册");
                }
                if (!u.pwd.equals(p.get("pwd"))) {
                    throw refuse("密码错误");
                }
                return login("登录成功", u);
            }
            case "sdk/user/login_other":
            case "new/user/third_login": {
                String openid = need(p, "openid");
                for (User u : cloud.users.values()) {
                    if (openid.equals(u.openid)) {
                        return login("登录成功", u);
                    }
                }
                return login("登录成功", cloud.newUser(null, null, openid));
            }
            case "sdk/user/reset_password": {
                User u = cloud.byPhone(phone(p));
                if (u == null) {
                    throw refuse("该手机号未注册");
                }
                String pwd = pwd(p);
                cloud.checkCode("reset", u.phone, p.get("vcode"));
                u.pwd = pwd;
                return ok("密码已重置");
            }
            case "sim/air": {
                String mac = cloud.air(p.get("ssid"), p.get("pwd"));
                Map<String, Object> r = ok(mac == null ? "没有网关加入" : "网关已加入");
                r.put("mac", mac);
                return r;
            }
            case "sim/lan":
                return ok("ok", cloud.lan());
            default:
                break;
        }
        User u = cloud.auth(p.get("uid"), p.get("token"));
        switch (path) {
            case "sdk/device/poll": {
                Map<String, Object> r = ok("ok");
                r.put("events", cloud.poll(u, p.get("token"), 20000));
                return r;
            }
            case "sdk/user/info": {
                Map<String, Object> d = new LinkedHashMap<>();
                d.put("image", u.image);
                d.put("nickname", u.nickname);
                d.put("sex", u.sex);
                d.put("birth", u.birth);
                d.put("height", u.height);
                d.put("weight", u.weight);
                return ok("ok", d);
            }
            case "sdk/user/set_info":
                u.nickname = p.containsKey("nickname") ? p.get("nickname") : u.nickname;
                u.sex = p.containsKey("sex") ? p.get("sex") : u.sex;
                u.birth = p.containsKey("birth") ? p.get("birth") : u.birth;
                u.height = p.containsKey("height") ? p.get("height") : u.height;
                u.weight = p.containsKey("weight") ? p.get("weight") : u.weight;
                return ok("修改成功");
            case "sdk/user/avatar":
                if (body.length == 0) {
                    throw refuse("头像为空");
                }
                u.avatar = body;
                u.image = "http://" + host + "/" + AVATAR + u.uid;
                return ok("头像已更新");
            case "new/user/set_user_info":
                u.nickname = p.containsKey("nickname") ? p.get("nickname") : u.nickname;
                u.image = p.containsKey("image") ? p.get("image") : u.image;
                return ok("修改成功");
            case "new/user/send_vcode": {
                String phone = aesDecode(need(p, "username"));
                if (cloud.byPhone(phone) != null) {
                    throw refuse("该手机号已被绑定");
                }
                cloud.sendCode("bind", phone);
                return ok("验证码已发送");
            }
            case "new/user/bind_mobile": {
                String phone = aesDecode(need(p, "username"));
                if (cloud.byPhone(phone) != null) {
                    throw refuse("该手机号已被绑定");
                }
                cloud.checkCode("bind", phone, p.get("vcode"));
                u.phone = phone;
                return ok("手机号已更换");
            }
            case "jpush/upload_device_token":
                u.pushToken = need(p, "device_token");
                return ok("ok");
            case "new/feedback/user_feedback": {
                String content = need(p, "content");
                if (content.length() > 140) {
                    throw refuse("反馈内容不能超过140字");
                }
                cloud.feedback.add(u.uid + ": " + content);
                return ok("感谢您的反馈");
            }
            case "new/message/get_list2": {
                List<Message> mine = new ArrayList<>();
                for (Message m : cloud.messages) {
                    if (m.uid.equals(u.uid) && CloudState.inDays(m.ctime, p.get("sdate"), p.get("edate"))) {
                        mine.add(m);
                    }
                }
                List<Message> page = CloudState.page(mine, p.get("page"));
                if (page.isEmpty()) {
                    throw new Refused("400011", "暂无消息");
                }
                return ok("ok", page);
            }
            case "new/message/del": {
                List<String> ids = Arrays.asList(need(p, "id").split(","));
                boolean any = cloud.messages.removeIf(m -> m.uid.equals(u.uid) && ids.contains(m.id));
                if (!any) {
                    throw refuse("消息不存在");
                }
                return ok("删除成功");
            }
            // ---- gateways ----
            case "sdk/device/list": {
                List<Map<String, Object>> list = new ArrayList<>();
                for (SimGateway g : cloud.gateways.values()) {
                    if (g.users.contains(u.uid)) {
                        Map<String, Object> d = new LinkedHashMap<>();
                        d.put("device_id", g.deviceId);
                        d.put("image", "");
                        d.put("id", g.id);
                        d.put("mac", g.mac);
                        d.put("name", g.name);
                        d.put("status", g.online() ? "1" : "0");
                        d.put("switch", "1");
                        d.put("type", "2477");
                        list.add(d);
                    }
                }
                if (list.isEmpty()) {
                    throw new Refused("400011", "暂无设备");
                }
                return ok("ok", list);
            }
            case "mouyigong/device/check_isbind": {
                SimGateway g = cloud.gateways.get(need(p, "device_mac"));
                if (g == null) {
                    throw refuse("设备不存在");
                }
                Map<String, Object> r = ok(g.adminUid == null ? "设备未绑定" : "设备已绑定");
                r.put("isbind", g.adminUid == null ? 0 : 1);
                return r;
            }
            case "device/bind": {
                SimGateway g = cloud.gateways.get(need(p, "device_mac"));
                if (g == null || !g.online()) {
                    throw refuse("设备不在线");
                }
                if (g.adminUid != null) {
                    throw refuse(g.users.contains(u.uid) ? "您已绑定该设备" : "该设备已被其他用户绑定");
                }
                g.adminUid = u.uid;
                g.joinedAt = 0;
                g.users.add(u.uid);
                g.name = p.containsKey("name") ? p.get("name") : g.name;
                cloud.stateNotice(g, Collections.singletonList(u.uid));
                return ok("绑定成功");
            }
            case "sdk/device/share": {
                SimGateway g = cloud.gatewayById(need(p, "id"));
                if (!u.uid.equals(g.adminUid)) {
                    throw refuse("只有管理员可以分享");
                }
                User t = cloud.byPhone(need(p, "phone"));
                if (t == null) {
                    throw refuse("该手机号未注册");
                }
                if (g.users.contains(t.uid)) {
                    throw refuse("该用户已绑定此设备");
                }
                g.users.add(t.uid);
                cloud.message(t.uid, "用户" + u.name() + "把网关「" + g.name + "」分享给了你");
                cloud.stateNotice(g, Collections.singletonList(t.uid));
                return ok("分享成功");
            }
            case "sdk/device/unbind":
                cloud.leave(u, gatewayOf(u, need(p, "mac")));
                return ok("解绑成功");
            case "device/del_user_device":
                cloud.leave(u, cloud.gatewayById(need(p, "id")));
                return ok("删除成功");
            case "device/get_device_bind_user": {
                SimGateway g = cloud.gatewayById(need(p, "device_id"));
                if (!g.users.contains(u.uid)) {
                    throw refuse("无此设备");
                }
                List<Map<String, Object>> list = new ArrayList<>();
                for (String uid : g.users) {
                    Map<String, Object> d = new LinkedHashMap<>();
                    d.put("uid", uid);
                    d.put("username", cloud.users.get(uid).name());
                    d.put("number", uid.equals(g.adminUid) ? 1 : 0);
                    list.add(d);
                }
                Map<String, Object> r = ok("ok", list);
                r.put("admin_uid", g.adminUid);
                return r;
            }
            case "device/del_device_bind_user": {
                SimGateway g = cloud.gatewayById(need(p, "device_id"));
                String del = need(p, "del_uid");
                if (!u.uid.equals(g.adminUid)) {
                    throw refuse("只有管理员可以删除用户");
                }
                if (del.equals(g.adminUid)) {
                    throw refuse("不能删除管理员");
                }
                if (!g.users.remove(del)) {
                    throw refuse("该用户未绑定此设备");
                }
                return ok("删除成功");
            }
            case "sdk/device/firmware": {
                Map<String, Object> r = ok("ok");
                r.put("result", gatewayOf(u, need(p, "mac")).firmware(Integer.parseInt(need(p, "mode"))));
                return r;
            }
            case "sdk/device/send": {
                SimGateway g = gatewayOf(u, need(p, "mac"));
                if (!g.online()) {
                    throw refuse("网关不在线");
                }
                g.receive(u.uid, need(p, "type"), CloudState.bytes(p.containsKey("data") ? p.get("data") : ""));
                return ok("发送成功");
            }
            // ---- locks ----
            case "mouyigong/device_list/get_list": {
                List<Map<String, Object>> list = new ArrayList<>();
                boolean searching = false;
                boolean added = "1".equals(need(p, "type"));
                for (SimGateway g : cloud.gateways.values()) {
                    if (g.users.contains(u.uid) && (added || g.online())) {
                        searching = true;
                        for (SimLock l : g.locks) {
                            if (l.added == added) {
                                list.add(lockBean(l));
                            }
                        }
                    }
                }
                return searching || added ? ok("ok", list) : ok("没有在线的网关");
            }
            case "mouyigong/device_list/rename": {
                SimLock l = lockOf(u, p);
                String name = need(p, "name");
                if (name.length() > 16) {
                    throw refuse("名称不能超过16个字符");
                }
                l.name = name;
                return ok("修改成功");
            }
            case "mouyigong/device_user/get_list": {
                SimLock l = lockOf(u, p);
                String type = need(p, "type");
                List<LockUser> list = new ArrayList<>();
                for (LockUser x : l.users) {
                    if (x.type.equals(type)) {
                        list.add(x);
                    }
                }
                return ok("ok", list);
            }
            case "mouyigong/device_user/edit_name":
            case "mouyigong/device_user/save": {
                LockUser x = lockUser(lockOf(u, p), need(p, "id"));
                x.nickname = p.containsKey("nickname") ? p.get("nickname") : x.nickname;
                return ok("保存成功");
            }
            case "mouyigong/device_user/del_user": {
                SimLock l = lockOf(u, p);
                if (!u.uid.equals(l.adminUid)) {
                    throw refuse("只有管理员可以删除用户");
                }
                int no = Integer.parseInt(need(p, "user_no"));
                toLock(u, l, String.format(Locale.US, "05001C02%04X", no));
                return ok("删除指令已发送");
            }
            case "mouyigong/device_user/get_tmp_list":
                return ok("ok", lockOf(u, p).temps);
            case "mouyigong/device_user/edit_tmp_user": {
                SimLock l = lockOf(u, p);
                String msg = need(p, "msg");
                if (!msg.startsWith(l.addr)) {
                    throw refuse("指令与门锁不符");
                }
                toLock(u, l, msg.substring(8));
                String pwd = need(p, "password");
                if (!l.holdsTempPassword(pwd)) {
                    throw refuse("门锁未接受临时密码");
                }
                TempUser t = new TempUser();
                t.password = pwd;
                t.expire = Long.parseLong(need(p, "expire"));
                l.temps.add(0, t);
                return ok("临时密码已生效");
            }
            case "mouyigong/device_user/del_tmp_user": {
                SimLock l = lockOf(u, p);
                toLock(u, l, "05001C030001");
                l.temps.clear();
                return ok("临时密码已删除");
            }
            case "mouyigong/open/get_list": {
                List<OpenRecord> list = new ArrayList<>();
                for (OpenRecord r : lockOf(u, p).opens) {
                    if (CloudState.inDays(r.open_time, p.get("sdate"), p.get("edate"))) {
                        list.add(r);
                    }
                }
                return ok("ok", CloudState.page(list, p.get("page")));
            }
            case "mouyigong/open/del": {
                String id = need(p, "id");
                if (!lockOf(u, p).opens.removeIf(r -> r.id.equals(id))) {
                    throw refuse("记录不存在");
                }
                return ok("删除成功");
            }
            case "mouyigong/alert/get_list": {
                List<Alert> list = new ArrayList<>();
                for (Alert a : lockOf(u, p).alerts) {
                    if (CloudState.inDays(a.ctime, p.get("sdate"), p.get("edate"))) {
                        list.add(a);
                    }
                }
                return ok("ok", CloudState.page(list, p.get("page")));
            }
            case "mouyigong/alert/del": {
                String id = need(p, "id");
                if (!lockOf(u, p).alerts.removeIf(a -> a.id.equals(id))) {
                    throw refuse("记录不存在");
                }
                return ok("删除成功");
            }
            default:
                throw new Refused("404", "no such path: " + path);
        }
    }

    private Map<String, Object> login(String msg, User u) {
        cloud.login(u);
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("uid", u.uid);
        d.put("token", u.token);
        d.put("time", u.tokenTime);
        return ok(msg, d);
    }

    private SimGateway gatewayOf(User u, String mac) {
        SimGateway g = cloud.gateways.get(mac);
        if (g == null || !g.users.contains(u.uid)) {
            throw refuse("无此设备");
        }
        return g;
    }

    private SimLock lockOf(User u, Map<String, String> p) {
        SimLock l = gatewayOf(u, need(p, "device_mac")).lock(need(p, "lock_addr"));
        if (l == null || !l.added) {
            throw refuse("无此门锁");
        }
        return l;
    }

    private static LockUser lockUser(SimLock l, String id) {
        for (LockUser x : l.users) {
            if (x.id.equals(id)) {
                return x;
            }
        }
        throw refuse("无此用户");
    }

    /** The cloud sends a lock command (hex after the address) through the lock's gateway. */
    private static void toLock(User u, SimLock l, String hexBody) {
        if (!l.online()) {
            throw refuse("门锁不在线");
        }
        l.gw.receive(u.uid, "1001", CloudState.bytes(l.addr + hexBody));
    }

    private static Map<String, Object> lockBean(SimLock l) {
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("id", l.id);
        d.put("lock_addr", l.addr);
        d.put("name", l.name);
        d.put("device_mac", l.gw.mac);
        d.put("add_type", "1");
        d.put("admin_uid", l.adminUid == null ? "" : l.adminUid);
        d.put("online", l.online() ? "1" : "0");
        return d;
    }

    private static Map<String, Object> result(String code, String msg) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("errcode", code);
        r.put("errmsg", msg);
        return r;
    }

    private static Map<String, Object> ok(String msg) {
        return result("0", msg);
    }

    private static Map<String, Object> ok(String msg, Object data) {
        Map<String, Object> r = ok(msg);
        r.put("data", data);
        return r;
    }

    private static String need(Map<String, String> p, String key) {
        String v = p.get(key);
        if (v == null || v.isEmpty()) {
            throw refuse("缺少参数 " + key);
        }
        return v;
    }

    private static String phone(Map<String, String> p) {
        String phone = need(p, "phone");
        if (!phone.matches("1[0-9]{10}")) {
            throw refuse("手机号格式错误");
        }
        return phone;
    }

    private static String pwd(Map<String, String> p) {
        String pwd = need(p, "pwd");
        if (pwd.length() < 6) {
            throw refuse("密码至少6位");
        }
        return pwd;
    }

    /** ChangePhoneActivity sends the phone number encrypted with the app's AES256Cipher. */
    private static String aesDecode(String s) {
        try {
            Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
            c.init(Cipher.DECRYPT_MODE,
                    new SecretKeySpec(AES256Cipher.KEY.getBytes(StandardCharsets.UTF_8), "AES"),
                    new IvParameterSpec(AES256Cipher.IV.getBytes(StandardCharsets.UTF_8)));
            String phone = new String(c.doFinal(Base64.getDecoder().decode(s)), StandardCharsets.UTF_8);
            if (!phone.matches("1[0-9]{10}")) {
                throw refuse("手机号格式错误");
            }
            return phone;
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            throw refuse("手机号无法解密");
        }
    }

    /** The request sign: MD5 of the fields in received order without sign, plus "&key=YOUR_SIGN_KEY"; a mismatch is only logged. */
    private static void checkSign(String path, String form) {
        StringBuilder s = new StringBuilder();
        String sign = null;
        for (String kv : form.split("&")) {
            int eq = kv.indexOf('=');
            if (eq < 0) {
                continue;
            }
            String k = decode(kv.substring(0, eq));
            String v = decode(kv.substring(eq + 1));
            if (k.equals("sign")) {
                sign = v;
            } else {
                s.append(s.length() == 0 ? "" : "&").append(k).append('=').append(v);
            }
        }
        s.append("&key=YOUR_SIGN_KEY");
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(s.toString().getBytes(StandardCharsets.UTF_8));
            if (!CloudState.hex(md5).equalsIgnoreCase(String.valueOf(sign))) {
                System.out.println("sign mismatch on " + path);
            }
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void parse(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String kv : form.split("&")) {
            int eq = kv.indexOf('=');
            if (eq > 0) {
                into.put(decode(kv.substring(0, eq)), decode(kv.substring(eq + 1)));
            }
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        for (int n; (n = in.read(b)) > 0; ) {
            buf.write(b, 0, n);
        }
        return buf.toByteArray();
    }
}
