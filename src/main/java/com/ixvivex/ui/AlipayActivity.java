/*
 * Takes the order id, name, content and price from the intent and shows the name and price. The
 * pay button hands an order string to the Alipay SDK on a worker thread. The SDK's resultStatus is
 * mapped to 200, -1 or -2 and returned with the order id under result code 10, and then the screen
 * closes.
 */
package com.ixvivex.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.ixvivex.R;
import com.ixvivex.common.ActivityManager;

/**
 * 支付宝支付：把订单交给支付宝，结果码 10 返回 resultStatus（200 支付成功，-1 支付结果确认中，-2 支付失败）
 * 和 payResultOrderNo。
 */
public class AlipayActivity extends BaseActivity {

	private String orderId;
	private String name;
	private String content;
	private String price;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alipay);
		ActivityManager.addActivity(this, "AlipayActivity");
		orderId = getIntent().getStringExtra("OrderId");
		name = getIntent().getStringExtra("Name");
		content = getIntent().getStringExtra("Content");
		price = getIntent().getStringExtra("Price");
		((TextView) findViewById(R.id.tv_name)).setText(name);
		((TextView) findViewById(R.id.tv_price)).setText("¥" + price);
		findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.bt_pay).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The button stays disabled, so a second tap cannot start a second payment thread
				// while the first is running.
				v.setEnabled(false);
				pay();
			}
		});
	}

	private void pay() {
		// Each value sits in double quotes in key="value" pairs joined by &, for example
		// total_fee="9.90".
		final String orderInfo = "out_trade_no=\"" + orderId + "\"&subject=\"" + name + "\"&body=\"" + content
				+ "\"&total_fee=\"" + price + "\"";
		// 支付宝的调用会阻塞，放在子线程
		new Thread() {
			public void run() {
				String result = new PayTask(AlipayActivity.this).pay(orderInfo, true);
				// 14 is the length of "resultStatus={". For example, "resultStatus={9000};memo={}"
				// gives "9000", which maps to 200.
				String status = result.substring(result.indexOf("resultStatus={") + 14, result.indexOf("}"));
				// 9000 支付成功，8000 支付结果确认中，其它为失败或取消
				final int resultStatus = "9000".equals(status) ? 200 : "8000".equals(status) ? -1 : -2;
				// setResult and finish go through runOnUiThread because this code runs on the
				// worker thread.
				runOnUiThread(new Runnable() {
					public void run() {
						setResult(10, new Intent().putExtra("resultStatus", resultStatus).putExtra("payResultOrderNo", orderId));
						finish();
					}
				});
			}
		}.start();
	}
}
