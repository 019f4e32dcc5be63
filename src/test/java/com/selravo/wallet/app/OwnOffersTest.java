/*
 * Tests the own offers screen and the ways an own offer gets paid. The list comes from the server
 * without the packages already installed, plus a rate-the-app item while the user has not rated.
 * OK on an offer dialog records a click on the server, starts the download, saves the offer for
 * the user and schedules an alarm. Saved offers are then credited by three routes: the check when
 * the screen resumes, AlarmReceiver handing off to AlarmService, and InstalledAppsReceiver for the
 * pending offer; each test seeds the offer database through saved first.
 */
package com.selravo.wallet.app;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;

import com.selravo.wallet.app.items.OwnOfferItem;
import com.selravo.wallet.app.receivers.InstalledAppsReceiver;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import rewardsserver.RewardsServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 9 and 10: the own offers screen and own-offer rewards. */
public class OwnOffersTest extends AppTest {

    /**
     * Keeps the order of activity.offers, so the assertions check the order as well as the
     * members.
     */
    static List<String> packages(OwnOffersActivity activity) {
        List<String> names = new ArrayList<>();
        for (OwnOfferItem offer : activity.offers) {
            names.add(offer.getPackageName());
        }
        return names;
    }

    /**
     * setup takes the activity through create, start and resume; the test then waits until
     * offerList has an empty view set, its sign that the offers have loaded.
     */
    OwnOffersActivity loaded(ActivityController<OwnOffersActivity> controller) {
        final OwnOffersActivity activity = controller.setup().get();
        waitFor("the offers", new Callable<Boolean>() {
            public Boolean call() {
                return activity.offerList.getEmptyView() != null;
            }
        });
        return activity;
    }

    @Test
    public void offersFromServerWithoutInstalledApps() {
        signIn();
        mainScreen();
        // Installed before the screen opens, so this package is left out of the list built from
        // the server's offers.
        install("com.example.chessclub");
        OwnOffersActivity activity = loaded(Robolectric.buildActivity(OwnOffersActivity.class));
        // The rate-the-app item joins while the user has not rated the app.
        assertEquals(List.of("com.example.quicknotes", "com.example.dailyweather", "com.selravo.wallet.appp"), packages(activity));
        assertEquals(activity.getString(R.string.title_activity_own_offers_fragment), activity.getSupportActionBar().getTitle());
    }

    @Test
    public void offerDialogCountsSavesSchedulesAndDownloads() {
        RewardsServer.User user = signIn();
        mainScreen();
        OwnOffersActivity activity = loaded(Robolectric.buildActivity(OwnOffersActivity.class));
        // May be null while offer 101 has no clicks recorded; the wait below accepts any value
        // that differs, including the first one.
        final Integer before = server().clicks.get(101L);
        ListView list = activity.offerList;
        // Position 0 is the first offer in the loaded list, offer 101, whose download URL and
        // saved id are checked below.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // OK starts everything checked below: the server click, the download intent, a saved row
        // owned by this user, a scheduled alarm and the dialog closed.
        dialog.findViewById(R.id.notice_button_ok).performClick();

        waitFor("the click on the server", new Callable<Boolean>() {
            public Boolean call() {
                Integer clicks = server().clicks.get(101L);
                return clicks != null && !clicks.equals(before);
            }
        });
        assertEquals("https://apps.offers.example/notes.apk", shadowOf(activity).getNextStartedActivity().getDataString());
        // Index 0 is safe here because this test saved no other offer.
        OwnOfferItem saved = OfferDatabaseHelper.getInstance(app).loadOffers().get(0);
        assertEquals(101, saved.getId());
        assertEquals(user.id, saved.getOwnerId());
        assertNotNull(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void emptyListOffersRefreshAndReferFriends() {
        RewardsServer.User user = signIn();
        // A user who has already rated gets no rate-the-app item, so with all three server
        // packages installed the list is empty.
        user.starsSet = true;
        mainScreen();
        install("com.example.quicknotes");
        install("com.example.dailyweather");
        install("com.example.chessclub");
        OwnOffersActivity activity = loaded(Robolectric.buildActivity(OwnOffersActivity.class));
        assertEquals(View.VISIBLE, activity.emptyView.getVisibility());
        activity.findViewById(R.id.refer_friends).performClick();
        // Refer friends finishes this screen instead of staying on the empty list.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void rateItemIsCreditedOnResume() {
        final RewardsServer.User user = signIn();
        mainScreen();
        // Seeds the rate-the-app item, id 0 with the app's own package, as already clicked, so
        // loading the screen runs the reward check for it.
        saved(0, "com.selravo.wallet.appp", 0, 60000, false);
        final OwnOffersActivity activity = loaded(Robolectric.buildActivity(OwnOffersActivity.class));
        waitFor("the credits dialog", new Callable<Boolean>() {
            public Boolean call() {
                return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.notice_message) != null;
            }
        });
        // The text is you_just_received, the amount 10 and credits, joined with spaces and ending
        // in "!".
        assertEquals(activity.getString(R.string.you_just_received) + " 10 " + activity.getString(R.string.credits) + "!",
                MainScreenTest.message(ShadowDialog.getLatestDialog()));
        assertTrue(user.starsSet);
        // The server now marks the user as having rated, and the saved row is deleted, so the item
        // cannot be credited twice.
        assertTrue(OfferDatabaseHelper.getInstance(app).loadOffers().isEmpty());
    }

    @Test
    public void alarmCreditsInstalledOfferAsNotification() {
        final RewardsServer.User user = signIn();
        install("com.example.quicknotes");
        saved(101, "com.example.quicknotes", 1, 60000, false);
        // The intent needs the alarm_action string; the receiver itself only starts AlarmService,
        // which the test then runs by hand.
        new AlarmReceiver().onReceive(app, new Intent(app.getString(R.string.alarm_action)));
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(AlarmService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(AlarmService.class, service).create().startCommand(0, 1);
        final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        waitFor("the notification", new Callable<Boolean>() {
            public Boolean call() {
                // The local balance reaching 50 is taken as the sign that the reward for offer 101
                // has come through.
                return Account.getInstance(app).getCreditsCount() == 50;
            }
        });
        assertTrue(user.rewardedOffers.contains(101L));
        // Exactly one notification tells the user about the credit.
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
    }

    @Test
    public void installedPackageOfPendingOfferIsCredited() {
        final RewardsServer.User user = signIn();
        // pendingOffer is static and must be set before the broadcast, so the receiver can match
        // the installed package to it.
        OwnOffersActivity.pendingOffer = saved(103, "com.example.chessclub", 1, 60000, false);
        install("com.example.chessclub");
        // The package travels as a package: URI, the form ACTION_PACKAGE_ADDED broadcasts use.
        new InstalledAppsReceiver().onReceive(app, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.chessclub")));
        waitFor("the reward after the install", new Callable<Boolean>() {
            public Boolean call() {
                return Account.getInstance(app).getCreditsCount() == 60;
            }
        });
        assertTrue(user.rewardedOffers.contains(103L));
    }
}
