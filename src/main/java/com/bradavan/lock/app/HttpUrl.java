/*
 * Lazily creates one shared HttpUrl and reads the base URL from the app's resources on every call,
 * so only the instance is kept.
 */
package com.bradavan.lock.app;

import com.bradavan.lock.R;
import com.bradavan.lock.application.App;

/**
 * The cloud's base URL, the setting R.string.base_url (ends with "/").
 */
public class HttpUrl {
    private static HttpUrl instance;

    private HttpUrl() {
    }

    public static synchronized HttpUrl getInstance() {
        if (instance == null) {
            instance = new HttpUrl();
        }
        return instance;
    }

    public String getBaseHttpUrl() {
        return App.getInstance().getString(R.string.base_url);
    }
}
