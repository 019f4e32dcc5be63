/*
 * Sends a local broadcast that MainReceiver handles as a tab change, which sets the current tab
 * and shows it.
 */
package com.selravo.wallet.app;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

// Switches the main screen to the earn-more tab.
class DelayedTabRunnable implements Runnable {
    final OwnOffersCloseListener listener;
    final Context context;

    DelayedTabRunnable(OwnOffersCloseListener listener, final Context context) {
        this.listener = listener;
        this.context = context;
    }

    public void run() {
        Intent intent = new Intent("main_menu_tabs_changed");
        intent.putExtra("tab_name", MainActivity.MainTab.EARN_MORE);
        // MainReceiver's main_menu_tabs_changed branch reads the tab_name extra back as a
        // serializable MainTab.
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
