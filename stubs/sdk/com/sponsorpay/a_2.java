// Stand-in for the Fyber (SponsorPay) SDK's start call: keeps the credentials the offer wall uses.
package com.sponsorpay;

import android.app.Activity;

public final class a_2 {
    public static String appId;
    public static String userId;
    public static String securityToken;

    public static void a(String app, String user, String token, Activity activity) {
        if (app == null || app.isEmpty()) {
            throw new IllegalArgumentException("An app id is needed");
        }
        appId = app;
        userId = user;
        securityToken = token;
    }
}
