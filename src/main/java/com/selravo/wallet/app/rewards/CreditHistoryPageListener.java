/*
 * Forwards each page change of the credit history pager to highlightTab, so the tab highlight
 * follows swipes as well as tab clicks.
 */
package com.selravo.wallet.app.rewards;

import android.support.v4.view.ViewPager;

class CreditHistoryPageListener extends ViewPager.SimpleOnPageChangeListener{
	
	final CreditHistoryFragment fragment;
	
	CreditHistoryPageListener(CreditHistoryFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onPageSelected(int position) {
		fragment.highlightTab(position);
	}

}
