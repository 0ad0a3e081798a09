/*
 * Robolectric tests of upgrades from older installs. The first test writes an old preset table and
 * old preferences, then sends the app's package-replaced broadcast. It checks that both the
 * preferences and the table are converted and that the database ends at version 7. The second test
 * changes the built-in presets in a current database, marks the presets as updated and starts the
 * settings activity, which restores them. setUp clears the static DBHandler instance so each test
 * opens this application's database.
 */
package org.zaldatia.kinetic_lib;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.preference.PreferenceManager;

import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class UpgradeTest {
	private Context context;
	private SharedPreferences prefs;

	@Before
	public void setUp() {
		ReflectionHelpers.setStaticField(DBHandler.class, "dbHandler", null);
		context = RuntimeEnvironment.getApplication();
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
	}

	@Test
	public void upgradeConvertsOldPreferencesAndPresetsTable() {
		// Builds a version 1 database with the old schema, which has a single background_color
		// column and no atmospheric_density.
		SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("Kinetic.db"), null);
		old.execSQL("CREATE TABLE PRESETS(name TEXT, background_color TEXT, background_image_enabled INTEGER, background_image TEXT,"
				+ " background_image_scaling TEXT, block_color_1 TEXT, block_color_2 TEXT, block_image_enabled INTEGER, block_image TEXT,"
				+ " block_image_color_is_additive INTEGER, block_image_color_intensity INTEGER, block_amount INTEGER, block_size INTEGER,"
				+ " block_size_max INTEGER, block_density FLOAT, block_density_max FLOAT, block_elasticity INTEGER,"
				+ " block_maxspeed_enabled INTEGER, block_maxspeed INTEGER)");
		old.execSQL("INSERT INTO PRESETS VALUES('Mine', '#ff112233', 0, '', 'scale_fill', '#ff000000', '#ffffffff', 0, '',"
				+ " 0, 1, 40, 100, 200, -0.5, 2, 50, 1, 7)");
		old.setVersion(1);
		old.close();
		// Version 1.3 marks these preferences as coming from an old release that needs converting.
		prefs.edit().putFloat("version", 1.3f).putString("background_color", "#ff445566")
				.putFloat("block_density", -1f).putFloat("block_density_max", 1f)
				.putInt("block_maxspeed", 5).putInt("block_size", 100).commit();

		// Addressed to this package only, the broadcast runs whatever the app registers for
		// package replacement; idling lets the work finish.
		context.sendBroadcast(new Intent(Intent.ACTION_MY_PACKAGE_REPLACED).setPackage(context.getPackageName()));
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals("#ff445566", prefs.getString("background_color_1", null));
		// The expected values fit a conversion that moves a negative minimum density into
		// atmospheric_density and raises both bounds by its size. Here -1 and 1 become 0 and 2
		// with 1; in the table, -0.5 and 2 become 0 and 2.5 with 0.5.
		assertEquals(1f, prefs.getFloat("atmospheric_density", -1), 0);
		assertEquals(0f, prefs.getFloat("block_density", -1), 0);
		assertEquals(2f, prefs.getFloat("block_density_max", -1), 0);
		assertEquals(5f, prefs.getFloat("block_maxspeed", -1), 0);
		// An old block size of 100 is expected as 19, both here and in the table.
		assertEquals(19, prefs.getInt("block_size", -1));
		assertTrue(prefs.getBoolean("flag_presets_updated", false));
		assertTrue(prefs.getBoolean("flag_upgrade_to_v143", false));
		assertEquals(Tools.GetVersionNumber(context), prefs.getFloat("version", -1), 0);

		SQLiteDatabase db = DBHandler.getDBHandler(context).getReadableDatabase();
		assertEquals(7, db.getVersion());
		Cursor c = db.rawQuery("SELECT * FROM PRESETS WHERE name=?", new String[] { "Mine" });
		assertTrue(c.moveToFirst());
		assertEquals("#ff112233", c.getString(c.getColumnIndex("background_color_1")));
		assertEquals(0.5f, c.getFloat(c.getColumnIndex("atmospheric_density")), 0);
		assertEquals(0f, c.getFloat(c.getColumnIndex("block_density")), 0);
		assertEquals(2.5f, c.getFloat(c.getColumnIndex("block_density_max")), 0);
		assertEquals(19, c.getInt(c.getColumnIndex("block_size")));
		// The old background_color column must be gone, not only copied.
		assertEquals(-1, c.getColumnIndex("background_color"));
		c.close();
	}

	@Test
	public void liteStartAfterPresetUpdateRestoresBuiltInPresets() {
		SQLiteDatabase db = DBHandler.getDBHandler(context).getWritableDatabase();
		// Changes one built-in preset and deletes another so the restore has something to undo.
		db.execSQL("UPDATE PRESETS SET gravity=99 WHERE name='Metal'");
		db.execSQL("DELETE FROM PRESETS WHERE name='Lava'");
		db.close();
		// The current version number means no upgrade runs; only the flag_presets_updated flag
		// asks for the built-in presets to be restored.
		prefs.edit().putFloat("version", Tools.GetVersionNumber(context)).putBoolean("flag_presets_updated", true).commit();

		Robolectric.buildActivity(WallpaperPrefsActivity.class).setup();

		db = DBHandler.getDBHandler(context).getReadableDatabase();
		assertEquals(12, DatabaseUtils.queryNumEntries(db, "PRESETS"));
		// Metal's gravity is back to its built-in 10 and Lava is back, giving 12 rows.
		assertEquals(10, DatabaseUtils.longForQuery(db, "SELECT gravity FROM PRESETS WHERE name='Metal'", null));
		assertFalse(prefs.getBoolean("flag_presets_updated", true));
		assertTrue(prefs.getBoolean("flag_welcome_message_read", false));
		// An upgraded user is treated as having read the welcome message, so no alert is shown.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}
}
