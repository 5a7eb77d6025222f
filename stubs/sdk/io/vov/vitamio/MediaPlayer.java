// Stand-in for Vitamio's MediaPlayer (a video renderer). It decodes and draws nothing: it keeps the
// play/pause/seek state, moves the position on with the clock while playing, and reports the end of
// the video to its completion listener on the main thread. Every video is DURATION long.
package io.vov.vitamio;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

public class MediaPlayer {

	public static final int MEDIA_INFO_BUFFERING_START = 701;
	public static final int MEDIA_INFO_BUFFERING_END = 702;
	public static final int MEDIA_INFO_DOWNLOAD_RATE_CHANGED = 901;

	/** Length of every video: ten minutes. */
	private static final long DURATION = 10 * 60 * 1000L;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable completion = new Runnable() {
		public void run() {
			position = DURATION;
			startedAt = -1;
			if (onCompletionListener != null) {
				onCompletionListener.onCompletion(MediaPlayer.this);
			}
		}
	};
	private OnCompletionListener onCompletionListener;
	private volatile float speed = 1f;
	/** Position in ms when playback last started, paused or moved. */
	private volatile long position;
	/** Clock time playback last started at; -1 while not playing. */
	private volatile long startedAt = -1;

	public void setOnCompletionListener(OnCompletionListener listener) {
		onCompletionListener = listener;
	}

	public void setPlaybackSpeed(float speed) {
		boolean playing = isPlaying();
		pause();
		this.speed = speed;
		if (playing) {
			start();
		}
	}

	public void start() {
		if (startedAt >= 0) {
			return;
		}
		if (position >= DURATION) {
			position = 0;
		}
		startedAt = SystemClock.uptimeMillis();
		handler.postDelayed(completion, (long) ((DURATION - position) / speed));
	}

	public void pause() {
		position = getCurrentPosition();
		startedAt = -1;
		handler.removeCallbacks(completion);
	}

	public void stop() {
		pause();
		position = 0;
	}

	public void seekTo(long msec) {
		boolean playing = isPlaying();
		pause();
		position = Math.max(0, Math.min(DURATION, msec));
		if (playing) {
			start();
		}
	}

	public boolean isPlaying() {
		return startedAt >= 0;
	}

	public long getCurrentPosition() {
		if (startedAt < 0) {
			return position;
		}
		return Math.min(DURATION, position + (long) ((SystemClock.uptimeMillis() - startedAt) * speed));
	}

	public long getDuration() {
		return DURATION;
	}

	public interface OnPreparedListener {
		void onPrepared(MediaPlayer mp);
	}

	public interface OnCompletionListener {
		void onCompletion(MediaPlayer mp);
	}

	public interface OnInfoListener {
		boolean onInfo(MediaPlayer mp, int what, int extra);
	}

	public interface OnErrorListener {
		boolean onError(MediaPlayer mp, int what, int extra);
	}
}
