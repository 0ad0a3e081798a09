package org.zaldatia.kinetic_lib;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;

public class Dialog_Input_Numeric {
	public EditText input;
	public Dialog_Input_Numeric(String key, float mDefault, boolean allowdecimal, boolean allownegative, int bodyTextID) {}
	public View DrawDialog(Context context, SharedPreferences prefs) { return null; }
	public void SavePreference(SharedPreferences.Editor prefsEditor) {}
}
