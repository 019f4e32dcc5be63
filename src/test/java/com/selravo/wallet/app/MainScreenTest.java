/*
 * Exercises the main screen under Robolectric: each test signs in, opens MainActivity through the
 * shared helpers, and then reads the shown dialogs, the score view or the fragment container to
 * see what the server's answers led to. The static helpers message, dialogsSaying and scoreIs are
 * reused by the other test classes, so their behaviour on dialogs without a message view matters
 * beyond this file. Conditions go to waitFor as Callables instead of being asserted at once,
 * because the balance and the fragments change only after the app's own work has run.
 */
package com.selravo.wallet.app;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.selravo.wallet.app.offers.NotificationHelper;
import com.selravo.wallet.app.rewards.EarnMoreFragment;
import com.selravo.wallet.app.rewards.OffersFragment;
import com.selravo.wallet.app.rewards.RewardsFragment;
import com.selravo.wallet.app.rewards.SettingsFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import rewardsserver.RewardsServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Jobs 5 and 6: the main screen and its tabs. */
public class MainScreenTest extends AppTest {

    /**
     * Casts the notice_message view to TextView, so a dialog without that view gives a
     * NullPointerException; callers that may meet other dialogs check for the view first, as
     * dialogsSaying does.
     */
    static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.notice_message)).getText().toString();
    }

    static int dialogsSaying(String text) {
        int count = 0;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // The null check runs before message, so dialogs of other layouts, such as progress
            // spinners, count as zero instead of throwing; every dialog Robolectric recorded as
            // shown is counted, open or not, so a dialog shown twice counts two.
            count += dialog.findViewById(R.id.notice_message) != null && message(dialog).equals(text) ? 1 : 0;
        }
        return count;
    }

    /**
     * Returns a condition instead of a value, so waitFor can re-read score_count until the
     * animation reaches the exact string; "520" must match the shown text character for character.
     */
    static Callable<Boolean> scoreIs(final MainActivity main, final String score) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return score.equals(((TextView) main.findViewById(R.id.score_count)).getText().toString());
            }
        };
    }

    @Test
    public void balanceAndDailyBonusComeFromServer() {
        RewardsServer.User user = signIn();
        // Set before mainScreen so the day's first refresh starts from 500: the server adds 20 and
        // holds 500 + 20 = 520, while the screen still shows 500 until OK is tapped.
        user.credits = 500;
        MainActivity main = mainScreen();
        // The day's first refresh adds 20 on the server; the dialog's OK counts the balance up to it.
        assertEquals(520, user.credits);
        waitFor("the balance before the bonus", scoreIs(main, "500"));
        Dialog bonus = ShadowDialog.getLatestDialog();
        // The daily_bonus string carries the placeholder "xxx", which the dialog shows replaced by
        // the bonus amount, here 20.
        assertEquals(main.getString(R.string.daily_bonus).replace("xxx", "20"), message(bonus));
        bonus.findViewById(R.id.notice_button_ok).performClick();
        waitFor("the animated balance", scoreIs(main, "520"));
        // After the animation the local Account holds the same 520 as the server.
        assertEquals(520, Account.getInstance(main).getCreditsCount());
    }

    @Test
    public void refreshNotificationLeavesNoSpinner() {
        signIn();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        final MainActivity main = controller.get();
        // A tapped refresh notification: onNewIntent refreshes, and so does the onResume after it.
        controller.pause().newIntent(new Intent(main, MainActivity.class)
                .putExtra(NotificationHelper.extraKey, NotificationHelper.refreshValue)).resume();
        // Passes only once no showing dialog contains a progress view; a spinner left by either of
        // the two refreshes keeps this false until waitFor gives up.
        waitFor("both refreshes", new Callable<Boolean>() {
            public Boolean call() {
                for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                    if (dialog.isShowing() && dialog.findViewById(R.id.progress) != null) {
                        return false;
                    }
                }
                return true;
            }
        });
    }

    @Test
    public void updateDialogWhenServerAsks() {
        signIn();
        // A minimum version of "2.0" makes the server ask for an update; the finally puts back
        // "1.0" even if mainScreen throws, so later tests see the usual setting.
        server().settings.setProperty("min_app_version", "2.0");
        try {
            mainScreen();
        } finally {
            server().settings.setProperty("min_app_version", "1.0");
        }
        // Exactly one: the update prompt must not be shown twice for one load.
        assertEquals(1, dialogsSaying(app.getString(R.string.need_update)));
    }

    @Test
    public void firstLaunchBonusOnlyOnce() {
        signIn();
        mainScreen();
        // The same user opens the main screen a second time; the bonus_credits dialog must still
        // appear only once across all shown dialogs.
        mainScreen();
        assertEquals(1, dialogsSaying(app.getString(R.string.bonus_credits)));
    }

    @Test
    public void backAsksBeforeExit() {
        signIn();
        MainActivity main = mainScreen();
        // Back does not finish at once; it shows the exit_approve dialog, and only that dialog's
        // OK finishes the activity.
        main.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.exit_approve), message(exit));
        exit.findViewById(R.id.notice_button_ok).performClick();
        assertTrue(main.isFinishing());
    }

    /**
     * Clicks the tab, then loops until executePendingTransactions reports that no fragment
     * transaction was left to run, and returns whatever fragment then sits in the container.
     */
    private static Fragment shown(MainActivity main, int tab) {
        main.findViewById(tab).performClick();
        waitFor("the tab", new Callable<Boolean>() {
            public Boolean call() {
                return !main.getSupportFragmentManager().executePendingTransactions();
            }
        });
        return main.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    @Test
    public void tabsShowTheirScreens() {
        signIn();
        MainActivity main = mainScreen();
        // OffersFragment is the screen shown on start; the last step comes back to it through
        // tab_affers, so returning to the first tab is checked too.
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof OffersFragment);
        assertTrue(shown(main, R.id.tab_rewards) instanceof RewardsFragment);
        assertTrue(shown(main, R.id.tab_earn_more) instanceof EarnMoreFragment);
        assertTrue(shown(main, R.id.tab_settings) instanceof SettingsFragment);
        assertTrue(shown(main, R.id.tab_affers) instanceof OffersFragment);
    }
}
