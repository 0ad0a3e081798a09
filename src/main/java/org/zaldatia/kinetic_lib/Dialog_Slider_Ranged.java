/*
 * Wraps two Dialog_Slider instances over the same min..max range, one for each key. DrawDialog
 * stacks each slider's view under its label, and SavePreference delegates to both sliders. Each
 * slider keeps its own mValue, so DrawDialog must run before SavePreference.
 */
package org.zaldatia.kinetic_lib;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Minimum and maximum sliders, stored as ints under key and key + "_max".
 */
public class Dialog_Slider_Ranged
{
	private Context mContext;
	private Dialog_Slider slider_min, slider_max;
	public String key_min, key_max;

	public Dialog_Slider_Ranged(Context context, String key, int min, int max, int mDefault_min, int mDefault_max)
	{
		mContext = context;
		key_min = key;
		key_max = key + "_max";
		// Both sliders get the same range; only the key and the default differ.
		slider_min = new Dialog_Slider(context, key_min, min, max, mDefault_min);
		slider_max = new Dialog_Slider(context, key_max, min, max, mDefault_max);
	}

	public View DrawDialog(SharedPreferences prefs)
	{
		LinearLayout layout = new LinearLayout(mContext);
		layout.setOrientation(LinearLayout.VERTICAL);

		layout.addView(Tools.Text(mContext, mContext.getResources().getString(R.string.string_min)));
		layout.addView(slider_min.DrawDialog(prefs));
		layout.addView(Tools.Text(mContext, mContext.getResources().getString(R.string.string_max)));
		layout.addView(slider_max.DrawDialog(prefs));

		return layout;
	}

	public void SavePreference(SharedPreferences.Editor prefsEditor)
	{
		slider_min.SavePreference(prefsEditor);
		// Both ints go onto the same editor, so they take effect together when the caller commits
		// or applies it.
		slider_max.SavePreference(prefsEditor);
	}
}
