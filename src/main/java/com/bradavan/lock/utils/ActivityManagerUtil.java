/*
 * A lazily created singleton keeps a list of activities; pushOneActivity and popOneActivity add
 * and remove entries, and finishAllActivity finishes each entry not already finishing and empties
 * the list.
 */
package com.bradavan.lock.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the open activities so that all of them can be finished at once.
 */
public class ActivityManagerUtil {
    private static ActivityManagerUtil instance;
    private final List<Activity> activities = new ArrayList<>();

    private ActivityManagerUtil() {
    }

    /**
     * synchronized so two threads cannot each create an instance.
     */
    public static synchronized ActivityManagerUtil getInstance() {
        if (instance == null) {
            instance = new ActivityManagerUtil();
        }
        return instance;
    }

    public void pushOneActivity(Activity activity) {
        activities.add(activity);
    }

    public void popOneActivity(Activity activity) {
        // remove(Object) drops only the first match, so an activity pushed twice needs two pops.
        activities.remove(activity);
    }

    public void finishAllActivity() {
        // Iterates a copy after clearing, so pops made during the loop cannot change the list
        // being walked.
        List<Activity> copy = new ArrayList<>(activities);
        activities.clear();
        for (Activity activity : copy) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
