/*
 * Supplies the rows of a list, each showing a title and a subtitle, coloured and sized from the
 * shared preferences. The preferences are read again on every getView call, so after a setting
 * changes, rows pick it up the next time they are drawn. Rows are recycled by the list, and the
 * layout is inflated only when there is no old row to reuse.
 */
package com.priberia.psaltyr;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * Builds list rows with text1 from items and text2 from subtitles at the same position, so
 * subtitles must be at least as long as items.
 */
public class CustomListAdapter extends ArrayAdapter{
	private Context mContext;
	private int id;
	private List <String>items;
	private List <String>subtitles;

	public CustomListAdapter(Context context, int textViewResourceId, List<String> objects, List<String> subtitles) {
		super(context, textViewResourceId,objects); 
		this.mContext = context;
		this.id = textViewResourceId;
		this.items = objects;
		this.subtitles = subtitles;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent){
		if (convertView == null) {
			// inflate the layout
			LayoutInflater inflater = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflated without a parent, so the row uses the resource given to the constructor.
			convertView = inflater.inflate(this.id, null);
		}

		// These ids must exist in that resource's layout, or the setText calls below fail on a
		// missing view.
		final TextView text1 = (TextView) convertView.findViewById(R.id.text1);
		final TextView text2 = (TextView) convertView.findViewById(R.id.text2);
		final LinearLayout layout = (LinearLayout) convertView.findViewById(R.id.layout);

		SharedPreferences prefs = this.mContext.getSharedPreferences(MainActivity.PREFS_NAME, 0);
		int back = prefs.getInt("background", 0);
		int textSize = prefs.getInt("list_font_size_pt", MainActivity.DEFAULT_LIST_FONT_SIZE_PT);

		if (items.get(position) != null) {
			text1.setText(items.get(position));
			text2.setText(subtitles.get(position));

			// Codes 0 to 6 pick a row selector and text colour; any other code leaves the row as
			// the recycled view already had it. Black (1) is the only case with light text.
			switch (back) {
				case 0: 
					layout.setBackgroundResource(R.drawable.selector_white);
					text1.setTextColor(Color.BLACK);
					text2.setTextColor(Color.BLACK);
					break;
				case 1:
					layout.setBackgroundResource(R.drawable.selector_black);
					String colour = whiteLettersColour(prefs);
					text1.setTextColor(Color.parseColor(colour));
					text2.setTextColor(Color.parseColor(colour));
					break;
				case 2: 
					layout.setBackgroundResource(R.drawable.selector_yellow);
					text1.setTextColor(Color.BLACK);
					text2.setTextColor(Color.BLACK);
					break;
				case 3: 
					layout.setBackgroundResource(R.drawable.selector_gray);
					text1.setTextColor(Color.BLACK);
					text2.setTextColor(Color.BLACK);
					break;
				case 4:
					layout.setBackgroundResource(R.drawable.selector_beige);
					text1.setTextColor(Color.BLACK);
					text2.setTextColor(Color.BLACK);
					break;
				case 5: 
					layout.setBackgroundResource(R.drawable.selector_blue);
					text1.setTextColor(Color.BLACK);
					text2.setTextColor(Color.BLACK);
					break;
				case 6: 
					layout.setBackgroundResource(R.drawable.selector_brown);
					text1.setTextColor(Color.BLACK);
					text2.setTextColor(Color.BLACK);
					break;
			}

			// Sizes are in points, not scaled pixels.
			text1.setTextSize(TypedValue.COMPLEX_UNIT_PT , textSize); 
			// Sizes are in points, and the subtitle line is 2 pt smaller, e.g. the default 10 gives 8.
			text2.setTextSize(TypedValue.COMPLEX_UNIT_PT , textSize - 2); 
		}
		return convertView;
	}

	/**
	 * The grey of light text on black, shared with the pages through JavaScriptInterface.
	 */
	static String whiteLettersColour(SharedPreferences prefs) {
		// Brightness codes 1 to 3 give lighter greys in turn, and 0 or any other value gives the
		// darkest one.
		int brightness = prefs.getInt("white_letters_brightness", 0);
		String colour;
		if (brightness == 1) {
			colour = "#bfbfbf";
		} else if (brightness == 2) {
			colour = "#e6e6e6";
		} else if (brightness == 3) {
			colour = "#ffffff";
		} else {
			colour = "#999999";
		}
		return colour;
	}
}
