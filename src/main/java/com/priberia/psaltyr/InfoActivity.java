package com.priberia.psaltyr;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the selected reading as AboutActivity shows about.html, with the same settings, paging and
 * menu. It scrolls to the given position once the page has loaded, and saves the place for
 * MainActivity's continue items when it is left.
 */
public class InfoActivity extends AboutActivity {

	private String mUrl;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		mUrl = getIntent().getStringExtra(MainActivity.SELECTED_FILE);
		super.onCreate(savedInstanceState);
		// The position comes as a String, the form in which onPause stores it.
		final int scrollPosition = Integer.parseInt(getIntent().getStringExtra(MainActivity.SCROLL_POSITION));
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				view.scrollTo(0, scrollPosition);
			}
		});
	}

	@Override
	protected String getPageUrl() {
		return mUrl;
	}

	@Override
	protected void onPause() {
		super.onPause();
		SharedPreferences.Editor ed = getSharedPreferences(MainActivity.PREFS_NAME, 0).edit();
		String scroll = String.valueOf(mWebView.getScrollY());
		if (mUrl.contains("Kathisma")) {
			ed.putString("continue_kathisma_url", mUrl);
			ed.putString("continue_kathisma_pos", scroll);
		} else {
			ed.putString("continue_prayers_url", mUrl);
			ed.putString("continue_prayers_pos", scroll);
		}
		ed.commit();
	}
}
