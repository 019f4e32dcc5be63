/*
 * Supplies a support-library fragment base that keeps its host as a FragmentActivity and builds
 * click listeners for Facebook, Twitter and share buttons, each holding a reference to this
 * fragment. The listeners read the activity field when clicked, and that field is filled only in
 * onAttach, so it is null before the fragment is attached.
 */
package com.selravo.wallet.app.rewards;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

public class BaseFragment extends Fragment {

	private final String logTag = "BaseFragment";
	TextView facebookLikeText;
	TextView twitterLikeText;
	Button shareButton;
	FragmentActivity activity;
	View.OnClickListener facebookListener = new FacebookClickListener(BaseFragment.this);
	View.OnClickListener twitterListener = new TwitterClickListener(BaseFragment.this);
	View.OnClickListener shareListener = new ShareBannerClickListener(BaseFragment.this);

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// Any host that is not a FragmentActivity fails here with a ClassCastException whose
			// message includes the host's toString.
			this.activity = (FragmentActivity) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement OnFragmentInteractionListener");
		}
	}

	public BaseFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Fragment's default onCreateView returns null, so this base supplies no view; subclasses
		// such as TextFragment inflate their own.
		return super.onCreateView(inflater, container, savedInstanceState);
	}
}
