// Stand-in for Vitamio's widget.VideoView (a video renderer placed in layouts). It draws no frames:
// it ignores the path, prepares on the main thread, reports prepared and completion to the listeners,
// and leaves play/pause/seek/position/duration to its MediaPlayer. The video is taken as 16:9.
package io.vov.vitamio.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import io.vov.vitamio.MediaPlayer;

public class VideoView extends View {

	public static final int VIDEO_LAYOUT_ORIGIN = 0;
	public static final int VIDEO_LAYOUT_SCALE = 1;
	public static final int VIDEO_LAYOUT_ZOOM = 3;

	private static final float VIDEO_ASPECT = 16f / 9f;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable prepare = new Runnable() {
		public void run() {
			MediaPlayer mp = new MediaPlayer();
			mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				public void onCompletion(MediaPlayer mp) {
					if (onCompletionListener != null) {
						onCompletionListener.onCompletion(mp);
					}
				}
			});
			player = mp;
			if (onPreparedListener != null) {
				onPreparedListener.onPrepared(mp);
			}
		}
	};
	private volatile MediaPlayer player;
	private int newVideoHeight;
	private MediaPlayer.OnPreparedListener onPreparedListener;
	private MediaPlayer.OnCompletionListener onCompletionListener;

	public VideoView(Context context) {
		super(context);
	}

	public VideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setVideoPath(String path) {
		stopPlayback();
		handler.post(prepare);
	}

	public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
		onPreparedListener = listener;
	}

	public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
		onCompletionListener = listener;
	}

	/** Nothing buffers here, so no info is ever reported. */
	public void setOnInfoListener(MediaPlayer.OnInfoListener listener) {
	}

	/** Nothing is decoded here, so no error is ever reported. */
	public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
	}

	/** The controls are the app's own views; there is nothing to attach. */
	public void setMediaController(MediaController controller) {
	}

	public boolean isPlaying() {
		MediaPlayer mp = player;
		return mp != null && mp.isPlaying();
	}

	public long getCurrentPosition() {
		MediaPlayer mp = player;
		return mp != null ? mp.getCurrentPosition() : 0;
	}

	/** -1 until prepared. */
	public long getDuration() {
		MediaPlayer mp = player;
		return mp != null ? mp.getDuration() : -1;
	}

	public void start() {
		MediaPlayer mp = player;
		if (mp != null) {
			mp.start();
		}
	}

	public void pause() {
		MediaPlayer mp = player;
		if (mp != null) {
			mp.pause();
		}
	}

	public void stopPlayback() {
		handler.removeCallbacks(prepare);
		MediaPlayer mp = player;
		if (mp != null) {
			mp.stop();
			player = null;
		}
	}

	/**
	 * Sizes the view for the screen: ZOOM fills it (cropping the video), ORIGIN and SCALE fit the
	 * video inside it. aspectRatio 0 means the video's own.
	 */
	public void setVideoLayout(int layout, float aspectRatio) {
		DisplayMetrics dm = getResources().getDisplayMetrics();
		float videoRatio = aspectRatio > 0.01f ? aspectRatio : VIDEO_ASPECT;
		boolean videoWider = videoRatio > (float) dm.widthPixels / dm.heightPixels;
		if (layout == VIDEO_LAYOUT_ZOOM) {
			newVideoHeight = videoWider ? dm.heightPixels : (int) (dm.widthPixels / videoRatio);
		} else {
			newVideoHeight = videoWider ? (int) (dm.widthPixels / videoRatio) : dm.heightPixels;
		}
		ViewGroup.LayoutParams lp = getLayoutParams();
		if (lp != null) {
			lp.height = newVideoHeight;
			setLayoutParams(lp);
		}
	}

	/** The height set by the last setVideoLayout. */
	public int getNewVideoHeight() {
		return newVideoHeight;
	}
}
