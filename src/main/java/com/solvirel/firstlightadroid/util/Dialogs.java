/*
 * Helper that builds one-button AlertDialogs. Callers call show() themselves, as the login screen
 * does.
 */
package com.solvirel.firstlightadroid.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class Dialogs {

	/**
	 * Builds, without showing it, a dialog whose single button calls the listener.
	 */
	public static AlertDialog errorDialogOneButton(String title, String message, String buttonText,
			DialogInterface.OnClickListener listener, Context context) {

		// The login screen passes a null listener, and the button then only closes the dialog.
		return new AlertDialog.Builder(context)
				.setTitle(title)
				.setMessage(message)
				.setPositiveButton(buttonText, listener)
				.create();
	}

}
