/*
 * Edits one int preference. DrawDialog reads the stored value into mValue and builds the value
 * text, the seekbar and the minus and plus buttons. Every seekbar change, whether from dragging or
 * from the buttons, goes through the listener, which updates mValue and the text. SavePreference
 * stores whatever mValue holds, so it must follow DrawDialog.
 */
package org.zaldatia.kinetic_lib;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * An int slider over min..mMax with its value as text and one-step minus and plus buttons.
 */
public class Dialog_Slider
{
	private Context mContext;
	private String mKey;
	private int mMin;
	private int mDefault;
	public int mMax, mValue;

	public Dialog_Slider(Context context, String key, int min, int max, int mDefault)
	{
		mContext = context;
		mKey = key;
		mMin = min;
		mMax = max;
		this.mDefault = mDefault;
	}

	public View DrawDialog(SharedPreferences prefs)
	{
		// The preference must be stored as an int; getInt throws ClassCastException if the key
		// holds another type.
		mValue = prefs.getInt(mKey, mDefault);

		LinearLayout layout = new LinearLayout(mContext);
		layout.setOrientation(LinearLayout.VERTICAL);

		final TextView valuetext = Tools.Text(mContext, String.valueOf(mValue));
		valuetext.setGravity(Gravity.CENTER);
		layout.addView(valuetext);

		// SeekBar progress runs from 0, so it is offset by mMin.
		final SeekBar seekbar = new SeekBar(mContext);
		seekbar.setMax(mMax - mMin);
		// Example: min 5, max 20 and stored 12 give max 15 and progress 7. The listener is
		// attached only after this call, so this initial setProgress does not go through it.
		seekbar.setProgress(mValue - mMin);
		seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
		{
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
			{
				// Adding mMin undoes the offset, so progress 7 with min 5 gives 12.
				mValue = progress + mMin;
				valuetext.setText(String.valueOf(mValue));
			}

			public void onStartTrackingTouch(SeekBar seekBar)
			{
			}

			public void onStopTrackingTouch(SeekBar seekBar)
			{
			}
		});

		Button minus = Tools.SliderButton(mContext, -1);
		minus.setText("-");
		minus.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View view)
			{
				// SeekBar clamps progress to 0..max, so minus at the minimum or plus at the
				// maximum changes nothing; otherwise onProgressChanged updates mValue and the
				// text.
				seekbar.setProgress(seekbar.getProgress() - 1);
			}
		});

		Button plus = Tools.SliderButton(mContext, 1);
		plus.setText("+");
		plus.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View view)
			{
				seekbar.setProgress(seekbar.getProgress() + 1);
			}
		});

		LinearLayout row = new LinearLayout(mContext);
		row.setOrientation(LinearLayout.HORIZONTAL);
		row.setGravity(Gravity.CENTER_VERTICAL);
		row.addView(minus);
		row.addView(seekbar, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
		row.addView(plus);
		layout.addView(row);

		return layout;
	}

	public void SavePreference(SharedPreferences.Editor prefsEditor)
	{
		prefsEditor.putInt(mKey, mValue);
	}
}
