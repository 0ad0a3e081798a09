/*
 * Numeric preference holding a min and max pair, edited in a Dialog_Input_Numeric_Ranged built
 * once in the constructor from XML attributes. The dialog owns the two storage keys, key_min and
 * key_max; getSummary reads both back and formats them as a range. Saving happens only when the
 * dialog is confirmed, after which SetPreferenceChanged is given the editor and the summary is
 * refreshed. When interactType is set, a button opens
 * InteractionOptions_InputPreference_Numeric_Ranged, which edits a second range under interaction
 * keys.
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

public class Pref_Input_Numeric_Ranged extends DialogPreference
{
	private static Context mContext;
	
	/**
	 * Fallback range of 0 to 100, used when the XML gives no defaultValueStr_min or
	 * defaultValueStr_max.
	 */
	private float mDefault_min = 0;
	private float mDefault_max = 100;
	
	private boolean allownegative;
	private boolean allowdecimal;
	
	private int bodyTextID;
	private int summaryTextID;
	private int mInteractType;
	private Dialog_Input_Numeric_Ranged pref_dialog;

	public Pref_Input_Numeric_Ranged(Context context, AttributeSet attrs)
	{
	    super(context, attrs);
	    mContext = context.getApplicationContext();
	    
	    allownegative = attrs.getAttributeBooleanValue(mContext.getResources().getString(R.string.projectns), "allowNegative", false);
	    allowdecimal = attrs.getAttributeBooleanValue(mContext.getResources().getString(R.string.projectns), "allowDecimal", false);
	    
	    // With allowDecimal false, the int overload is called with the truncated fallbacks and its
	    // results are widened back into the float fields.
	    if (allowdecimal)
		{
	    	mDefault_min = Tools.GetPreferenceAttributeValue(mContext, attrs, mContext.getResources().getString(R.string.projectns), "defaultValueStr_min", mDefault_min);
	    	mDefault_max = Tools.GetPreferenceAttributeValue(mContext, attrs, mContext.getResources().getString(R.string.projectns), "defaultValueStr_max", mDefault_max);
		}
		else
		{
			mDefault_min = Tools.GetPreferenceAttributeValue(mContext, attrs, mContext.getResources().getString(R.string.projectns), "defaultValueStr_min", (int) mDefault_min);
			mDefault_max = Tools.GetPreferenceAttributeValue(mContext, attrs, mContext.getResources().getString(R.string.projectns), "defaultValueStr_max", (int) mDefault_max);
		}
	    
	    bodyTextID = attrs.getAttributeResourceValue(
	    		context.getApplicationContext().getResources().getString(R.string.projectns), "bodyText", -1);
	    summaryTextID = attrs.getAttributeResourceValue(
	    		context.getApplicationContext().getResources().getString(R.string.androidns), "summary", -1);
	    
	    // -1 means no interaction options, so neither the options button nor the touch range in
	    // the summary appears.
	    mInteractType = Tools.GetPreferenceAttributeValue(mContext, attrs, mContext.getResources().getString(R.string.projectns), "interactType", -1);
	    
	    // The dialog is built once and reused on each opening; getSummary reads its key_min and
	    // key_max rather than getKey().
	    pref_dialog = new Dialog_Input_Numeric_Ranged(getKey(), mDefault_min, mDefault_max, allowdecimal, allownegative,  bodyTextID);
	}
	
	@Override
	protected void onAttachedToActivity()
	{
		Tools.setPreferenceIcon(this, R.drawable.ic_menu_edit);
		
		if (this.getDialogIcon() == null)
			this.setDialogIcon(R.drawable.ic_menu_edit);
		
		super.onAttachedToActivity();
	}
	
	@Override
	protected View onCreateDialogView()
	{
		ScrollView sv = new ScrollView(mContext);
		LinearLayout layout = new LinearLayout(mContext);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setPadding(6, 6, 6, 12);

		// The dialog is drawn from the currently stored pair each time the view is created.
		layout.addView(pref_dialog.DrawDialog(mContext, getSharedPreferences()));

		if (mInteractType != -1)
		{
			Button button = InteractionOptions.InteractionOptionsButton(mContext, (String) getTitle());

			button.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View view)
				{
					InteractionOptions_InputPreference_Numeric_Ranged interactionOptions = new InteractionOptions_InputPreference_Numeric_Ranged();
					interactionOptions.DrawDialog(Pref_Input_Numeric_Ranged.this, true);
				}
			});

			layout.addView(button);
		}

		sv.addView(layout);

		// Unlike the single-value preference, no keyboard is shown here, yet onDialogClosed still
		// hides it through input1.
		return sv;
	}
	
	@Override
	protected void onDialogClosed(boolean confirmchange)
	{
		super.onDialogClosed(confirmchange);
		
		if (confirmchange)
		{
			SharedPreferences.Editor prefsEditor = getSharedPreferences().edit();
			
			// Runs only on confirmation; a cancelled dialog leaves both stored bounds untouched.
			pref_dialog.SavePreference(prefsEditor);
			
			//Update Prefernces
			WallpaperPrefsActivity.SetPreferenceChanged(mContext, prefsEditor);
			
			notifyChanged();   
		}                   
		
		// Runs on both confirm and cancel.
		Tools.Dialog_HideKeyboard(mContext, pref_dialog.input1);
	}

	private String GetValuesString(String key_min, String key_max)
	{
		// Each bound falls back to its own default. Both are shortened and placed into the
		// string_range format, so an unset pair shows the 0 and 100 fallbacks unless the XML set
		// others.
		float minvalue = Tools.GetPreferenceNumberValue(getSharedPreferences(), key_min, mDefault_min, allowdecimal);
		float maxvalue = Tools.GetPreferenceNumberValue(getSharedPreferences(), key_max, mDefault_max, allowdecimal);
		return mContext.getResources().getString(R.string.string_range, Tools.GetShortNumberString(minvalue), Tools.GetShortNumberString(maxvalue));
	}
	
	@Override
	public CharSequence getSummary()
	{
		String s = "";
		
		if (summaryTextID != -1)
			s = mContext.getResources().getString(summaryTextID);
		
		String values = GetValuesString(pref_dialog.key_min, pref_dialog.key_max);
		
		if (mInteractType != -1)
			if (Tools.IsUsingTouchValues(mContext.getResources(), getSharedPreferences(), getKey(), mInteractType))
			{
				// The touch range derives an interaction key from each of key_min and key_max
				// separately and formats them the same way as the main range.
				values += "\n" + mContext.getResources().getString(R.string.summary_on_touch_value) + " "
						+ GetValuesString(InteractionOptions.GetInteractionValuePrefString(mContext.getResources(), pref_dialog.key_min), InteractionOptions.GetInteractionValuePrefString(mContext.getResources(), pref_dialog.key_max));
			}
		
		return Tools.AppendSummary(values, s);
	}
	
	//==============[[INTERACTION OPTIONS]]==============
	class InteractionOptions_InputPreference_Numeric_Ranged extends InteractionOptions
	{
		Dialog_Input_Numeric_Ranged interaction_dialog;

		public InteractionOptions_InputPreference_Numeric_Ranged()
		{
			super((String) getTitle(), Pref_Input_Numeric_Ranged.this, getSharedPreferences(), getKey(),
					mInteractType, true);
		}
		
		public void Add_InteractionOption(LinearLayout layout)
		{
			// A new instance is built each time the options are drawn, keyed by the interaction
			// key derived from getKey(), with the same defaults and flags as the main range.
			interaction_dialog = new Dialog_Input_Numeric_Ranged(
					GetInteractionValuePrefString(mContext.getResources(), getKey()),
					mDefault_min, mDefault_max, allowdecimal, allownegative, bodyTextID);
			
			layout.addView(interaction_dialog.DrawDialog(mContext, getSharedPreferences()));
			
			// The keyboard opens only when the option is enabled.
			if (GetEnabledStatus())
				Tools.Dialog_ShowKeyboard(mContext, interaction_dialog.input1);
			else
				Tools.Dialog_HideKeyboard(mContext, interaction_dialog.input1);
		}
		
		public void SaveValues(SharedPreferences.Editor prefsEditor)
		{
			// Relies on Add_InteractionOption having created interaction_dialog first.
			interaction_dialog.SavePreference(prefsEditor);
		}
	}
	//==============[[INTERACTION OPTIONS]]==============
}
