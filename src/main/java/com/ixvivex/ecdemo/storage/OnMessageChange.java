package com.ixvivex.ecdemo.storage;

/**
 * 数据表变化的观察者（在主线程收到通知）
 */
public interface OnMessageChange {

	/** @param session 变化所属的会话或群组，整表变化时为 null */
	void onChanged(String session);
}
