/*
 * Routes IM messages through the local message table. Outgoing messages are stored first and then
 * handed to the SDK chat manager, with this singleton as the send listener. Its completion
 * callback writes SUCCESS or FAILED back to the table. Incoming messages are stored and may
 * trigger a sound or a vibration, according to the settings.
 */
package com.ixvivex.ecdemo.ui.chatting;

import android.content.Context;
import android.os.Vibrator;

import com.ixvivex.ecdemo.common.CCPAppManager;
import com.ixvivex.ecdemo.common.utils.ECPreferenceSettings;
import com.ixvivex.ecdemo.common.utils.ECPreferences;
import com.ixvivex.ecdemo.common.utils.MediaPlayTools;
import com.ixvivex.ecdemo.storage.IMessageSqlManager;
import com.ixvivex.ecdemo.ui.SDKCoreHelper;
import com.yuntongxun.ecsdk.ECChatManager;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.im.ECTextMessageBody;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 消息的发送、入库和接收
 */
public class IMChattingHelper implements ECChatManager.OnSendMessageListener, ECDevice.OnChatReceiveListener {

	/**
	 * Created lazily by getInstance; SDKCoreHelper registers the same instance as the receive
	 * listener.
	 */
	private static IMChattingHelper sInstance;
	/** 个人信息在服务端的版本 */
	public int mServicePersonVersion = 0;

	/**
	 * synchronized so that first calls made at the same time still create only one instance.
	 */
	public static synchronized IMChattingHelper getInstance() {
		if (sInstance == null) {
			sInstance = new IMChattingHelper();
		}
		return sInstance;
	}

	/**
	 * 消息入库，再调用SDK发送接口发送到服务器；IM 未登录时记为发送失败。
	 * 带 "&*:" 标记的文本前面加19位的发送时间、后面加一个字符，聊天行按这个格式截取。
	 * @return 消息在数据库中的Id
	 */
	public static long sendECMessage(ECMessage msg) {
		// Only text bodies whose string form contains the marker are rewritten. For example,
		// "&*:abc" becomes the formatted time, then "&*:abc", then one trailing space.
		if (msg.getType() == ECMessage.Type.TXT && msg.getBody().toString().contains("&*:")) {
			String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
			msg.setBody(new ECTextMessageBody(time + msg.getBody() + " "));
		}
		ECChatManager manager = ECDevice.getECChatManager();
		// Without a chat manager, the message is stored as FAILED and is not sent.
		msg.setMsgStatus(manager == null ? ECMessage.MessageStatus.FAILED : ECMessage.MessageStatus.SENDING);
		// The row id is set on the message before sending, so the completion callback updates this
		// same row.
		long rowId = IMessageSqlManager.insertIMessage(msg);
		msg.setId(rowId);
		if (manager != null) {
			manager.sendMessage(msg, getInstance());
		}
		return rowId;
	}

	/** 重发一条发送失败的消息 */
	public static void resendECMessage(ECMessage msg) {
		// Without a chat manager the method returns and the stored status is left as it was.
		ECChatManager manager = ECDevice.getECChatManager();
		if (manager == null) {
			return;
		}
		// The status becomes SENDING and is stored before the send, so the row shows "in progress"
		// until onSendMessageComplete.
		msg.setMsgStatus(ECMessage.MessageStatus.SENDING);
		IMessageSqlManager.updateIMessageState(msg);
		manager.sendMessage(msg, getInstance());
	}

	/** 登录连接过程中同步离线消息 */
	public static boolean isSyncOffline() {
		return SDKCoreHelper.getConnectState() == ECDevice.ECConnectState.CONNECTING;
	}

	@Override
	public void onSendMessageComplete(ECError error, ECMessage message) {
		// Only error code 200 marks the message SUCCESS; any other code marks it FAILED, which
		// makes its row offer a resend.
		message.setMsgStatus(error.errorCode == 200 ? ECMessage.MessageStatus.SUCCESS : ECMessage.MessageStatus.FAILED);
		IMessageSqlManager.updateIMessageState(message);
	}

	/** 收到的消息入库，按设置响提示音、震动 */
	@Override
	public void onReceivedMessage(ECMessage msg) {
		// The message is stored before any alert. Each alert reads its own setting and falls back
		// to that setting's default when it was never set.
		IMessageSqlManager.insertIMessage(msg);
		Context context = CCPAppManager.getContext();
		if (ECPreferences.getSharedPreferences().getBoolean(ECPreferenceSettings.SETTINGS_NEW_MSG_SOUND.getId(),
				(Boolean) ECPreferenceSettings.SETTINGS_NEW_MSG_SOUND.getDefaultValue())) {
			MediaPlayTools.getInstance().playNotify(context);
		}
		// The vibration lasts 200 ms.
		if (ECPreferences.getSharedPreferences().getBoolean(ECPreferenceSettings.SETTINGS_NEW_MSG_SHAKE.getId(),
				(Boolean) ECPreferenceSettings.SETTINGS_NEW_MSG_SHAKE.getDefaultValue())) {
			((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(200);
		}
	}
}
