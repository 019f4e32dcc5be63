/*
 * Each check feeds handleErrorResponse a reply with status code 200 and a chosen body, then looks
 * at the one local broadcast it sends. What is tested is how the body alone picks the action and
 * its extras.
 */
package com.selravo.wallet.app.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.selravo.wallet.app.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** How each error status the server answers becomes a broadcast for the screen. */
@RunWith(AppTestRunner.class)
public class ServerRequestsTest {

    /**
     * Listens for all eight actions the handler can send and idles the main looper, because
     * LocalBroadcastManager delivers from a main-thread handler. It then unregisters, so later
     * calls do not add to this list. Only the first broadcast is returned, or null when none came.
     */
    private static Intent handled(String body) {
        Context context = RuntimeEnvironment.getApplication();
        final List<Intent> sent = new ArrayList<>();
        IntentFilter filter = new IntentFilter();
        for (String action : new String[]{"err_invalid_input_params", "show_toast", "logout_with_alert",
                "show_simple_alert", "dont_get_400_credits", "load_new_app", "no_internet_close", "no_internet"}) {
            filter.addAction(action);
        }
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                sent.add(intent);
            }
        };
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);
        HttpResult result = new HttpResult();
        result.statusCode = 200;
        result.body = body;
        ServerRequests.handleErrorResponse(result, context);
        shadowOf(Looper.getMainLooper()).idle();
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
        return sent.isEmpty() ? null : sent.get(0);
    }

    /**
     * Status 31 gives load_new_app only when data carries a link; without one nothing is sent and
     * handled returns null. A JSON body with no status gives no_internet_close, while a body that
     * is not JSON gives no_internet. For status 30 only the message is checked, not the action.
     */
    @Test
    public void eachStatusBecomesItsBroadcast() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("err_invalid_input_params", handled("{\"status\":60}").getAction());
        Intent credits = handled("{\"status\":191}");
        assertEquals("show_toast", credits.getAction());
        assertEquals(context.getString(com.selravo.wallet.app.R.string.not_enough_credits), credits.getStringExtra("msg"));
        Intent logout = handled("{\"status\":4,\"errorMessage\":\"Sign in again\"}");
        assertEquals("logout_with_alert", logout.getAction());
        assertEquals("Sign in again", logout.getStringExtra("msg"));
        assertEquals(context.getString(com.selravo.wallet.app.R.string.err_account_blocked), handled("{\"status\":30}").getStringExtra("msg"));
        assertEquals("show_simple_alert", handled("{\"status\":190}").getAction());
        assertEquals("dont_get_400_credits", handled("{\"status\":3}").getAction());
        Intent update = handled("{\"status\":31,\"data\":{\"message\":\"Update\",\"link\":\"https://apps.example/new\"}}");
        assertEquals("load_new_app", update.getAction());
        assertEquals("https://apps.example/new", update.getStringExtra("link"));
        assertEquals(null, handled("{\"status\":31,\"data\":{\"message\":\"Update\"}}"));
        assertEquals("no_internet_close", handled("{\"data\":{}}").getAction());
        assertEquals("no_internet", handled("<html>Bad gateway</html>").getAction());
    }
}
