/*
 * Collects homework text and passes it to the group-or-friend picker with type "1"; this screen
 * stays open underneath.
 */
package com.ixvivex.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.ixvivex.R;
import com.ixvivex.common.ActivityManager;
import com.ixvivex.ecdemo.common.utils.ToastUtil;
import com.ixvivex.ecdemo.ui.SelectGroupOrSingle;

/**
 * 布置作业：写好作业内容，再选择好友或群发送（作业类型 1）。发送成功后由发送界面关闭本界面。
 */
public class SendWorkActivity extends BaseActivity implements View.OnClickListener {

	private EditText et_workcontent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sendwork);
		ActivityManager.addActivity(this, "SendWorkActivity");
		et_workcontent = (EditText) findViewById(R.id.et_workcontent);
		findViewById(R.id.ll_back).setOnClickListener(this);
		findViewById(R.id.tv_send).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;
		case R.id.tv_send:
			String content = et_workcontent.getText().toString().trim();
			// Input made only of whitespace counts as empty and is rejected with a toast before
			// any screen opens.
			if ("".equals(content)) {
				ToastUtil.showMessage("请输入作业内容");
				break;
			}
			Intent intent = new Intent(this, SelectGroupOrSingle.class);
			intent.putExtra("workcontent", content);
			// The type travels as the string "1", not as an int.
			intent.putExtra("type", "1");
			// This screen does not finish itself here; it stays on the stack behind the picker.
			startActivity(intent);
			break;
		}
	}
}
