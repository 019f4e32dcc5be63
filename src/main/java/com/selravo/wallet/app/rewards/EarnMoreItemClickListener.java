/*
 * Handles a tap on an earn-more reward row. It reads the reward type from the row's tag, sends an
 * analytics screen view named after it, and asks the fragment's rewards manager to share for the
 * fragment's account.
 */
package com.selravo.wallet.app.rewards;

import android.view.View;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.selravo.wallet.app.CApplication;
import com.selravo.wallet.app.offers.AlertDialogManager;
import com.selravo.wallet.app.offers.AlertDialogManager.AlertType;
import com.selravo.wallet.app.offers.RewardsManager.RewardType;
import com.selravo.wallet.app.logging.Logger;
import com.selravo.wallet.app.logging.ViewUtils;

class EarnMoreItemClickListener implements View.OnClickListener{
	
	final EarnMoreFragment fragment;
	
	EarnMoreItemClickListener(EarnMoreFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		RewardType type = (RewardType)v.getTag();
		Logger.debug("EarnMoreFragment", type.name());
		
		// When offline, only SHARING_EMAIL, SHARING_FB and SHARING_TW are stopped with a
		// no-internet dialog; any other type proceeds without a connection.
		if (!ViewUtils.isOnline(fragment.activity)){
			if (type == RewardType.SHARING_EMAIL || 
					type == RewardType.SHARING_FB ||
					type == RewardType.SHARING_TW){
				
				AlertDialogManager.createAlertDialog(
						fragment.activity, AlertType.NO_INTERNET, 0, null).show();
				return;
			}						
		}
		
		Tracker t = ((CApplication)fragment.activity.getApplication()).
				getTracker(CApplication.TrackerId.APP_TRACKER);
		// For example, a SHARING_FB row reports the screen "EarnMore-SHARING_FB".
		t.setScreenName("EarnMore-"+type.name());
		t.send(new HitBuilders.AppViewBuilder().build());
		
		
		//run reward
		fragment.rewardsManager.share(type, fragment.account);
	}

}
