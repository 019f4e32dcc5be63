/*
 * Opens the fixed Twitter page in whatever app handles ACTION_VIEW, started through the owning
 * BaseFragment, when ViewUtils reports a connection. Otherwise it logs a warning under the
 * BaseFragment tag and shows the shared no-internet dialog.
 */
package com.selravo.wallet.app.rewards;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.selravo.wallet.app.logging.Logger;
import com.selravo.wallet.app.logging.ViewUtils;
import com.selravo.wallet.app.offers.AlertDialogManager;

class TwitterClickListener implements View.OnClickListener {

	final BaseFragment fragment;

	TwitterClickListener(BaseFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		if (ViewUtils.isOnline(fragment.activity)) {
			Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.example/exampleapp"));
			// Starting through the fragment requires it to be attached to its host at click time.
			fragment.startActivity(browserIntent);
		} else {
			Logger.warn("BaseFragment", "Offline");
			AlertDialogManager.createAlertDialog(fragment.activity, AlertDialogManager.AlertType.NO_INTERNET, 0, null).show();
		}
	}
}
