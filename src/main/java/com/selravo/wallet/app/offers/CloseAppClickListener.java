/*
 * Cancel action of the app-notice dialog: it dismisses the dialog, then finishes the hosting
 * activity, so the dialog closes before its window's owner goes away.
 */
package com.selravo.wallet.app.offers;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

final class CloseAppClickListener implements View.OnClickListener {
	
	final Dialog dialog;
	final Activity activity;

	CloseAppClickListener(Dialog dialog, Activity activity) {
		
		this.dialog = dialog;
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
	
		dialog.dismiss();
		activity.finish();
	}
}
