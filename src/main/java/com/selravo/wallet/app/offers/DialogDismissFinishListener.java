/*
 * Decline action of the update dialog: it dismisses the dialog, then finishes its activity, so
 * refusing the update leaves the screen.
 */
package com.selravo.wallet.app.offers;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

final class DialogDismissFinishListener implements View.OnClickListener {
	
	final Dialog dialog;
	final Activity activity;
	
	DialogDismissFinishListener(Dialog dialog, Activity activity) {
		
		this.dialog = dialog;
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {

		dialog.dismiss();
		
		activity.finish();
	}
}
