/*
 * Inflates the content view from getLayoutId() in onCreateView and exposes findViewById on it, so
 * view lookups work only after onCreateView. Subclasses call registerReceiver with their actions
 * and override handleReceiver. The receiver runs through LocalBroadcastManager and is unregistered
 * in onDestroy. onKeyDown and getTitleLayoutId are defaults for subclasses to override.
 */
package com.ixvivex.ecdemo.ui;

import android.app.Activity;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * IM 页面片段基类：内容为 getLayoutId() 的布局，可注册应用内广播
 */
public abstract class BaseFragment extends Fragment {

	private View mContentView;
	private BroadcastReceiver mReceiver;

	protected abstract int getLayoutId();

	/** 标题栏布局，-1 表示没有标题栏 */
	public int getTitleLayoutId() {
		return -1;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mContentView = inflater.inflate(getLayoutId(), container, false);
		return mContentView;
	}

	public View findViewById(int id) {
		// Throws NullPointerException if called before onCreateView.
		return mContentView.findViewById(id);
	}

	/** 按键没有处理时返回 false */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

	/** 接收这些应用内广播，交给 handleReceiver */
	protected void registerReceiver(String[] actions) {
		IntentFilter filter = new IntentFilter();
		for (String action : actions) {
			filter.addAction(action);
		}
		// Call this at most once per fragment, because only the receiver held in mReceiver is
		// unregistered in onDestroy.
		mReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				handleReceiver(context, intent);
			}
		};
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mReceiver, filter);
	}

	protected void handleReceiver(Context context, Intent intent) {
	}

	/** 关闭所在页面，可在任何线程调用 */
	public void finish() {
		final Activity activity = getActivity();
		if (activity != null) {
			// runOnUiThread runs the task at once on the UI thread and posts it from any other
			// thread.
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					activity.finish();
				}
			});
		}
	}

	@Override
	public void onDestroy() {
		if (mReceiver != null) {
			// Needs getActivity() to still be non-null at this point. The field is cleared after
			// unregistering.
			LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mReceiver);
			mReceiver = null;
		}
		super.onDestroy();
	}
}
