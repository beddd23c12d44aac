/*
 * Robolectric tests of the player screen, with a two-channel list stored in GlobalSettings before
 * each activity is built. They drive the VideoView through the listeners the activity registered
 * on it, read back from its shadow. They check the stream URL, the wake lock, the buffering bar,
 * the error dialog, finishing and tap to pause.
 */
package com.solvirel.firstlightadroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.VideoView;

import com.solvirel.firstlightadroid.dto.ChannelDTO;
import com.solvirel.firstlightadroid.util.GlobalSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowVideoView;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerActivityTest {

	private VideoPlayerActivity player;
	private VideoView videoView;

	@Before
	public void startPlayer() {
		// The first channel is live and the second is VOD. With the selected channel at 0, the
		// player should load live.m3u8.
		GlobalSettings.setArrayDefaultChannelsList(new ArrayList<ChannelDTO>(Arrays.asList(
				new ChannelDTO("1", "http://127.0.0.1/live.m3u8"), new ChannelDTO("0", "http://127.0.0.1/vod.m3u8"))));
		player = Robolectric.buildActivity(VideoPlayerActivity.class).setup().get();
		videoView = player.findViewById(R.id.player);
	}

	@Test
	public void playsTheSelectedChannelWithTheScreenKeptOn() {
		assertEquals("http://127.0.0.1/live.m3u8", shadowOf(videoView).getVideoURIString());
		// The latest wake lock must be held during playback, which keeps the screen on.
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
	}

	@Test
	public void bufferBarShowsUntilPrepared() {
		View bar = player.findViewById(R.id.progressBar1);
		assertEquals(View.VISIBLE, bar.getVisibility());
		// Calling the registered prepared listener with a null MediaPlayer is enough to hide the
		// bar.
		shadowOf(videoView).getOnPreparedListener().onPrepared(null);
		assertEquals(View.INVISIBLE, bar.getVisibility());
	}

	@Test
	public void playbackErrorDialogClosesThePlayer() {
		// An error with what 1 and extra 0 goes through the registered error listener, which is
		// expected to show a dialog titled "Playback Issue".
		shadowOf(videoView).getOnErrorListener().onError(null, 1, 0);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Playback Issue", shadowOf(dialog).getTitle());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling runs what the button click posted, after which the player should be finishing.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(player.isFinishing());
	}

	@Test
	public void completionAndBackKeyCloseThePlayer() {
		shadowOf(videoView).getOnCompletionListener().onCompletion(null);
		assertTrue(player.isFinishing());
		// startPlayer builds a fresh activity, so the back key is tested on a player that is not
		// already finishing.
		startPlayer();
		player.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(player.isFinishing());
	}

	@Test
	public void tapPausesAndPlays() {
		// Playback is started directly, so the first tap has something to pause.
		videoView.start();
		View playIcon = player.findViewById(R.id.playIcon);
		videoView.performClick();
		assertEquals(ShadowVideoView.PAUSE, shadowOf(videoView).getCurrentVideoState());
		assertEquals(View.VISIBLE, playIcon.getVisibility());
		// A second tap resumes playback and hides the play icon again.
		videoView.performClick();
		assertTrue(videoView.isPlaying());
		assertEquals(View.INVISIBLE, playIcon.getVisibility());
	}

}
