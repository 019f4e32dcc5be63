/*
 * Starts an ACTION_VIEW intent for the link from the given activity, so the system picks the app
 * that handles it, such as a browser for an https link.
 */
package com.selravo.wallet.app.offers;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * OK action for the load_new_app notice: opens the link it carries.
 */
final class OpenLinkClickListener implements View.OnClickListener {
	
	final String link;
	final Activity activity;

	OpenLinkClickListener(String link, Activity activity) {
		
		this.link = link;
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {

		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
	}
}
