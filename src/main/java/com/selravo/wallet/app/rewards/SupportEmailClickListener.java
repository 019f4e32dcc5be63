/*
 * When online, records a "Support" screen view, then opens a chooser of email apps with the
 * support address, a fixed subject and the user's account id in the body. Offline, it shows only
 * the no-internet dialog, so no view is recorded and no chooser appears.
 */
package com.selravo.wallet.app.rewards;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.selravo.wallet.app.CApplication;
import com.selravo.wallet.app.R;
import com.selravo.wallet.app.logging.ViewUtils;
import com.selravo.wallet.app.offers.AlertDialogManager;

class SupportEmailClickListener implements View.OnClickListener {

    final SettingsFragment owner;

    SupportEmailClickListener(SettingsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        if (ViewUtils.isOnline(owner.activity)) {
            Tracker tracker = ((CApplication) owner.activity.getApplication()).getTracker(CApplication.TrackerId.APP_TRACKER);
            tracker.setScreenName("Support");
            tracker.send(new HitBuilders.AppViewBuilder().build());

            // ACTION_SENDTO with a mailto URI limits the matching apps to those that handle email.
            Intent emailIntent = new Intent(Intent.ACTION_SENDTO,
                    Uri.fromParts(
                            "mailto", "support@exampleapp.example", null));
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Example App Support Inquiry");
            // The body carries the account id, prefixed by the R.string.my_user_id label.
            String userInfoStr = owner.getString(R.string.my_user_id) + " " + owner.account.getId();
            emailIntent.putExtra(Intent.EXTRA_TEXT, userInfoStr);
            // Wrapping the intent in a chooser asks the user which mail app to use each time,
            // instead of reusing a saved default.
            owner.startActivity(Intent.createChooser(emailIntent, "Send email..."));
        } else {
            AlertDialogManager.createAlertDialog(owner.activity, AlertDialogManager.AlertType.NO_INTERNET, 0, null).show();
        }
    }
}
