/*
 * Opens Facebook's account-verification help page in whichever app handles the link, then closes
 * the notice that holds the link. LoginTest finds that notice by its notice_link view.
 */
package com.selravo.wallet.app.offers;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Link in the verify-account notice: opens Facebook's account verification page.
 */
final class VerifyAccountLinkClickListener implements View.OnClickListener {
	
	final Activity activity;
	final Dialog dialog;

	VerifyAccountLinkClickListener(Activity activity, Dialog dialog) {
		
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {

		activity.startActivity(new Intent(Intent.ACTION_VIEW,
				Uri.parse("https://facebook.example/help/verify-account")));
		dialog.dismiss();
	}
}
