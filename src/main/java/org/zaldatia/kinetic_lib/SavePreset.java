/*
 * A dialog preference that saves the current settings as a named preset. The dialog is a
 * single-line text field prefilled with the stored preset name, with the keyboard shown. On OK an
 * empty name raises an alert. Otherwise the PRESETS table is queried: an existing row leads to an
 * overwrite confirmation, while a new name is saved at once through DBHandler.UpdatePreset. After
 * a save the preset list preference is set from the stored name, and the keyboard is hidden
 * whenever the dialog closes.
 */
package org.zaldatia.kinetic_lib;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.preference.DialogPreference;
import android.preference.ListPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/** Save current preset */
public class SavePreset extends DialogPreference {
	private static Context mContext;

	/**
	 * Rebuilt on each onCreateDialogView; onDialogClosed reads the typed name from it.
	 */
	private EditText input;

	public SavePreset(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context.getApplicationContext();
	}

	@Override
	protected void onAttachedToActivity() {
		Tools.setPreferenceIcon(this, R.drawable.ic_menu_save);
		if (getDialogIcon() == null)
			setDialogIcon(R.drawable.ic_menu_save);

		super.onAttachedToActivity();
	}

	@Override
	protected View onCreateDialogView() {
		input = new EditText(mContext);

		LinearLayout layout = new LinearLayout(mContext);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setPadding(6, 6, 6, 12);

		// Prefilled with the current name, so pressing OK unchanged on an existing preset leads to
		// the overwrite prompt.
		input.setText(GetPresetName());
		input.setSingleLine();
		input.requestFocus();

		layout.addView(input, params);
		Tools.Dialog_ShowKeyboard(mContext, input);

		return layout;
	}

	/**
	 * Empty string when nothing is stored under the preset_name key.
	 */
	private String GetPresetName() {
		return getSharedPreferences().getString(
				mContext.getResources().getString(R.string.preset_name), "");
	}

	/**
	 * Takes the value from shared preferences, not from the text field.
	 */
	public void SetSelectedPreset() {
		ListPreference lp = (ListPreference) getPreferenceManager()
				.findPreference(
						mContext.getResources().getString(R.string.preset_name));
		lp.setValue(GetPresetName());
	}

	private void InvalidInput() {
		// getContext() is used because an AlertDialog needs an activity context for its window;
		// the application context is not enough.
		AlertDialog dialog = new AlertDialog.Builder(getContext()).create();
		dialog.setIcon(R.drawable.ic_dialog_alert);
		dialog.setTitle(R.string.string_invalid_input);
		TextView text = Tools.Text(mContext,
				mContext.getResources().getString(R.string.string_input_empty));
		dialog.setView(text);
		// OK only dismisses the alert.
		dialog.setButton(DialogInterface.BUTTON_POSITIVE, mContext
				.getResources().getString(R.string.string_ok),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int buttonId) {

					}
				});
		dialog.show();
	}

	private void ConfirmOverwrite(final String presetname) {
		AlertDialog dialog = new AlertDialog.Builder(getContext()).create();
		dialog.setIcon(R.drawable.ic_dialog_alert);
		dialog.setTitle(mContext.getResources().getString(R.string.overwriting,
				presetname));
		TextView text = Tools.Text(mContext, mContext.getResources()
				.getString(R.string.proceed_with_overwrite, presetname));
		dialog.setView(text);
		dialog.setButton(DialogInterface.BUTTON_POSITIVE, mContext
				.getResources().getString(R.string.string_yes),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int buttonId) {
						// Called with true here, and with false for a new name in onDialogClosed.
						DBHandler.UpdatePreset(mContext, presetname,
								getSharedPreferences(), true);
						SetSelectedPreset();
					}
				});
		// No leaves the existing preset as it was.
		dialog.setButton(DialogInterface.BUTTON_NEGATIVE, mContext
				.getResources().getString(R.string.string_no),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int buttonId) {

					}
				});
		dialog.show();
	}

	@Override
	protected void onDialogClosed(boolean confirmchange) {
		super.onDialogClosed(confirmchange);
		// only save if they hit OK
		if (confirmchange) {
			String presetname = input.getText().toString();

			// An empty name is rejected before any database access.
			if (presetname.equals("") || presetname == null) {
				InvalidInput();
			} else {
				SQLiteDatabase db = DBHandler.getDBHandler(mContext)
						.getReadableDatabase();
				// The name is bound as a parameter; only the column name comes from a resource
				// string.
				Cursor c = db.rawQuery("SELECT * FROM PRESETS WHERE "
						+ mContext.getResources().getString(R.string.preset_name)
						+ "=?", new String[] { presetname });

				// Any matching row means the name is taken. The confirmation shows asynchronously,
				// so the cursor and database below are closed before the user answers.
				if (c.moveToFirst())
					ConfirmOverwrite(presetname);
				else {
					DBHandler.UpdatePreset(mContext, presetname,
							getSharedPreferences(), false);
					SetSelectedPreset();
					// The delete button state is refreshed only on this path.
					DeletePreset.SetDeleteButtonState();
				}
				c.close();
				db.close();
			}
		}
		
		// Runs for both OK and cancel.
		Tools.Dialog_HideKeyboard(mContext, input);
	}
}
