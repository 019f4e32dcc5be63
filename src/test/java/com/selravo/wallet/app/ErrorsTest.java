/*
 * Checks that server error statuses reach the user. An ended session, caused by a stale verifying
 * code, shows an alert whose OK logs out, opens the sign-in screen and finishes the main screen. A
 * redeem without enough credits shows a toast and one with bad input shows an alert; both return
 * -1 and leave the server balance unchanged.
 */
package com.selravo.wallet.app;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.selravo.wallet.app.network.ServerRequests;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import rewardsserver.RewardsServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 16: the server's error statuses reach the screen. */
public class ErrorsTest extends AppTest {

    @Test
    public void endedSessionLogsOutWithAlertAndGoesToLogin() {
        signIn();
        // The server does not hold this verifying code, so the main screen's first request fails
        // as an ended session.
        Account.getInstance(app).setVerifyingCode("stale");
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor("the alert", new Callable<Boolean>() {
            public Boolean call() {
                // Exactly one such dialog is expected; a count of 2 would mean the alert was shown
                // twice.
                return MainScreenTest.dialogsSaying("Your session has ended. Please sign in again.") == 1;
            }
        });
        Dialog alert = ShadowDialog.getLatestDialog();
        alert.findViewById(R.id.notice_button_ok).performClick();
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(Account.getInstance(main).isUnknownType());
        assertTrue(main.isFinishing());
    }

    @Test
    public void notEnoughCreditsAndInvalidInput() {
        RewardsServer.User user = signIn();
        MainActivity main = mainScreen();
        ShadowToast.reset();
        // redeem runs on the test thread and returns -1 when it fails. Idling the main looper lets
        // the queued toast appear before it is read.
        assertEquals(-1, ServerRequests.redeem(Account.getInstance(main), main, "PAYPAL_10", "pay@mail.example"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(main.getString(R.string.not_enough_credits), ShadowToast.getTextOfLatestToast());

        assertEquals(-1, ServerRequests.redeem(Account.getInstance(main), main, "SHARING_TW", "pay@mail.example"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(main.getString(R.string.err_invalid_input_params), MainScreenTest.message(ShadowDialog.getLatestDialog()));
        // The user's server balance after both failed redeems, which neither changed.
        assertEquals(20, user.credits);
    }
}
