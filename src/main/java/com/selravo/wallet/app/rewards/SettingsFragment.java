/*
 * Shows the account's profile and payout settings and wires each row to a listener that holds this
 * fragment. onAttach stores the MainActivity and the Account singleton first, so onCreateView and
 * the listeners can read both. onCreateView then finds the views, fills the PayPal and e-mail
 * fields from the account, sets the image options and calls populateProfile and
 * bindFocusListeners. The nested SaveEmailTask sends an address to the server off the main thread
 * and, on success, stores it in the account. onResume tells the main menu which tab is active.
 */
package com.selravo.wallet.app.rewards;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Spannable;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selravo.wallet.app.Account;
import com.selravo.wallet.app.CApplication;
import com.selravo.wallet.app.MainActivity;
import com.selravo.wallet.app.R;
import com.selravo.wallet.app.logging.BitmapResizeProcessor;
import com.selravo.wallet.app.logging.Logger;
import com.selravo.wallet.app.network.ServerRequests;

public class SettingsFragment extends Fragment {
	
	/**
	 * doInBackground runs saveEmail on a worker thread, and onPostExecute runs handleSaveResult on
	 * the main thread, so the account update and the Toast happen on the UI thread.
	 */
	public static class SaveEmailTask extends AsyncTask<Void, Void, Boolean> {
		
		private String email;
		private Account account;
		// true stores the address as the PayPal account, false as the e-mail account
		private boolean isPaypal;
		private Context context;

		public SaveEmailTask(Context ctx, Account account, String emailAddress, boolean paypal) {
			isPaypal = paypal;
			this.account = account;
			context = ctx;
			email = emailAddress;
		}
		
		@Override
		protected Boolean doInBackground(Void... params) {
			
			return saveEmail(params);
		}

		protected Boolean saveEmail(Void... params) {
			
			// The boolean this request returns decides everything afterwards; isPaypal is passed
			// to the request as well as used locally.
			return ServerRequests.setSettings(account, context, email, isPaypal);
		}
		
		@Override
		protected void onPostExecute(Boolean result) {
			
			handleSaveResult(result);
		}

		protected void handleSaveResult(Boolean result) {

			super.onPostExecute(result);
			
			// A false result changes nothing locally and shows no message. On true, the address
			// goes to the PayPal or the e-mail field, as chosen by isPaypal.
			if (result) {
				if (isPaypal) {
					account.withPaypalAccount(email);
				} else {
					account.setRedeemEmail(email);					
				}

				Toast.makeText(context, "Your email address successfully saved.", Toast.LENGTH_SHORT).show();
				
			}
		}
	}

	/**
	 * These fields are package-private, so listeners in this package such as SettingsClickListener
	 * can read them.
	 */
	MainActivity activity;
	/**
	 * Built at field initialisation with this. The listener reads activity and account only when
	 * clicked, and by then onAttach has set them.
	 */
	private View.OnClickListener clickListener = new SettingsClickListener(this);
	Handler handler;
	EditText invCodeInput;
	EditText paypalAccountInput;
	EditText emailAccountInput;
	LinearLayout focusLayout;
	ImageButton paypalEditButton;
	ImageButton emailEditButton;
	Account account;
	private final String tag = "SettingsFragment";
	private ImageButton facebookButton;
	private ImageButton googleButton;
	private ImageView photoView;
	private TextView nameView;
	private TextView emailView;
	private TextView codeView;
	private DisplayImageOptions imageOptions;
	private TextView referralsView;
	private RelativeLayout invCodeLayout;
	private RelativeLayout creditHistoryLayout;
	private RelativeLayout faqLayout;
	private RelativeLayout supportLayout;
	private RelativeLayout termsLayout;
	private TextView invCodeTitle;

	@Override	
    public void onAttach(Activity activity) {
		
        super.onAttach(activity);
        // The cast requires the host to be a MainActivity; any other host throws
        // ClassCastException here.
        this.activity = (MainActivity) activity;
        account = Account.getInstance(activity);
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		View rootView = inflater.inflate(R.layout.settings, null);
		// Created on the main thread during onCreateView, so it posts to the main looper.
		handler = new Handler();
		
		photoView = (ImageView) rootView.findViewById(R.id.photo);
		nameView = (TextView) rootView.findViewById(R.id.name);
		emailView = (TextView) rootView.findViewById(R.id.email);
		codeView = (TextView) rootView.findViewById(R.id.code);
		referralsView = (TextView) rootView.findViewById(R.id.referals);
		facebookButton = (ImageButton) rootView.findViewById(R.id.choose_fb);
		// One listener serves both choice buttons and tells them apart by view id.
		facebookButton.setOnClickListener(clickListener);
		googleButton = (ImageButton) rootView.findViewById(R.id.choose_google);
		googleButton.setOnClickListener(clickListener);
		invCodeLayout = (RelativeLayout) rootView.findViewById(R.id.inv_code_layout);

		invCodeTitle = (TextView) rootView.findViewById(R.id.inv_code_title);
		invCodeInput = (EditText) rootView.findViewById(R.id.input_inv_code);

		// An account that used an invitation code skips its entry, and the submit button gets no
		// listener.
		if (account.isInvitationCodeUsed()) {
			
			hideInviteCodeLayout();
			
		} else { 
			View submitButton = (Button) rootView.findViewById(R.id.enter_code);
			submitButton.setOnClickListener(new InviteCodeSubmitListener(this));
		}
		
		focusLayout = (LinearLayout) rootView.findViewById(R.id.focus_layout);

		paypalAccountInput = (EditText) rootView.findViewById(R.id.paypal_account);
		String paypalAccount = account.getPaypalAccount();
		// Only a non-null, non-empty stored address replaces the field's layout text; the e-mail
		// field below follows the same rule.
		if (paypalAccount != null && !"".equals(paypalAccount)) { 

			paypalAccountInput.setText(paypalAccount);
		}
		
		emailAccountInput = (EditText) rootView.findViewById(R.id.email_account);
		String email = account.getRedeemEmail();
		if (email != null && !"".equals(email)) {
			
			emailAccountInput.setText(email);
		}
		
		paypalEditButton = (ImageButton) rootView.findViewById(R.id.paypal_edit);
		emailEditButton = (ImageButton) rootView.findViewById(R.id.email_edit);
		
		creditHistoryLayout = (RelativeLayout) rootView.findViewById(R.id.credit_history_layout);
		creditHistoryLayout.setOnClickListener(new OpenSupportClickListener(this));
		
		faqLayout = (RelativeLayout) rootView.findViewById(R.id.faq_layout);
		faqLayout.setOnClickListener(new OpenFaqClickListener(this));
		
		supportLayout = (RelativeLayout) rootView.findViewById(R.id.support_layout);
		supportLayout.setOnClickListener(new SupportEmailClickListener(this));
		
		termsLayout = (RelativeLayout) rootView.findViewById(R.id.terms_layout);
		termsLayout.setOnClickListener(new OpenTermsClickListener(this));
		
		// getDimension returns pixels for this screen as a float; the int cast truncates, so 96.75
		// becomes 96.
		int photoSize = (int) this.activity.getResources().getDimension(R.dimen.settings_photo_size);
		int cornerRadius = (int) this.activity.getResources().getDimension(R.dimen.settings_round_corners);
		
		// The photo is resized and given rounded corners before display, and the result is kept in
		// memory and on disk for reuse.
		imageOptions = new DisplayImageOptions.Builder()
			.preProcessor(new BitmapResizeProcessor(photoSize, cornerRadius))
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.build();
		
		// Both methods need every view found above, so they run after all the findViewById calls.
		populateProfile();
		bindFocusListeners();

		Tracker t = ((CApplication) activity.getApplication()).getTracker(
				CApplication.TrackerId.APP_TRACKER);
		t.setScreenName("Settings");
		t.send(new HitBuilders.AppViewBuilder().build());
		
		return rootView;
	}

	@Override
	public void onResume() {

		super.onResume();
		
		Logger.debug(tag, "onResume");
		
		// The tab is announced on every resume, not only on first display.
		Intent menuTabs = new Intent("main_menu_tabs");
		menuTabs.putExtra("tab_name", MainActivity.MainTab.SETTINGS);
		LocalBroadcastManager.getInstance(activity).sendBroadcast(menuTabs);
		
		// Moves focus to the plain layout so neither text field holds focus when the screen
		// returns.
		focusLayout.requestFocus();
	}

	/**
	 * Hides both the code entry row and its title; onCreateView calls it when the account has
	 * already used a code.
	 */
	final void hideInviteCodeLayout() {
		
		invCodeLayout.setVisibility(View.GONE);
		invCodeTitle.setVisibility(View.GONE);
	}
	
	/**
	 * Attaches focus listeners to both address fields and click listeners to their edit buttons;
	 * each one receives this fragment so it can reach the fields.
	 */
	private void bindFocusListeners() {
		
		paypalAccountInput.setOnFocusChangeListener(new NameFocusChangeListener(this));
		paypalEditButton.setOnClickListener(new EmailEditClickListener(this));
		
		emailAccountInput.setOnFocusChangeListener(new EmailFocusChangeListener(this));
		emailEditButton.setOnClickListener(new NameEditClickListener(this));
	}
	
	/**
	 * Each row's text is a label, a space and the account value. The span colors only the label,
	 * so a 6-character label colors indices 0 to 5. SPAN_INCLUSIVE_EXCLUSIVE means text inserted
	 * at the label's start takes the color and text inserted at its end does not.
	 */
	private void populateProfile() {

		// Without a URL, no load starts and the view keeps its layout image.
		if (account.getPhotoUrl() != null) {
			
			ImageLoader.getInstance().displayImage(account.getPhotoUrl(), photoView, imageOptions);
		}
		
		ForegroundColorSpan orangeSpan = new ForegroundColorSpan(activity.getResources().getColor(R.color.orange_down));
		
		String nameLabel = activity.getString(R.string.name_dp);
		nameView.setText(nameLabel + " " + account.getName());
		((Spannable) nameView.getText()).setSpan(orangeSpan, 0, nameLabel.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		
		String emailLabel = activity.getString(R.string.email_dp);
		emailView.setText(emailLabel + " " + account.getEmail());
		((Spannable) emailView.getText()).setSpan(orangeSpan, 0, emailLabel.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		
		String codeLabel = activity.getString(R.string.inv_code_dp);
		codeView.setText(codeLabel + " " + account.getInvitationCode());
		((Spannable) codeView.getText()).setSpan(orangeSpan, 0, codeLabel.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		
		String referralsLabel = activity.getString(R.string.referrals);
		referralsView.setText(referralsLabel + " " + account.getReferrals());
		((Spannable) referralsView.getText()).setSpan(orangeSpan, 0, referralsLabel.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
	}
}
