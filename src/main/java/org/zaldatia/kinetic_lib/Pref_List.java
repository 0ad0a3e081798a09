/*
 * List preference that reloads its value from shared preferences whenever its row view is built.
 * It disables its dependents when the chosen value matches a configured string resource. The
 * summary is the label of the selected entry, and a confirmed choice is reported through
 * SetPreferenceChanged.
 */
package org.zaldatia.kinetic_lib;

import android.content.Context;
import android.preference.ListPreference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class Pref_List extends ListPreference
{
	private static Context mContext;
	
	private String mDefault;
	private int disableDependantsOnValueID;

	public Pref_List(Context context, AttributeSet attrs)
	{
	    super(context, attrs);
	    mContext = context.getApplicationContext();

		mDefault = Tools.GetPreferenceDefaultValue(mContext, attrs, mDefault);
		
		disableDependantsOnValueID = attrs.getAttributeResourceValue(
	    		mContext.getResources().getString(R.string.projectns), "disableDependantsOnValue", -1);
	}
	
	@Override
	protected void onAttachedToActivity()
	{
		Tools.setPreferenceIcon(this, R.drawable.ic_menu_moreoverflow);
		
		if (this.getDialogIcon() == null)
			this.setDialogIcon(R.drawable.ic_menu_moreoverflow);
		
		super.onAttachedToActivity();
	}
	
	@Override
	protected View onCreateView(ViewGroup parent)
	{
		// Re-reads the stored string each time the row is built, with mDefault used when the key
		// is unset.
		setValue(getSharedPreferences().getString(getKey(), mDefault));
		
		return super.onCreateView(parent);
	}
	
	@Override
	protected void onDialogClosed(boolean confirmchange)
	{
		super.onDialogClosed(confirmchange);
		
		if (confirmchange)
		{
			WallpaperPrefsActivity.SetPreferenceChanged(getContext().getApplicationContext(), getSharedPreferences().edit());
			
			notifyChanged();   
		}
	}
	
	public void setValue(String value)
	{
		super.setValue(value);
		
		// Every setValue, including the one in onCreateView, pushes the current enable state to
		// dependents.
		notifyDependencyChange(shouldDisableDependents());
	}

	public boolean shouldDisableDependents()
	{
		boolean disable = false;
		boolean shouldDisableDependents = super.shouldDisableDependents();

		if ((getValue() != null) && (disableDependantsOnValueID != -1))
			disable = getValue().equalsIgnoreCase(mContext.getResources().getString(disableDependantsOnValueID));
		
		return shouldDisableDependents || disable;
	}
	
	@Override
	public CharSequence getSummary()
	{
		return getEntry();
	}
}
