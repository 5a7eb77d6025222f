/*
 * Loads the image file named by the "path" extra into a crop view. On apply it writes the crop as
 * a JPEG in the cache folder and returns that file's path; cancel closes with no result.
 */
package com.ixvivex.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import com.ixvivex.R;
import com.ixvivex.common.ActivityManager;
import com.ixvivex.common.CropImageView;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 裁剪 path 指定的本地图片（证件比例的方框），RESULT_OK 返回裁剪后文件的 path。
 */
public class ClipImageActivity extends BaseActivity {

	private CropImageView civ_img;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_imgcut);
		ActivityManager.addActivity(this, "ClipImageActivity");
		civ_img = (CropImageView) findViewById(R.id.civ_img);
		// The frame is 4/5 of the screen width and 5/8 of that width in height; on a 1080 px wide
		// screen that is 864 by 540.
		int width = getResources().getDisplayMetrics().widthPixels * 4 / 5;
		civ_img.setDrawable(Drawable.createFromPath(getIntent().getStringExtra("path")), width, width * 5 / 8);
		findViewById(R.id.bt_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.bt_apply).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// 每次裁剪覆盖同一个文件，调用方收到后立即读取
					File file = new File(getCacheDir(), "clip.jpg");
					// The stream is closed in finally, so it is released even if compress throws.
					FileOutputStream out = new FileOutputStream(file);
					try {
						// JPEG quality 90 on the 0 to 100 scale.
						civ_img.getCropImage().compress(Bitmap.CompressFormat.JPEG, 90, out);
					} finally {
						out.close();
					}
					setResult(RESULT_OK, new Intent().putExtra("path", file.getPath()));
					finish();
				} catch (Exception e) {
					// On failure the screen stays open with no result set, so the user can press
					// apply again or cancel.
					e.printStackTrace();
				}
			}
		});
	}
}
