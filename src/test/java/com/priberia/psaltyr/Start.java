/*
 * Resolves the activity the manifest marks as launcher, builds it with that launch intent and
 * prints the header followed by each list row's two lines.
 */
package com.priberia.psaltyr;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start command (see README), not one of the tests: Robolectric hosts the app, which is
 * launched as Android's launcher does it, and the start screen is printed.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// The class comes from the manifest's launcher entry rather than being named here;
		// asSubclass throws ClassCastException if it is not an Activity.
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Class<? extends Activity> launcher =
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

		System.out.println(((TextView) activity.findViewById(R.id.header)).getText());
		ListView listView = (ListView) activity.findViewById(R.id.listView);
		ListAdapter adapter = listView.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			// Each row is built fresh and printed numbered from 1, its second line indented four
			// spaces.
			View row = adapter.getView(i, null, listView);
			System.out.println((i + 1) + ". " + ((TextView) row.findViewById(R.id.text1)).getText());
			System.out.println("    " + ((TextView) row.findViewById(R.id.text2)).getText());
		}
	}
}
