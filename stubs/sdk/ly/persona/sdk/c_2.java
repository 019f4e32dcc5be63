// Stand-in for the Persona SDK: the offer wall opens as its page; no Persona server is reached.
package ly.persona.sdk;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class c_2 {
    private static Context context;
    private static String appKey;
    private static String userId;

    public static void a(Context appContext, String key, String user) {
        context = appContext;
        appKey = key;
        userId = user;
    }

    /** Shows the offers. */
    public static void h() {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://offers.persona.example/" + appKey + "?user=" + userId));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
