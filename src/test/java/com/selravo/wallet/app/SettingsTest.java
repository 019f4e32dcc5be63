/*
 * Robolectric tests of MainActivity's settings tab, run against RewardsServer users whose fields
 * both feed the screen and record what the app sends back. Each test signs in, sets any user
 * fields it needs, and opens the tab through settings(). It then clicks views by id and either
 * settles the activity or polls with waitFor until the screen, a dialog count or the server user
 * shows the result. The User objects are shared between test and server, so fields are set before
 * settings() and read after the waits.
 */
package com.selravo.wallet.app;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.analytics.Tracker;
import com.selravo.wallet.app.rewards.CreditHistoryFragment;
import com.selravo.wallet.app.rewards.TextFragment;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

import java.util.Map;
import java.util.concurrent.Callable;

import rewardsserver.RewardsServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 13: Settings. */
public class SettingsTest extends AppTest {

    /**
     * Dismisses every dialog shown so far so that none lies over the tab. It then clicks the
     * settings tab and settles, so the tab's views exist before the caller looks them up by id.
     */
    MainActivity settings() {
        MainActivity main = mainScreen();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            dialog.dismiss();
        }
        main.findViewById(R.id.tab_settings).performClick();
        RewardsTest.settle(main);
        return main;
    }

    /**
     * Casts without checking: an id naming a view that is not a TextView throws
     * ClassCastException, and an id with no view in the layout throws NullPointerException.
     */
    static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /**
     * NATIVE graphics make Bitmap pixels and sizes real, so the pixel and width checks below can
     * hold. xhdpi sets a density of 2, so the photo's size in pixels differs from its dp value and
     * a wrong scaling fails the width check.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "xhdpi")
    public void profileAndInvitationCode() throws Exception {
        // The friend is signed in first and the user last; the screen shows the later one, and the
        // friend only owns the invitation code used below.
        RewardsServer.User friend = signIn();
        RewardsServer.User user = signIn();
        File file = new File(app.getCacheDir(), "photo.png");
        Bitmap source = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            source.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        user.photoUrl = "file://" + file.getAbsolutePath();
        final MainActivity main = settings();
        assertEquals(main.getString(R.string.name_dp) + " " + user.name, text(main, R.id.name));
        assertEquals(main.getString(R.string.inv_code_dp) + " " + user.invitationCode, text(main, R.id.code));
        final ImageView photo = (ImageView) main.findViewById(R.id.photo);
        // The photo arrives after the settle inside settings(), so it is polled; a red pixel shows
        // that this file was decoded into the view, not some other bitmap.
        waitFor("the photo", new Callable<Boolean>() {
            public Boolean call() {
                return photo.getDrawable() instanceof BitmapDrawable
                        && ((BitmapDrawable) photo.getDrawable()).getBitmap().getPixel(32, 32) == Color.RED;
            }
        });
        // The photo is as wide as its dimension in pixels, scaled for the density once.
        assertEquals(main.getResources().getDimensionPixelSize(R.dimen.settings_photo_size),
                ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth());

        // With the code field still empty, a settle alone is enough for the invalid-code dialog to
        // appear.
        main.findViewById(R.id.enter_code).performClick();
        RewardsTest.settle(main);
        assertEquals(main.getString(R.string.enter_valid_inv_code), MainScreenTest.message(ShadowDialog.getLatestDialog()));
        ((EditText) main.findViewById(R.id.input_inv_code)).setText("NOSUCH");
        main.findViewById(R.id.enter_code).performClick();
        waitFor("the invalid code error", new Callable<Boolean>() {
            public Boolean call() {
                return MainScreenTest.dialogsSaying(main.getString(R.string.enter_valid_inv_code)) == 2;
            }
        });
        // Read before the code is used, so the owner's gain can be measured from it afterwards.
        int friendCredits = friend.credits;
        ((EditText) main.findViewById(R.id.input_inv_code)).setText(friend.invitationCode);
        main.findViewById(R.id.enter_code).performClick();
        waitFor("the invitation credits", new Callable<Boolean>() {
            public Boolean call() {
                return MainScreenTest.dialogsSaying(main.getString(R.string.got_inv_credits)) == 1;
            }
        });
        assertEquals(1, friend.referrals);
        assertTrue(user.usedInvitationCode);
        assertEquals(220, user.credits);
        // The code's owner gets 200 too, under the inviter's history type.
        assertEquals(friendCredits + 200, friend.credits);
        assertEquals(21, friend.history.get(friend.history.size() - 1).type);
    }

    /**
     * Each field is focused, filled and saved with its own edit button. The wait ends only when
     * the server user holds both addresses and the local Account holds the redeem e-mail, after
     * which the PayPal account is checked locally too.
     */
    @Test
    public void payoutAddressesSavedToServer() {
        final RewardsServer.User user = signIn();
        MainActivity main = settings();
        EditText paypal = (EditText) main.findViewById(R.id.paypal_account);
        paypal.requestFocus();
        paypal.setText("pay@mail.example");
        main.findViewById(R.id.paypal_edit).performClick();
        EditText email = (EditText) main.findViewById(R.id.email_account);
        email.requestFocus();
        email.setText("cards@mail.example");
        main.findViewById(R.id.email_edit).performClick();
        waitFor("both addresses on the server", new Callable<Boolean>() {
            public Boolean call() {
                return "pay@mail.example".equals(user.paypal) && "cards@mail.example".equals(user.redeemEmail)
                        && "cards@mail.example".equals(Account.getInstance(main).getRedeemEmail());
            }
        });
        assertEquals("pay@mail.example", Account.getInstance(main).getPaypalAccount());
    }

    /**
     * Cancel on the switch notice records a hit whose &cd is the tracker's screen name and leaves
     * the account's type known. OK starts LoginActivity with autologin 2 and leaves the account of
     * unknown type.
     */
    @Test
    public void switchAccount() {
        signIn();
        MainActivity main = settings();
        Tracker tracker = ((CApplication) main.getApplication()).getTracker(CApplication.TrackerId.APP_TRACKER);
        main.findViewById(R.id.choose_google).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.notice_button_cancel).performClick();
        Map<String, String> hit = tracker.hits.get(tracker.hits.size() - 1);
        assertEquals("SwitchAccountNo", hit.get("&cd"));
        assertTrue(!Account.getInstance(main).isUnknownType());

        main.findViewById(R.id.choose_google).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.notice_button_ok).performClick();
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(2, login.getIntExtra("autologin", 0));
        assertTrue(Account.getInstance(main).isUnknownType());
    }

    @Test
    public void creditHistoryPagesThroughThreeTabs() throws Exception {
        RewardsServer.User user = signIn();
        // Set before the screen opens, as the balance for the twelve redeems below, each of which
        // must return more than 0.
        user.credits = 100000;
        final MainActivity main = settings();
        for (int i = 0; i < 12; i++) {
            assertTrue(com.selravo.wallet.app.network.ServerRequests.redeem(Account.getInstance(main), main, "PAYPAL_5", "p@mail.example") > 0);
            // Copies the server balance into the local Account after each redeem, keeping the
            // app's count in step with the server's.
            Account.getInstance(main).setCreditsCount(user.credits);
        }
        main.findViewById(R.id.credit_history_layout).performClick();
        RewardsTest.settle(main);
        Fragment history = main.getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(history instanceof CreditHistoryFragment);
        // The first pager page holds the list; its adapter is a HeaderViewListAdapter, so rows are
        // counted on the wrapped adapter, without header or footer views.
        final ListView all = (ListView) ((ViewPager) main.findViewById(R.id.pager)).getChildAt(0).findViewById(R.id.history_list);
        ListAdapter rows = ((HeaderViewListAdapter) all.getAdapter()).getWrappedAdapter();
        // 12 redeems and the day's bonus: a page of 10, then the rest when the list nears its end. A
        // layout pass after each task of the main thread, as a move of the list gives it, finds the
        // list told of every chunk.
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long end = System.currentTimeMillis() + 15000;
        while (rows.getCount() != 13) {
            assertTrue("both pages", System.currentTimeMillis() < end);
            // Asking for the row five from the end acts as the list reaching near its end; with 10
            // rows it asks for row 5. Under 5 rows there is no such row to ask for.
            if (rows.getCount() >= 5) {
                rows.getView(rows.getCount() - 5, null, all);
            }
            // An idle main looper may still be waiting on work elsewhere, so the loop sleeps
            // briefly instead of spinning.
            if (looper.isIdle()) {
                Thread.sleep(20);
                continue;
            }
            looper.runOneTask();
            // The two calls move the list down one pixel and back, leaving its bounds as they
            // were.
            all.layout(all.getLeft(), all.getTop() + 1, all.getRight(), all.getBottom() + 1);
            all.layout(all.getLeft(), all.getTop() - 1, all.getRight(), all.getBottom() - 1);
        }
        main.findViewById(R.id.tab_offers).performClick();
        // Item 2 is the third of the pager's pages.
        assertEquals(2, ((ViewPager) main.findViewById(R.id.pager)).getCurrentItem());
        // The pages leave with the screen.
        main.onBackPressed();
        RewardsTest.settle(main);
        // Every fragment the manager still holds is checked, so a page kept after the pop fails
        // the test.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            assertFalse(fragment instanceof CreditHistoryFragment.HistoryListFragment);
        }
    }

    /**
     * FAQ and Terms each open a TextFragment whose text arrives later and is polled for a known
     * phrase. Back and a settle between them return to the settings tab before the next layout is
     * clicked.
     */
    @Test
    public void faqTermsAndSupport() {
        RewardsServer.User user = signIn();
        final MainActivity main = settings();
        main.findViewById(R.id.faq_layout).performClick();
        RewardsTest.settle(main);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof TextFragment);
        waitFor("the FAQ", new Callable<Boolean>() {
            public Boolean call() {
                return text(main, R.id.text).contains("How do I redeem?");
            }
        });
        main.onBackPressed();
        RewardsTest.settle(main);
        main.findViewById(R.id.terms_layout).performClick();
        RewardsTest.settle(main);
        waitFor("the Terms", new Callable<Boolean>() {
            public Boolean call() {
                return text(main, R.id.text).contains("Terms of Use");
            }
        });
        main.onBackPressed();
        RewardsTest.settle(main);
        main.findViewById(R.id.support_layout).performClick();
        // The started activity carries the mail intent in EXTRA_INTENT, as a chooser does. The
        // mailto data's scheme-specific part is the support address, and the body must end with a
        // space and the user's id.
        Intent email = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("support@exampleapp.example", email.getData().getSchemeSpecificPart());
        assertTrue(email.getStringExtra(Intent.EXTRA_TEXT).endsWith(" " + user.id));
    }
}
