package com.priberia.psaltyr;

import android.app.Activity;
import android.content.SharedPreferences;
import android.webkit.JavascriptInterface;

/**
 * Read by the pages' script as injectedObject: the text colour and line height that the settings
 * pick.
 */
public class JavaScriptInterface {
	private Activity mActivity;

	public JavaScriptInterface(Activity activity) {
		mActivity = activity;
	}

	/**
	 * Light text only on the black background, with the same greys as the list rows.
	 */
	@JavascriptInterface
	public String getTextColor() {
		SharedPreferences prefs = mActivity.getSharedPreferences(MainActivity.PREFS_NAME, 0);
		if (prefs.getInt("background", 0) == 1) {
			return CustomListAdapter.whiteLettersColour(prefs);
		}
		return "#000000";
	}

	@JavascriptInterface
	public String getLineHeight() {
		SharedPreferences prefs = mActivity.getSharedPreferences(MainActivity.PREFS_NAME, 0);
		return MainActivity.LINE_HEIGHTS[prefs.getInt("line_height", 2)];
	}
}
