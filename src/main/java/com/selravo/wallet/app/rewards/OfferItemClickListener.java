/*
 * Handles a tap on an offer row. It reads the offer type from the row's tag and shows a
 * no-internet dialog when offline; otherwise it sends an analytics screen view and starts a
 * ProxyCheckTask for that type.
 */
package com.selravo.wallet.app.rewards;

import android.view.View;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.selravo.wallet.app.CApplication;
import com.selravo.wallet.app.offers.AlertDialogManager;
import com.selravo.wallet.app.offers.AlertDialogManager.AlertType;
import com.selravo.wallet.app.offers.OffersManager.OfferType;
import com.selravo.wallet.app.logging.Logger;
import com.selravo.wallet.app.logging.ViewUtils;

class OfferItemClickListener implements View.OnClickListener{
	final OffersFragment fragment;
	
	OfferItemClickListener(OffersFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		OfferType type = (OfferType)v.getTag();
		Logger.debug("OffersFragment", type.name());
		
		
		//check internet connection
		if (!ViewUtils.isOnline(fragment.activity)){
			// Unlike the earn-more rows, every offer type needs a connection.
			Logger.warn("OffersFragment", "Offline");
			AlertDialogManager.createAlertDialog(
					fragment.activity, AlertType.NO_INTERNET, 0, null).show();
			return;
		}
		
		
		Tracker t = ((CApplication)fragment.activity.getApplication()).
				getTracker(CApplication.TrackerId.APP_TRACKER);
		t.setScreenName("Offers-"+type.name());
		t.send(new HitBuilders.AppViewBuilder().build());
		
		// A new task is started for each tap that gets this far.
		new ProxyCheckTask(this, type).execute();
	}

}
