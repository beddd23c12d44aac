/*
 * Main-thread handler that turns a message posted by a background task into an error dialog titled
 * "Error" with an OK button.
 */
package com.solvirel.firstlightadroid.manager;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.solvirel.firstlightadroid.IErrorHandler;

/**
 * Runs on the main looper: an error message sent from a background command is shown by the
 * activity's error dialog.
 */
public class MessagesHandlerManager extends Handler {

	private static String tagAppClass = "MessagesHandlerManager";
	private Activity activity;

	public MessagesHandlerManager(Activity activity) {
		// Binding to the main looper makes handleMessage run on the UI thread, whichever thread
		// sends the message. The activity must implement IErrorHandler, and msg.obj must be a
		// String, because handleMessage casts both.
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {

		Log.i(tagAppClass, "handleMessage():: Called with " + msg.obj);

		((IErrorHandler) activity).showErrorDialog("Error", (String) msg.obj, "OK", null, activity);
	}

}
