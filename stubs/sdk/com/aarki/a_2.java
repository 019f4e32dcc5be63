// Stand-in for the Aarki SDK: registration and the offer wall page; no Aarki server is reached.
package com.aarki;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public final class a_2 {
    private static String userId;

    public interface a_3 {
        void a(d status);
    }

    public enum d {
        OK, AppNotRegistered
    }

    /** Registers the app and user. */
    public static void a(Activity activity, String key, String user, a_3 listener) {
        userId = user;
        listener.a(key == null || key.isEmpty() ? d.AppNotRegistered : d.OK);
    }

    /** Shows the offers of a placement. */
    public static void a(Activity activity, String placementId, a_3 listener) {
        if (userId == null) {
            listener.a(d.AppNotRegistered);
            return;
        }
        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://offers.aarki.example/" + placementId + "?user=" + userId)));
        listener.a(d.OK);
    }
}
