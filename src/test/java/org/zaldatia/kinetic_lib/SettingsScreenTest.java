/*
 * Robolectric tests of the settings activity as a user meets it in the lite build. The tests cover
 * the first start, choosing a preset, picking images from a gallery, opening the store and
 * exporting settings. Each test builds a new activity after the static database helper is cleared.
 * click performs a preference's click and idles the main looper, so dialogs and started activities
 * are ready to inspect. Gallery results are delivered with the activity shadow's receiveResult,
 * answered by GalleryProvider, whose path field each test sets first.
 */
package org.zaldatia.kinetic_lib;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.widget.ListView;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest {
	private WallpaperPrefsActivity activity;
	private SharedPreferences prefs;

	@Before
	public void open() {
		// The database helper is a process-wide singleton; each test has a new app and data folder.
		ReflectionHelpers.setStaticField(DBHandler.class, "dbHandler", null);
		activity = Robolectric.buildActivity(WallpaperPrefsActivity.class).setup().get();
		prefs = PreferenceManager.getDefaultSharedPreferences(activity);
	}

	private void click(String key) {
		// performClick needs the owning screen; the idle afterwards runs any posted work before
		// assertions.
		activity.findPreference(key).performClick(activity.getPreferenceScreen());
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void assertLiteButtonsDisabled() {
		// In the lite build, saving, deleting and resetting presets stay disabled and carry this
		// summary.
		for (String key : new String[] { "savebutton", "deletebutton", "resetbutton" }) {
			Preference button = activity.findPreference(key);
			assertFalse(key, button.isEnabled());
			assertEquals("Full version only", button.getSummary());
		}
	}

	@Test
	public void firstStartFillsPresetsLoadsDefaultAndWelcomes() {
		// A first start fills the PRESETS table with the 12 built-in presets and loads "Frog
		// Eggs", whose block amount is 209.
		assertEquals(12, DatabaseUtils.queryNumEntries(DBHandler.getDBHandler(activity).getReadableDatabase(), "PRESETS"));
		assertEquals("Frog Eggs", prefs.getString("name", null));
		assertEquals(209, prefs.getInt("block_amount", 0));
		assertEquals("Frog Eggs", activity.findPreference("name").getSummary());
		assertNotNull(activity.findPreference("purchasebutton"));
		assertNotNull(activity.findPreference("exportbutton"));
		assertLiteButtonsDisabled();

		// The welcome message is the most recent alert dialog; confirming it records that it was
		// read.
		AlertDialog welcome = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(welcome.isShowing());
		welcome.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(prefs.getBoolean("flag_welcome_message_read", false));
	}

	@Test
	public void selectingPresetLoadsItsValuesAndKeepsLiteButtonsDisabled() {
		KineticWallpaper.reloadwallpaper = false;
		click("name");
		// The preset chooser lists all 12 preset names.
		ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
		assertEquals(12, list.getCount());
		for (int i = 0; i < list.getCount(); i++)
			if (list.getItemAtPosition(i).equals("Metal"))
				list.performItemClick(list.getChildAt(i), i, i);
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals("Metal", prefs.getString("name", null));
		assertEquals(50, prefs.getInt("block_amount", 0));
		assertTrue(prefs.getBoolean("block_collisions_enabled", false));
		// Metal's stored explosion force is negative; the assertion checks that a float field was
		// loaded from the preset too.
		assertEquals(-50f, prefs.getFloat("on_touch_explosions_force", 0), 0);
		assertTrue(KineticWallpaper.reloadwallpaper);
		assertLiteButtonsDisabled();
	}

	/** Stands in for the gallery's media provider: one image row with its file path. */
	public static class GalleryProvider extends ContentProvider {
		/**
		 * Static so the test can set it before Robolectric creates the provider; every query
		 * returns this one value.
		 */
		static String path;
		public boolean onCreate() { return true; }
		/**
		 * Ignores the URI, selection and order and always answers with a single row holding only
		 * the DATA column.
		 */
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			cursor.addRow(new Object[] { path });
			return cursor;
		}
		public String getType(Uri uri) { return null; }
		public Uri insert(Uri uri, ContentValues values) { return null; }
		public int delete(Uri uri, String selection, String[] args) { return 0; }
		public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	@Test
	public void pickedGalleryImageIsStoredAndShown() throws Exception {
		File image = File.createTempFile("picked", ".png");
		GalleryProvider.path = image.getAbsolutePath();
		Robolectric.setupContentProvider(GalleryProvider.class, "gallery");
		assertEquals("None selected", activity.findPreference("background_image").getSummary());

		click("background_image");
		Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// Delivers the result to the activity as if the picker had returned this image URI.
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://gallery/images/1")));

		assertEquals(image.getAbsolutePath(), prefs.getString("background_image", null));
		assertEquals(image.getAbsolutePath(), activity.findPreference("background_image").getSummary());
		image.delete();
		// onResume checks the file again, and the summary then reports that it is missing.
		activity.onResume();
		assertEquals("The file doesn't exist", activity.findPreference("background_image").getSummary());
	}

	@Test
	public void pickWithoutImagePathStoresNoneAndAsksForALocalImage() {
		click("block_image");
		Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
		// A result with no data URI stores nothing and shows the "Invalid selection" alert.
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent());
		assertNull(prefs.getString("block_image", null));
		assertEquals("Invalid selection", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());

		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		click("block_image");
		pick = shadowOf(activity).getNextStartedActivityForResult().intent;
		// No provider is registered for "nothing", so no path can be resolved, nothing is stored
		// and an alert is shown again.
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://nothing/images/1")));
		assertNull(prefs.getString("block_image", null));
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void storeButtonOpensStorePage() {
		click("purchasebutton");
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("market://details?id=org.zaldatia.kinetic", intent.getDataString());
	}

	@Test
	public void exportWritesCurrentSettingsAsPresetLines() throws Exception {
		prefs.edit().putFloat("gravity", 4.5f).commit();
		click("exportbutton");
		// The export file is named after the current preset and written to the app's external
		// files folder.
		String text = new String(Files.readAllBytes(new File(activity.getExternalFilesDir(null), "Frog Eggs.txt").toPath()));
		// Each setting is written as "iv_key = value;": strings are quoted, floats end in f, and
		// ints and booleans are bare.
		assertTrue(text.startsWith("iv_name = \"Frog Eggs\";\n"));
		assertTrue(text.contains("\niv_gravity = 4.5f;\n"));
		assertTrue(text.contains("\niv_block_amount = 209;\n"));
		assertTrue(text.contains("\niv_block_collisions_enabled = false;\n"));
		assertTrue(text.contains("\niv_on_touch_mode_explosions = \"interact_constant\";\n"));
	}
}
