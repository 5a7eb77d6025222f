/*
 * Shows the "coincount" extra in a full-screen window. The close icon returns result code 8,
 * stores false under "show" in the "GuideViewShow" preferences and finishes.
 */
package com.ixvivex.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvivex.R;
import com.ixvivex.common.ActivityManager;

/**积分更多弹出框
 * 
 * */
public class DialogStyleActivity extends BaseActivity implements View.OnClickListener {
	private  TextView tv_text;
	private  ImageView iv_close;
	private String coincount;
	private Activity instance;
    /** 引导显示状态存储对象 */
    private SharedPreferences preferences;
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dialogstyle);
		ActivityManager.addActivity(this,"DialogStyleActivity");
		// Stretches the window to fill the screen in both directions.
		this.getWindow().setLayout(WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.FILL_PARENT);
		preferences = getSharedPreferences("GuideViewShow", MODE_PRIVATE);
		getExtras();
		initView();
		initData();
	}
	
	private void initData() {
		// An empty extra keeps the layout's text; a missing extra is null and still reaches
		// setText.
		if (!"".equals(coincount)) {
			tv_text.setText(coincount);
		}
	}

	public void initView(){
		tv_text = (TextView) findViewById(R.id.tv_text);
		iv_close = (ImageView) findViewById(R.id.iv_close);
		iv_close.setOnClickListener(this);
	}
	
	public void getExtras(){
		Intent i = getIntent();
		coincount = i.getStringExtra("coincount");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_close:
			Intent intent = new Intent();
			// The caller receives result code 8 with an empty intent, and the flag is committed
			// before finish.
			setResult(8, intent);
			preferences.edit().putBoolean("show", false).commit();
			finish();
			break;
		}
	}

}
