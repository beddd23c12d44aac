/*
 * Only shows the about layout; every handler interface method has an empty body, so error,
 * cleanup, success, dismiss and login or logout calls have no effect.
 */
package com.solvirel.firstlightadroid;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import com.solvirel.firstlightadroid.interfaces.IUserLoggedInOutHandler;

public class aboutPage extends Activity implements IErrorHandler, IAsyncCommandHandler, IUserLoggedInOutHandler {
	
	 /**
	  * Inflates the layout and touches no global state.
	  */
	 @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.about);
	    }

	@Override
	public void showErrorDialog(String title, String message,
			String buttonText, DialogInterface.OnClickListener listener, Context context) {
		
	}

	@Override
	public void activityCleanup() {
		
	}

	@Override
	public void successMessage(String successMessage) {
		
	}

	@Override
	public void onUserLoginComplete() {
		
	}

	@Override
	public void onUserLogoutComplete() {
		
	}

	@Override
	public void dismissDialog() {
		
	}

}
