/*
 * Stores wallpaper presets in one SQLite table whose column names are the same resource strings
 * used as SharedPreferences keys, and moves preset settings between that table, the preferences,
 * the resource defaults and a developer export. A single DBHandler instance is shared through
 * getDBHandler; its helper callbacks build the table and seed default presets, hand version
 * increases to Upgrades.DBUpgrades and rebuild everything on a downgrade. Every transfer goes
 * through InsertValues, which walks a fixed list of settings and calls a typed InsertValue whose
 * IVM_* mode picks the source and the destination. The public static iv_* fields are a shared
 * staging area: callers fill them, InsertValues copies them into ContentValues, and the String
 * ones are then cleared.
 */
package org.zaldatia.kinetic_lib;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.preference.PreferenceManager;
import android.widget.Toast;

public class DBHandler extends SQLiteOpenHelper {

	// Database Version
	private static final int DATABASE_VERSION = 7;

	// Database Name
	private static final String DATABASE_NAME = "Kinetic.db";

	// Presets table name
	public static final String TABLE_NAME = "PRESETS";
	public static final String BACKUP_TABLE_NAME = "PRESETS_OLD";
	
	/**
	 * Each type string starts with a space so it can be appended straight after a column name,
	 * e.g. a column name plus TYPE_FLOAT gives "<name> FLOAT"; SPACER_COMMA then separates it from
	 * the next column.
	 */
	private static final String TYPE_FLOAT = " FLOAT";
	private static final String TYPE_INTEGER = " INTEGER";
	private static final String TYPE_TEXT = " TEXT";
	private static final String SPACER_COMMA = ",";

	/**
	 * Keeps the application context in the static mContext because onCreate, onUpgrade and
	 * onDowngrade receive only the database, and UpdatePreset and InsertValues also pass it to
	 * SetPreferenceChanged; it is assigned only here, so those paths need a DBHandler to have been
	 * constructed first.
	 */
	public DBHandler(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		mContext = context.getApplicationContext();
	}

	private static DBHandler dbHandler;
	private static Context mContext;
	
	/**
	 * Lazily builds one shared helper; later calls ignore their context argument and return the
	 * first instance, so every caller works on the same SQLiteOpenHelper and the same database
	 * file.
	 */
	public static DBHandler getDBHandler(Context context)
	{
		if (dbHandler == null)
		{
			// The application context means the static instance holds no reference to an activity;
			// the constructor stores the same context in mContext.
			dbHandler = new DBHandler(context.getApplicationContext());
		}
		return dbHandler;
	}

	/**
	 * Sets every String iv_* field to null after a pass that reads the staged values, so a preset
	 * that leaves one unset is stored as SQL NULL instead of inheriting the previous preset's
	 * text. Numeric and boolean iv_* fields are not reset and keep their last values. Because
	 * iv_name is cleared too, callers read it before InsertValues runs, as SetDefaultPresets does.
	 */
	private static void CleanUpStrings()
	{
		iv_name = null;
		iv_background_color_1 = null;
		iv_background_color_2 = null;
		iv_background_image = null;
		iv_background_image_scaling = null;
		iv_systembar_color = null;
		iv_block_color_1 = null;
		iv_block_color_2 = null;
		iv_block_image = null;
		iv_block_image_scaling = null;
		iv_on_touch_modify_value_background_color_1 = null;
		iv_on_touch_modify_value_background_color_2 = null;
		iv_on_touch_modify_mode_gravity = null;
		iv_on_touch_modify_mode_atmospheric_density = null;
		iv_on_touch_modify_mode_atmospheric_drag = null;
		iv_on_touch_modify_mode_block_tether_force = null;
		iv_on_touch_modify_mode_block_elasticity = null;
		iv_on_touch_modify_mode_block_friction = null;
		iv_on_touch_modify_mode_block_random_bounce_angle_offset = null;
		iv_on_touch_modify_mode_block_jitter = null;
		iv_on_touch_modify_mode_block_jitter_time = null;
		iv_on_touch_modify_mode_block_maxspeed_enabled = null;
		iv_on_touch_modify_mode_block_maxspeed = null;
		iv_on_touch_mode_explosions = null;
	}
	
	/**
	 * Runs only when the database has no schema yet: builds the table, then inserts each default
	 * preset without looking for existing rows, since the new table is empty.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		
		CreateTable(mContext, db);
		
		SetDefaultPresets(mContext, db, false);
		
	}
	/**
	 * Builds the PRESETS table with one column per preset setting, named by the same resource
	 * strings that InsertValues uses as ContentValues keys and preference keys. A key with no
	 * column here makes the matching insert or update fail and makes loading fail at
	 * getColumnIndex. Column order carries no meaning, because every read and write goes by name.
	 */
	public static void CreateTable(Context context, SQLiteDatabase db)
	{
		Resources res = context.getResources();
		
		// Interaction options come as a type column from GetInteractionTypePrefString (TOGGLE ones
		// INTEGER, MODE ones TEXT) and a value column from GetInteractionValuePrefString; the
		// cycling and rainbow toggles and block_maxspeed_enabled have only a type column,
		// block_jitter_time_max only a value column. The last column closes with ")" instead of a
		// comma, so new columns go before it.
		final String SQL_CREATE_ENTRIES =
		    "CREATE TABLE " + TABLE_NAME + "(" +
		    res.getString(R.string.preset_name) + TYPE_TEXT + SPACER_COMMA +
		    res.getString(R.string.background_fullscreen) + TYPE_TEXT + SPACER_COMMA +
		    res.getString(R.string.background_color_cycling_enabled) + TYPE_TEXT + SPACER_COMMA +
		    res.getString(R.string.background_color_1) + TYPE_TEXT + SPACER_COMMA +
		    res.getString(R.string.background_color_2) + TYPE_TEXT + SPACER_COMMA +
		    res.getString(R.string.background_color_cycletime) + TYPE_FLOAT + SPACER_COMMA +
		    res.getString(R.string.background_color_rainbow) + TYPE_INTEGER + SPACER_COMMA +
		    res.getString(R.string.background_image_enabled) + TYPE_INTEGER + SPACER_COMMA +
		    res.getString(R.string.background_image) + TYPE_TEXT + SPACER_COMMA +
		    res.getString(R.string.background_image_scaling) + TYPE_TEXT + SPACER_COMMA +
		    res.getString(R.string.systembar_color) + TYPE_TEXT + SPACER_COMMA +
		    res.getString(R.string.block_color_1) + TYPE_TEXT + SPACER_COMMA +
		    res.getString(R.string.block_color_2) + TYPE_TEXT + SPACER_COMMA +
		    res.getString(R.string.block_image_enabled) + TYPE_INTEGER + SPACER_COMMA +
		    res.getString(R.string.block_image) + TYPE_TEXT + SPACER_COMMA +
		    res.getString(R.string.block_image_scaling) + TYPE_TEXT + SPACER_COMMA +
		    res.getString(R.string.block_image_color_is_additive) + TYPE_INTEGER + SPACER_COMMA +
		    res.getString(R.string.block_image_color_intensity) + TYPE_INTEGER + SPACER_COMMA +
		    res.getString(R.string.block_amount) + TYPE_INTEGER + SPACER_COMMA +
		    res.getString(R.string.block_size) + TYPE_INTEGER + SPACER_COMMA +
		    res.getString(R.string.block_size_max) + TYPE_INTEGER + SPACER_COMMA +
		    res.getString(R.string.world_fullscreen) + TYPE_FLOAT + SPACER_COMMA +
		    res.getString(R.string.gravity) + TYPE_FLOAT + SPACER_COMMA +
		    res.getString(R.string.atmospheric_density) + TYPE_FLOAT + SPACER_COMMA +
		    res.getString(R.string.atmospheric_drag) + TYPE_FLOAT + SPACER_COMMA +
		    res.getString(R.string.block_collisions_enabled) + TYPE_INTEGER + SPACER_COMMA +
		    res.getString(R.string.block_density) + TYPE_FLOAT + SPACER_COMMA +
		    res.getString(R.string.block_density_max) + TYPE_FLOAT + SPACER_COMMA +
		    res.getString(R.string.block_tether_force) + TYPE_FLOAT + SPACER_COMMA +
		    res.getString(R.string.block_tether_delay) + TYPE_FLOAT + SPACER_COMMA +
		    res.getString(R.string.block_elasticity) + TYPE_INTEGER + SPACER_COMMA +
		    res.getString(R.string.block_friction) + TYPE_FLOAT + SPACER_COMMA +
		    res.getString(R.string.block_random_bounce_angle_offset) + TYPE_INTEGER + SPACER_COMMA +
		    res.getString(R.string.block_jitter) + TYPE_FLOAT + SPACER_COMMA +
		    res.getString(R.string.block_jitter_time) + TYPE_FLOAT + SPACER_COMMA +
		    res.getString(R.string.block_jitter_time_max) + TYPE_FLOAT + SPACER_COMMA +
		    res.getString(R.string.block_maxspeed_enabled) + TYPE_INTEGER + SPACER_COMMA +
		    res.getString(R.string.block_maxspeed) + TYPE_INTEGER + SPACER_COMMA +

		    // InteractionOptions type and value columns:
		    InteractionOptions.GetInteractionTypePrefString(res, res.getString(R.string.background_color_cycling_enabled), InteractionOptions.INTERACTIONTYPE_TOGGLE) + TYPE_INTEGER + SPACER_COMMA +
		    InteractionOptions.GetInteractionTypePrefString(res, res.getString(R.string.background_color_1), InteractionOptions.INTERACTIONTYPE_TOGGLE) + TYPE_INTEGER + SPACER_COMMA +
		    InteractionOptions.GetInteractionValuePrefString(res, res.getString(R.string.background_color_1)) + TYPE_TEXT + SPACER_COMMA +
		    InteractionOptions.GetInteractionTypePrefString(res, res.getString(R.string.background_color_2), InteractionOptions.INTERACTIONTYPE_TOGGLE) + TYPE_INTEGER + SPACER_COMMA +
		    InteractionOptions.GetInteractionValuePrefString(res, res.getString(R.string.background_color_2)) + TYPE_TEXT + SPACER_COMMA +
		    InteractionOptions.GetInteractionTypePrefString(res, res.getString(R.string.background_color_cycletime), InteractionOptions.INTERACTIONTYPE_TOGGLE) + TYPE_INTEGER + SPACER_COMMA +
		    InteractionOptions.GetInteractionValuePrefString(res, res.getString(R.string.background_color_cycletime)) + TYPE_FLOAT + SPACER_COMMA +
		    InteractionOptions.GetInteractionTypePrefString(res, res.getString(R.string.background_color_rainbow), InteractionOptions.INTERACTIONTYPE_TOGGLE) + TYPE_INTEGER + SPACER_COMMA +

		    InteractionOptions.GetInteractionTypePrefString(res, res.getString(R.string.gravity), InteractionOptions.INTERACTIONTYPE_MODE) + TYPE_TEXT + SPACER_COMMA +
		    InteractionOptions.GetInteractionValuePrefString(res, res.getString(R.string.gravity)) + TYPE_FLOAT + SPACER_COMMA +
		    InteractionOptions.GetInteractionTypePrefString(res, res.getString(R.string.atmospheric_density), InteractionOptions.INTERACTIONTYPE_MODE) + TYPE_TEXT + SPACER_COMMA +
		    InteractionOptions.GetInteractionValuePrefString(res, res.getString(R.string.atmospheric_density)) + TYPE_FLOAT + SPACER_COMMA +
		    InteractionOptions.GetInteractionTypePrefString(res, res.getString(R.string.atmospheric_drag), InteractionOptions.INTERACTIONTYPE_MODE) + TYPE_TEXT + SPACER_COMMA +
		    InteractionOptions.GetInteractionValuePrefString(res, res.getString(R.string.atmospheric_drag)) + TYPE_FLOAT + SPACER_COMMA +
		    InteractionOptions.GetInteractionTypePrefString(res, res.getString(R.string.block_tether_force), InteractionOptions.INTERACTIONTYPE_MODE) + TYPE_TEXT + SPACER_COMMA +
		    InteractionOptions.GetInteractionValuePrefString(res, res.getString(R.string.block_tether_force)) + TYPE_FLOAT + SPACER_COMMA +
		    InteractionOptions.GetInteractionTypePrefString(res, res.getString(R.string.block_elasticity), InteractionOptions.INTERACTIONTYPE_MODE) + TYPE_TEXT + SPACER_COMMA +
		    InteractionOptions.GetInteractionValuePrefString(res, res.getString(R.string.block_elasticity)) + TYPE_INTEGER + SPACER_COMMA +
		    InteractionOptions.GetInteractionTypePrefString(res, res.getString(R.string.block_friction), InteractionOptions.INTERACTIONTYPE_MODE) + TYPE_TEXT + SPACER_COMMA +
		    InteractionOptions.GetInteractionValuePrefString(res, res.getString(R.string.block_friction)) + TYPE_FLOAT + SPACER_COMMA +
		    InteractionOptions.GetInteractionTypePrefString(res, res.getString(R.string.block_random_bounce_angle_offset), InteractionOptions.INTERACTIONTYPE_MODE) + TYPE_TEXT + SPACER_COMMA +
		    InteractionOptions.GetInteractionValuePrefString(res, res.getString(R.string.block_random_bounce_angle_offset)) + TYPE_INTEGER + SPACER_COMMA +
		    InteractionOptions.GetInteractionTypePrefString(res, res.getString(R.string.block_jitter), InteractionOptions.INTERACTIONTYPE_MODE) + TYPE_TEXT + SPACER_COMMA +
		    InteractionOptions.GetInteractionValuePrefString(res, res.getString(R.string.block_jitter)) + TYPE_FLOAT + SPACER_COMMA +
		    InteractionOptions.GetInteractionTypePrefString(res, res.getString(R.string.block_jitter_time), InteractionOptions.INTERACTIONTYPE_MODE) + TYPE_TEXT + SPACER_COMMA +
		    InteractionOptions.GetInteractionValuePrefString(res, res.getString(R.string.block_jitter_time)) + TYPE_FLOAT + SPACER_COMMA +
		    InteractionOptions.GetInteractionValuePrefString(res, res.getString(R.string.block_jitter_time_max)) + TYPE_FLOAT + SPACER_COMMA +	// Doesn't follow normal pattern.
		    InteractionOptions.GetInteractionTypePrefString(res, res.getString(R.string.block_maxspeed_enabled), InteractionOptions.INTERACTIONTYPE_MODE) + TYPE_TEXT + SPACER_COMMA +
		    InteractionOptions.GetInteractionTypePrefString(res, res.getString(R.string.block_maxspeed), InteractionOptions.INTERACTIONTYPE_MODE) + TYPE_TEXT + SPACER_COMMA +
		    InteractionOptions.GetInteractionValuePrefString(res, res.getString(R.string.block_maxspeed)) + TYPE_FLOAT + SPACER_COMMA +

		    res.getString(R.string.on_touch_mode_explosions) + TYPE_TEXT + SPACER_COMMA +
		    res.getString(R.string.on_touch_explosion_persist_enabled) + TYPE_INTEGER + SPACER_COMMA +
		    res.getString(R.string.on_touch_explosions_radius) + TYPE_FLOAT + SPACER_COMMA +
		    res.getString(R.string.on_touch_explosions_force) + TYPE_FLOAT +
		    ")";
		
		// execSQL throws SQLiteException if PRESETS already exists, so this runs only on a new
		// database or after the table is dropped, as ResetToDefaults_All does.
		db.execSQL(SQL_CREATE_ENTRIES);
		
	}

	/**
	 * Modes for InsertValue: DEFINED_VALUES copies the iv_* fields into ContentValues,
	 * UPDATE_PRESET copies preferences into ContentValues, PREFS_LOAD_PRESET copies a cursor row
	 * into preferences, PREFS_RESET_TO_DEFAULT writes resource defaults into preferences and
	 * EXPORT_DEVELOPER passes each preference to ExportPreset. A value outside 0 to 4 makes every
	 * InsertValue do nothing.
	 */
	public static final int IVM_DB_DEFINED_VALUES = 0;
	public static final int IVM_DB_UPDATE_PRESET = 1;
	public static final int IVM_PREFS_LOAD_PRESET = 2;
	public static final int IVM_PREFS_RESET_TO_DEFAULT = 3;
	public static final int IVM_EXPORT_DEVELOPER = 4;
	
	// Upgrading database
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
		// newVersion is not passed on, so the upgrade code works from oldVersion alone, with
		// mContext supplying the resources that name the columns.
		Upgrades.DBUpgrades.Upgrade(mContext, db, oldVersion);
		
	}
	
	// Downgrading database
	@Override
	public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
		// Any downgrade discards every stored preset, including user-made ones, and rebuilds the
		// table with defaults rather than migrating rows.
		ResetToDefaults_All(mContext, db);
		
	}
	
	/**
	 * Restores the built-in presets in overwrite mode: each default is matched by name and updated
	 * or reinserted, while presets with other names stay. It closes the shared helper's database
	 * afterwards; the next getWritableDatabase call opens it again.
	 */
	public static void ResetToDefaults_OnlyDefaults(Context context)
	{
		SQLiteDatabase db = getDBHandler(context).getWritableDatabase();
		SetDefaultPresets(context, db, true);
		db.close();
	}
	
	/**
	 * Destructive reset: drops PRESETS with all user presets, recreates it, inserts the defaults
	 * as fresh rows and then selects the default preset. The caller owns db, which must be open
	 * and writable; it is not closed here.
	 */
	public static void ResetToDefaults_All(Context context, SQLiteDatabase db)
	{	
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
		
		// Create tables again
		CreateTable(context, db);
		
		// false inserts directly, since the freshly created table holds no rows a name lookup
		// could match.
		SetDefaultPresets(context, db, false);
		
		// Select the default preset.
		WallpaperPrefsActivity.SetDefaultPreset(context, true);
	}
	
	/**
	 * Runs three Upgrades.DBUpgrades steps with the same overwriting flag, then writes each of the
	 * PresetDefaults.num_default_presets built-in presets. With overwriting false every default is
	 * inserted as a new row, which suits an empty table. With overwriting true each preset is
	 * looked up by name and its row updated if found, otherwise inserted, so repeating the call
	 * adds no second row for a name that already exists.
	 */
	public static void SetDefaultPresets(Context context, SQLiteDatabase db, boolean overwriting)
	{
		Upgrades.DBUpgrades.v143(context, db, overwriting);
		Upgrades.DBUpgrades.v1431(context, db, overwriting);
		Upgrades.DBUpgrades.v144(context, db, overwriting);
		
		ContentValues values;
		String presetname;
		// With num_default_presets at 0 the loop is skipped, but the upgrade steps above and the
		// list update below still run.
		for (int count = 0; count < PresetDefaults.num_default_presets; count++)
		{
			// The loop reads this preset's name and settings from the iv_* fields right after this
			// call, so it relies on SetValuesForPreset leaving them staged for index count.
			PresetDefaults.SetValuesForPreset(context, count);
			// Captured before InsertValues because the IVM_DB_DEFINED_VALUES pass ends with
			// CleanUpStrings, which sets iv_name to null; read afterwards, String.valueOf would
			// turn that null into the text "null" and the lookup would search for that name.
			presetname = iv_name;
			
			values = new ContentValues();

			// c is null because this mode only reads the staged iv_* fields; values receives one
			// entry for every key listed in InsertValues.
			InsertValues(context, IVM_DB_DEFINED_VALUES, values, null);
			
			if (overwriting)
			{
				// The SELECT is only an existence test: moveToFirst tells whether any row carries
				// this name, and its columns are never read.
				Cursor c = db.rawQuery("SELECT * FROM " + TABLE_NAME + " WHERE " + context.getResources().getString(R.string.preset_name) + "=?", new String[] { String.valueOf(presetname) });
				
				// We found the default preset. Update it.
				if (c.moveToFirst())
				{
					// update writes the defaults into every row with this name, so duplicates of a
					// default name all receive the same values.
					db.update(TABLE_NAME, values, context.getResources().getString(R.string.preset_name) + "=?", new String[] { String.valueOf(presetname) });
				}
				else	// Create it.
				{
					db.insert(TABLE_NAME, null, values);
				}
				c.close();
			}
			else
			{
				db.insert(TABLE_NAME, null, values);
			}
			
			values.clear();
		}
		
		// Runs after the defaults are written and on the same db, so it sees the new and updated
		// rows.
		SelectPreset.UpdateListForDeletedSelection(context, db);
		
	}
	
	/**
	 * Copies the preset at position into SharedPreferences through IVM_PREFS_LOAD_PRESET. The
	 * query has no ORDER BY, so position is meaningful only against a list read from the same
	 * query, and it must lie in 0 to count-1; outside that the cursor has no current row and the
	 * first column read throws.
	 */
	public static void LoadPreset(Context context, int position)
	{	
		// Read access is enough because only preferences are written; the database is closed
		// before returning.
		SQLiteDatabase db = getDBHandler(context).getReadableDatabase();

		Cursor c = db.rawQuery("SELECT * FROM " + TABLE_NAME, null);

		c.moveToPosition(position);
		
		// values is null because this mode writes only to preferences; InsertValues hands its own
		// editor to SetPreferenceChanged at the end.
		InsertValues(context, IVM_PREFS_LOAD_PRESET, null, c);
		
		c.close();
		db.close();
	}
	
	/**
	 * Saves the current preferences as a preset named presetname. With overwriting true the values
	 * go into rows already named presetname; with false a new row is inserted. In both cases a
	 * long toast shows the name.
	 */
	public static void UpdatePreset(Context context, String presetname, SharedPreferences prefs, boolean overwriting)
	{
		SharedPreferences.Editor prefsEditor = prefs.edit();
		// The name is staged in this editor, which is handed to SetPreferenceChanged; InsertValues
		// later creates a separate editor of its own.
		prefsEditor.putString(context.getResources().getString(R.string.preset_name), presetname);
		WallpaperPrefsActivity.SetPreferenceChanged(mContext, prefsEditor);
		
		SQLiteDatabase db = getDBHandler(context).getWritableDatabase();
		ContentValues values = new ContentValues();
		
		// InsertValues switches the name entry to IVM_DB_DEFINED_VALUES in this mode, so the row's
		// name comes from iv_name rather than from preferences, and iv_name is null again once
		// InsertValues returns.
		iv_name = presetname;
		// Every setting except the name is read from the default SharedPreferences, not from the
		// prefs argument; a key that is absent there falls back to its resource default.
		InsertValues(context, IVM_DB_UPDATE_PRESET, values, null);

		if (overwriting)
		{
		    // Every row whose name equals presetname receives the values; when no such row exists
		    // nothing is written.
		    db.update(TABLE_NAME, values, context.getResources().getString(R.string.preset_name) + "=?", new String[] { String.valueOf(presetname) });
		    // preset_overwritten and preset_created are format strings taking presetname as their
		    // argument.
		    Toast toast = Toast.makeText(context, context.getResources().getString(R.string.preset_overwritten, presetname), Toast.LENGTH_LONG);
		    toast.show();
		}
		else	// Create
		{
		    // Inserts without checking for an existing row of the same name, so the caller chooses
		    // between this path and overwriting.
		    db.insert(TABLE_NAME, null, values);
		    Toast toast = Toast.makeText(context, context.getResources().getString(R.string.preset_created, presetname), Toast.LENGTH_LONG);
		    toast.show();
		}
		
		values.clear();
		db.close();
	}
	
	/**
	 * Removes every row with that name; a name with no row deletes nothing. The caller owns db and
	 * keeps it open.
	 */
	public static void DeletePreset(Context context, SQLiteDatabase db, String presetname)
	{
		db.delete(TABLE_NAME, context.getResources().getString(R.string.preset_name) + "=?", new String[] { String.valueOf(presetname) });
	}
	
	/**
	 * Renames only when a row with the old name exists, and the update then renames every row
	 * carrying that name. Only the name column is put into values, so the other settings of the
	 * row stay as they were. The caller owns db.
	 */
	public static void RenamePreset(Context context, SQLiteDatabase db, String presetname, String newpresetname)
	{
		ContentValues values = new ContentValues();

		Cursor c = db.rawQuery("SELECT * FROM " + TABLE_NAME + " WHERE " + context.getResources().getString(R.string.preset_name) + "=?", new String[] { String.valueOf(presetname) });

		if (c.moveToFirst())
		{
			// The part preset_name is where you update.
			values.put(context.getResources().getString(R.string.preset_name), newpresetname);
			db.update(TABLE_NAME, values, context.getResources().getString(R.string.preset_name) + "=?", new String[] { String.valueOf(presetname) });
		}
		
		values.clear();
		c.close();
	}
	
	/**
	 * Staging fields filled from outside this class before an IVM_DB_DEFINED_VALUES pass, except
	 * iv_name, which UpdatePreset also sets. Each field pairs with one InsertValue call below and
	 * one column in CreateTable. Being static, they hold one staged preset at a time, so filling
	 * them and calling InsertValues happen back to back.
	 */
	public static String 
	iv_name,
	iv_systembar_color, 
	iv_background_image,
	iv_background_image_scaling,
	iv_background_color_1, 
	iv_background_color_2,
	iv_block_image,
	iv_block_image_scaling,
	iv_block_color_1, 
	iv_block_color_2;
	public static float iv_background_color_cycletime, iv_gravity, iv_atmospheric_drag, iv_atmospheric_density, iv_block_density, iv_block_density_max, iv_block_tether_force, iv_block_tether_delay, iv_block_friction, iv_block_jitter, iv_block_jitter_time, iv_block_jitter_time_max, iv_block_maxspeed;
	public static int iv_block_amount, iv_block_elasticity, iv_block_random_bounce_angle_offset, iv_block_image_color_intensity, iv_block_size, iv_block_size_max, iv_on_touch_explosions_radius;
	/**
	 * Booleans end up as 1 or 0 in the table because ContentValues binds Boolean values as
	 * integers.
	 */
	public static boolean iv_world_fullscreen, iv_background_fullscreen, iv_background_color_cycling_enabled, iv_background_color_rainbow, iv_background_image_enabled, iv_block_image_enabled, iv_block_image_color_is_additive, iv_block_collisions_enabled,
	iv_on_touch_modify_enabled_background_color_cycling_enabled, iv_on_touch_modify_enabled_background_color_1, iv_on_touch_modify_enabled_background_color_2, iv_on_touch_modify_enabled_background_color_cycletime, iv_on_touch_modify_enabled_background_color_rainbow,
	iv_on_touch_explosion_persist_enabled, iv_block_maxspeed_enabled;
	/**
	 * The iv_on_touch_modify_value_* fields feed the GetInteractionValuePrefString keys, and the
	 * iv_on_touch_modify_mode_* and iv_on_touch_modify_enabled_* fields feed the
	 * GetInteractionTypePrefString keys.
	 */
	public static float iv_on_touch_modify_value_background_color_cycletime, iv_on_touch_modify_value_atmospheric_density, iv_on_touch_modify_value_atmospheric_drag, iv_on_touch_modify_value_gravity, iv_on_touch_modify_value_block_friction, iv_on_touch_modify_value_block_jitter, iv_on_touch_modify_value_block_jitter_time, iv_on_touch_modify_value_block_jitter_time_max, iv_on_touch_modify_value_block_maxspeed, iv_on_touch_explosions_force, iv_on_touch_modify_value_block_tether_force;
	public static int iv_on_touch_modify_value_block_elasticity, iv_on_touch_modify_value_block_random_bounce_angle_offset;
	public static String iv_on_touch_modify_value_background_color_1, iv_on_touch_modify_value_background_color_2, iv_on_touch_modify_mode_gravity, iv_on_touch_modify_mode_atmospheric_density, iv_on_touch_modify_mode_atmospheric_drag,
	iv_on_touch_modify_mode_block_tether_force, iv_on_touch_modify_mode_block_elasticity, iv_on_touch_modify_mode_block_friction, iv_on_touch_modify_mode_block_random_bounce_angle_offset, iv_on_touch_modify_mode_block_jitter, iv_on_touch_modify_mode_block_jitter_time, iv_on_touch_modify_mode_block_maxspeed_enabled, iv_on_touch_modify_mode_block_maxspeed, iv_on_touch_mode_explosions;
	
	/**
	 * Walks the full settings list once, in the same order every time, and lets the typed
	 * InsertValue overloads move each setting in the direction insert_values_method selects. Every
	 * call passes the column or preference key, the staged iv_* value and a default from
	 * resources, and the mode decides which of them is used. values must be non-null in the two DB
	 * modes and c must sit on a row in IVM_PREFS_LOAD_PRESET; otherwise both may be null. Adding a
	 * setting needs a line here, an iv_* field and a column.
	 */
	public static void InsertValues(Context context, int insert_values_method, ContentValues values, Cursor c)
	{
		// Reads the default SharedPreferences of the context, whatever prefs object a caller
		// holds. Edits made through prefsEditor take effect only once committed or applied, and
		// this method hands the editor on only through SetPreferenceChanged below.
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor prefsEditor = prefs.edit();
		Resources res = context.getResources();
		
		// In IVM_DB_UPDATE_PRESET only the name is taken from iv_name, while every other setting
		// comes from preferences. For example, UpdatePreset sets iv_name to the new name, so the
		// row stores that name even if the preset_name preference still holds an older one.
		int name_method = insert_values_method;
		if (insert_values_method == IVM_DB_UPDATE_PRESET)
		{
			name_method = IVM_DB_DEFINED_VALUES;
		}
		
		// In IVM_PREFS_LOAD_PRESET this copies the row's name into preferences, and in
		// IVM_PREFS_RESET_TO_DEFAULT it writes default_preset_name.
		InsertValue(name_method, values, c, prefs, prefsEditor, res.getString(R.string.preset_name), iv_name, res.getString(R.string.default_preset_name));
		
		InsertValue(insert_values_method, values, c, prefs, prefsEditor, res.getString(R.string.background_fullscreen), iv_background_fullscreen, res.getBoolean(R.bool.default_background_fullscreen));
		InsertValue(insert_values_method, values, c, prefs, prefsEditor, res.getString(R.string.background_color_cycling_enabled), iv_background_color_cycling_enabled, res.getBoolean(R.bool.default_background_color_cycling_enabled));
		
		InsertValue(insert_values_method, values, c, prefs, prefsEditor, res.getString(R.string.background_color_1), iv_background_color_1, res.getString(R.string.default_background_color_1));
		InsertValue(insert_values_method, values, c, prefs, prefsEditor, res.getString(R.string.background_color_2), iv_background_color_2, res.getString(R.string.default_background_color_2));
		
		// Float defaults are kept as string resources and parsed here; a resource that is not a
		// valid float throws NumberFormatException and aborts the whole pass.
		InsertValue(insert_values_method, values, c, prefs, prefsEditor, res.getString(R.string.background_color_cycletime), iv_background_color_cycletime, Float.parseFloat(res.getString(R.string.default_background_color_cycletime)));
		InsertValue(insert_values_method, values, c, prefs, prefsEditor, res.getString(R.string.background_color_rainbow), iv_background_color_rainbow, res.getBoolean(R.bool.default_background_color_rainbow));
		
		InsertValue(insert_values_method, values, c, prefs, prefsEditor, res.getString(R.string.background_image_enabled), iv_background_image_enabled, res.getBoolean(R.bool.default_background_image_enabled));

		// Both image settings default to an empty string instead of a resource value.
		InsertValue(insert_values_method, values, c, prefs, prefsEditor, res.getString(R.string.background_image), iv_background_image, "");
		InsertValue(insert_values_method, values, c, prefs, prefsEditor, res.getString(R.string.background_image_scaling), iv_background_image_scaling, res.getString(R.string.default_background_image_scaling));
		InsertValue(insert_values_method, values, c, prefs, prefsEditor, res.getString(R.string.systembar_color), iv_systembar_color, res.getString(R.string.default_systembar_color));
		
		InsertValue(insert_values_method, values, c, prefs, prefsEditor, res.getString(R.string.block_color_1), iv_block_color_1, res.getString(R.string.default_block_color_1));
		InsertValue(insert_values_method, values, c, prefs, prefsEditor, res.getString(R.string.block_color_2), iv_block_color_2, res.getString(R.string.default_block_color_2));
		InsertValue(insert_values_method, values, c, prefs, prefsEditor, res.getString(R.string.block_image_enabled), iv_block_image_enabled, res.getBoolean(R.bool.default_block_image_enabled));
		InsertValue(insert_values_method, values, c, prefs, prefsEditor, res.getString(R.string.block_image), iv_block_image, "");

		InsertValue(insert_values_method, values, c, prefs, prefsEditor, res.getString(R.string.block_image_scaling), iv_block_image_scaling, res.getString(R.string.default_block_image_scaling));
		InsertValue(insert_values_method, values, c, prefs, prefsEditor, res.getString(R.string.block_image_color_is_additive), iv_block_image_color_is_additive, res.getBoolean(R.bool.default_block_image_color_is_additive));
		InsertValue(insert_values_method, values, c, prefs, prefsEditor, res.getString(R.string.block_image_color_intensity), iv_block_image_color_intensity, res.getInteger(R.integer.default_block_image_color_intensity));
		
		InsertValue(insert_values_method, values, c, prefs, prefsEditor, res.getString(R.string.block_amount), iv_block_amount, res.getInteger(R.integer.default_block_amount));
		InsertValue(insert_values_method, values, c, prefs, prefsEditor, res.getString(R.string.block_size), iv_block_size, res.getInteger(R.integer.default_block_size));
		InsertValue(insert_values_method, values, c, prefs, prefsEditor, res.getString(R.string.block_size_max), iv_block_size_max, res.getInteger(R.integer.default_block_size_max));

		InsertValue(insert_values_method, values, c, prefs, prefsEditor, res.getString(R.string.world_fullscreen), iv_world_fullscreen, res.getBoolean(R.bool.default_world_fullscreen));

		InsertValue(insert_values_method, values, c, prefs, prefsEditor, res.getString(R.string.gravity), iv_gravity, Float.parseFloat(res.getString(R.string.default_gravity)));
		InsertValue(insert_values_method, values, c, prefs, prefsEditor, res.getString(R.string.atmospheric_density), iv_atmospheric_density, Float.parseFloat(res.getString(R.string.default_atmospheric_density)));
		InsertValue(insert_values_method, values, c, prefs, prefsEditor, res.getString(R.string.atmospheric_drag), iv_atmospheric_drag, Float.parseFloat(res.getString(R.string.default_atmospheric_drag)));
		
		InsertValue(insert_values_method, values, c, prefs, prefsEditor, res.getString(R.string.block_collisions_enabled), iv_block_collisions_enabled, res.getBoolean(R.bool.default_block_collisions_enabled));

		InsertValue(insert_values_method, values, c, prefs, prefsEditor, res.getString(R.string.block_density), iv_block_density, Float.parseFloat(res.getString(R.string.default_block_density)));
		InsertValue(insert_values_method, values, c, prefs, prefsEditor, res.getString(R.string.block_density_max), iv_block_density_max, Float.parseFloat(res.getString(R.string.default_block_density_max)));

		InsertValue(insert_values_method, values, c, prefs, prefsEditor, res.getString(R.string.block_tether_force), iv_block_tether_force, Float.parseFloat(res.getString(R.string.default_block_tether_force)));
		InsertValue(insert_values_method, values, c, prefs, prefsEditor, res.getString(R.string.block_tether_delay), iv_block_tether_delay, Float.parseFloat(res.getString(R.string.default_block_tether_delay)));
		InsertValue(insert_values_method, values, c, prefs, prefsEditor, res.getString(R.string.block_elasticity), iv_block_elasticity, res.getInteger(R.integer.default_block_elasticity));
		InsertValue(insert_values_method, values, c, prefs, prefsEditor, res.getString(R.string.block_friction), iv_block_friction, Float.parseFloat(res.getString(R.string.default_block_friction)));
		InsertValue(insert_values_method, values, c, prefs, prefsEditor, res.getString(R.string.block_random_bounce_angle_offset), iv_block_random_bounce_angle_offset, res.getInteger(R.integer.default_block_random_bounce_angle_offset));
		InsertValue(insert_values_method, values, c, prefs, prefsEditor, res.getString(R.string.block_jitter), iv_block_jitter, Float.parseFloat(res.getString(R.string.default_block_jitter)));
		InsertValue(insert_values_method, values, c, prefs, prefsEditor, res.getString(R.string.block_jitter_time), iv_block_jitter_time, Float.parseFloat(res.getString(R.string.default_block_jitter_time)));
		InsertValue(insert_values_method, values, c, prefs, prefsEditor, res.getString(R.string.block_jitter_time_max), iv_block_jitter_time_max, Float.parseFloat(res.getString(R.string.default_block_jitter_time_max)));
		InsertValue(insert_values_method, values, c, prefs, prefsEditor, res.getString(R.string.block_maxspeed_enabled), iv_block_maxspeed_enabled, res.getBoolean(R.bool.default_block_maxspeed_enabled));
		InsertValue(insert_values_method, values, c, prefs, prefsEditor, res.getString(R.string.block_maxspeed), iv_block_maxspeed, Float.parseFloat(res.getString(R.string.default_block_maxspeed)));
		
		// InteractionOptions types and values
		InsertValue(insert_values_method, values, c, prefs, prefsEditor, InteractionOptions.GetInteractionTypePrefString(res, res.getString(R.string.background_color_cycling_enabled), InteractionOptions.INTERACTIONTYPE_TOGGLE), iv_on_touch_modify_enabled_background_color_cycling_enabled, false);
		// The background interaction keys use TOGGLE type keys stored as booleans defaulting to
		// false, the physics ones below use MODE type keys stored as strings defaulting to
		// interact_disabled, and each value key defaults to its base setting's own default.
		InsertValue(insert_values_method, values, c, prefs, prefsEditor, InteractionOptions.GetInteractionTypePrefString(res, res.getString(R.string.background_color_1), InteractionOptions.INTERACTIONTYPE_TOGGLE), iv_on_touch_modify_enabled_background_color_1, false);
		InsertValue(insert_values_method, values, c, prefs, prefsEditor, InteractionOptions.GetInteractionValuePrefString(res, res.getString(R.string.background_color_1)), iv_on_touch_modify_value_background_color_1, res.getString(R.string.default_background_color_1));
		InsertValue(insert_values_method, values, c, prefs, prefsEditor, InteractionOptions.GetInteractionTypePrefString(res, res.getString(R.string.background_color_2), InteractionOptions.INTERACTIONTYPE_TOGGLE), iv_on_touch_modify_enabled_background_color_2, false);
		InsertValue(insert_values_method, values, c, prefs, prefsEditor, InteractionOptions.GetInteractionValuePrefString(res, res.getString(R.string.background_color_2)), iv_on_touch_modify_value_background_color_2, res.getString(R.string.default_background_color_2));
		InsertValue(insert_values_method, values, c, prefs, prefsEditor, InteractionOptions.GetInteractionTypePrefString(res, res.getString(R.string.background_color_cycletime), InteractionOptions.INTERACTIONTYPE_TOGGLE), iv_on_touch_modify_enabled_background_color_cycletime, false);
		InsertValue(insert_values_method, values, c, prefs, prefsEditor, InteractionOptions.GetInteractionValuePrefString(res, res.getString(R.string.background_color_cycletime)), iv_on_touch_modify_value_background_color_cycletime, Float.parseFloat(res.getString(R.string.default_background_color_cycletime)));
		InsertValue(insert_values_method, values, c, prefs, prefsEditor, InteractionOptions.GetInteractionTypePrefString(res, res.getString(R.string.background_color_rainbow), InteractionOptions.INTERACTIONTYPE_TOGGLE), iv_on_touch_modify_enabled_background_color_rainbow, false);
		InsertValue(insert_values_method, values, c, prefs, prefsEditor, InteractionOptions.GetInteractionTypePrefString(res, res.getString(R.string.gravity), InteractionOptions.INTERACTIONTYPE_MODE), iv_on_touch_modify_mode_gravity, res.getString(R.string.interact_disabled));
		InsertValue(insert_values_method, values, c, prefs, prefsEditor, InteractionOptions.GetInteractionValuePrefString(res, res.getString(R.string.gravity)), iv_on_touch_modify_value_gravity, Float.parseFloat(res.getString(R.string.default_gravity)));
		InsertValue(insert_values_method, values, c, prefs, prefsEditor, InteractionOptions.GetInteractionTypePrefString(res, res.getString(R.string.atmospheric_density), InteractionOptions.INTERACTIONTYPE_MODE), iv_on_touch_modify_mode_atmospheric_density, res.getString(R.string.interact_disabled));
		InsertValue(insert_values_method, values, c, prefs, prefsEditor, InteractionOptions.GetInteractionValuePrefString(res, res.getString(R.string.atmospheric_density)), iv_on_touch_modify_value_atmospheric_density, Float.parseFloat(res.getString(R.string.default_atmospheric_density)));
		InsertValue(insert_values_method, values, c, prefs, prefsEditor, InteractionOptions.GetInteractionTypePrefString(res, res.getString(R.string.atmospheric_drag), InteractionOptions.INTERACTIONTYPE_MODE), iv_on_touch_modify_mode_atmospheric_drag, res.getString(R.string.interact_disabled));
		InsertValue(insert_values_method, values, c, prefs, prefsEditor, InteractionOptions.GetInteractionValuePrefString(res, res.getString(R.string.atmospheric_drag)), iv_on_touch_modify_value_atmospheric_drag, Float.parseFloat(res.getString(R.string.default_atmospheric_drag)));
		InsertValue(insert_values_method, values, c, prefs, prefsEditor, InteractionOptions.GetInteractionTypePrefString(res, res.getString(R.string.block_tether_force), InteractionOptions.INTERACTIONTYPE_MODE), iv_on_touch_modify_mode_block_tether_force, res.getString(R.string.interact_disabled));
		InsertValue(insert_values_method, values, c, prefs, prefsEditor, InteractionOptions.GetInteractionValuePrefString(res, res.getString(R.string.block_tether_force)), iv_on_touch_modify_value_block_tether_force, Float.parseFloat(res.getString(R.string.default_block_tether_force)));
		InsertValue(insert_values_method, values, c, prefs, prefsEditor, InteractionOptions.GetInteractionTypePrefString(res, res.getString(R.string.block_elasticity), InteractionOptions.INTERACTIONTYPE_MODE), iv_on_touch_modify_mode_block_elasticity, res.getString(R.string.interact_disabled));
		InsertValue(insert_values_method, values, c, prefs, prefsEditor, InteractionOptions.GetInteractionValuePrefString(res, res.getString(R.string.block_elasticity)), iv_on_touch_modify_value_block_elasticity, res.getInteger(R.integer.default_block_elasticity));
		InsertValue(insert_values_method, values, c, prefs, prefsEditor, InteractionOptions.GetInteractionTypePrefString(res, res.getString(R.string.block_friction), InteractionOptions.INTERACTIONTYPE_MODE), iv_on_touch_modify_mode_block_friction, res.getString(R.string.interact_disabled));
		InsertValue(insert_values_method, values, c, prefs, prefsEditor, InteractionOptions.GetInteractionValuePrefString(res, res.getString(R.string.block_friction)), iv_on_touch_modify_value_block_friction, Float.parseFloat(res.getString(R.string.default_block_friction)));
		InsertValue(insert_values_method, values, c, prefs, prefsEditor, InteractionOptions.GetInteractionTypePrefString(res, res.getString(R.string.block_random_bounce_angle_offset), InteractionOptions.INTERACTIONTYPE_MODE), iv_on_touch_modify_mode_block_random_bounce_angle_offset, res.getString(R.string.interact_disabled));
		InsertValue(insert_values_method, values, c, prefs, prefsEditor, InteractionOptions.GetInteractionValuePrefString(res, res.getString(R.string.block_random_bounce_angle_offset)), iv_on_touch_modify_value_block_random_bounce_angle_offset, res.getInteger(R.integer.default_block_random_bounce_angle_offset));
		InsertValue(insert_values_method, values, c, prefs, prefsEditor, InteractionOptions.GetInteractionTypePrefString(res, res.getString(R.string.block_jitter), InteractionOptions.INTERACTIONTYPE_MODE), iv_on_touch_modify_mode_block_jitter, res.getString(R.string.interact_disabled));
		InsertValue(insert_values_method, values, c, prefs, prefsEditor, InteractionOptions.GetInteractionValuePrefString(res, res.getString(R.string.block_jitter)), iv_on_touch_modify_value_block_jitter, Float.parseFloat(res.getString(R.string.default_block_jitter)));
		InsertValue(insert_values_method, values, c, prefs, prefsEditor, InteractionOptions.GetInteractionTypePrefString(res, res.getString(R.string.block_jitter_time), InteractionOptions.INTERACTIONTYPE_MODE), iv_on_touch_modify_mode_block_jitter_time, res.getString(R.string.interact_disabled));
		InsertValue(insert_values_method, values, c, prefs, prefsEditor, InteractionOptions.GetInteractionValuePrefString(res, res.getString(R.string.block_jitter_time)), iv_on_touch_modify_value_block_jitter_time, Float.parseFloat(res.getString(R.string.default_block_jitter_time)));
		// block_jitter_time_max has a value key but no type key, which matches its single column
		// in CreateTable; block_maxspeed_enabled below has a type key only.
		InsertValue(insert_values_method, values, c, prefs, prefsEditor, InteractionOptions.GetInteractionValuePrefString(res, res.getString(R.string.block_jitter_time_max)), iv_on_touch_modify_value_block_jitter_time_max, Float.parseFloat(res.getString(R.string.default_block_jitter_time_max)));
		InsertValue(insert_values_method, values, c, prefs, prefsEditor, InteractionOptions.GetInteractionTypePrefString(res, res.getString(R.string.block_maxspeed_enabled), InteractionOptions.INTERACTIONTYPE_MODE), iv_on_touch_modify_mode_block_maxspeed_enabled, res.getString(R.string.interact_disabled));
		InsertValue(insert_values_method, values, c, prefs, prefsEditor, InteractionOptions.GetInteractionTypePrefString(res, res.getString(R.string.block_maxspeed), InteractionOptions.INTERACTIONTYPE_MODE), iv_on_touch_modify_mode_block_maxspeed, res.getString(R.string.interact_disabled));
		InsertValue(insert_values_method, values, c, prefs, prefsEditor, InteractionOptions.GetInteractionValuePrefString(res, res.getString(R.string.block_maxspeed)), iv_on_touch_modify_value_block_maxspeed, Float.parseFloat(res.getString(R.string.default_block_maxspeed)));
		
		// Explosion settings use plain resource keys rather than InteractionOptions keys.
		InsertValue(insert_values_method, values, c, prefs, prefsEditor, res.getString(R.string.on_touch_mode_explosions), iv_on_touch_mode_explosions, res.getString(R.string.interact_disabled));
		InsertValue(insert_values_method, values, c, prefs, prefsEditor, res.getString(R.string.on_touch_explosion_persist_enabled), iv_on_touch_explosion_persist_enabled, res.getBoolean(R.bool.default_on_touch_explosion_persist_enabled));
		InsertValue(insert_values_method, values, c, prefs, prefsEditor, res.getString(R.string.on_touch_explosions_radius), iv_on_touch_explosions_radius, res.getInteger(R.integer.default_on_touch_explosions_radius));
		InsertValue(insert_values_method, values, c, prefs, prefsEditor, res.getString(R.string.on_touch_explosions_force), iv_on_touch_explosions_force, Float.parseFloat(res.getString(R.string.default_on_touch_explosions_force)));

		// Only the two preference modes hand the editor on, because the DB and export modes never
		// put anything into it.
		if (insert_values_method == IVM_PREFS_LOAD_PRESET || insert_values_method == IVM_PREFS_RESET_TO_DEFAULT)
		{
			WallpaperPrefsActivity.SetPreferenceChanged(mContext, prefsEditor);
		}
		// True for IVM_DB_DEFINED_VALUES and, through name_method, for IVM_DB_UPDATE_PRESET, the
		// two passes that read staged iv_* strings, so both leave those strings null.
		if (insert_values_method == IVM_DB_DEFINED_VALUES || name_method == IVM_DB_DEFINED_VALUES)
		{
			CleanUpStrings();
		}
	}
	
	/**
	 * String overload. The DB modes put into values, the preference modes put into prefsEditor,
	 * and export writes the preference wrapped in double quotes, e.g. a stored abc is written as
	 * "abc". In IVM_PREFS_LOAD_PRESET a NULL column gives null from getString, and putString with
	 * null removes the key.
	 */
	public static void InsertValue(int insert_values_method, ContentValues values, Cursor c, SharedPreferences prefs, SharedPreferences.Editor prefsEditor, String name, String value, String default_value)
	{
		if (insert_values_method == IVM_DB_DEFINED_VALUES)
		{
			// A null value stores SQL NULL in the column.
			values.put(name, value);
		}
		else if (insert_values_method == IVM_DB_UPDATE_PRESET)
		{
			values.put(name, prefs.getString(name, default_value));
		}
		else if (insert_values_method == IVM_PREFS_LOAD_PRESET)
		{
			// getColumnIndex finds the column by name, so the order of columns in the table does
			// not matter.
			prefsEditor.putString(name, c.getString(c.getColumnIndex(name)));
		}
		else if (insert_values_method == IVM_PREFS_RESET_TO_DEFAULT)
		{
			prefsEditor.putString(name, default_value);
		}
		else if (insert_values_method == IVM_EXPORT_DEVELOPER)
		{
    	    ExportPreset.WriteToFile_Developer(name, "\"" + prefs.getString(name, default_value) + "\"");
		}
	}

	/**
	 * Boolean overload. ContentValues stores true and false as 1 and 0, and the load branch turns
	 * them back by comparing with 1, so any other stored number loads as false. Export writes true
	 * or false without quotes.
	 */
	public static void InsertValue(int insert_values_method, ContentValues values, Cursor c, SharedPreferences prefs, SharedPreferences.Editor prefsEditor, String name, boolean value, boolean default_value)
	{
		if (insert_values_method == IVM_DB_DEFINED_VALUES)
		{
			values.put(name, value);
		}
		else if (insert_values_method == IVM_DB_UPDATE_PRESET)
		{
			values.put(name, prefs.getBoolean(name, default_value));
		}
		else if (insert_values_method == IVM_PREFS_LOAD_PRESET)
		{
			// Booleans are stored as integers in the table.
			boolean bool = (c.getInt(c.getColumnIndex(name)) == 1);
			prefsEditor.putBoolean(name, bool);
		}
		else if (insert_values_method == IVM_PREFS_RESET_TO_DEFAULT)
		{
			prefsEditor.putBoolean(name, default_value);
		}
		else if (insert_values_method == IVM_EXPORT_DEVELOPER)
		{
    	    ExportPreset.WriteToFile_Developer(name, String.valueOf(prefs.getBoolean(name, default_value)));
		}
	}
	
	/**
	 * Int overload. Export writes the plain decimal, e.g. 12, and the load branch reads the column
	 * with getInt.
	 */
	public static void InsertValue(int insert_values_method, ContentValues values, Cursor c, SharedPreferences prefs, SharedPreferences.Editor prefsEditor, String name, int value, int default_value)
	{
		if (insert_values_method == IVM_DB_DEFINED_VALUES)
		{
			values.put(name, value);
		}
		else if (insert_values_method == IVM_DB_UPDATE_PRESET)
		{
			// A key that is missing from preferences yields default_value; a key stored there with
			// another type makes getInt throw ClassCastException.
			values.put(name, prefs.getInt(name, default_value));
		}
		else if (insert_values_method == IVM_PREFS_LOAD_PRESET)
		{
			prefsEditor.putInt(name, c.getInt(c.getColumnIndex(name)));
		}
		else if (insert_values_method == IVM_PREFS_RESET_TO_DEFAULT)
		{
			prefsEditor.putInt(name, default_value);
		}
		else if (insert_values_method == IVM_EXPORT_DEVELOPER)
		{
    	    ExportPreset.WriteToFile_Developer(name, String.valueOf(prefs.getInt(name, default_value)));
		}
	}

	/**
	 * Float overload. Export appends f so the text reads as a Java float literal, e.g. a
	 * preference of 9.8 becomes 9.8f.
	 */
	public static void InsertValue(int insert_values_method, ContentValues values, Cursor c, SharedPreferences prefs, SharedPreferences.Editor prefsEditor, String name, float value, float default_value)
	{
		if (insert_values_method == IVM_DB_DEFINED_VALUES)
		{
			values.put(name, value);
		}
		else if (insert_values_method == IVM_DB_UPDATE_PRESET)
		{
			values.put(name, prefs.getFloat(name, default_value));
		}
		else if (insert_values_method == IVM_PREFS_LOAD_PRESET)
		{
			// getFloat also reads integer-typed cells, returning e.g. 3 as 3.0.
			prefsEditor.putFloat(name, c.getFloat(c.getColumnIndex(name)));
		}
		else if (insert_values_method == IVM_PREFS_RESET_TO_DEFAULT)
		{
			prefsEditor.putFloat(name, default_value);
		}
		else if (insert_values_method == IVM_EXPORT_DEVELOPER)
		{
    	    ExportPreset.WriteToFile_Developer(name, String.valueOf(prefs.getFloat(name, default_value)) + "f");
		}
	}
	
}
