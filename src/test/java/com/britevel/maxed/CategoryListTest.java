/*
 * Runs SecondaryListView under Robolectric with the app's HTTP traffic sent to a local ListServer
 * that serves stubs/domains.txt. Each test gets a fresh server and sets the JVM proxy properties
 * before it, and both are undone afterwards. The first test derives its expected rows from the
 * same data file. The second taps a name and reopens Position "6" to find it in favorites. The
 * third checks that an empty category or a refused connection shows a toast and finishes the
 * screen.
 */
package com.britevel.maxed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import com.britevel.maxed.stub.ListServer;

import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Browsing a category and adding a favorite, with the list server's stand-in as the proxy. */
@RunWith(RobolectricTestRunner.class)
public class CategoryListTest {
	private static final Path DATA = Paths.get("stubs", "domains.txt");
	private ListServer server;

	private static void proxyTo(int port) {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
	}

	@Before
	public void startServer() throws Exception {
		// Port 0 lets the OS choose a free port, which port() then reports.
		server = new ListServer(0, DATA);
		proxyTo(server.port());
	}

	@After
	public void stopServer() {
		server.stop();
		// Clearing both properties keeps one test's proxy, including the dead port set in the
		// offline test, from reaching the next test.
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	@Test
	public void categoryListsItsNamesWithExpiryDates() throws Exception {
		List<String> expected = new ArrayList<String>();
		for (String line : Files.readAllLines(DATA)) {
			// A line "1,foo.com,X" is expected to show as "foo.com / Expired: X", so the adapter's
			// "Score" value must already carry the "Expired: " prefix. Fields are compared
			// untrimmed, so data lines must have no spaces around commas.
			String[] fields = line.split(",");
			if (fields[0].equals("1")) {
				expected.add(fields[1] + " / Expired: " + fields[2]);
			}
		}
		SecondaryListView activity = SecondaryListViewTest.open("1");
		assertFalse(activity.isFinishing());
		assertTrue(((TextView) activity.findViewById(R.id.contentHeaderTextView)).getText().toString().startsWith("To add a domain name to your favorites"));
		ListView lv = (ListView) activity.findViewById(R.id.secondaryListView);
		List<String> listed = new ArrayList<String>();
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			Map<?, ?> row = (Map<?, ?>) lv.getAdapter().getItem(i);
			listed.add(row.get("name") + " / " + row.get("Score"));
		}
		assertEquals(expected, listed);
	}

	@Test
	public void tappedNameIsAddedToFavorites() {
		ListView lv = (ListView) SecondaryListViewTest.open("0").findViewById(R.id.secondaryListView);
		// Taps the second row of category 0; the expected toast ties the test to maplegrid.com
		// being that category's second line in the data file.
		lv.performItemClick(null, 1, 1);
		assertEquals("maplegrid.com\nwas added to your favorites list.", ShadowToast.getTextOfLatestToast());

		ListView favorites = (ListView) SecondaryListViewTest.open("6").findViewById(R.id.secondaryListView);
		assertEquals(1, favorites.getAdapter().getCount());
		assertEquals("maplegrid.com", favorites.getAdapter().getItem(0));
	}

	@Test
	public void unreachableServerOrEmptyCategoryClosesTheScreen() throws Exception {
		SecondaryListView empty = SecondaryListViewTest.open("5");
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Maintenance"));
		assertTrue(empty.isFinishing());

		// Binding port 0 and closing the socket leaves a port with nothing listening, so the
		// proxied request is refused.
		ServerSocket socket = new ServerSocket(0);
		proxyTo(socket.getLocalPort());
		socket.close();
		SecondaryListView offline = SecondaryListViewTest.open("1");
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Could not connect to the server"));
		assertTrue(offline.isFinishing());
	}
}
