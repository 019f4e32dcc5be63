/*
 * Reacts to Facebook session state changes during login. An open session triggers a request for
 * the user's profile, which FacebookUserCallback handles. Any other state hides the login
 * progress.
 */
package com.selravo.wallet.app;

import com.facebook.Request;
import com.facebook.Session;
import com.facebook.SessionState;

import com.selravo.wallet.app.logging.Logger;

class FacebookStatusCallback implements Session.StatusCallback {
    final LoginActivity activity;

    FacebookStatusCallback(LoginActivity activity) {
        this.activity = activity;
    }

    public void call(final Session session, SessionState state, Exception exception) {
        Logger.debug("LoginActivity", "state: " + state.name());
        if (session.isOpened()) {
            // The request runs asynchronously, and the callback is given the session so that it
            // can read the access token later.
            Request.newMeRequest(session, new FacebookUserCallback(this, session)).executeAsync();
        } else {
            Logger.error("LoginActivity", "user is null");
            // Invalid session
            activity.hideProgress();
        }
    }
}
