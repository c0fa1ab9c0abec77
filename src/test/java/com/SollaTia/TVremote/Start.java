/*
 * A manual Robolectric run that writes a screenshot of the app's first screen. It looks up the
 * launcher activity through the manifest's launch intent rather than naming a class, routes HTTP
 * through a local HouseAdsServer as HouseAdsTest does, and then advances the looper clock with
 * real sleeps between steps. Native graphics mode is needed so that drawing the decor view
 * produces real pixels for the PNG.
 */
package com.SollaTia.TVremote;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.sun.net.httpserver.HttpServer;

import houseads.HouseAdsServer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as the launcher does, with the house-ads stand-in running, lets ten seconds of its
 * clock pass and writes what the screen shows to target/start.png. Not part of the test run:
 * mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	@SuppressWarnings("unchecked")
	public void start() throws Exception {
		// Port 0 lets the system pick a free port, which is read back below.
		HttpServer server = HouseAdsServer.start(0);
		String port = String.valueOf(server.getAddress().getPort());
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", port);
		MainActivity.URL = "http://127.0.0.1:" + port + "/ads/house/house.txt";

		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// The cast is unchecked; the launch intent's component is assumed to be an Activity.
		Class<? extends Activity> main = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
		Activity activity = Robolectric.buildActivity(main, launch).setup().get();
		// 100 rounds of 30 ms real time and 100 ms of clock give the ten seconds of clock, with
		// time for downloads to land.
		for (int i = 0; i < 100; i++) {
			Thread.sleep(30);
			shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
		}

		View screen = activity.getWindow().getDecorView();
		// The decor view is already laid out by setup(), so its width and height size the bitmap.
		Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(picture));
		File file = new File("target/start.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality value of 100 has no effect.
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("The screen is in " + file.getAbsolutePath());
		server.stop(0);
	}
}
