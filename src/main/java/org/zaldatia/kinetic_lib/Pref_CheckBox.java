/*
 * Checkbox preference that can carry an on-touch interaction setting. When an interactType
 * attribute is present, onCreateView adds a button under the normal row that opens
 * InteractionOptions_Pref_CheckBox, and getSummary adds the on-touch state to the static summary.
 * Taps on the row go through onClick, which toggles the value and reports the change to
 * WallpaperPrefsActivity.
 */
package org.zaldatia.kinetic_lib;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.preference.CheckBoxPreference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;

public class Pref_CheckBox extends CheckBoxPreference implements View.OnClickListener {
	private static Context mContext;
	private boolean mDefault;
	private int mInteractType;
    private int summaryTextID;
	
	public Pref_CheckBox(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		mContext = context.getApplicationContext();
		
		mDefault = Tools.GetPreferenceDefaultValue(mContext,attrs,false);
    	// -1 means there is no interactType attribute, and then both the options button and the
    	// on-touch summary line are left out.
    	mInteractType = Tools.GetPreferenceAttributeValue(mContext,attrs,mContext.getResources().getString(R.string.projectns),"interactType",-1);

    	// Kept as a resource id so getSummary can read the static text again each time; it is -1
    	// when no android:summary is set.
    	summaryTextID = attrs.getAttributeResourceValue(context.getApplicationContext().getResources().getString(R.string.androidns), "summary", -1);
	}
	
	@Override
	protected void onAttachedToActivity() {
		Tools.setPreferenceIcon(this, R.drawable.ic_menu_mark );
        super.onAttachedToActivity();
	}

    @Override
     protected View onCreateView(ViewGroup parent)
     {
		SharedPreferences prefs = getSharedPreferences();
		// Reloads the checked state from storage each time the view is built, so the box matches
		// the saved value.
		setChecked(prefs.getBoolean(getKey(), mDefault));
		
        LinearLayout layout = new LinearLayout(mContext);
        layout.setPadding(0,0,0,0);
        // A weight of 1 stretches the cell across the row.
        TableRow.LayoutParams maxwidthparms = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT,TableRow.LayoutParams.MATCH_PARENT,1.0f);
        TableLayout table = new TableLayout(mContext);
        table.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT));
        TableRow row = new TableRow(mContext);
        row.addView( super.onCreateView(parent), maxwidthparms );
        // The stock view is wrapped in a table, so the row takes the clicks and sends them to
        // onClick(View) below.
        row.setOnClickListener(this);
        table.addView(row);
		if( mInteractType != -1) {
	        TableRow row2 = new TableRow(mContext);
	        Button button = InteractionOptions.InteractionOptionsButton(mContext, (String) getTitle());
	        button.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					InteractionOptions_Pref_CheckBox interactionOptions = new InteractionOptions_Pref_CheckBox();
					interactionOptions.DrawDialog( Pref_CheckBox.this, false );
				}
			});
	        row2.addView(button, maxwidthparms);
	        table.addView(row2);
	    }
        layout.addView(table);
        return(layout);
     }
    
    @Override
    public void onClick(View v) {
	     // The Preference onClick with no arguments flips and saves the checked state. The View
	     // argument is never used, which lets subclasses pass null.
	     super.onClick();

	     WallpaperPrefsActivity.SetPreferenceChanged(getContext().getApplicationContext(),getSharedPreferences().edit());
    }
    
    @Override 
    public CharSequence getSummary()
    {
        String s = "";
        if( summaryTextID != -1 )
        	s = mContext.getResources().getString( summaryTextID );
    	String value = null;
    	if( mInteractType != -1 )
    		if( Tools.IsUsingTouchValues(mContext.getResources(), getSharedPreferences(), getKey(), mInteractType) ) {
    	   		boolean checked = getSharedPreferences().getBoolean(getKey(), mDefault);
    	    	Resources res = mContext.getResources();
    	    	String touchstate;
    	    	// The on-touch state is shown as the opposite of the stored value: a checked box
    	    	// reports off and an unchecked one reports on.
    	    	if(checked)
    	    		touchstate = res.getString(R.string.string_off);
    	    	else
    	    		touchstate = res.getString(R.string.string_on);
    	    	value = mContext.getResources().getString(R.string.summary_on_touch_value) + " " + touchstate;
    	    }
    	
    	return Tools.AppendSummary(value,s);
    }
    
    /**
     * Interaction options for this checkbox. It only adds a Dialog_CheckBox for the same key and
     * keeps the empty SaveValues, so the base OK handler puts nothing into its editor beyond the
     * interaction type key.
     */
    class InteractionOptions_Pref_CheckBox extends InteractionOptions {

    	Dialog_CheckBox interaction_dialog;
    	
    	public InteractionOptions_Pref_CheckBox() {
    		super((String) getTitle(), Pref_CheckBox.this, getSharedPreferences(),getKey(),mInteractType,false);
    	}

    	public void Add_InteractionOption(LinearLayout layout) {
    		interaction_dialog = new Dialog_CheckBox();
    		layout.addView( interaction_dialog.DrawDialog(mContext,getSharedPreferences(),getKey()) );
    	}
    }
}
