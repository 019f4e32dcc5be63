// Stand-in for the Supersonic SDK's manager: the offer wall opens as its page; no Supersonic server is reached.
package com.supersonicads.sdk;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import java.util.Map;

public class b_2 {
    private Activity activity;

    b_2(Activity activity) {
        this.activity = activity;
    }

    /** Released with the activity. */
    public void a(Activity current) {
        activity = null;
    }

    /** Paused. */
    public void b(Activity current) {
        Log.i("Supersonic", "paused");
    }

    /** Resumed. */
    public void c(Activity current) {
        activity = current;
    }

    /** Shows the offer wall; the listener, when given, is not called by this stand-in's wall page. */
    public void a(String appKey, String userId, Map<String, String> params, Object listener) {
        Uri.Builder wall = Uri.parse("https://www.supersonicads.example/offerwall").buildUpon()
                .appendQueryParameter("applicationKey", appKey)
                .appendQueryParameter("applicationUserId", userId);
        for (Map.Entry<String, String> param : params.entrySet()) {
            wall.appendQueryParameter(param.getKey(), param.getValue());
        }
        activity.startActivity(new Intent(Intent.ACTION_VIEW, wall.build()));
    }
}
