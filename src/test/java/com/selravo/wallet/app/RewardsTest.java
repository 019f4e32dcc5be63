/*
 * Tests the Rewards and Earn more tabs: redeeming a PayPal reward through RewardGettingFragment, a
 * server flag that hides social rewards, and the share and like links. Local checks answer with a
 * toast, so redeemWith returns the latest toast text, and null means the input passed and went to
 * the server. Balances are set on both sides: on the server before the main screen loads, and
 * locally through Account before each redeem, because the local balance decides the
 * not_enough_credits case.
 */
package com.selravo.wallet.app;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.selravo.wallet.app.offers.RewardsManager;
import com.selravo.wallet.app.rewards.RewardGettingFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import rewardsserver.RewardsServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 11 and 12: redeeming rewards, and sharing for credits. */
public class RewardsTest extends AppTest {

    /**
     * Like OffersTest.row, but searches a single container and matches any tag object; no match
     * fails the test.
     */
    static View row(MainActivity main, int container, Object tag) {
        ViewGroup rows = (ViewGroup) main.findViewById(container);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (tag.equals(rows.getChildAt(i).getTag())) {
                return rows.getChildAt(i);
            }
        }
        throw new AssertionError("no row for " + tag);
    }

    /**
     * Loops until executePendingTransactions reports that no fragment transaction was left, so the
     * new fragment's views can be found.
     */
    static void settle(final MainActivity main) {
        waitFor("the screen", new Callable<Boolean>() {
            public Boolean call() {
                return !main.getSupportFragmentManager().executePendingTransactions();
            }
        });
    }

    /**
     * The toast is reset first so that a null result means this click showed none.
     */
    String redeemWith(MainActivity main, String text) {
        ShadowToast.reset();
        ((EditText) main.findViewById(R.id.reward_enter_account)).setText(text);
        main.findViewById(R.id.reward_login).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void redeemChecksInputThenServerRedeems() {
        RewardsServer.User user = signIn();
        // With the daily bonus of 20 the server holds 5980 + 20 = 6000, enough for the redeem
        // below.
        user.credits = 5980;
        final MainActivity main = mainScreen();
        // mainScreen leaves the daily bonus dialog open; it is dismissed so that later dialog
        // checks see only new ones.
        ShadowDialog.getLatestDialog().dismiss();
        main.findViewById(R.id.tab_rewards).performClick();
        settle(main);
        assertEquals(View.VISIBLE, main.findViewById(R.id.social_rewards).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.gift_card_rewards).getVisibility());
        row(main, R.id.paypal_rewards_container, RewardsManager.RewardType.PAYPAL_5).performClick();
        settle(main);
        Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(shown instanceof RewardGettingFragment);

        assertEquals(main.getString(R.string.enter_valid_data), redeemWith(main, ""));
        assertEquals(main.getString(R.string.enter_valid_email), redeemWith(main, "not an e-mail"));
        // The local balance decides: 4999 gives not_enough_credits, and 6000 below passes.
        Account.getInstance(main).setCreditsCount(4999);
        assertEquals(main.getString(R.string.not_enough_credits), redeemWith(main, "pay@mail.example"));
        Account.getInstance(main).setCreditsCount(6000);
        assertEquals(null, redeemWith(main, "pay@mail.example"));
        waitFor("the success dialog", new Callable<Boolean>() {
            public Boolean call() {
                return MainScreenTest.dialogsSaying(main.getString(R.string.success_redeem)) == 1;
            }
        });
        // The server went from 6000 to 1000, so this PayPal reward costs 5000.
        assertEquals(1000, user.credits);
        // The newest history entry is the redemption, with status 0.
        assertEquals(0, user.history.get(user.history.size() - 1).status);
        ShadowDialog.getLatestDialog().findViewById(R.id.notice_button_ok).performClick();
        waitFor("the balance animation", MainScreenTest.scoreIs(main, "1000"));
    }

    @Test
    public void serverSettingHidesSocialRewards() {
        signIn();
        // With social_reward at "0" the social rewards section is gone; the finally restores "1"
        // even if mainScreen throws.
        server().settings.setProperty("social_reward", "0");
        MainActivity main;
        try {
            main = mainScreen();
        } finally {
            server().settings.setProperty("social_reward", "1");
        }
        // The flag was read while the main screen loaded, so restoring it already does not change
        // this screen.
        ShadowDialog.getLatestDialog().dismiss();
        main.findViewById(R.id.tab_rewards).performClick();
        settle(main);
        assertEquals(View.GONE, main.findViewById(R.id.social_rewards).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.gift_card_rewards).getVisibility());
    }

    @Test
    public void shareForCreditsWithInvitationCode() {
        signIn();
        MainActivity main = mainScreen();
        // Every share text must carry this user's invitation code.
        String code = Account.getInstance(main).getInvitationCode();
        main.findViewById(R.id.tab_earn_more).performClick();
        settle(main);
        shadowOf(app).clearNextStartedActivities();

        row(main, R.id.sharing_rewards_container, RewardsManager.RewardType.SHARING_TW).performClick();
        // Each click is followed by taking its intent from the queue, so every assertion sees its
        // own share.
        Intent tweet = shadowOf(app).getNextStartedActivity();
        assertTrue(tweet.getData().getQueryParameter("text").contains("Use code " + code));
        row(main, R.id.sharing_rewards_container, RewardsManager.RewardType.SHARING_FB).performClick();
        assertEquals("www.facebook.com", shadowOf(app).getNextStartedActivity().getData().getHost());
        row(main, R.id.sharing_rewards_container, RewardsManager.RewardType.SHARING_EMAIL).performClick();
        // The email share starts a chooser; the email intent itself rides in EXTRA_INTENT.
        Intent email = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(email.getStringExtra(Intent.EXTRA_TEXT).contains("Invitation Code " + code));
        row(main, R.id.sharing_rewards_container, RewardsManager.RewardType.SHARING_SMS).performClick();
        // The SMS text goes in the "sms_body" extra, not in EXTRA_TEXT.
        assertTrue(shadowOf(app).getNextStartedActivity().getStringExtra("sms_body").contains("Use code " + code));

        main.findViewById(R.id.fb_like_text).performClick();
        assertEquals("https://facebook.example/exampleapp", shadowOf(app).getNextStartedActivity().getDataString());
        main.findViewById(R.id.twitter_like_text).performClick();
        assertEquals("https://twitter.example/exampleapp", shadowOf(app).getNextStartedActivity().getDataString());
    }
}
