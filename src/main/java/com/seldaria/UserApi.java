/*
 * Wraps each account action as one queued BaseFunction.call with userApi set to true, so the
 * message's what carries the server code.
 */
package com.seldaria;

import android.os.Handler;

/**
 * 论坛帐号：登录、退出、改昵称、改邮箱。应答见 BaseFunction.call：what 0 成功（obj 为 JSON 文本），
 * 404 网络不通，其他为失败。
 */
public class UserApi {
	/**
	 * Read at each call; if setHandler is not called first, the request still runs but no reply
	 * arrives.
	 */
	private Handler handler;

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	/** 用 userInfo 里存的用户名（手机号）和密码登录，成功时 Url.SESSIONID 在应答前已设好 */
	public void autoLogin(String user, String pwd) {
		BaseFunction.call(handler, true, "login", "username", user, "password", pwd);
	}

	/** 关闭当前会话；无论结果如何都会应答 */
	public void logout() {
		BaseFunction.call(handler, true, "logout");
	}

	public void changeName(String name) {
		BaseFunction.call(handler, true, "changeName", "name", name);
	}

	public void changeEmail(String email) {
		BaseFunction.call(handler, true, "changeEmail", "email", email);
	}
}
