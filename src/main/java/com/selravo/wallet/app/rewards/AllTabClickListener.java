/*
 * Click handler for the "all" tab label: it asks the owning credit history fragment to select page
 * 0.
 */
package com.selravo.wallet.app.rewards;

import android.view.View;

class AllTabClickListener implements View.OnClickListener{
	
	final CreditHistoryFragment fragment;
	
	AllTabClickListener(CreditHistoryFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		
		fragment.selectTab(0);
	}

}
