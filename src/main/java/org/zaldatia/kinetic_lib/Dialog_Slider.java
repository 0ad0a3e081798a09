package org.zaldatia.kinetic_lib;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

public class Dialog_Slider {
	public int mMax, mValue;
	public Dialog_Slider(Context context, String key, int min, int max, int mDefault) {}
	public View DrawDialog(SharedPreferences prefs) { return null; }
	public void SavePreference(SharedPreferences.Editor prefsEditor) {}
}
