// Stand-in for Google Play services' GoogleAuthUtil: gives the chosen account a token carrying its profile; no Google server is reached.
package com.google.android.gms.auth;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Base64;

import java.io.IOException;

public final class GoogleAuthUtil {
    /** Who is signed in to Google here (the e-mail is the chosen account); the start example and tests may set another. */
    public static String userId = "200002";
    public static String userName = "Sam Sample";
    public static String photoUrl = "";

    /**
     * The scope is ignored and UserRecoverableAuthException is never thrown, where the real call
     * may ask for the user's consent and returns an OAuth token from Google.
     */
    public static String getToken(Context context, String accountName, String scope)
            throws IOException, UserRecoverableAuthException, GoogleAuthException {
        if (accountName == null || accountName.isEmpty()) {
            throw new GoogleAuthException("BadUsername");
        }
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (network == null || !network.isConnected()) {
            throw new IOException("NetworkError");
        }
        String profile = userId + "\n" + userName + "\n" + accountName + "\n" + photoUrl;
        return Base64.encodeToString(profile.getBytes(), Base64.URL_SAFE | Base64.NO_WRAP);
    }

    /** Tokens are not cached on this device, so there is nothing to clear. */
    public static void clearToken(Context context, String token) {
    }
}
