/*
 * Handles the Facebook profile response. For a verified user, the access token is stored in the
 * account as Facebook auth and the server login task starts. An unverified user gets a
 * verify-account dialog, and a missing user only hides the progress.
 */
package com.selravo.wallet.app;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.model.GraphUser;

import com.selravo.wallet.app.logging.Logger;
import com.selravo.wallet.app.offers.AlertDialogManager;

class FacebookUserCallback implements Request.GraphUserCallback {
    final FacebookStatusCallback outer;
    final Session session;

    FacebookUserCallback(FacebookStatusCallback outer, final Session session) {
        this.outer = outer;
        this.session = session;
    }

    public void onCompleted(GraphUser user, Response response) {
        if (user != null) {
            // The verified property is cast and unboxed, so it must be present as a Boolean.
            boolean verified = (Boolean) user.getProperty("verified");
            if (verified) {
                // The email defaults to empty and is used only in the debug log.
                String email = "";
                if (user.getProperty("email") != null) {
                    email = user.getProperty("email").toString();
                }
                Logger.debug("LoginActivity", "user: " + user.getName() + " " + user.getId() + " " + email + "\n" + " http://graph.facebook.com/" + user.getId() + "/" + "picture?type" + "=large");
                // The token is stored in the account before LoginTask is started.
                outer.activity.account.setAuth(Account.AccountType.FACEBOOK, session.getAccessToken());
                outer.activity.new LoginTask().execute();
                // The Facebook session is closed and its cached token cleared only after the token
                // has been copied into the account.
                session.closeAndClearTokenInformation();
            } else {
                Logger.error("LoginActivity", "verified: " + verified);
                AlertDialogManager.createVerifyAccountDialog(outer.activity).show();
            }
        } else {
            Logger.error("LoginActivity", "user is null");
            // Invalid session
            outer.activity.hideProgress();
        }
    }
}
