/*
 * Fills the form-field maps sent through ApiServer with shared fields and an MD5 signature.
 * addCommonParams signs the map as it stands when called, so any field put in later, such as uid
 * and token from addUidToken, is left out of the signature. Both methods return the singleton so
 * calls can be chained.
 */
package com.bradavan.lock.http;

import com.bradavan.lock.application.App;
import com.bradavan.lock.utils.AppUtils;
import com.bradavan.lock.utils.DeviceUtils;
import com.bradavan.lock.utils.LogUtils;
import com.bradavan.lock.utils.MD5Utils;
import com.bradavan.lock.utils.SPUtils;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class ReuestHelper {
    public final String TAG = "ReuestHelper";
    private static ReuestHelper reuestHelper;

    private ReuestHelper() {
    }

    public static ReuestHelper getInstance() {
        if (reuestHelper == null) {
            synchronized (ReuestHelper.class) {
                if (reuestHelper == null) {
                    reuestHelper = new ReuestHelper();
                }
            }
        }
        return reuestHelper;
    }

    public ReuestHelper addCommonParams(Map<String, Object> params) {
        if (params == null) {
            LogUtils.e(TAG, "params = null");
            // A null map is only logged, and null is returned instead of the helper, so a chained
            // call on the result would fail.
            return null;
        }
        LogUtils.i("deviceMacHelper", "<--->" + DeviceUtils.getMacAddress());
        params.put("productId", "50298");
        params.put("mac", DeviceUtils.getMacAddress());
        params.put("version", AppUtils.getAppVersionCode(App.getInstance()));
        // The current time in milliseconds makes each signed string, and so each sign, differ from
        // call to call.
        params.put("rtime", System.currentTimeMillis());
        params.put("platform", "1");
        //sign 最后添加
        params.put("sign", sign(map2String(params)));
        return reuestHelper;
    }

    public ReuestHelper addUidToken(Map<String, Object> params) {
        params.put("uid", SPUtils.getInstance().getString("user_id"));
        params.put("token", SPUtils.getInstance().getString("token"));
        return reuestHelper;
    }


    /**
     * Joins entries as key=value in the map's own iteration order, with null values written as
     * empty strings, and then appends the fixed key pair; for example {a=1, b=null} gives
     * "a=1&b=&key=…".
     */
    private String map2String(Map<String, Object> params) {

        boolean flag = true;

        //实例化一个StringBuilder,作为参数拼接容器
        StringBuilder stringBuilder = new StringBuilder();

        //得到key集合
        Set<String> keySet = params.keySet();
        Iterator<String> iter = keySet.iterator();
        while (iter.hasNext()) {
            String key = iter.next();
            Object o = params.get(key);
            if (flag) {
                flag = false;
                stringBuilder.append(key).append("=").append(o == null ? "" : o.toString());
            } else {
                //将参数用&符合拼接
                stringBuilder.append("&").append(key).append("=").append(o == null ? "" : o.toString());
            }
        }
        //添加key
        stringBuilder.append("&key=YOUR_SIGN_KEY");
        return stringBuilder.toString();
    }

    public String sign(String string) {
        LogUtils.i(TAG, "sign = " + MD5Utils.stringToMD5(string));
        return MD5Utils.stringToMD5(string);
    }


}
