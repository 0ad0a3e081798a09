/*
 * Runs the settings screen of a live wallpaper. onCreate upgrades stored preferences, then either
 * handles a pending preset update or shows a first-run welcome, loads the default preset if none
 * is chosen, and builds the preference screen. Two image entries open the gallery, and the chosen
 * file path is saved and shown as the entry's summary. The static helpers read the static
 * mContext, so onCreate must run before they are used. Every save made through
 * SetPreferenceChanged also raises KineticWallpaper.reloadwallpaper so the wallpaper picks up the
 * change.
 */
package org.zaldatia.kinetic_lib;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.provider.MediaStore;
import android.widget.TextView;

import java.io.File;

public final class WallpaperPrefsActivity extends PreferenceActivity
{
	/**
	 * Set to the application context on each onCreate. The static helpers below read it, so
	 * calling them before any onCreate would fail on null.
	 */
	private static Context mContext = null;
	/**
	 * Public and static so other code can tell the full package from the lite one after onCreate
	 * has set it.
	 */
	public static boolean isfullpackage = false;
	
	/**
	 * Request codes passed to startActivityForResult and matched in onActivityResult; the two must
	 * stay distinct or a pick would land in the wrong preference.
	 */
	private final int RESULT_LOAD_IMAGE_BACKGROUND = 1;
	private final int RESULT_LOAD_IMAGE_BLOCK = 2;
	
	/**
	 * These four private methods only pass through to the inherited PreferenceActivity calls.
	 */
	private Preference d_findPreference(String key) 
	{ return findPreference(key); }
	
	private PreferenceScreen d_getPreferenceScreen() 
	{ return getPreferenceScreen(); }	
	
	private void d_addPreferencesFromResource(int preferencesresID) 
	{ addPreferencesFromResource(preferencesresID); }
	
	private PreferenceManager d_getPreferenceManager() 
	{ return getPreferenceManager(); }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		mContext = getApplicationContext();
		isfullpackage = getPackageName().equalsIgnoreCase("org.zaldatia.kinetic");
		
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
		
		// convert old shared preferences to newer version
		Upgrades.PreferenceUpgrades.UpgradePrefs(mContext);
		
		// were the presets updated? if yes, see what preset needs updating
		boolean presets_updated = prefs.getBoolean(mContext.getResources().getString(R.string.flag_presets_updated),false);
		// The full package asks before resetting presets, while the lite package resets them
		// outright. In both cases the flags are committed at once, before any answer to the
		// dialog, so a No leaves presets unchanged and the question is not asked again.
		if(presets_updated)
		{
			if(isfullpackage)
				UpdatePresetAttributeDialog();
			else
				DBHandler.ResetToDefaults_OnlyDefaults(mContext);
		
			SharedPreferences.Editor prefsEditor = prefs.edit();
			prefsEditor.putBoolean(mContext.getResources().getString(R.string.flag_welcome_message_read),true);
			prefsEditor.putBoolean(mContext.getResources().getString(R.string.flag_presets_updated),false);
			prefsEditor.commit();
		}
		else
		{
			if(!(prefs.getBoolean(mContext.getResources().getString(R.string.flag_welcome_message_read),false)))
				WelcomeMessage();
		}

		// Set the default preset to be loaded
		SetDefaultPreset(mContext, false);
		
		// Must come before every findPreference call below, since those look up entries inflated
		// from this resource.
		d_addPreferencesFromResource(R.xml.prefs);
		if(isfullpackage)
		{
			PreferenceScreen prefScreen = d_getPreferenceScreen();
			Preference StorePref = d_findPreference(this.getResources().getString(R.string.store));
			prefScreen.removePreference(StorePref);
		}
		
		CreateActivityRequestForPreference(R.string.background_image, RESULT_LOAD_IMAGE_BACKGROUND);
		CreateActivityRequestForPreference(R.string.block_image, RESULT_LOAD_IMAGE_BLOCK);
		UpdateImageSummaries(d_getPreferenceManager());
		
		DeletePreset.SetDeleteButtonState();
		
		if(!isfullpackage)
		{
			DisableButtonForLitePackage(d_findPreference(this.getResources().getString(R.string.savebutton)));
			DisableButtonForLitePackage(d_findPreference(this.getResources().getString(R.string.deletebutton)));
			DisableButtonForLitePackage(d_findPreference(this.getResources().getString(R.string.resetbutton)));
		}
	}
	
	/**
	 * Works only when no preset name is stored or a reload is forced. It walks the PRESETS names
	 * in query order and loads the first one matching the default name, ignoring case. With three
	 * rows where row 1 matches, LoadPreset gets index 1, the default name is stored and a reload
	 * is flagged. If no row matches, nothing is loaded or stored.
	 */
	public static void SetDefaultPreset(Context context, boolean forcereload)
	{
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
		String current_preset = sharedPref.getString(context.getResources().getString(R.string.preset_name),null);
		if(current_preset == null || forcereload)
		{
			SQLiteDatabase db = DBHandler.getDBHandler(context).getReadableDatabase();
			// The row count bounds the loop separately from the cursor; each non-matching row
			// advances the cursor by one.
			long numentries = DatabaseUtils.queryNumEntries(db, "PRESETS");
			Cursor c = db.rawQuery("SELECT " + context.getResources().getString(R.string.preset_name) +  " FROM PRESETS",null);
			c.moveToFirst();
			for(int i =0; i< numentries; i++)
			{
				String dbpresetname = c.getString(c.getColumnIndex(context.getResources().getString(R.string.preset_name)));
				if(dbpresetname.equalsIgnoreCase(context.getResources().getString(R.string.default_preset_name)))
				{
					DBHandler.LoadPreset(context,i);
		    		SharedPreferences.Editor prefsEditor = PreferenceManager.getDefaultSharedPreferences(context).edit();
					prefsEditor.putString(context.getResources().getString(R.string.preset_name),context.getResources().getString(R.string.default_preset_name));
					SetPreferenceChanged(context, prefsEditor);
					c.close();
					return;
				}
				else
				{
					c.moveToNext();
				}
			}
			c.close();
		}
	}
	
	/**
	 * Yes resets presets to their defaults and No does nothing. Touching outside the dialog does
	 * not close it, so the user has to pick a button.
	 */
	private void UpdatePresetAttributeDialog()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		AlertDialog dialog = builder.create();
		dialog.setIcon(R.drawable.ic_dialog_alert);
		dialog.setTitle(R.string.updated_attributes);

		TextView textview = Tools.Text(mContext, mContext.getResources().getString(R.string.confirm_attribute_reset));

		dialog.setView(textview);
		dialog.setCanceledOnTouchOutside(false);

		dialog.setButton(DialogInterface.BUTTON_POSITIVE, mContext.getResources().getString(R.string.string_yes), new DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog, int which) 
			{
				DBHandler.ResetToDefaults_OnlyDefaults(mContext);
			}
		});

		dialog.setButton(DialogInterface.BUTTON_NEGATIVE,mContext.getResources().getString(R.string.string_no), new DialogInterface.OnClickListener() 
		{
        	public void onClick(DialogInterface dialog, int which) 
        	{

        	}
		});

		dialog.show();
		
		return;
	}
	
	/**
	 * The read flag is written only when OK is pressed, so closing the dialog any other way makes
	 * it show again on the next onCreate.
	 */
	private void WelcomeMessage() 
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		AlertDialog aboutdialog = builder.create();
		aboutdialog.setIcon(R.drawable.ic_launcher);
		aboutdialog.setTitle(Tools.GetAppNameWithVersion(mContext));

		TextView textview = Tools.Text(mContext,mContext.getResources().getString(R.string.welcome_message));

		aboutdialog.setView(textview);
		aboutdialog.setButton(DialogInterface.BUTTON_POSITIVE, mContext.getResources().getString(R.string.string_ok), new DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog, int which) 
			{
	    		SharedPreferences.Editor prefsEditor = PreferenceManager.getDefaultSharedPreferences(mContext).edit();
				prefsEditor.putBoolean(mContext.getResources().getString(R.string.flag_welcome_message_read),true);
				prefsEditor.commit();
			}
		});
		aboutdialog.show();
	}
	
    @Override
    public void onResume()
    {
    	super.onResume();
    	// Refreshes the summaries on every return to the screen, so a file deleted meanwhile now
    	// shows the missing-file text instead of its path.
    	UpdateImageSummaries(d_getPreferenceManager());
    }

    /**
     * Looks up the entry by the string resource's text, gives it a gallery icon, and on click
     * starts an image pick with resultID. Returning true marks the click as handled.
     */
    private void CreateActivityRequestForPreference(int prefstringID, final int resultID)
    {
		final Preference pref = d_findPreference(mContext.getResources().getString(prefstringID));
		Tools.setPreferenceIcon(pref, R.drawable.ic_menu_gallery);

		pref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener()
		{
			@Override
			public boolean onPreferenceClick(Preference preference) 
			{
				Intent i = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);	
				startActivityForResult(i, resultID);				
				return true;
			}			
		});
    }
    
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
    {
	    super.onActivityResult(requestCode, resultCode, data);

	    // Cancelled picks and results without data are ignored, and any other request code falls
	    // through the switch.
	    if (data != null && resultCode == RESULT_OK) 
	    {
	    	switch(requestCode)
	    	{
	    		case  RESULT_LOAD_IMAGE_BACKGROUND:
	    				GalleryImageChosen(data, mContext.getResources().getString(R.string.background_image));
	    				break;
	    		
	    		case RESULT_LOAD_IMAGE_BLOCK:
	    				GalleryImageChosen(data, mContext.getResources().getString(R.string.block_image));
	    				break;
	    	}
	    }
	}
    
    /**
     * Turns the picked content URI into a file path through the media DATA column, saves it under
     * pref, and commits through SetPreferenceChanged so the wallpaper reloads.
     */
    private void GalleryImageChosen(Intent data, String pref)
    {
        Uri selectedImage = data.getData();
        String[] filePathColumn = {MediaStore.Images.Media.DATA};
        // This stays null when the result has no URI or the provider returns no cursor or no row.
        // The null is still saved and shown, and the user is then asked to pick a local image.
        String picturePath = null;
        Cursor cursor = selectedImage == null ? null : getContentResolver().query(selectedImage, filePathColumn, null, null, null);
        // moveToFirst is false on an empty cursor, which leaves the path null.
        if(cursor != null && cursor.moveToFirst())
        {
        	int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
        	picturePath = cursor.getString(columnIndex);
        }
        // Closes the cursor in both the found and the not-found case.
        if(cursor != null)
        	cursor.close();

		SharedPreferences.Editor prefsEditor = PreferenceManager.getDefaultSharedPreferences(mContext).edit();
        prefsEditor.putString(pref,picturePath);
        SetPreferenceChanged(mContext, prefsEditor);

		Preference button = d_getPreferenceManager().findPreference(pref);
		// Shows the raw path here, or none on null. The none and missing-file texts from
		// UpdateImageSummary appear only on the next refresh.
		button.setSummary(picturePath);
		
		// no local file path available for the chosen image
		if(picturePath == null)
		{
			ChooseAnOfflineImageDialog();
		}
    }
    
    /**
     * Chooses one of three summaries. A missing key reads as an empty string and gives the
     * none-selected text. A stored path with no file behind it gives the missing-file text.
     * Otherwise the path itself is shown.
     */
    private static void UpdateImageSummary(PreferenceManager preferencemanager, SharedPreferences prefs, String prefname) 
    {
		Preference p = preferencemanager.findPreference(prefname);
		String imgfile = prefs.getString(prefname, "");
		File file = new File(imgfile);
    	
    	String sum = null;
    	if(imgfile.equals("") || imgfile == null)
    	{
    		sum = mContext.getResources().getString(R.string.string_none_selected);
    	}
    	else
    	{
    		if(!file.exists())
    			sum = mContext.getResources().getString(R.string.string_file_doesnt_exist);
    		else
    			sum = imgfile;
    	}

		p.setSummary(sum);    			
    }
    
    /**
     * Only informs the user; OK does nothing more, and touching outside does not close it.
     */
    private void ChooseAnOfflineImageDialog()
    {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		AlertDialog dialog = builder.create();
		dialog.setIcon(R.drawable.ic_dialog_alert);
		dialog.setTitle(R.string.string_invalid_selection);

		TextView textview = Tools.Text(mContext, mContext.getResources().getString(R.string.string_internal_image_required));

		dialog.setView(textview);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setButton(DialogInterface.BUTTON_POSITIVE, mContext.getResources().getString(R.string.string_ok), new DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog, int which) 
			{
				
			}
		});
		dialog.show();
    }
    
    /**
     * Refreshes both image entries from the default preferences, reached through the static
     * mContext.
     */
    public static void UpdateImageSummaries(PreferenceManager preferencemanager)
    {
    	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
		UpdateImageSummary(preferencemanager,prefs,mContext.getResources().getString(R.string.background_image));
		UpdateImageSummary(preferencemanager,prefs,mContext.getResources().getString(R.string.block_image));
    }

    // Disable buttons for lite package
    private static void DisableButtonForLitePackage(Preference button)
    {
    	button.setEnabled(false);
    	button.setSummary(mContext.getResources().getString(R.string.string_full_version_only));
    }

    /**
     * Takes an editor holding the caller's pending changes, stamps the app version under
     * "version", and commits synchronously. The reload flag is raised only after the commit, so
     * the values are already stored when the wallpaper reloads.
     */
    public static void SetPreferenceChanged(Context context, SharedPreferences.Editor prefsEditor)
    {
        prefsEditor.putFloat("version", Tools.GetVersionNumber(context));
        prefsEditor.commit();
        KineticWallpaper.reloadwallpaper = true;
    }
}
