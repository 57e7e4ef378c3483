/*
 * Follows the reading and about screens from MainActivity to the preferences they write and the
 * intents they start. Robolectric records started intents instead of launching them, so follow
 * takes the next one, checks its target class and builds that activity with it, reaching each
 * screen the way a user does. The page's WebView is taken as the first child of the content frame,
 * and finishLoading calls the installed client's onPageFinished by hand, since the restored scroll
 * stays 0 until that callback runs. Tests then compare loaded URLs, WebView settings, stored
 * reading places and the intents that links produce.
 */
package com.priberia.psaltyr;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class ReaderTest {
	private MainActivity main;
	private SharedPreferences prefs;

	@Before
	public void setUp() {
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		prefs = main.getSharedPreferences(MainActivity.PREFS_NAME, 0);
	}

	/** Starts the activity that the given one asked for, as Android would. */
	private static <T extends Activity> ActivityController<T> follow(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		// Passing the intent makes getIntent return it, so InfoActivity finds SELECTED_FILE and
		// SCROLL_POSITION; setup runs create through resume.
		return Robolectric.buildActivity(type, intent).setup();
	}

	private static WebView webView(Activity activity) {
		return (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	/** What the WebView does once the page has loaded. */
	private static void finishLoading(WebView webView) {
		// Hands over the WebView's current URL as the real callback would; InfoActivity's client
		// ignores it and scrolls to the position it was given.
		shadowOf(webView).getWebViewClient().onPageFinished(webView, webView.getUrl());
	}

	private ActivityController<InfoActivity> openRow(int position) {
		shadowOf((ListView) main.findViewById(R.id.listView)).performItemClick(position);
		return follow(main, InfoActivity.class);
	}

	@Test
	public void rowTapOpensTheReadingWithTheSavedFontSize() {
		// Written before the reader opens, so the stored 30 is applied when its WebView is set up.
		prefs.edit().putInt("default_font_size", 30).commit();
		WebView webView = webView(openRow(3).get());
		assertEquals(MainActivity.HTML_FILES[3], shadowOf(webView).getLastLoadedUrl());
		assertEquals(30, webView.getSettings().getDefaultFontSize());
	}

	@Test
	public void leavingSavesThePlaceAndContinueReopensIt() {
		ActivityController<InfoActivity> reader = openRow(3);
		// pause then stores "300" under the kathisma keys, which InfoActivity chooses only when
		// the URL contains Kathisma, as the one at position 3 does.
		webView(reader.get()).scrollTo(0, 300);
		reader.pause();
		assertEquals(MainActivity.HTML_FILES[3], prefs.getString("continue_kathisma_url", null));
		assertEquals("300", prefs.getString("continue_kathisma_pos", null));

		shadowOf(main).clickMenuItem(R.id.continue_kathisma);
		WebView again = webView(follow(main, InfoActivity.class).get());
		assertEquals(MainActivity.HTML_FILES[3], shadowOf(again).getLastLoadedUrl());
		// The reopened page starts at 0 and reaches 300 only after the load callback, which is why
		// InfoActivity scrolls in onPageFinished and not in onCreate.
		assertEquals(0, again.getScrollY());
		finishLoading(again);
		assertEquals(300, again.getScrollY());
	}

	@Test
	public void otherPagesAreSavedAsPrayersWhoseDefaultFollowsTheLanguage() {
		// With nothing saved, the prayers item under language 1 opens CS_HTML_FILES[2]; pausing
		// unscrolled stores "0" under the prayers keys and leaves the kathisma keys unset.
		prefs.edit().putInt("language", 1).commit();
		shadowOf(main).clickMenuItem(R.id.continue_prayers);
		ActivityController<InfoActivity> reader = follow(main, InfoActivity.class);
		assertEquals(MainActivity.CS_HTML_FILES[2], shadowOf(webView(reader.get())).getLastLoadedUrl());

		reader.pause();
		assertEquals(MainActivity.CS_HTML_FILES[2], prefs.getString("continue_prayers_url", null));
		assertEquals("0", prefs.getString("continue_prayers_pos", null));
		assertEquals(null, prefs.getString("continue_kathisma_url", null));
	}

	@Test
	public void fontMenuSavesAndAppliesTheSize() {
		// From the unset default, one increase gives 26 and two decreases 24: the default is 25
		// and each step is one.
		InfoActivity reader = openRow(0).get();
		shadowOf(reader).clickMenuItem(R.id.increase_font);
		assertEquals(26, webView(reader).getSettings().getDefaultFontSize());
		assertEquals(26, prefs.getInt("default_font_size", 0));

		shadowOf(reader).clickMenuItem(R.id.decrease_font);
		shadowOf(reader).clickMenuItem(R.id.decrease_font);
		assertEquals(24, prefs.getInt("default_font_size", 0));
	}

	@Test
	public void readerKeepsItsOwnViewAfterAbout() {
		ActivityController<InfoActivity> reader = openRow(3);
		shadowOf(reader.get()).clickMenuItem(R.id.about);
		follow(reader.get(), AboutActivity.class);
		// Settings changed while the reader is paused take effect on resume: option 5's lighter
		// colour on its WebView and orientation 0; its font menu still acts on its own WebView,
		// not on the About screen opened from it.
		reader.pause();

		prefs.edit().putInt("background", 5).putInt("orientation", 0).commit();
		reader.resume();
		ShadowWebView view = shadowOf(webView(reader.get()));
		assertEquals(Color.parseColor("#cfd8ff"), view.getBackgroundColor());
		assertEquals(0, reader.get().getRequestedOrientation());
		shadowOf(reader.get()).clickMenuItem(R.id.increase_font);
		assertEquals(26, webView(reader.get()).getSettings().getDefaultFontSize());
	}

	@Test
	public void aboutOpenedFromAboutLeavesTheFirstItsOwnView() {
		shadowOf(main).clickMenuItem(R.id.about);
		ActivityController<AboutActivity> first = follow(main, AboutActivity.class);
		shadowOf(first.get()).clickMenuItem(R.id.about);
		// The second About screen is run through to destroy before the first is used again; the
		// first's font menu must still change its own WebView.
		follow(first.get(), AboutActivity.class).pause().stop().destroy();
		shadowOf(first.get()).clickMenuItem(R.id.increase_font);
		assertEquals(26, webView(first.get()).getSettings().getDefaultFontSize());
	}

	@Test
	public void pagesTakeColourAndLineHeightFromTheSettings() {
		// Option 4 picks LINE_HEIGHTS[4], which the page object returns as "200%".
		MainActivityTest.choose(main, R.id.line_height, 4, AlertDialog.BUTTON_POSITIVE);

		// injectedObject is the name the page's script reads; the shadow returns the object
		// registered under it.
		JavaScriptInterface page = (JavaScriptInterface) shadowOf(webView(openRow(3).get()))
				.getJavascriptInterface("injectedObject");
		assertEquals("200%", page.getLineHeight());
		assertEquals("#000000", page.getTextColor());
		// getTextColor reads the preferences on each call, so black becomes white for background 1
		// at brightness 3 without reopening the page.
		prefs.edit().putInt("background", 1).putInt("white_letters_brightness", 3).commit();
		assertEquals("#ffffff", page.getTextColor());
	}

	@Test
	public void aboutLinksLeaveThePage() {
		shadowOf(main).clickMenuItem(R.id.about);
		AboutActivity about = follow(main, AboutActivity.class).get();
		WebView webView = webView(about);
		assertEquals("file:///android_asset/about.html", shadowOf(webView).getLastLoadedUrl());

		// A mail link opens a chooser wrapping a mail intent whose subject carries the app name;
		// the asset path market_rate becomes a store details URI for this package, and any other
		// link goes to ACTION_VIEW with the same URI.
		shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "mailto:support@mail.example");
		Intent chooser = shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("Псалтирь 1.91", mail.getStringExtra(Intent.EXTRA_SUBJECT));

		shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "file:///android_asset/market_rate");
		assertEquals(Uri.parse("market://details?id=com.priberia.psaltyr"),
				shadowOf(about).getNextStartedActivity().getData());

		shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "https://example.org/");
		Intent view = shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Uri.parse("https://example.org/"), view.getData());
	}
}
