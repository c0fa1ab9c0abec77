/*
 * A launcher screen that picks ads, promotes other apps and starts FirstActivity. onCreate sets up
 * three ad SDKs and flips a coin: one side shows a StartApp splash, the other downloads a house
 * fullscreen ad. runHouseAds fills four icon slots with bundled promos for apps that are not
 * installed. It then chains DownloadDataFromInternet (package names and image URLs from JSON) into
 * DownloadImagesFromInternet (bitmaps), and changeIcons swaps the downloaded promos in. The lists
 * packages, packagesImagesURL and packagesDrawables are index-aligned and shared between those
 * tasks. ads() is the fallback called after most clicks and failures, and a handler loop pulses
 * one icon every 5 seconds until onDestroy.
 */
package com.SollaTia.TVremote;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import com.appnext.ads.interstitial.Interstitial;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Picasso.LoadedFrom;
import com.squareup.picasso.Target;
import com.startapp.android.publish.ads.splash.SplashConfig;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.unity3d.ads.UnityAds;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Activity {
private SharedPreferences prefs;
private Context context = this;
/**
 * Records which branch onCreate's coin flip took; clickedRunApp forwards it to FirstActivity as
 * the "splash" extra.
 */
boolean wasSplash=false;
private ImageView open,share,about;

/**
 * App identifiers for the ad SDKs: appnext goes to the Interstitial constructor, unity to
 * UnityAds.initialize and startapp to StartAppSDK.init, all in onCreate.
 */
public static final String appnext = "YOUR_APPNEXT_PLACEMENT_ID";
public static final String unity = "YOUR_UNITY_GAME_ID";
public static final String startapp = "YOUR_STARTAPP_APP_ID";
public static final String privacyPolicy="https://policy.example/privacy";


/**
 * Parallel to imgs: packs[i] is promoted with the drawable imgs[i]. There are five entries but
 * only four icon views, so runHouseAds shows at most the first four that are not installed.
 */
public static final String[] packs = {"com.SollaTia.StunGun","com.SollaTia.GhostDetector","com.SollaTia.ClapPhoneFinder","com.SollaTia.CatLaser","com.SollaTia.ChocolateCigarette"};
public static final int[] imgs = {R.drawable.stungun,R.drawable.ghost,R.drawable.clap,R.drawable.laser,R.drawable.cigarette};
/**
 * JSON keys read in pairs by index: PREFS_PACKAGES[i] gives a package name and PREFS_IMAGES[i] its
 * icon URL. Four pairs match the four icon views.
 */
public static final String[] PREFS_PACKAGES = {"pack1","pack2","pack3","pack4"};
public static final String[] PREFS_IMAGES = {"image1","image2","image3","image4"};

 
 public static String URL = "http://houseads.example/ads/house/house.txt";

/**
 * Upper bound for the rotation index in the handler loop; changeIcons resets it to the number of
 * real downloaded promos, before padding.
 */
private int numberOfShowedIcons = packs.length;
private int currentIcon = 0;
private ImageView[] imgsViews = new ImageView[4];
/**
 * Bundled promos for apps not installed, kept index-aligned with imgsNotInstalled; changeIcons
 * refills packsNotInstalled with downloaded packages padded with "" entries.
 */
private ArrayList<String> packsNotInstalled = new ArrayList<String>();
private ArrayList<Integer> imgsNotInstalled = new ArrayList<Integer>();
private Activity hostActivity=this;
/**
 * Filled by DownloadDataFromInternet; position i matches packagesImagesURL and, after the image
 * task, packagesDrawables.
 */
public List<String> packages = new ArrayList<String>();
public List<Bitmap> packagesDrawables = new ArrayList<Bitmap>();
public List<Bitmap> packagesDrawablesNotInstalled = new ArrayList<Bitmap>();
public List<String> packagesImagesURL = new ArrayList<String>();



private Animation slideIn,slideOut;
private LinearLayout adLayout;
private ImageView houseAd1,houseAd2,houseAd3,houseAd4;

private Interstitial interstitial_Ad;
/**
 * The one handler that onDestroy clears, which ends the 5 second icon loop posted by runHouseAds.
 */
private final Handler handler = new Handler();




/**
 * Shows one ad from a fallback chain: the preloaded interstitial if ready, otherwise Unity Ads if
 * ready, otherwise a StartApp ad. Below API 14 the interstitial is skipped.
 */
private void ads(){
	
		 // interstitial_Ad is only constructed under this same version check in onCreate, so this
		 // guard keeps older devices from touching a null field.
		 if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) { 	
		 if(interstitial_Ad.isAdLoaded()) {	
		 	    	  interstitial_Ad.showAd();
		 	    	// Starts loading the next interstitial at once, so a later ads() call can find
		 	    	// one ready.
		 	    	interstitial_Ad.loadAd();
		 	    }
		 	    else  if (UnityAds.isReady()) {
			UnityAds.show(this);
		 	    	}
		 	    else{
		 	    StartAppAd.showAd(this);
		 	    	}
		 }
		 else{
			 if (UnityAds.isReady()) {
					UnityAds.show(this);
				 	    	}
				 	    else{
				 	    StartAppAd.showAd(this);
				 	    	}
		 }
}
	@Override
	protected void onDestroy() {
		// Without this the self-reposting rotation Runnable would keep running and holding this
		// activity after it is destroyed.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
	@Override
 	public void onBackPressed() {
 	    	StartAppAd.onBackPressed(this);
 	    super.onBackPressed();
 	}
	
	
	
	/**
	 * Starts FirstActivity without finishing this one, so Back returns here.
	 */
	private void clickedRunApp() {
		Intent i = new Intent(getApplicationContext(),FirstActivity.class);
		i.putExtra("splash", this.wasSplash);
        startActivity(i);
		}
 	








@Override
protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The preferences file is named after the package; it holds the "firstOpen" and "rate" flags
    // used by the open button.
    prefs = getSharedPreferences(
			  getPackageName(), Context.MODE_PRIVATE);
    UnityAds.initialize(this, unity,null);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
	interstitial_Ad = new Interstitial(this, appnext);
		    interstitial_Ad.loadAd();
    }

    
        StartAppSDK.init(this, startapp, true);
     // Roughly half of launches take each branch. The non-splash branch disables the StartApp
     // splash and relies on the downloaded fullscreen ad instead.
     boolean splash=new Random().nextBoolean();
if(!splash){
	// Runs the network read off the main thread; its onPostExecute either shows the house dialog
	// or falls back to ads().
	new DownloadFullscreenAdFromInternet().execute("");
	StartAppAd.disableSplash();
	wasSplash=false;	
}
else{
	wasSplash=true;
	
	StartAppAd.showSplash(this, savedInstanceState,new SplashConfig()
    .setTheme(SplashConfig.Theme.GLOOMY));	
}
// Both window changes must come before setContentView; requesting a feature after content is added
// throws.
requestWindowFeature(Window.FEATURE_NO_TITLE);
getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
setContentView(R.layout.mainn);



// house ads
runHouseAds();
// runHouseAds, just above, also looks up views, so it too depends on setContentView having run
// first.
open = findViewById(R.id.open);
share= findViewById(R.id.share);
about = findViewById(R.id.about);

	open.setOnClickListener(new View.OnClickListener() {
	    @Override
	    public void onClick(View v) {
	    	 
	    	if(prefs.getBoolean("firstOpen", true)){
	    		clickedRunApp();
	    		}else{
	boolean rate=prefs.getBoolean("rate", false);
	    	if(!rate){
	    		  // Yes opens the store page and does not start FirstActivity; the next click
	    		  // will, because "rate" is then true.
	    		  new AlertDialog.Builder(context)
                  .setTitle(getString(R.string.askRateTitle))
                  .setMessage(getString(R.string.askRate))
                  .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                      public void onClick(DialogInterface dialog, int which) {
                    	  // With no app able to handle the market URI, startActivity throws; the
                    	  // catch shows an ad instead.
                    	  try{
               				   Intent intent = new Intent(Intent.ACTION_VIEW);
               				intent.setData(Uri.parse("market://details?id="+context.getPackageName()));
               				startActivity(intent);
               				}catch (Exception e)
               				{ads();}
		                		 // Stored after the try/catch, so even a failed store launch stops
		                		 // the prompt from returning.
		                		 prefs.edit().putBoolean("rate", true).commit();
                      }
                  })
                  .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                      // No leaves "rate" false, so the prompt appears again on the next click.
                      public void onClick(DialogInterface dialog, int which) {
                clickedRunApp();

                      }
                  })
                   .show();}
	    	else{
	    		clickedRunApp();
	    		
	    	}
	    	 }
	    	  // show() does not block, so this runs while a rate dialog may still be open; it also
	    	  // runs on every click after the first.
	    	  prefs.edit().putBoolean("firstOpen", false).commit();

	    }
	    
	});
	
	
	share.setOnClickListener(new View.OnClickListener() {
	    @Override
	    public void onClick(View v) {
	    	try{
	    		Intent sharingIntent = new Intent(Intent.ACTION_SEND);
	    		sharingIntent.setType("text/plain");
	    		// The shared text is the web store link for this app's own package.
	    		String shareBody = "https://play.google.com/store/apps/details?id="+context.getPackageName();
	    		sharingIntent.putExtra(Intent.EXTRA_SUBJECT,
	    		getString(R.string.app_name));
	    		sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
	    		startActivity(Intent.createChooser(sharingIntent, "Share via"));
	    	}catch (Exception e)
	    	{ads();}
	    }
	});
	
	
	about.setOnClickListener(new View.OnClickListener() {
	    @Override
	    public void onClick(View v) {
		              try {	
						          // The About dialog's OK button shows an ad. If building or
						          // showing the dialog throws, an ad is shown instead.
						          new AlertDialog.Builder(context)
			              .setTitle("About")
			              .setMessage("Use this app and turn your phone into TV remote. Privacy policy: https://policy.example/privacy")
			              .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
			                  public void onClick(DialogInterface dialog, int which) {
			                	  ads();
				                		
			                  }
			              })
			              .show();}catch (Exception e)
		              {ads();}
	    	
	    	}
	    });
	
	
	
	


}

/**
 * Sets up the house-ad row from bundled data, starts the remote data download and starts the icon
 * rotation loop.
 */
private void runHouseAds() {

	 houseAd1 = findViewById(R.id.housead1);
	 houseAd2 = findViewById(R.id.housead2);
	 houseAd3 = findViewById(R.id.housead3);
	 houseAd4 = findViewById(R.id.housead4);
	 // Same four views as imgsViews; the rotation Runnable captures this array.
	 final ImageView[] houseAdsIcons = {houseAd1,houseAd2,houseAd3,houseAd4};
	 
	 slideIn = AnimationUtils.loadAnimation(getApplicationContext(),
             R.anim.houseanim2);
	 slideOut = AnimationUtils.loadAnimation(getApplicationContext(),
             R.anim.houseanim1);
	 adLayout = findViewById(R.id.houseads);

	 imgsViews[0] = findViewById(R.id.housead1);
	 imgsViews[1] = findViewById(R.id.housead2);
	 imgsViews[2] = findViewById(R.id.housead3);
	 imgsViews[3] = findViewById(R.id.housead4);

	// Example: if StunGun and CatLaser are installed, GhostDetector, ClapPhoneFinder and
	// ChocolateCigarette remain and fill the first three slots.
	for (int i = 0; i < packs.length; i++) {
		if(!isAppInstalled(packs[i])){
			packsNotInstalled.add(packs[i]);
			imgsNotInstalled.add(imgs[i]);
		}
	}
	

	// Every slot first gets an ad-only click. Slots filled below replace it, and slots beyond the
	// list keep it.
	for (int i = 0; i < imgsViews.length; i++) {
		imgsViews[i].setOnClickListener(new View.OnClickListener() {					
			@Override
			public void onClick(View view) {
				ads();			
			}
		});
	}
	
	for (int i = 0; i < packsNotInstalled.size(); i++) {
			 // The row slides in once, and only when at least one promo exists.
			 if(i==0){adLayout.startAnimation(slideIn);	}

		 // Up to five apps can be missing but there are four views, so a fifth entry is ignored.
		 if(i<imgsViews.length){
			 // A final copy of i lets the click listener capture the slot index.
			 final int index = i;
			 imgsViews[i].setVisibility(View.VISIBLE);
			 imgsViews[i].setImageResource(imgsNotInstalled.get(i));
			 
			 // An empty package name gets the ad-only click; any other name opens that package's
			 // store page, falling back to an ad if no store app responds.
			 if(packsNotInstalled.get(index).equals("")){
			 imgsViews[i].setOnClickListener(new View.OnClickListener() {					
					@Override
					public void onClick(View view) {
						ads();			
					}
				});
			 	}
			 else{
					 imgsViews[i].setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								try{
									   Intent intent = new Intent(Intent.ACTION_VIEW);
									intent.setData(Uri.parse("market://details?id="+packsNotInstalled.get(index)));
									hostActivity.startActivity(intent);
									}catch (Exception e)
									{ads();}
								
							}
					  });
			 		}

		 		}
		 }
	 
	 // Start time read by DownloadImagesFromInternet to decide when downloaded icons may replace
	 // the bundled ones.
	 runTime=System.currentTimeMillis();
	 	new DownloadDataFromInternet().execute("");
	 
	 
		// First tick after 5 seconds; each tick reposts itself on the same handler.
		handler.postDelayed(new Runnable() {
		  @Override
		  public void run() {
			  // every 5 seconds, animate the next shown house ad icon
			  	if(numberOfShowedIcons!=0){
			  		 // Advances then wraps. With three shown icons the sequence is 1, 2, 0, 1…, so
			  		 // index 0 is not the first one animated.
			  		 currentIcon = (currentIcon + 1);
				  	  if(currentIcon>=numberOfShowedIcons){currentIcon=0;}
				  	  try{
				  	  // Any exception thrown while starting the animation is swallowed, so the
				  	  // loop keeps reposting.
				  	  houseAdsIcons[currentIcon].startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.houseanim3));}catch (Exception e) {
				  	  }

			  	}
			  // Reposts itself every 5 seconds until onDestroy removes it.
			  handler.postDelayed(this, 5000);
		  }
		}, 5000);

		
}



/**
 * Treats NameNotFoundException as "not installed". DownloadImagesFromInternet also calls it from
 * its background thread.
 */
private boolean isAppInstalled(String packageName) {
    PackageManager pm = hostActivity.getPackageManager();
    boolean installed = false;
       try {
           pm.getApplicationInfo(packageName, 0);
           installed = true;
       } catch (PackageManager.NameNotFoundException e) {
           installed = false;
       }
    return installed;
}



/**
 * Rebuilds the four slots from the downloaded data: it keeps packages that are not installed, pads
 * with "" up to four, slides the row out, then refills and slides it back in 1.4 seconds later.
 */
private void changeIcons() {
	
	
	 try{
	packsNotInstalled.clear();
	imgsNotInstalled.clear();
	packsNotInstalled = new ArrayList<String>();
	imgsNotInstalled = new ArrayList<Integer>();
	// Relies on packages and packagesDrawables sharing indexes, so the bitmap at i belongs to the
	// package at i.
	for (int i = 0; i < packages.size(); i++) {
		if(!isAppInstalled(packages.get(i))){
			packsNotInstalled.add(packages.get(i));
			packagesDrawablesNotInstalled.add(packagesDrawables.get(i));
		}
	}
	
	// Counted before padding, so the rotation only cycles through real promos. Example: two real
	// promos rotate over slots 0 and 1 while slots 2 and 3 show the generic icon.
	numberOfShowedIcons=packsNotInstalled.size();
	// pad the list with empty slots up to four icons
	for (int i = packsNotInstalled.size(); i < imgsViews.length; i = packsNotInstalled.size()) {		
						packsNotInstalled.add("");	
						packagesDrawablesNotInstalled.add(null);
						}

	if(packsNotInstalled.size()>0){
		adLayout.startAnimation(slideOut);
		// The 1.4 second delay lets slideOut play out before views are hidden and refilled.
		new Handler().postDelayed(new Runnable() {
		  @Override
		  public void run() {
			  try{
			
			  // All four slots are hidden first; the loop below makes visible only as many as the
			  // list holds.
			  imgsViews[0].setVisibility(View.INVISIBLE);
			  imgsViews[1].setVisibility(View.INVISIBLE);
			  imgsViews[2].setVisibility(View.INVISIBLE);
			  imgsViews[3].setVisibility(View.INVISIBLE);
			  
			  // Skips the refill when the activity is closing during the 1.4 second wait.
			  if(!hostActivity.isFinishing()){
			for (int i = 0; i < packsNotInstalled.size(); i++) {	
				imgsViews[i].setVisibility(View.VISIBLE);

				// 3dp is converted to pixels by screen density; for example, density 2.0 gives 6
				// px of margin on each side.
				int dp = 3; float density =   hostActivity.getResources().getDisplayMetrics().density; int pixel = (int) (dp * density);
				// Zero width with weight 1 gives each visible slot an equal share of the row.
				LayoutParams layout = new LayoutParams(0,LayoutParams.MATCH_PARENT,1.0f);
				layout.setMargins(pixel, pixel, pixel, pixel);imgsViews[i].setLayoutParams(layout);
				// The slide-in starts on the last slot, once all slots have their layout.
				if(i==packsNotInstalled.size()-1){
					adLayout.startAnimation(slideIn);
				}
				if(i<imgsViews.length){
					// A padded slot shows the generic ad icon and only triggers ads().
					if(packsNotInstalled.get(i).equals("")){
						imgsViews[i].setImageResource(R.drawable.adicon);
						 imgsViews[i].setOnClickListener(new View.OnClickListener() {					
								@Override
								public void onClick(View view) {
					            	ads();			
								}
							});
					}
					else{
						final int k = i;
						imgsViews[i].setImageBitmap(packagesDrawablesNotInstalled.get(i));
						 imgsViews[i].setOnClickListener(new View.OnClickListener() {					
								@Override
								public void onClick(View view) {
									try{
										   Intent intent = new Intent(Intent.ACTION_VIEW);
										intent.setData(Uri.parse("market://details?id="+packsNotInstalled.get(k)));
										hostActivity.startActivity(intent);
										}catch (Exception e)
										{ads();}
					
								}
							});
					}
				}
			
			}
			
		}}catch (Exception e) {
		}
		  }
		}, 1400);
		
	}

	  
	 }catch(Exception e){}                           
				 }	



	/**
	 * Blocking download and decode; it must run off the main thread. Returns null on IOException,
	 * and BitmapFactory also returns null for data it cannot decode.
	 */
	public Bitmap getBitmapFromURL(String src) {
	    try {
	        URL url = new URL(src);
	        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
	        connection.setDoInput(true);
	        connection.connect();
	        InputStream input = connection.getInputStream();
	        Bitmap myBitmap = BitmapFactory.decodeStream(input);
	        input.close();
	        connection.disconnect();
	        return myBitmap;
	    } catch (IOException e) {
	        return null;
	    }
	}
	
	/**
	 * Shows the downloaded ad image in a titleless dialog. Positive opens pkg's store page,
	 * falling back to an ad; negative shows an ad.
	 */
	private void showFullscreen(Bitmap bitmap, final String pkg) {
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		 builder.setPositiveButton("Check new app!", new DialogInterface.OnClickListener() {
	            @Override
	            public void onClick(DialogInterface dialog, int which) {
	            	try{
						   Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setData(Uri.parse("market://details?id="+pkg));
						startActivity(intent);
						}catch (Exception e)
						{ads();}
	            }
	        });
		 
		 builder.setNegativeButton("No, thanks", new DialogInterface.OnClickListener() {
	            @Override
	            public void onClick(DialogInterface dialog, int which) {
	            	ads();
	            }
	        });
		 
	        AlertDialog dialog = builder.create();
	        View dialogLayout = getLayoutInflater().inflate(R.layout.fullscreen, null);
	        dialog.setView(dialogLayout);
	        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	        dialog.show();
	        
			   // Looked up after show(), because the dialog's view hierarchy exists only once it
			   // is shown.
			   ImageView image = dialog.findViewById(R.id.goProDialogImage);
			   image.setImageBitmap(bitmap);

	}
public long runTime;
/**
 * Reads four package and image-URL pairs from the JSON. A missing or empty value returns false, so
 * no images are fetched and the bundled icons stay.
 */
private class DownloadDataFromInternet extends AsyncTask<String, String, Boolean> {

	 @Override
	 protected Boolean doInBackground(String... args) {		
	            JsonParser jParser = new JsonParser();               
	              boolean success = true;
	              // Blocking HTTP request; it runs here on the task's background thread.
	              JSONObject json = jParser.getJSONFromUrl(URL);
	              
	              packages.clear();
	          	packages=new ArrayList<String>();

	              if(json!=null){
	              
	              for (int i = 0; i < PREFS_PACKAGES.length; i++) {
		              String packageName;
		              String urlImage;
					 try {
						 // getString throws JSONException for an absent key; the catch turns that
						 // into a false result.
						 packageName = json.getString(PREFS_PACKAGES[i]);

						 if(packageName!=null){
							 if(packageName.equals("")){return false;}
							 packages.add(packageName);
						 }
						 else{
							 return false;
						 }
					 } catch (JSONException e) {
						 return false;
					 }
					 
					  try {
						 urlImage = json.getString(PREFS_IMAGES[i]);
						
						if(urlImage!=null){
							 if(urlImage.equals("")){return false;}
							packagesImagesURL.add(urlImage);
						}
						else{
							 return false;
						 }


					} catch (JSONException e) {
						return false;
					}
	              		}              
	              }
	              else{
	            	  success = false;
	              }
	            return success;

	}

	/**
	 * Runs on the main thread and starts the image task only after a fully successful read, and
	 * only if the activity is not finishing.
	 */
	protected void onPostExecute(Boolean b) {
		if(b){
		if(!hostActivity.isFinishing()){
    	new DownloadImagesFromInternet().execute("");}
		}
		super.onPostExecute(b);
	}

}

/**
 * Downloads one icon per PREFS_IMAGES slot; slots whose package is already installed, or whose URL
 * is empty, get no download.
 */
class DownloadImagesFromInternet extends AsyncTask<String, String, String> {
Bitmap[] images = new Bitmap[PREFS_IMAGES.length];

 @Override
 protected String doInBackground(String... args) {
	   for (int i = 0; i < images.length; i++) {
		   // Assumes the data task filled at least four URLs; it only starts this task after
		   // reading all four pairs.
		   String url = packagesImagesURL.get(i);
		   if(!url.equals("")){
			  if(!isAppInstalled(packages.get(i))){
				  images[i]=getBitmapFromURL(url);
			  }
			  else{
				  images[i]=null;
			  }
		   }
	   }              

   
  return "";
 }


 protected void onPostExecute(String result) {
	 try{ 
		packagesDrawables.clear();
		packagesDrawables=new ArrayList<Bitmap>();      
	  // Copies all four slots, nulls included, so positions stay aligned with packages.
	  for (int i = 0; i < images.length; i++) {
		  packagesDrawables.add(images[i]);
	  }    
	     if(packagesDrawables.size()>0){
	   
	     if(!hostActivity.isFinishing()){
	    	 
	    	   // Example: images ready 9 s after runTime means the swap happens now; ready at 3 s
	    	   // means the swap waits 5 s more, at about 8 s.
	    	   if(runTime<System.currentTimeMillis()-7000){
	   	        	
	   	    	   changeIcons();
	   	        }
	   	        else{ 
	  		new Handler().postDelayed(new Runnable() {
	  		  @Override
	  		  public void run() {
	  			 changeIcons();
	  		  }
	  		}, 5000); 
	   	        }  
	   	     } 
		  	 
	        }    
	 }catch(Exception e){}   
	 super.onPostExecute(result);
}
 
}


/**
 * Sends an HTTP POST, reads the body as ISO-8859-1 and parses it as a JSON object. The fields are
 * static, so all instances share them; the call blocks and belongs on a background thread.
 */
static class JsonParser {
    static InputStream is = null;
    static JSONObject jObj = null;
    static String json = "";

    // fetches JSON from url via HTTP POST
    public JSONObject getJSONFromUrl(String url) {

        // Making HTTP request
        DefaultHttpClient httpClient = new DefaultHttpClient();
        try {
            HttpPost httpPost = new HttpPost(url);

            HttpResponse httpResponse = httpClient.execute(httpPost);
            HttpEntity httpEntity = httpResponse.getEntity();
            is = httpEntity.getContent();

        } catch (Exception e) {
        }

        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    is, "iso-8859-1"), 8);
            StringBuilder sb = new StringBuilder();
            String line = null;
            // Lines are joined without separators, which keeps the text valid JSON when line
            // breaks fall only in whitespace.
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            is.close();
            json = sb.toString();
        } catch (Exception e) {
}
        // Also closes the connection when reading failed.
        httpClient.getConnectionManager().shutdown();

       
        try {
            jObj = new JSONObject(json);
        } catch (JSONException e) {
        }
        return jObj;

    }
}

/**
 * Reads a short text whose part before the first "?" is a package name. If that app is installed
 * it shows a network ad; otherwise it loads the house image with Picasso and shows it in the
 * fullscreen dialog.
 */
public class DownloadFullscreenAdFromInternet extends AsyncTask<String, Void, String> {
	
	/**
	 * Any NameNotFoundException from getPackageInfo counts as not installed.
	 */
	private boolean isPackageInstalled(String packagename) {
		  boolean installed = false;
		  try {
			  context.getPackageManager().getPackageInfo(packagename, 0);
			  installed = true;
		  } catch (PackageManager.NameNotFoundException e) {
		   installed = false;
		  }
		  return installed;
		 }
	
	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		if(result!=null){
		try{	
		    // Example: "com.a.b?x=1" yields "com.a.b"; text without "?" is used whole.
		    final String pack=result.split("\\?")[0];
		if(isPackageInstalled(pack)){
			ads();
		}
		else{
			if(!hostActivity.isFinishing()){
			// Picasso calls the Target back on the main thread; the activity is checked again
			// before the dialog is shown.
			Picasso.with(context).load("http://houseads.example/ads/fullscreenad.jpg").into(new Target() {
				@Override public void onPrepareLoad(final Drawable placeHolderDrawable) {
			}
			@Override public void onBitmapLoaded(final Bitmap bitmap, LoadedFrom from) {
	        	 if(!hostActivity.isFinishing()){
			showFullscreen(bitmap,pack);
	        	 }
			}
		@Override public void onBitmapFailed(Drawable errorDrawable) {
			ads();
				}
		
			});
			}
				}
	    }catch(Exception ex){ads();}
		}
		else{
			ads();
		}
			}
		
	
/**
 * Reads every line and joins them without line breaks. The finally block closes the reader even if
 * reading throws, and any IOException goes to the caller.
 */
private String downloadUrl(final URL toDownload) throws IOException {
  String stringText = "";

  final BufferedReader bufferReader = new BufferedReader(
                        new InputStreamReader(toDownload.openStream()));

  String line;
  try {
  while ((line = bufferReader.readLine()) != null) {
    stringText += line;
  }
  } finally {
  bufferReader.close();
  }
  
  return stringText;
}

   @Override
protected String doInBackground(String... args) {
	String tmp = null;
   try {
		// Any failure, including a malformed URL or I/O error, leaves tmp null.
		tmp = downloadUrl(new URL("http://houseads.example/ads/fullscreenad.html")); 
   }		  
   catch(Exception e){
        // On failure null is returned, which onPostExecute turns into an ad on the main thread.
}
 return tmp;
}
}

}
