package org.zaldatia.kinetic_lib;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.view.View;

/**
 * Tells what a checkbox setting becomes while touching: the inverse of its stored value.
 */
public class Dialog_CheckBox
{
	public View DrawDialog(Context context, SharedPreferences prefs, String key)
	{
		Resources res = context.getResources();
		String touchstate;
		if (prefs.getBoolean(key, false))
			touchstate = res.getString(R.string.string_off);
		else
			touchstate = res.getString(R.string.string_on);

		return Tools.Text(context, res.getString(R.string.string_will_be_toggled_to, touchstate));
	}
}
