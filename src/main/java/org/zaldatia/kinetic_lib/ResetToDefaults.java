/*
 * A dialog preference offering two reset choices as radio buttons, with a description below that
 * follows the checked choice. On OK it calls DBHandler for the chosen reset: the defaults-only
 * reset, or the full reset against a writable database, after which the preset list preference is
 * set to the default preset name. Both paths then run SetDefaults, which refreshes image summaries
 * and the delete button state and marks preferences changed.
 */
package org.zaldatia.kinetic_lib;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.preference.DialogPreference;
import android.preference.ListPreference;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

/** Reset to defaults */
public class ResetToDefaults extends DialogPreference {
	private static Context mContext;

	private TextView dialogText;
	private RadioGroup radioGroup_ResetMethod;
	private RadioButton radioButton_ResetMethod_OnlyDefaults,
			radioButton_ResetMethod_All;

	public ResetToDefaults(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context.getApplicationContext();
	}

	@Override
	protected void onAttachedToActivity() {
		Tools.setPreferenceIcon(this, R.drawable.ic_menu_revert);
		if (getDialogIcon() == null)
			setDialogIcon(R.drawable.ic_menu_revert);

		super.onAttachedToActivity();
	}

	@Override
	protected View onCreateDialogView() {
		LinearLayout layout = new LinearLayout(mContext);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setPadding(6, 6, 6, 12);

		radioGroup_ResetMethod = new RadioGroup(mContext);
		radioButton_ResetMethod_OnlyDefaults = new RadioButton(mContext);
		radioButton_ResetMethod_OnlyDefaults
				.setText(R.string.reset_defaults);
		radioGroup_ResetMethod.addView(radioButton_ResetMethod_OnlyDefaults);
		radioButton_ResetMethod_All = new RadioButton(mContext);
		radioButton_ResetMethod_All.setText(R.string.reset_all);
		radioGroup_ResetMethod.addView(radioButton_ResetMethod_All);

		// The first choice is checked before the listener is attached, so the starting text comes
		// from the explicit SetDialogText call below.
		radioGroup_ResetMethod
				.check(radioButton_ResetMethod_OnlyDefaults.getId());
		radioGroup_ResetMethod
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group,
							int checkedId) {
						// Keeps the description in step with the selection.
						SetDialogText();
					}
				});

		layout.addView(radioGroup_ResetMethod);

		dialogText = Tools.Text(mContext, "");
		dialogText.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		// A minimum height of 150 pixels reserves room for either description.
		dialogText.setMinHeight(150);

		SetDialogText();

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		layout.addView(dialogText, params);

		return layout;
	}

	/**
	 * Uses the views built in onCreateDialogView; when neither id matches, the text is left
	 * unchanged.
	 */
	private void SetDialogText() {
		int id = radioGroup_ResetMethod.getCheckedRadioButtonId();
		if (id == radioButton_ResetMethod_OnlyDefaults.getId())
			dialogText.setText(R.string.reset_defaults_desc);
		else if (id == radioButton_ResetMethod_All.getId())
			dialogText.setText(R.string.reset_all_desc);
	}

	/**
	 * Public so other code can refresh the screen; the editor passed on is fresh and carries no
	 * edits from here.
	 */
	public void SetDefaults() {
		WallpaperPrefsActivity.UpdateImageSummaries(getPreferenceManager());
		DeletePreset.SetDeleteButtonState();
		WallpaperPrefsActivity.SetPreferenceChanged(mContext,
				getSharedPreferences().edit());
		notifyChanged();
	}

	@Override
	protected void onDialogClosed(boolean confirmchange) {
		super.onDialogClosed(confirmchange);
		// only save if they hit OK
		if (confirmchange) {
			// The choice is read from the dialog's radio group, so onCreateDialogView must have
			// run.
			int id = radioGroup_ResetMethod.getCheckedRadioButtonId();
			if (id == radioButton_ResetMethod_OnlyDefaults.getId())
				DBHandler.ResetToDefaults_OnlyDefaults(mContext);
			else if (id == radioButton_ResetMethod_All.getId()) {
				// Only the full reset opens the database here, and it closes it right after the
				// call.
				SQLiteDatabase db = DBHandler.getDBHandler(mContext)
						.getWritableDatabase();
				DBHandler.ResetToDefaults_All(mContext, db);
				db.close();
				// The list preference found under the preset_name key is moved to the default
				// preset name so it matches the reset data.
				ListPreference lp = (ListPreference) getPreferenceManager()
						.findPreference(
								mContext.getResources().getString(
										R.string.preset_name));
				lp.setValue(mContext.getResources().getString(
						R.string.default_preset_name));
			}

			SetDefaults();
		}
	}
}
