/*
 * Stand-in for the StartApp SDK's set-up call: an ad service, not rebuilt here. It reaches no
 * network and keeps nothing.
 */
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public final class StartAppSDK {

	public static void init(Context context, String appId, boolean returnAds) {
	}
}
