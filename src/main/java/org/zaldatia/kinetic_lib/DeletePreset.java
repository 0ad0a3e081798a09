package org.zaldatia.kinetic_lib;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.preference.DialogPreference;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Toast;

/** Delete selected preset */
public class DeletePreset extends DialogPreference {
	private static Context mContext;
	/**
	 * Last constructed instance, used by SetDeleteButtonState. While null, that call does nothing.
	 */
	private static DeletePreset mInstance;

	public DeletePreset(Context context, AttributeSet attrs) {
		super(context, attrs);
		mInstance = this;
		mContext = context.getApplicationContext();
	}

	@Override
	protected void onAttachedToActivity() {
		Tools.setPreferenceIcon(this, R.drawable.ic_menu_delete);
		if (getDialogIcon() == null)
			setDialogIcon(R.drawable.ic_menu_delete);

		super.onAttachedToActivity();
	}

	private static String GetPresetName() {
		return PreferenceManager.getDefaultSharedPreferences(mContext).getString(
				mContext.getResources().getString(R.string.preset_name), "");
	}

	@Override
	protected View onCreateDialogView() {
		return Tools.Text(mContext, mContext.getResources().getString(
				R.string.confirm_delete, GetPresetName()));
	}

	@Override
	protected void onDialogClosed(boolean confirmchange) {
		super.onDialogClosed(confirmchange);
		// only delete if they hit OK
		if (confirmchange) {
			String presetname = GetPresetName();
			SQLiteDatabase db = DBHandler.getDBHandler(mContext)
					.getWritableDatabase();
			DBHandler.DeletePreset(mContext, db, presetname);
			// Clears the selection, since no row has that name any more.
			SelectPreset.UpdateListForDeletedSelection(mContext, db);
			db.close();
			Tools.ResetPreferenceSummary(mContext, getPreferenceManager(), R.string.preset_name);

			Toast.makeText(mContext, mContext.getResources().getString(
					R.string.preset_deleted, presetname), Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Enabled only while a preset is selected, and only in the full package.
	 */
	public static void SetDeleteButtonState() {
		if (mInstance != null)
			mInstance.setEnabled(WallpaperPrefsActivity.isfullpackage
					&& !GetPresetName().equals(""));
	}
}
