/*
 * Shows the TrialPay offer wall in a WebView with JavaScript enabled. It loads the Intent's url
 * extra, lets TrialPayWebViewClient handle page loads, and gives the back view a listener that can
 * navigate the same WebView.
 */
package com.selravo.wallet.app;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;

/**
 * TrialPay offer wall: the wall address comes in the Intent's "url" extra.
 */
public class TrialPayActivity extends Activity {

	// The wall's first page, which the back button returns to.
	String baseUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_trial_pay);

		WebView webView = (WebView) findViewById(R.id.web_view);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new TrialPayWebViewClient(this));
		findViewById(R.id.back).setOnClickListener(new TrialPayBackClickListener(this, webView));

		webView.loadUrl(getIntent().getStringExtra("url"));
	}
}
