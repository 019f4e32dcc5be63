// Stand-in for the Fyber (SponsorPay) publisher calls: the offer wall Intent and the currency request; no Fyber server is reached.
package com.sponsorpay.publisher;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.sponsorpay.publisher.a.b_2;
import com.sponsorpay.publisher.a.e;

public final class a_2 {
    /** Asks for the coins earned since the last transaction: with no Fyber server here, none. */
    public static void a(Activity activity, b_2 listener) {
        listener.a(new e(0, "NO_TRANSACTION"));
    }

    /** The offer wall Intent. */
    public static Intent a(Activity activity, boolean closeOnRedirect) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("https://offerwall.sponsorpay.example/mobile?appid="
                + com.sponsorpay.a_2.appId + "&uid=" + com.sponsorpay.a_2.userId + "&close=" + closeOnRedirect));
    }
}
