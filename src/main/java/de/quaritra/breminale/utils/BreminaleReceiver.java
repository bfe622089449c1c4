/*
 * Reloads all data when a broadcast arrives. It requests dates, locations, events and messages and
 * then stores the current time under "lastupdate". That is the key MainActivity checks at startup,
 * so once the receiver has run, MainActivity skips its own initial load.
 */
package de.quaritra.breminale.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import de.quaritra.breminale.api.BreminaleApiService;

import java.util.Date;

/**
 * Broadcast receiver for loading new data
 */
public class BreminaleReceiver extends BroadcastReceiver {

	private static final String TAG = BreminaleReceiver.class.getName();

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.i(TAG, "Starting receiver...loading new events");
		BreminaleApiService.getAllDates(context);
		BreminaleApiService.getAllLocations(context);
		BreminaleApiService.getAllEvents(context);
		BreminaleApiService.getAllMessages(context);
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor edit = prefs.edit();
		// The time is stored right after the requests start, whatever they return; commit writes
		// synchronously.
		Date now = new Date();
		edit.putLong("lastupdate", now.getTime());
		edit.commit();
	}

}
