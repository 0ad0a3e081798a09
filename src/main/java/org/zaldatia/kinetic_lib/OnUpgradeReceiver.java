/*
 * Runs the upgrades for stored preferences, then opens and closes the database so any schema
 * upgrade happens when this broadcast arrives instead of at the next access.
 */
package org.zaldatia.kinetic_lib;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

public class OnUpgradeReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Upgrades.PreferenceUpgrades.UpgradePrefs(context.getApplicationContext());
		SQLiteDatabase db = DBHandler.getDBHandler(context).getReadableDatabase(); //Activates onUpgrade if database requires it
		db.close();
	}

}
