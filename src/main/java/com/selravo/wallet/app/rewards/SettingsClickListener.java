/*
 * Handles taps on the settings screen's two sign-in choice buttons. When online, it maps the
 * button to a provider id, sends a screen view and opens a RELOGIN dialog carrying that id. When
 * offline, it shows a no-internet alert instead.
 */
package com.selravo.wallet.app.rewards;

import android.app.Dialog;
import android.view.View;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.selravo.wallet.app.CApplication;
import com.selravo.wallet.app.R;
import com.selravo.wallet.app.logging.ViewUtils;
import com.selravo.wallet.app.offers.AlertDialogManager;
import com.selravo.wallet.app.offers.AlertDialogManager.AlertType;

class SettingsClickListener implements View.OnClickListener {
	
	final SettingsFragment settingsFragment;

	SettingsClickListener(SettingsFragment fragment) {
		
		settingsFragment = fragment;
	}

	@Override
	public void onClick(View v) {

		if (ViewUtils.isOnline(settingsFragment.activity)) {
			
			int id;
			Tracker t = ((CApplication) settingsFragment.activity.getApplication()).getTracker(CApplication.TrackerId.APP_TRACKER);
		
			// choose_fb gives 1 and choose_google gives 2. Any other view keeps 0, which still
			// sends the hit but opens no dialog.
			if (v.getId() == R.id.choose_fb) {

				id = 1; // FACEBOOK
				t.setScreenName("SwitchFacebook");
				
			} else if (v.getId() == R.id.choose_google) {

				id = 2; // GOOGLE
				t.setScreenName("SwitchGoogle");
				
			} else {
				
				id = 0;
			}
			
			t.send(new HitBuilders.AppViewBuilder().build());

			if (id > 0) {
				
				Dialog dialog = AlertDialogManager.createActionDialog(AlertType.RELOGIN, settingsFragment.activity, 
						settingsFragment.account, id);

				dialog.show();
			}
			
		} else {
			
			// amount 0 and a null msg make the alert show the default no-internet text and raise
			// AlertDialogManager.noInternetShown.
			Dialog dialog = AlertDialogManager.createAlertDialog(settingsFragment.activity, AlertType.NO_INTERNET, 0, null);
			dialog.show();
		}
	}
}
