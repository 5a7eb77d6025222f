/*
 * A lazily created singleton that owns at most one MediaPlayer at a time and uses it to play the
 * default notification sound.
 */
package com.ixvivex.ecdemo.common.utils;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.RingtoneManager;

/**
 * IM 提示音的播放
 */
public class MediaPlayTools {

	private static MediaPlayTools sInstance;
	private MediaPlayer mMediaPlayer;

	public static synchronized MediaPlayTools getInstance() {
		if (sInstance == null) {
			sInstance = new MediaPlayTools();
		}
		return sInstance;
	}

	/** 播放系统通知音（新消息提示） */
	public void playNotify(Context context) {
		// The earlier player is stopped and released first, so back-to-back notifications replace
		// each other instead of overlapping.
		stop();
		try {
			mMediaPlayer = MediaPlayer.create(context, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
			// MediaPlayer.create returns null when the sound cannot be prepared, so start is
			// skipped then.
			if (mMediaPlayer != null) {
				mMediaPlayer.start();
			}
		} catch (Exception e) {
			LogUtil.d("MediaPlayTools", "提示音播放失败：" + e);
		}
	}

	public void stop() {
		if (mMediaPlayer != null) {
			mMediaPlayer.stop();
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
	}
}
