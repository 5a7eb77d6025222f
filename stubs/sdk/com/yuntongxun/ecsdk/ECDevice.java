package com.yuntongxun.ecsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Yuntongxun (容联) IM SDK's ECDevice, which no registry serves: a plain in-process
 * messaging service. Initialising and logging in succeed and are reported through the listeners on
 * the main thread. One account is logged in at a time; messages for an account that is not logged
 * in wait until it logs in, and are then handed to the chat listener.
 */
public class ECDevice {

	public enum ECConnectState {
		CONNECT_SUCCESS, CONNECTING, CONNECT_FAILED
	}

	public interface InitListener {
		void onInitialized();
	}

	public interface OnECDeviceConnectListener {
		void onConnectState(ECConnectState state, ECError error);
	}

	public interface OnChatReceiveListener {
		void onReceivedMessage(ECMessage msg);
	}

	public interface OnSetPersonInfoListener {
		void onSetPersonInfoComplete(ECError error, int version);
	}

	/** The logged-in account, null when none. */
	static String sUserId;
	private static final Map<String, List<ECMessage>> sOffline = new HashMap<String, List<ECMessage>>();
	private static OnChatReceiveListener sReceiveListener;
	private static int sPersonVersion;
	private static final ECChatManager sChatManager = new ECChatManager();
	private static final ECGroupManager sGroupManager = new ECGroupManager();

	public static void initialize(Context context, final InitListener listener) {
		post(new Runnable() {
			public void run() {
				listener.onInitialized();
			}
		});
	}

	/** Logs the account in, hands it the messages that waited for it, then reports the connection. */
	public static void login(final ECInitParams params) {
		post(new Runnable() {
			public void run() {
				List<ECMessage> waiting;
				synchronized (ECDevice.class) {
					sUserId = params.getUserid();
					waiting = sOffline.remove(sUserId);
				}
				if (waiting != null && sReceiveListener != null) {
					for (ECMessage msg : waiting) {
						sReceiveListener.onReceivedMessage(msg);
					}
				}
				params.getOnDeviceConnectListener().onConnectState(ECConnectState.CONNECT_SUCCESS, new ECError(200));
			}
		});
	}

	public static synchronized void logout() {
		sUserId = null;
	}

	public static void setOnChatReceiveListener(OnChatReceiveListener listener) {
		sReceiveListener = listener;
	}

	/** Null until an account is logged in. */
	public static synchronized ECChatManager getECChatManager() {
		return sUserId == null ? null : sChatManager;
	}

	/** Null until an account is logged in. */
	public static synchronized ECGroupManager getECGroupManager() {
		return sUserId == null ? null : sGroupManager;
	}

	/** Each accepted change raises the account's profile version. */
	public static void setPersonInfo(PersonInfo info, final OnSetPersonInfoListener listener) {
		final ECError error;
		final int version;
		synchronized (ECDevice.class) {
			error = new ECError(sUserId == null ? 171139 : 200);
			version = sUserId == null ? sPersonVersion : ++sPersonVersion;
		}
		post(new Runnable() {
			public void run() {
				listener.onSetPersonInfoComplete(error, version);
			}
		});
	}

	/** Hands a received message to the logged-in account, or keeps it until its account logs in. */
	static void deliver(String account, final ECMessage msg) {
		synchronized (ECDevice.class) {
			if (!account.equals(sUserId)) {
				List<ECMessage> list = sOffline.get(account);
				if (list == null) {
					list = new ArrayList<ECMessage>();
					sOffline.put(account, list);
				}
				list.add(msg);
				return;
			}
		}
		post(new Runnable() {
			public void run() {
				if (sReceiveListener != null) {
					sReceiveListener.onReceivedMessage(msg);
				}
			}
		});
	}

	static void post(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}
}
