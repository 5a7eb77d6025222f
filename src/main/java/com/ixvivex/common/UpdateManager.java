/*
 * Shows a progress dialog, then a background thread downloads the package to a fixed file on
 * external storage. When the download finishes, the system installer is opened for that file. The
 * worker reports back only through mHandler, as percent progress, completion or failure, so all
 * dialog and toast work happens on the handler's thread. mHandler is bound to the thread that
 * builds this object, so the constructor must run on a thread with a looper, normally the main
 * thread. The cancel button sets interceptFlag, which the copy loop checks before each read.
 */
package com.ixvivex.common;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * 下载新版本安装包，显示下载进度，下载完成后打开安装界面
 */
public class UpdateManager {

	private static final int DOWN_UPDATE = 1;
	private static final int DOWN_OVER = 2;
	private static final int DOWN_FAILED = 3;

	private Context mContext;
	private String apkUrl;
	private File apkFile;
	private ProgressDialog downloadDialog;
	/**
	 * Set from the dialog button and read by the worker. Once it is true the loop stops, and
	 * neither completion nor install follows.
	 */
	private boolean interceptFlag = false;

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DOWN_UPDATE:
				// arg1 carries the percent computed by the worker, from 0 to 100.
				downloadDialog.setProgress(msg.arg1);
				break;
			case DOWN_OVER:
				downloadDialog.dismiss();
				installApk();
				break;
			case DOWN_FAILED:
				downloadDialog.dismiss();
				Toast.makeText(mContext, "下载失败，请稍后重试", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};

	public UpdateManager(Context context, String apkUrl) {
		this.mContext = context;
		this.apkUrl = apkUrl;
	}

	/**
	 * 显示下载进度框，可以取消下载
	 */
	public void showDownloadDialog() {
		showDownloadDialog(1);
	}

	/**
	 * 显示下载进度框，cancelable 为 0 时是强制更新，不能取消
	 */
	public void showDownloadDialog(int cancelable) {
		downloadDialog = new ProgressDialog(mContext);
		downloadDialog.setTitle("软件版本更新");
		downloadDialog.setMessage("正在下载，请稍候...");
		downloadDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		downloadDialog.setMax(100);
		// Back presses and outside touches cannot close the dialog, so the button is the only way
		// out. With cancelable 0 there is no way out until the download ends.
		downloadDialog.setCancelable(false);
		if (cancelable != 0) {
			downloadDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							interceptFlag = true;
						}
					});
		}
		downloadDialog.show();
		// downloadDialog is assigned before the worker starts, so every message the handler
		// receives finds the dialog set.
		downloadApk();
	}

	private void downloadApk() {
		new Thread() {
			@Override
			public void run() {
				try {
					File dir = new File(Environment.getExternalStorageDirectory(), "sxwupdate");
					dir.mkdirs();
					// Each download writes the same update.apk, so any earlier package is
					// overwritten.
					apkFile = new File(dir, "update.apk");
					HttpURLConnection conn = (HttpURLConnection) new URL(apkUrl).openConnection();
					try {
						conn.connect();
						// This is -1 when the server sends no length. In that case no progress
						// messages are sent and the bar stays at 0.
						int length = conn.getContentLength();
						InputStream is = conn.getInputStream();
						try {
							FileOutputStream fos = new FileOutputStream(apkFile);
							try {
								int count = 0;
								byte buf[] = new byte[1024];
								int numread;
								// The flag is checked before each read, so cancelling takes effect
								// within one 1 KB chunk.
								while (!interceptFlag && (numread = is.read(buf)) > 0) {
									count += numread;
									fos.write(buf, 0, numread);
									if (length > 0) {
										// Example: 512000 of 2048000 bytes gives 25.
										mHandler.obtainMessage(DOWN_UPDATE, count * 100 / length, 0)
												.sendToTarget();
									}
								}
							} finally {
								fos.close();
							}
						} finally {
							is.close();
						}
					} finally {
						conn.disconnect();
					}
					// A cancelled download sends no message, because the button has already
					// dismissed the dialog. The partial file stays on disk.
					if (!interceptFlag) {
						mHandler.sendEmptyMessage(DOWN_OVER);
					}
				} catch (Exception e) {
					e.printStackTrace();
					// Any error, such as a bad address or unavailable storage, closes the dialog
					// and shows a toast through the handler.
					mHandler.sendEmptyMessage(DOWN_FAILED);
				}
			}
		}.start();
	}

	private void installApk() {
		// Returns quietly when the downloaded file is not there.
		if (apkFile == null || !apkFile.exists()) {
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
		// NEW_TASK allows the start from a context that is not an activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			mContext.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
