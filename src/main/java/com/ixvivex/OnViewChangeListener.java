/*
 * Callback interface whose single method reports a view change as an int.
 */
package com.ixvivex;

/**
 * 自定义接口回调
 *
 */
public interface OnViewChangeListener {
	
	public void OnViewChange(int view);

}
