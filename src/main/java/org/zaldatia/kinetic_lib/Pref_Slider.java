/*
 * Integer slider preference edited in a Dialog_Slider built once from the XML range, default and
 * key. onCreateDialogView draws it from the stored value. onDialogClosed writes it only on
 * confirmation, passes the editor to SetPreferenceChanged and refreshes the summary. mMax,
 * pref_dialog and mInteractType are protected so Pref_Slider_Amount can adjust the range and reuse
 * the interaction options. With interactType set, InteractionOptions_Pref_Slider edits a second
 * value under a derived key using the same range.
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

public class Pref_Slider extends DialogPreference
{
	private static Context mContext;
	private int mDefault;
	private int mMin;
	/**
	 * mMax and pref_dialog are protected so subclasses can change the range before the dialog is
	 * drawn; mInteractType so they can offer the interaction options too.
	 */
	protected int mMax;
	private int summaryTextID;
	protected int mInteractType;
	protected Dialog_Slider pref_dialog;

	public Pref_Slider(Context context, AttributeSet attrs)
	{
	    super(context, attrs);
	    mContext = context.getApplicationContext();
	    
	    // Everything is whole numbers: the default falls back to 0 and the range to 0 to 100.
	    mDefault = Tools.GetPreferenceDefaultValue(mContext, attrs, 0);
	    mMin = attrs.getAttributeIntValue(mContext.getResources().getString(R.string.projectns), "minValue", 0);
	    mMax = attrs.getAttributeIntValue(mContext.getResources().getString(R.string.projectns), "maxValue", 100);
	    summaryTextID = attrs.getAttributeResourceValue(
	    		mContext.getResources().getString(R.string.androidns), "summary", -1);
	    mInteractType = Tools.GetPreferenceAttributeValue(mContext, attrs, mContext.getResources().getString(R.string.projectns), "interactType", -1);
	    
	    // Built once with the range read above; a subclass that changes mMax must also set
	    // pref_dialog.mMax, as Pref_Slider_Amount does.
	    pref_dialog = new Dialog_Slider(mContext, getKey(), mMin, mMax, mDefault);
	}
	
	@Override
	protected void onAttachedToActivity()
	{
		Tools.setPreferenceIcon(this, R.drawable.ic_menu_preferences);
		
		if (this.getDialogIcon() == null)
			this.setDialogIcon(R.drawable.ic_menu_preferences);
		
		super.onAttachedToActivity();
	}
	
	@Override
	protected View onCreateDialogView()
	{
		ScrollView sv = new ScrollView(mContext);
		LinearLayout layout = new LinearLayout(mContext);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setPadding(6, 6, 6, 12);
		
		// Unlike the numeric input preferences, this dialog is drawn without a context and no
		// keyboard is opened.
		layout.addView(pref_dialog.DrawDialog(getSharedPreferences()));
		
		if (mInteractType != -1)
		{
			Button button = InteractionOptions.InteractionOptionsButton(mContext, (String) getTitle());
			
			button.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View view)
				{
					InteractionOptions_Pref_Slider interactionOptions = new InteractionOptions_Pref_Slider();
					interactionOptions.DrawDialog(Pref_Slider.this, true);
				}
			});
			
			layout.addView(button);
		}
		
		sv.addView(layout);
		
		return(sv);
	}
	
	@Override
	protected void onDialogClosed(boolean confirmchange)
	{
		super.onDialogClosed(confirmchange);
		
		if (confirmchange)
		{
			SharedPreferences.Editor prefsEditor = getSharedPreferences().edit();
			
			// Runs only on confirmation, so a cancelled slider change is not written.
			pref_dialog.SavePreference(prefsEditor);
			
			//Update Prefernces
			WallpaperPrefsActivity.SetPreferenceChanged(mContext, prefsEditor);
			
			notifyChanged();   
		}                   
	}
	
	private String GetValuesString(String key)
	{
    	// Read as an int, so the key must hold an integer; mDefault is returned when it is unset.
    	// For example, a stored 40 gives "40".
    	return String.valueOf(getSharedPreferences().getInt(key, mDefault));
	}
	
	@Override
	public CharSequence getSummary()
	{
		String s = "";
		
		if (summaryTextID != -1)
			s = mContext.getResources().getString(summaryTextID);
		
		String values = GetValuesString(getKey());
		
		// The touch value line is added only when interactType is set and IsUsingTouchValues
		// reports true for this key.
		if (mInteractType != -1)
			if (Tools.IsUsingTouchValues(mContext.getResources(), getSharedPreferences(), getKey(), mInteractType))
			{
				values += "\n" + mContext.getResources().getString(R.string.summary_on_touch_value) + " "
						+ GetValuesString(InteractionOptions.GetInteractionValuePrefString(mContext.getResources(), getKey()));
			}
		
		return Tools.AppendSummary(values, s);
	}
	
	//==============[[INTERACTION OPTIONS]]==============
	class InteractionOptions_Pref_Slider extends InteractionOptions
	{
		Dialog_Slider interaction_dialog;
		
		InteractionOptions_Pref_Slider()
		{
			// The last argument is false here, while both numeric inputs pass true; it is handed
			// straight to InteractionOptions.
			super((String) getTitle(), Pref_Slider.this, getSharedPreferences(), getKey(),
					mInteractType, false);
		}
		
		public void Add_InteractionOption(LinearLayout layout)
		{
			// Uses the main slider's mMin to mMax range and mDefault, but stores under the
			// interaction key derived from getKey().
			interaction_dialog = new Dialog_Slider(mContext, GetInteractionValuePrefString(mContext.getResources(), getKey()),
					mMin, mMax, mDefault);
			
			layout.addView(interaction_dialog.DrawDialog(getSharedPreferences()));
		}
		
		public void SaveValues(SharedPreferences.Editor prefsEditor)
		{
			// Relies on Add_InteractionOption having created interaction_dialog first.
			interaction_dialog.SavePreference(prefsEditor);
		}
	}
	//==============[[INTERACTION OPTIONS]]==============
}
