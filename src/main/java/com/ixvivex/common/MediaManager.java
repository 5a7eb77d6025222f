/*
 * Plays one audio file at a time through a single shared player. The player is created on first
 * use and reset before each new file.
 */
package com.ixvivex.common;

import android.media.AudioManager;
import android.media.MediaPlayer;

/**
 * 播放语音，同一时间只播放一段
 */
public class MediaManager {

	public static MediaPlayer mPlayer;

	public static void playSound(String filePath,
			MediaPlayer.OnCompletionListener onCompletionListener) {
		if (mPlayer == null) {
			mPlayer = new MediaPlayer();
			mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
					// Resetting puts the player back in its idle state so the next playSound can
					// set a new source. Returning false also lets the completion listener run.
					mPlayer.reset();
					return false;
				}
			});
		} else {
			mPlayer.reset();
		}
		try {
			mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mPlayer.setOnCompletionListener(onCompletionListener);
			mPlayer.setDataSource(filePath);
			// prepare blocks the calling thread until the file is ready to play.
			mPlayer.prepare();
			mPlayer.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void pause() {
		if (mPlayer != null && mPlayer.isPlaying()) {
			mPlayer.pause();
		}
	}
}
