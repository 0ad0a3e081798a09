/*
 * Edits one numeric preference. DrawDialog reads the stored value through Tools into a new
 * EditText held in the public field input, and SavePreference hands that field back to Tools to
 * write under the same key. DrawDialog must run first, because SavePreference reads input.
 */
package org.zaldatia.kinetic_lib;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * One number field for a preference key, with an optional body text above it.
 */
public class Dialog_Input_Numeric
{
	private String mKey;
	private float mDefault;
	private boolean allowdecimal;
	private boolean allownegative;
	private int bodyTextID;
	public EditText input;

	public Dialog_Input_Numeric(String key, float mDefault, boolean allowdecimal, boolean allownegative, int bodyTextID)
	{
		mKey = key;
		this.mDefault = mDefault;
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

		// allowdecimal is used both for reading the value and for the field, but allownegative is
		// used only for the field.
		input = Tools.EditNumber(context, Tools.GetPreferenceNumberValue(prefs, mKey, mDefault, allowdecimal), allownegative, allowdecimal);
		layout.addView(input);

		return layout;
	}

	public void SavePreference(SharedPreferences.Editor prefsEditor)
	{
		Tools.SaveInputValueToPrefs(prefsEditor, input, mKey, allowdecimal);
	}
}
