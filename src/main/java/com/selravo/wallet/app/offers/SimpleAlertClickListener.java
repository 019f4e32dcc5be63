/*
 * OK action of the simple alert; it dismisses the dialog and does nothing else.
 */
package com.selravo.wallet.app.offers;

import android.app.Dialog;
import android.view.View;

final class SimpleAlertClickListener implements View.OnClickListener {
	
	final Dialog dialog;

	SimpleAlertClickListener(Dialog dialog) {
		
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		
		dialog.dismiss();
	}
}
