/*
 * Checks two behaviours of the HTTP layer. A 400006 answer clears the stored login, finishes the
 * home screen, shows a toast and starts LoginActivity. A connection error passes through the
 * logging interceptor to the caller unchanged.
 */
package com.bradavan.lock.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.bradavan.dtcloud.server.CloudState;
import com.bradavan.lock.AppTest;
import com.bradavan.lock.activity.LoginActivity;
import com.bradavan.lock.http.httpbean.LanDeviceBean;
import com.bradavan.lock.http.httpbean.ResponseData;
import com.bradavan.lock.utils.AppSubsciber;
import com.bradavan.lock.utils.RxSchedulers;
import com.bradavan.lock.utils.SPUtils;
import com.bradavan.lock.utils.SortMap;

import java.lang.reflect.Field;
import java.net.ConnectException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class RetrofitManagerTest extends AppTest {

    @Test
    public void anAnswerOf400006LogsOutToLogin() {
        account(PHONE, PASSWORD);
        Activity home = home(PHONE, PASSWORD);
        // The simulated cloud marks the login as taken on another device, so the request below
        // gets errcode 400006.
        CloudState.get().loginElsewhere(PHONE);
        Map<String, Object> p = new SortMap<>();
        p.put("type", "1");
        // Adds the uid, the token, the common params and the sign, as checked in ReuestHelperTest.
        ReuestHelper.getInstance().addUidToken(p).addCommonParams(p);
        AtomicReference<String> errcode = new AtomicReference<>();
        RetrofitManager.getDefault().getLanDeviceList(p).compose(RxSchedulers.<ResponseData<List<LanDeviceBean>>>io_main())
                .subscribe(new AppSubsciber<ResponseData<List<LanDeviceBean>>>() {
                    @Override
                    public void onSuccess(ResponseData<List<LanDeviceBean>> r) {
                        errcode.set(r.getErrcode());
                    }

                    @Override
                    public void onFaile(String msg) {
                        errcode.set(msg);
                    }
                });
        AtomicReference<Intent> login = new AtomicReference<>();
        waitFor("LoginActivity started", () -> {
            // getNextStartedActivity removes each intent it returns, so the polling drains started
            // activities until one for LoginActivity turns up.
            Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (i != null && LoginActivity.class.getName().equals(i.getComponent().getClassName())) {
                login.set(i);
            }
            return login.get() != null;
        });
        assertEquals("400006", errcode.get());
        assertEquals("", SPUtils.getInstance().getString("token"));
        assertEquals("", SPUtils.getInstance().getString("user_id"));
        assertTrue(home.isFinishing());
        assertTrue(ShadowToast.showedToast("账号已在其他设备登录"));
    }

    @Test
    public void aNetworkFailureReachesTheCallerAsItIs() throws Exception {
        // Reads the private static interceptor by reflection.
        Field f = RetrofitManager.class.getDeclaredField("loggingInterceptor");
        f.setAccessible(true);
        // The client has only that interceptor, so any change to the exception comes from it.
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor((Interceptor) f.get(null)).build();
        // Nothing listens on port 1: the connection is refused.
        assertThrows(ConnectException.class, () -> client.newCall(new Request.Builder().url("http://127.0.0.1:1/").build()).execute());
    }
}
