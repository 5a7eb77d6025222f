/*
 * Application subclass whose onCreate runs once per process before any activity. It sets up the
 * image loader singleton with defaults and then hands this context to CCPAppManager.
 */
package com.ixvivex.common;

import android.app.Application;

import com.ixvivex.ecdemo.common.CCPAppManager;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class MyApplication extends Application {
   
	@Override
	public void onCreate() {
		super.onCreate();
		// universal-image-loader 只在这里初始化一次（本包的 ImageLoader 是另一个类）
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().init(
				ImageLoaderConfiguration.createDefault(this));
		CCPAppManager.setContext(this);
	}
}
