/*
 * Opens SecondaryListView under Robolectric and checks the favorites list and the options menu.
 * Favorites live in the private file "xmlTestFavArray" as a serialized ArrayList<String>. The
 * helpers write and read that file directly, so a test can set up state before opening the screen
 * and check afterwards what the activity wrote back. Menu tests drive the activity's own menu
 * callbacks instead of a real options panel.
 */
package com.britevel.maxed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.Menu;
import android.view.Window;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The favorites list (Position "6") and the options menu. */
@RunWith(RobolectricTestRunner.class)
public class SecondaryListViewTest {
	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * Package-private so CategoryListTest reuses it. setup() runs create, start and resume, so a
	 * finish() in onCreate already shows in isFinishing().
	 */
	static SecondaryListView open(String position) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SecondaryListView.class);
		intent.putExtra("Position", position);
		return Robolectric.buildActivity(SecondaryListView.class, intent).setup().get();
	}

	private void saveFavorites(String... names) throws Exception {
		// The activity must read and write the same form, an ObjectOutputStream holding one
		// ArrayList<String>, as savedFavorites() relies on.
		ObjectOutputStream out = new ObjectOutputStream(context.openFileOutput("xmlTestFavArray", Context.MODE_PRIVATE));
		out.writeObject(new ArrayList<String>(Arrays.asList(names)));
		out.close();
	}

	@SuppressWarnings("unchecked")
	private List<String> savedFavorites() throws Exception {
		ObjectInputStream in = new ObjectInputStream(context.openFileInput("xmlTestFavArray"));
		try {
			return (List<String>) in.readObject();
		} finally {
			in.close();
		}
	}

	@Test
	public void favoritesWithNothingSavedTellsSoAndCloses() throws Exception {
		SecondaryListView activity = open("6");
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("You need to add domain names"));
		assertTrue(activity.isFinishing());

		// A zero-byte file has no serialization header, so ObjectInputStream cannot read it; the
		// test expects the same toast and finish as when no file exists.
		context.openFileOutput("xmlTestFavArray", Context.MODE_PRIVATE).close();
		SecondaryListView emptyFile = open("6");
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("You need to add domain names"));
		assertTrue(emptyFile.isFinishing());
	}

	@Test
	public void favoritesListsSavedNamesAndTapRemovesOne() throws Exception {
		saveFavorites("alpha.com", "beta.net");
		SecondaryListView activity = open("6");
		assertFalse(activity.isFinishing());
		assertTrue(((TextView) activity.findViewById(R.id.contentHeaderTextView)).getText().toString().startsWith("The list below shows your favorite"));
		ListView lv = (ListView) activity.findViewById(R.id.secondaryListView);
		assertEquals(2, lv.getAdapter().getCount());
		assertEquals("alpha.com", lv.getAdapter().getItem(0));
		assertEquals("beta.net", lv.getAdapter().getItem(1));

		// Tapping a favorite removes it at once from both the adapter and the saved file.
		lv.performItemClick(null, 0, 0);
		assertEquals(1, lv.getAdapter().getCount());
		assertEquals("beta.net", lv.getAdapter().getItem(0));
		assertEquals(Arrays.asList("beta.net"), savedFavorites());
	}

	private void select(SecondaryListView activity, int item) {
		// The PopupMenu only supplies an empty Menu for onCreateOptionsMenu to fill, so findItem
		// can locate item1 (closes), item3 (closes) and item2 (About).
		Menu menu = new PopupMenu(activity, null).getMenu();
		activity.onCreateOptionsMenu(menu);
		activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.findItem(item));
	}

	@Test
	public void menuHomeAndExitCloseTheScreenAndAboutShowsTheAboutBox() throws Exception {
		// One saved name keeps open("6") from finishing on its own, so isFinishing() reflects only
		// the menu choice.
		saveFavorites("alpha.com");
		SecondaryListView home = open("6");
		select(home, R.id.item1);
		assertTrue(home.isFinishing());

		SecondaryListView exit = open("6");
		select(exit, R.id.item3);
		assertTrue(exit.isFinishing());

		SecondaryListView about = open("6");
		select(about, R.id.item2);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertTrue(shadowOf(dialog).getMessage().toString().contains("requires internet permissions only"));
		dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		// The dialog's button handler posts its dismissal to the main looper, so the looper must
		// run before isShowing() turns false.
		ShadowLooper.idleMainLooper();
		assertFalse(dialog.isShowing());
		assertFalse(about.isFinishing());
	}
}
