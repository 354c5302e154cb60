/*
 * Encrypts a string for the cloud: its UTF-8 bytes are AES-CBC encrypted with the class's key and
 * IV and returned as single-line Base64.
 */
package com.bradavan.lock.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-256/CBC/PKCS5Padding with a fixed key and IV; the cloud decrypts with the same two values.
 */
public class AES256Cipher {
    /** 32 bytes. */
    public static final String KEY = "LockCloudAes256Key#2024-Phone-No";
    /** 16 bytes. */
    public static final String IV = "LockAesIvPhone16";

    public static String AES_Encode(String str) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE,
                new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(IV.getBytes(StandardCharsets.UTF_8)));
        // PKCS5 padding always rounds up to the next 16-byte block, adding at least one byte: an
        // 11-digit phone number gives 16 bytes, 16 characters give 32.
        byte[] encrypted = cipher.doFinal(str.getBytes(StandardCharsets.UTF_8));
        // NO_WRAP keeps the result on one line; 16 bytes become 24 Base64 characters.
        return Base64.encodeToString(encrypted, Base64.NO_WRAP);
    }
}
