/*
 * Handles taps on the share button and the banner. It logs an analytics screen named for the
 * tapped view, then clears the back stack and shows EarnMoreFragment in the main container.
 */
package com.selravo.wallet.app.rewards;

import android.support.v4.app.FragmentManager;
import android.view.View;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.selravo.wallet.app.CApplication;
import com.selravo.wallet.app.R;

class ShareBannerClickListener implements View.OnClickListener{
	final BaseFragment fragment;
	
	ShareBannerClickListener(BaseFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		// Only these two ids send a screen view; a view with any other id still navigates.
		if (v.getId() == R.id.share_get_credits){
			Tracker t = ((CApplication)fragment.activity.getApplication()).
					getTracker(CApplication.TrackerId.APP_TRACKER);
			
			t.setScreenName("ShareButton");
			t.send(new HitBuilders.AppViewBuilder().build());		
		}
		else if (v.getId() == R.id.bannner){
			Tracker t = ((CApplication)fragment.activity.getApplication()).
					getTracker(CApplication.TrackerId.APP_TRACKER);
			
			t.setScreenName("Banner");
			t.send(new HitBuilders.AppViewBuilder().build());		
		}
	
		// popBackStack is asynchronous, so the count stays fixed during the loop and one pop is
		// queued per entry: 3 entries queue 3 pops. The replace transaction is queued after them.
		FragmentManager fm = fragment.getActivity().getSupportFragmentManager();
		for (int i = 0; i < fm.getBackStackEntryCount(); ++i){
			fm.popBackStack();	    	
		}
	    
		fm.beginTransaction().replace(R.id.container, new EarnMoreFragment())
	    .addToBackStack(null).commit();
	}

}
