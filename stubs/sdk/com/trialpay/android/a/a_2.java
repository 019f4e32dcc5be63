// Stand-in for the TrialPay SDK: opens the offer wall page in the app's own TrialPayActivity; no TrialPay server is reached.
package com.trialpay.android.a;

import android.app.Activity;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

public class a_2 {
    private final Activity activity;
    private final Map<String, String> integrationKeys = new HashMap<>();
    private String sid;

    private a_2(Activity activity) {
        this.activity = activity;
    }

    public static a_2 a(Activity activity) {
        return new a_2(activity);
    }

    /** The user id the wall credits. */
    public void a(String sid) {
        this.sid = sid;
    }

    public void a(String touchpoint, String integrationKey) {
        integrationKeys.put(touchpoint, integrationKey);
    }

    /** Opens the wall of a touchpoint. */
    public void e(String touchpoint) {
        Intent intent = new Intent();
        intent.setClassName(activity, activity.getPackageName() + ".TrialPayActivity");
        intent.putExtra("url", "https://www.trialpay.example/dispatch/" + integrationKeys.get(touchpoint)
                + "?sid=" + sid + "&tp_base_page=1");
        activity.startActivity(intent);
    }
}
