/*
 * Shows the main contents list of a Psalter reader and owns the settings menu that the reading
 * screens depend on. Four parallel 27-entry arrays give each row its title, psalm range and its
 * Russian or Church Slavonic asset page. populateList and createListView build the list from them,
 * and a row tap is handed to EventSelectedListener with both page arrays. onResume reapplies the
 * stored orientation and background colours and then restores the scroll offset. The options menu
 * stores settings in the preferences file named by PREFS_NAME, either at once or through
 * single-choice dialogs that keep the pending pick in a static field until OK is pressed.
 */
package com.priberia.psaltyr;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Everything it reads and writes lives in the preferences file, so settings survive restarts and
 * are shared with the activities it starts.
 */
public class MainActivity extends Activity {

	public static final int DEFAULT_FONT_SIZE = 25;

	/**
	 * Used whenever "list_font_size_pt" has not been stored yet; the decrease item never stores
	 * less than 1, and the increase item has no upper bound.
	 */
	public static final int DEFAULT_LIST_FONT_SIZE_PT = 10;
	
	/**
	 * Opened with mode 0 (private) by every method here; keys used include orientation,
	 * background, language, list_font_size_pt, line_height, white_letters_brightness and the
	 * continue_* URL and position pairs.
	 */
	public final static String PREFS_NAME = "MyPrefsFile";
	/**
	 * Intent extra keys sent to InfoActivity: the asset URL to open, and the scroll position,
	 * which is passed as a String rather than an int.
	 */
	public final static String SELECTED_FILE = "com.priberia.psaltyr.SELECTED_FILE";
	public final static String SCROLL_POSITION = "com.priberia.psaltyr.SCROLL_POSITION";

	/*
	** Values picked in the settings dialogs
	*/
	
	public static int new_background;
	/**
	 * Each holds the index ticked in its open dialog. They are static so the anonymous listeners
	 * can write them, and each is seeded from the stored value before the dialog is shown, so
	 * pressing OK without touching the list stores the old value again.
	 */
	public static int new_language;
	public static int new_font_family;
	public static int new_font_weight;
	public static int new_line_height;
    public static int new_brightness;

	/**
	 * The position of each entry becomes the stored "background" index, which onResume maps to
	 * colours 0 to 6 in this same order, so reordering here changes which palette a choice gets.
	 */
	public static final CharSequence[] bg_colors = {
	    "Белый", 
	    "Чёрный", 
		"Жёлтый", 
		"Серый",  
		"Бежевый",
		"Голубой",
		"Коричневый"
	};
	/**
	 * Indexed by the stored "line_height" value, in the dialog and in the pages.
	 */
	public static final String[] LINE_HEIGHTS = { "110%", "130%", "150%", "180%", "200%" };
	/**
	 * Index i of TYPES, PSALMS, HTML_FILES and CS_HTML_FILES all describe the same row, so the
	 * four arrays must keep the same length and order. populateList reads PSALMS[i] for every
	 * TYPES index, and a shorter PSALMS would throw.
	 */
	public static final String[] TYPES = {
		"О порядке чтения Псалтири",
		"Чтение Псалтири по усопшему",
		"Молитвы перед началом чтения Псалтири",
		"Кафисма 1",
		"Кафисма 2",
		"Кафисма 3",
		"Кафисма 4",
		"Кафисма 5",
		"Кафисма 6",
		"Кафисма 7",
		"Кафисма 8",
		"Кафисма 9",
        "Кафисма 10",
        "Кафисма 11",
        "Кафисма 12",
        "Кафисма 13",
        "Кафисма 14",
        "Кафисма 15",
        "Кафисма 16",
        "Кафисма 17",
        "Кафисма 18",
        "Кафисма 19",
		"Кафисма 20",            
		"Песни Священного писания",            
		"Молитвы по прочтении нескольких кафисм или всей Псалтири",
		"Шестопсалмие",
		"Чин чтения 12-ти псалмов"
	};	
    /**
     * An empty string marks a row that has no psalm range to show under its title.
     */
    public static final String[] PSALMS = { 
    	"",
    	"",
    	"",
    	"Псалмы 1-8",
    	"Псалмы 9-16",
    	"Псалмы 17-23", 
    	"Псалмы 24-31", 
    	"Псалмы 32-36", 
    	"Псалмы 37-45", 
    	"Псалмы 46-54",
    	"Псалмы 55-63",
    	"Псалмы 64-69",
    	"Псалмы 70-76",
    	"Псалмы 77-84",
    	"Псалмы 85-90",
    	"Псалмы 91-100",
    	"Псалмы 101-104",
    	"Псалмы 105-108",
    	"Псалмы 109-117",
    	"Псалом 118",
    	"Псалмы 119-133",
    	"Псалмы 134-142",
    	"Псалмы 143-150",
    	"",
    	"",
    	"Псалмы 3, 37, 62, 87, 102, 142",
    	""
    };
	/**
	 * Russian pages by row index; entry 2 is also the fallback page for both continue items when
	 * nothing has been saved yet.
	 */
	public static final String[] HTML_FILES = {
		"file:///android_asset/Pravila_chteniya.html",
		"file:///android_asset/Pravila_chteniya_po_usopshemu.html",
		"file:///android_asset/Prayers_before_reading.html",
		"file:///android_asset/Kathisma_01.html",
		"file:///android_asset/Kathisma_02.html",
		"file:///android_asset/Kathisma_03.html",
		"file:///android_asset/Kathisma_04.html",
		"file:///android_asset/Kathisma_05.html",
		"file:///android_asset/Kathisma_06.html",
		"file:///android_asset/Kathisma_07.html",
		"file:///android_asset/Kathisma_08.html",
		"file:///android_asset/Kathisma_09.html",
		"file:///android_asset/Kathisma_10.html",
		"file:///android_asset/Kathisma_11.html",
        "file:///android_asset/Kathisma_12.html",
        "file:///android_asset/Kathisma_13.html",
        "file:///android_asset/Kathisma_14.html",
        "file:///android_asset/Kathisma_15.html",
        "file:///android_asset/Kathisma_16.html",
        "file:///android_asset/Kathisma_17.html",
        "file:///android_asset/Kathisma_18.html",
        "file:///android_asset/Kathisma_19.html",
        "file:///android_asset/Kathisma_20.html",
		"file:///android_asset/Bibleyskie_pesni.html",
		"file:///android_asset/Prayers_after_reading.html",
		"file:///android_asset/6_psalms.html",
		"file:///android_asset/12_psalms.html"
	};
	/**
	 * Church Slavonic pages by row index. The first two entries point at the same assets as
	 * HTML_FILES, so those two rows open the same page in either language.
	 */
	public static final String[] CS_HTML_FILES = {
		"file:///android_asset/Pravila_chteniya.html",
		"file:///android_asset/Pravila_chteniya_po_usopshemu.html",
		"file:///android_asset/CS_Prayers_before_reading.html",
		"file:///android_asset/CS_Kathisma_01.html",
		"file:///android_asset/CS_Kathisma_02.html",
		"file:///android_asset/CS_Kathisma_03.html",
		"file:///android_asset/CS_Kathisma_04.html",
		"file:///android_asset/CS_Kathisma_05.html",
		"file:///android_asset/CS_Kathisma_06.html",
		"file:///android_asset/CS_Kathisma_07.html",
		"file:///android_asset/CS_Kathisma_08.html",
		"file:///android_asset/CS_Kathisma_09.html",
		"file:///android_asset/CS_Kathisma_10.html",
		"file:///android_asset/CS_Kathisma_11.html",
		"file:///android_asset/CS_Kathisma_12.html",
		"file:///android_asset/CS_Kathisma_13.html",
		"file:///android_asset/CS_Kathisma_14.html",
		"file:///android_asset/CS_Kathisma_15.html",
		"file:///android_asset/CS_Kathisma_16.html",
		"file:///android_asset/CS_Kathisma_17.html",
		"file:///android_asset/CS_Kathisma_18.html",
		"file:///android_asset/CS_Kathisma_19.html",
		"file:///android_asset/CS_Kathisma_20.html",
		"file:///android_asset/CS_Bibleyskie_pesni.html",
		"file:///android_asset/CS_Prayers_after_reading.html",
		"file:///android_asset/CS_6_psalms.html",
		"file:///android_asset/CS_12_psalms.html"
	};
	
	/**
	 * Static, so they outlive any single activity instance and are shared between instances;
	 * populateList clears them for that reason before refilling.
	 */
	final static List<String> titles = new ArrayList<String>();
	final static List<String> subtitles = new ArrayList<String>();

	/**
	 * Refills both lists from the arrays. Without the clear, each rebuild would append another 27
	 * rows. Both lists are always filled together, so checking titles alone covers subtitles.
	 */
	private void populateList() {
		if (!titles.isEmpty()) {
			titles.clear();
			subtitles.clear();
		}
		for (int i = 0; i < TYPES.length; i++) {
			titles.add(TYPES[i]);
			subtitles.add(PSALMS[i]);
		}
	}

	/**
	 * Recreates the adapter and click listener, then applies the stored list font size to the
	 * header. It is called again after a list font or language change.
	 */
	private void createListView() {
		final ListView listView = (ListView) findViewById(R.id.listView);
		populateList();
		listView.setAdapter(new CustomListAdapter(this, R.layout.custom_row_view, titles,
				subtitles));
		// Read here only for the header size; the stored value is in points, so it scales with
		// screen density rather than with the user's text-size setting.
		final SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
		// Both page arrays are passed, so the listener, not this class, picks the
		// language-specific page when a row is tapped.
		listView.setOnItemClickListener(new EventSelectedListener(MainActivity.this, HTML_FILES, CS_HTML_FILES));
		final TextView header = (TextView) findViewById(R.id.header);
		header.setTextSize(TypedValue.COMPLEX_UNIT_PT, settings.getInt("list_font_size_pt",
				DEFAULT_LIST_FONT_SIZE_PT));        
	}
	
	/**
	 * Called by the system and also directly from the menu handlers to reapply settings, so it
	 * must be safe to run many times in a row.
	 */
	@Override
	protected void onResume() {
    	super.onResume();
    	final ListView listView = (ListView) findViewById(R.id.listView);
    	// The first visible row and its pixel offset are captured before any restyling so the list
    	// can be put back exactly where it was at the end.
    	int position = listView.getFirstVisiblePosition();
   		View subView = listView.getChildAt(0);
    	// getChildAt(0) is null when the list has no laid-out rows yet, as on the first resume,
    	// and the offset then falls back to 0.
    	int top = (subView == null ? 0 : subView.getTop());
        final SharedPreferences settings = this.getSharedPreferences(PREFS_NAME, 0);
        // Portrait is the default until the change_orientation item has stored a value.
        int orientation = settings.getInt("orientation", ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setRequestedOrientation(orientation);
        // A value outside 0 to 6 matches no branch below, so the colours then stay as the layout
        // or the previous call left them.
        int background = settings.getInt("background", 0); // Default is white background
    	final TextView header = (TextView) findViewById(R.id.header);
    	final LinearLayout linear_layout = (LinearLayout) findViewById(R.id.linearLayout);
    	final LinearLayout top_layout = (LinearLayout) findViewById(R.id.topLayout);
    	listView.setDivider(new ColorDrawable(Color.parseColor("#6e6e6e")));
    	listView.setDividerHeight(1);
    	// white
        if (background == 0) {
        	header.setBackgroundColor(Color.parseColor("#EEEEEE"));
        	top_layout.setBackgroundColor(Color.parseColor("#EEEEEE"));
        	header.setTextColor(Color.parseColor("#000000"));
        	linear_layout.setBackgroundColor(Color.parseColor("#FFFFFF"));
        }
	    // black
        else if (background == 1) {
        	header.setBackgroundColor(Color.parseColor("#444444"));
        	top_layout.setBackgroundColor(Color.parseColor("#444444"));
        	header.setTextColor(Color.parseColor("#b0b0b0"));
        	linear_layout.setBackgroundColor(Color.parseColor("#000000"));
        }
        // yellow
        else if (background == 2) {
        	header.setBackgroundColor(Color.parseColor("#ffea96"));
        	top_layout.setBackgroundColor(Color.parseColor("#ffea96"));
        	header.setTextColor(Color.parseColor("#000000"));
           	linear_layout.setBackgroundColor(Color.parseColor("#fff6c2"));
        }
        // grey
        else if (background == 3) {
        	header.setBackgroundColor(Color.parseColor("#CCCCCC"));
        	top_layout.setBackgroundColor(Color.parseColor("#CCCCCC"));
        	header.setTextColor(Color.parseColor("#000000"));
           	linear_layout.setBackgroundColor(Color.parseColor("#e0e0e0"));
        }
        // beige
        else if (background == 4) {
        	header.setBackgroundColor(Color.parseColor("#deb97e"));
        	top_layout.setBackgroundColor(Color.parseColor("#deb97e"));
        	header.setTextColor(Color.parseColor("#000000"));
           	linear_layout.setBackgroundColor(Color.parseColor("#f5e9d6"));
        }
        // blue
        else if (background == 5) {
        	header.setBackgroundColor(Color.parseColor("#8e9ffa"));
        	top_layout.setBackgroundColor(Color.parseColor("#8e9ffa"));
        	header.setTextColor(Color.parseColor("#000000"));
           	linear_layout.setBackgroundColor(Color.parseColor("#cfd8ff"));
        }
        // brown
        else if (background == 6) {
        	header.setBackgroundColor(Color.parseColor("#775c32"));
        	top_layout.setBackgroundColor(Color.parseColor("#775c32"));
        	header.setTextColor(Color.parseColor("#000000"));
        	linear_layout.setBackgroundColor(Color.parseColor("#a68a5e"));
        }
        // Reapplied here because the language, and with it the header text and typeface, may have
        // changed while another screen was open.
        setHeaderText();
        listView.setSelectionFromTop(position, top); 
    }    
	
	/**
	 * Language 0 gets a bold serif system typeface; any other stored value, of which the dialog
	 * offers only 1, gets a typeface loaded from the bundled font asset together with the escaped
	 * title string.
	 */
	public void setHeaderText() {
		TextView header; 
		final SharedPreferences settings = this.getSharedPreferences(PREFS_NAME, 0);
		header = (TextView) findViewById(R.id.header);
		int language = settings.getInt("language", 0);
		if (language == 0) {
			Typeface typeface = Typeface.create(Typeface.SERIF, Typeface.BOLD);
			header.setText("Псалтирь");
			header.setTypeface(typeface);
		}
		else {
			Typeface typeface = Typeface.createFromAsset(this.getAssets(),
                    "HirmIEUcs8.ttf");
			header.setText("P\u0430\u043b\u0442\u04381\u0440\u044c");
			header.setTypeface(typeface);
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because the framework rejects window feature requests
		// once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);
		createListView();
		final TextView header = (TextView) findViewById(R.id.header);
		// With no title bar, the header and the menu button are the ways to open the options menu.
		header.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				openOptionsMenu();
			}
		});
		Button menuButton = (Button) findViewById(R.id.menuButton);
		menuButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				openOptionsMenu();
			}
		});
	}
	
	
	// Dealing with openOptionsMenu not working as expected for devices
	// with extra large screens
	@Override
	public void openOptionsMenu() {
	    Configuration config = getResources().getConfiguration();
	    // The size bits are masked out of screenLayout; only the extra-large size compares greater
	    // than LARGE. For such a device the shared Configuration object is set to LARGE just
	    // around the super call and then put back.
	    if ((config.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) > Configuration.SCREENLAYOUT_SIZE_LARGE) {
	        int originalScreenLayout = config.screenLayout;
	        config.screenLayout = Configuration.SCREENLAYOUT_SIZE_LARGE;
	        super.openOptionsMenu();
	        config.screenLayout = originalScreenLayout;
	    } else {
	        super.openOptionsMenu();
	    }
	}
	
    @Override
    public void onOptionsMenuClosed(Menu menu) {
    	super.onOptionsMenuClosed(menu);
    	// On API 33 and later the menu is invalidated after each close, so the system calls
    	// onCreateOptionsMenu again before it is next shown.
    	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
    		invalidateOptionsMenu();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_main, menu);
		// Returning true lets the inflated menu be displayed.
		return true;
	}
	
	@Override  
    public boolean onOptionsItemSelected(MenuItem item) {
		final SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
		// Each branch uses commit, which writes synchronously, so the onResume or createListView
		// call that follows it reads the new value.
		final SharedPreferences.Editor editor = settings.edit();

		int language, list_font_size_pt, orientation;
		String continue_url, scroll;
		CharSequence[] options, line_heights, brightnesses;
		AlertDialog.Builder builder;
		AlertDialog dialog;
		Intent intent;

		int itemId = item.getItemId();
		if (itemId == R.id.change_orientation) {
			// The toggle is based on the currently requested orientation: portrait becomes
			// landscape, and any other value, including landscape, becomes portrait.
			orientation = (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT ?
                    ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			editor.putInt("orientation", orientation);
			editor.commit();
			// onResume is what calls setRequestedOrientation with the stored value, so this call
			// applies the change at once.
			onResume();
			return true;
		} else if (itemId == R.id.about) {
			intent = new Intent();
			intent.setClass(MainActivity.this, AboutActivity.class);
			startActivity(intent);
			return true;
		} else if (itemId == R.id.increase_list_font) {
			list_font_size_pt = settings.getInt("list_font_size_pt", DEFAULT_LIST_FONT_SIZE_PT);
			editor.putInt("list_font_size_pt", list_font_size_pt + 1);
			editor.commit();
			// Rebuilding the list gives it a fresh adapter and applies the new header size; for
			// example, a stored 10 becomes 11 here.
			createListView();
			return true;
		} else if (itemId == R.id.decrease_list_font) {
			list_font_size_pt = settings.getInt("list_font_size_pt", DEFAULT_LIST_FONT_SIZE_PT);
			// Clamped so the size cannot reach zero or below: a stored 1 gives max(1, 0) = 1 and
			// stays at 1.
			editor.putInt("list_font_size_pt", Math.max(1, list_font_size_pt - 1));
			editor.commit();
			createListView();
			return true;
		} else if (itemId == R.id.continue_kathisma) {
			intent = new Intent();
			intent.setClass(MainActivity.this, InfoActivity.class);
			language = settings.getInt("language", 0);
			// With nothing saved, the fallback is page 2 in the current language; a saved URL is
			// used as stored, whatever language is now selected.
			continue_url = settings.getString("continue_kathisma_url", (language == 1 ? CS_HTML_FILES[2] : HTML_FILES[2]));
			scroll = settings.getString("continue_kathisma_pos", "0");
			intent.putExtra(MainActivity.SELECTED_FILE, continue_url);
			intent.putExtra(MainActivity.SCROLL_POSITION, scroll);
			startActivity(intent);
			return true;
		} else if (itemId == R.id.continue_prayers) {
			intent = new Intent();
			intent.setClass(MainActivity.this, InfoActivity.class);
			language = settings.getInt("language", 0);
			continue_url = settings.getString("continue_prayers_url", (language == 1 ? CS_HTML_FILES[2]
					: HTML_FILES[2]));
			scroll = settings.getString("continue_prayers_pos", "0");
			intent.putExtra(MainActivity.SELECTED_FILE, continue_url);
			intent.putExtra(MainActivity.SCROLL_POSITION, scroll);
			startActivity(intent);
			return true;
		} else if (itemId == R.id.change_language) {
			// The index chosen here is stored as "language": 0 is Russian and 1 is Church
			// Slavonic, matching the language == 1 checks above and the language == 0 check in
			// setHeaderText.
			options = new CharSequence[] { "Русский", "Церковнославянский" };
			builder = new AlertDialog.Builder(this);
			builder.setTitle("Выбрать язык");
			new_language = settings.getInt("language", 0);
			builder.setSingleChoiceItems(options, new_language, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					new_language = which;
				}
			});
			// Cancel stores nothing; the stale pick left in new_language is harmless because it is
			// reseeded the next time the dialog opens.
			builder.setNegativeButton("Отмена", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					return;
				}
			});
			builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					final SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
					final SharedPreferences.Editor editor = settings.edit();
					editor.putInt("language", new_language);
					editor.commit();
					// createListView refreshes the rows and the header size, and setHeaderText
					// switches the header title and typeface to the new language.
					createListView();
					setHeaderText();
				}
			});
			dialog = builder.create();
			dialog.show();
			return true;
		} else if (itemId == R.id.background) {
			builder = new AlertDialog.Builder(this);
			builder.setTitle("Цвет фона");
			new_background = settings.getInt("background", 0);
			builder.setSingleChoiceItems(bg_colors, new_background, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					new_background = which;
				}
			});
			builder.setNegativeButton("Отмена", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					return;
				}
			});
			builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					final SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
					final SharedPreferences.Editor editor = settings.edit();
					editor.putInt("background", new_background);
					editor.commit();
					// The rows are redrawn in place, not given a new adapter that would scroll to
					// the top, and onResume recolours the rest while keeping the scroll position.
					((ListView) findViewById(R.id.listView)).invalidateViews();
					MainActivity.this.onResume();
				}
			});
			dialog = builder.create();
			dialog.show();
			return true;
		} else if (itemId == R.id.line_height) {
			line_heights = LINE_HEIGHTS;
			builder = new AlertDialog.Builder(this);
			builder.setTitle("Межстрочный интервал");
			// Indices 0..4 map to LINE_HEIGHTS. The default of 2 corresponds to "150%".
			new_line_height = settings.getInt("line_height", 2);
			builder.setSingleChoiceItems(line_heights, new_line_height, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					new_line_height = which;
				}
			});
			builder.setNegativeButton("Отмена", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					return;
				}
			});
			builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					final SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
					final SharedPreferences.Editor editor = settings.edit();
					editor.putInt("line_height", new_line_height);
					editor.commit();
					((ListView) findViewById(R.id.listView)).invalidateViews();
					MainActivity.this.onResume();
				}
			});
			dialog = builder.create();
			dialog.show();
			return true;
		} else if (itemId == R.id.white_letters_brightness) {
			// Indices 0 to 3 are stored, and the default of 0 corresponds to "60%".
			brightnesses = new CharSequence[] { "60%", "75%", "90%", "100%" };
			builder = new AlertDialog.Builder(this);
			builder.setTitle("Яркость белых букв");
			new_brightness = settings.getInt("white_letters_brightness", 0);
			builder.setSingleChoiceItems(brightnesses, new_brightness, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					new_brightness = which;
				}
			});
			builder.setNegativeButton("Отмена", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					return;
				}
			});
			builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					final SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
					final SharedPreferences.Editor editor = settings.edit();
					editor.putInt("white_letters_brightness", new_brightness);
					editor.commit();
					((ListView) findViewById(R.id.listView)).invalidateViews();
					MainActivity.this.onResume();
				}
			});
			dialog = builder.create();
			dialog.show();
			return true;
		} else {
			// Items not handled here go to the framework, which returns false for them.
			return super.onOptionsItemSelected(item);
		}
    }
	
}
