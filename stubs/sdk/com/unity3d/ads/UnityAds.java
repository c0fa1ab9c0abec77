/*
 * Stand-in for the Unity Ads SDK: an ad service, not rebuilt here. It reaches no network; it is
 * ready once initialized, and showing an ad writes one log line.
 */
package com.unity3d.ads;

import android.app.Activity;
import android.util.Log;

public final class UnityAds {
	private static boolean ready;

	public static void initialize(Activity activity, String gameId, Object listener) {
		ready = true;
	}

	public static boolean isReady() {
		return ready;
	}

	public static void show(Activity activity) {
		Log.i("UnityAds", "showed video ad over " + activity.getClass().getSimpleName());
	}
}
