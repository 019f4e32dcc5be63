/*
 * OK action of the plain no-internet alert: it lowers the shared flag and dismisses the dialog,
 * leaving the activity open.
 */
package com.selravo.wallet.app.offers;

import android.app.Dialog;
import android.view.View;

final class NoInternetClickListener implements View.OnClickListener {
	
	final Dialog dialog;

	NoInternetClickListener(Dialog dialog) {
		
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		
		AlertDialogManager.noInternetShown = false;
		dialog.dismiss();
	}
}
