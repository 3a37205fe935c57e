/*
 * Starts whichever activity the manifest's launcher intent names rather than MainListView by
 * class, so the launcher entry is checked as well as the category list.
 */
package com.britevel.maxed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start job: the app as its launcher starts it. */
@RunWith(RobolectricTestRunner.class)
public class MainListViewTest {

	@Test
	public void launcherShowsCategoriesAndOpensTheTappedOne() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Class<? extends Activity> start = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(start, launch).setup().get();

		ListView lv = (ListView) activity.findViewById(R.id.mainListView);
		// Seven categories are expected, with "My Favorites" at index 6.
		assertEquals(7, lv.getAdapter().getCount());
		assertEquals("My Favorites", lv.getAdapter().getItem(6));

		lv.performItemClick(null, 2, 2);
		// Robolectric only records the started intent; the Position extra must be the string "2",
		// as String.valueOf(position) produces.
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(SecondaryListView.class.getName(), started.getComponent().getClassName());
		assertEquals("2", started.getStringExtra("Position"));
	}
}
