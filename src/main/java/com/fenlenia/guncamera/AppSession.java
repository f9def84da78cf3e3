/*
 * Holds one shared Activity in a static field so code without a context of its own can reach
 * resources, preferences and services; init must run before getActivity or exit are used.
 */
package com.fenlenia.guncamera;

import android.app.Activity;

/**
 * Keeps the running activity for the classes which have none of their own
 */
public class AppSession {
    private static Activity activity; // the running activity

    public static void init(Activity activity) {
        AppSession.activity = activity;
    }

    public static Activity getActivity() {
        return activity;
    }

    /**
     * Exits the application by finishing the running activity
     */
    public static void exit() {
        activity.finish();
    }
}
