/*
 * Adds nothing to UpdateAppClickListener: a click opens this app's store page and dismisses the
 * dialog, exactly as in the parent.
 */
package com.selravo.wallet.app.offers;

import android.app.Activity;
import android.app.Dialog;

/**
 * OK action for the update dialog, which the server's need_update flag shows.
 */
final class UpdateAppActionClickListener extends UpdateAppClickListener {

	UpdateAppActionClickListener(Activity activity, Dialog dialog) {
		
		super(activity, dialog);
	}
}
