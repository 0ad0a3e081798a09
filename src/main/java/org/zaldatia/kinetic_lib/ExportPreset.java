package org.zaldatia.kinetic_lib;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;

public class ExportPreset extends Preference {
	public ExportPreset(Context context, AttributeSet attrs) { super(context, attrs); }
	public static void WriteToFile_Developer(String name, String value) {}
}
