/*
 * Drives MainActivity under Robolectric and checks that what the start screen shows and starts
 * follows the settings in its shared preferences. setUp builds a fresh activity and keeps the
 * preferences file it reads, so a test sets values there directly or through choose, which goes
 * through a real settings dialog. The view helpers then read the header and freshly built rows,
 * and the tests compare stored values with the colours, text sizes, orientation and intents the
 * activity derives from them. MenuProbe exists only so the options menu opened by a click can be
 * inspected.
 */
package com.priberia.psaltyr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private MainActivity activity;
	private SharedPreferences prefs;

	/** Records the options menu that the start screen opens. */
	public static class MenuProbe extends MainActivity {
		/**
		 * Null until the activity builds its options menu.
		 */
		Menu menu;

		/**
		 * Keeps the reference before delegating; super fills this same object, so the items
		 * MainActivity adds are visible through it afterwards.
		 */
		@Override
		public boolean onCreateOptionsMenu(Menu menu) {
			this.menu = menu;
			return super.onCreateOptionsMenu(menu);
		}
	}

	@Before
	public void setUp() {
		// setup() runs create, start and resume, so header and list are filled before any test
		// reads them.
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		prefs = activity.getSharedPreferences(MainActivity.PREFS_NAME, 0);
	}

	private TextView header() {
		return (TextView) activity.findViewById(R.id.header);
	}

	private View row(int position) {
		ListView listView = (ListView) activity.findViewById(R.id.listView);
		// No view is passed to recycle, so every call builds a new row that reflects the
		// preferences at that moment; brightnessSetsTheGreyOfRowsOnBlack relies on this after
		// writing background directly.
		return listView.getAdapter().getView(position, null, listView);
	}

	private TextView rowText(int position, int id) {
		return (TextView) row(position).findViewById(id);
	}

	private static int backgroundColour(View view) {
		// getCurrent gives the drawable now in use, which for a state-dependent background is the
		// one for the view's present state; the cast expects a plain colour there.
		return ((ColorDrawable) view.getBackground().getCurrent()).getColor();
	}

	/** Opens a settings dialog from the menu, picks an option and presses OK or Cancel. */
	static void choose(MainActivity activity, int menuItem, int option, int button) {
		shadowOf(activity).clickMenuItem(menuItem);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The option is a position in the dialog's item list; clicking it only marks it, and the
		// button pressed next decides whether it is stored.
		shadowOf(dialog).clickOnItem(option);
		dialog.getButton(button).performClick();
		// Runs whatever the button's handler left on the main looper, so preferences and views are
		// updated before the caller checks them.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private Intent tapRow(int position) {
		ListView listView = (ListView) activity.findViewById(R.id.listView);
		shadowOf(listView).performItemClick(position);
		// Each call takes the next recorded intent off the queue, so a second tap yields its own
		// intent rather than the first one.
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void startScreenShowsHeaderRowsAndOpensTheMenu() {
		assertEquals("Псалтирь", header().getText().toString());
		// The list holds 27 rows, and position 3 shows a title in text1 and its psalm range in
		// text2.
		assertEquals(27, ((ListView) activity.findViewById(R.id.listView)).getAdapter().getCount());
		assertEquals("Кафисма 1", rowText(3, R.id.text1).getText().toString());
		assertEquals("Псалмы 1-8", rowText(3, R.id.text2).getText().toString());

		for (int id : new int[] { R.id.header, R.id.menuButton }) {
			// A new MenuProbe per view, so a menu opened by the previous click cannot satisfy the
			// check.
			MenuProbe probe = Robolectric.buildActivity(MenuProbe.class).setup().get();
			probe.findViewById(id).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertNotNull(probe.menu.findItem(R.id.continue_kathisma));
		}
	}

	@Test
	public void rowTapOpensTheFileOfTheCurrentLanguage() {
		Intent intent = tapRow(3);
		assertEquals(InfoActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(MainActivity.HTML_FILES[3], intent.getStringExtra(MainActivity.SELECTED_FILE));
		// The start position travels as the string "0", the form InfoActivity parses and onPause
		// stores.
		assertEquals("0", intent.getStringExtra(MainActivity.SCROLL_POSITION));

		// The tap reads the language when it happens, so writing 1 is enough to switch the same
		// position to CS_HTML_FILES, with no restart.
		prefs.edit().putInt("language", 1).commit();
		assertEquals(MainActivity.CS_HTML_FILES[3], tapRow(3).getStringExtra(MainActivity.SELECTED_FILE));
	}

	@Test
	public void languageDialogStoresOnOkOnly() {
		// Cancel keeps language at 0 and the header unchanged; OK then stores 1 and changes the
		// header at once.
		choose(activity, R.id.change_language, 1, AlertDialog.BUTTON_NEGATIVE);
		assertEquals(0, prefs.getInt("language", 0));
		assertEquals("Псалтирь", header().getText().toString());

		choose(activity, R.id.change_language, 1, AlertDialog.BUTTON_POSITIVE);
		assertEquals(1, prefs.getInt("language", 0));
		assertNotEquals("Псалтирь", header().getText().toString());
	}

	@Test
	public void backgroundDialogRecoloursHeaderListAndRows() {
		// Option 5 gives header and top layout one colour and the list container and rows a
		// lighter one; Cancel with option 1 afterwards leaves 5 stored.
		choose(activity, R.id.background, 5, AlertDialog.BUTTON_POSITIVE);
		assertEquals(5, prefs.getInt("background", 0));
		assertEquals(Color.parseColor("#8e9ffa"), backgroundColour(header()));
		assertEquals(Color.parseColor("#8e9ffa"), backgroundColour(activity.findViewById(R.id.topLayout)));
		assertEquals(Color.parseColor("#cfd8ff"), backgroundColour(activity.findViewById(R.id.linearLayout)));
		assertEquals(Color.parseColor("#cfd8ff"), backgroundColour(row(0)));

		choose(activity, R.id.background, 1, AlertDialog.BUTTON_NEGATIVE);
		assertEquals(5, prefs.getInt("background", 0));
	}

	@Test
	public void brightnessSetsTheGreyOfRowsOnBlack() {
		// With background 1 and no brightness stored, rows use the default grey; option 2 gives a
		// lighter grey to both text lines.
		prefs.edit().putInt("background", 1).commit();
		assertEquals(Color.parseColor("#999999"), rowText(0, R.id.text1).getCurrentTextColor());

		choose(activity, R.id.white_letters_brightness, 2, AlertDialog.BUTTON_POSITIVE);
		assertEquals(2, prefs.getInt("white_letters_brightness", 0));
		assertEquals(Color.parseColor("#e6e6e6"), rowText(0, R.id.text1).getCurrentTextColor());
		assertEquals(Color.parseColor("#e6e6e6"), rowText(0, R.id.text2).getCurrentTextColor());
	}

	@Test
	public void listFontChangesByOnePoint() {
		shadowOf(activity).clickMenuItem(R.id.increase_list_font);
		assertEquals(11, prefs.getInt("list_font_size_pt", 0));
		// One increase storing 11 means the list font starts at 10 pt; sizes are read in pixels,
		// so 11 pt is converted with the display metrics and compared within 0.01.
		float pt11 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PT, 11,
				activity.getResources().getDisplayMetrics());
		assertEquals(pt11, header().getTextSize(), 0.01);
		assertEquals(pt11, rowText(0, R.id.text1).getTextSize(), 0.01);

		shadowOf(activity).clickMenuItem(R.id.decrease_list_font);
		// Two decreases from 11 give 9, one point per step.
		shadowOf(activity).clickMenuItem(R.id.decrease_list_font);
		assertEquals(9, prefs.getInt("list_font_size_pt", 0));
	}

	@Test
	public void orientationToggles() {
		shadowOf(activity).clickMenuItem(R.id.change_orientation);
		// orientation starts unset (-1 here); the first toggle stores and applies landscape, the
		// second requests portrait.
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, prefs.getInt("orientation", -1));
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());

		shadowOf(activity).clickMenuItem(R.id.change_orientation);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
	}
}
