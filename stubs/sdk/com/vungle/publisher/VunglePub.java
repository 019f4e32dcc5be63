// Stand-in for the Vungle SDK: no ad server is reached, and no video is playable until a test makes one.
package com.vungle.publisher;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class VunglePub {
    private static final VunglePub instance = new VunglePub();
    /** Videos ready to play; none until a test's own call makes one ready. */
    public static int playableAds = 0;
    private Context context;
    private String appId;

    public static VunglePub getInstance() {
        return instance;
    }

    public void init(Context context, String appId) {
        this.context = context;
        this.appId = appId;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public boolean isAdPlayable() {
        return playableAds > 0;
    }

    public void playAd(AdConfig config) {
        if (isAdPlayable()) {
            playableAds--;
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://video.vungle.example/"
                    + appId + "?user=" + config.userId + "&incentivized=" + config.incentivized)));
        }
    }
}
