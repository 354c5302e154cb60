/*
 * Checks the params ReuestHelper adds and its sign. The keys stay sorted in the SortMap. The sign
 * is an MD5 of key=value pairs joined by & in key order, with the sign left out and the sign key
 * appended, compared as lowercase hex.
 */
package com.bradavan.lock.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bradavan.lock.AppTest;
import com.bradavan.lock.utils.SPUtils;
import com.bradavan.lock.utils.SortMap;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import org.junit.Test;

public class ReuestHelperTest extends AppTest {

    @Test
    public void commonParamsAndASignOverTheParamsAsSent() throws Exception {
        SPUtils.getInstance().put("user_id", "10001");
        SPUtils.getInstance().put("token", "tok");
        Map<String, Object> p = new SortMap<>();
        p.put("name", "门锁 1");
        long before = System.currentTimeMillis();
        ReuestHelper.getInstance().addUidToken(p).addCommonParams(p);

        // The SortMap keeps the keys in sorted order, and sign is stored among them.
        assertEquals(Arrays.asList("mac", "name", "platform", "productId", "rtime", "sign", "token", "uid", "version"),
                new ArrayList<>(p.keySet()));
        assertEquals("50298", p.get("productId"));
        assertEquals("1", p.get("platform"));
        assertEquals("1", String.valueOf(p.get("version")));
        long rtime = Long.parseLong(String.valueOf(p.get("rtime")));
        // rtime is a millisecond timestamp taken during the call.
        assertTrue(rtime >= before && rtime <= System.currentTimeMillis());
        String documented = "mac=" + p.get("mac") + "&name=门锁 1&platform=1&productId=50298&rtime=" + rtime
                + "&token=tok&uid=10001&version=1&key=YOUR_SIGN_KEY";
        byte[] md5 = MessageDigest.getInstance("MD5").digest(documented.getBytes(StandardCharsets.UTF_8));
        // BigInteger with signum 1 reads the digest as positive, and %032x pads it with leading
        // zeros to 32 hex digits, so a digest starting 0x0a prints as "0a…".
        assertEquals(String.format("%032x", new BigInteger(1, md5)), String.valueOf(p.get("sign")).toLowerCase());
    }
}
