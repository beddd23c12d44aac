/*
 * Prepares the app at launch and then hands off to the channel fetch. onCreate clears the previous
 * user's subscribed channels, initialises preferences and stores the device ANDROID_ID in
 * GlobalSettings. The posted runnable starts FetchChannelsListingManager on a new thread, giving
 * it the handler and the progress dialog. The static initializingDialog is the shared state:
 * non-null means a fetch is pending, and dismissDialog or activityCleanup clear it.
 * showErrorDialog replaces the progress dialog with an error dialog.
 */
package com.solvirel.firstlightadroid;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import com.solvirel.firstlightadroid.manager.FetchChannelsListingManager;
import com.solvirel.firstlightadroid.manager.LaunchNewActivityManager;
import com.solvirel.firstlightadroid.manager.MessagesHandlerManager;
import com.solvirel.firstlightadroid.util.AppPreferencesSolvirel;
import com.solvirel.firstlightadroid.util.Dialogs;
import com.solvirel.firstlightadroid.util.GlobalSettings;

/**
 * Splash screen: each resume with no fetch pending shows a progress dialog and starts a background
 * channel fetch. An error dialog then either opens the login screen or closes this activity.
 */
public class LaunchSplashScreenActivity extends Activity implements IErrorHandler, IAsyncCommandHandler {

	private static String tagAppClass = "LaunchSplashScreenActivity";
	/**
	 * Static, so a value outlives the activity instance that set it; onResume, dismissDialog,
	 * activityCleanup and the worker thread all read or clear it.
	 */
	protected static ProgressDialog initializingDialog;
	private MessagesHandlerManager handler;
	private Intent intent = null;
	private String android_id;
	/**
	 * Read by the error dialog listener; nothing in this class sets it to true.
	 */
	private boolean isAutoLoginSet = false; 
	private boolean isUserAlreadyLoggedIn = false;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Log.i(tagAppClass, "onCreate():: Called");

		// Reset on every creation so a dialog left in the static field by an earlier instance
		// cannot stop onResume from starting a new fetch.
		initializingDialog = null;

		if(GlobalSettings.getUser() != null) {
			Log.i(tagAppClass, "onCreate():: Cleaning last logged in user");
			GlobalSettings.getUser().unSetUserSubscribedChannels();
		}

		// Created before onResume so the delayed channel fetch has a handler to post to.
		handler = new MessagesHandlerManager(this);
		setContentView(R.layout.activity_launch_splash_screen);
		AppPreferencesSolvirel.initializeAppPreference(this);
		GlobalSettings.setScreenLevel(1);

		/* Retrieving device UDID*/
		android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
		// Stored globally for other screens to read; the local field is kept only for this
		// assignment.
		GlobalSettings.setDeviceUDID(android_id);
		
		Log.i(tagAppClass, "onCreate():: Exiting");

	}

	@Override
	public void onResume() {

		Log.i(tagAppClass, "onResume():: Called");
		super.onResume();

		// A fetch still pending keeps its dialog; no second one starts.
		if(initializingDialog == null) {
			// Showing progress dialog with above text.
			initializingDialog = ProgressDialog.show(this,"Initializing Application", "Please wait...", true);

			// Waiting for 210 ms and then starting channel listing loading.
			handler.postDelayed(new PullChannelsListingAsynchronously(), 210);
		}

		Log.i(tagAppClass, "onResume():: Exiting");

	}

	@Override
	protected void onPause() {

		Log.i(tagAppClass, "onPause():: Called");
		super.onPause();
		Log.i(tagAppClass, "onPause():: Exiting");

	}

	@Override
	protected void onDestroy() {
		Log.i(tagAppClass, "onDestroy():: Exiting");  
		super.onDestroy();
		Log.i(tagAppClass, "onDestroy():: Exiting");  
	}


	@Override
	public void successMessage(String successMessage) {

	}

	@Override
	public void showErrorDialog(String title, String message, String buttonText,
			DialogInterface.OnClickListener listener,Context context) {

		Log.i("LaunchSplashScreenActivity::showErrorDialog()"," showing Error Dialog");

		// Dismissing first also nulls initializingDialog, so a later onResume would start a fresh
		// fetch.
		dismissDialog();

		// message must be non-null, or contains throws a NullPointerException.
		if(message.contains("logged in on another device")) {
			setUserAlreadyLoggedIn(true);
		}

		// Only title, message and context are used; the label is always "OK" and the listener
		// argument is replaced by ServerConnectionDialogListener.
		Dialogs.errorDialogOneButton(title, message, "OK", new ServerConnectionDialogListener(),context).show();
	}


	/**
	 * When the OK button of the error dialog is clicked, the user is sent to the login screen
	 * if already logged in elsewhere or if auto login is set; otherwise the activity is closed.
	 */

	private class ServerConnectionDialogListener implements DialogInterface.OnClickListener {

		@Override
		public void onClick(DialogInterface dialog, int which) {

			Log.i("LaunchSplashScreenActivity:ServerConnectionDialogListener::onClick()"," Exiting App...");

			if(isUserAlreadyLoggedIn() || isAutoLoginSet) {
				
				// Cleared before launching so a later error without that phrase finishes the
				// activity instead.
				setUserAlreadyLoggedIn(false);
				intent = new Intent(LaunchSplashScreenActivity.this, UserLoginScreenActivity.class); 
				runOnUiThread(new LaunchNewActivityManager(intent,LaunchSplashScreenActivity.this,initializingDialog));
				
			} else {
				finish();
			}

		}

	}

	/**
	 * Runnable Class to initiate the thread which fetches the channels listing.
	 */

	private class PullChannelsListingAsynchronously implements Runnable {

		@Override
		public void run() {

			Log.i(tagAppClass,"PullChannelsListingAsynchronously():: Called");

			// Set before the thread starts so the flag is already true when the fetch code runs.
			GlobalSettings.setChannelListingLoadedFromSplashScreen(true);

			// The fetch runs off the UI thread and reports back through the handler and this
			// activity's IErrorHandler and IAsyncCommandHandler methods.
			new Thread(new FetchChannelsListingManager(LaunchSplashScreenActivity.this,handler,initializingDialog)).start();

			Log.i(tagAppClass,"PullChannelsListingAsynchronously():: exiting");
		}

	}


	/* (non-Javadoc)
	 * @see android.app.Activity#onConfigurationChanged(android.content.res.Configuration)
	 */
	@Override
	@SuppressLint("NewApi")
	public void onConfigurationChanged(Configuration newConfig) {

		Log.d(tagAppClass, "onConfigurationChanged():: Called...");   

		super.onConfigurationChanged(newConfig);

		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {

			// Landscape goes full screen and dims the system bars; the else branch restores the
			// non-fullscreen, visible-bar state.
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);

			// setSystemUiVisibility needs API 14, so older devices only get the window flags.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {    
				getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
			}

			Log.d(tagAppClass, "onConfigurationChanged():: LANDSCAPE ORIENTATION");   

			handleUILandscapeOrientationChange();

		} else {

			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {    
				getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
			}

			Log.d(tagAppClass, "onConfigurationChanged():: PORTRAIT ORIENTATION");   

			handleUIPortraitOrientationChange();

		}

	}


	/**
	 * Both orientation hooks currently only log.
	 */
	public void handleUIPortraitOrientationChange() {

		Log.i(tagAppClass, "handleUIPortraitOrientationChange() Called...");   
		Log.i(tagAppClass, "handleUIPortraitOrientationChange() Exiting...");    

	}

	public void handleUILandscapeOrientationChange() {

		Log.i(tagAppClass, "handleUILandscapeOrientationChange() Called...");   
		Log.i(tagAppClass, "handleUILandscapeOrientationChange() Exiting...");   

	}


	/* (non-Javadoc)
	 * @see com.solvirel.firstlightadroid.IAsyncCommandHandler#dismissDialog()
	 */
	@Override
	public void dismissDialog() {
		// Safe to call repeatedly: a second call finds null and does nothing.
		if(initializingDialog != null) {
			initializingDialog.dismiss();
			initializingDialog = null;
		}
	}

	/* (non-Javadoc)
	 * @see com.solvirel.firstlightadroid.IAsyncCommandHandler#activityCleanup()
	 */
	@Override
	public void activityCleanup() {
		// Same as dismissDialog, then closes this activity.
		if(initializingDialog != null) {
			initializingDialog.dismiss();
			initializingDialog = null;
		}
		finish();

	}

	public boolean isUserAlreadyLoggedIn() {
		return isUserAlreadyLoggedIn;
	}

	public void setUserAlreadyLoggedIn(boolean isUserAlreadyLoggedIn) {
		this.isUserAlreadyLoggedIn = isUserAlreadyLoggedIn;
	}

}
