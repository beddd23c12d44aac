/*
 * Read-only pair of strings from one listing entry: the channelIsFree flag and the stream URL,
 * both kept exactly as the server sent them.
 */
package com.solvirel.firstlightadroid.dto;

/**
 * One channel of the listing: "0" in channelIsFree marks a VOD channel, anything else a live one.
 */
public class ChannelDTO {

	private String channelIsFree;
	private String channelHLSStreamURL;

	public ChannelDTO(String channelIsFree, String channelHLSStreamURL) {
		this.channelIsFree = channelIsFree;
		this.channelHLSStreamURL = channelHLSStreamURL;
	}

	public String getChannelIsFree() {
		return channelIsFree;
	}

	public String getChannelHLSStreamURL() {
		return channelHLSStreamURL;
	}

}
