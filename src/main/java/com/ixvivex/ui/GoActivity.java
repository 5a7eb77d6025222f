/*
 * Startup router: it runs prepareAudio, then reads the isLogin flag from the "SXW" preferences and
 * opens LoginActivity when it is false, or BasicsActivity when it is true. It finishes itself on
 * both paths, so it never stays in the back stack.
 */
package com.ixvivex.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaRecorder;
import android.os.Bundle;

import java.io.IOException;

public class GoActivity extends Activity {

	private SharedPreferences guideSetting;

	private SharedPreferences preferences;
	private Boolean isLogin;
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		// Calls prepare and stop on a recorder that has no source or output set. The
		// IllegalStateException or IOException this can raise is caught and printed, and finally
		// releases the recorder whenever construction succeeded.
		prepareAudio();
		preferences=getSharedPreferences("SXW",0);
		// Defaults to false, so a device with no saved flag is routed to the login screen.
		isLogin = preferences.getBoolean("isLogin",false);
		guideSetting = getSharedPreferences("guide", 0);
		guideSetting.getBoolean("guide", false);
		

		// 未登录时进入登录页，否则进入主页
		if (!isLogin) {
			Intent noGuideIntent = new Intent();
			noGuideIntent.setClass(GoActivity.this, LoginActivity.class);
			startActivity(noGuideIntent);
			finish();
		} else {
			Intent nextIntent = new Intent();
			nextIntent.setClass(GoActivity.this, BasicsActivity.class);
			startActivity(nextIntent);
			finish();
		}
	}
	
	public void prepareAudio(){
		MediaRecorder mRecorder = null;
		try{
			mRecorder = new MediaRecorder();
			mRecorder.prepare();
			mRecorder.stop();
		}catch (IllegalStateException e) {
			e.printStackTrace();
		}catch (IOException e) {
			e.printStackTrace();
		}finally {
			if (mRecorder != null) {
				mRecorder.release();
			}
		}
	}

	
}
