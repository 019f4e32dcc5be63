/*
 * Tests the Offers tab: each offer row is found by the OfferType set as its view tag, clicked, and
 * the test waits until either an activity was started or a toast appeared, which covers both an
 * opened offer and a refused one. The started intent's host or component tells which wall opened.
 * The TrialPay wall is then built from the intent it was given and its back button is walked
 * through. Static fields on j and VunglePub set how many videos are ready, and are reset in
 * finally blocks so other tests start with none.
 */
package com.selravo.wallet.app;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.jirbo.adcolony.j;
import com.selravo.wallet.app.offers.OffersManager;
import com.vungle.publisher.VunglePub;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import rewardsserver.RewardsServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 7 and 8: partner offer walls and video offers, from the Offers tab. */
public class OffersTest extends AppTest {

    /**
     * Searches the app offers container, then the video offers container, comparing the type with
     * each child's tag by equals; the first match wins, and a type with no row, for example one
     * the server turned off, fails the test.
     */
    static View row(MainActivity main, OffersManager.OfferType type) {
        for (int container : new int[]{R.id.app_offers_container, R.id.video_offers_container}) {
            ViewGroup rows = (ViewGroup) main.findViewById(container);
            for (int i = 0; i < rows.getChildCount(); i++) {
                if (type.equals(rows.getChildAt(i).getTag())) {
                    return rows.getChildAt(i);
                }
            }
        }
        throw new AssertionError("no row for " + type);
    }

    /** Clicks the offer's row and waits for what it starts, after the server's proxy check. */
    Intent run(final MainActivity main, OffersManager.OfferType type) {
        // Without this reset a toast left by an earlier run would end the wait at once, before
        // this click had started anything.
        ShadowToast.reset();
        row(main, type).performClick();
        waitFor(type + " to start", new Callable<Boolean>() {
            public Boolean call() {
                // peek leaves the intent in the queue for the return line to take; a refused offer
                // shows only a toast, so run then returns null.
                return shadowOf(app).peekNextStartedActivity() != null || ShadowToast.getLatestToast() != null;
            }
        });
        // Taking the intent out of the queue means the next run sees only what its own click
        // started.
        return shadowOf(app).getNextStartedActivity();
    }

    static String host(Intent intent) {
        // Throws NullPointerException for an intent with no data, so the OUR_SPONSOR and TRIAL_PAY
        // intents below are checked by component instead.
        return intent.getData().getHost();
    }

    @Test
    public void offerWallsOpenAfterTheCountryCheck() {
        signIn();
        MainActivity main = mainScreen();
        // Drops activities started while the main screen was set up, so the first run cannot pick
        // one of them up.
        shadowOf(app).clearNextStartedActivities();
        assertEquals("offerwall.sponsorpay.example", host(run(main, OffersManager.OfferType.FYBER)));
        assertEquals("offers.aarki.example", host(run(main, OffersManager.OfferType.AARKI)));
        assertEquals("offers.weltaren.example", host(run(main, OffersManager.OfferType.TOKEN_ADS)));
        assertEquals("www.supersonicads.example", host(run(main, OffersManager.OfferType.SUPERSONIC)));
        assertEquals("offers.persona.example", host(run(main, OffersManager.OfferType.PERSONA)));
        assertEquals(OwnOffersActivity.class.getName(), run(main, OffersManager.OfferType.OUR_SPONSOR).getComponent().getClassName());
        Intent trialPay = run(main, OffersManager.OfferType.TRIAL_PAY);
        assertEquals(TrialPayActivity.class.getName(), trialPay.getComponent().getClassName());

        // The TrialPay wall: its back button returns to the wall's first page, then closes.
        TrialPayActivity wall = Robolectric.buildActivity(TrialPayActivity.class, trialPay).setup().get();
        WebView web = (WebView) wall.findViewById(R.id.web_view);
        // The wall is started with its first page in the "url" extra, and that page is where the
        // back button must return.
        String base = trialPay.getStringExtra("url");
        assertEquals(base, web.getUrl());
        // The first page is reported finished before another page is loaded, in the order a real
        // WebView would report them.
        shadowOf(web).getWebViewClient().onPageFinished(web, base);
        web.loadUrl("https://www.trialpay.example/offer/7");
        // A link of a scheme that no app handles is dropped, and the wall stays.
        shadowOf(app).checkActivities(true);
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "nosuchapp://offer/7"));
        // The first back press goes from the offer page to the first page; the second, made on the
        // first page, finishes the wall.
        wall.findViewById(R.id.back).performClick();
        assertEquals(base, web.getUrl());
        wall.findViewById(R.id.back).performClick();
        assertTrue(wall.isFinishing());
    }

    @Test
    public void blockedAccountGetsToast() {
        RewardsServer.User user = signIn();
        MainActivity main = mainScreen();
        shadowOf(app).clearNextStartedActivities();
        // A blocked user makes the server's check refuse the offer; the finally removes the id so
        // later tests see an unblocked user.
        server().blocked.add(user.id);
        try {
            // Null means no activity was started: the wait ended because of the toast.
            assertNull(run(main, OffersManager.OfferType.FYBER));
        } finally {
            server().blocked.remove(user.id);
        }
        assertEquals(main.getString(R.string.err_account_blocked), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void offlineShowsNoInternetDialog() {
        signIn();
        MainActivity main = mainScreen();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // The dialog is read right after the click, with no waitFor, so the missing network must
        // be reported before any background work.
        row(main, OffersManager.OfferType.FYBER).performClick();
        assertEquals(main.getString(R.string.no_internet_connection), MainScreenTest.message(ShadowDialog.getLatestDialog()));
    }

    @Test
    public void videoOffersPlayWhenReady() {
        signIn();
        MainActivity main = mainScreen();
        shadowOf(app).clearNextStartedActivities();
        // With nothing ready, the AdColony row only shows the no_video_offers toast.
        assertNull(run(main, OffersManager.OfferType.AD_COLONY));
        assertEquals(main.getString(R.string.no_video_offers), ShadowToast.getTextOfLatestToast());

        // One AdColony view ready for the zone and two playable Vungle ads; the finally restores
        // the empty state for other tests.
        j.readyViews.put("YOUR_ADCOLONY_ZONE_ID", 1);
        VunglePub.playableAds = 2;
        try {
            assertEquals("video.adcolony.example", host(run(main, OffersManager.OfferType.AD_COLONY)));
            assertEquals("video.vungle.example", host(run(main, OffersManager.OfferType.VUNGLE)));
            // Within 15 minutes of the last Vungle video, none plays, though one is ready.
            assertNull(run(main, OffersManager.OfferType.VUNGLE));
            assertEquals(main.getString(R.string.no_video_offers), ShadowToast.getTextOfLatestToast());
        } finally {
            j.readyViews.clear();
            VunglePub.playableAds = 0;
        }
    }
}
