/*
 * OK action of the credits alert, matching the bonus listener: it adds value to the account's
 * credit count and broadcasts the sum as the "amount" extra of "credits_amount_changed".
 */
package com.selravo.wallet.app.offers;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.selravo.wallet.app.Account;

final class CreditsAmountClickListener implements View.OnClickListener {
	
	final Activity activity;
	
	final int amount;
	
	final Dialog dialog;

	CreditsAmountClickListener(Activity activity, int value, Dialog dialog) {
		
		this.activity = activity;
		this.amount = value;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {

		Intent intent = new Intent("credits_amount_changed");
		// A zero or negative value is added as is, so an amount of 0 sends the unchanged count.
		int newTotal = Account.getInstance(activity).getCreditsCount() + amount;
		intent.putExtra("amount", newTotal);
    			
	    LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
	    
		dialog.dismiss();
	}
}
