/*
 * Shows one of two server-provided HTML texts, chosen by the integer "type", in a TextView with
 * clickable links. The type comes from the arguments and is restored from saved state. On the
 * first view creation a LoadTextTask fetches the text between "show_progress" and "close_progress"
 * broadcasts, and the result is cached in htmlContent so a recreated view renders it without
 * another request. HtmlListTagHandler turns ul, ol and li tags into bullet or numbered lines. Each
 * view creation logs an analytics screen view, and each resume broadcasts "main_menu_tabs" naming
 * the SETTINGS tab.
 */
package com.selravo.wallet.app.rewards;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.selravo.wallet.app.Account;
import com.selravo.wallet.app.CApplication;
import com.selravo.wallet.app.MainActivity;
import com.selravo.wallet.app.R;
import com.selravo.wallet.app.network.ServerRequests;
import com.selravo.wallet.app.offers.RewardsManager;

import org.xml.sax.XMLReader;

public class TextFragment extends BaseFragment {

	private final String logTag = "TextFragment";
	
	View.OnClickListener linkClickListener = new TagClickListener(TextFragment.this);
	
	private int contentType;
	private TextView textView;
	private String htmlContent;
	private Activity hostActivity;
	RewardsManager rewardsManager;
	Account account;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.hostActivity = activity;
		this.account = Account.getInstance(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getArguments() must be non-null; a missing "type" key reads as 0, which later logs as
		// Terms and is passed to getText unchanged.
		contentType = getArguments().getInt("type");
		// The value written by onSaveInstanceState takes precedence over the argument when the
		// fragment is recreated.
		if (savedInstanceState != null) {
			contentType = savedInstanceState.getInt("type");
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("type", contentType);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		if (savedInstanceState != null) {
			contentType = savedInstanceState.getInt("type");
		}

		View rootView = inflater.inflate(R.layout.text_ragment, container,
				false);

		textView = ((TextView) rootView.findViewById(R.id.text));
		// Without a LinkMovementMethod, links rendered by Html.fromHtml would show but not respond
		// to taps.
		textView.setMovementMethod(LinkMovementMethod.getInstance());

		// htmlContent lives in the fragment rather than the view, so coming back from the back
		// stack re-renders the cached text; it stays null after a failed load, so each new view
		// tries again.
		if (htmlContent == null) {
			new LoadTextTask(hostActivity).execute();
		} else {
			textView.setText(Html.fromHtml(htmlContent, null, new HtmlListTagHandler()));
		}

		Tracker tracker = ((CApplication) hostActivity.getApplication()).getTracker(CApplication.TrackerId.APP_TRACKER);
		
		// Only 1 logs as FAQ; 2, or any other value including a missing 0, logs as Terms.
		if (contentType == 1) {
			tracker.setScreenName("FAQ");
		} else {
			tracker.setScreenName("Terms");
		}

		tracker.send(new HitBuilders.AppViewBuilder().build());

		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();

		Intent intent = new Intent("main_menu_tabs");
		intent.putExtra("tab_name", MainActivity.MainTab.SETTINGS);
		LocalBroadcastManager.getInstance(hostActivity).sendBroadcast(intent);
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	/**
	 * An inner class, so it reads the enclosing fragment's account and contentType and writes its
	 * htmlContent and textView.
	 */
	public class LoadTextTask extends AsyncTask<Void, Void, String> {

		private Activity activity;

		public LoadTextTask(Activity activity) {
			this.activity = activity;
		}

		@Override
		protected String doInBackground(Void... args) {
			return loadContent(args);
		}

		@Override
		protected void onPostExecute(String content) {
			showContent(content);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			Intent intent = new Intent("show_progress");
			LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
		}

		protected String loadContent(Void... args) {
			// contentType is read on the background thread when the task runs, not when the task
			// is created.
			return ServerRequests.getText(account, activity, contentType);
		}

		protected void showContent(String content) {
			super.onPostExecute(content);
			// A null result leaves the cache and the current text as they were, but the progress
			// close below is still sent.
			if (content != null) {
				htmlContent = content;
				// Uses the textView from the latest onCreateView, so the text lands in whichever
				// view is current when the load ends.
				textView.setText(Html.fromHtml(htmlContent, null, new HtmlListTagHandler()));
			}

			Intent intent = new Intent("close_progress");
			LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
		}

	}

	public class HtmlListTagHandler implements Html.TagHandler {

		/**
		 * handleTag ignores the opening flag, so skipNext alternates over each li's open and close
		 * events: the opening event appends a marker and the closing one only flips the flag back.
		 */
		boolean skipNext = true;
		String listType = null;
		/**
		 * Restarts at 1 on each ol; a ul leaves it as it was.
		 */
		int itemIndex = 1;

		@Override
		public void handleTag(boolean opening, String tag, Editable output,
				XMLReader xmlReader) {

			// ul and ol set the marker style, and ol restarts the numbering. li uses whichever was
			// seen most recently.
			if (tag.equals("ul")) {
				listType = "ul";
			} else if (tag.equals("ol")) {
				listType = "ol";
				itemIndex = 1;
			}
			
			if (tag.equals("li")) {
				// A ul or ol must come before any li, since listType starts null and is
				// dereferenced here.
				if (listType.equals("ul")) {
					if (skipNext) {
						output.append("\n" + "\t\u2022" + "\t");
						skipNext = false;
					} else {
						skipNext = true;
					}
				} else {
					if (skipNext) {
						// For <ol><li>a</li><li>b</li></ol> the output is "\n\t1. a\n\t2. b": the
						// opening of each li appends the number and raises itemIndex, and its
						// close only resets skipNext.
						output.append("\n" + "\t" + itemIndex + ". ");
						skipNext = false;
						itemIndex++;
					} else {
						skipNext = true;
					}
				}
			}
		}
	}
}
