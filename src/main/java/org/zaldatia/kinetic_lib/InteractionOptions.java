/*
 * Builds and saves the on-touch interaction settings attached to a preference. The constructor
 * works out a key for the interaction type and loads either a mode string or an enabled flag from
 * it. DrawDialog then shows a dialog whose first control edits that value, followed by any view a
 * subclass adds through Add_InteractionOption. Pressing OK writes the mode or flag, lets the
 * subclass add its own values through SaveValues into the same editor, and passes the editor to
 * WallpaperPrefsActivity.SetPreferenceChanged. While the dialog is open, the other controls are
 * enabled or disabled to match the current mode or flag.
 */
package org.zaldatia.kinetic_lib;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.preference.Preference;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

public class InteractionOptions {
	private Preference mParent;
	/**
	 * Static, so all instances share it, and each constructor overwrites it with the application
	 * context of its own preference.
	 */
	private static Context mContext;
	private String interaction_type_prefstring;
	private SharedPreferences mPrefs;
	private int interaction_type;
	private boolean usesKeyboard;
	private String mTitle;
	
	/**
	 * Values for interaction_type: MODE stores a string chosen from a list and TOGGLE stores a
	 * boolean; any other value leaves the key null and loads neither field.
	 */
	public static final int INTERACTIONTYPE_MODE = 0;
	public static final int INTERACTIONTYPE_TOGGLE = 1;
	
	public InteractionOptions(String title, Preference parentView, SharedPreferences prefs, String prefKey, int interactionType, boolean usekeyboard) {
		mContext = parentView.getContext().getApplicationContext();
		mParent = parentView;
		mPrefs = prefs;
		interaction_type = interactionType;
		usesKeyboard = usekeyboard;
		mTitle = title;
		
		Resources res = mContext.getResources();
		
		interaction_type_prefstring = GetInteractionTypePrefString(res,prefKey,interaction_type);
		// Only the field for the matching type is loaded. A missing mode falls back to the
		// disabled string and a missing flag to false, and either one makes GetEnabledStatus
		// report false.
		if( interaction_type == INTERACTIONTYPE_MODE ) {
			interaction_mode = mPrefs.getString(interaction_type_prefstring, res.getString(R.string.interact_disabled));					
		}
		else
		if( interaction_type == INTERACTIONTYPE_TOGGLE) {
			interaction_enabled = mPrefs.getBoolean(interaction_type_prefstring, false);					
		}
	}
	
	/**
	 * Makes the button that preferences place under their own view to open this dialog; its text
	 * is the given title followed by the interaction options label.
	 */
	public static Button InteractionOptionsButton(Context context, String title) {
		Button button = new Button(context);
		button.getBackground().setAlpha(100);
		button.setCompoundDrawablesWithIntrinsicBounds( 0, 0, R.drawable.ic_menu_preferences, 0 );
		button.setText(title + " " + context.getResources().getString(R.string.title_interaction_options));
		button.setTextSize(14);
		return button;
	}
	
	public void DrawDialog(final Preference pref, boolean showModifiedValueText) {
		Resources res = mContext.getResources();
		AlertDialog dialog;
		// The dialog is built on the preference's own context, not the application context in
		// mContext, because an AlertDialog needs a context that can show windows.
		dialog = new AlertDialog.Builder(mParent.getContext()).create();
		dialog.setIcon(R.drawable.ic_menu_preferences);
		dialog.setTitle(mTitle + " " + res.getString(R.string.title_interaction_options));
    	
        ScrollView sv = new ScrollView(mContext);
        LinearLayout layout = new LinearLayout(mContext);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(6, 6, 6, 12);
        // Views are added in this order: the mode button or checkbox, then the optional label,
        // then the subclass's option view.
        Add_InteractionType(layout,res);
        if(showModifiedValueText) {
	        TextView text = Tools.Text(mContext, res.getString(R.string.title_on_touch_value));
	        layout.addView( text );
        }
        
        Add_InteractionOption(layout);

        sv.addView(layout);
        
        dialog.setView(sv);
        
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, mContext.getResources().getString(R.string.string_ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int buttonId) {
        		// interaction_mode and interaction_enabled are changed freely inside the dialog
        		// but only written here, so Cancel just drops those changes.
        		SharedPreferences.Editor prefsEditor = mPrefs.edit();
        		
				if( interaction_type == INTERACTIONTYPE_MODE ) {
					prefsEditor.putString(interaction_type_prefstring, interaction_mode);
				}
				else
				if( interaction_type == INTERACTIONTYPE_TOGGLE) {
					prefsEditor.putBoolean(interaction_type_prefstring, interaction_enabled);
				}
        		
				// SaveValues runs after the type key is put and before the editor is passed on, so
				// a subclass's values go out together with it.
				SaveValues(prefsEditor);
        		WallpaperPrefsActivity.SetPreferenceChanged(mContext, prefsEditor);

        		// Setting the summary to itself makes the preference redraw it, and overriding
        		// getSummary methods recompute it from the values just saved.
        		pref.setSummary(pref.getSummary());
            }
        });
        
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, mContext.getResources().getString(R.string.string_cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int buttonId) {
            }
        });
        
    	// Applied once, after every view exists, so the dialog opens matching the stored state.
    	// The controller is skipped so the user can still switch the options back on.
    	enableDisableView(layout, GetEnabledStatus(), interaction_type_controller);
        
        dialog.show();
	}
	
	private String interaction_mode;
	private boolean interaction_enabled;
	/**
	 * For the toggle type this returns the flag. For the mode type it returns false only when the
	 * mode equals the disabled string. For any other type it returns true.
	 */
	public boolean GetEnabledStatus() {
		boolean enabled = true;
		if( interaction_type == INTERACTIONTYPE_TOGGLE )
			enabled = interaction_enabled;
		else if( interaction_type == INTERACTIONTYPE_MODE )
			if( interaction_mode.equals(mContext.getResources().getString(R.string.interact_disabled)) )
				enabled = false;
		
		return enabled;
	}

	private Button interaction_mode_button;
	private View interaction_type_controller;
	
	/**
	 * Exactly one branch fills interaction_type_controller, which enableDisableView later leaves
	 * alone.
	 */
	private void Add_InteractionType(final LinearLayout layout, final Resources res ) {
		if( interaction_type == INTERACTIONTYPE_MODE ) {
			Add_InteractionType_Mode(layout,res);
		}
		else
		if( interaction_type == INTERACTIONTYPE_TOGGLE) {
			Add_InteractionType_Toggle(layout,res);
		}
	}
	
	private void Add_InteractionType_Mode(final LinearLayout layout, final Resources res ) {
		interaction_mode_button = new Button(mContext);
		interaction_type_controller = interaction_mode_button;
		interaction_mode_button.getBackground().setAlpha(100);
		interaction_mode_button.setCompoundDrawablesWithIntrinsicBounds( 0, 0, R.drawable.ic_menu_moreoverflow, 0 );
		SetInteractionButtonText(res);

		interaction_mode_button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				final AlertDialog.Builder list = new AlertDialog.Builder(mParent.getContext());
				list.setIcon(R.drawable.ic_menu_moreoverflow);
				list.setTitle(res.getString(R.string.title_on_touch_interaction_mode));
				
				list.setNegativeButton(res.getString(R.string.string_cancel), new DialogInterface.OnClickListener() {
		            public void onClick(DialogInterface dialog, int which) {
		                dialog.dismiss();
		            }
		        });
				
		        // The checked row is found by looking up the current mode in the values array,
		        // which runs parallel to the displayed interact_on_touch array. Picking row which
		        // stores val[which].
		        list.setSingleChoiceItems(R.array.interact_on_touch, Tools.GetStringArrayIndex(res.getStringArray(R.array.interact_on_touch_values), interaction_mode), new DialogInterface.OnClickListener() {
		            public void onClick(DialogInterface dialog, int which) {
		            	String[] val = res.getStringArray(R.array.interact_on_touch_values);
		            	interaction_mode = val[which];
		            	
		            	SetInteractionButtonText( res );
		            	// Re-evaluated at once, so picking the disabled entry greys out the
		            	// options without closing the dialog.
		            	enableDisableView(layout, GetEnabledStatus(), interaction_type_controller);
		                dialog.dismiss();
		            }
		        });
		        
		        list.show();
			}
		});

		layout.addView( interaction_mode_button );
	}
	private void SetInteractionButtonText( Resources res ) {
		interaction_mode_button.setText(res.getString(R.string.title_on_touch_interaction_mode) + ": " + GetInteractionModeTitle(res,interaction_mode));
	}
	
	private void Add_InteractionType_Toggle(final LinearLayout layout, final Resources res ) {
		final CheckBox cb = new CheckBox(mContext);
		interaction_type_controller = cb;
		
		cb.setText(res.getString(R.string.title_on_touch_interaction_enabled));
		cb.setChecked(interaction_enabled);

		cb.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener()
		{
		    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
		    {
		    	// The checkbox sets the enabled state straight from isChecked rather than through
		    	// GetEnabledStatus.
		    	interaction_enabled = isChecked;
	            enableDisableView(layout,interaction_enabled,cb);
		    }
		});
		
		layout.addView( cb );
	}

    /**
     * Empty hooks. Subclasses override Add_InteractionOption to add their value editor and
     * SaveValues to write its result into the OK editor.
     */
    public void Add_InteractionOption(LinearLayout layout) {
	}
    public void SaveValues(SharedPreferences.Editor prefsEditor) {
	}
    
    /**
     * Walks the view tree depth first and sets each view's enabled state except ignoreView's.
     * Children of a ViewGroup are still visited even when the group itself is ignoreView.
     */
    private void enableDisableView(View view, boolean enabled, View ignoreView) {
    	if( !view.equals(ignoreView) )
    		view.setEnabled(enabled);
		
    	if (view instanceof ViewGroup) {
    	    ViewGroup group = (ViewGroup)view;
    	    
    	    for (int idx = 0; idx < group.getChildCount(); idx++) {
    	    	enableDisableView(group.getChildAt(idx), enabled, ignoreView);
    	    }
    	    
    	    return;
    	}
    }

	/**
	 * The key is a type-specific resource prefix followed by baseKey; for example, base key "x"
	 * with the mode type becomes the mode prefix plus "x". An unknown type gives null.
	 */
	public static String GetInteractionTypePrefString(Resources res, String baseKey, int interactionType) {
		return (interactionType == INTERACTIONTYPE_MODE ? res.getString(R.string.on_touch_modify_mode_)+ baseKey :
				interactionType == INTERACTIONTYPE_TOGGLE ? res.getString(R.string.on_touch_modify_enabled_) + baseKey : null);
	}
	

	/**
	 * Key under which the on-touch value itself is stored; it is the same for both interaction
	 * types.
	 */
	public static String GetInteractionValuePrefString(Resources res, String baseKey) {
		return res.getString(R.string.on_touch_modify_value_)+ baseKey;
	}
	

	
	/**
	 * Maps a stored value to its display title through the parallel arrays. A value that is not
	 * found (index -1) shows the disabled title.
	 */
	private static String GetInteractionModeTitle(Resources res, String val) {
		int i = Tools.GetStringArrayIndex(res.getStringArray(R.array.interact_on_touch_values), val );
		return i != -1 ? res.getStringArray(R.array.interact_on_touch)[i]
				: res.getString(R.string.interact_disabled);
	}
}
