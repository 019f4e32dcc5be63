package com.selravo.wallet.app.offers;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.selravo.wallet.app.CApplication;

/**
 * Click handler for the negative button of the account-switch dialog. It records a screen view,
 * then closes the dialog.
 */
final class SwitchAccountCancelListener implements View.OnClickListener {
    final Activity activity;
    final Dialog dialog;

    SwitchAccountCancelListener(Activity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The cast requires the application class to be CApplication. setScreenName stays on the
        // tracker, so later hits on it also carry this name.
        Tracker t = ((CApplication) activity.getApplication()).getTracker(CApplication.TrackerId.APP_TRACKER);
        t.setScreenName("SwitchAccountNo");
        t.send(new HitBuilders.AppViewBuilder().build());

        dialog.dismiss();
    }
}
