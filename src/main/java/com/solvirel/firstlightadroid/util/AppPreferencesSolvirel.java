/*
 * Static access to the app's private SharedPreferences. initializeAppPreference must be called
 * with a Context before getChannelsListingURL; otherwise that call fails with a
 * NullPointerException.
 */
package com.solvirel.firstlightadroid.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.solvirel.firstlightadroid.R;

/**
 * The app's saved settings.
 */
public class AppPreferencesSolvirel {

	public static final String PREFERENCES_NAME = "AppPreferencesSolvirel";
	public static final String CHANNELS_LISTING_URL = "channelsListingURL";

	private static SharedPreferences appPreferences;
	private static String defaultChannelsListingURL;

	public static void initializeAppPreference(Context context) {
		appPreferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
		defaultChannelsListingURL = context.getString(R.string.channels_listing_url);
	}

	public static String getChannelsListingURL() {
		// A stored channelsListingURL overrides the R.string.channels_listing_url default. The
		// splash tests store one that points at a local server.
		return appPreferences.getString(CHANNELS_LISTING_URL, defaultChannelsListingURL);
	}

}
