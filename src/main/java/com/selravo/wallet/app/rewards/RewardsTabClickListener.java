/*
 * Click handler for the "rewards" tab label: it asks the credit history fragment to select page 1.
 */
package com.selravo.wallet.app.rewards;

import android.view.View;

class RewardsTabClickListener implements View.OnClickListener{
	
	final CreditHistoryFragment fragment;
	
	RewardsTabClickListener(CreditHistoryFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {

		fragment.selectTab(1);
	}

}
