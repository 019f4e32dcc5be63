/*
 * OK action of the relogin dialog: it records a "SwitchAccountYes" screen view, dismisses the
 * dialog, logs the held account out, opens the login activity with an "autologin" extra and
 * finishes the current activity.
 */
package com.selravo.wallet.app.offers;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.selravo.wallet.app.Account;
import com.selravo.wallet.app.CApplication;
import com.selravo.wallet.app.LoginActivity;

final class ReloginClickListener implements View.OnClickListener {
	
	final Activity activity;
	final Dialog dialog;
	final Account account;
	final int autologin;
	
	ReloginClickListener(Activity activity, Dialog dialog, Account account, int autologin) {
		
		this.activity = activity;
		this.dialog = dialog;
		this.account = account;
		this.autologin = autologin;
	}

	@Override
	public void onClick(View v) {

		Tracker t = ((CApplication) activity.getApplication()).getTracker(CApplication.TrackerId.APP_TRACKER);
      	t.setScreenName("SwitchAccountYes");
      	t.send(new HitBuilders.AppViewBuilder().build());

		// Order matters: the dialog closes before finish, and the account is cleared before the
		// login screen starts.
		dialog.dismiss();
		account.logout();
		
		Intent intent = new Intent(activity, LoginActivity.class);
		// autologin comes from SettingsClickListener: 1 after the Facebook button, 2 after the
		// Google button.
		intent.putExtra("autologin", autologin);
		activity.startActivity(intent);

		activity.finish();
	}
}
