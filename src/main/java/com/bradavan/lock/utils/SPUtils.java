/*
 * Each getInstance call builds a new wrapper over a private SharedPreferences file. Named stores
 * get a "user_" prefix, so they never collide with the default "spUtils" file. Writes use apply,
 * so memory updates at once and the disk write happens in the background.
 */
package com.bradavan.lock.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.bradavan.lock.application.App;

/**
 * SharedPreferences wrapper. getInstance() is the default store; getInstance(name) a store of its
 * own per name (an empty name included). Missing strings read as "".
 */
public class SPUtils {
    private static final String DEFAULT_NAME = "spUtils";
    private static final String KEY_LOCK_IMG_GES = "lock_img_ges";

    private final SharedPreferences sp;

    private SPUtils(String fileName) {
        sp = App.getInstance().getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public static SPUtils getInstance() {
        return new SPUtils(DEFAULT_NAME);
    }

    public static SPUtils getInstance(String name) {
        // A null name maps to the same file as an empty one, "user_".
        return new SPUtils("user_" + (name == null ? "" : name));
    }

    public void put(String key, String value) {
        // Storing null removes the key, so a later getString returns the default.
        sp.edit().putString(key, value).apply();
    }

    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String defaultValue) {
        return sp.getString(key, defaultValue);
    }

    public void clear() {
        sp.edit().clear().apply();
    }

    public boolean getLockImgGes() {
        // Reads false until setLockImgGes has stored a value.
        return sp.getBoolean(KEY_LOCK_IMG_GES, false);
    }

    public void setLockImgGes(boolean value) {
        sp.edit().putBoolean(KEY_LOCK_IMG_GES, value).apply();
    }
}
