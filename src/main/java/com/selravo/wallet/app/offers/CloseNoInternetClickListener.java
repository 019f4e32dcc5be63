/*
 * OK action of the closing no-internet alert: it lowers the shared flag, dismisses the dialog,
 * then checks connectivity again.
 */
package com.selravo.wallet.app.offers;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.selravo.wallet.app.logging.ViewUtils;

final class CloseNoInternetClickListener implements View.OnClickListener {
	
	final Dialog dialog;
	final Activity activity;

	CloseNoInternetClickListener(Dialog dialog, Activity activity) {
		
		this.dialog = dialog;
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {

		AlertDialogManager.noInternetShown = false;
		dialog.dismiss();
		
		// If the device is still offline, the activity finishes; if it is back online, a local
		// "request_settings" broadcast goes out instead.
		if (!ViewUtils.isOnline(activity)) {
			
			activity.finish();
		} else {
			
			Intent intent = new Intent("request_settings");
		    LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
		}
	}
}
