/*
 * OK action of the daily-bonus alert: on a tap it adds amount to the account's current credit
 * count, broadcasts the sum locally as "credits_amount_changed", then dismisses the dialog.
 */
package com.selravo.wallet.app.offers;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.selravo.wallet.app.Account;

final class BonusCreditsClickListener implements View.OnClickListener {
	
	final Activity activity;
	
	final int amount;
	
	final Dialog dialog;

	BonusCreditsClickListener(Activity activity, int amount, Dialog dialog) {
		
		this.activity = activity;
		this.amount = amount;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {

		Intent intent = new Intent("credits_amount_changed");
		// The extra carries the new total, not the bonus: 120 held plus 20 sends 140.
		int newTotal = Account.getInstance(activity).getCreditsCount() + amount;
		intent.putExtra("amount", newTotal);
		
	    LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
	    
		dialog.dismiss();
	}
}
