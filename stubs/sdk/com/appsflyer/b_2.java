// Stand-in for the AppsFlyer attribution SDK: events are logged, nothing is sent.
package com.appsflyer;

import android.content.Context;
import android.util.Log;

public final class b_2 {
    private static String customerUserId;

    public static void a(Context context) {
        Log.i("AppsFlyer", "install tracked for " + context.getPackageName());
    }

    public static void b(String userId) {
        customerUserId = userId;
    }

    public static void a(Context context, String event, String value) {
        Log.i("AppsFlyer", "event " + event + " value " + value + " user " + customerUserId);
    }
}
