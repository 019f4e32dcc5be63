package com.selravo.wallet.app.offers;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.selravo.wallet.app.CApplication;

/**
 * Cancel action for the relogin dialog. It records a screen view; the session stays as it was
 * and only the dialog closes.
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

		Tracker t = ((CApplication) activity.getApplication()).getTracker(CApplication.TrackerId.APP_TRACKER);
      	t.setScreenName("SwitchAccountNo");
      	t.send(new HitBuilders.AppViewBuilder().build());

		dialog.dismiss();
	}
}
