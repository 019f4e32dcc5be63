/*
 * Drives sign-in. A Facebook session (FacebookStatusCallback) or a Google account choice
 * (GoogleTokenTask) leads to LoginTask's proxy check, then push registration, then registerUser on
 * a background thread via loginToServer. Outcomes and server notices arrive as local broadcasts,
 * which LoginReceiver sees only between onStart and onStop while it is registered. The activity
 * holds the shared Account and the progress dialog. It also keeps the chosen Google account name
 * and chooser result, so a token request can run again after a recoverable auth error.
 */
package com.selravo.wallet.app;

import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Window;

import com.facebook.Session;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import com.selravo.wallet.app.logging.Logger;
import com.selravo.wallet.app.logging.ViewUtils;
import com.selravo.wallet.app.network.ServerRequests;

/**
 * Sign-in screen: Facebook or Google, then the proxy check, push registration and the server
 * registration, whose broadcasts LoginReceiver handles.
 */
public class LoginActivity extends Activity {
    private final String TAG = "LoginActivity";

    // Request code of the Google account chooser; 123 asks again after a recoverable auth error.
    private static final int CHOOSE_ACCOUNT_REQUEST = 122;
    /**
     * Package-visible. When onActivityResult gets RESULT_OK under this code, it repeats
     * GoogleTokenTask with the saved account name and chooser data.
     */
    static final int RECOVER_AUTH_REQUEST = 123;

    // Screen fonts, loaded once by MainActivity.
    public static Typeface fontGeorgia;
    public static Typeface fontGeorgiaBold;
    public static Typeface fontGeorgiaItalic;
    public static Typeface fontGeorgiaBoldItalic;
    public static Typeface fontAppName;

    /**
     * The process-wide Account, fetched in onCreate. LoginTask logs it out on a proxy, and
     * RegisterThread registers it on the server.
     */
    Account account;
    GoogleCloudMessaging gcm;
    String regId;

    // The chosen Google account, kept for a second token request.
    private String accountName;
    private Intent accountData;
    private Dialog progressDialog;

    /** Broadcast messages receiver */
    private BroadcastReceiver receiver = new LoginReceiver(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_login);
        account = Account.getInstance(this);

        findViewById(R.id.login_facebook).setOnClickListener(new LoginConnectListener(this));
        findViewById(R.id.login_google).setOnClickListener(new LoginRetryListener(this));

        // Switching account from Settings starts the chosen sign-in at once: 1 Facebook, 2 Google.
        int autologin = getIntent().getIntExtra("autologin", 0);
        if (autologin == 1) {
            loginWithFacebook();
        } else if (autologin == 2) {
            chooseGoogleAccount();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        IntentFilter filter = new IntentFilter();
        // Only these five actions reach LoginReceiver: the registration outcome and the server's
        // notices.
        filter.addAction("registered_user");
        filter.addAction("registration_failed");
        filter.addAction("show_simple_alert");
        filter.addAction("logout_with_alert");
        filter.addAction("load_new_app");
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // After unregistering, broadcasts sent while the screen is stopped are dropped by
        // LocalBroadcastManager rather than queued.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
    }

    final void loginWithFacebook() {
        // true allows the Facebook login UI to appear when no cached session can be opened.
        // Session state changes go to FacebookStatusCallback.
        Session.openActiveSession(this, true, new FacebookStatusCallback(this));
    }

    final void chooseGoogleAccount() {
        // Only accounts of type com.google are offered. With alwaysPromptForAccount false, the
        // chooser appears only when there is more than one such account.
        Intent intent = AccountManager.newChooseAccountIntent(null, null, new String[]{"com.google"},
                false, null, null, null, null);
        startActivityForResult(intent, CHOOSE_ACCOUNT_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // There are three cases. A chosen account is remembered and starts a token request. A
        // successful auth recovery repeats the request with the remembered account. Anything else,
        // such as a cancel or a result without a name, closes the progress dialog.
        if (requestCode == CHOOSE_ACCOUNT_REQUEST && resultCode == RESULT_OK && data != null
                && data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME) != null) {
            accountName = data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
            accountData = data;
            new GoogleTokenTask(this, accountName, accountData).execute();
        } else if (requestCode == RECOVER_AUTH_REQUEST && resultCode == RESULT_OK && accountName != null) {
            new GoogleTokenTask(this, accountName, accountData).execute();
        } else {
            hideProgress();
        }
    }

    /**
     * Registers the signed-in account on the server off the main thread.
     */
    final void loginToServer(String regId) {
        Logger.debug(TAG, "loginToServer");
        // registerUser makes a network call, so it runs on its own thread named registerUser,
        // never on the main thread.
        new RegisterThread(this, regId).start();
    }

    final void openMainActivity() {
        startActivity(new Intent(this, MainActivity.class));
        // finish removes the sign-in screen, so Back from the main screen does not return here.
        finish();
    }

    final void showProgress() {
        progressDialog = ViewUtils.showProgress(this);
    }

    final void hideProgress() {
        // Several paths hide the progress, e.g. a proxy or a cancelled chooser. The field is reset
        // each time so it never points to a closed dialog.
        ViewUtils.closeProgress(progressDialog);
        progressDialog = null;
    }

    final void storeRegistrationId(Context context, String regId) {
        // Saved under registration_id in the private "settings" preferences. commit writes
        // synchronously and blocks until the write is done.
        context.getSharedPreferences("settings", MODE_PRIVATE).edit()
                .putString("registration_id", regId)
                .commit();
    }

    /**
     * Asks the server whether the device is behind a proxy; if not, registers for push, which then
     * logs in to the server. A proxy ends the sign-in with an alert.
     */
    class LoginTask extends AsyncTask<Void, Void, Boolean> {
        final LoginActivity outer = LoginActivity.this;

        @Override
        protected void onPreExecute() {
            outer.showProgress();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // Runs on the AsyncTask's background thread. true means the server reports the device
            // as behind a proxy.
            return ServerRequests.checkProxyBeforeStart(outer);
        }

        @Override
        protected void onPostExecute(Boolean proxy) {
            super.onPostExecute(proxy);
            // On a proxy, the progress closes and the account is logged out, returning to the
            // unknown type (as LoginTest asserts) before the warning shows. Otherwise
            // GcmRegisterTask continues the chain.
            if (proxy) {
                outer.hideProgress();
                outer.account.logout();
                runOnUiThread(new ProxyWarningRunnable(this));
            } else {
                new GcmRegisterTask(outer).execute();
            }
        }
    }

    /**
     * A static nested thread that holds the activity and push id in final fields; loginToServer
     * starts a new one per call.
     */
    static class RegisterThread extends Thread {
        final LoginActivity activity;
        final String regId;

        RegisterThread(LoginActivity activity, String regId) {
            super("registerUser");
            this.activity = activity;
            this.regId = regId;
        }

        @Override
        public void run() {
            ServerRequests.registerUser(activity.account, activity, regId);
        }
    }
}
