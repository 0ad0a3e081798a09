/*
 * Edits a colour preference stored as a string. CreateDialog parses the stored string, or the
 * default, into the ARGB int mColor and builds a swatch with sliders. Each slider rewrites its own
 * 8 bits of mColor and repaints the swatch, and SavePreference writes mColor back as hex.
 * CreateDialog must run before SavePreference, or mColor is still 0 and "#00000000" is saved.
 */
package org.zaldatia.kinetic_lib;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

/**
 * A swatch of the colour and one 0..255 slider per channel. Alpha has a slider only when
 * allowAlpha; otherwise the stored alpha is kept.
 */
public class Dialog_ColorPicker
{
	private String mKey;
	private boolean allowAlpha;
	private String mDefault;
	private int mColor;
	private View swatch;

	public Dialog_ColorPicker(String key, boolean allowAlpha, String mDefault)
	{
		mKey = key;
		this.allowAlpha = allowAlpha;
		this.mDefault = mDefault;
	}

	public View CreateDialog(Context context, SharedPreferences prefs)
	{
		// Color.parseColor throws IllegalArgumentException on a string it cannot parse, so a bad
		// stored value or default fails here.
		mColor = Color.parseColor(prefs.getString(mKey, mDefault));

		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);

		swatch = new View(context);
		swatch.setBackgroundColor(mColor);
		layout.addView(swatch, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 80));

		// The shifts put A, R, G and B at bits 24, 16, 8 and 0; without the alpha slider, the
		// alpha bits of mColor are never changed.
		if (allowAlpha)
			layout.addView(ChannelSlider(context, "A", 24));
		layout.addView(ChannelSlider(context, "R", 16));
		layout.addView(ChannelSlider(context, "G", 8));
		layout.addView(ChannelSlider(context, "B", 0));

		return layout;
	}

	// Slider for the channel held in the 8 bits at shift of the ARGB int.
	private View ChannelSlider(Context context, String label, final int shift)
	{
		LinearLayout row = new LinearLayout(context);
		row.setOrientation(LinearLayout.HORIZONTAL);
		row.addView(Tools.Text(context, label));

		SeekBar seekbar = new SeekBar(context);
		seekbar.setMax(255);
		// Example: for 0x80FF4020 and shift 8, (mColor >> 8) & 0xFF gives 0x40, which is 64.
		seekbar.setProgress((mColor >> shift) & 0xFF);
		seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
		{
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
			{
				// Progress stays within 0..255 because of setMax, so it never spills into a
				// neighbouring channel. Example: 0xFF102030 with shift 16 and progress 0xAB gives
				// 0xFFAB2030.
				mColor = (mColor & ~(0xFF << shift)) | (progress << shift);
				swatch.setBackgroundColor(mColor);
			}

			public void onStartTrackingTouch(SeekBar seekBar)
			{
			}

			public void onStopTrackingTouch(SeekBar seekBar)
			{
			}
		});
		row.addView(seekbar, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));

		return row;
	}

	public void SavePreference(SharedPreferences.Editor prefsEditor)
	{
		// %08X always writes eight digits including alpha, so 0xFFAB2030 becomes "#FFAB2030",
		// which parseColor reads back.
		prefsEditor.putString(mKey, String.format("#%08X", mColor));
	}
}
