// Stand-in for the crash reporter's log call: the message goes to the device log, nothing is sent.
package com.a.a;

import android.util.Log;

public final class a_2 {
    public static void a(int priority, String tag, String msg) {
        Log.println(priority, tag, msg == null ? "null" : msg);
    }
}
