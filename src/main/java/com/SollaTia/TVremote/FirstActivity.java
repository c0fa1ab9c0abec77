/*
 * Shows the first step of the remote flow. It sets up the same three ad networks as the later
 * screens, shows or disables a StartApp splash depending on how it was launched, and wires buttons
 * that move on to SecondActivity, open settings or go back to MainActivity.
 */
package com.SollaTia.TVremote;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.appnext.ads.interstitial.Interstitial;
import com.startapp.android.publish.ads.splash.SplashConfig;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.unity3d.ads.UnityAds;

public class FirstActivity extends Activity {
	private LinearLayout next;
	private ImageView more;
	private ImageView remote;
	private Interstitial interstitial_Ad;
	/**
	 * True when the splash should show. It is set from the launching intent in onCreate.
	 */
	boolean showSplash = false;
	
	/**
	 * Picks an interstitial in the same order as the other screens: loaded Appnext ad, then ready
	 * Unity Ads, then StartApp.
	 */
	private void ads() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			if (interstitial_Ad.isAdLoaded()) {
				interstitial_Ad.showAd();
				interstitial_Ad.loadAd();
			} else {
				if (UnityAds.isReady()) {
					UnityAds.show(FirstActivity.this);
				} else {
					StartAppAd.showAd(this);
				}
			}
		}else {
			if (UnityAds.isReady()) {
				UnityAds.show(FirstActivity.this);
			} else {
				StartAppAd.showAd(FirstActivity.this);
			}
		}
	}
	
	@Override
	public void onBackPressed() {
		// Gives StartApp the back press first, then the normal handling finishes the activity.
		StartAppAd.onBackPressed(this);
		super.onBackPressed();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature must be requested before setContentView below, so window setup
		// comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		UnityAds.initialize(this, "YOUR_UNITY_GAME_ID", null);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			interstitial_Ad = new Interstitial(this, "YOUR_APPNEXT_PLACEMENT_ID"); 
			interstitial_Ad.loadAd();  
		}
		
		// Inverts the "splash" extra. A missing extra reads as false, so a plain launch shows the
		// splash, while a caller passing true suppresses it.
		showSplash = !getIntent().getBooleanExtra("splash", false);
		StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", true);
        if (showSplash) {
		    StartAppAd.showSplash(this, savedInstanceState, new SplashConfig().setTheme(SplashConfig.Theme.GLOOMY));
        } else {
        	StartAppAd.disableSplash();
        }
		setContentView(R.layout.main_activity); 
		next = findViewById(R.id.downLayout);
		more = findViewById(R.id.more);
		remote = findViewById(R.id.imageView1);
		next.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Both the lower bar and the remote image lead to the same next screen.
				startActivity(new Intent(getApplicationContext(), SecondActivity.class));
			}
		});
		remote.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				startActivity(new Intent(getApplicationContext(), SecondActivity.class));
			}
		});
		more.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				startActivity(new Intent(getApplicationContext(), SettingsActivity.class));
			}
		});
		ImageView back = findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Finishing here keeps this screen from staying under MainActivity in the back
				// stack.
				startActivity(new Intent(getApplicationContext(), MainActivity.class));
				finish();
			}
		});
	}
}
