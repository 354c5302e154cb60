// Stand-in for the vendor cloud SDK's entry point; it also carries the SDK's HTTP transport to the stand-in cloud.
package com.bradavan.dtcloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bradavan.dtcloud.push.DTIOperateCallback;
import com.bradavan.dtcloud.server.CloudServer;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

public class DtCloudManager {
    private static final String DEFAULT_BASE_URL = "http://127.0.0.1:18080/";
    private static volatile String baseUrl = DEFAULT_BASE_URL;
    static final ExecutorService IO = Executors.newCachedThreadPool();
    static final Gson GSON = new Gson();

    /** The stand-in cloud knows one app, so the app's identity is not checked. */
    public static void setAppInfo(String appId, String appKey, String appSecret) {
    }

    /** There is one stand-in cloud for both environments. */
    public static void setTestEnvironment(boolean test) {
    }

    public static void setDebug(boolean debug) {
    }

    /**
     * Points the SDK at the app's setting "base_url" and starts the stand-in cloud there once per
     * process; a stand-in cloud already answering on that port is used as it is.
     */
    public static void init(Context context, final DTIOperateCallback cb) {
        int id = context.getResources().getIdentifier("base_url", "string", context.getPackageName());
        baseUrl = id != 0 ? context.getString(id) : DEFAULT_BASE_URL;
        URI uri = URI.create(baseUrl);
        try {
            CloudServer.startOnce(uri.getHost(), uri.getPort());
            success(cb, null, 0);
        } catch (IOException bindFailed) {
            IO.execute(() -> {
                try {
                    request("sdk/ping", new HashMap<String, String>());
                    success(cb, null, 0);
                } catch (IOException e) {
                    fail(cb, "云服务无法启动: " + bindFailed.getMessage(), -1, e.toString());
                }
            });
        }
    }

    /** Blocking POST of a form to the stand-in cloud; never call on the main thread. */
    public static JsonObject request(String path, Map<String, String> params) throws IOException {
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (e.getValue() == null) {
                continue;
            }
            form.append(form.length() == 0 ? "" : "&").append(e.getKey()).append('=')
                    .append(URLEncoder.encode(e.getValue(), "UTF-8"));
        }
        return post(path, "application/x-www-form-urlencoded", form.toString().getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The simulated air for the WiFi set-up library stand-ins: one broadcast of the WiFi name and
     * password; returns the MAC of a device in pairing mode that joined, or null.
     */
    public static String air(String ssid, String password) {
        Map<String, String> p = new HashMap<>();
        p.put("ssid", ssid);
        p.put("pwd", password);
        try {
            JsonObject o = request("sim/air", p);
            return o.has("mac") && !o.get("mac").isJsonNull() ? o.get("mac").getAsString() : null;
        } catch (IOException e) {
            return null;
        }
    }

    static JsonObject post(String path, String contentType, byte[] body) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(baseUrl + path).openConnection();
        try {
            c.setConnectTimeout(5000);
            c.setReadTimeout(40000);
            c.setDoOutput(true);
            c.setRequestMethod("POST");
            c.setRequestProperty("Content-Type", contentType);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body);
            }
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            try (InputStream in = c.getInputStream()) {
                byte[] b = new byte[4096];
                for (int n; (n = in.read(b)) > 0; ) {
                    buf.write(b, 0, n);
                }
            }
            JsonElement json = JsonParser.parseString(buf.toString("UTF-8"));
            if (!json.isJsonObject()) {
                throw new IOException("not a JSON object from " + path);
            }
            return json.getAsJsonObject();
        } finally {
            c.disconnect();
        }
    }

    static int errcode(JsonObject o) {
        return o.has("errcode") ? o.get("errcode").getAsInt() : -1;
    }

    static String errmsg(JsonObject o) {
        return o.has("errmsg") ? o.get("errmsg").getAsString() : "未知错误";
    }

    /**
     * Posts the form off the main thread; errcode 0 (or okCode) gives onSuccess with the body read
     * as type, after first (if any) has run on the I/O thread; anything else onFail with the
     * server's errmsg. Callbacks run on the main thread.
     */
    static <T> void call(final String path, final Map<String, String> params, final Class<T> type,
                         final int okCode, final Consumer<T> first, final DTIOperateCallback<T> cb) {
        IO.execute(() -> {
            try {
                JsonObject o = request(path, params);
                int code = errcode(o);
                if (code == 0 || code == okCode) {
                    T result = GSON.fromJson(o, type);
                    if (first != null) {
                        first.accept(result);
                    }
                    success(cb, result, code);
                } else {
                    fail(cb, errmsg(o), code, errmsg(o));
                }
            } catch (IOException e) {
                fail(cb, "网络异常", -1, e.toString());
            }
        });
    }

    static <T> void call(String path, Map<String, String> params, Class<T> type, DTIOperateCallback<T> cb) {
        call(path, params, type, 0, null, cb);
    }

    static void onMain(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    @SuppressWarnings("unchecked")
    static void success(final DTIOperateCallback cb, final Object result, final int code) {
        if (cb != null) {
            onMain(() -> cb.onSuccess(result, code));
        }
    }

    static void fail(final DTIOperateCallback cb, final String error, final int code, final String msg) {
        if (cb != null) {
            onMain(() -> cb.onFail(error, code, msg));
        }
    }
}
