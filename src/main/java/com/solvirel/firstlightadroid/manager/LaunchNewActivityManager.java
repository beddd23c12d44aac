/*
 * UI-thread step that ends a background command. It dismisses the progress dialog if one is
 * showing, starts the given intent from the activity, and then calls activityCleanup when the
 * activity implements IAsyncCommandHandler.
 */
package com.solvirel.firstlightadroid.manager;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.util.Log;

import com.solvirel.firstlightadroid.IAsyncCommandHandler;

/**
 * Runs on the UI thread: closes the progress dialog, opens the next screen and lets the current
 * one clean up.
 */
public class LaunchNewActivityManager implements Runnable {

	private static String tagAppClass = "LaunchNewActivityManager";
	private Intent intent;
	private Activity activity;
	private ProgressDialog progressDialog;

	public LaunchNewActivityManager(Intent intent, Activity activity, ProgressDialog progressDialog) {
		this.intent = intent;
		this.activity = activity;
		this.progressDialog = progressDialog;
	}

	@Override
	public void run() {

		Log.i(tagAppClass, "run():: Launching " + intent.getComponent());

		// The null and isShowing checks let callers pass no dialog, or a dialog that is already
		// closed.
		if(progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}

		activity.startActivity(intent);

		// Cleanup runs only after startActivity, so the next screen has already been requested.
		if(activity instanceof IAsyncCommandHandler) {
			((IAsyncCommandHandler) activity).activityCleanup();
		}
	}

}
