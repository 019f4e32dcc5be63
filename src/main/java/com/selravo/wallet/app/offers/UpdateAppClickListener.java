/*
 * Opens this app's store page from a market URI built from the activity's package name, then
 * dismisses the notice dialog. UpdateAppActionClickListener reuses this behaviour unchanged.
 */
package com.selravo.wallet.app.offers;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * OK action for the update notice: opens the app's store page and closes the dialog.
 */
class UpdateAppClickListener implements View.OnClickListener {
	
	final Activity activity;
	final Dialog dialog;

	UpdateAppClickListener(Activity activity, Dialog dialog) {
		
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {

		activity.startActivity(new Intent(Intent.ACTION_VIEW,
				Uri.parse("market://details?id=" + activity.getPackageName())));
		dialog.dismiss();
	}
}
