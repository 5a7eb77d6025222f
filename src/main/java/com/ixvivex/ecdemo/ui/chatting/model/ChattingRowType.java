package com.ixvivex.ecdemo.ui.chatting.model;

/**
 * 聊天行的类型，ordinal() 即列表的 view type
 */
public enum ChattingRowType {
	DESCRIPTION_ROW_RECEIVED, DESCRIPTION_ROW_TRANSMIT
}
