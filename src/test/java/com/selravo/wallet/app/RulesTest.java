/*
 * Checks the rules the user flows rest on, mostly with no screen: reporting total rewards only
 * when they grow, the credits animation's steps, the reward-check windows for own offers of types
 * 1 and 2, replacing rows in the offer database, sponsor flags from the server, e-mail validation
 * and list tags in HTML text. Offer rows are seeded with saved, whose fourth argument is the
 * offer's age in milliseconds, as the 15-minute and hour values here show. RewardCheckTask and the
 * animation are run directly on the test thread, with the main looper idled where the steps are
 * posted to it.
 */
package com.selravo.wallet.app;

import android.text.SpannableStringBuilder;
import android.util.Log;

import com.selravo.wallet.app.items.OwnOfferItem;
import com.selravo.wallet.app.offers.OffersManager;
import com.selravo.wallet.app.rewards.RewardGettingFragment;
import com.selravo.wallet.app.rewards.TextFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rewardsserver.RewardsServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules the jobs rest on. */
public class RulesTest extends AppTest {
    /**
     * Milliseconds in one hour, for offer ages.
     */
    private static final long HOUR = 3600000;

    /**
     * Messages logged under the tag AppsFlyer, in order, are the attribution events the app
     * reported.
     */
    private static List<String> attributed() {
        List<String> events = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AppsFlyer")) {
            events.add(item.msg);
        }
        return events;
    }

    @Test
    public void totalRewardReportsOnlyAnIncreaseFromAKnownTotal() {
        Account account = Account.getInstance(app);
        // Clears earlier logs so only the events of the calls below count.
        ShadowLog.clear();
        // 1000 is the first known total and reports nothing; 1400 is an increase of 400, reported
        // once as value 2.0; 1400 again and then the drop to 1200 report nothing.
        account.setTotalReward(1000);
        account.setTotalReward(1400);
        account.setTotalReward(1400);
        account.setTotalReward(1200);
        List<String> events = attributed();
        assertEquals(1, events.size());
        assertTrue(events.get(0).startsWith("event credits value 2.0"));
    }

    @Test
    public void creditsAnimationStepsToTheTarget() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).get();
        // Each row is start, target and expected step count: 100 to 110 takes 10 steps starting at
        // 101, and 100 to 0 takes 40 steps starting at 98.
        for (int[] run : new int[][]{{100, 110, 10}, {100, 0, 40}}) {
            Account.getInstance(app).setCreditsCount(run[0]);
            final List<Integer> shown = new ArrayList<>();
            // The override records each shown value instead of drawing it; the activity is only
            // built, not created, as the MainReceiver only wraps it.
            new CreditsAnimationTask(new MainReceiver(main), run[1]) {
                @Override
                protected void onAnimationProgress(Integer... values) {
                    shown.add(values[0]);
                }
            }.animateCredits();
            // Idling runs the steps the animation posted to the main looper.
            shadowOf(android.os.Looper.getMainLooper()).idle();
            assertEquals(run[2], shown.size());
            assertEquals(run[1], (int) shown.get(shown.size() - 1));
            assertEquals(run[0] < run[1] ? run[0] + 1 : 98, (int) shown.get(0));
            // The account ends at the target, not just the shown number.
            assertEquals(run[1], Account.getInstance(app).getCreditsCount());
        }
    }

    /**
     * Ids in the order loadOffers returns them.
     */
    private List<Long> savedIds() {
        List<Long> ids = new ArrayList<>();
        for (OwnOfferItem offer : OfferDatabaseHelper.getInstance(app).loadOffers()) {
            ids.add(offer.getId());
        }
        return ids;
    }

    @Test
    public void rewardCheckWindowsPerOfferType() {
        RewardsServer.User user = signIn();
        install("com.example.quicknotes");
        install("com.example.dailyweather");
        install("com.example.chessclub");
        // Type 1 within its 15 minutes is credited; after them it is dropped unpaid.
        saved(101, "com.example.quicknotes", 1, 360000, false);
        // 1800000 ms is 30 minutes, past the 15 minutes of a type 1 offer.
        saved(103, "com.example.chessclub", 1, 1800000, false);
        // doInBackground is called directly, so the check runs synchronously.
        new OwnOffersActivity.RewardCheckTask(app).doInBackground();
        assertEquals(Arrays.asList(101L), new ArrayList<>(user.rewardedOffers));
        // Both rows are gone: 101 because it was credited, 103 because its window passed.
        assertTrue(savedIds().isEmpty());

        // Type 2: the first callback within 15 minutes, kept for the second after 74 hours.
        saved(102, "com.example.dailyweather", 2, 360000, false);
        new OwnOffersActivity.RewardCheckTask(app).doInBackground();
        assertTrue(user.rewardedOffers.contains(102L));
        // After the first callback the row stays, marked as having sent it.
        assertTrue(OfferDatabaseHelper.getInstance(app).loadOffers().get(0).isSentCallback());
        int credits = user.credits;
        // At 80 hours the check credits 0 and keeps the row; at 99 hours it drops the row, and the
        // server balance stays where the first callback left it.
        saved(102, "com.example.dailyweather", 2, 80 * HOUR, true);
        assertEquals(0, (int) new OwnOffersActivity.RewardCheckTask(app).doInBackground());
        assertEquals(Arrays.asList(102L), savedIds());
        saved(102, "com.example.dailyweather", 2, 99 * HOUR, true);
        new OwnOffersActivity.RewardCheckTask(app).doInBackground();
        assertTrue(savedIds().isEmpty());
        assertEquals(credits, user.credits);
    }

    @Test
    public void offerDatabaseReplacesTheSameOffer() {
        saved(7, "com.example.a", 1, HOUR, false);
        // The same id 7 saved again replaces the first row: the package and the callback flag
        // become the second call's.
        saved(7, "com.example.b", 2, 2 * HOUR, true);
        OwnOfferItem digits = saved(8, "com.example.c", 1, HOUR, false);
        // An owner id of digits with leading zeros and a code in exponent form come back as saved.
        digits.setOwnerId("00123");
        digits.setOwnerVerCode("1e5");
        OfferDatabaseHelper.getInstance(app).saveOffer(digits);
        List<OwnOfferItem> offers = OfferDatabaseHelper.getInstance(app).loadOffers();
        assertEquals(2, offers.size());
        // The test does not rely on loadOffers' order, so the replaced row is picked by its id.
        OwnOfferItem replaced = offers.get(0).getId() == 7 ? offers.get(0) : offers.get(1);
        assertEquals("com.example.b", replaced.getPackageName());
        assertTrue(replaced.isSentCallback());
        OwnOfferItem loaded = offers.get(0) == replaced ? offers.get(1) : offers.get(0);
        assertEquals("00123", loaded.getOwnerId());
        assertEquals("1e5", loaded.getOwnerVerCode());
        // Deleting by item removes only id 7.
        OfferDatabaseHelper.getInstance(app).deleteOffers(Arrays.asList(replaced));
        assertEquals(Arrays.asList(8L), savedIds());
    }

    @Test
    public void sponsorFlagsFromServerChooseTheOffers() {
        signIn();
        // With these two sponsor flags off, the lists below must lack AARKI and VUNGLE; the
        // finally turns them back on for other tests.
        server().settings.setProperty("sponsor.3", "0");
        server().settings.setProperty("sponsor.7", "0");
        try {
            mainScreen();
        } finally {
            server().settings.setProperty("sponsor.3", "1");
            server().settings.setProperty("sponsor.7", "1");
        }
        List<OffersManager.OfferType> types = new ArrayList<>();
        // Our offers come first, then video offers, so the expected list checks order across both.
        for (OffersManager.OfferItem item : OffersManager.getInstance().getOurOffers()) {
            types.add(item.type);
        }
        for (OffersManager.OfferItem item : OffersManager.getInstance().getVideoOffers()) {
            types.add(item.type);
        }
        assertEquals(Arrays.asList(OffersManager.OfferType.OUR_SPONSOR, OffersManager.OfferType.FYBER,
                OffersManager.OfferType.TOKEN_ADS, OffersManager.OfferType.SUPERSONIC, OffersManager.OfferType.TRIAL_PAY,
                OffersManager.OfferType.PERSONA, OffersManager.OfferType.AD_COLONY), types);
    }

    @Test
    public void emailRules() {
        // isValidEmail is called on a fragment that is never attached.
        RewardGettingFragment fragment = new RewardGettingFragment();
        // Accepted are a plus tag with a subdomain and a bracketed IP address; rejected are empty,
        // no @, a leading, trailing or double dot in the name, a trailing dot in the domain, a
        // domain starting with a hyphen and a space.
        for (String valid : new String[]{"pay@mail.example", "first.last+tag@sub.mail.example", "a@[10.0.0.1]"}) {
            assertTrue(valid, fragment.isValidEmail(valid));
        }
        for (String invalid : new String[]{"", "pay", ".pay@mail.example", "pay.@mail.example", "pa..y@mail.example",
                "pay@mail.example.", "pay@-mail.example", "pay mail@mail.example"}) {
            assertFalse(invalid, fragment.isValidEmail(invalid));
        }
    }

    @Test
    public void listTagsGetBulletsAndNumbers() {
        // HtmlListTagHandler is an inner class, so it needs a TextFragment instance to enclose it.
        TextFragment.HtmlListTagHandler handler = new TextFragment().new HtmlListTagHandler();
        SpannableStringBuilder out = new SpannableStringBuilder();
        handler.handleTag(true, "ul", out, null);
        handler.handleTag(true, "li", out, null);
        handler.handleTag(false, "li", out, null);
        handler.handleTag(true, "ol", out, null);
        for (int i = 0; i < 2; i++) {
            handler.handleTag(true, "li", out, null);
            handler.handleTag(false, "li", out, null);
        }
        // A ul item opens with a newline, tab, bullet and tab; ol items open with a newline, tab
        // and their number counted from 1; closing tags add nothing.
        assertEquals("\n\t\u2022\t\n\t1. \n\t2. ", out.toString());
    }
}
