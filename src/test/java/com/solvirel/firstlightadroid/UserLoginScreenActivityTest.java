/*
 * Robolectric tests of the login screen. An empty name shows a dialog and changes nothing, and a
 * typed name becomes the global user and restarts the splash.
 */
package com.solvirel.firstlightadroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.solvirel.firstlightadroid.util.GlobalSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class UserLoginScreenActivityTest {

	private UserLoginScreenActivity login;

	@Before
	public void openLogin() {
		// The static user is cleared first, so the null check in emptyNameIsRefused cannot see a
		// user left by another test.
		GlobalSettings.setUser(null);
		login = Robolectric.buildActivity(UserLoginScreenActivity.class).setup().get();
	}

	@Test
	public void emptyNameIsRefused() {
		// The click reaches loginTouched through the layout while the name field is still empty.
		login.findViewById(R.id.loginButton).performClick();
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertNull(GlobalSettings.getUser());
		// The screen stays open after the refusal so the user can try again.
		assertFalse(login.isFinishing());
	}

	@Test
	public void nameLogsInAndRestartsTheSplash() {
		((EditText) login.findViewById(R.id.userName)).setText("alice");
		login.findViewById(R.id.loginButton).performClick();
		assertEquals("alice", GlobalSettings.getUser().getUserName());
		// The login screen is expected to finish after it starts the splash.
		assertEquals(LaunchSplashScreenActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		assertTrue(login.isFinishing());
	}

}
