package com.SollaTia.TVremote;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * Changes the "manufacturer" and "connection" that SecondActivity stored and FifthActivity shows.
 */
public class SettingsActivity extends PreferenceActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The preferences file that the other screens use.
		getPreferenceManager().setSharedPreferencesName(getPackageName());
		// This must come after the name is set, so the preferences read and write the app's file
		// rather than the default one.
		addPreferencesFromResource(R.xml.settings);
	}
}
