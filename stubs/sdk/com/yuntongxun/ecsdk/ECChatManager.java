package com.yuntongxun.ecsdk;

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
		for (String account : ECGroupManager.membersOf(msg.getTo())) {
			if (!account.equals(from)) {
				ECMessage received = ECMessage.createECMessage(msg.getType());
				received.setDirection(ECMessage.Direction.RECEIVE);
				received.setMsgStatus(ECMessage.MessageStatus.SUCCESS);
				received.setForm(from);
				received.setTo(msg.getTo());
				received.setBody(msg.getBody());
				ECDevice.deliver(account, received);
			}
		}
		ECDevice.post(new Runnable() {
			public void run() {
				listener.onSendMessageComplete(new ECError(200), msg);
			}
		});
	}
}
