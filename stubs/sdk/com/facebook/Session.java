// Stand-in for the Facebook SDK's Session: signs in GraphUser.signedIn on this device, no Facebook server is reached.
package com.facebook;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.model.GraphUser;

public class Session {
    private SessionState state = SessionState.OPENING;
    private String accessToken;

    public interface StatusCallback {
        void call(Session session, SessionState state, Exception exception);
    }

    /**
     * allowLoginUI is ignored and the session always opens with GraphUser.signedIn, where the SDK
     * may return null when no login UI is allowed.
     */
    public static Session openActiveSession(Activity activity, boolean allowLoginUI, final StatusCallback callback) {
        final Session session = new Session();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                session.accessToken = GraphUser.signedIn.accessToken();
                session.state = SessionState.OPENED;
                callback.call(session, session.state, null);
            }
        });
        return session;
    }

    public boolean isOpened() {
        return state == SessionState.OPENED;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void closeAndClearTokenInformation() {
        accessToken = null;
        state = SessionState.CLOSED;
    }
}
