/*
 * OK action of the bonus-credits alert; it only dismisses the dialog and sends no broadcast.
 */
package com.selravo.wallet.app.offers;

import android.app.Dialog;
import android.view.View;

final class DismissClickListener implements View.OnClickListener {
	
	final Dialog dialog;

	DismissClickListener(Dialog dialog) {
		
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		
		dialog.dismiss();
	}
}
