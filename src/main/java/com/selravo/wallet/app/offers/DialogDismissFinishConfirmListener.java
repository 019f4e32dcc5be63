/*
 * Confirm action of the exit dialog: it dismisses the dialog first, then finishes the activity
 * that owns it.
 */
package com.selravo.wallet.app.offers;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

final class DialogDismissFinishConfirmListener implements View.OnClickListener {
	
	final Dialog dialog;
	final Activity activity;
	
	DialogDismissFinishConfirmListener(Dialog dialog, Activity activity) {
		
		this.dialog = dialog;
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
	
		dialog.dismiss();
		
		activity.finish();
	}
}
