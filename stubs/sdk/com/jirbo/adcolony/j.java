// Stand-in for the AdColony SDK's static calls: no ad server is reached, and a zone has no video until a test makes one ready.
package com.jirbo.adcolony;

import android.app.Activity;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public final class j {
    /** Videos ready to play in each zone; empty until a test's own call makes one ready. */
    public static final Map<String, Integer> readyViews = new HashMap<>();
    static Activity activity;
    static String customId;
    private static o availabilityListener;
    static af rewardListener;

    public static void a(String userId) {
        customId = userId;
    }

    public static void b(String userId) {
        Log.i("AdColony", "device id " + userId);
    }

    public static void a(Activity current, String clientOptions, String appId, String... zoneIds) {
        activity = current;
        for (String zoneId : zoneIds) {
            Integer views = readyViews.get(zoneId);
            if (availabilityListener != null) {
                availabilityListener.a(views != null && views > 0, zoneId);
            }
        }
    }

    public static void a(o listener) {
        availabilityListener = listener;
    }

    public static void a(af listener) {
        rewardListener = listener;
    }

    public static void a(Activity current) {
        activity = current;
    }

    public static void c() {
        Log.i("AdColony", "paused");
    }
}
