// Stand-in for the Token Ads (Weltaren) SDK: the offer wall opens as its page; no Token Ads server is reached.
package com.weltaren;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public final class Weltaren {
    public static void showOffers(Activity activity, String appId, String userId) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://offers.weltaren.example/" + appId + "?user=" + userId)));
    }
}
