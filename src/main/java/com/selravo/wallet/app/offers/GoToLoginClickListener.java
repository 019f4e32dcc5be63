/*
 * OK action of the go-to-login alert: it logs the account out, starts the login activity, then
 * dismisses the dialog and finishes the current activity.
 */
package com.selravo.wallet.app.offers;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.selravo.wallet.app.Account;
import com.selravo.wallet.app.LoginActivity;

final class GoToLoginClickListener implements View.OnClickListener {
	
	final Activity activity;
	final Dialog dialog;

	GoToLoginClickListener(Activity activity, Dialog dialog) {
		
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {

		Account.getInstance(activity).logout();
		
		// Unlike ReloginClickListener, this sends no autologin extra.
		Intent intent = new Intent(activity, LoginActivity.class);
		activity.startActivity(intent);
		
		dialog.dismiss();
		activity.finish();
	}
}
