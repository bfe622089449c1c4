/*
 * Stores and reads the push registration id under one key of the default shared preferences.
 */
package de.quaritra.breminale.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Keeps the push registration id in the default shared preferences.
 */
public class SharedPrefUtils {

	/**
	 * Both methods share this key; if it changes, ids stored earlier read back as "".
	 */
	private static final String PROPERTY_REG_ID = "registration_id";

	public static void storeRegistrationId(Context context, String regId) {
		SharedPreferences.Editor edit = PreferenceManager
				.getDefaultSharedPreferences(context).edit();
		edit.putString(PROPERTY_REG_ID, regId);
		// commit writes synchronously and blocks the caller, so the id is on disk before the
		// method returns.
		edit.commit();
	}

	/**
	 * @return the stored id, or "" when the device never registered.
	 */
	public static String getRegistrationId(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context)
				.getString(PROPERTY_REG_ID, "");
	}

}
