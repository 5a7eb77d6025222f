package com.yuntongxun.ecsdk;

import com.yuntongxun.ecsdk.im.ECTextMessageBody;

/**
 * Stand-in for the Yuntongxun IM SDK's ECChatManager: sends a message to an account or to every
 * other member of a group, and reports it sent through the callback.
 */
public class ECChatManager {

	public interface OnSendMessageListener {
		void onSendMessageComplete(ECError error, ECMessage message);
	}

	public void sendMessage(final ECMessage msg, final OnSendMessageListener listener) {
		String from = ECDevice.sUserId;
		msg.setForm(from);
		for (String account : ECGroupManager.membersOf(msg.getTo())) {
			if (!account.equals(from)) {
				ECMessage received = ECMessage.createECMessage(msg.getType());
				received.setDirection(ECMessage.Direction.RECEIVE);
				received.setMsgStatus(ECMessage.MessageStatus.SUCCESS);
				received.setForm(from);
				received.setTo(msg.getTo());
				received.setBody(msg.getType() == ECMessage.Type.TXT
						? new ECTextMessageBody(msg.getBody().toString()) : msg.getBody());
				ECDevice.deliver(account, received);
			}
		}
		msg.setMsgStatus(ECMessage.MessageStatus.SUCCESS);
		ECDevice.post(new Runnable() {
			public void run() {
				listener.onSendMessageComplete(new ECError(200), msg);
			}
		});
	}
}
