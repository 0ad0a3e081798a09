/*
 * Robolectric tests that open the settings screen's dialog preferences, change their widgets,
 * press OK and then check three things: the stored SharedPreferences value and its type, the row's
 * summary, and KineticWallpaper.reloadwallpaper. Each test starts from a new activity. The
 * DBHandler singleton is cleared before the activity is built. The reload flag is lowered
 * afterwards, so finding it raised proves the dialog set it. open, ok, find and withText are the
 * shared steps: open shows a preference's dialog, ok confirms it and drains the main looper, and
 * find and withText locate widgets inside the dialog.
 */
package org.zaldatia.kinetic_lib;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Looper;
import android.preference.DialogPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PreferenceDialogsTest {
	private WallpaperPrefsActivity activity;
	private SharedPreferences prefs;

	@Before
	public void setUp() {
		// Clears the static database helper so the activity built next opens this test
		// application's database rather than a previous test's.
		ReflectionHelpers.setStaticField(DBHandler.class, "dbHandler", null);
		activity = Robolectric.buildActivity(WallpaperPrefsActivity.class).setup().get();
		prefs = PreferenceManager.getDefaultSharedPreferences(activity);
		// Lowered after the activity is set up, so a true value later can only come from the
		// dialog under test.
		KineticWallpaper.reloadwallpaper = false;
	}

	// Opens the preference's dialog the way a click on its row does.
	private AlertDialog open(String key) {
		DialogPreference p = (DialogPreference) activity.findPreference(key);
		// DialogPreference.onClick is protected, so reflection calls it; it builds and shows the
		// dialog that getDialog then returns.
		ReflectionHelpers.callInstanceMethod(p, "onClick");
		return (AlertDialog) p.getDialog();
	}

	private void ok(AlertDialog d) {
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Button clicks can post work to the main looper; idling runs it before the assertions
		// read preferences or summaries.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String summary(String key) {
		// Summaries hold the value on their first line followed by more lines, which is why
		// callers check with startsWith or contains.
		return activity.findPreference(key).getSummary().toString();
	}

	/**
	 * Walks the tree depth-first and adds a view before its children, so matches come back in
	 * layout order; get(0) and get(1) rely on this to tell the minimum field from the maximum.
	 */
	private static <T extends View> List<T> find(View v, Class<T> c, List<T> out) {
		if (c.isInstance(v))
			out.add(c.cast(v));
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				find(((ViewGroup) v).getChildAt(i), c, out);
		return out;
	}

	private static <T extends View> List<T> find(Dialog d, Class<T> c) {
		// Starts at the window's decor view so the title, message and buttons are searched as well
		// as the custom content.
		return find(d.getWindow().getDecorView(), c, new ArrayList<T>());
	}

	/**
	 * Matches on containment, not equality, and returns the first match; a missing text fails the
	 * test through AssertionError.
	 */
	private static <T extends TextView> T withText(List<T> views, String text) {
		for (T v : views)
			if (v.getText().toString().contains(text))
				return v;
		throw new AssertionError("no view with text " + text);
	}

	@Test
	public void inputNumeric_savesFloat() {
		AlertDialog d = open("gravity");
		// Only checks that the hint is present, since withText throws when it is not.
		withText(find(d, TextView.class), "Negative numbers and decimals are allowed.");
		find(d, EditText.class).get(0).setText("-2.5");
		ok(d);
		// Casting the raw map value to Float also checks that a float was stored, not a string or
		// an int.
		assertEquals(-2.5f, (Float) prefs.getAll().get("gravity"), 0);
		assertTrue(summary("gravity").startsWith("-2.5\n"));
		assertTrue(KineticWallpaper.reloadwallpaper);
	}

	@Test
	public void inputNumeric_wholeNumberKey_emptiedFieldSavesIntZero() {
		// max_fps is stored as an int, and the field is expected to show it without a decimal
		// part.
		prefs.edit().putInt("max_fps", 30).commit();
		AlertDialog d = open("max_fps");
		EditText input = find(d, EditText.class).get(0);
		assertEquals("30", input.getText().toString());
		input.setText("");
		ok(d);
		// An emptied field on this whole-number key stores Integer 0 rather than a float or
		// nothing.
		assertEquals(Integer.valueOf(0), prefs.getAll().get("max_fps"));
		assertTrue(summary("max_fps").startsWith("0\n"));
		assertTrue(KineticWallpaper.reloadwallpaper);
	}

	@Test
	public void inputNumericRanged_savesMinAndMaxFloats() {
		AlertDialog d = open("block_density");
		List<EditText> inputs = find(d, EditText.class);
		withText(find(d, TextView.class), "Minimum");
		withText(find(d, TextView.class), "Maximum");
		inputs.get(0).setText("0.5");
		inputs.get(1).setText("20");
		ok(d);
		assertEquals(0.5f, (Float) prefs.getAll().get("block_density"), 0);
		assertEquals(20f, (Float) prefs.getAll().get("block_density_max"), 0);
		// Ranged values are summarised as "min to max", so 0.5 and 20 give "0.5 to 20".
		assertTrue(summary("block_density").startsWith("0.5 to 20\n"));
		assertTrue(KineticWallpaper.reloadwallpaper);
	}

	@Test
	public void slider_plusButtonStepsFromTheValueStoredAtEachOpening() {
		prefs.edit().putInt("block_elasticity", 50).commit();
		AlertDialog d = open("block_elasticity");
		withText(find(d, Button.class), "+").performClick();
		// The value label must now read 51, one step above the stored 50.
		withText(find(d, TextView.class), "51");
		ok(d);
		assertEquals(Integer.valueOf(51), prefs.getAll().get("block_elasticity"));
		assertTrue(summary("block_elasticity").startsWith("51\n"));
		assertTrue(KineticWallpaper.reloadwallpaper);

		// Storing 10 before reopening checks that the dialog reads the stored value each time:
		// minus gives 9, not 50.
		prefs.edit().putInt("block_elasticity", 10).commit();
		d = open("block_elasticity");
		withText(find(d, Button.class), "-").performClick();
		ok(d);
		assertEquals(9, prefs.getInt("block_elasticity", -1));
	}

	@Test
	public void sliderAmount_maxIsCollidableLimitWhenCollisionsAreOn() {
		prefs.edit().putBoolean("block_collisions_enabled", true).putInt("block_amount", 50).commit();
		AlertDialog d = open("block_amount");
		SeekBar bar = find(d, SeekBar.class).get(0);
		// Progress is the amount minus one, so a stored 50 shows as 49.
		assertEquals(49, bar.getProgress());
		bar.setProgress(bar.getMax());
		ok(d);
		// Full progress stores 100, so with collisions on the bar's maximum progress is 99.
		assertEquals(Integer.valueOf(100), prefs.getAll().get("block_amount"));
		assertTrue(summary("block_amount").startsWith("100\n"));
		assertTrue(KineticWallpaper.reloadwallpaper);
	}

	@Test
	public void sliderAmount_withInteractType_opensTouchOptionsWithTheSameRange() {
		prefs.edit().putBoolean("block_collisions_enabled", true).commit();
		// As if the amount preference were declared with kinetic:interactType.
		ReflectionHelpers.setField(activity.findPreference("block_amount"), "mInteractType", InteractionOptions.INTERACTIONTYPE_MODE);
		AlertDialog d = open("block_amount");
		withText(find(d, Button.class), "touch options").performClick();
		SeekBar touchBar = find(ShadowDialog.getLatestDialog(), SeekBar.class).get(0);
		// The touch options bar must span the same 1 to 100 range as the amount bar, whose maximum
		// progress is 99.
		assertEquals(99, touchBar.getMax());
	}

	@Test
	public void sliderRanged_savesMinAndMaxInts() {
		AlertDialog d = open("block_size");
		List<SeekBar> bars = find(d, SeekBar.class);
		// The same offset of one applies here: progress 4 and 19 store 5 and 20.
		bars.get(0).setProgress(4);
		bars.get(1).setProgress(19);
		ok(d);
		assertEquals(Integer.valueOf(5), prefs.getAll().get("block_size"));
		assertEquals(Integer.valueOf(20), prefs.getAll().get("block_size_max"));
		assertTrue(summary("block_size").startsWith("5 to 20\n"));
		assertTrue(KineticWallpaper.reloadwallpaper);
	}

	@Test
	public void colorPicker_withoutAlphaSlider_keepsAlphaAndSavesArgbString() {
		prefs.edit().putString("background_color_1", "#80102030").commit();
		AlertDialog d = open("background_color_1");
		List<SeekBar> bars = find(d, SeekBar.class);
		// Only red, green and blue bars are shown, so the stored alpha of 0x80 must pass through
		// unchanged.
		assertEquals(3, bars.size());
		// The first bar is red; 255 turns 0x10 into 0xFF, giving "#80FF2030" in upper case with
		// alpha first.
		bars.get(0).setProgress(255);
		ok(d);
		String stored = prefs.getString("background_color_1", null);
		assertEquals("#80FF2030", stored);
		assertEquals(Color.argb(0x80, 0xFF, 0x20, 0x30), Color.parseColor(stored));
		assertTrue(summary("background_color_1").startsWith("#80FF2030\n"));
		assertTrue(KineticWallpaper.reloadwallpaper);
	}

	@Test
	public void checkBox_interactionOptionsTellTheInverseOfTheStoredValue() {
		prefs.edit().putBoolean("background_color_rainbow", true).commit();
		Preference p = activity.findPreference("background_color_rainbow");
		// Builds the row view directly, since the touch options button sits on the check box row
		// itself rather than in a dialog.
		View row = p.getView(null, activity.getListView());
		withText(find(row, Button.class, new ArrayList<Button>()), "touch options").performClick();
		Dialog io = ShadowDialog.getLatestDialog();
		// With true stored, the touch option is described as switching the setting off.
		withText(find(io, TextView.class), "While touching, this setting is toggled to off.");
	}

	@Test
	public void interactionOptions_modeAndTouchValueAreSavedAndSummarised() {
		AlertDialog d = open("gravity");
		withText(find(d, Button.class), "touch options").performClick();
		AlertDialog io = (AlertDialog) ShadowDialog.getLatestDialog();
		EditText touchInput = find(io, EditText.class).get(0);
		// The touch value field stays disabled until a touch mode that uses a value is chosen.
		assertFalse(touchInput.isEnabled());
		withText(find(io, Button.class), "Touch mode").performClick();
		// Picks the third entry of the mode list, which is saved as interact_constant and enables
		// the field.
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(2);
		assertTrue(touchInput.isEnabled());
		touchInput.setText("3.5");
		ok(io);
		assertEquals("interact_constant", prefs.getString("on_touch_modify_mode_gravity", null));
		assertEquals(3.5f, (Float) prefs.getAll().get("on_touch_modify_value_gravity"), 0);
		// The summary gains an "On touch" line that shows the touch value.
		assertTrue(summary("gravity").contains("\nOn touch: 3.5\n"));
		assertTrue(KineticWallpaper.reloadwallpaper);
	}

	@Test
	public void collisions_askFirstThenLowerBlockAmountAndEnable() {
		// 150 is above the limit of 100 that applies with collisions on, so turning collisions on
		// must lower it.
		prefs.edit().putInt("block_amount", 150).commit();
		Pref_CheckBox_Collisions p = (Pref_CheckBox_Collisions) activity.findPreference("block_collisions_enabled");
		// Starts unchecked so the click is an attempt to turn collisions on.
		p.setChecked(false);
		p.onClick((View) null);
		AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
		// Until the question is confirmed, neither the amount nor the check box may change.
		assertEquals(150, prefs.getInt("block_amount", -1));
		assertFalse(p.isChecked());
		ok(ask);
		// Confirming lowers the amount to 100 and stores collisions as on.
		assertEquals(100, prefs.getInt("block_amount", -1));
		assertTrue(prefs.getBoolean("block_collisions_enabled", false));
		assertTrue(summary("block_amount").startsWith("100\n"));
		assertTrue(KineticWallpaper.reloadwallpaper);
	}
}
