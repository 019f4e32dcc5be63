/*
 * Click handler for the "offers" tab label: it asks the credit history fragment to select page 2.
 */
package com.selravo.wallet.app.rewards;

import android.view.View;

class OffersTabClickListener implements View.OnClickListener{
	
	final CreditHistoryFragment fragment;
	
	OffersTabClickListener(CreditHistoryFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		
		fragment.selectTab(2);
	}

}
