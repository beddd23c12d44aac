/*
 * Static fields shared by the screens and the fetch thread: the current user, the device id sent
 * with the listing request, the splash flag that decides whether a finished fetch opens the
 * player, and the last loaded channel list. Values last for the life of the process and start as
 * null, false or 0.
 */
package com.solvirel.firstlightadroid.util;

import com.solvirel.firstlightadroid.dto.ChannelDTO;
import com.solvirel.firstlightadroid.dto.UserDTO;

import java.util.ArrayList;

/**
 * Application wide state shared by the screens and the background fetch.
 */
public class GlobalSettings {

	private static UserDTO user;
	private static int screenLevel;
	private static String deviceUDID;
	/**
	 * Read by the fetch thread after it stores the listing. The player opens only when this flag
	 * is true.
	 */
	private static boolean channelListingLoadedFromSplashScreen;
	private static ArrayList<ChannelDTO> arrayDefaultChannelsList;
	/**
	 * Starts at 0, and this class has no setter for it, so the first channel is always the one
	 * selected.
	 */
	private static int selectedChannel = 0;

	public static UserDTO getUser() {
		return user;
	}

	public static void setUser(UserDTO user) {
		GlobalSettings.user = user;
	}

	public static void setScreenLevel(int screenLevel) {
		GlobalSettings.screenLevel = screenLevel;
	}

	public static String getDeviceUDID() {
		return deviceUDID;
	}

	public static void setDeviceUDID(String deviceUDID) {
		GlobalSettings.deviceUDID = deviceUDID;
	}

	public static boolean isChannelListingLoadedFromSplashScreen() {
		return channelListingLoadedFromSplashScreen;
	}

	public static void setChannelListingLoadedFromSplashScreen(boolean channelListingLoadedFromSplashScreen) {
		GlobalSettings.channelListingLoadedFromSplashScreen = channelListingLoadedFromSplashScreen;
	}

	public static ArrayList<ChannelDTO> getArrayDefaultChannelsList() {
		return arrayDefaultChannelsList;
	}

	public static void setArrayDefaultChannelsList(ArrayList<ChannelDTO> arrayDefaultChannelsList) {
		GlobalSettings.arrayDefaultChannelsList = arrayDefaultChannelsList;
	}

	public static int getSelectedChannel() {
		return selectedChannel;
	}

}
