/*
 * Tells the adapter of the task's fragment that the shared items list grew. run is called directly
 * from onPostExecute, on the UI thread.
 */
package com.selravo.wallet.app.rewards;

import com.selravo.wallet.app.rewards.CreditHistoryFragment.HistoryListFragment.LoadItemsTask;

class NotifyDataSetChangedRunnable implements Runnable{

	final LoadItemsTask task;
	
	NotifyDataSetChangedRunnable(LoadItemsTask task){
		this.task = task;
	}
	@Override
	public void run() {
		task.outer.adapter.notifyDataSetChanged();
	}

}
