/*
 * Shows a bundled HTML page in a full-screen WebView, sized, oriented and coloured from the shared
 * preferences that MainActivity names. onCreate builds the view with the saved font size, and
 * onResume applies the saved orientation and background each time the screen returns. The options
 * menu changes font size and orientation and writes the new values back, so later screens and
 * later launches pick them up. Taps near the right edge and the volume keys page through the text.
 * Every link is passed to the web client, which sends it out of the app rather than loading it
 * here.
 */
package com.priberia.psaltyr;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class AboutActivity extends Activity {

	/**
	 * Each instance pages and sizes its own view, so a second About leaves the first's alone.
	 */
	protected WebView mWebView;
	/**
	 * Where the last touch went down, kept so the matching lift can tell a tap from a drag; being
	 * static, it is shared by all instances.
	 */
	private static Float mXDown, mYDown;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_about);
		mWebView = new WebView(this);
		WebSettings webSettings = mWebView.getSettings();
		SharedPreferences prefs = getSharedPreferences(MainActivity.PREFS_NAME, 0);
		// Read before the page loads so the text opens at the size last chosen from the menu.
		int defaultFontSize = prefs.getInt("default_font_size", MainActivity.DEFAULT_FONT_SIZE);
		webSettings.setDefaultFontSize(defaultFontSize);
		webSettings.setSupportZoom(false);
		// JavaScript is turned on so the page's scripts can call the object injected below.
		webSettings.setJavaScriptEnabled(true);
		
		// Listen to touch
		mWebView.setOnTouchListener(new View.OnTouchListener() {
			@Override
		    public boolean onTouch(View v, MotionEvent event) {
		        switch (event.getAction()) {
		            case MotionEvent.ACTION_DOWN: 
		            	mXDown = event.getX();
		            	mYDown = event.getY();
		                break;
		            case MotionEvent.ACTION_UP: 
		            	float xUp = event.getX();
		            	float yUp = event.getY();
		            	float xDist = xUp - mXDown;
		            	float yDist = yUp - mYDown;
		            	// Squared distance in pixels, so the test below allows up to 12 px of
		            	// movement; e.g. moving 5 across and 10 down gives 25 + 100 = 125, which
		            	// still counts as a tap.
		            	float distance = (xDist * xDist) + (yDist * yDist);
		            	// clicked without dragging
		            	if (distance <= 144.0) {
		            		// right side of screen, divided into three parts
		            		if (xUp > (mWebView.getWidth() * 2) / 3) {
		            			// The height is split into thirds: a tap in the top third pages
		            			// up, one in the bottom third pages down, and one in the middle
		            			// does nothing. With a height of 900, y < 300 pages up and y > 600
		            			// pages down.
		            			int height = mWebView.getHeight();
			            		if (yUp < (height / 3.0)) {
			            			mWebView.pageUp(false);
			            		} else if (yUp > ((height * 2) / 3.0)) {
			            			mWebView.pageDown(false);
			            		}
		            		}		            		 
		            	}
		            // ACTION_UP falls through to here, which only breaks.
		            default:
		                break;
		        }
		        // Returning false lets the WebView still handle the touch itself, so scrolling and
		        // link taps keep working.
		        return false; 
		     }
		});
		
		YourWebClient webViewClient = new YourWebClient(this);
		mWebView.setWebViewClient(webViewClient);
		
		JavaScriptInterface jsInterface = new JavaScriptInterface(this);
	    // Page scripts reach this object under the name injectedObject.
	    mWebView.addJavascriptInterface(jsInterface, "injectedObject");
		mWebView.loadUrl(getPageUrl());
		setContentView(mWebView);
	}

	/**
	 * The page to show. InfoActivity gives its reading instead.
	 */
	protected String getPageUrl() {
		return "file:///android_asset/about.html";
	}

	/**
	 * Decides where each clicked link goes. It returns true for every URL, so the WebView never
	 * loads a link itself.
	 */
	private class YourWebClient extends WebViewClient {
		private Activity mActivity;

		public YourWebClient(Activity activity) {
			this.mActivity = activity;
		}

		public  void sendEmail(String emailAddress) {
			Intent emailIntent = new Intent(Intent.ACTION_SEND);
			emailIntent.setType("message/rfc822");
			emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] {emailAddress});
			String version = "";
			try {
				// The app's version name goes into the mail subject. If the package lookup fails,
				// "1.0" is used instead.
				version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
				version = "1.0";
			}
			emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Псалтирь " + version);
			emailIntent.putExtra(Intent.EXTRA_TEXT, "");    
			// The chooser lets the user pick which mail app sends the message.
			mActivity.startActivity(Intent.createChooser(emailIntent, "Send mail..."));
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Matching is by substring anywhere in the URL, so "mailto" is checked first and any
			// URL containing it is treated as mail.
			if (url.contains("mailto")) {
				sendEmail("support@mail.example");
				return true;
			}
			else if (url.contains("market_rate")) {
		        // Opens this app's listing in the store app. If no store app is installed, nothing
		        // opens and the error is only logged.
		        Uri uri = Uri.parse("market://details?id=com.priberia.psaltyr");
		        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
		        try {
		        	startActivity(goToMarket);
		        } catch (ActivityNotFoundException e) {
		        	// No app store client is installed.
		        	e.printStackTrace();
		        }
				return true;
			}
			// Any other link is handed to whatever app can view it.
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setData(Uri.parse(url));
			startActivity(i);
			return true;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		System.out.println("MainActivity onResume called!!!");
		SharedPreferences prefs = getSharedPreferences(MainActivity.PREFS_NAME, 0);
		// Portrait is the fallback until the menu has stored a choice.
		int orientationSetting = prefs.getInt("orientation", ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setRequestedOrientation(orientationSetting);
		// Re-applied on every resume so a background chosen on another screen shows here too.
		setBackground();
	}
	
	/**
	 * Uses the same codes as the list adapter. Any unlisted code leaves the colour unchanged.
	 */
	public void setBackground() {
		SharedPreferences prefs = getSharedPreferences(MainActivity.PREFS_NAME, 0);
		int back = prefs.getInt("background", 0);
		if (back == 0) {
			mWebView.setBackgroundColor(Color.parseColor("#FFFFFF"));
		} else if (back == 1) {
			mWebView.setBackgroundColor(Color.parseColor("#000000"));
		} else if (back == 2) {
			mWebView.setBackgroundColor(Color.parseColor("#fff6c2"));
		} else if (back == 3) {
			mWebView.setBackgroundColor(Color.parseColor("#e0e0e0"));
		} else if (back == 4) {
			mWebView.setBackgroundColor(Color.parseColor("#f5e9d6"));
		} else if (back == 5) {
			mWebView.setBackgroundColor(Color.parseColor("#cfd8ff"));
		} else if (back == 6) {
			mWebView.setBackgroundColor(Color.parseColor("#a68a5e"));
		}
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_about, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		SharedPreferences prefs = getSharedPreferences(MainActivity.PREFS_NAME, 0);
		SharedPreferences.Editor ed = prefs.edit();
		switch (item.getItemId()) {
		// Starts another About screen on top of this one.
		case R.id.about:
			Intent intent = new Intent();
			intent.setClass(this, AboutActivity.class);
			startActivity(intent);
			return true;
		case R.id.increase_font:
			WebSettings webSettings = mWebView.getSettings();
			// The size is read from the view rather than from the preferences, so repeated presses
			// add up; e.g. 16 becomes 17, then 18, and each value is saved at once.
			int largerFontSize = webSettings.getDefaultFontSize();
			largerFontSize += 1;
			webSettings.setDefaultFontSize(largerFontSize);
			ed.putInt("default_font_size", largerFontSize);
			ed.commit();
			return true;
		case R.id.decrease_font:
			webSettings = mWebView.getSettings();
			int smallerFontSize = webSettings.getDefaultFontSize();
			smallerFontSize -= 1;
			webSettings.setDefaultFontSize(smallerFontSize);
			ed.putInt("default_font_size", smallerFontSize);
			ed.commit();
			return true;
		case R.id.change_orientation:
			// The choice toggles: portrait becomes landscape, and any other orientation becomes
			// portrait. It is saved so that onResume applies it again.
			int newValue = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
			if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
				newValue = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
			} 
			ed.putInt("orientation", newValue);
			ed.commit();
			setRequestedOrientation(newValue);
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		int action = event.getAction();  
		int keyCode = event.getKeyCode();
		switch (keyCode) {
    	case KeyEvent.KEYCODE_VOLUME_UP:
        	// act only on ACTION_DOWN so one press pages once
        	if (action == KeyEvent.ACTION_DOWN) {
        		mWebView.pageUp(false);
        	}   
        	// Returning true for both the press and the release consumes the key, so the volume
        	// keys page the text instead of changing the volume.
        	return true;
    	case KeyEvent.KEYCODE_VOLUME_DOWN:
    		if (action == KeyEvent.ACTION_DOWN) {
    			mWebView.pageDown(false);
    		}   
    		return true;
    	default:
    		return super.dispatchKeyEvent(event);
		}
	}   
}
