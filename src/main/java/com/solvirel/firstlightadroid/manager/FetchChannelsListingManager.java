/*
 * Background task that downloads the channel listing, parses it into ChannelDTO objects and
 * publishes them in GlobalSettings. The URL comes from AppPreferencesSolvirel, so
 * initializeAppPreference must have run first, and the device id comes from GlobalSettings. Every
 * failure ends the run early and posts a message to MessagesHandlerManager, which shows it on the
 * main thread. On success, and only when the splash flag is set, the player is opened through
 * LaunchNewActivityManager on the UI thread.
 */
package com.solvirel.firstlightadroid.manager;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.solvirel.firstlightadroid.VideoPlayerActivity;
import com.solvirel.firstlightadroid.dto.ChannelDTO;
import com.solvirel.firstlightadroid.util.AppPreferencesSolvirel;
import com.solvirel.firstlightadroid.util.GlobalSettings;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;

/**
 * Runs on a background thread: loads the channel listing from the server, stores it and, when
 * the splash screen asked for it, opens the player. Errors go to the handler.
 */
public class FetchChannelsListingManager implements Runnable {

	private static String tagAppClass = "FetchChannelsListingManager";
	private Activity activity;
	private MessagesHandlerManager handler;
	private ProgressDialog progressDialog;

	public FetchChannelsListingManager(Activity activity, MessagesHandlerManager handler, ProgressDialog progressDialog) {
		this.activity = activity;
		this.handler = handler;
		this.progressDialog = progressDialog;
	}

	@Override
	public void run() {

		// Uri.encode escapes the device id for the query, so an id of "device-1" is sent as
		// deviceId=device-1.
		String listingURL = AppPreferencesSolvirel.getChannelsListingURL() + "?deviceId=" + Uri.encode(GlobalSettings.getDeviceUDID());
		Log.i(tagAppClass, "run():: Fetching " + listingURL);

		StringBuilder reply = new StringBuilder();
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(new URL(listingURL).openStream(), "UTF-8"))) {
			// readLine drops line breaks, so a reply spread over several lines is parsed as one
			// joined string.
			for(String line; (line = reader.readLine()) != null; ) {
				reply.append(line);
			}
		} catch (IOException e) {
			reportError("Unable to reach the channel server: " + e);
			return;
		}

		ArrayList<ChannelDTO> channels = new ArrayList<ChannelDTO>();
		try {
			// nextValue yields an object, an array or some other value. Only an array is accepted
			// as a listing.
			Object json = new JSONTokener(reply.toString()).nextValue();
			// The server refuses with an object such as {"error": "This account is logged in on another device"}.
			if(json instanceof JSONObject) {
				// getString throws JSONException when the object has no "error" key, and that case
				// is reported as not a channel listing.
				reportError(((JSONObject) json).getString("error"));
				return;
			}
			// Any reply that is neither an object nor an array fails this cast, and the
			// ClassCastException is reported below.
			JSONArray listing = (JSONArray) json;
			for(int i = 0; i < listing.length(); i++) {
				JSONObject channel = listing.getJSONObject(i);
				// Each entry needs both keys. A missing key throws, and the whole listing is
				// discarded.
				channels.add(new ChannelDTO(channel.getString("channelIsFree"), channel.getString("channelHLSStreamURL")));
			}
		} catch (JSONException | ClassCastException e) {
			reportError("The server's reply is not a channel listing");
			return;
		}

		// An empty array "[]" parses without error but is refused here, so an empty list is never
		// stored.
		if(channels.isEmpty()) {
			reportError("The channel listing has no channel");
			return;
		}

		Log.i(tagAppClass, "run():: Loaded " + channels.size() + " channels");
		// The same list instance is given to both the global default and the user, so both refer
		// to one list.
		GlobalSettings.setArrayDefaultChannelsList(channels);
		if(GlobalSettings.getUser() != null) {
			GlobalSettings.getUser().setUserSubscribedChannels(channels);
		}

		// When the flag is unset, the listing is stored but no screen is opened.
		if(GlobalSettings.isChannelListingLoadedFromSplashScreen()) {
			// Dismissing the progress dialog and starting the player are posted with
			// runOnUiThread, because this method runs on a background thread.
			activity.runOnUiThread(new LaunchNewActivityManager(new Intent(activity, VideoPlayerActivity.class), activity, progressDialog));
		}
	}

	private void reportError(String message) {
		Log.i(tagAppClass, "reportError():: " + message);
		// The message is sent with what 0 and the text in obj. handleMessage reads only obj.
		handler.obtainMessage(0, message).sendToTarget();
	}

}
