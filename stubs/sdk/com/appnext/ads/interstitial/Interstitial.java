/*
 * Stand-in for the Appnext ad SDK's interstitial: an ad service, not rebuilt here. It reaches no
 * network; showing an ad writes one log line.
 */
package com.appnext.ads.interstitial;

import android.content.Context;
import android.util.Log;

public class Interstitial {
	private final String placementId;
	private boolean loaded;

	public Interstitial(Context context, String placementId) {
		this.placementId = placementId;
	}

	public void loadAd() {
		loaded = true;
	}

	public boolean isAdLoaded() {
		return loaded;
	}

	public void showAd() {
		Log.i("Appnext", "showed interstitial " + placementId);
		loaded = false;
	}
}
