/*
 * Runs every UserApi and ForumApi request on one shared worker thread. call() queues a task that
 * builds the form pairs, posts them to Url.API and turns the reply into a Handler message.
 */
package com.seldaria;

import android.os.Handler;

import com.ixvivex.common.HttpDataNet;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 论坛的公共方法
 */
public class BaseFunction {

	/** 论坛的所有请求共用这一个线程，按调用的先后执行 */
	private static final ExecutorService worker = Executors.newSingleThreadExecutor();

	/** 有论坛会话即为已登录 */
	public static boolean isLogin() {
		// Null and the empty string both count as logged out.
		return Url.SESSIONID != null && !Url.SESSIONID.equals("");
	}

	/**
	 * 在论坛线程里发请求（method 和参数名、值成对给出，执行时再带上当时的 session_id），应答发给调用时
	 * 的 handler。服务器的 code 为 0 表示成功。UserApi 的应答：what 为 code，obj 为 JSON 文本；
	 * ForumApi 的应答：what 为 0，obj 成功时为 JSON 文本、被拒时为 null。连不上时 what 为 404。
	 * 登录成功时先记下会话再应答，所以其后排队的请求都已登录。
	 */
	static void call(final Handler handler, final boolean userApi, final String method, final String... params) {
		worker.execute(new Runnable() {
			public void run() {
				List<NameValuePair> pairs = new ArrayList<NameValuePair>();
				pairs.add(new BasicNameValuePair("method", method));
				pairs.add(new BasicNameValuePair("session_id", Url.SESSIONID));
				// Pairs are read two at a time, and an odd trailing value has no partner and is
				// left out; for example, three params send one pair.
				for (int i = 0; i + 1 < params.length; i += 2) {
					pairs.add(new BasicNameValuePair(params[i], params[i + 1]));
				}
				JSONObject result = new HttpDataNet().GetWebservicesJsonData(Url.API, pairs);
				// A reply without a code field gets -1, which is neither success nor 404.
				int code = result == null ? 404 : result.optInt("code", -1);
				if (code == 0 && method.equals("login")) {
					Url.SESSIONID = result.optString("session_id");
					Url.USERID = result.optString("uid");
				}
				// With no handler the request still runs and a login still sets the session; only
				// the reply is dropped.
				if (handler == null) {
					return;
				}
				if (userApi || code == 404) {
					handler.obtainMessage(code, result == null ? null : result.toString()).sendToTarget();
				} else {
					// code is 0 only when result is non-null, so toString is reached only when
					// there is a reply.
					handler.obtainMessage(0, code == 0 ? result.toString() : null).sendToTarget();
				}
			}
		});
	}
}
