/*
 * Cancel action of the exit dialog; it only dismisses the dialog, leaving the activity running.
 */
package com.selravo.wallet.app.offers;

import android.app.Dialog;
import android.view.View;

final class DialogDismissListener implements View.OnClickListener {
	
	final Dialog dialog;
	
	DialogDismissListener(Dialog dialog) {
		
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {

		dialog.dismiss();
	}
}
