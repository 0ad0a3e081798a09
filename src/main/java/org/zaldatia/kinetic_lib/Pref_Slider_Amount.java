/*
 * Slider whose upper limit depends on whether block collisions are enabled. The limit is reset
 * just before the dialog is drawn, and the dialog shows how many blocks of the maximum block size
 * fit on the screen. Saving, the summary and the interaction options come from Pref_Slider. The
 * only change to the options button is that it uses this class as the owner.
 */
package org.zaldatia.kinetic_lib;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

public class Pref_Slider_Amount extends Pref_Slider
{
	/**
	 * Separate from Pref_Slider's static field of the same name; the static getMaxBlocksForScreen
	 * reads this one.
	 */
	private static Context mContext;
	private int default_mMax;

	public Pref_Slider_Amount(Context context, AttributeSet attrs)
	{
	    super(context, attrs);
	    mContext = context.getApplicationContext();
	    // Remembers the XML maxValue so the limit can be restored once block collisions are turned
	    // off.
	    default_mMax = mMax;
	}
	
	@Override
	protected View onCreateDialogView()
	{
		SharedPreferences prefs = this.getSharedPreferences();
		Resources res = mContext.getResources();
        boolean block_collisions_enabled = prefs.getBoolean(res.getString(R.string.block_collisions_enabled), res.getBoolean(R.bool.default_block_collisions_enabled));
        
        // Both the field and the dialog's own mMax are set before DrawDialog, so the slider is
        // drawn with the current limit.
        if (block_collisions_enabled)
        	mMax = pref_dialog.mMax = res.getInteger(R.integer.max_collidable_blocks);
		else
			mMax = pref_dialog.mMax = default_mMax;
        
		ScrollView sv = new ScrollView(mContext);
		LinearLayout layout = new LinearLayout(mContext);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setPadding(6, 6, 6, 12);
		
		layout.addView(pref_dialog.DrawDialog(getSharedPreferences()));
		
		/** Max Blocks Text */
		TextView text = Tools.Text(mContext, res.getString(R.string.string_max_blocks_for_screen,
				getMaxBlocksForScreen(pref_dialog.mValue)));
		text.setTextSize(14);
		layout.addView(text);
		
		if (mInteractType != -1)
		{
			Button button = InteractionOptions.InteractionOptionsButton(mContext, (String) getTitle());
			
			button.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View view)
				{
					new InteractionOptions_Pref_Slider().DrawDialog(Pref_Slider_Amount.this, true);
				}
			});
			
			layout.addView(button);
		}
		
		sv.addView(layout);
		
		return sv;
	}
	
	private static int getMaxBlocksForScreen(int amount)
	{
		Resources res = mContext.getResources();
		Display display = ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		
		DisplayMetrics window = new DisplayMetrics();
		display.getMetrics(window);
		
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
		
	    int blocksize_max = prefs.getInt(res.getString(R.string.block_size_max), res.getInteger(R.integer.default_block_size_max));
	    
	    double screenwidth = window.widthPixels;
		double screenheight = window.heightPixels;

		double screenthickness;
		if (screenheight > screenwidth)
			screenthickness = screenwidth;
		else
			screenthickness = screenheight;
		
		// block_size_max is treated as a percentage of the shorter screen side, rounded and never
		// below one pixel.
		blocksize_max = (int) Math.round(Math.max(1, (blocksize_max * 0.01) * screenthickness));
		
	    // The extra 0.001 makes an exact fit count one cell fewer. On a 1080x1920 screen with
	    // block_size_max 10, the block is 108 px, cols = floor(1080/108.001) = 9 and rows =
	    // floor(1920/108.001) = 17, so the result is 153.
	    double gridwidth = blocksize_max + 0.001;
		double gridheight = blocksize_max + 0.001;
		
	    int cols = (int) Math.max(1, Math.floor(screenwidth / gridwidth));
		int rows = (int) Math.max(1, Math.floor(screenheight / gridheight));

		return cols * rows;
	}
}
