package com.yuntongxun.ecsdk;

/**
 * Stand-in for the Yuntongxun IM SDK's ECMessage: one chat message. Its direction prints as
 * SEND or RECEIVE, which the chat rows compare against.
 */
public class ECMessage {

	public enum Type {
		TXT, CALL
	}

	public enum Direction {
		SEND, RECEIVE
	}

	public enum MessageStatus {
		SENDING, SUCCESS, FAILED
	}

	private Type type;
	private Direction direction = Direction.SEND;
	private MessageStatus msgStatus = MessageStatus.SENDING;
	private long id;
	private String form;
	private String to;
	private ECMessageBody body;

	private ECMessage(Type type) {
		this.type = type;
	}

	public static ECMessage createECMessage(Type type) {
		return new ECMessage(type);
	}

	public Type getType() {
		return type;
	}

	public Direction getDirection() {
		return direction;
	}

	public void setDirection(Direction direction) {
		this.direction = direction;
	}

	public MessageStatus getMsgStatus() {
		return msgStatus;
	}

	public void setMsgStatus(MessageStatus msgStatus) {
		this.msgStatus = msgStatus;
	}

	public long getId() {
		return id;
	}

	/** The message's id in the app's own store. */
	public void setId(long id) {
		this.id = id;
	}

	/** The sender's account (the SDK's spelling). */
	public String getForm() {
		return form;
	}

	public void setForm(String form) {
		this.form = form;
	}

	public String getTo() {
		return to;
	}

	/** The recipient: an account, or a group id ("g..."). */
	public void setTo(String to) {
		this.to = to;
	}

	public ECMessageBody getBody() {
		return body;
	}

	public void setBody(ECMessageBody body) {
		this.body = body;
	}

	/** The conversation the message belongs to: the group, else the other account. */
	public String getSessionId() {
		if (direction == Direction.SEND || (to != null && to.startsWith("g"))) {
			return to;
		}
		return form;
	}
}
