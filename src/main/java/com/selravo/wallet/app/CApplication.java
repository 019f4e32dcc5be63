/*
 * Sets up process-wide state when the app starts. It stores the Android id in DeviceInfo.deviceId,
 * initialises the image loader with the default configuration, and keeps analytics trackers keyed
 * by TrackerId, each made on first request.
 */
package com.selravo.wallet.app;

import android.app.Application;
import android.provider.Settings;

import com.google.android.gms.analytics.Tracker;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.selravo.wallet.app.logging.DeviceInfo;

import java.util.HashMap;

/**
 * Application class: device id, image loader and the analytics trackers.
 */
public class CApplication extends Application {

    public enum TrackerId {
        APP_TRACKER
    }

    private final HashMap<TrackerId, Tracker> trackers = new HashMap<TrackerId, Tracker>();

    @Override
    public void onCreate() {
        super.onCreate();
        // The same value that registerUser sends as device_id; every other request reads it here.
        DeviceInfo.deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        // The image loader's instance is process-wide, so this check keeps a second onCreate from
        // initialising it twice.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        }
    }

    /**
     * One tracker per id, made on first use.
     */
    public synchronized Tracker getTracker(TrackerId trackerId) {
        // Synchronized, so two threads asking for the same id at once share one tracker rather
        // than each making one. A tracker is named after its enum constant, e.g. APP_TRACKER.
        if (!trackers.containsKey(trackerId)) {
            trackers.put(trackerId, new Tracker(trackerId.name()));
        }
        return trackers.get(trackerId);
    }
}
