/*
 * Collisions checkbox that checks the block count before collisions are turned on. Turning it off,
 * or turning it on with few enough blocks, toggles as usual. Otherwise a yes/no dialog offers to
 * cut the block count to the maximum before enabling.
 */
package org.zaldatia.kinetic_lib;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class Pref_CheckBox_Collisions extends Pref_CheckBox {
	/**
	 * A static field separate from the parent's; it holds the context passed in, not its
	 * application context.
	 */
	private static Context mContext;
	
	public Pref_CheckBox_Collisions(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}
	
    @Override
    public void onClick(View v) {
    	// isChecked() still returns the old state here, so unchecked means the user is turning
    	// collisions on.
    	if(!isChecked())
    		ConfirmChange();
    	else
    		super.onClick(v);
    }

	private void ConfirmChange() {
		final int max_collidable_blocks = mContext.getResources().getInteger(R.integer.max_collidable_blocks);
		int block_amount = getSharedPreferences().getInt(mContext.getResources().getString(R.string.block_amount),mContext.getResources().getInteger(R.integer.default_block_amount));
		// Within the limit, the box toggles at once through Pref_CheckBox.onClick, which ignores
		// its argument.
		if( block_amount <= max_collidable_blocks )
			super.onClick(null);
		else {
			
	       	Resources res = mContext.getResources();
	    	AlertDialog dialog;
	        dialog = new AlertDialog.Builder(getContext()).create();
	        dialog.setIcon(R.drawable.ic_dialog_alert);
	        dialog.setTitle(R.string.enable_collisions);

	        TextView text = Tools.Text( mContext, res.getString(R.string.reduce_blocks, max_collidable_blocks ));
	        dialog.setView( text );
	    	    
	        dialog.setButton(DialogInterface.BUTTON_POSITIVE, res.getString(R.string.string_yes), new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int buttonId) {
	        		SharedPreferences.Editor prefsEditor = getSharedPreferences().edit();
	        		// Worked case: with a maximum of 50 and 80 stored blocks, Yes stores 50 and
	        		// then enables collisions, while No leaves both unchanged.
	        		prefsEditor.putInt(mContext.getResources().getString(R.string.block_amount), max_collidable_blocks);
	                WallpaperPrefsActivity.SetPreferenceChanged(mContext,prefsEditor);
	                
	        		//Update summary
	                Preference p = getPreferenceManager().findPreference(mContext.getResources().getString(R.string.block_amount));
	                // The block amount preference only recomputes its summary when the summary is
	                // set, so it is set to itself to show the new count.
	                p.setSummary(p.getSummary());
	                
	                Pref_CheckBox_Collisions.super.onClick(null);
	            }
	        });
	        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, res.getString(R.string.string_no), new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int buttonId) {}
	        });
	        dialog.show();
		}
	}
}
