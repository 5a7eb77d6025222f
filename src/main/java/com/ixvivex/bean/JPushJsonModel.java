/*
 * Holds a result code and a JSON array as public fields, with no accessors or checks.
 */
package com.ixvivex.bean;

import java.io.Serializable;

import org.json.JSONArray;

/**
 * 附近的人、查找好友的返回结果，放在 Bundle 里传给 Handler
 */
public class JPushJsonModel implements Serializable {
	private static final long serialVersionUID = 1L;

	public int result;
	public JSONArray data;
}
