package org.zaldatia.kinetic_lib;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

public class Dialog_Slider_Ranged {
	public String key_min, key_max;
	public Dialog_Slider_Ranged(Context context, String key, int min, int max, int mDefault_min, int mDefault_max) {}
	public View DrawDialog(SharedPreferences prefs) { return null; }
	public void SavePreference(SharedPreferences.Editor prefsEditor) {}
}
