/*
 * Exercises the house-ad row and the fullscreen house ad against HouseAdsServer, a local server on
 * a free port. Before each test the HTTP proxy properties and MainActivity.URL are pointed at it,
 * and after each test they are restored. Tests start MainActivity, let its startup splash or ad
 * settle and clear its dialogs, then trigger and check one house-ad path.
 */
package com.SollaTia.TVremote;

import static android.os.Looper.getMainLooper;
import static com.SollaTia.TVremote.AppTest.adsShown;
import static com.SollaTia.TVremote.AppTest.click;
import static com.SollaTia.TVremote.AppTest.install;
import static com.SollaTia.TVremote.AppTest.press;
import static com.SollaTia.TVremote.AppTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.sun.net.httpserver.HttpServer;

import houseads.HouseAdsServer;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The house-ad row and the fullscreen house ad, read from the house-ads stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HouseAdsTest {
	private final String defaultUrl = MainActivity.URL;
	private HttpServer server;

	@Before
	public void startHost() throws Exception {
		server = HouseAdsServer.start(0);
		String port = String.valueOf(server.getAddress().getPort());
		// Every http URL the app fetches, whatever its host, goes through the proxy to this
		// server, which answers by path alone.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", port);
		MainActivity.URL = "http://127.0.0.1:" + port + "/ads/house/house.txt";
	}

	@After
	public void stopHost() {
		// A zero delay stops the server at once.
		server.stop(0);
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		MainActivity.URL = defaultUrl;
	}

	private static MainActivity start() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The splash or house ad that onCreate picked is left behind; each test makes its own.
		settle(50);
		ShadowAlertDialog.reset();
		return main;
	}

	@Test
	public void rowShowsDownloadedIconsOfAppsNotInstalled() throws Exception {
		// With this package installed, entries 0, 2 and 3 fill the first three slots.
		install("com.example.torch");
		MainActivity main = start();
		// Each round is 20 ms of real time and 100 ms of looper clock, about 3 s and 15 s in all,
		// enough for the icon downloads.
		for (int i = 0; i < 150; i++) {
			Thread.sleep(20);
			shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
		}

		int[] views = {R.id.housead1, R.id.housead2, R.id.housead3};
		int[] downloaded = {0, 2, 3};
		for (int i = 0; i < 3; i++) {
			ImageView icon = main.findViewById(views[i]);
			assertNotNull(main.packagesDrawables.get(downloaded[i]));
			// assertSame requires the very bitmap stored in packagesDrawables, not an equal copy.
			assertSame(main.packagesDrawables.get(downloaded[i]), ((BitmapDrawable) icon.getDrawable()).getBitmap());
		}
		assertEquals("market://details?id=com.example.timer", click(main, R.id.housead2));

		// The slot left over shows the ad icon and goes to an ad slot.
		ImageView filler = main.findViewById(R.id.housead4);
		// With one app skipped, the fourth slot shows the ad icon; tapping it starts no activity
		// but logs one ad.
		assertEquals(R.drawable.adicon, shadowOf(filler.getDrawable()).getCreatedFromResId());
		int ads = adsShown();
		assertNull(click(main, R.id.housead4));
		assertEquals(ads + 1, adsShown());
	}

	@Test
	public void fullscreenAdShowsTheDownloadedImageAndOpensItsStorePage() throws Exception {
		MainActivity main = start();
		main.new DownloadFullscreenAdFromInternet().execute("");
		AlertDialog ad = null;
		// Polls up to 200 rounds until the fullscreen dialog appears.
		for (int i = 0; i < 200 && ad == null; i++) {
			Thread.sleep(20);
			shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
			ad = ShadowAlertDialog.getLatestAlertDialog();
		}

		ImageView image = ad.findViewById(R.id.goProDialogImage);
		// The downloaded fullscreenad.jpg, not the layout's placeholder.
		assertEquals(300, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
		press(ad, DialogInterface.BUTTON_POSITIVE);
		assertEquals("market://details?id=com.example.dicegame", shadowOf(main).getNextStartedActivity().getDataString());
	}

	@Test
	public void fullscreenAdOfAnInstalledAppGoesToAnAdSlot() throws Exception {
		// When the advertised app is already installed, no dialog is shown and an ad slot is
		// logged instead.
		install("com.example.dicegame");
		MainActivity main = start();
		int ads = adsShown();
		main.new DownloadFullscreenAdFromInternet().execute("");
		settle(50);
		assertTrue(adsShown() > ads);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}
}
