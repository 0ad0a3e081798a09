package org.zaldatia.kinetic_lib;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;

public class Dialog_Input_Numeric_Ranged {
	public String key_min, key_max;
	public EditText input1, input2;
	public Dialog_Input_Numeric_Ranged(String key, float mDefault_min, float mDefault_max, boolean allowdecimal, boolean allownegative, int bodyTextID) {}
	public View DrawDialog(Context context, SharedPreferences prefs) { return null; }
	public void SavePreference(SharedPreferences.Editor prefsEditor) {}
}
