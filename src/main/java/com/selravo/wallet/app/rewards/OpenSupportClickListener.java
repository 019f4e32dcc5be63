/*
 * When online, replaces the contents of R.id.container with a new CreditHistoryFragment and adds
 * the change to the back stack. Offline, it shows the no-internet dialog and leaves the screen
 * unchanged.
 */
package com.selravo.wallet.app.rewards;

import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.selravo.wallet.app.R;
import com.selravo.wallet.app.logging.ViewUtils;
import com.selravo.wallet.app.offers.AlertDialogManager;

class OpenSupportClickListener implements View.OnClickListener {

    final SettingsFragment owner;

    OpenSupportClickListener(SettingsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        if (ViewUtils.isOnline(owner.activity)) {
            FragmentTransaction ft = owner.activity.getSupportFragmentManager().beginTransaction();
            CreditHistoryFragment newFragment = new CreditHistoryFragment();

            // Adding to the back stack lets Back return to the fragment that was replaced.
            ft.replace(R.id.container, newFragment, null).addToBackStack(null).commit();
        } else {
            AlertDialogManager.createAlertDialog(owner.activity, AlertDialogManager.AlertType.NO_INTERNET, 0, null).show();
        }
    }
}
