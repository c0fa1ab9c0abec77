/*
 * Stand-in for the StartApp SDK's splash settings: an ad service, not rebuilt here.
 */
package com.startapp.android.publish.ads.splash;

public class SplashConfig {
	public enum Theme { GLOOMY }

	public SplashConfig setTheme(Theme theme) {
		return this;
	}
}
