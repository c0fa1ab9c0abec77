/*
 * Runs a timed progress sequence that ticks four check boxes in turn before letting the user go on
 * to FifthActivity. A click on the lower bar starts a background thread that posts one step to the
 * UI thread every 20 ms. The fields working, progress, currentCheck and finished carry the state
 * between that thread, the UI steps and later clicks. At 100 steps per box the whole run takes at
 * least about 8 seconds, with one ad partway through, and clicks during the run bring up a wait
 * dialog.
 */
package com.SollaTia.TVremote;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.appnext.ads.interstitial.Interstitial;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.unity3d.ads.UnityAds;

public class FourthActivity extends Activity {
	private LinearLayout next;
	private ImageView more;
	private TextView tvinfo;
	/**
	 * Set true when the run starts and false when the last box is ticked or the activity is
	 * destroyed. The background loop stops once it reads false.
	 */
	private boolean working = false;
	/**
	 * Becomes true only after the fourth box is checked, and that unlocks the move to
	 * FifthActivity.
	 */
	private boolean finished = false;
	private Context c = this; 
	private CheckBox[] checks = new CheckBox[4];
	/**
	 * Step count toward the current box, reset to 0 each time a box is ticked.
	 */
	private int progress = 0;
	/**
	 * Index into checks of the box being filled. A value of 0 with working false means the run has
	 * not begun.
	 */
	private int currentCheck = 0;
	private Interstitial interstitial_Ad;
	
	private void ads() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			if (interstitial_Ad.isAdLoaded()) {
				interstitial_Ad.showAd();
				interstitial_Ad.loadAd();
			} else {
				if (UnityAds.isReady()) {
					UnityAds.show(FourthActivity.this);
				} else {
					StartAppAd.showAd(this);
				}
			}
		}else {
			if (UnityAds.isReady()) {
				UnityAds.show(FourthActivity.this);
			} else {
				StartAppAd.showAd(FourthActivity.this);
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
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		UnityAds.initialize(this, "YOUR_UNITY_GAME_ID", null);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			interstitial_Ad = new Interstitial(this, "YOUR_APPNEXT_PLACEMENT_ID"); 
			interstitial_Ad.loadAd();
		}
		StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", true);
		setContentView(R.layout.fourth_activity);
		next = findViewById(R.id.downLayout);
		more = findViewById(R.id.more);
		next.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) { 
				// The listener reads tvinfo and checks, which are assigned later in onCreate. This
				// works because no click can arrive before onCreate returns.
				if (!working && currentCheck == 0)
				{
					working = true;
					tvinfo.setText("Please wait");
					// Advances the progress every 20 ms, ticking one check box per 100 steps
					new Thread() {

						@Override
						public void run() {
							try {
								while (working) {
									Thread.sleep(20);
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											// Skips the step while the activity is finishing, so
											// the views are not touched then.
											if (!isFinishing()){
												progress++;
												if (progress >= 100) {
													// Indexes 0 to 2 are ticked and the next box starts.
													// Index 3 is the last: the fourth time progress
													// reaches 100, the else branch runs.
													if (currentCheck < checks.length - 1) {
														checks[currentCheck].setChecked(true);
														currentCheck++;
														progress = 0;
														// One ad when the third box comes up, not one on every step.
														if (currentCheck == 2) {
															ads();
														}
													}
													else {
														finished = true;
														checks[currentCheck].setChecked(true);
														tvinfo.setText("OPEN REMOTE");
														// Clearing working ends the while loop in the
														// background thread after its current sleep.
														working = false;
													}
												}
										    }
										}
									});
								}

							} catch (InterruptedException e) {
							}
						}

					}.start();
				}
				else if (finished) {
					// Only reachable once finished is set, which happens after every box is
					// ticked.
					startActivity(new Intent(getApplicationContext(), FifthActivity.class));
				}
				else {
					// Reached while the run is in progress, where working is still true or
					// currentCheck has moved past 0.
					new AlertDialog.Builder(c)
				    .setTitle("Please wait")
				    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
				        public void onClick(DialogInterface dialog, int which) { 
				        	ads();
				        }
				     }).setCancelable(false)
				    .setIcon(android.R.drawable.ic_dialog_alert)
				     .show();
				}
			}
		});
		tvinfo = findViewById(R.id.tvinfo);
		more.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				startActivity(new Intent(getApplicationContext(), SettingsActivity.class));
			}
		});
		checks[0] = findViewById(R.id.q);
		checks[1] = findViewById(R.id.w);
		checks[2] = findViewById(R.id.e);
		checks[3] = findViewById(R.id.r);
		ImageView back = findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) { 
				startActivity(new Intent(getApplicationContext(), MainActivity.class));
				finish();
			}
		});
	}
	@Override
	protected void onDestroy() {
		// Stops the background loop so it does not keep posting steps after the activity is gone.
		working = false;
		super.onDestroy();
	}
}
