/*
 * Builds the offers screen: social like links, a share button and a banner sharing one listener,
 * and two lists of offers from OffersManager, own and video. populateOffers turns each offer into
 * a clickable row tagged with its offer type, which OfferItemClickListener reads later. While
 * resumed, the fragment listens for local "update_ui" broadcasts, on which OffersUpdateReceiver
 * rebuilds both lists from the manager. Each resume also broadcasts OFFERS as the main tab to
 * mark.
 */
package com.selravo.wallet.app.rewards;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.selravo.wallet.app.Account;
import com.selravo.wallet.app.CApplication;
import com.selravo.wallet.app.MainActivity;
import com.selravo.wallet.app.R;
import com.selravo.wallet.app.offers.OffersManager;
import com.selravo.wallet.app.offers.OffersManager.OfferItem;
import com.selravo.wallet.app.logging.Logger;
import com.selravo.wallet.app.logging.ViewUtils;

import java.util.List;

public class OffersFragment extends BaseFragment{
	
	private final String TAG = "OffersFragment"; 
	
	Account account;
	/**
	 * Fetched lazily; package-visible because OffersUpdateReceiver reads it and also fills it in
	 * if it is still null.
	 */
	OffersManager offersManager;

	/**
	 * Recreated by every onCreateView on the main thread, replacing the previous one; being
	 * static, it is shared by all instances.
	 */
	static Handler handler; 
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		
		// The cast requires the host to be MainActivity; any other activity throws
		// ClassCastException on attach.
		this.activity = (MainActivity)activity;
		account = Account.getInstance(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View view = inflater.inflate(R.layout.offers_fragment, container, false);
		
		handler = new Handler();
		
		facebookLikeText = (TextView)view.findViewById(R.id.fb_like_text);
		facebookLikeText.setOnClickListener(facebookListener);
		
		twitterLikeText = (TextView)view.findViewById(R.id.twitter_like_text);
		twitterLikeText.setOnClickListener(twitterListener);	
		
		// The share button and the banner below use the same listener.
		shareButton = (Button)view.findViewById(R.id.share_get_credits);
		shareButton.setOnClickListener(shareListener);
		
		
		ImageView banner = (ImageView)view.findViewById(R.id.bannner);
		//setting listener
		banner.setOnClickListener(shareListener);
		
		LinearLayout containerOffers = (LinearLayout)view.findViewById(R.id.app_offers_container);
		LinearLayout containerVideoOffers = (LinearLayout)view.findViewById(R.id.video_offers_container);
		
		if (offersManager == null){
			offersManager = OffersManager.getInstance();
		}
		// Own offers and video offers go to separate containers; the update receiver repeats these
		// same two calls.
		List<OfferItem> offers = offersManager.getOurOffers();
		
		populateOffers(inflater, containerOffers, offers);
		
		offers = offersManager.getVideoOffers();
		
		populateOffers(inflater, containerVideoOffers, offers);
		
		Tracker t = ((CApplication)activity.getApplication()).
				getTracker(CApplication.TrackerId.APP_TRACKER);
		t.setScreenName("Offers");
		t.send(new HitBuilders.AppViewBuilder().build());
		
		return view;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		Logger.debug(TAG, "onResume");
		Intent i = new Intent("main_menu_tabs");
		i.putExtra("tab_name", MainActivity.MainTab.OFFERS);
		LocalBroadcastManager.getInstance(activity).sendBroadcast(i);
		
		// Registered here and removed in onPause, so list updates broadcast while paused are
		// missed until the view is next built.
		LocalBroadcastManager.getInstance(activity).
			registerReceiver(updateReceiver, new IntentFilter("update_ui"));
	}
	
	
	@Override
	public void onPause() {
		super.onPause();
		LocalBroadcastManager.getInstance(activity).unregisterReceiver(updateReceiver);
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
	}
	
	
	private BroadcastReceiver updateReceiver = new OffersUpdateReceiver(this);	
	
	/**
	 * Package-visible so the update receiver can rebuild the lists. Clears the container, then
	 * adds one row per offer, with a 2 dp divider after each row except the last, which gets the
	 * last-item background instead. For example, 2 offers give row, divider, row. An empty list
	 * leaves the container empty.
	 */
	final void populateOffers(LayoutInflater inflater, LinearLayout container, 
			List<OfferItem> offers) {

		//remove old views
		if (container.getChildCount() > 0){			
			container.removeAllViews();
		}
		
		int size = offers.size(); 

		for (int i = 0; i < size; i++) {

			OfferItem item = offers.get(i);
			
			View itemView = inflater.inflate(R.layout.offers_list_item, null, false);
			
			ImageView image = (ImageView)itemView.findViewById(R.id.offer_logo);
			image.setImageResource(item.iconRes);
			
			TextView offerTitle = (TextView)itemView.findViewById(R.id.offer_title);
			offerTitle.setText(item.titleRes);
			
			TextView offerDesc = (TextView)itemView.findViewById(R.id.offer_desc);
			offerDesc.setText(item.descRes);
			
			// OfferItemClickListener reads this type back from the tag.
			itemView.setTag(item.type);
			itemView.setOnClickListener(itemClickListener);
			
			//separator view for dividing offer items
			View separator = null;
			if (i + 1  == size){
				//setting background for the last item.
				itemView.setBackgroundResource(R.drawable.offer_list_last_item_selector);
			}else{
				itemView.setBackgroundResource(R.drawable.offer_list_item_selector);
				//create separator view
				separator = new View(activity);
				separator.setBackgroundColor(
						activity.getResources().getColor(R.color.offer_list_divider));
				
				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.MATCH_PARENT, 
						ViewUtils.dpToPx(activity, 2));
				
				separator.setLayoutParams(params);
			}			
			container.addView(itemView);
			if (separator != null){
				container.addView(separator);
			}
		}
	}	
	
	/*
	 * Item click listener
	 */
	private View.OnClickListener itemClickListener = new OfferItemClickListener(this);	
}
