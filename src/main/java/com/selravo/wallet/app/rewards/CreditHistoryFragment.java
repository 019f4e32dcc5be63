/*
 * Shows credit history as three swipeable list pages (all entries, rewards, offers), with three
 * text labels above a ViewPager acting as tabs. Tab clicks go through selectTab and swipes go
 * through the page listener, and both end in highlightTab, so one label stays marked. Each page is
 * a HistoryListFragment. It loads entries from the server in chunks on a background task, appends
 * them to the list its adapter displays, and keeps the cursor for the next chunk on that same
 * list.
 */
package com.selravo.wallet.app.rewards;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.selravo.wallet.app.Account;
import com.selravo.wallet.app.CApplication;
import com.selravo.wallet.app.MainActivity;
import com.selravo.wallet.app.R;
import com.selravo.wallet.app.items.PrioritizedItem;
import com.selravo.wallet.app.items.TimedList;
import com.selravo.wallet.app.network.ServerRequests;
import com.selravo.wallet.app.logging.Logger;

public class CreditHistoryFragment extends Fragment{
	
	private final String TAG = "CreditHistoryFragment";  
	
	private Activity activity;
	private Account account;

	private TextView allTab;
	private TextView rewardsTab;
	private TextView offersTab;
	private ViewPager pager;
	
	/**
	 * Created once per fragment instance and reused when the view is rebuilt, so a return to this
	 * screen keeps the same adapter and its child fragment manager.
	 */
	private CreditHistoryPagerAdapter pagerAdapter;
	 
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
		account = Account.getInstance(activity);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		Logger.debug(TAG, "onCreateView");
		
		View view = inflater.inflate(R.layout.credit_history, null);
		
		allTab = (TextView)view.findViewById(R.id.tab_all);
		allTab.setOnClickListener(new AllTabClickListener(this));
		
		rewardsTab = (TextView)view.findViewById(R.id.tab_rewards);
		rewardsTab.setOnClickListener(new RewardsTabClickListener(this));
		
		offersTab = (TextView)view.findViewById(R.id.tab_offers);
		offersTab.setOnClickListener(new OffersTabClickListener(this));
		
		pager = (ViewPager)view.findViewById(R.id.pager);
		if (pagerAdapter == null){
			pagerAdapter = new CreditHistoryPagerAdapter(getChildFragmentManager());
		}
		pager.setAdapter(pagerAdapter);
        // Swipes do not pass through selectTab, so this listener is what moves the highlight when
        // the user drags between pages.
        pager.setOnPageChangeListener(new CreditHistoryPageListener(this));
        
        Tracker t = ((CApplication)activity.getApplication()).
				getTracker(CApplication.TrackerId.APP_TRACKER);
		t.setScreenName("CreditHistory");
		t.send(new HitBuilders.AppViewBuilder().build());
		
		// Every new view opens on page 0. Because selectTab only scrolls when the pager is
		// elsewhere, a pager already on page 0 just gets its highlight.
		selectTab(0);
		
		return view;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		Logger.debug(TAG, "onResume");
		Intent i = new Intent("main_menu_tabs");
		i.putExtra("tab_name", MainActivity.MainTab.SETTINGS);
		LocalBroadcastManager.getInstance(activity).sendBroadcast(i);
		
		// onCreateView runs before onResume, so pagerAdapter is set by now; each resume asks the
		// pager to re-query the adapter.
		pagerAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Marks exactly one label for indices 0 to 2 (all, rewards, offers) by giving it the selected
	 * background and clearing the other two with resource 0. Any other index changes nothing.
	 */
	final void highlightTab(int num){
		if (num == 0){
			allTab.setBackgroundResource(R.drawable.credit_history_selected_bg);
			rewardsTab.setBackgroundResource(0);
			offersTab.setBackgroundResource(0);
		}else if (num == 1){
			allTab.setBackgroundResource(0);
			rewardsTab.setBackgroundResource(R.drawable.credit_history_selected_bg);
			offersTab.setBackgroundResource(0);
		}else if (num == 2){
			allTab.setBackgroundResource(0);
			rewardsTab.setBackgroundResource(0);
			offersTab.setBackgroundResource(R.drawable.credit_history_selected_bg);
		}
	}
	
	/**
	 * Entry point for tab clicks and the initial view. The highlight is set first, then the pager
	 * scrolls with animation only if it is on another page: from page 2, selecting 0 scrolls,
	 * while selecting 2 only re-highlights. A scroll then fires the page listener, which
	 * highlights the same index again.
	 */
	final void selectTab(int num){
		highlightTab(num);
		if (pager.getCurrentItem() != num){
			pager.setCurrentItem(num, true);
		}
	}
	
	//adapter for scrolling pages
	private class CreditHistoryPagerAdapter extends FragmentStatePagerAdapter {
		
		private final static int HISTORY_PAGES_COUNT = 3;
		
		public CreditHistoryPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		
		/**
		 * Called by the state pager adapter when it must build a fragment for a position. The page
		 * index travels in the arguments bundle, so a recreated fragment still knows which history
		 * it shows.
		 */
		@Override
		public Fragment getItem(int pageNumber) {
			
			Logger.debug(TAG, "PagerAdapter getItem");
			HistoryListFragment listFragment = new HistoryListFragment();
			Bundle args = new Bundle();
			args.putInt(HistoryListFragment.ARG_PAGE_NUMBER, pageNumber);
			listFragment.setArguments(args);
			return listFragment;
		}

		@Override
		public int getCount() {
			return HISTORY_PAGES_COUNT;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return "";
		}
	}
	
	
	/*
	 * HistoryListFragment
	 */
	public static class HistoryListFragment extends Fragment{
		
		private final String TAG = "HistoryListFragment"; 
		public static final String ARG_PAGE_NUMBER = "arg_page_number";	
		
		private TextView headerView; 
		private ListView listView;
		
		private Activity activity;
	
		private int pageNumber;
		com.selravo.wallet.app.adapters.CreditHistoryAdapter adapter;
		
		
		//saving the only scrolled part - last items if all is scrolled
		private TimedList<PrioritizedItem> items = new TimedList<PrioritizedItem>();
		
		
		private Account account;
		private LoadItemsTask loadTask;
		
		@Override
		public void onAttach(Activity activity) {
			super.onAttach(activity);
			this.activity = activity;
			account = Account.getInstance(activity);
			Logger.debug(TAG, "onAttach");
		}
		
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);			
			pageNumber = this.getArguments().getInt(ARG_PAGE_NUMBER);
			if (savedInstanceState != null){
				pageNumber = savedInstanceState.getInt("save_page_number");
			}	
			Logger.debug(TAG, "onCreate");
		}
		
		@Override
		public void onSaveInstanceState(Bundle outState) {
			super.onSaveInstanceState(outState);
			outState.putInt("save_page_number", pageNumber);
			
			Logger.debug(TAG, "onSaveInstanceState: " + pageNumber);
		}
		
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			Logger.debug(TAG, "onCreateView");			
			if (savedInstanceState != null){
				pageNumber = savedInstanceState.getInt("save_page_number");
			}
			
			Logger.debug(TAG, "pageNumber: " + pageNumber);
			
			View view = inflater.inflate(R.layout.credit_history_list, null);	
			
			headerView = (TextView)inflater.inflate(R.layout.credit_history_header, null);
			// Header text follows the page index: 0 is all history, 1 rewards, 2 offers. Other
			// values keep the layout's default text.
			if (pageNumber == 0){
				headerView.setText(R.string.all_history);
			}else if (pageNumber == 1){
				headerView.setText(R.string.rewards_history);
			}else if (pageNumber == 2){
				headerView.setText(R.string.offers_history);
			}			
			
			listView = (ListView)view.findViewById(R.id.history_list);
			// Added before setAdapter, since older platform releases throw if a header is added to
			// a ListView that already has an adapter. The header takes list position 0, ahead of
			// the items.
			listView.addHeaderView(headerView);
						
			adapter = new com.selravo.wallet.app.adapters.CreditHistoryAdapter(activity, 
						items);
			listView.setAdapter(adapter);	
			
			return view;
		}
		
		@Override
		public void onResume() {
			super.onResume();
			Logger.debug(TAG, "onResume");
			// Registered only while resumed and removed in onPause, so "load_more" broadcasts sent
			// while this page is paused are not acted on.
			LocalBroadcastManager.getInstance(activity).registerReceiver(loadMoreReceiver, new IntentFilter("load_more"));
			// Only an empty list triggers a load on resume; a fragment instance that kept its
			// items shows them without a new request. If the server returns nothing, the list
			// stays empty and the next resume tries again.
			if (items.isEmpty()){
				loadNextPage();
			}
		}
		
		@Override
		public void onPause() {
			super.onPause();
			LocalBroadcastManager.getInstance(activity).unregisterReceiver(loadMoreReceiver);			
		}
		
		private BroadcastReceiver loadMoreReceiver = new LoadMoreReceiver(this);	
		
		/**
		 * Starts at most one load at a time: a call while a task is pending or running is dropped,
		 * not queued. A timestamp of -1 on the list ends paging for this page.
		 */
		final void loadNextPage() {
			Logger.debug(TAG, "runLoad, getLastRowId = " + items.getTimestamp());
			
			//return if no more items to load
			if (items.getTimestamp() == -1) {
				return;
			}
			
			if (loadTask == null || loadTask.getStatus() == AsyncTask.Status.FINISHED){
				loadTask = new LoadItemsTask();
				loadTask.execute();
			}				
		}
		
		
		/**
		 * Task for loading history items.
		 */
		class LoadItemsTask extends AsyncTask<Void, Void, TimedList<PrioritizedItem>> {

			final HistoryListFragment outer = HistoryListFragment.this;
			
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}	
			
			/**
			 * Runs off the UI thread and reads the fragment's account, page index and the list's
			 * current timestamp, which is the cursor for the chunk to fetch.
			 */
			@Override
			protected TimedList<PrioritizedItem> doInBackground(Void... params) {
				//load from server
				return ServerRequests
						.getCreditHistory(account, activity, pageNumber, 
									items.getTimestamp());
			}
			
			/**
			 * Runs on the UI thread. An empty result leaves both the items and the timestamp
			 * untouched, so a later "load_more" repeats the same request.
			 */
			@Override
			protected void onPostExecute(TimedList<PrioritizedItem> result) {
				super.onPostExecute(result);
				if (result.isEmpty() == false) {

					// After appending, the next request sends the timestamp returned with this
					// chunk. The list is told at once, before any layout pass sees the new count.
					items.addAll(result);
					//update paging parameters;
					items.setTimestamp(result.getTimestamp());
					//run on ui thread	
					new NotifyDataSetChangedRunnable(this).run();						
				}
			}
		}
	}
}
