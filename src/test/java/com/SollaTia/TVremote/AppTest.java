/*
 * Robolectric tests that drive each screen through its views and dialogs, with no house-ads host
 * to reach. Ad and splash showings are counted from ShadowLog lines that the ad SDK classes write,
 * and stored choices are read back from the package-named preferences file. The static helpers
 * here are shared with HouseAdsTest. Tests that need background work mix real sleeps with looper
 * idling and bound every wait by a round count, so a hang ends as an assertion failure.
 */
package com.SollaTia.TVremote;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.preference.PreferenceScreen;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/** Each screen of the app without the house-ads host, which these runs cannot reach. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {

	/**
	 * Registers the package in the shadow PackageManager, so the app treats it as installed.
	 */
	static void install(String packageName) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
	}

	/** Lets background tasks run a little and the main looper handle what they posted. */
	static void settle(int rounds) throws InterruptedException {
		// Each round sleeps 20 ms of real time for worker threads, then runs what they posted to
		// the main looper; settle(50) waits about one second.
		for (int i = 0; i < rounds; i++) {
			Thread.sleep(20);
			shadowOf(getMainLooper()).idle();
		}
	}

	/**
	 * Returns the started activity's class name, the data string when the intent names no
	 * component (such as a market link), or null when nothing started. getNextStartedActivity
	 * consumes the intent, so each start is seen once.
	 */
	static String click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		shadowOf(getMainLooper()).idle();
		Intent started = shadowOf(activity).getNextStartedActivity();
		return started == null ? null : started.getComponent() == null ? started.getDataString() : started.getComponent().getClassName();
	}

	/**
	 * Idling lets the button's listener and anything it posts run before the caller checks the
	 * result.
	 */
	static void press(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		shadowOf(getMainLooper()).idle();
	}

	/** Log lines of ads shown by the ad networks, splashes and exit ads left out. */
	static int adsShown() {
		// Counts across every tag; "showed interstitial" counts, while "showed splash over X" and
		// "showed exit ad over X" do not.
		int shown = 0;
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			if (item.msg.startsWith("showed") && !item.msg.contains("splash") && !item.msg.contains("exit")) {
				shown++;
			}
		}
		return shown;
	}

	static boolean splashShown() {
		// Only the StartApp tag writes splash lines, so only its logs are searched.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("StartApp")) {
			if (item.msg.startsWith("showed splash")) {
				return true;
			}
		}
		return false;
	}

	static SharedPreferences prefs() {
		Context app = RuntimeEnvironment.getApplication();
		// Mode 0 is MODE_PRIVATE, and the name matches the one the activities use.
		return app.getSharedPreferences(app.getPackageName(), 0);
	}

	@Test
	public void mainStartsWithSplashOrHouseAdAndShowsBundledIconsOfAppsNotInstalled() throws Exception {
		// With packs[1] installed its icon is skipped, so the second slot holds packs[2], as the
		// click check below expects.
		install(MainActivity.packs[1]);
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		// Without the host the house ad ends on its failure path: an ad slot.
		for (int i = 0; i < 500 && !main.wasSplash && adsShown() == 0; i++) {
			settle(1);
		}
		// Together these two checks require exactly one of the two outcomes.
		assertEquals(main.wasSplash, splashShown());
		assertEquals(!main.wasSplash, adsShown() > 0);

		int[] shown = {R.drawable.stungun, R.drawable.clap, R.drawable.laser, R.drawable.cigarette};
		int[] views = {R.id.housead1, R.id.housead2, R.id.housead3, R.id.housead4};
		for (int i = 0; i < 4; i++) {
			ImageView icon = main.findViewById(views[i]);
			assertEquals(shown[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
		}
		assertEquals("market://details?id=" + MainActivity.packs[2], click(main, R.id.housead2));

		// A failed fullscreen-ad download gives one ad slot.
		settle(20);
		int ads = adsShown();
		// An inner class, so it needs main.new; with no host the download fails.
		main.new DownloadFullscreenAdFromInternet().execute("");
		for (int i = 0; i < 500 && adsShown() == ads; i++) {
			settle(1);
		}
		settle(20);
		// Exactly one more: the failure path shows a single ad slot.
		assertEquals(ads + 1, adsShown());

		// Leaving the screen ends the icons' 5-second animation loop.
		controller.destroy();
		// After destroy, ten seconds of clock cover two loop periods; a next task time of zero
		// means nothing is left scheduled.
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(10));
		assertEquals(Duration.ZERO, shadowOf(getMainLooper()).getNextScheduledTaskTime());
	}

	@Test
	public void openRunsTheAppFirstThenAsksForRatingUntilRated() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.open).performClick();
		Intent first = shadowOf(main).getNextStartedActivity();
		assertEquals(FirstActivity.class.getName(), first.getComponent().getClassName());
		// The default is !wasSplash, so a missing extra fails the check.
		assertEquals(main.wasSplash, first.getBooleanExtra("splash", !main.wasSplash));

		// The second open starts nothing and asks for a rating instead; declining still opens
		// FirstActivity but leaves "rate" unset.
		assertNull(click(main, R.id.open));
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(main.getString(R.string.askRateTitle), shadowOf(ask).getTitle());
		press(ask, DialogInterface.BUTTON_NEGATIVE);
		assertEquals(FirstActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertFalse(prefs().getBoolean("rate", false));

		assertNull(click(main, R.id.open));
		// Accepting opens the store page and sets "rate", after which open goes straight on.
		press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		assertEquals("market://details?id=com.SollaTia.TVremote", shadowOf(main).getNextStartedActivity().getDataString());
		assertTrue(prefs().getBoolean("rate", false));

		assertEquals(FirstActivity.class.getName(), click(main, R.id.open));
	}

	@Test
	public void shareOffersTheStoreLinkAndAboutShowsItsDialog() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.share).performClick();
		Intent chooser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("https://play.google.com/store/apps/details?id=com.SollaTia.TVremote", share.getStringExtra(Intent.EXTRA_TEXT));

		main.findViewById(R.id.about).performClick();
		assertEquals("About", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
	}

	@Test
	public void firstShowsTheSplashOnlyWhenNoneWasShownAndLeadsOn() {
		// Log lines persist within a test, so this launch must log no splash for the check after
		// the next launch to mean anything.
		Robolectric.buildActivity(FirstActivity.class, new Intent().putExtra("splash", true)).setup();
		assertFalse(splashShown());
		FirstActivity first = Robolectric.buildActivity(FirstActivity.class, new Intent()).setup().get();
		assertTrue(splashShown());

		assertEquals(SecondActivity.class.getName(), click(first, R.id.downLayout));
		assertEquals(SecondActivity.class.getName(), click(first, R.id.imageView1));
		assertEquals(SettingsActivity.class.getName(), click(first, R.id.more));
		assertEquals(MainActivity.class.getName(), click(first, R.id.back));
		// The back tap also finishes this screen.
		assertTrue(first.isFinishing());
	}

	@Test
	public void secondStoresManufacturerAndConnectionThenOpensFourth() {
		SecondActivity second = Robolectric.buildActivity(SecondActivity.class).setup().get();
		ListView list = second.findViewById(R.id.list);
		// Position 2 is the third manufacturer and item 1 the second connection; the expected
		// names come from the app's string arrays.
		shadowOf(list).performItemClick(2);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals("Sony", prefs().getString("manufacturer", null));
		assertEquals("WiFi", prefs().getString("connection", null));
		assertEquals(FourthActivity.class.getName(), shadowOf(second).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void fourthTicksTheBoxesInTurnThenOpensFifth() throws Exception {
		FourthActivity fourth = Robolectric.buildActivity(FourthActivity.class).setup().get();
		TextView info = fourth.findViewById(R.id.tvinfo);
		CheckBox q = fourth.findViewById(R.id.q);
		CheckBox r = fourth.findViewById(R.id.r);
		// The first tap only changes the label and the second only shows a dialog; neither starts
		// an activity.
		assertNull(click(fourth, R.id.downLayout));
		assertEquals("Please wait", info.getText().toString());

		assertNull(click(fourth, R.id.downLayout));
		assertEquals("Please wait", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());

		// Up to 1000 rounds of 20 ms for q, then up to 2000 for r; q must be checked while r is
		// not.
		for (int i = 0; i < 1000 && !q.isChecked(); i++) {
			settle(1);
		}
		assertTrue(q.isChecked());
		assertFalse(r.isChecked());
		for (int i = 0; i < 2000 && !r.isChecked(); i++) {
			settle(1);
		}
		assertEquals("OPEN REMOTE", info.getText().toString());
		assertTrue(((CheckBox) fourth.findViewById(R.id.w)).isChecked());
		assertTrue(((CheckBox) fourth.findViewById(R.id.e)).isChecked());
		// Exactly one ad slot is logged over the whole run.
		assertEquals(1, adsShown());
		assertEquals(FifthActivity.class.getName(), click(fourth, R.id.downLayout));
	}

	@Test
	public void fifthShowsTheChoiceAsksForRatingUntilRatedAndSendsTapsToAds() {
		FifthActivity fifth = Robolectric.buildActivity(FifthActivity.class).setup().get();
		// Preferences start empty in each test, so both parts fall back to Unknown.
		assertEquals("Unknown via Unknown", ((TextView) fifth.findViewById(R.id.topInfo)).getText().toString());
		assertFalse(splashShown());
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(fifth.getString(R.string.askRateTitle), shadowOf(ask).getTitle());
		// Accepting the rating sets the flag, so the next launch shows the splash instead of the
		// dialog.
		press(ask, DialogInterface.BUTTON_POSITIVE);
		assertEquals("market://details?id=com.SollaTia.TVremote", shadowOf(fifth).getNextStartedActivity().getDataString());

		// Reset so getLatestAlertDialog is null unless the new launch shows a dialog.
		ShadowAlertDialog.reset();
		fifth = Robolectric.buildActivity(FifthActivity.class).setup().get();
		assertTrue(splashShown());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		int ads = adsShown();
		click(fifth, R.id.downLayout);
		click(fifth, R.id.imageView1);
		// Each of the two taps logs one ad.
		assertEquals(ads + 2, adsShown());
	}

	@Test
	public void settingsChangeWhatFifthShows() {
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		PreferenceScreen screen = settings.getPreferenceScreen();
		// Each pair is a preference position and then an option position; option 1 of the first
		// and option 2 of the second give the values shown below.
		for (int[] pick : new int[][] {{0, 1}, {1, 2}}) {
			screen.onItemClick(null, null, pick[0], 0);
			AlertDialog list = ShadowAlertDialog.getLatestAlertDialog();
			// The arguments are view, position and id, so the id repeats the position.
			list.getListView().performItemClick(null, pick[1], pick[1]);
			// The pick posts the dismissal through the dialog's decor view, which does not run here.
			list.dismiss();
			shadowOf(getMainLooper()).idle();
		}

		FifthActivity fifth = Robolectric.buildActivity(FifthActivity.class).setup().get();
		assertEquals("LG via Bluetooth", ((TextView) fifth.findViewById(R.id.topInfo)).getText().toString());
	}
}
