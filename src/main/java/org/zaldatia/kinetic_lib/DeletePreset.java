package org.zaldatia.kinetic_lib;

import android.content.Context;
import android.preference.DialogPreference;
import android.util.AttributeSet;

public class DeletePreset extends DialogPreference {
	public DeletePreset(Context context, AttributeSet attrs) { super(context, attrs); }
	public static void SetDeleteButtonState() {}
}
