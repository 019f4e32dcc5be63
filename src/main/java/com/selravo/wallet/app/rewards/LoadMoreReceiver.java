/*
 * Passes each local "load_more" broadcast to its history list page, which registers it only while
 * resumed; loadNextPage then decides whether a chunk is fetched.
 */
package com.selravo.wallet.app.rewards;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.selravo.wallet.app.rewards.CreditHistoryFragment.HistoryListFragment;

class LoadMoreReceiver extends BroadcastReceiver{
	final HistoryListFragment fragment;
	
	LoadMoreReceiver(HistoryListFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		fragment.loadNextPage();
	}

}
