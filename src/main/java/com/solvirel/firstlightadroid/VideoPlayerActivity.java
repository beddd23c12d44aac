/*
 * Plays the HLS stream of the channel at GlobalSettings' selected index in a VideoView. A progress
 * bar is shown while the stream loads or buffers and hidden once the player is prepared. A full
 * wake lock is held while the activity is in the foreground. Playback ends, and the activity
 * finishes, on stream completion, the back key or the OK button of the playback error dialog.
 */
package com.solvirel.firstlightadroid;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.VideoView;

import com.solvirel.firstlightadroid.dto.ChannelDTO;
import com.solvirel.firstlightadroid.util.Dialogs;
import com.solvirel.firstlightadroid.util.GlobalSettings;

import java.util.ArrayList;

public class VideoPlayerActivity extends Activity implements IErrorHandler, MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener {


	private MediaController mcontroller;
	private VideoView videoPlayer;
	private ArrayList<ChannelDTO> channelsList;
	private ProgressBar bufferProgBar;
	private String path;
	private ImageView playIcon;
	private PowerManager.WakeLock wakeLock;

	private static String tagAppClass = "VideoPlayerActivity";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		Log.i(tagAppClass, "onCreate():: Called");
		super.onCreate(savedInstanceState);

		setContentView(R.layout.video_player_activity);

		GlobalSettings.setScreenLevel(5);
		// Must be loaded before configurePlayer indexes into it.
		channelsList = GlobalSettings.getArrayDefaultChannelsList();


		videoPlayer = findViewById(R.id.player);
		bufferProgBar = findViewById(R.id.progressBar1);
		playIcon = findViewById(R.id.playIcon);
		// Shown before playback starts so it covers the initial load; onPrepared hides it.
		showBufferProgressBar();

		// Registered before configurePlayer starts playback so the prepared callback cannot be
		// missed.
		videoPlayer.setOnPreparedListener(this);

		// configurePlayer sets the controller back to null on both branches, so no controller
		// stays attached.
		videoPlayer.setMediaController(new MediaController(this));
		
		configurePlayer();
		
		android.os.PowerManager pm = (android.os.PowerManager)getSystemService(Context.POWER_SERVICE); 
		// FULL_WAKE_LOCK keeps the screen on at full brightness during playback.
		wakeLock = pm.newWakeLock(android.os.PowerManager.FULL_WAKE_LOCK, "My Lock");
		// Acquired here and in onResume, released in onPause: one release must free it
		wakeLock.setReferenceCounted(false);
		wakeLock.acquire();

		Log.i(tagAppClass, "onCreate():: Exiting");

	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		
		Log.i(tagAppClass, "onError():: Called ");

		// The arguments are placeholders; showErrorDialog always uses its own fixed title and
		// text.
		showErrorDialog("","","",null,this);


		// Returning true marks the error as handled, so MediaPlayer does not also call
		// onCompletion.
		return true;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		
		Log.i(tagAppClass, "onCompletion():: Called ");
		
		this.finish();
	}

	private void configurePlayer() {

		// The index must be within channelsList, otherwise get throws IndexOutOfBoundsException.
		int selectedIndex = GlobalSettings.getSelectedChannel();
		ChannelDTO channel = channelsList.get(selectedIndex); 

		Log.i("VideoPlayerActivity::playVideo()"," selectedChannelIndex "+selectedIndex);

		// getChannelIsFree must not return null; both branches remove the controller and differ
		// only in their log line.
		if(channel.getChannelIsFree().equalsIgnoreCase("0")) {

			Log.i(tagAppClass, "playVideo():: PLAYING VOD CHANNEL ");
			videoPlayer.setMediaController(null);

		} else {

			Log.i(tagAppClass, "playVideo():: PLAYING LIVE CHANNEL ");
			videoPlayer.setMediaController(null);

		}
		
		 path = channel.getChannelHLSStreamURL();

		Log.i(tagAppClass, "playVideo():: SelectedIndex "+ selectedIndex + " Path "+path+" isFree "+ channel.getChannelIsFree());

		videoPlayer.setVideoURI(Uri.parse(path));		

		videoPlayer.setOnErrorListener(this);

		videoPlayer.setOnInfoListener(this);

		videoPlayer.setOnCompletionListener(this);


		// Called before preparation finishes; VideoView starts playing once the stream is
		// prepared.
		videoPlayer.start();
		videoPlayer.requestFocus();

	}


	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		
		Log.i(tagAppClass, "onInfo():: Called with "+what+" "+extra);


		// Buffering end and rendering start only set progress to 100; the bar stays visible until
		// onPrepared hides it.
		switch(what) {
		case MediaPlayer.MEDIA_INFO_BUFFERING_START:
			showBufferProgressBar();
			break;

		case MediaPlayer.MEDIA_INFO_BUFFERING_END:
			bufferProgBar.setProgress(100);
			break;

		case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
			bufferProgBar.setProgress(100);
			break;
		}

		return true;
	}

	@Override
	public void showErrorDialog(String title, String message, String buttonText,
			DialogInterface.OnClickListener listener,Context context) {

		Log.i("VideoPlayerActivity::showErrorDialog()"," showing Error Dialog");

		// All arguments except context are ignored in favour of a fixed playback message.
		Dialogs.errorDialogOneButton("Playback Issue", "There may be a problem with your internet connection, or this stream may be offline", "OK", new ServerConnectionDialogListener(),context).show();
	}

	private class ServerConnectionDialogListener implements DialogInterface.OnClickListener {

		@Override
		public void onClick(DialogInterface dialog, int which) {

			Log.i("VideoPlayerActivity:ServerConnectionDialogListener::onClick()"," Exiting App...");

			finish();

		}

	}

	// THIS CAN BE USE FOR PAUSE AND PLAY 
	public void playTouched(View view){
		System.out.println("========================================player on click==============================================");
		// Toggles playback; the play icon is visible only while paused.
		if( videoPlayer.isPlaying() )
		{
			videoPlayer.pause();
			playIcon.setVisibility(view.VISIBLE);
		}
		else
		{
			videoPlayer.start(); 
			playIcon.setVisibility(view.INVISIBLE);				
		}
	}


	public void successMessage(String message) {
		
		Log.i(tagAppClass, "successMessage():: Called with message "+message);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		Log.i(tagAppClass, "successMessage():: Called with "+keyCode);
		
		/* Handling for back press */
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			
			Log.i(tagAppClass, "successMessage():: Handling KEY_CODE_BACK");
			// Back closes the player and returns true so the key is not passed on.
			this.finish();
			
			return true;
		} 

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		
		Log.i(tagAppClass, "onPrepared():: Called");
		hideBufferProgressBar();
	}

	private void hideBufferProgressBar() {
		
		Log.i(tagAppClass, "hideBufferProgressBar():: Called");

		// Both hidden and disabled; showBufferProgressBar reverses both.
		bufferProgBar.setVisibility(View.INVISIBLE);
		bufferProgBar.setEnabled(false);
		
		Log.i(tagAppClass, "hideBufferProgressBar():: Exiting");

	}

	private void showBufferProgressBar() {
		
		Log.i(tagAppClass, "showBufferProgressBar():: Called");
		// Brought to front so it draws above the VideoView.
		bufferProgBar.bringToFront();
		bufferProgBar.setVisibility(View.VISIBLE);
		bufferProgBar.setEnabled(true);
		Log.i(tagAppClass, "showBufferProgressBar():: Exiting");

	}

	@Override
	protected void onResume() {
		
		Log.i(tagAppClass, "onResume():: Called");
		// Reverses the suspend done in onPause; the lock is non-reference-counted, so acquiring it
		// again after onCreate's acquire adds nothing.
		videoPlayer.resume();
		wakeLock.acquire();
		super.onResume();
	}

	@Override
	protected void onPause() {
		
		Log.i(tagAppClass, "onPause():: Called");
		// Releasing the lock in onPause lets the screen turn off while the player is in the
		// background.
		videoPlayer.suspend();
		wakeLock.release();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		
		Log.i(tagAppClass, "onDestroy():: Called");
		// Stops the player when the activity is destroyed.
		videoPlayer.stopPlayback();
		super.onDestroy();
	}
	
}
