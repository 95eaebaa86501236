/*
 * Stand-in for Google's GCM push client, which no package registry serves. It talks to no
 * server: on the first call it makes a random registration id for this install, keeps it in the
 * app's SharedPreferences and hands the same id back from then on.
 */
package com.google.android.gcm;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public final class GCMRegistrar {

	private GCMRegistrar() {
	}

	public static String getRegistrationId(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("gcm", Context.MODE_PRIVATE);
		String id = prefs.getString("regId", null);
		if (id == null) {
			id = UUID.randomUUID().toString();
			prefs.edit().putString("regId", id).commit();
		}
		return id;
	}
}
