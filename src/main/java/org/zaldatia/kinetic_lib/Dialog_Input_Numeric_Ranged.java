/*
 * Edits a minimum and maximum pair of numeric preferences. DrawDialog reads both stored values
 * through Tools, creates the two EditText fields and places each in a labelled column.
 * SavePreference then writes each field under its own key with the same decimal flag. Both fields
 * share the decimal and negative flags, and DrawDialog must run before SavePreference, which reads
 * input1 and input2.
 */
package org.zaldatia.kinetic_lib;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Minimum and maximum number fields side by side, stored under key and key + "_max".
 */
public class Dialog_Input_Numeric_Ranged
{
	private float mDefault_min;
	private float mDefault_max;
	private boolean allowdecimal;
	private boolean allownegative;
	private int bodyTextID;
	public String key_min, key_max;
	public EditText input1, input2;

	public Dialog_Input_Numeric_Ranged(String key, float mDefault_min, float mDefault_max, boolean allowdecimal, boolean allownegative, int bodyTextID)
	{
		key_min = key;
		// Example: key "speed" is stored as "speed" for the minimum and "speed_max" for the
		// maximum.
		key_max = key + "_max";
		this.mDefault_min = mDefault_min;
		this.mDefault_max = mDefault_max;
		this.allowdecimal = allowdecimal;
		this.allownegative = allownegative;
		this.bodyTextID = bodyTextID;
	}

	public View DrawDialog(Context context, SharedPreferences prefs)
	{
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);

		// -1 means no body text; any other value is used as a string resource id.
		if (bodyTextID != -1)
			layout.addView(Tools.Text(context, context.getResources().getString(bodyTextID)));

		input1 = Tools.EditNumber(context, Tools.GetPreferenceNumberValue(prefs, key_min, mDefault_min, allowdecimal), allownegative, allowdecimal);
		input2 = Tools.EditNumber(context, Tools.GetPreferenceNumberValue(prefs, key_max, mDefault_max, allowdecimal), allownegative, allowdecimal);
		Tools.SetNextFocus(input1, input2);

		LinearLayout row = new LinearLayout(context);
		row.setOrientation(LinearLayout.HORIZONTAL);
		row.addView(Column(context, R.string.string_min, input1));
		row.addView(Column(context, R.string.string_max, input2));
		layout.addView(row);

		return layout;
	}

	// A label over its field, the two columns sharing the row's width equally.
	private View Column(Context context, int labelID, EditText input)
	{
		LinearLayout column = new LinearLayout(context);
		column.setOrientation(LinearLayout.VERTICAL);
		column.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
		column.addView(Tools.Text(context, context.getResources().getString(labelID)));
		// A view can have only one parent, so each EditText goes into exactly one column; every
		// DrawDialog call creates new fields.
		column.addView(input);
		return column;
	}

	public void SavePreference(SharedPreferences.Editor prefsEditor)
	{
		// Both values go onto the same editor, so they take effect together when the caller
		// commits or applies it.
		Tools.SaveInputValueToPrefs(prefsEditor, input1, key_min, allowdecimal);
		Tools.SaveInputValueToPrefs(prefsEditor, input2, key_max, allowdecimal);
	}
}
