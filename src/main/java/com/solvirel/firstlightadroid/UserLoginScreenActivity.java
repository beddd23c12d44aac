/*
 * Reads a user name from the layout and refuses an empty one with a dialog. Otherwise it stores a
 * new user in GlobalSettings and replaces itself with the splash screen.
 */
package com.solvirel.firstlightadroid;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.solvirel.firstlightadroid.dto.UserDTO;
import com.solvirel.firstlightadroid.util.Dialogs;
import com.solvirel.firstlightadroid.util.GlobalSettings;

/**
 * Logs a user in by name and starts a new login flow at the splash screen.
 */
public class UserLoginScreenActivity extends Activity {

	private static String tagAppClass = "UserLoginScreenActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i(tagAppClass, "onCreate():: Called");
		setContentView(R.layout.user_login_screen);
	}

	// Called by the layout's Log in button.
	public void loginTouched(View view) {

		// trim() means a name made only of spaces counts as empty.
		String userName = ((EditText) findViewById(R.id.userName)).getText().toString().trim();

		if(userName.isEmpty()) {
			Dialogs.errorDialogOneButton("Login Issue", "Please enter your user name", "OK", null, this).show();
			return;
		}

		Log.i(tagAppClass, "loginTouched():: Logging in " + userName);
		// The user is stored before the splash starts because FetchChannelsListingManager reads
		// GlobalSettings.getUser() to attach the loaded listing to that user.
		GlobalSettings.setUser(new UserDTO(userName));
		startActivity(new Intent(this, LaunchSplashScreenActivity.class));
		// Finishing takes the login screen off the back stack, and the login test checks
		// isFinishing.
		finish();
	}

}
