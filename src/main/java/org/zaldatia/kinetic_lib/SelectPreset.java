/*
 * A list preference whose choices are read from the PRESETS table each time its dialog opens.
 * Pressing OK loads the chosen preset through DBHandler by its list position, refreshes image
 * summaries and the delete button, and marks preferences changed. The last constructed instance is
 * kept in a static field so the static helpers for deleted or renamed presets can update its value
 * and summary. The summary is the stored name or a none-selected text.
 */
package org.zaldatia.kinetic_lib;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.View;

/** Select preset from list */
public class SelectPreset extends ListPreference {
	private static Context mContext;
	/**
	 * Last constructed instance; null until one exists, which the rename helper checks.
	 */
	private static SelectPreset mInstance;

	/**
	 * Used only as the summary's fallback.
	 */
	private String mDefault = "";

	public SelectPreset(Context context, AttributeSet attrs) {
		super(context, attrs);
		mInstance = this;
		mContext = context.getApplicationContext();

		// Need default just for getting summary.
		mDefault = Tools.GetPreferenceDefaultValue(mContext, attrs, mDefault);
	}

	@Override
	protected void onAttachedToActivity() {
		Tools.setPreferenceIcon(this, R.drawable.ic_menu_moreoverflow);
		if (getDialogIcon() == null)
			setDialogIcon(R.drawable.ic_menu_moreoverflow);

		super.onAttachedToActivity();
	}

	/** Update list and current preset name when selected preset is deleted */
	public static void UpdateListForDeletedSelection(Context context,
			SQLiteDatabase db) {
		// Reads the default shared preferences directly, so it works without an instance.
		String currentSelection = PreferenceManager
				.getDefaultSharedPreferences(context).getString(
						context.getResources()
								.getString(R.string.preset_name), "");

		if (!currentSelection.equals("") && currentSelection != null) {
			Cursor c = db.rawQuery("SELECT * FROM PRESETS WHERE "
					+ context.getResources().getString(R.string.preset_name)
					+ "=?", new String[] { currentSelection });

			// No row for the selected name clears the selection to an empty name, which the
			// summary shows as none selected.
			if (!c.moveToFirst()) {
				UpdateListForRenamedSelection(context, "");
				DeletePreset.SetDeleteButtonState();
			}
			c.close();
		}
	}

	/** Update list and current preset name when selected preset is renamed */
	public static void UpdateListForRenamedSelection(Context context,
			String newpresetname) {
		// The new name goes into a fresh editor that SetPreferenceChanged then receives.
		SharedPreferences.Editor prefsEditor = PreferenceManager
				.getDefaultSharedPreferences(context).edit();
		prefsEditor.putString(
				context.getResources().getString(R.string.preset_name),
				newpresetname);

		WallpaperPrefsActivity.SetPreferenceChanged(context, prefsEditor);

		if (mInstance != null) {
			mInstance.setValue(newpresetname);
			// Recomputes the summary from the newly stored value.
			mInstance.setSummary(mInstance.getSummary());
		}
	}

	@Override
	protected View onCreateDialogView() {
		SQLiteDatabase db = DBHandler.getDBHandler(mContext)
				.getReadableDatabase();
		// The row count sizes both arrays; the loop then reads that many rows from the cursor.
		long numentries = DatabaseUtils.queryNumEntries(db, "PRESETS");
		Cursor c = db.rawQuery("SELECT "
				+ mContext.getResources().getString(R.string.preset_name)
				+ " FROM PRESETS", null);

		CharSequence[] entries = new CharSequence[(int) numentries];
		CharSequence[] entryValues = new CharSequence[(int) numentries];

		c.moveToFirst();
		for (int i = 0; i < numentries; i++) {
			// Labels and values are the same name, so getValue() returns a preset name.
			entries[i] = c.getString(c.getColumnIndex(mContext.getResources()
					.getString(R.string.preset_name)));
			entryValues[i] = c.getString(c.getColumnIndex(mContext
					.getResources().getString(R.string.preset_name)));

			c.moveToNext();
		}

		setEntries(entries);
		setEntryValues(entryValues);

		c.close();
		db.close();

		// The entries are set before the superclass builds the list, so it shows the current
		// presets.
		return super.onCreateDialogView();
	}

	@Override
	protected void onDialogClosed(boolean confirmchange) {
		super.onDialogClosed(confirmchange);
		// only save if they hit OK
		if (confirmchange) {
			// LoadPreset gets the position in read order, not the name: the third name listed
			// gives 2.
			DBHandler.LoadPreset(mContext, findIndexOfValue(getValue()));

			PreferenceManager preferencemanager = getPreferenceManager();
			WallpaperPrefsActivity.UpdateImageSummaries(preferencemanager);

			DeletePreset.SetDeleteButtonState();

			WallpaperPrefsActivity.SetPreferenceChanged(mContext,
					getSharedPreferences().edit());
			notifyChanged();
		}
	}

	@Override
	public CharSequence getSummary() {
		String s = getSharedPreferences().getString(getKey(), mDefault);
		// A missing or empty name shows the none-selected string.
		if (s == null || s.equals(""))
			s = mContext.getResources().getString(R.string.string_none_selected);

		return s;
	}
}
