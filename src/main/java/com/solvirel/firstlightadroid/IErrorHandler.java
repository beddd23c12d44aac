/*
 * Callback for showing errors and successes; MessagesHandlerManager casts its activity to this
 * type and calls showErrorDialog on the main thread.
 */
package com.solvirel.firstlightadroid;

import android.content.Context;
import android.content.DialogInterface;

/**
 * Implemented by screens that report errors and successes to the user.
 */
public interface IErrorHandler {

	void showErrorDialog(String title, String message, String buttonText,
			DialogInterface.OnClickListener listener, Context context);

	void successMessage(String successMessage);

}
