/*
 * Posts system notifications that reopen MainActivity carrying a string extra under extraKey,
 * whose value says whether a refresh or the offerwall was requested. Both public methods build
 * that intent and pass it to showNotification, which scales the launcher icon, builds the
 * notification and posts it under the caller's id.
 */
package com.selravo.wallet.app.offers;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;

import com.selravo.wallet.app.MainActivity;
import com.selravo.wallet.app.R;

public class NotificationHelper {
    /**
     * Key of the extra put on every intent built here; its value is refreshValue or
     * offerwallValue, so the opened activity can tell which action was requested.
     */
    public static String extraKey = "notif";
    public static String refreshValue = "refresh";
    public static String offerwallValue = "run_our_offerwall";

    public static int notificationId = 11;

    public static void showRefreshNotification(Context context, String title, String text, int id, int credits) {
        Intent notificationIntent = new Intent(context, MainActivity.class);
        notificationIntent.putExtra(extraKey, refreshValue);
        // SINGLE_TOP hands the intent to an existing MainActivity at the top of the task through
        // onNewIntent instead of stacking a new instance.
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        showNotification(context, title, text, notificationIntent, id);
    }

    public static void showOfferwallNotification(Context context, String title, String text, int id) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra(extraKey, offerwallValue);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        showNotification(context, title, text, intent, id);
    }

    private static void showNotification(Context context, String title, String text, Intent contentIntent, int id) {
        Resources res = context.getResources();
        Bitmap bitmapOrig = BitmapFactory.decodeResource(res, R.drawable.ic_launcher);
        // The launcher icon is scaled to the platform's large-icon size, truncated to whole
        // pixels, so the notification gets an icon of the expected dimensions.
        int height = (int) res.getDimension(android.R.dimen.notification_large_icon_height);
        int width = (int) res.getDimension(android.R.dimen.notification_large_icon_width);
        Bitmap bitmap = Bitmap.createScaledBitmap(bitmapOrig, width, height, false);

        // Auto-cancel removes the notification once it is tapped.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.notification_icon)
                .setLargeIcon(bitmap)
                .setAutoCancel(true)
                .setTicker(text)
                .setContentText(text)
                .setContentIntent(PendingIntent.getActivity(context, 0, contentIntent, PendingIntent.FLAG_CANCEL_CURRENT))
                .setWhen(System.currentTimeMillis())
                .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS)
                .setVibrate(new long[]{0});
        // A null title falls back to the app name, so the notification always has a title.
        if (title != null) {
            builder.setContentTitle(title);
        } else {
            builder.setContentTitle(context.getString(R.string.app_name));
        }

        Notification notif = builder.build();
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Posting with an id that is already showing replaces that notification instead of adding
        // a second one.
        nm.notify(id, notif);
    }
}
