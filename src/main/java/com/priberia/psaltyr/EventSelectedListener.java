/*
 * Opens InfoActivity for the list row the user clicks. The row position picks a file from one of
 * two parallel arrays, chosen by the language preference, so both arrays must have an entry for
 * every row.
 */
package com.priberia.psaltyr;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

public class EventSelectedListener implements AdapterView.OnItemClickListener {
	private Activity mActivity;
	private String[] mHtmlFiles;
	private String[] mCsHtmlFiles;
	
	public EventSelectedListener(Activity activity, String[] htmlFiles, String[] csHtmlFiles) {
		mActivity = activity;
		mHtmlFiles = htmlFiles;
		mCsHtmlFiles = csHtmlFiles;
	}

	public void onItemClick (AdapterView<?> parent, View view, 
			int position, long id) {
		Intent intent = new Intent();

		SharedPreferences prefs = mActivity.getSharedPreferences(MainActivity.PREFS_NAME, 0);
		// Any value other than 1 uses the default file array.
		int language = prefs.getInt("language", 0);


		intent.setClass(mActivity, InfoActivity.class);
		String htmlToLoad = mHtmlFiles[position];
		// use the Church-Slavonic file if that language is set
		if (language == 1) {
			htmlToLoad = mCsHtmlFiles[position];
		} 
		intent.putExtra(MainActivity.SELECTED_FILE, htmlToLoad);
		// Passed as the text "0", so the page opens at its top.
		intent.putExtra(MainActivity.SCROLL_POSITION, "0");
		mActivity.startActivity(intent);
	}
}
