/*
 * Fetches a Google OAuth access token for a chosen account off the main thread. When a token
 * arrives, it is stored as Google auth on the account and the login task starts. The fetch gets a
 * token, clears it from the cache and asks again, so the token returned is a newly issued one. A
 * recoverable auth error launches the intent for the user to resolve, and its result returns to
 * the activity under RECOVER_AUTH_REQUEST. Other errors are only logged, which leaves the token
 * null.
 */
package com.selravo.wallet.app;

import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.UserRecoverableAuthException;

import com.selravo.wallet.app.logging.Logger;

import java.io.IOException;

class GoogleTokenTask extends AsyncTask<Void, Void, String> {
    final LoginActivity activity;
    final String accountName;
    final Intent data;

    GoogleTokenTask(LoginActivity activity, String accountName, final Intent data) {
        super();
        this.activity = activity;
        this.accountName = accountName;
        this.data = data;
    }

    protected String doInBackground(Void... params) {
        return fetchToken(params);
    }

    protected void onPostExecute(String token) {
        onTokenFetched(token);
    }

    protected String fetchToken(Void... params) {
        // Stays null when any of the caught exceptions occurs, and onTokenFetched treats null as
        // failure.
        String token = null;
        try {
            //First time we clear the token
            token = GoogleAuthUtil.getToken(activity, accountName, "oauth2:"
                    + "https://www.googleapis.com/auth/plus.me https://www.googleapis.com/auth/userinfo.profile https://www.googleapis.com/auth/userinfo.email https://www.googleapis.com/auth/plus.login");
            // Clearing the cached token makes the next getToken call issue a new token instead of
            // returning the cached, possibly expired one.
            GoogleAuthUtil.clearToken(activity, token);

            //Get the token for real ,
            token = GoogleAuthUtil.getToken(activity, accountName, "oauth2:"
                    + "https://www.googleapis.com/auth/plus.me https://www.googleapis.com/auth/userinfo.profile https://www.googleapis.com/auth/userinfo.email https://www.googleapis.com/auth/plus.login");
        } catch (UserRecoverableAuthException userRecoverableException) {
            // the user has to resolve this in the activity, e.g. by granting access
            activity.startActivityForResult(
                    userRecoverableException.getIntent(), LoginActivity.RECOVER_AUTH_REQUEST);
        } catch (IOException e) {
            // With an IOException the token may still hold the first, cleared value if the second
            // request failed.
            Log.d("LoginActivity", "IOException");
        } catch (GoogleAuthException fatalException) {
            Log.d("LoginActivity", "Fatal Authorization Exception" + fatalException.getLocalizedMessage());
        }
        return token;
    }

    protected void onTokenFetched(String token) {
        Log.i("LoginActivity", "Access token retrieved: " + (token != null));

        // Null and empty both count as failure, and nothing is retried here.
        if (token == null || "".equals(token)) {
            Log.e("LoginActivity", "Access token failed");
        } else {
            // data must be non-null and carry extras, because getExtras().toString() is called on
            // it.
            Logger.debug("LoginActivity", "data: " + data.getExtras().toString());
            activity.account.setAuth(Account
                    .AccountType.GOOGLE, token);
            // LoginTask is an inner class, so it is created through the activity instance.
            activity.new LoginTask().execute();
        }
    }
}
