/*
 * Dialog preference that edits a color string through Dialog_ColorPicker and, when an interactType
 * attribute is given, a second on-touch color through InteractionOptions. The main picker is
 * created once in the constructor and placed into each dialog view. On a positive close it writes
 * into an editor that is passed to WallpaperPrefsActivity.SetPreferenceChanged. The summary shows
 * the stored color string and, when touch values are in use, the on-touch color below it.
 */
package org.zaldatia.kinetic_lib;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

public class Pref_ColorPicker extends DialogPreference {
	private static Context mContext;
	private Dialog_ColorPicker colorpicker;
    private int summaryTextID;
    private int mInteractType;
    /**
     * Fallback color string, replaced by the XML default when one is given; it is used for both
     * the main key and the on-touch key.
     */
    private String mDefault = "#00000000";
    private boolean allowAlpha;
    
	public Pref_ColorPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context.getApplicationContext();
		// Alpha editing is allowed unless the XML sets allowAlpha to false.
		allowAlpha = attrs.getAttributeBooleanValue(mContext.getResources().getString(R.string.projectns), "allowAlpha",true);
		mDefault = Tools.GetPreferenceDefaultValue(mContext,attrs,mDefault);

    	summaryTextID = attrs.getAttributeResourceValue(context.getApplicationContext().getResources().getString(R.string.androidns), "summary", -1);
    	mInteractType = Tools.GetPreferenceAttributeValue(mContext,attrs,mContext.getResources().getString(R.string.projectns),"interactType",-1);
    	// getKey() already works here because the Preference constructor reads the key from attrs.
    	colorpicker = new Dialog_ColorPicker(getKey(),allowAlpha,mDefault);
	}

	@Override
	protected void onAttachedToActivity() {
		Tools.setPreferenceIcon(this, R.drawable.ic_menu_preferences );

		// A dialog icon is only set when the XML gave none.
		if (getDialogIcon() == null)
			this.setDialogIcon(R.drawable.ic_menu_preferences);
		
        super.onAttachedToActivity();
	}
	
	@Override
	protected View onCreateDialogView() {
        ScrollView sv = new ScrollView(mContext);
        LinearLayout layout = new LinearLayout(mContext);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(6, 6, 6, 12);
        layout.setGravity(Gravity.CENTER);

        layout.addView( colorpicker.CreateDialog(mContext, getSharedPreferences()) );

		if( mInteractType != -1) {
	        Button button = InteractionOptions.InteractionOptionsButton(mContext, (String) getTitle());
			button.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					InteractionOptions_ColorPickerPreference interactionOptions = new InteractionOptions_ColorPickerPreference();
					// Passing true adds the modified-value label above the on-touch color picker.
					interactionOptions.DrawDialog( Pref_ColorPicker.this, true );
				}
			});
	        layout.addView(button);
	    }
        
        sv.addView(layout);
        return(sv);
	}
	
    @Override
    protected void onDialogClosed(boolean confirmchange) {
	     // Only a positive close saves; notifyChanged afterwards makes the list redraw with the
	     // new summary.
	     super.onDialogClosed(confirmchange);
	     if(confirmchange) {
	    	 SharedPreferences.Editor prefsEditor = getSharedPreferences().edit();

	    	 colorpicker.SavePreference(prefsEditor);
	    	 
	    	 WallpaperPrefsActivity.SetPreferenceChanged(mContext,prefsEditor);
	    	 
	    	 notifyChanged();
	     }
    }
    
    private String GetValuesString(String key) {
		return getSharedPreferences().getString(key,mDefault);
    }

    @Override 
    public CharSequence getSummary()
    {        
        String s = "";
        if( summaryTextID != -1 )
        	s = mContext.getResources().getString( summaryTextID );
        
    	String values = GetValuesString( getKey() );
        if( mInteractType != -1 )
        	if( Tools.IsUsingTouchValues(mContext.getResources(), getSharedPreferences(), getKey(), mInteractType) )
        		values += "\n" + mContext.getResources().getString(R.string.summary_on_touch_value) + " " + GetValuesString( InteractionOptions.GetInteractionValuePrefString(mContext.getResources(), getKey()) );

        return Tools.AppendSummary(values,s);
    }
    
    class InteractionOptions_ColorPickerPreference extends InteractionOptions {

    	Dialog_ColorPicker interaction_colorpicker;
    	
    	public InteractionOptions_ColorPickerPreference() {
    		super((String) getTitle(), Pref_ColorPicker.this, getSharedPreferences(),getKey(),mInteractType,false);
    	}
    	
    	public void Add_InteractionOption(LinearLayout layout) {
    		// The second picker is bound to the on-touch value key, so it edits a different stored
    		// color from the main picker while sharing allowAlpha and the default.
    		interaction_colorpicker = new Dialog_ColorPicker(GetInteractionValuePrefString(mContext.getResources(), getKey()),allowAlpha,mDefault);
    		layout.addView( interaction_colorpicker.CreateDialog(mContext, getSharedPreferences()) );
    	}
    	
    	public void SaveValues(SharedPreferences.Editor prefsEditor) {
    		// Writes into the editor the base OK handler already holds, so the interaction type
    		// and the on-touch color reach storage through the same SetPreferenceChanged call.
    		interaction_colorpicker.SavePreference(prefsEditor);
    	}
    }
}
