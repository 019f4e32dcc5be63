/*
 * Base class for the Robolectric tests. Before each test, it resets the app's static singletons
 * and flags by reflection, so the test behaves as if in a new process. Helpers reach the shared
 * RewardsServer, sign in a new Facebook user through the real registerUser call, mark packages
 * installed, save own offers and open a refreshed main screen. waitFor is central, because
 * registration and refreshes run on background threads while dialogs and broadcasts arrive through
 * the main looper.
 */
package com.selravo.wallet.app;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.facebook.model.GraphUser;
import com.selravo.wallet.app.items.OwnOfferItem;
import com.selravo.wallet.app.logging.ViewUtils;
import com.selravo.wallet.app.network.ServerRequests;
import com.selravo.wallet.app.offers.AlertDialogManager;
import com.selravo.wallet.app.offers.OffersManager;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import rewardsserver.RewardsServer;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the tests: a fresh app state for each test, the server stand-in, and a signed-in user.
 */
@RunWith(AppTestRunner.class)
public abstract class AppTest {
    /**
     * Makes each new user's name, email and id distinct. It is static and freshApp never resets
     * it, so it keeps counting across tests in the same sandbox.
     */
    private static int users;
    Application app;

    @Before
    public void freshApp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The app's singletons outlive a test in the same sandbox: start each test as a new process.
        Account.getInstance(app);
        // A new Account from the private no-argument constructor replaces the holder's instance,
        // so no sign-in state carries over from an earlier test.
        Constructor<Account> account = Account.class.getDeclaredConstructor();
        account.setAccessible(true);
        setStatic(Class.forName(Account.class.getName() + "$AccountHolder"), "instance", account.newInstance());
        setStatic(OffersManager.class, "instance", null);
        // The database helper gets the test application as context, and its holder gets a new
        // instance built with the private Context constructor.
        setStatic(OfferDatabaseHelper.class, "appContext", app);
        Constructor<OfferDatabaseHelper> helper = OfferDatabaseHelper.class.getDeclaredConstructor(android.content.Context.class);
        helper.setAccessible(true);
        setStatic(Class.forName(OfferDatabaseHelper.class.getName() + "$InstanceHolder"), "instance", helper.newInstance(app));
        // LocalBroadcastManager keeps its singleton in mInstance. Clearing it drops receivers that
        // activities of earlier tests registered.
        setStatic(LocalBroadcastManager.class, "mInstance", null);
        AlertDialogManager.noInternetShown = false;
        setStatic(ViewUtils.class, "density", 0f);
        // With no main or own-offer screen marked as shown or resumed,
        // GcmIntentService.deliverMessage and similar checks see no screen in front.
        MainActivity.currentActivity = null;
        MainActivity.resumed = false;
        OwnOffersActivity.pendingOffer = null;
        setStatic(OwnOffersActivity.class, "isResumed", false);
        setStatic(OwnOffersActivity.class, "activeInstance", null);
    }

    /**
     * Writes a static field whatever its visibility. On a static final field, set would throw
     * IllegalAccessException.
     */
    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    static RewardsServer server() {
        return AppTestRunner.server;
    }

    /** Runs the main looper while background work goes on, until the condition holds. */
    static void waitFor(String what, Callable<Boolean> condition) {
        // Gives up after 15 seconds of wall time, polling every 20 ms. Each round first runs all
        // queued main-looper tasks, so work posted by background threads is handled before the
        // check.
        long end = System.currentTimeMillis() + 15000;
        try {
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            // An exception thrown by the condition becomes an AssertionError named after what was
            // awaited, e.g. "the alert".
            throw new AssertionError(what, e);
        }
        fail("timed out waiting for " + what);
    }

    /** A new Facebook user, as the sign-in stand-in gives it, with a unique network id. */
    static GraphUser newFacebookUser(boolean verified) {
        // The id joins nanoTime and the counter, e.g. fb-123456789-3, so it does not clash with
        // users that other test classes left on the shared server. Assigning GraphUser.signedIn
        // makes this the user the next Facebook sign-in returns.
        users++;
        return GraphUser.signedIn = new GraphUser("fb-" + System.nanoTime() + "-" + users, "User " + users,
                "user" + users + "@mail.example", "", verified);
    }

    /** Signs a new Facebook user in through the app's registration; returns the server's user. */
    RewardsServer.User signIn() {
        // Sets the Facebook auth directly and calls registerUser on the test thread, bypassing the
        // sign-in screen, with the fixed push id "push-id". The returned user is looked up by the
        // account id after registration.
        Account account = Account.getInstance(app);
        account.setAuth(Account.AccountType.FACEBOOK, newFacebookUser(true).accessToken());
        assertTrue(ServerRequests.registerUser(account, app, "push-id"));
        return server().user(account.getId());
    }

    void install(String packageName) {
        // Registers the package with Robolectric's package manager, so code checking whether an
        // app is installed finds it. Only the package name is set.
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /** An own offer of the signed-in user, saved as installed the given time ago. */
    OwnOfferItem saved(long id, String packageName, int type, long installedAgo, boolean sentCallback) {
        // Owner id and verifying code come from the current Account, so call this after signIn.
        // For example, installedAgo 60000 saves an install made one minute ago.
        OwnOfferItem offer = new OwnOfferItem();
        offer.setId(id);
        offer.setOwnerId(Account.getInstance(app).getId());
        offer.setOwnerVerCode(Account.getInstance(app).getVerifyingCode());
        offer.setPackageName(packageName);
        offer.setType(type);
        offer.setSentCallback(sentCallback);
        offer.setTimeInstall(System.currentTimeMillis() - installedAgo);
        OfferDatabaseHelper.getInstance(app).saveOffer(offer);
        return offer;
    }

    /** The main screen of a signed-in user, resumed, with its first refresh done. */
    MainActivity mainScreen() {
        // setup runs create, start, postCreate, resume and visible. The wait ends once the refresh
        // has stored an invitation code in the Account.
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor("the first refresh", new Callable<Boolean>() {
            public Boolean call() {
                return Account.getInstance(main).getInvitationCode() != null;
            }
        });
        return main;
    }
}
