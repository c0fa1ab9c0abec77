/*
 * Stand-in for the StartApp SDK's ads: an ad service, not rebuilt here. It reaches no network;
 * each ad or splash it shows writes one log line.
 */
package com.startapp.android.publish.adsCommon;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.startapp.android.publish.ads.splash.SplashConfig;

public final class StartAppAd {

	public static void showAd(Context context) {
		Log.i("StartApp", "showed interstitial");
	}

	public static void onBackPressed(Activity activity) {
		Log.i("StartApp", "showed exit ad over " + activity.getClass().getSimpleName());
	}

	public static void showSplash(Activity activity, Bundle savedInstanceState, SplashConfig config) {
		Log.i("StartApp", "showed splash over " + activity.getClass().getSimpleName());
	}

	public static void disableSplash() {
	}
}
