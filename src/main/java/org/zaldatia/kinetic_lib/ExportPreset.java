package org.zaldatia.kinetic_lib;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.widget.Toast;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/** Export current settings as preset lines */
public class ExportPreset extends Preference {
	private static Context mContext;
	/**
	 * Open only while an export runs, so WriteToFile_Developer has somewhere to write.
	 */
	private static FileWriter writer;

	public ExportPreset(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context.getApplicationContext();
	}

	@Override
	protected void onAttachedToActivity() {
		Tools.setPreferenceIcon(this, R.drawable.ic_menu_set_as);

		super.onAttachedToActivity();
	}

	@Override
	protected void onClick() {
		super.onClick();

		// The file is named after the current preset and is written anew on each export.
		String presetname = getSharedPreferences().getString(
				mContext.getResources().getString(R.string.preset_name), "");
		File file = new File(mContext.getExternalFilesDir(null), presetname + ".txt");
		try {
			writer = new FileWriter(file);
			DBHandler.InsertValues(mContext, DBHandler.IVM_EXPORT_DEVELOPER, null, null);
			writer.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		writer = null;

		new MediaScanner(mContext, file);
		Toast.makeText(mContext, file.getAbsolutePath(), Toast.LENGTH_LONG).show();
	}

	/**
	 * Appends one line in the form of PresetDefaults, e.g. iv_gravity = 10.0f; value already
	 * comes as a Java literal.
	 */
	public static void WriteToFile_Developer(String name, String value) {
		try {
			writer.write("iv_" + name + " = " + value + ";\n");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
