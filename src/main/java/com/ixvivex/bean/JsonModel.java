package com.ixvivex.bean;

import java.io.Serializable;

import org.json.JSONArray;

/**
 * 服务器返回结果在 Handler 之间传递时的载体，放在 Bundle 的 "jm" 里。
 * status 默认为 0，没有解析到 result 时不会被当作成功（1）。
 */
public class JsonModel implements Serializable {
	private static final long serialVersionUID = 1L;

	public int status;
	public JSONArray list;
	public String msg;
}
