// Stand-in for the vendor cloud SDK's account API (talks to the stand-in cloud's sdk/user/... paths).
package com.bradavan.dtcloud;

import com.bradavan.dtcloud.push.DTIOperateCallback;
import com.bradavan.dtcloud.result.BaseResult;
import com.bradavan.dtcloud.result.LoginResult;
import com.bradavan.dtcloud.result.RegisterResult;
import com.bradavan.dtcloud.result.UserInfoResult;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;

public class UserManager {
    private static String uid;
    private static String token;

    /** The logged-in account's uid and token as form fields, or null when logged out. */
    static synchronized Map<String, String> session() {
        if (token == null) {
            return null;
        }
        Map<String, String> p = new LinkedHashMap<>();
        p.put("uid", uid);
        p.put("token", token);
        return p;
    }

    static synchronized String uid() {
        return uid;
    }

    /** The session's uid/token (when logged in) plus the given key/value pairs. */
    static Map<String, String> form(String... kv) {
        Map<String, String> p = session();
        p = p == null ? new LinkedHashMap<String, String>() : p;
        for (int i = 0; i < kv.length; i += 2) {
            p.put(kv[i], kv[i + 1]);
        }
        return p;
    }

    private static <T extends LoginResult> Consumer<T> startSession() {
        return r -> {
            synchronized (UserManager.class) {
                uid = r.getData().getUid();
                token = r.getData().getToken();
            }
            DeviceManager.startPolling();
        };
    }

    public static void loginUser(String phone, String pwd, DTIOperateCallback<LoginResult> cb) {
        DtCloudManager.call("sdk/user/login", form("phone", phone, "pwd", pwd), LoginResult.class, 0,
                UserManager.<LoginResult>startSession(), cb);
    }

    public static void loginOtherUser(String openId, String type, DTIOperateCallback<LoginResult> cb) {
        DtCloudManager.call("sdk/user/login_other", form("openid", openId, "type", type), LoginResult.class, 0,
                UserManager.<LoginResult>startSession(), cb);
    }

    public static void registerUser(String phone, String pwd, String vcode, DTIOperateCallback<RegisterResult> cb) {
        DtCloudManager.call("sdk/user/register", form("phone", phone, "pwd", pwd, "vcode", vcode),
                RegisterResult.class, 0, UserManager.<RegisterResult>startSession(), cb);
    }

    public static synchronized void logoutUser() {
        uid = null;
        token = null;
    }

    public static void getRegisterVcode(String phone, DTIOperateCallback<BaseResult> cb) {
        DtCloudManager.call("sdk/user/register_vcode", form("phone", phone), BaseResult.class, cb);
    }

    public static void getResetPasswordVcode(String phone, DTIOperateCallback<BaseResult> cb) {
        DtCloudManager.call("sdk/user/reset_vcode", form("phone", phone), BaseResult.class, cb);
    }

    public static void resetPassword(String phone, String newPwd, String vcode, DTIOperateCallback<BaseResult> cb) {
        DtCloudManager.call("sdk/user/reset_password", form("phone", phone, "pwd", newPwd, "vcode", vcode),
                BaseResult.class, cb);
    }

    public static void getUserInfo(DTIOperateCallback<UserInfoResult> cb) {
        DtCloudManager.call("sdk/user/info", form(), UserInfoResult.class, cb);
    }

    /** Only the non-null values change. */
    public static void setUserInfo(String nickname, String sex, String birth, String height, String weight,
                                   DTIOperateCallback<BaseResult> cb) {
        DtCloudManager.call("sdk/user/set_info", form("nickname", nickname, "sex", sex, "birth", birth,
                "height", height, "weight", weight), BaseResult.class, cb);
    }

    /** Uploads the image file's bytes. */
    public static void changeUserAvatar(final String localFilePath, final DTIOperateCallback<BaseResult> cb) {
        final Map<String, String> s = form();
        DtCloudManager.IO.execute(() -> {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            try (InputStream in = new FileInputStream(localFilePath)) {
                byte[] b = new byte[8192];
                for (int n; (n = in.read(b)) > 0; ) {
                    buf.write(b, 0, n);
                }
            } catch (IOException e) {
                DtCloudManager.fail(cb, "头像文件无法读取", -1, e.toString());
                return;
            }
            try {
                JsonObject o = DtCloudManager.post("sdk/user/avatar?uid=" + URLEncoder.encode(String.valueOf(s.get("uid")), "UTF-8")
                                + "&token=" + URLEncoder.encode(String.valueOf(s.get("token")), "UTF-8"),
                        "application/octet-stream", buf.toByteArray());
                if (DtCloudManager.errcode(o) == 0) {
                    DtCloudManager.success(cb, DtCloudManager.GSON.fromJson(o, BaseResult.class), 0);
                } else {
                    DtCloudManager.fail(cb, DtCloudManager.errmsg(o), DtCloudManager.errcode(o), DtCloudManager.errmsg(o));
                }
            } catch (IOException e) {
                DtCloudManager.fail(cb, "网络异常", -1, e.toString());
            }
        });
    }
}
