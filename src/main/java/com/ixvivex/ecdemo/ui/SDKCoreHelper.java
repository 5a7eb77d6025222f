/*
 * Drives IM login through one static instance. init stores the application context and mode, marks
 * the state CONNECTING and calls ECDevice.initialize. onInitialized builds login params from the
 * current ClientUser and logs in, and onConnectState records the state and broadcasts the result.
 * getConnectState returns the last recorded state; logout resets it to CONNECT_FAILED and clears
 * the user.
 */
package com.ixvivex.ecdemo.ui;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.ixvivex.ecdemo.common.CCPAppManager;
import com.ixvivex.ecdemo.core.ClientUser;
import com.ixvivex.ecdemo.ui.chatting.IMChattingHelper;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECInitParams;

/**
 * IM SDK 的初始化、登录和退出。连接结果在 init 返回后以应用内广播 ACTION_SDK_CONNECT 通知，
 * 附 int "error"：200 已连接，-1 登录参数不对，其他为失败；连接成功后再发 包名+".inited"
 */
public class SDKCoreHelper implements ECDevice.InitListener, ECDevice.OnECDeviceConnectListener {

	public static final String ACTION_SDK_CONNECT = "com.yuntongxun.Intent_Action_SDK_CONNECT";

	/**
	 * Created eagerly, so the static methods never meet a null instance; its fields keep the
	 * values from the latest init.
	 */
	private static SDKCoreHelper sInstance = new SDKCoreHelper();
	private Context mContext;
	private ECInitParams.LoginMode mMode;
	/**
	 * Starts as CONNECT_FAILED, so callers see "not connected" before any init.
	 */
	private ECDevice.ECConnectState mConnect = ECDevice.ECConnectState.CONNECT_FAILED;

	/** 以 CCPAppManager 中的用户登录 */
	public static void init(Context context, ECInitParams.LoginMode mode) {
		// The application context is kept because this singleton outlives any activity that calls
		// init.
		sInstance.mContext = context.getApplicationContext();
		sInstance.mMode = mode;
		sInstance.mConnect = ECDevice.ECConnectState.CONNECTING;
		ECDevice.initialize(sInstance.mContext, sInstance);
	}

	@Override
	public void onInitialized() {
		ClientUser user = CCPAppManager.getClientUser();
		ECInitParams params = ECInitParams.createParams();
		// With no current user, only the mode and the listener are set, and validate decides
		// whether login goes ahead.
		if (user != null) {
			params.setUserid(user.getUserId());
			params.setAppKey(user.getAppKey());
			params.setToken(user.getAppToken());
			params.setAuthType(user.getLoginAuthType());
			params.setPwd(user.getPassword());
		}
		params.setMode(mMode);
		params.setOnDeviceConnectListener(this);
		// The failure is recorded before the broadcast, so receivers that call getConnectState see
		// CONNECT_FAILED.
		if (!params.validate()) {
			mConnect = ECDevice.ECConnectState.CONNECT_FAILED;
			notifyConnect(-1);
			return;
		}
		// The IMChattingHelper singleton is set as the receive listener before login starts.
		ECDevice.setOnChatReceiveListener(IMChattingHelper.getInstance());
		ECDevice.login(params);
	}

	@Override
	public void onConnectState(ECDevice.ECConnectState state, ECError error) {
		// The state is stored before notifying, so receivers see the new state; error.errorCode is
		// broadcast whatever the state.
		mConnect = state;
		notifyConnect(error.errorCode);
		if (state == ECDevice.ECConnectState.CONNECT_SUCCESS) {
			// The ".inited" broadcast goes out only on success, after ACTION_SDK_CONNECT.
			LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent(mContext.getPackageName() + ".inited"));
		}
	}

	private void notifyConnect(int error) {
		Intent intent = new Intent(ACTION_SDK_CONNECT);
		intent.putExtra("error", error);
		LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
	}

	public static ECDevice.ECConnectState getConnectState() {
		return sInstance.mConnect;
	}

	/**
	 * 退出 IM
	 * @param isNotice 未使用（调用处都传 false）
	 */
	public static void logout(boolean isNotice) {
		ECDevice.logout();
		// The state is marked failed at once, without waiting for any result from the SDK logout.
		sInstance.mConnect = ECDevice.ECConnectState.CONNECT_FAILED;
		CCPAppManager.setClientUser(null);
	}
}
