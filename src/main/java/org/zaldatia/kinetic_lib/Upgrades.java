/*
 * Migrates stored settings and the presets database when the app version rises. PreferenceUpgrades
 * compares the float "version" preference with the current version number, rewrites renamed or
 * rescaled preference values, and for existing users sets flags that name pending preset upgrades.
 * DBUpgrades.Upgrade rebuilds the PRESETS table: it renames the old table, creates a new one,
 * loads each old row into the inherited iv_ fields (using defaults for missing columns), and
 * inserts the row again. The v143, v1431 and v144 methods each read one of those flags, move
 * existing presets aside only when overwriting, and then remove the flag, so each step acts once
 * per flag.
 */
package org.zaldatia.kinetic_lib;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;

public class Upgrades {
	
	/**
	 * Upgrades the default SharedPreferences. Every change is collected in one editor and handed
	 * to WallpaperPrefsActivity.SetPreferenceChanged at the end; nothing in this class commits
	 * that editor itself.
	 */
	public static class PreferenceUpgrades {
		/**
		 * A missing "version" entry reads as -1, which marks a first run. The conversions for
		 * versions below 1.4 still run for such a user, because -1 is less than 1.4, but none of
		 * the upgrade flags or size rescaling below are applied.
		 */
		public static void UpgradePrefs(Context pcontext)
		{
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(pcontext);
			float oldversion = prefs.getFloat("version", -1);
			float newversion = Tools.GetVersionNumber(pcontext);
			// An equal or lower current version, such as stored 1.45 and current 1.45, leaves the
			// preferences untouched, and no editor is created.
			if (newversion <= oldversion)
			{
				return;
			}
			Resources res = pcontext.getResources();
			SharedPreferences.Editor prefsEditor = prefs.edit();
			
			// These steps convert settings saved under the pre-1.4 layout. Fresh installs also
			// reach this block, where the reads fall back to resource defaults.
			if (FloatVersionLessThanDoubleValue(oldversion, 1.4))
			{
				// Rename background_color to background_color_1
				if (prefs.contains("background_color"))
				{
					// The old value is copied under the new key, and the old background_color key
					// stays in place. The default is only a fallback argument, because the key is
					// known to exist at this point.
					prefsEditor.putString(res.getString(R.string.background_color_1), prefs.getString("background_color", res.getString(R.string.default_block_color_1)));
				}

				// Densities are shifted so that none is negative, and the shift becomes the
				// atmospheric density. With min -2 and max 3, the lowest is -2, so atmospheric
				// becomes 2, min becomes 0 and max becomes 5. If both are already zero or more,
				// the densities stay as they are and atmospheric keeps its resource default.
				double atmospheric_density = Float.parseFloat(res.getString(R.string.default_atmospheric_density));
				double block_density_min = prefs.getFloat(res.getString(R.string.block_density), Float.parseFloat(res.getString(R.string.default_block_density)));
				double block_density_max = prefs.getFloat(res.getString(R.string.block_density_max), Float.parseFloat(res.getString(R.string.default_block_density_max)));
				double lowest_density = Math.min(block_density_min, block_density_max);
				if (lowest_density < 0.0)
				{
					atmospheric_density = lowest_density * -1.0;
					block_density_min += atmospheric_density;
					block_density_max += atmospheric_density;
				}
				prefsEditor.putFloat(res.getString(R.string.atmospheric_density), (float) atmospheric_density);
				prefsEditor.putFloat(res.getString(R.string.block_density), (float) block_density_min);
				prefsEditor.putFloat(res.getString(R.string.block_density_max), (float) block_density_max);
				
				// block_maxspeed changes from an int to a float preference. Later reads with
				// getFloat need this conversion.
				UpgradeIntToFloat(prefs, prefsEditor, res, R.string.block_maxspeed, R.string.default_block_maxspeed);
			}
			
			// -1 is the value getFloat returned for a missing version, so a user who is starting
			// fresh skips every flag and rescale in the else branch.
			if (oldversion == -1)
			{
				// Don't set flags for a new user starting fresh
			}
			else
			{
				// This test and the v144 test further down share the same 1.44 threshold, so any
				// user upgrading from below 1.44 gets both flags.
				if (FloatVersionLessThanDoubleValue(oldversion, 1.44))
				{
					prefsEditor.putBoolean(res.getString(R.string.flag_presets_updated), true);
				}
				
				if (FloatVersionLessThanDoubleValue(oldversion, 1.43))
				{
					// This flag is later read and cleared by DBUpgrades.v143.
					prefsEditor.putBoolean(pcontext.getResources().getString(R.string.flag_upgrade_to_v143), true);
				}
				
				if (FloatVersionLessThanDoubleValue(oldversion, 1.431))
				{
					prefsEditor.putBoolean(pcontext.getResources().getString(R.string.flag_upgrade_to_v1431), true);
				}
				
				if (FloatVersionLessThanDoubleValue(oldversion, 1.44))
				{
					prefsEditor.putBoolean(pcontext.getResources().getString(R.string.flag_upgrade_to_v144), true);
				}
				
				if (FloatVersionLessThanDoubleValue(oldversion, 1.451))
				{
					// Block sizes are scaled by 0.185 and rounded to the nearest integer, for
					// example 100 becomes 18.5 and then 19. If a size was never saved, its default
					// is scaled and written instead. The same factor is used for presets in
					// DBUpgrades.Upgrade when the schema version is below 7.
					int block_size_min = prefs.getInt(res.getString(R.string.block_size), res.getInteger(R.integer.default_block_size));
					block_size_min = (int) Math.round(block_size_min * 0.185);
					prefsEditor.putInt(res.getString(R.string.block_size), block_size_min);
					
					int block_size_max = prefs.getInt(res.getString(R.string.block_size_max), res.getInteger(R.integer.default_block_size_max));
					block_size_max = (int) Math.round(block_size_max * 0.185);
					prefsEditor.putInt(res.getString(R.string.block_size_max), block_size_max);
				}
			}

			// This call receives the pending edits, including any flags. The DB upgrade methods
			// can only see those flags after the edits reach storage.
			WallpaperPrefsActivity.SetPreferenceChanged(pcontext, prefsEditor);
		}
		
		/**
		 * The double threshold is turned into a float through its decimal text, so both sides are
		 * compared at float precision. A stored version equal to the threshold, such as 1.431f,
		 * then counts as equal rather than being compared with the slightly different double
		 * 1.431.
		 */
		private static boolean FloatVersionLessThanDoubleValue(float ver, double val)
		{
			return ver < Float.parseFloat(String.valueOf(val));
		}
		
		/**
		 * If getInt throws, for example because the value is already stored as a float, the stack
		 * trace is printed and value stays -1. In that case nothing is written, and the same
		 * happens when the key is missing or actually holds -1.
		 */
		private static void UpgradeIntToFloat(SharedPreferences prefs, SharedPreferences.Editor prefsEditor, Resources res, int valueID, int defaultValueID)
		{
			float value = -1f;
			try { value = prefs.getInt(res.getString(valueID), -1); } catch (Exception e) { e.printStackTrace(); }
			if (value != -1)
			{
				prefsEditor.putFloat(res.getString(valueID), value);
			}
		}
	}

	/**
	 * Reuses DBHandler's instance-value fields (iv_), its CreateTable and InsertValues methods,
	 * and IVM_DB_DEFINED_VALUES, so the schema conversion writes rows through the same path as
	 * normal preset saving.
	 */
	public static class DBUpgrades extends DBHandler {
		public DBUpgrades(Context context) {
			super(context);
		}
	    
	    /**
	     * oldversion is the integer database schema version, separate from the float preference
	     * version. The table is renamed first so that the PRESETS name is free for CreateTable.
	     * The old table is dropped only after every row has been copied.
	     */
	    public static void Upgrade(Context pcontext, SQLiteDatabase db, int oldversion)
	    {
        	// Copy values from old presets database, create new presets database, and insert values from old database
        	ContentValues values = new ContentValues();
        	
        	// Get all of the presets from the database & store their values so we can create a new database
        	db.execSQL("ALTER TABLE PRESETS RENAME TO PRESETS_OLD");
        	// This runs after the rename, so the new table is created while PRESETS_OLD still
        	// holds every row.
        	CreateTable(pcontext, db);
        	
    		Resources res = pcontext.getResources();
    		Cursor c = db.rawQuery("SELECT * FROM PRESETS_OLD", null);
    		// The loop bound comes from a separate row count. Each pass positions the cursor
    		// explicitly with moveToPosition(count) instead of stepping with moveToNext.
    		long numentries = DatabaseUtils.queryNumEntries(db, "PRESETS_OLD");
    		for (int count = 0; count < numentries; count++)
    		{
	    		c.moveToPosition(count);
	
	    		// Columns read directly through getColumnIndex must exist in the old table. The
	    		// db_get* helpers fall back to resource defaults for columns that older schemas
	    		// did not have.
	    		iv_name = c.getString(c.getColumnIndex(res.getString(R.string.preset_name)));
	    		
	    		// Background
	    		iv_background_fullscreen = db_getBoolean(c, res.getString(R.string.background_fullscreen), res.getBoolean(R.bool.default_background_fullscreen));
	    		iv_background_color_cycling_enabled = db_getBoolean(c, res.getString(R.string.background_color_cycling_enabled), res.getBoolean(R.bool.default_background_color_cycling_enabled));
	    		iv_background_color_2 = db_getString(c, res.getString(R.string.background_color_2), res.getString(R.string.default_background_color_2));
	    		iv_background_color_cycletime = db_getFloat(c, res.getString(R.string.background_color_cycletime), Float.parseFloat(res.getString(R.string.default_background_color_cycletime)));
	    		iv_background_color_rainbow = db_getBoolean(c, res.getString(R.string.background_color_rainbow), res.getBoolean(R.bool.default_background_color_rainbow));
	    		// Booleans are stored as integers: 1 reads as true and any other value reads as
	    		// false.
	    		iv_background_image_enabled = (c.getInt(c.getColumnIndex(res.getString(R.string.background_image_enabled))) == 1);
	    		iv_background_image = c.getString(c.getColumnIndex(res.getString(R.string.background_image)));
	    		iv_background_image_scaling = c.getString(c.getColumnIndex(res.getString(R.string.background_image_scaling)));
	    		iv_systembar_color = db_getString(c, res.getString(R.string.systembar_color), res.getString(R.string.default_systembar_color));
	    		
	    		// Block
	    		iv_block_color_1 = c.getString(c.getColumnIndex(res.getString(R.string.block_color_1)));
	    		iv_block_color_2 = c.getString(c.getColumnIndex(res.getString(R.string.block_color_2)));
	    		iv_block_image_enabled = (c.getInt(c.getColumnIndex(res.getString(R.string.block_image_enabled))) == 1);
	    		iv_block_image = c.getString(c.getColumnIndex(res.getString(R.string.block_image)));
	    		iv_block_image_scaling = db_getString(c, res.getString(R.string.block_image_scaling), res.getString(R.string.default_block_image_scaling));
	    		iv_block_image_color_is_additive = (c.getInt(c.getColumnIndex(res.getString(R.string.block_image_color_is_additive))) == 1);
	    		iv_block_image_color_intensity = c.getInt(c.getColumnIndex(res.getString(R.string.block_image_color_intensity)));
	    		iv_block_amount = c.getInt(c.getColumnIndex(res.getString(R.string.block_amount)));
	    		iv_block_size = c.getInt(c.getColumnIndex(res.getString(R.string.block_size)));
	    		iv_block_size_max = c.getInt(c.getColumnIndex(res.getString(R.string.block_size_max)));
	    		iv_block_collisions_enabled = db_getBoolean(c, res.getString(R.string.block_collisions_enabled), res.getBoolean(R.bool.default_block_collisions_enabled));
	    		
	    		// Misc
	    		iv_world_fullscreen = db_getBoolean(c, res.getString(R.string.world_fullscreen), res.getBoolean(R.bool.default_world_fullscreen));
	    		
	    		// Physics
	    		iv_gravity = db_getFloat(c, res.getString(R.string.gravity), Float.parseFloat(res.getString(R.string.default_gravity)));
	    		iv_atmospheric_drag = db_getFloat(c, res.getString(R.string.atmospheric_drag), Float.parseFloat(res.getString(R.string.default_atmospheric_drag)));
	    		iv_block_collisions_enabled = db_getBoolean(c, res.getString(R.string.block_collisions_enabled), res.getBoolean(R.bool.default_block_collisions_enabled));
	    		// Densities are read raw here because the schema below version 2 may adjust them
	    		// further down.
	    		iv_block_density = c.getFloat(c.getColumnIndex(pcontext.getResources().getString(R.string.block_density)));
	    		iv_block_density_max = c.getFloat(c.getColumnIndex(pcontext.getResources().getString(R.string.block_density_max)));
	    		iv_block_tether_force = db_getFloat(c, res.getString(R.string.block_tether_force), Float.parseFloat(res.getString(R.string.default_block_tether_force)));
	    		iv_block_tether_delay = db_getFloat(c, res.getString(R.string.block_tether_delay), Float.parseFloat(res.getString(R.string.default_block_tether_delay)));
	    		iv_block_elasticity = c.getInt(c.getColumnIndex(res.getString(R.string.block_elasticity)));
	    		iv_block_friction = db_getFloat(c, res.getString(R.string.block_friction), Float.parseFloat(res.getString(R.string.default_block_friction)));
	    		iv_block_random_bounce_angle_offset = db_getInteger(c, res.getString(R.string.block_random_bounce_angle_offset), res.getInteger(R.integer.default_block_random_bounce_angle_offset));
	    		iv_block_jitter = db_getFloat(c, res.getString(R.string.block_jitter), Float.parseFloat(res.getString(R.string.default_block_jitter)));
	    		iv_block_jitter_time = db_getFloat(c, res.getString(R.string.block_jitter_time), Float.parseFloat(res.getString(R.string.default_block_jitter_time)));
	    		iv_block_jitter_time_max = db_getFloat(c, res.getString(R.string.block_jitter_time_max), Float.parseFloat(res.getString(R.string.default_block_jitter_time_max)));
	    		iv_block_maxspeed_enabled = (c.getInt(c.getColumnIndex(res.getString(R.string.block_maxspeed_enabled))) == 1);
		    		
	    		// On-Touch Modify
	    		iv_on_touch_modify_enabled_background_color_cycling_enabled = db_getBoolean(c, InteractionOptions.GetInteractionTypePrefString(res, res.getString(R.string.background_color_cycling_enabled), InteractionOptions.INTERACTIONTYPE_TOGGLE), false);
	    		iv_on_touch_modify_enabled_background_color_1 = db_getBoolean(c, InteractionOptions.GetInteractionTypePrefString(res, res.getString(R.string.background_color_1), InteractionOptions.INTERACTIONTYPE_TOGGLE), false);
	    		iv_on_touch_modify_value_background_color_1 = db_getString(c, InteractionOptions.GetInteractionValuePrefString(res, res.getString(R.string.background_color_1)), res.getString(R.string.default_background_color_1));
	    		iv_on_touch_modify_enabled_background_color_2 = db_getBoolean(c, InteractionOptions.GetInteractionTypePrefString(res, res.getString(R.string.background_color_2), InteractionOptions.INTERACTIONTYPE_TOGGLE), false);
	    		iv_on_touch_modify_value_background_color_2 = db_getString(c, InteractionOptions.GetInteractionValuePrefString(res, res.getString(R.string.background_color_2)), res.getString(R.string.default_background_color_2));
	    		iv_on_touch_modify_enabled_background_color_cycletime = db_getBoolean(c, InteractionOptions.GetInteractionTypePrefString(res, res.getString(R.string.background_color_cycletime), InteractionOptions.INTERACTIONTYPE_TOGGLE), false);
	    		iv_on_touch_modify_value_background_color_cycletime = db_getFloat(c, InteractionOptions.GetInteractionValuePrefString(res, res.getString(R.string.background_color_cycletime)), Float.parseFloat(res.getString(R.string.default_background_color_cycletime)));
	    		iv_on_touch_modify_enabled_background_color_rainbow = db_getBoolean(c, InteractionOptions.GetInteractionTypePrefString(res, res.getString(R.string.background_color_rainbow), InteractionOptions.INTERACTIONTYPE_TOGGLE), false);
	    		iv_on_touch_modify_mode_gravity = db_getString(c, InteractionOptions.GetInteractionTypePrefString(res, res.getString(R.string.gravity), InteractionOptions.INTERACTIONTYPE_MODE), res.getString(R.string.interact_disabled));
	    		iv_on_touch_modify_value_gravity = db_getFloat(c, InteractionOptions.GetInteractionValuePrefString(res, res.getString(R.string.gravity)), Float.parseFloat(res.getString(R.string.default_gravity)));
	    		iv_on_touch_modify_mode_atmospheric_density = db_getString(c, InteractionOptions.GetInteractionTypePrefString(res, res.getString(R.string.atmospheric_density), InteractionOptions.INTERACTIONTYPE_MODE), res.getString(R.string.interact_disabled));
	    		iv_on_touch_modify_value_atmospheric_density = db_getFloat(c, InteractionOptions.GetInteractionValuePrefString(res, res.getString(R.string.atmospheric_density)), Float.parseFloat(res.getString(R.string.default_atmospheric_density)));
	    		iv_on_touch_modify_mode_atmospheric_drag = db_getString(c, InteractionOptions.GetInteractionTypePrefString(res, res.getString(R.string.atmospheric_drag), InteractionOptions.INTERACTIONTYPE_MODE), res.getString(R.string.interact_disabled));
	    		iv_on_touch_modify_value_atmospheric_drag = db_getFloat(c, InteractionOptions.GetInteractionValuePrefString(res, res.getString(R.string.atmospheric_drag)), Float.parseFloat(res.getString(R.string.default_atmospheric_drag)));
	    		iv_on_touch_modify_mode_block_tether_force = db_getString(c, InteractionOptions.GetInteractionTypePrefString(res, res.getString(R.string.block_tether_force), InteractionOptions.INTERACTIONTYPE_MODE), res.getString(R.string.interact_disabled));
	    		iv_on_touch_modify_value_block_tether_force = db_getFloat(c, InteractionOptions.GetInteractionValuePrefString(res, res.getString(R.string.block_tether_force)), Float.parseFloat(res.getString(R.string.default_block_tether_force)));
	    		iv_on_touch_modify_mode_block_elasticity = db_getString(c, InteractionOptions.GetInteractionTypePrefString(res, res.getString(R.string.block_elasticity), InteractionOptions.INTERACTIONTYPE_MODE), res.getString(R.string.interact_disabled));
	    		iv_on_touch_modify_value_block_elasticity = db_getInteger(c, InteractionOptions.GetInteractionValuePrefString(res, res.getString(R.string.block_elasticity)), res.getInteger(R.integer.default_block_elasticity));
	    		iv_on_touch_modify_mode_block_friction = db_getString(c, InteractionOptions.GetInteractionTypePrefString(res, res.getString(R.string.block_friction), InteractionOptions.INTERACTIONTYPE_MODE), res.getString(R.string.interact_disabled));
	    		iv_on_touch_modify_value_block_friction = db_getFloat(c, InteractionOptions.GetInteractionValuePrefString(res, res.getString(R.string.block_friction)), Float.parseFloat(res.getString(R.string.default_block_friction)));
	    		iv_on_touch_modify_mode_block_random_bounce_angle_offset = db_getString(c, InteractionOptions.GetInteractionTypePrefString(res, res.getString(R.string.block_random_bounce_angle_offset), InteractionOptions.INTERACTIONTYPE_MODE), res.getString(R.string.interact_disabled));
	    		iv_on_touch_modify_value_block_random_bounce_angle_offset = db_getInteger(c, InteractionOptions.GetInteractionValuePrefString(res, res.getString(R.string.block_random_bounce_angle_offset)), res.getInteger(R.integer.default_block_random_bounce_angle_offset));
	    		iv_on_touch_modify_mode_block_jitter = db_getString(c, InteractionOptions.GetInteractionTypePrefString(res, res.getString(R.string.block_jitter), InteractionOptions.INTERACTIONTYPE_MODE), res.getString(R.string.interact_disabled));
	    		iv_on_touch_modify_value_block_jitter = db_getFloat(c, InteractionOptions.GetInteractionValuePrefString(res, res.getString(R.string.block_jitter)), Float.parseFloat(res.getString(R.string.default_block_jitter)));
	    		iv_on_touch_modify_mode_block_jitter_time = db_getString(c, InteractionOptions.GetInteractionTypePrefString(res, res.getString(R.string.block_jitter_time), InteractionOptions.INTERACTIONTYPE_MODE), res.getString(R.string.interact_disabled));
	    		iv_on_touch_modify_value_block_jitter_time = db_getFloat(c, InteractionOptions.GetInteractionValuePrefString(res, res.getString(R.string.block_jitter_time)), Float.parseFloat(res.getString(R.string.default_block_jitter_time)));
	    		iv_on_touch_modify_value_block_jitter_time_max = db_getFloat(c, InteractionOptions.GetInteractionValuePrefString(res, res.getString(R.string.block_jitter_time_max)), Float.parseFloat(res.getString(R.string.default_block_jitter_time_max)));
	    		iv_on_touch_modify_mode_block_maxspeed_enabled = db_getString(c, InteractionOptions.GetInteractionTypePrefString(res, res.getString(R.string.block_maxspeed_enabled), InteractionOptions.INTERACTIONTYPE_MODE), res.getString(R.string.interact_disabled));
	    		iv_on_touch_modify_mode_block_maxspeed = db_getString(c, InteractionOptions.GetInteractionTypePrefString(res, res.getString(R.string.block_maxspeed), InteractionOptions.INTERACTIONTYPE_MODE), res.getString(R.string.interact_disabled));
	    		iv_on_touch_modify_value_block_maxspeed = db_getFloat(c, InteractionOptions.GetInteractionValuePrefString(res, res.getString(R.string.block_maxspeed)), Float.parseFloat(res.getString(R.string.default_block_maxspeed)));
	    		
	    		// On-Touch Explosions
	    		iv_on_touch_mode_explosions = db_getString(c, res.getString(R.string.on_touch_mode_explosions), res.getString(R.string.interact_disabled));
	    		iv_on_touch_explosion_persist_enabled = db_getBoolean(c, res.getString(R.string.on_touch_explosion_persist_enabled), res.getBoolean(R.bool.default_on_touch_explosion_persist_enabled));
	    		iv_on_touch_explosions_radius = db_getInteger(c, res.getString(R.string.on_touch_explosions_radius), res.getInteger(R.integer.default_on_touch_explosions_radius));
	    		iv_on_touch_explosions_force = db_getFloat(c, res.getString(R.string.on_touch_explosions_force), Float.parseFloat(res.getString(R.string.default_on_touch_explosions_force)));

	    		// Schemas below version 2 stored the first background color as background_color,
	    		// had no atmospheric density column, and kept maxspeed as an integer.
	    		if (oldversion < 2)
	    		{
		    		iv_background_color_1 = c.getString(c.getColumnIndex("background_color"));	    		

		    		// Here the atmospheric density starts at 0, unlike the preference path, which
		    		// keeps the resource default when no density is negative.
		    		iv_atmospheric_density = 0;
		    		double lowest_density = Math.min(iv_block_density, iv_block_density_max);
		    		if (lowest_density < 0.0)
		    		{
		    			// This is the same shift as in the preference upgrade. With densities of
		    			// -1.5 and 2, atmospheric density becomes 1.5 and the densities become 0
		    			// and 3.5.
		    			iv_atmospheric_density = (float) lowest_density * -1;
		    			iv_block_density += iv_atmospheric_density;
		    			iv_block_density_max += iv_atmospheric_density;
		    		}
		    		
		    		// The stored integer is widened into the float field.
		    		iv_block_maxspeed = c.getInt(c.getColumnIndex(res.getString(R.string.block_maxspeed)));
	    		}
	    		else
	    		{
		    		iv_background_color_1 = c.getString(c.getColumnIndex(pcontext.getResources().getString(R.string.background_color_1)));
		    		iv_atmospheric_density = c.getFloat(c.getColumnIndex(pcontext.getResources().getString(R.string.atmospheric_density)));
		    		iv_block_maxspeed = c.getFloat(c.getColumnIndex(res.getString(R.string.block_maxspeed)));
	    		}
	    		
	    		// Rescale block sizes
	    		if (oldversion < 7)
		    	{
					// This matches the 0.185 preference rescale. For example, a size of 40 becomes
					// 7.4 and rounds to 7.
					iv_block_size = (int)Math.round(iv_block_size * 0.185);
					iv_block_size_max = (int)Math.round(iv_block_size_max * 0.185);
		    	}
		
	    		// The same ContentValues object is reused for every row. Each insert uses whatever
	    		// InsertValues has put into it from the current iv_ fields.
	    		InsertValues(pcontext, IVM_DB_DEFINED_VALUES, values, null);
	
	    		db.insert("PRESETS", null, values);
    		}
    		
    		// The cursor is closed before PRESETS_OLD is dropped.
    		c.close();
    		values.clear();
    		db.execSQL("DROP TABLE IF EXISTS PRESETS_OLD");
	    }
        
		/**
		 * An absent flag reads as false, so the version-specific steps do nothing unless
		 * UpgradePrefs set the flag.
		 */
		private static boolean UpgradingToVersion(Context pcontext, int flagid)
		{
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(pcontext);
			return prefs.getBoolean(pcontext.getResources().getString(flagid), false);
		}
		
		/**
		 * commit writes synchronously, so the flag is gone before the caller continues. This keeps
		 * a step from running twice.
		 */
		private static void RemoveFlag(Context pcontext, int flagid)
		{
			SharedPreferences.Editor prefsEditor = PreferenceManager.getDefaultSharedPreferences(pcontext).edit();
			prefsEditor.remove(pcontext.getResources().getString(flagid));
			prefsEditor.commit();
		}
		
		/**
		 * The flag is removed whether or not overwriting is true, so this step runs at most once
		 * per flag. When overwriting, three old preset names are deleted and four current names
		 * are moved aside under prefixed names.
		 */
		public static void v143(Context pcontext, SQLiteDatabase db, boolean overwriting) {
			if (UpgradingToVersion(pcontext, R.string.flag_upgrade_to_v143))
			{
				if (overwriting)
				{
					DBHandler.DeletePreset(pcontext, db, pcontext.getResources().getString(R.string.old_preset_name_black_and_white));
					DBHandler.DeletePreset(pcontext, db, pcontext.getResources().getString(R.string.old_preset_name_pumpkin));
					DBHandler.DeletePreset(pcontext, db, pcontext.getResources().getString(R.string.old_preset_name_floaters_and_sinkers));
					
					RenameExistingPreset(pcontext, db, pcontext.getResources().getString(R.string.preset_name_metal));
					RenameExistingPreset(pcontext, db, pcontext.getResources().getString(R.string.preset_name_frog_eggs));
					RenameExistingPreset(pcontext, db, pcontext.getResources().getString(R.string.preset_name_mechanical_organism));
					RenameExistingPreset(pcontext, db, pcontext.getResources().getString(R.string.preset_name_space_rocks));
				}
				
				RemoveFlag(pcontext, R.string.flag_upgrade_to_v143);
			}
		}
		
		/**
		 * Builds a free name by prepending the prefix again and again until no preset has that
		 * name. For example, "Metal" becomes prefix+"Metal", and if that name is taken it becomes
		 * prefix+prefix+"Metal". It then renames the preset and updates the selection if the
		 * renamed preset was the one selected.
		 */
		private static void RenameExistingPreset(Context pcontext, SQLiteDatabase db, String presetname)
		{
			boolean found_unmatched_name = false;
			String newpresetname = presetname;
			Cursor c = null;
			while (!found_unmatched_name)
			{
				// The prefix builds up from the previous attempt, not from the original name.
				newpresetname = pcontext.getResources().getString(R.string.old_preset_prefix) + newpresetname;
				// The cursor from the previous attempt is closed before it is replaced.
				if (c != null) c.close();
				// The candidate name is passed as a bound argument, so characters in the name do
				// not change the SQL.
				c = db.rawQuery("SELECT * FROM PRESETS WHERE " + pcontext.getResources().getString(R.string.preset_name) + "=?", new String[] { newpresetname });
				if (!c.moveToFirst())
				{
					// New name not found - won't match anything
					found_unmatched_name = true;

					// Check to see if we renamed the current selected preset (change to new name if so)
					RenamePreset(pcontext, db, presetname, newpresetname);
					SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(pcontext);
					// The selected preset's name is stored under the same preset_name string used
					// as the column name.
					String selected_preset = prefs.getString(pcontext.getResources().getString(R.string.preset_name), "");
					if (selected_preset.equals(presetname))
					{
						SelectPreset.UpdateListForRenamedSelection(pcontext, newpresetname);
					}
				}
			}
			
			// Closes the last cursor, the one that found no match.
			if (c != null) c.close();
		}
		
		/**
		 * Follows the same flag-gated, run-once pattern as v143, for a single preset.
		 */
		public static void v1431(Context pcontext, SQLiteDatabase db, boolean overwriting) {
			if (UpgradingToVersion(pcontext, R.string.flag_upgrade_to_v1431))
			{
				if (overwriting)
				{
					RenameExistingPreset(pcontext, db, pcontext.getResources().getString(R.string.preset_name_strawberry_cream));
				}
				
				RemoveFlag(pcontext, R.string.flag_upgrade_to_v1431);
			}
		}
		
		/**
		 * Follows the same flag-gated, run-once pattern as v143, for a single preset.
		 */
		public static void v144(Context pcontext, SQLiteDatabase db, boolean overwriting) {
			if (UpgradingToVersion(pcontext, R.string.flag_upgrade_to_v144))
			{
				if (overwriting)
				{
					RenameExistingPreset(pcontext, db, pcontext.getResources().getString(R.string.preset_name_pink_bubbles));
				}
				
				RemoveFlag(pcontext, R.string.flag_upgrade_to_v144);
			}
		}
		
	    /**
	     * getColumnIndex returns -1 for a column the old table lacks. In that case the caller's
	     * default is returned unchanged.
	     */
	    private static float db_getFloat(Cursor c, String colname, float val)
	    {
	    	int i = c.getColumnIndex(colname);
	    	if (i != -1)
	    	{
	    		val = c.getFloat(i);
	    	}
	    	
	    	return val;
	    }
	    
	    /**
	     * Like db_getFloat, this returns the passed default when the column is absent.
	     */
	    private static int db_getInteger(Cursor c, String colname, int val)
	    {
	    	int i = c.getColumnIndex(colname);
	    	if (i != -1)
	    	{
	    		val = c.getInt(i);
	    	}
	    	
	    	return val;
	    }
	    
	    /**
	     * Returns the default when the column is absent. Otherwise only a stored 1 counts as true.
	     */
	    private static boolean db_getBoolean(Cursor c, String colname, boolean val)
	    {
	    	int i = c.getColumnIndex(colname);
	    	if (i != -1)
	    	{
	    		val = (c.getInt(i) == 1);
	    	}
	    	
	    	return val;
	    }
	    
	    /**
	     * Returns the default when the column is absent. A column that exists but holds a null
	     * value returns whatever getString gives, not the default.
	     */
	    private static String db_getString(Cursor c, String colname, String val)
	    {
	    	int i = c.getColumnIndex(colname);
	    	if (i != -1)
	    	{
	    		val = c.getString(i);
	    	}
	    	
	    	return val;
	    }
	}
}
