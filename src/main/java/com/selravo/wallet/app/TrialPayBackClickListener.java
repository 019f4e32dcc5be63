/*
 * Handles the back control of TrialPayActivity's web view. If the remembered base page is known
 * and another page is showing, it returns to the base page; otherwise it finishes the activity
 * with RESULT_OK.
 */
package com.selravo.wallet.app;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

import com.selravo.wallet.app.logging.Logger;

class TrialPayBackClickListener implements View.OnClickListener {

	final TrialPayActivity activity;
	final WebView webView;

	TrialPayBackClickListener(TrialPayActivity trialPayActivity, WebView webView) {
		this.activity = trialPayActivity;
		this.webView = webView;
	}

	@Override
	public void onClick(View v) {

		Logger.debug("TrialPayActivity", "onClick");
		// TrialPayWebViewClient sets baseUrl once a page whose URL contains tp_base_page=1
		// finishes loading; until then, back always finishes the activity.
		if (activity.baseUrl != null && !webView.getUrl().contains("tp_base_page=1")) {
			Logger.debug("TrialPayActivity", "onClick2");
			webView.loadUrl(activity.baseUrl);
			webView.clearHistory();
		} else {
			Logger.debug("TrialPayActivity", "onClick1");
			activity.setResult(Activity.RESULT_OK);
			activity.finish();
		}
	}
}
