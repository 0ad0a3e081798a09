/*
 * Numeric preference whose value is edited in a dialog built around a Dialog_Input_Numeric tied to
 * the preference key. The constructor reads the XML attributes once and builds that dialog.
 * onCreateDialogView draws the dialog and shows the keyboard; onDialogClosed saves only on
 * confirmation and hides the keyboard either way. getSummary reads the stored value back for
 * display. When an interactType attribute is given, a button opens
 * InteractionOptions_Pref_Input_Numeric, which edits a second value stored under a key derived
 * from this one.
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

public class Pref_Input_Numeric extends DialogPreference
{
	/**
	 * Static, so every instance shares it, and each constructor replaces it with the application
	 * context.
	 */
	private static Context mContext;
	
	private float mDefault = 0;
	private boolean allownegative;
	private boolean allowdecimal;
	private int bodyTextID;
	private int summaryTextID;
	private int mInteractType;
	private Dialog_Input_Numeric pref_dialog;

	public Pref_Input_Numeric(Context context, AttributeSet attrs)
	{
	    super(context, attrs);
	    mContext = context.getApplicationContext();
	    
	    allownegative = attrs.getAttributeBooleanValue(mContext.getResources().getString(R.string.projectns), "allowNegative", false);
	    allowdecimal = attrs.getAttributeBooleanValue(mContext.getResources().getString(R.string.projectns), "allowDecimal", false);
	    
	    // The default is read through the float overload only when decimals are allowed; otherwise
	    // the int overload is called with 0 as fallback and its result is widened into the float
	    // field.
	    if (allowdecimal)
	    	mDefault = Tools.GetPreferenceDefaultValue(mContext, attrs, mDefault);
	    else
	    	mDefault = Tools.GetPreferenceDefaultValue(mContext, attrs, (int) mDefault);
	    
	    // -1 marks a missing attribute, and getSummary checks for that sentinel before loading the
	    // summary string.
	    bodyTextID = attrs.getAttributeResourceValue(
	    		context.getApplicationContext().getResources().getString(R.string.projectns), "bodyText", -1);
	    summaryTextID = attrs.getAttributeResourceValue(
	    		context.getApplicationContext().getResources().getString(R.string.androidns), "summary", -1);
	    
	    // -1 means no interaction options: no options button is added and the summary never shows
	    // a touch value.
	    mInteractType = Tools.GetPreferenceAttributeValue(mContext, attrs, mContext.getResources().getString(R.string.projectns), "interactType", -1);
	    
	    // Built once here, so the key, default and flags stay fixed for the life of the
	    // preference, and the same dialog object is reused each time the dialog opens.
	    pref_dialog = new Dialog_Input_Numeric(getKey(), mDefault, allowdecimal, allownegative, bodyTextID);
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

		layout.addView(pref_dialog.DrawDialog(mContext, getSharedPreferences()));
		
		if (mInteractType != -1)
		{
			Button button = InteractionOptions.InteractionOptionsButton(mContext, (String) getTitle());

			button.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View view)
				{
					InteractionOptions_Pref_Input_Numeric interactionOptions = new InteractionOptions_Pref_Input_Numeric();
					interactionOptions.DrawDialog(Pref_Input_Numeric.this, true);
				}
			});

			layout.addView(button);
		}
		
		sv.addView(layout);
		
		// The keyboard is opened for the input field as the view is built; onDialogClosed closes
		// it again.
		Tools.Dialog_ShowKeyboard(mContext, pref_dialog.input);
		
		return sv;
	}
		
	@Override
	protected void onDialogClosed(boolean confirmchange)
	{
		super.onDialogClosed(confirmchange);
		
		if (confirmchange)
		{
			SharedPreferences.Editor prefsEditor = getSharedPreferences().edit();
			
			// Only the confirmed path writes. The editor is handed to SetPreferenceChanged, and
			// notifyChanged then makes the list redraw the summary with the new value.
			pref_dialog.SavePreference(prefsEditor);
			
			//Update Prefernces
			WallpaperPrefsActivity.SetPreferenceChanged(mContext, prefsEditor);
			
			notifyChanged();   
		}                   
		
		// Runs on both confirm and cancel, so the keyboard opened in onCreateDialogView is closed
		// either way.
		Tools.Dialog_HideKeyboard(mContext, pref_dialog.input);
	}
	
	private String GetValuesString(String key)
	{
		// Falls back to mDefault when the key has no stored value, and reads the value as decimal
		// or whole according to allowdecimal before shortening it for display.
		return Tools.GetShortNumberString(Tools.GetPreferenceNumberValue(getSharedPreferences(), key, mDefault, allowdecimal));
	}
	
	@Override
	public CharSequence getSummary()
	{
		String s = "";
		
		if (summaryTextID != -1)
			s = mContext.getResources().getString(summaryTextID);
		
		// For example, with a stored 5, touch values in use and a touch value of 8, the result is
		// "5", a newline, the on-touch label and "8". That text is then combined with the summary
		// text by AppendSummary.
		String values = GetValuesString(getKey());
		
		if (mInteractType != -1)
			if (Tools.IsUsingTouchValues(mContext.getResources(), getSharedPreferences(), getKey(), mInteractType))
			{
				values += "\n" + mContext.getResources().getString(R.string.summary_on_touch_value) + " "
						+ GetValuesString(InteractionOptions.GetInteractionValuePrefString(mContext.getResources(), getKey()));
			}
		
		return Tools.AppendSummary(values, s);
	}
	
	//==============[[INTERACTION OPTIONS]]==============
	class InteractionOptions_Pref_Input_Numeric extends InteractionOptions
	{		
		Dialog_Input_Numeric interaction_dialog;

		public InteractionOptions_Pref_Input_Numeric()
		{
			super((String) getTitle(), Pref_Input_Numeric.this, getSharedPreferences(), getKey(),
					mInteractType, true);
		}
		
		public void Add_InteractionOption(LinearLayout layout)
		{
			// A fresh dialog is built each time the options are drawn. It is keyed by the
			// interaction key derived from this preference's key but shares the main default and
			// flags, so the touch value is stored apart from the main one.
			interaction_dialog = new Dialog_Input_Numeric(
					GetInteractionValuePrefString(mContext.getResources(), getKey()),
					mDefault, allowdecimal, allownegative, bodyTextID);
			
			layout.addView(interaction_dialog.DrawDialog(mContext, getSharedPreferences()));
			
			// The keyboard is shown only while the interaction option is enabled, so a disabled
			// field does not pop it up.
			if (GetEnabledStatus())
				Tools.Dialog_ShowKeyboard(mContext, interaction_dialog.input);
			else
				Tools.Dialog_HideKeyboard(mContext, interaction_dialog.input);
		}
		
		public void SaveValues(SharedPreferences.Editor prefsEditor)
		{
			// Relies on Add_InteractionOption having run first, since interaction_dialog is null
			// until then.
			interaction_dialog.SavePreference(prefsEditor);
		}
	}
	//==============[[INTERACTION OPTIONS]]==============
}
