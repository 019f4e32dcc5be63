/*
 * Tests push handling and the install referrer. push builds the intent a GCM broadcast delivers;
 * handle sends it, runs the main looper so the app's receiver starts GcmIntentService, and then
 * runs that service's handleIntent directly. With the main screen in front a credit push shows a
 * dialog; with MainActivity.resumed false, pushes post notifications under one shared id, whose
 * tap intents are checked. The referrer test calls FyberReceiver directly and checks that the
 * manifest routes the broadcast to it.
 */
package com.selravo.wallet.app;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.selravo.wallet.app.offers.NotificationHelper;
import com.selravo.wallet.app.receivers.FyberReceiver;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import rewardsserver.RewardsServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 14 and 15: push messages and the install referrer. */
public class PushTest extends AppTest {

    /** A push as GCM broadcasts it to the app. */
    Intent push(String type, String code, String message) {
        // The category is the app's package so the broadcast matches the app's receiver; the title
        // is the same for every push.
        return new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(app.getPackageName())
                .putExtra("type", type).putExtra("code", code).putExtra("message", message).putExtra("title", "Rewards");
    }

    /** Sends the push and runs the service that the app's receiver started for it. */
    void handle(Intent push) {
        app.sendBroadcast(push);
        // Idling the main looper delivers the broadcast, so the receiver has started the service
        // before the next line reads it.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(GcmIntentService.class.getName(), started.getComponent().getClassName());
        // handleIntent runs the service's work on the test thread, so it has finished when handle
        // returns.
        Robolectric.buildIntentService(GcmIntentService.class, started).create().handleIntent();
    }

    @Test
    public void alertInFrontAndNotificationBehind() {
        signIn();
        MainActivity main = mainScreen();
        // Type "2" with code "75" credits 75; while the main screen is resumed the amount is shown
        // in a dialog.
        handle(push("2", "75", null));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(main.getString(R.string.you_just_received) + " 75 " + main.getString(R.string.credits) + "!",
                MainScreenTest.message(ShadowDialog.getLatestDialog()));

        // With resumed false, the app no longer treats the main screen as in front, and the next
        // pushes become notifications.
        MainActivity.resumed = false;
        handle(push("1", "0", "Your reward is on its way"));
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Both notification pushes use notificationId, so the second replaces the first; each is
        // read right after its own push.
        Notification refresh = shadowOf(notifications).getNotification(NotificationHelper.notificationId);
        assertEquals("Your reward is on its way", shadowOf(refresh).getContentText());
        // The tap intent carries refreshValue under extraKey, the same extra MainScreenTest sends
        // through onNewIntent.
        assertEquals(NotificationHelper.refreshValue, shadowOf(refresh.contentIntent).getSavedIntent().getStringExtra(NotificationHelper.extraKey));
        handle(push("3", "0", "New offers are here"));
        Notification offerwall = shadowOf(notifications).getNotification(NotificationHelper.notificationId);
        assertEquals("New offers are here", shadowOf(offerwall).getContentText());

        // A tapped offer-wall notification opens the own offers.
        Intent tapped = shadowOf(offerwall.contentIntent).getSavedIntent();
        shadowOf(app).clearNextStartedActivities();
        // Only create is run, and that alone must start OwnOffersActivity from the tapped intent.
        Robolectric.buildActivity(MainActivity.class, tapped).create();
        assertEquals(OwnOffersActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void onlineCheckIsAnswered() {
        final RewardsServer.User user = signIn();
        handle(push("4", "0", null));
        waitFor("the online callback", new Callable<Boolean>() {
            public Boolean call() {
                // lastOnline above 0 means the app answered the type "4" push with a call to the
                // server.
                return user.lastOnline > 0;
            }
        });
    }

    @Test
    public void installReferrerHandedToFyber() {
        Intent referrer = new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "utm_source=friend");
        new FyberReceiver().onReceive(app, referrer);
        assertEquals("utm_source=friend", app.getSharedPreferences("SponsorPayAdvertiserState", Context.MODE_PRIVATE)
                .getString("InstallReferrer", null));
        // Resolving the referrer broadcast through the package manager checks the manifest:
        // FyberReceiver must be the first receiver returned.
        assertEquals(FyberReceiver.class.getName(),
                app.getPackageManager().queryBroadcastReceivers(referrer, 0).get(0).activityInfo.name);
    }
}
