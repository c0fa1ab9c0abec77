/*
 * Shows the last screen of the remote flow. On creation it either asks the user to rate the app on
 * the store or shows a StartApp splash. It then fills a header from stored preferences and wires
 * buttons that show ads, open settings or return to MainActivity. All three ad networks are set up
 * in onCreate, and the private ads() helper picks one of them per call, so onCreate has run before
 * any click reaches ads().
 */
package com.SollaTia.TVremote;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.appnext.ads.interstitial.Interstitial;
import com.startapp.android.publish.ads.splash.SplashConfig;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.unity3d.ads.UnityAds;

public class FifthActivity extends Activity {
	/**
	 * Activity context kept in a field so the anonymous dialog listeners, where this means the
	 * listener, can still reach the activity.
	 */
	Context c = this;
	private TextView topInfo;
	private LinearLayout next;
	private ImageView more;
	private ImageView remote;
	private SharedPreferences prefs;
	private Interstitial interstitial_Ad;

	/**
	 * Shows one interstitial: Appnext first when an ad is loaded, then Unity Ads if ready, then
	 * StartApp as the fallback. Below Ice Cream Sandwich interstitial_Ad is never created, so that
	 * branch goes straight to Unity Ads or StartApp.
	 */
	private void ads() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			if (interstitial_Ad.isAdLoaded()) {
				interstitial_Ad.showAd();
				// Starts loading the next Appnext ad right after showing one, so a later call can
				// use Appnext again.
				interstitial_Ad.loadAd();
			} else {
				if (UnityAds.isReady()) {
					UnityAds.show(FifthActivity.this);
				} else {
					StartAppAd.showAd(this);
				}
			}
		}else {
			if (UnityAds.isReady()) {
				UnityAds.show(FifthActivity.this);
			} else {
				StartAppAd.showAd(FifthActivity.this);
			}
		}
	}
	
	@Override
	public void onBackPressed() {
		StartAppAd.onBackPressed(this);
		super.onBackPressed();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The no-title feature has to be requested before setContentView further down, which is
		// why window setup comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		UnityAds.initialize(this, "YOUR_UNITY_GAME_ID", null);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			interstitial_Ad = new Interstitial(this, "YOUR_APPNEXT_PLACEMENT_ID"); 
			interstitial_Ad.loadAd();  
		}
		StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", true);
		prefs = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE); 
		// The rate flag stays false until the user taps Yes, so the prompt returns on every launch
		// after a No. The splash is turned off while the dialog is up.
		if (!prefs.getBoolean("rate", false)) {
			StartAppAd.disableSplash();
			new AlertDialog.Builder(c)
				    .setTitle(getString(R.string.askRateTitle))
				    .setMessage(getString(R.string.askRate))
				    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
				        public void onClick(DialogInterface dialog, int which) { 
				        	try {
							    Intent intent = new Intent(Intent.ACTION_VIEW);
							    intent.setData(Uri.parse("market://details?id=" + c.getPackageName()));
							    startActivity(intent);
							} catch (Exception e) {
								ads();
							}
							prefs.edit().putBoolean("rate", true).commit();
				        }
				     })
				    .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
				        public void onClick(DialogInterface dialog, int which) { 
				        	// Declining only shows an ad and leaves the flag unset.
				        	ads();
				        }
				     })
				    .show();
		} 
		else {
	        StartAppAd.showSplash(this, savedInstanceState, new SplashConfig().setTheme(SplashConfig.Theme.GLOOMY));
		}
	      
		setContentView(R.layout.fifth_activity);
		topInfo = findViewById(R.id.topInfo);
		// With nothing stored under either key this reads "Unknown via Unknown".
		topInfo.setText(prefs.getString("manufacturer", "Unknown") + " via " + prefs.getString("connection", "Unknown"));
		next = findViewById(R.id.downLayout);
		more = findViewById(R.id.more);
		remote = findViewById(R.id.imageView1);
		next.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) { 
				ads(); 
			}
		});
		remote.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) { 
				ads(); 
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
				startActivity(new Intent(getApplicationContext(), MainActivity.class));
				// Finishing removes this screen from the back stack, so Back from MainActivity
				// does not return here.
				finish();
			}
		});
	}
}
