/*
 * Keeps the Context given at construction and a Handler whose handleMessage ignores every message,
 * so posted messages have no effect.
 */
package com.lorrilor.Transaction;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

public class WeiboFragmentTransaction {

	private Context context;
	
	public WeiboFragmentTransaction(Context context)
	{
		this.context = context;
	}
	
	Handler hand = new Handler(){

		@Override
		public void handleMessage(Message msg) {
		}
		
	};
}
