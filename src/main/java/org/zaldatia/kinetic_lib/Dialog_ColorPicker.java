package org.zaldatia.kinetic_lib;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

public class Dialog_ColorPicker {
	public Dialog_ColorPicker(String key, boolean allowAlpha, String mDefault) {}
	public View CreateDialog(Context context, SharedPreferences prefs) { return null; }
	public void SavePreference(SharedPreferences.Editor prefsEditor) {}
}
