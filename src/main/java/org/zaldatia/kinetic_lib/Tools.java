/*
 * Static helpers for an Android app's settings screens. They read the installed version, build
 * small views for number entry, resolve preference defaults from XML attribute resources, and turn
 * typed text into rounded numbers stored in SharedPreferences. The attribute getters share one
 * lookup that yields -1 when no resource is referenced, so each getter then returns the value
 * passed in. Number entry runs from EditNumber, which shows GetShortNumberString's text, to
 * SaveInputValueToPrefs, which parses with StringToFloat and stores a float or an int by
 * allowdecimal. GetPreferenceNumberValue must be given the same allowdecimal flag to read that
 * value back, because SharedPreferences throws when the stored type differs.
 */
package org.zaldatia.kinetic_lib;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class Tools {
	
	/**
	 * Returns -1 when the package lookup fails. Only NameNotFoundException is caught, so a
	 * versionName that is not a plain decimal number makes parseFloat throw out of this method.
	 */
	public static float GetVersionNumber(Context context){
		float version = -1;
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = Float.parseFloat(pInfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
	        e.printStackTrace();
        }
        return version;
	}

	public static String GetAppNameWithVersion(Context context){
		// The version is concatenated as a float, so versionName "2" gives "name v2.0" and "1.5"
		// gives "name v1.5".
		return context.getResources().getString(R.string.app_name) + " v"+Tools.GetVersionNumber(context);
	}

	/**
	 * Each ARGB channel is placed between the two colors' channel values. A shared ratio keeps the
	 * result on the straight line between the colors, while rainbow draws a new ratio per channel.
	 * The cast truncates toward zero, so with red 0 and 200 the result is 0 to 199, and the second
	 * color's value is reached only when both are equal.
	 */
	public static int GetRandomColorFromRange(int colorA, int colorB, boolean rainbow){
		double ratio = Math.random();
		int newcolor_a = 0;
		int newcolor_r = 0;
		int newcolor_g = 0;
		int newcolor_b = 0;
		int colorrangeA = 0;
		int colorrangeB = 0;

		colorrangeA = Color.alpha(colorA);
		colorrangeB = Color.alpha(colorB);
		// Alpha always uses the first ratio, even in rainbow mode.
		newcolor_a = colorrangeA + (int)((colorrangeB - colorrangeA)*ratio);
		
		if (rainbow) ratio = Math.random();
		colorrangeA = Color.red(colorA);
		colorrangeB = Color.red(colorB);
		newcolor_r = colorrangeA + (int)((colorrangeB - colorrangeA)*ratio);

		if (rainbow) ratio = Math.random();
		colorrangeA = Color.green(colorA);
		colorrangeB = Color.green(colorB);
		newcolor_g = colorrangeA + (int)((colorrangeB - colorrangeA)*ratio);
		
		if (rainbow) ratio = Math.random();
		colorrangeA = Color.blue(colorA);
		colorrangeB = Color.blue(colorB);
		newcolor_b = colorrangeA + (int)((colorrangeB - colorrangeA)*ratio);
		
		return Color.argb(newcolor_a, newcolor_r, newcolor_g, newcolor_b);
	}
	
	// Resource ID given in the android:defaultValue attribute, or -1 if none
	private static int GetAttributeResourceID(Context context, AttributeSet attrs) {
	    return attrs.getAttributeResourceValue(context.getResources().getString(R.string.androidns), "defaultValue", -1);
	}
	
	/**
	 * Works like the overload above for any namespace and attribute, with -1 meaning no resource
	 * reference.
	 */
	private static int GetAttributeResourceID(AttributeSet attrs, String namespace, String attribute) {
		return attrs.getAttributeResourceValue(namespace, attribute, -1);
	}
	
	public static String GetPreferenceDefaultValue(Context context, AttributeSet attrs, String value){
		String result = value;
		int id = GetAttributeResourceID(context, attrs);
		// Only resource references count. A literal value such as defaultValue="5" has no resource
		// id, so the passed default is returned.
		if (id != -1) result = context.getResources().getString(id);
	    return result;
	}

	public static int GetPreferenceDefaultValue(Context context, AttributeSet attrs, int value){
		int result = value;
		int id = GetAttributeResourceID(context, attrs);
	    if (id != -1) result = context.getResources().getInteger(id);
	    return result;
	}
	
	public static int GetPreferenceAttributeValue(Context context, AttributeSet attrs, String namespace, String attribute, int value){
		int result = value;
		int id = GetAttributeResourceID(attrs, namespace, attribute);
	    if (id != -1) result = context.getResources().getInteger(id);
	    return result;
	}
	
	public static boolean GetPreferenceDefaultValue(Context context, AttributeSet attrs, boolean value){
		boolean result = value;
		int id = GetAttributeResourceID(context, attrs);
	    if (id != -1) result = context.getResources().getBoolean(id);
	    return result;
	}
	
	public static float GetPreferenceDefaultValue(Context context, AttributeSet attrs, float value){
		float result = value;
		int id = GetAttributeResourceID(context, attrs);
	    // The float is read from a string resource and parsed, so non-numeric text throws
	    // NumberFormatException.
	    if (id != -1) result = Float.parseFloat(context.getResources().getString(id));
	    return result;
	}
	
	public static float GetPreferenceAttributeValue(Context context, AttributeSet attrs, String namespace, String attribute, float value){
		float result = value;
		int id = GetAttributeResourceID(attrs, namespace, attribute);
	    if (id != -1) result = Float.parseFloat(context.getResources().getString(id));
	    return result;
	}
	
	public static float GetPreferenceNumberValue(SharedPreferences prefs, String key, float mDefault, boolean allowdecimal){
		if (allowdecimal){
			return prefs.getFloat(key, mDefault);
		} else {
			// Reads an int and widens it to float. The default is truncated, so 2.7 becomes 2.
			return prefs.getInt(key, (int)mDefault);
		}
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public static void setPreferenceIcon_HONEYCOMB(Preference pref, int icon){
		// Sets the icon only when none is present, so an icon already set in XML is kept.
		if (pref.getIcon() == null) pref.setIcon(icon);
	}
	
	public static void setPreferenceIcon(Preference pref, int icon){
		// Does nothing below API 11, where Preference has no icon methods.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) setPreferenceIcon_HONEYCOMB(pref, icon); 
	}

	public static void ResetPreferenceSummary(Context context, PreferenceManager prefManager, int prefID) {
		// The key comes from the string resource prefID, and the cast fails if that preference is
		// not a ListPreference. Setting the summary to its own current text makes the preference
		// show it again.
		ListPreference lp = (ListPreference) prefManager.findPreference(context.getResources().getString(prefID));
		lp.setSummary(lp.getSummary());
	}
	
	public static String AppendSummary(String value, String summary){
		// For ("A","B") the result is "A\n\nB", (null,"B") gives "B", ("A",null) gives "A", and
		// (null,null) gives "".
		if (summary != null && !summary.equals("") && value != null && !value.equals("")){
			value = value + "\n\n" + summary; 
		} else if (summary != null && !summary.equals("")){
			value = summary;
		} else {
			if (value == null || value.equals("")) value = "";
		}
		return value;
	}

	/**
	 * A mode type reads a list setting that defaults to disabled, a toggle type reads a boolean.
	 * Any other type always gives false.
	 */
	public static boolean IsUsingTouchValues(Resources res, SharedPreferences prefs, String key, int interactType){
		int interaction_mode = TouchEvents.INTERACT_DISABLED;
		if (interactType == InteractionOptions.INTERACTIONTYPE_MODE){
			interaction_mode = TouchEvents.GetInteractionTypeFromString(res, prefs.getString(InteractionOptions.GetInteractionTypePrefString(res, key, interactType), res.getString(R.string.interact_disabled)));
		} else if (interactType == InteractionOptions.INTERACTIONTYPE_TOGGLE){
			if (prefs.getBoolean(InteractionOptions.GetInteractionTypePrefString(res, key, InteractionOptions.INTERACTIONTYPE_TOGGLE), false)) interaction_mode = TouchEvents.INTERACT_CONSTANT;
		}
		// Any mode other than disabled counts as using touch values.
		if (interaction_mode == TouchEvents.INTERACT_DISABLED) return false;
		return true;
	}
	
	public static TextView Text(Context context, String content){
		TextView text = new TextView(context);
		text.setTextColor(Color.LTGRAY);
		text.setPadding(10,10,10,10);
		text.setGravity(Gravity.LEFT);
		text.setTextSize(18);
		text.setText(content);
		return text;
	}
	
	public static EditText EditNumber(Context context, float defaultvalue, boolean allownegative, boolean allowdecimal){
		EditText editnumber = new EditText(context);
		// Whole numbers show without a fraction, so 3.0 appears as "3".
		editnumber.setText(Tools.GetShortNumberString(defaultvalue));
		int bits = InputType.TYPE_CLASS_NUMBER;
		// Without these flags the number keyboard rejects a minus sign or a decimal point.
		if (allownegative) bits |= InputType.TYPE_NUMBER_FLAG_SIGNED;
		if (allowdecimal) bits |= InputType.TYPE_NUMBER_FLAG_DECIMAL;
		editnumber.setInputType(bits);
		editnumber.setSingleLine();
		editnumber.setWidth(0);
		
		return editnumber;
	}

	public static void SetNextFocus(EditText inputA, final EditText inputB){
		inputA.setOnEditorActionListener(new TextView.OnEditorActionListener() {
	        @Override
	        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
	            // Moves inputB's cursor to the end of its text. Returning false leaves the event
	            // unconsumed, so the default Next handling still moves focus.
	            if (actionId == EditorInfo.IME_ACTION_NEXT) {
	            	inputB.setSelection(inputB.getText().length());
	            }
	            return false;
	        }
	    });		
	}
	
	public static String GetShortNumberString(double number){
		String result = "";
		// Rounds to two decimals. 2.999 becomes 3.0 and gives "3", while 1.234 becomes 123*0.01,
		// and the float cast prints it as "1.23" without double rounding noise.
		double shortnum = Math.round((number)*100)*0.01;
		if (Math.round(shortnum) == shortnum) result = String.valueOf((int)shortnum); else result = String.valueOf((float)shortnum);
		return result;
	}
	
	public static float StringToFloat(String value_s){
		// Throws NumberFormatException for text that is not a number.
		double value_old = Double.parseDouble(value_s);
		double value_base = 0;
		// Splits the value into an integer part, truncated toward zero, and a fractional
		// remainder.
		if (value_old >= 0) value_base = Math.floor(value_old); else value_base = Math.ceil(value_old);
		double value_adjust = 0;
		if (value_old != value_base){
			value_adjust = value_old - value_base;
			if (value_old > 0){
				// A nonzero fraction smaller than 0.01 is raised to 0.01 in magnitude, so the
				// two-decimal rounding below cannot turn a fractional entry into a whole number.
				// "2.003" becomes 2.01 and "-0.004" becomes -0.01.
				value_adjust = Math.max(0.01, value_adjust);
			} else if (value_old < 0){
				value_adjust = Math.min(-0.01, value_adjust);
			}
		}
		double value_new =  value_base + value_adjust;
		return (float)(Math.round((value_new)*100)*0.01);
	}
	
	public static void SaveInputValueToPrefs(SharedPreferences.Editor prefsEditor, EditText input, String key, boolean allowdecimal){
		String value_s = input.getText().toString();
		// An empty field is saved as 0.
		if (value_s.equals("") || value_s == null) value_s = "0";
		float value = Tools.StringToFloat(value_s);
		if (allowdecimal){
			prefsEditor.putFloat(key, value);
		} else {
			// Truncates toward zero, so "2.7" is stored as 2.
			prefsEditor.putInt(key, (int) value);
		}
	}
	
	public static Button SliderButton(Context context, int direction){
		Button button = new Button(context);
		button.setGravity(Gravity.CENTER);

		// A negative direction shows the back icon and a positive one the forward icon. Zero keeps
		// the default button background.
		if (direction < 0){
			button.setBackgroundResource(R.drawable.ic_menu_back);
		} else if (direction > 0) {
			button.setBackgroundResource(R.drawable.ic_menu_forward);
		}
		
		button.setTextSize(42);
		button.setMinimumWidth(0);
		button.setMinimumHeight(0);
		button.setWidth(80);
		button.setHeight(80);
		button.setPadding(0, -6, 0, 0);
		
		return button;
	}
	
	public static int GetStringArrayIndex(String[] stringArray, String entry){
		// Returns the first matching index, or -1 if no element equals entry.
		int index = -1;
		for (int i = 0; i < stringArray.length; i++) {
			if (stringArray[i].equals(entry)){
				index = i;
				break;
			}
		}
		return index;
	}
	
	public static void Dialog_ShowKeyboard(final Context context, final EditText myEditText){
		// Focus is taken first so the posted showSoftInput call targets a focused view.
		myEditText.requestFocus();
		// Posted, so the keyboard is asked for once the field is on screen.
		myEditText.post(new Runnable() {
			public void run() {
				((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(myEditText, InputMethodManager.SHOW_IMPLICIT);
			}
		});
	}
	
	public static void Dialog_HideKeyboard(Context context, EditText myEditText){
		((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(myEditText.getWindowToken(), 0);
	}
	
	public static String readTextFileFromRawResource(Context context, final int resourceId){
	    final InputStream inputStream = 
	    	context.getResources().openRawResource(resourceId);
	    final InputStreamReader inputStreamReader = 
	    	new InputStreamReader(inputStream);
	    final BufferedReader bufferedReader = 
	    	new BufferedReader(inputStreamReader);
	    String nextLine;
	    final StringBuilder body = new StringBuilder();
	    try{
	    	// readLine strips each line ending and a '\n' is appended per line, so "\r\n" endings
	    	// become "\n" and the last line always ends with a newline.
	    	while ((nextLine = bufferedReader.readLine()) != null)
	        {
	    		body.append(nextLine);
	    		body.append('\n');
	        }
	    }
	    catch (IOException e)
	    {
	    	// A read error returns null rather than partial text, and the finally block still
	    	// closes the reader.
	    	return null;
	    }
	    finally
	    {
	    	try
	    	{
	    		// Closing the BufferedReader also closes the reader and the raw stream beneath it.
	    		// A failure to close is ignored.
	    		bufferedReader.close();
	    	}
	    	catch (IOException e)
	    	{
	    	}
	    }
	    return body.toString();
	}
}
