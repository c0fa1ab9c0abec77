/*
 * Drives the manufacturer-then-connection picker: a list tap saves the tapped item's text, and a
 * dialog over the R.array.connections entries saves the pick and moves on to FourthActivity. Both
 * values go to the package-named SharedPreferences file, which SettingsActivity and the tests read
 * too. The more and back images lead to SettingsActivity and MainActivity. The back key lets
 * StartAppAd act before the default handling.
 */
package com.SollaTia.TVremote;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.startapp.android.publish.adsCommon.StartAppAd;

/**
 * Lists TV manufacturers. A tap stores the chosen one under "manufacturer", then asks for the
 * connection, stores it under "connection" and opens FourthActivity; FifthActivity shows both.
 */
public class SecondActivity extends Activity {
	private ListView list;
	private ImageView more;
	private SharedPreferences prefs;

	@Override
	public void onBackPressed() {
		// Runs before super, which finishes the activity, so the ad call still sees a live screen.
		StartAppAd.onBackPressed(this);
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.second_activity);
		// Named after the package so this is the same file that SettingsActivity edits and
		// FifthActivity reads.
		prefs = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
		// Final so the dialog listener can capture it; the listener's which indexes this same
		// array that the dialog lists.
		final String[] connections = getResources().getStringArray(R.array.connections);
		list = findViewById(R.id.list);
		more = findViewById(R.id.more);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// commit() writes at once, so the manufacturer stays saved even if the dialog is
				// then dismissed without a connection.
				prefs.edit().putString("manufacturer", parent.getItemAtPosition(position).toString()).commit();
				new AlertDialog.Builder(SecondActivity.this)
				    .setTitle("Connection")
				    .setItems(connections, new DialogInterface.OnClickListener() {
				        public void onClick(DialogInterface dialog, int which) {
				        	prefs.edit().putString("connection", connections[which]).commit();
				        	startActivity(new Intent(getApplicationContext(), FourthActivity.class));
				        }
				     })
				    .show();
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
				// finish() keeps this screen from staying on the back stack beneath MainActivity.
				startActivity(new Intent(getApplicationContext(), MainActivity.class));
				finish();
			}
		});
	}
}
