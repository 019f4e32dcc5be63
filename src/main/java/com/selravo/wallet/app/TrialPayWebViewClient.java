package com.selravo.wallet.app;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.selravo.wallet.app.logging.Logger;

class TrialPayWebViewClient extends WebViewClient {
	
	final TrialPayActivity activity;

	TrialPayWebViewClient(TrialPayActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		Logger.debug("TrialPayActivity", "shouldOverrideUrlLoading");

		// http and https pages stay in this WebView; any other scheme is handed to the system, and
		// one that no app handles is dropped.
		if (url.startsWith("http")) {
			view.loadUrl(url);
		} else {
			if (url.startsWith("tpbow")) {
				// Strip the "tpbow" prefix
				final int tbLen = 5;
				// For example, "tpbowfoo:bar" becomes "foo:bar".
				url = url.substring(tbLen);
			}
			Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			try {
				activity.startActivity(i);
			} catch (ActivityNotFoundException e) {
				Logger.debugWithError("TrialPayActivity", "no app for " + url, e);
			}
		}
		return true;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		Logger.debug("TrialPayActivity", "onPageFinished: " + url);

		// Only the first page carrying tp_base_page=1 is kept; later matches do not replace it.
		if (activity.baseUrl == null && url.contains("tp_base_page=1")) {
			activity.baseUrl = url;
		}
	}
}
