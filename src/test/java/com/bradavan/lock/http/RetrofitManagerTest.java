package com.bradavan.lock.http;

import static org.junit.Assert.assertEquals;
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

import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class RetrofitManagerTest extends AppTest {

    @Test
    public void anAnswerOf400006LogsOutToLogin() {
        account(PHONE, PASSWORD);
        Activity home = home(PHONE, PASSWORD);
        CloudState.get().loginElsewhere(PHONE);
        Map<String, Object> p = new SortMap<>();
        p.put("type", "1");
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
}
