/*
 * Walks the app's chain of screens under Robolectric and prints what happens along the way; it
 * also provides awaitFetch for the splash tests. Each loop builds the next activity from the
 * intent the previous one started, so the walk ends when a screen starts nothing. On the splash
 * screen it waits for the background fetch before looking for the next intent.
 */
package com.solvirel.firstlightadroid;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

/**
 * Starts the app the way the phone would, Robolectric standing in for it: the launcher activity,
 * then each activity that the app starts. Prints the screens, dialogs and the stream played.
 * Run with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	@SuppressWarnings("unchecked")
	public void start() throws Exception {
		Activity activity = Robolectric.buildActivity(LaunchSplashScreenActivity.class).setup().get();
		while(activity != null) {
			System.out.println("Screen: " + activity.getClass().getSimpleName());
			if(activity instanceof LaunchSplashScreenActivity) {
				// Printing before awaitFetch shows the progress dialog, and printing afterwards
				// shows any error dialog.
				printDialog();
				awaitFetch();
			}
			if(activity instanceof VideoPlayerActivity) {
				System.out.println("Stream: " + shadowOf((VideoView) activity.findViewById(R.id.player)).getVideoURIString());
			}
			printDialog();
			Intent next = shadowOf(activity).getNextStartedActivity();
			// The intent is passed to buildActivity so the new screen receives it. The unchecked
			// cast expects every started component to be an Activity.
			activity = next == null ? null : Robolectric.buildActivity((Class<? extends Activity>) Class.forName(next.getComponent().getClassName()), next).setup().get();
		}
	}

	/** Lets the splash's delayed fetch run, and waits until its result reaches the main thread. */
	static void awaitFetch() throws InterruptedException {
		// Advances the main looper's clock by 210 ms, so that anything posted with a delay up to
		// that long runs.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(210));
		// The latest dialog at this point is taken to be the splash's progress dialog.
		AlertDialog progress = ShadowAlertDialog.getLatestAlertDialog();
		// Polls up to 200 times at 50 ms, about 10 s in all, idling the looper so that posted
		// results run. It stops early once the progress dialog is no longer showing.
		for(int i = 0; i < 200 && progress.isShowing(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private static void printDialog() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Only a dialog that is still showing is printed, so one dismissed in an earlier step is
		// skipped.
		if(dialog != null && dialog.isShowing()) {
			System.out.println("Dialog: " + shadowOf(dialog).getTitle() + ": " + shadowOf(dialog).getMessage());
		}
	}

}
