/*
 * On a local "update_ui" broadcast, rebuilds the own and video offer lists of its offers fragment
 * from OffersManager, reusing the fragment's populateOffers.
 */
package com.selravo.wallet.app.rewards;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.LinearLayout;

import com.selravo.wallet.app.R;
import com.selravo.wallet.app.offers.OffersManager;
import com.selravo.wallet.app.offers.OffersManager.OfferItem;

import java.util.List;

class OffersUpdateReceiver extends BroadcastReceiver{
	
	final OffersFragment fragment;
	
	OffersUpdateReceiver(OffersFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// The action is checked here even though the fragment registers this receiver for
		// "update_ui" only.
		if ("update_ui".equals(intent.getAction())) {
			// Without a view there are no containers to fill, so the broadcast is ignored.
			if (fragment.getView() == null) {
				return;
			}
			LinearLayout containerOffers = (LinearLayout) 
					fragment.getView().findViewById(R.id.app_offers_container);
			LinearLayout containerVideoOffers = (LinearLayout) 
					fragment.getView().findViewById(R.id.video_offers_container);
			// Fills the fragment's manager in the same lazy way onCreateView does, so either path
			// may run first.
			if (fragment.offersManager == null) {
				fragment.offersManager = OffersManager.getInstance();
			}
			List<OfferItem> offers = fragment.offersManager.getOurOffers();
			fragment.populateOffers(fragment.activity.getLayoutInflater(), containerOffers,
					offers);

			offers = fragment.offersManager.getVideoOffers();
			fragment.populateOffers(
					fragment.activity.getLayoutInflater(), containerVideoOffers, offers);
		}		
	}

}
