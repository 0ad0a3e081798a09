/*
 * A dialog preference that edits a pair of integers, a minimum and a maximum, through one
 * Dialog_Slider_Ranged built in the constructor from XML attributes. The constructor reads the
 * defaults, the slider bounds, a summary resource and an optional interaction type. The dialog
 * view puts the slider panel in a scroll view, adding an interaction-options button when an
 * interaction type is set. On OK the panel writes both values into one editor, which is then
 * handed to WallpaperPrefsActivity.SetPreferenceChanged. The summary shows the stored range and,
 * when touch values are in use, a second range read from the interaction keys.
 */
package org.zaldatia.kinetic_lib;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

public class Pref_Slider_Ranged extends DialogPreference {
	/**
	 * Static and reassigned to the application context on every construction, so all instances
	 * share the most recently assigned one.
	 */
	private static Context mContext;

	/**
	 * Fallbacks used when the min or max key has no stored value, replaced by the
	 * defaultValueInt_min and defaultValueInt_max attributes.
	 */
	private int mDefault_min = 0, mDefault_max = 100;
	/**
	 * Bounds of the slider itself: 0 and 100 unless minValue or maxValue is given.
	 */
	private int mMin, mMax;

	/**
	 * -1 when the android summary attribute is absent or is not a resource reference.
	 */
	private int summaryTextID;

	/**
	 * -1 means no interaction options: no button in the dialog and no touch-value line in the
	 * summary.
	 */
	private int mInteractType;

	/**
	 * Reused on every dialog opening; its key_min and key_max fields name the two stored keys.
	 */
	Dialog_Slider_Ranged pref_dialog;

	public Pref_Slider_Ranged(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context.getApplicationContext();

		mDefault_min = Tools.GetPreferenceAttributeValue(mContext, attrs,
				mContext.getResources().getString(R.string.projectns),
				"defaultValueInt_min", mDefault_min);

		mDefault_max = Tools.GetPreferenceAttributeValue(mContext, attrs,
				mContext.getResources().getString(R.string.projectns),
				"defaultValueInt_max", mDefault_max);

		mMin = attrs.getAttributeIntValue(
				mContext.getResources().getString(R.string.projectns),
				"minValue", 0);
		mMax = attrs.getAttributeIntValue(
				mContext.getResources().getString(R.string.projectns),
				"maxValue", 100);

		summaryTextID = attrs.getAttributeResourceValue(context
				.getApplicationContext().getResources()
				.getString(R.string.androidns), "summary", -1);

		mInteractType = Tools.GetPreferenceAttributeValue(mContext, attrs,
				mContext.getResources().getString(R.string.projectns),
				"interactType", -1);

		pref_dialog = new Dialog_Slider_Ranged(mContext, getKey(), mMin, mMax,
				mDefault_min, mDefault_max);
	}

	@Override
	protected void onAttachedToActivity() {
		Tools.setPreferenceIcon(this, R.drawable.ic_menu_preferences);
		// An icon set in XML is kept; the menu icon is only a fallback.
		if (getDialogIcon() == null)
			setDialogIcon(R.drawable.ic_menu_preferences);

		super.onAttachedToActivity();
	}

	@Override
	protected View onCreateDialogView() {
		ScrollView sv = new ScrollView(mContext);

		LinearLayout layout = new LinearLayout(mContext);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setPadding(6, 6, 6, 12);
		// The panel is rebuilt from the current shared preferences each time the dialog opens.
		layout.addView(pref_dialog.DrawDialog(getSharedPreferences()));

		if (mInteractType != -1) {
			Button button = InteractionOptions
					.InteractionOptionsButton(mContext, (String) getTitle());
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// A new options object per click; its constructor captures this preference,
					// its key and mInteractType.
					InteractionOptions_Pref_Slider_Ranged interactionOptions = new InteractionOptions_Pref_Slider_Ranged();

					interactionOptions.DrawDialog(Pref_Slider_Ranged.this,
							true);
				}
			});
			layout.addView(button);
		}

		sv.addView(layout);

		return sv;
	}

	@Override
	protected void onDialogClosed(boolean confirmchange) {
		super.onDialogClosed(confirmchange);
		// only save if they hit OK
		if (confirmchange) {
			// One editor carries both the slider values and whatever SetPreferenceChanged adds.
			SharedPreferences.Editor prefsEditor = getSharedPreferences().edit();
			pref_dialog.SavePreference(prefsEditor);

			WallpaperPrefsActivity.SetPreferenceChanged(mContext, prefsEditor);
			// Redraws the row so getSummary shows the new range.
			notifyChanged();
		}
	}

	private String GetValuesString(String key_min, String key_max) {
		// Ints widened to float for GetShortNumberString; with nothing stored and defaults 0 and
		// 100, the range is built from 0 and 100.
		float minvalue = getSharedPreferences().getInt(key_min, mDefault_min);
		float maxvalue = getSharedPreferences().getInt(key_max, mDefault_max);

		return mContext
				.getResources()
				.getString(R.string.string_range,
						Tools.GetShortNumberString(minvalue),
						Tools.GetShortNumberString(maxvalue));
	}

	@Override
	public CharSequence getSummary() {
		String s = "";
		if (summaryTextID != -1)
			s = mContext.getResources().getString(summaryTextID);

		String values = GetValuesString(pref_dialog.key_min,
				pref_dialog.key_max);

		if (mInteractType != -1) {
			// The touch line needs both an interaction type and Tools reporting touch values in
			// use for this key.
			if (Tools.IsUsingTouchValues(mContext.getResources(),
					getSharedPreferences(), getKey(), mInteractType)) {
				values += "\n"
						+ mContext.getResources().getString(
								R.string.summary_on_touch_value)
						+ " "
						+ GetValuesString(InteractionOptions
								.GetInteractionValuePrefString(mContext
										.getResources(), pref_dialog.key_min),
								InteractionOptions
										.GetInteractionValuePrefString(
												mContext.getResources(),
												pref_dialog.key_max));
			}
		}

		return Tools.AppendSummary(values, s);
	}

	class InteractionOptions_Pref_Slider_Ranged extends InteractionOptions {
		Dialog_Slider_Ranged interaction_dialog;

		private InteractionOptions_Pref_Slider_Ranged() {
			super((String) getTitle(),
					Pref_Slider_Ranged.this,
					getSharedPreferences(),
					getKey(),
					mInteractType, false);
		}

		@Override
		public void Add_InteractionOption(LinearLayout layout) {
			// A second panel keyed by the interaction name derived from the preference key, so
			// touch values are stored apart from the normal ones.
			interaction_dialog = new Dialog_Slider_Ranged(
					mContext,
					GetInteractionValuePrefString(
							mContext.getResources(),
							getKey()),
					mMin,
					mMax,
					mDefault_min,
					mDefault_max);
			layout.addView(interaction_dialog
					.DrawDialog(getSharedPreferences()));
		}

		@Override
		public void SaveValues(SharedPreferences.Editor prefsEditor) {
			// Needs interaction_dialog, which only Add_InteractionOption creates.
			interaction_dialog.SavePreference(prefsEditor);
		}
	}
}
