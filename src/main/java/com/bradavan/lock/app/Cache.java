package com.bradavan.lock.app;

import com.bradavan.lock.http.httpbean.GetUserAccoutList;

import java.util.ArrayList;
import java.util.List;

/**
 * In-memory cache shared between screens for the life of the process.
 */
public class Cache {
    private static Cache instance;

    private final WiFiCache wiFiCache = new WiFiCache();
    private final List<GetUserAccoutList> userAccoutLists = new ArrayList<>();

    /**
     * The WiFi name and password entered for network configuration.
     */
    public static class WiFiCache {
        public String ssid = "";
        public String psw = "";
    }

    private Cache() {
    }

    public static synchronized Cache getInstance() {
        if (instance == null) {
            instance = new Cache();
        }
        return instance;
    }

    public void addWfiToCache(String ssid, String psw) {
        wiFiCache.ssid = ssid;
        wiFiCache.psw = psw;
    }

    public WiFiCache getWiFiCache() {
        return wiFiCache;
    }

    public void addUserAccoutListToCache(List<GetUserAccoutList> list) {
        userAccoutLists.clear();
        if (list != null) {
            userAccoutLists.addAll(list);
        }
    }

    public void clearAccoutListCache() {
        userAccoutLists.clear();
    }

    /**
     * Never null; empty when nothing is cached.
     */
    public List<GetUserAccoutList> getUserAccoutListsCache() {
        return userAccoutLists;
    }
}
