/*
 * Displays one image full screen and closes on a tap; the tag extra chooses how the image is
 * loaded.
 */
package com.ixvivex.ui;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.ixvivex.R;
import com.ixvivex.common.ActivityManager;
import com.ixvivex.common.ImageLoader;

/**
 * 全屏查看一张图片，点击关闭。tag 1 网络图片，2 本地文件 URI，3 拍照错题的网络图片；load_url 为地址。
 */
public class ShowDetailImgActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_detail_img);
		ActivityManager.addActivity(this, "ShowDetailImgActivity");
		// Defaults to 1 when the extra is missing.
		int tag = getIntent().getIntExtra("tag", 1);
		String load_url = getIntent().getStringExtra("load_url");
		ImageView iv_detail = (ImageView) findViewById(R.id.iv_detail);
		// Only tag 2 is set directly from a URI. Tags 1, 3 and any other value go through
		// ImageLoader with the temp_imgbig placeholder.
		if (tag == 2) {
			iv_detail.setImageURI(Uri.parse(load_url));
		} else {
			new ImageLoader(this).DisplayImage(load_url, iv_detail, R.drawable.temp_imgbig);
		}
		iv_detail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
