/*
 * Callbacks for a screen that waits on a background command; LaunchNewActivityManager calls
 * activityCleanup after it starts the next screen.
 */
package com.solvirel.firstlightadroid;

/**
 * Implemented by screens that wait on a background command behind a progress dialog.
 */
public interface IAsyncCommandHandler {

	void dismissDialog();

	void activityCleanup();

}
