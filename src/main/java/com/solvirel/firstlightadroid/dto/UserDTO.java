/*
 * Holds the user name and the channel list attached after a fetch. The list is null until
 * setUserSubscribedChannels runs.
 */
package com.solvirel.firstlightadroid.dto;

import java.util.ArrayList;

/**
 * The logged in user and the channels the listing gave them.
 */
public class UserDTO {

	private String userName;
	private ArrayList<ChannelDTO> userSubscribedChannels;

	public UserDTO(String userName) {
		this.userName = userName;
	}

	public String getUserName() {
		return userName;
	}

	public ArrayList<ChannelDTO> getUserSubscribedChannels() {
		return userSubscribedChannels;
	}

	public void setUserSubscribedChannels(ArrayList<ChannelDTO> userSubscribedChannels) {
		this.userSubscribedChannels = userSubscribedChannels;
	}

	/**
	 * LaunchSplashScreenActivityTest expects the list to be null again once a new splash screen is
	 * created.
	 */
	public void unSetUserSubscribedChannels() {
		userSubscribedChannels = null;
	}

}
