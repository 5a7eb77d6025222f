/*
 * Declares one no-argument callback method for notifying a listener without data.
 */
package com.lorrilor.interf;

public interface CallBack {
	
	void callback();
	
}
