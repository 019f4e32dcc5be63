/*
 * Builds the earn-more screen: social like links, a list of sharing rewards from RewardsManager,
 * and two texts with parts recolored by spans. populateRewards turns each reward into a clickable
 * row tagged with its reward type. One shared EarnMoreItemClickListener reads that tag, plus this
 * fragment's account and rewards manager, to start the share. Each resume broadcasts EARN_MORE as
 * the main tab to mark.
 */
package com.selravo.wallet.app.rewards;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Spannable;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.selravo.wallet.app.offers.RewardsManager;
import com.selravo.wallet.app.offers.RewardsManager.RewardItem;
import com.selravo.wallet.app.logging.ViewUtils;

import java.util.List;

public class EarnMoreFragment extends BaseFragment{
	
	private final String TAG = "EarnMoreFragment";  

	Account account;
	/**
	 * Fetched lazily in onCreateView and kept for the fragment's life; package-visible because the
	 * click listener calls share on it.
	 */
	RewardsManager rewardsManager;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		account = Account.getInstance(activity);

	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.earn_more_fragment, container, false);

		facebookLikeText = (TextView)view.findViewById(R.id.fb_like_text);
		facebookLikeText.setOnClickListener(facebookListener);
		
		twitterLikeText = (TextView)view.findViewById(R.id.twitter_like_text);
		twitterLikeText.setOnClickListener(twitterListener);		
		
		LinearLayout container_sharing = 
				(LinearLayout)view.findViewById(R.id.sharing_rewards_container);
		
		if (rewardsManager == null){
			rewardsManager = RewardsManager.getInstance(activity);
		}
		List<RewardItem> sharingRewardsList = rewardsManager.getSharingRewards();
		populateRewards(inflater, container_sharing, sharingRewardsList);
		
		final ForegroundColorSpan fgSpan_earn_more = 
				new ForegroundColorSpan(activity.getResources().getColor(R.color.orange_down));
		TextView earnMoreTxt = (TextView)view.findViewById(R.id.earn_more_you_win_text);
		// The cast requires the view's text to be a Spannable; the spans are added to that object
		// in place, with no setText call.
		Spannable wordtoSpan = (Spannable)earnMoreTxt.getText();
		
		String textStr = earnMoreTxt.getText().toString();
		// Finds the literal "200" and covers its three characters: found at index 12, the span
		// runs 12 to 15. If the text lacks "200", start is -1 and setSpan throws.
		int start = textStr.indexOf("200");
		int end = start + 3;
		
		// The inclusive start means text inserted at the span's start also takes the color. The
		// size span enlarges the same characters by 1.2.
		wordtoSpan.setSpan(fgSpan_earn_more, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);  
		wordtoSpan.setSpan(new RelativeSizeSpan(1.2f), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		TextView earnMoreTxtAttention = (TextView)view.findViewById(R.id.earn_more_attention_text);
		Spannable wordtoSpanAttention = (Spannable)earnMoreTxtAttention.getText();
		
		// The second text's span bounds come from integer resources, so in every configuration
		// that supplies them they must fit within that string's length.
		int startAttention = 
				activity.getResources().getInteger(R.integer.earn_more_attention_start);
		int endAttention = 
				activity.getResources().getInteger(R.integer.earn_more_attention_end);
		
		// The same color span object created above is attached to this second text as well.
		wordtoSpanAttention.setSpan(fgSpan_earn_more, startAttention, 
				endAttention, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);  
		
		
		Tracker t = ((CApplication)activity.getApplication()).
				getTracker(CApplication.TrackerId.APP_TRACKER);
		t.setScreenName("EarnMore");
		t.send(new HitBuilders.AppViewBuilder().build());
		return view;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		Intent i = new Intent("main_menu_tabs");
		i.putExtra("tab_name", MainActivity.MainTab.EARN_MORE);
		LocalBroadcastManager.getInstance(activity).sendBroadcast(i);
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
	}

	
	/**
	 * Clears the container, then adds one inflated row per reward, with a divider after every row
	 * but the last; the last row gets the last-item background instead. For example, 3 rewards
	 * give 5 children: row, divider, row, divider, row. An empty list leaves the container empty.
	 */
	private void populateRewards(LayoutInflater inflater, LinearLayout container, 
			List<RewardItem> rewardItems) {

		//remove old views
		if (container.getChildCount() > 0){			
			container.removeAllViews();
		}
		
		int size = rewardItems.size(); 

		for (int i = 0; i < size; i++) {

			RewardItem item = rewardItems.get(i);
			
			View itemView = 
					inflater.inflate(R.layout.sharing_rewards_list_item, null, false);
			ImageView image = (ImageView)itemView.findViewById(R.id.reward_logo);
			image.setImageResource(item.iconRes);
			
			TextView offerTitle = (TextView)itemView.findViewById(R.id.reward_title);
			offerTitle.setText(item.titleRes);
			
			TextView price = (TextView)itemView.findViewById(R.id.price_num);
			price.setText(String.valueOf(item.cost));
			
			TextView rewardDesc = (TextView)itemView.findViewById(R.id.reward_desc);
			rewardDesc.setText(item.descriptionRes);
			
			// EarnMoreItemClickListener reads this reward type back from the tag to decide which
			// share to run.
			itemView.setTag(item.rewardType);
			itemView.setOnClickListener(itemClickListener);
			
			//separator view for dividing reward items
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
				
				// A full-width divider, 2 dp tall, converted to pixels for the screen density.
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
	private View.OnClickListener itemClickListener = new EarnMoreItemClickListener(this);	

}
