/*
 * Covers start-up and sign-in. A launch without an account goes to the sign-in screen. Facebook
 * and Google sign-in both reach the main screen with the user stored on the server. The guards
 * stop at an unverified Facebook account, a proxy or a failed registration, each leaving the
 * account of unknown type. The last test sends server notices as local broadcasts by hand and
 * checks their dialogs. Helpers inspect the started activity and the dialogs, because the sign-in
 * chain runs on background threads while waitFor pumps the main looper.
 */
package com.selravo.wallet.app;

import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.TextView;

import com.google.android.gms.auth.GoogleAuthUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import rewardsserver.RewardsServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 1 to 4: start, sign-in by either network, and the sign-in guards. */
public class LoginTest extends AppTest {

    /**
     * peekNextStartedActivity leaves the intent queued, so the test can still take it with
     * getNextStartedActivity after the wait.
     */
    private static Callable<Boolean> started(final Activity activity) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(activity).peekNextStartedActivity() != null;
            }
        };
    }

    /** An alert with the given view, not the progress dialog. */
    private static Callable<Boolean> dialogShown(final int viewId) {
        // The view id tells alerts apart: notice_message and notice_link are in notices, while the
        // progress dialog is recognised by its progress view.
        return new Callable<Boolean>() {
            public Boolean call() {
                Dialog dialog = ShadowDialog.getLatestDialog();
                return dialog != null && dialog.isShowing() && dialog.findViewById(viewId) != null;
            }
        };
    }

    private static boolean spinnerShown() {
        // Checks every dialog shown, not only the latest, because a spinner still open under a
        // later alert is not the latest dialog.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(R.id.progress) != null) {
                return true;
            }
        }
        return false;
    }

    private static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.notice_message)).getText().toString();
    }

    @Test
    public void launcherWithoutAccountOpensLogin() {
        // Only create runs. Without a signed-in account, MainActivity starts LoginActivity and
        // finishes itself already there.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).create().get();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void facebookSignInReachesMainScreen() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Must be set before the click, because the Facebook sign-in answers with whichever user
        // signedIn holds.
        newFacebookUser(true);
        login.findViewById(R.id.login_facebook).performClick();
        waitFor("the main screen", started(login));

        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        Account account = Account.getInstance(login);
        RewardsServer.User user = server().user(account.getId());
        // The verifying code stored by the app matches the server's record, so registration
        // completed in both directions.
        assertEquals(account.getVerifyingCode(), user.verifyingCode);
        assertEquals(Account.AccountType.FACEBOOK, account.getType());
        assertTrue(user.email.startsWith("user"));
    }

    @Test
    public void unverifiedFacebookAccountSeesNotice() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        newFacebookUser(false);
        login.findViewById(R.id.login_facebook).performClick();
        waitFor("the verify notice", dialogShown(R.id.notice_link));

        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.notice_link));
        assertTrue(Account.getInstance(login).isUnknownType());
        assertNull(shadowOf(login).getNextStartedActivity());
        // The notice replaced the spinner, so no progress dialog is left showing.
        assertFalse(spinnerShown());
    }

    @Test
    public void googleSignInChoosesAccountAndReachesMainScreen() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The id that Google sign-in reports in this test; nanoTime keeps it unique on the shared
        // server.
        GoogleAuthUtil.userId = "g-" + System.nanoTime();
        login.findViewById(R.id.login_google).performClick();
        ShadowActivity.IntentForResult chooser = shadowOf(login).getNextStartedActivityForResult();
        // The chooser was started for a result, and the plain started-activity list holds the same
        // intent.
        assertEquals(chooser.intent, shadowOf(login).getNextStartedActivity());
        // Returns RESULT_OK with an account name, which takes the CHOOSE_ACCOUNT_REQUEST branch of
        // onActivityResult and starts the token request.
        shadowOf(login).receiveResult(chooser.intent, Activity.RESULT_OK,
                new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, "sam@mail.example"));
        waitFor("the main screen", started(login));

        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        Account account = Account.getInstance(login);
        assertEquals(Account.AccountType.GOOGLE, account.getType());
        assertEquals("sam@mail.example", server().user(account.getId()).email);
    }

    @Test
    public void proxyBeforeRegistrationShowsAlert() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        newFacebookUser(true);
        server().proxies.add("127.0.0.1");
        try {
            login.findViewById(R.id.login_facebook).performClick();
            waitFor("the proxy alert", dialogShown(R.id.notice_message));
        } finally {
            server().proxies.remove("127.0.0.1");
        }
        assertEquals(login.getString(R.string.switch_off_proxy), message(ShadowDialog.getLatestDialog()));
        assertFalse(spinnerShown());
        assertTrue(Account.getInstance(login).isUnknownType());
    }

    @Test
    public void failedRegistrationLogsOutAndStays() {
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        com.facebook.model.GraphUser.signedIn = new com.facebook.model.GraphUser("", "No Id", "", "", true);
        login.findViewById(R.id.login_facebook).performClick();
        waitFor("the failed registration", new Callable<Boolean>() {
            public Boolean call() {
                // Waits for all three: the account back to the unknown type, the sign-in screen
                // not finishing, and the auth token cleared.
                return Account.getInstance(login).isUnknownType() && !login.isFinishing()
                        && Account.getInstance(login).getAuthToken().isEmpty();
            }
        });
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void serverNoticesShowTheirDialogs() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Signs in first, so logout_with_alert has a signed-in account to log out.
        signIn();
        LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(login);
        // The msg extra becomes the dialog's message text, and the account returns to the unknown
        // type.
        broadcasts.sendBroadcast(new Intent("logout_with_alert").putExtra("msg", "Signed out by the server"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Signed out by the server", message(ShadowDialog.getLatestDialog()));
        assertTrue(Account.getInstance(login).isUnknownType());

        broadcasts.sendBroadcast(new Intent("load_new_app").putExtra("msg", "A new version is out")
                .putExtra("link", "https://apps.example/new"));
        shadowOf(Looper.getMainLooper()).idle();
        Dialog notice = ShadowDialog.getLatestDialog();
        assertEquals("A new version is out", message(notice));
        notice.findViewById(R.id.notice_button_ok).performClick();
        // getDataString returns the URI that the ACTION_VIEW intent carries.
        assertEquals("https://apps.example/new", shadowOf(login).getNextStartedActivity().getDataString());
    }
}
