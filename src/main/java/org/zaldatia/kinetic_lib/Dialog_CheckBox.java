package org.zaldatia.kinetic_lib;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

public class Dialog_CheckBox {
	public View DrawDialog(Context context, SharedPreferences prefs, String key) { return null; }
}
