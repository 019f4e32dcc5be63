// Stand-in for Google Analytics' Tracker: hits are kept in memory and logged, nothing is sent.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {
    private final String trackingId;
    private String screenName;
    public final List<Map<String, String>> hits = new ArrayList<>();

    public Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    /**
     * Stored in hits and logged, never dispatched to Google Analytics as the real Tracker's hits
     * are.
     */
    public void send(Map<String, String> hit) {
        Map<String, String> sent = new HashMap<>(hit);
        sent.put("&cd", screenName);
        sent.put("&tid", trackingId);
        hits.add(sent);
        Log.i("Analytics", "hit " + sent);
    }
}
