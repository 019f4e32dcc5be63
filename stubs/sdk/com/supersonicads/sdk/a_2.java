// Stand-in for the Supersonic SDK's factory.
package com.supersonicads.sdk;

import android.app.Activity;

public final class a_2 {
    public static b_2 a(Activity activity) {
        return new b_2(activity);
    }
}
