package com.selravo.wallet.app.offers;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

/**
 * Cancel action for the relogin dialog. The session stays as it was and only the dialog closes.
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

		dialog.dismiss();
	}
}
