/*
 * Robolectric tests of the splash screen against a real local HTTP server. Before each test the
 * server starts on a free port, and its address is saved as the listing URL so that the splash's
 * fetch reaches it. Each test sets the reply body, builds the splash and waits with
 * StartApp.awaitFetch. It then checks GlobalSettings, the started activity or the error dialog.
 * The cases cover success, a logged-in user, a server refusal, an unreachable server, bad listings
 * and orientation changes.
 */
package com.solvirel.firstlightadroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.provider.Settings;
import android.view.WindowManager;

import com.solvirel.firstlightadroid.dto.UserDTO;
import com.solvirel.firstlightadroid.util.AppPreferencesSolvirel;
import com.solvirel.firstlightadroid.util.GlobalSettings;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class LaunchSplashScreenActivityTest {

	/**
	 * Two entries: the first is live ("1") and the second is VOD ("0"). Index 1 is used to check
	 * the second URL.
	 */
	private static final String TWO_CHANNELS = "[{\"channelIsFree\": \"1\", \"channelHLSStreamURL\": \"http://127.0.0.1/a.m3u8\"},"
			+ "{\"channelIsFree\": \"0\", \"channelHLSStreamURL\": \"http://127.0.0.1/b.m3u8\"}]";

	private HttpServer server;
	/**
	 * Body the server sends. startSplash sets it before the fetch runs.
	 */
	private String reply;
	/**
	 * Query string of the latest request, recorded on the server's thread so the deviceId
	 * parameter can be checked.
	 */
	private String query;

	@Before
	public void startServer() throws Exception {
		// GlobalSettings is static and outlives a single test, so the user is cleared to keep the
		// tests independent.
		GlobalSettings.setUser(null);
		// Port 0 lets the system pick a free port, which is read back later with
		// getAddress().getPort().
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			query = exchange.getRequestURI().getQuery();
			byte[] body = reply.getBytes(StandardCharsets.UTF_8);
			// Every path gets status 200 with this body, so each error case comes only from the
			// body's content.
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		// The saved key overrides the resource default returned by AppPreferencesSolvirel.
		// commit() writes synchronously, so the URL is in place before the splash is built.
		RuntimeEnvironment.getApplication().getSharedPreferences(AppPreferencesSolvirel.PREFERENCES_NAME, 0).edit()
				.putString(AppPreferencesSolvirel.CHANNELS_LISTING_URL, "http://127.0.0.1:" + server.getAddress().getPort() + "/channels").commit();
	}

	@After
	public void stopServer() {
		// A delay of 0 stops the server without waiting for open exchanges.
		server.stop(0);
	}

	private LaunchSplashScreenActivity startSplash(String serverReply) throws Exception {
		reply = serverReply;
		// setup() drives the activity to the resumed state. awaitFetch then advances the main
		// looper and waits for the fetch result.
		LaunchSplashScreenActivity splash = Robolectric.buildActivity(LaunchSplashScreenActivity.class).setup().get();
		StartApp.awaitFetch();
		return splash;
	}

	private AlertDialog errorDialog(String message) {
		// Takes the newest dialog, so the error dialog must be the last one shown, after the
		// progress dialog.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		// The message text doubles as the assertion's failure text. contains allows extra text,
		// such as the exception appended to "Unable to reach the channel server: ".
		assertTrue(shadowOf(dialog).getMessage().toString(), shadowOf(dialog).getMessage().toString().contains(message));
		return dialog;
	}

	@Test
	public void listingOpensThePlayerOnTheFirstChannel() throws Exception {
		// The query check below expects this id to arrive at the server as deviceId=device-1.
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
		LaunchSplashScreenActivity splash = startSplash(TWO_CHANNELS);
		assertEquals("deviceId=device-1", query);
		assertEquals(2, GlobalSettings.getArrayDefaultChannelsList().size());
		assertEquals("http://127.0.0.1/b.m3u8", GlobalSettings.getArrayDefaultChannelsList().get(1).getChannelHLSStreamURL());
		// The intent that LaunchNewActivityManager started from the splash.
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(VideoPlayerActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void loggedInUserGetsTheListingUntilTheNextSplash() throws Exception {
		// With a user logged in, the fetch also attaches the listing to that user.
		GlobalSettings.setUser(new UserDTO("alice"));
		startSplash(TWO_CHANNELS);
		assertEquals(GlobalSettings.getArrayDefaultChannelsList(), GlobalSettings.getUser().getUserSubscribedChannels());
		// Only create() runs here, and that alone is expected to clear the user's channels.
		Robolectric.buildActivity(LaunchSplashScreenActivity.class).create();
		assertNull(GlobalSettings.getUser().getUserSubscribedChannels());
	}

	@Test
	public void loggedInElsewhereLeadsToTheLoginScreen() throws Exception {
		// A JSON object reply is a refusal, and its error text becomes the dialog message.
		LaunchSplashScreenActivity splash = startSplash("{\"error\": \"This account is logged in on another device\"}");
		errorDialog("This account is logged in on another device").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling runs whatever the click posted to the main looper, so the next activity has been
		// started before the checks.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(UserLoginScreenActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void unreachableServerErrorClosesTheSplash() throws Exception {
		// Stopping the server first makes the connection fail, which exercises the IOException
		// path.
		server.stop(0);
		LaunchSplashScreenActivity splash = startSplash(TWO_CHANNELS);
		errorDialog("Unable to reach").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Unlike the refusal, this error opens no other screen; it only closes the splash.
		assertNull(shadowOf(splash).getNextStartedActivity());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void listingWithoutChannelsOrNotAListingIsAnError() throws Exception {
		// Both cases run in one test. Each startSplash builds a new splash, and errorDialog checks
		// only the latest dialog.
		startSplash("[]");
		errorDialog("no channel");
		// An HTML page is not a JSON array, so the fetch reports it as not a channel listing.
		startSplash("<html>Not found</html>");
		errorDialog("not a channel listing");
	}

	@Test
	public void landscapeIsFullScreenAndPortraitIsNot() {
		// create() alone is enough here, and configurationChange hands each new orientation to the
		// activity.
		ActivityController<LaunchSplashScreenActivity> controller = Robolectric.buildActivity(LaunchSplashScreenActivity.class).create();
		Configuration config = new Configuration(controller.get().getResources().getConfiguration());
		config.orientation = Configuration.ORIENTATION_LANDSCAPE;
		controller.configurationChange(config);
		// The fullscreen flag is expected to be set in landscape and cleared again after switching
		// back to portrait.
		assertTrue((controller.get().getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		config.orientation = Configuration.ORIENTATION_PORTRAIT;
		controller.configurationChange(config);
		assertEquals(0, controller.get().getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

}
