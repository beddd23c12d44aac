/*
 * Callbacks a screen implements to react when a login or logout completes.
 */
package com.solvirel.firstlightadroid.interfaces;

/**
 * Implemented by screens told when the user logs in or out.
 */
public interface IUserLoggedInOutHandler {

	void onUserLoginComplete();

	void onUserLogoutComplete();

}
