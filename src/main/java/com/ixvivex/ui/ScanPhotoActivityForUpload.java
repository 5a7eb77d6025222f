/*
 * Lists every image path from the external MediaStore, newest modified first, in a grid, and lets
 * the user toggle a selection on each. photos is filled once in onCreate. selected keeps the tap
 * order and drives both the checkboxes and the count in the finish label. Only the finish label
 * sets a result; back just closes the screen.
 */
package com.ixvivex.ui;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvivex.R;
import com.ixvivex.common.ActivityManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 从手机相册多选图片，点“完成”以结果码 99 返回所选图片路径（data）。
 */
public class ScanPhotoActivityForUpload extends BaseActivity {

	private List<String> photos = new ArrayList<String>();
	/**
	 * Declared as ArrayList because putStringArrayListExtra takes an ArrayList.
	 */
	private ArrayList<String> selected = new ArrayList<String>();
	private TextView tv_finish;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scan_photo);
		ActivityManager.addActivity(this, "ScanPhotoActivityForUpload");
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA }, null, null,
				MediaStore.Images.Media.DATE_MODIFIED + " desc");
		if (cursor != null) {
			// Column 0 is DATA, the file path, because it is the only projected column.
			while (cursor.moveToNext()) {
				photos.add(cursor.getString(0));
			}
			cursor.close();
		}
		tv_finish = (TextView) findViewById(R.id.tv_finish);
		GridView gv_photos = (GridView) findViewById(R.id.gv_photos);
		BaseAdapter adapter = new BaseAdapter() {
			public int getCount() {
				return photos.size();
			}

			public Object getItem(int position) {
				return photos.get(position);
			}

			public long getItemId(int position) {
				return position;
			}

			public View getView(int position, View convertView, ViewGroup parent) {
				// Recycled grid cells are reused, so every cell state set below must be reset for
				// each position.
				if (convertView == null) {
					convertView = LayoutInflater.from(ScanPhotoActivityForUpload.this).inflate(R.layout.scan_photo_item, parent, false);
				}
				String path = photos.get(position);
				// 按约 200 像素缩小解码，缩略图够用且省内存
				BitmapFactory.Options options = new BitmapFactory.Options();
				// This bounds-only decode reads the width and height without allocating pixels.
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(path, options);
				// The sample size is the shorter side divided by 200, with a minimum of 1. For
				// 3000x4000 that is 15, which the decoder may round down to a power of two. A file
				// that fails to decode reports -1, and the result is still 1.
				options.inSampleSize = Math.max(1, Math.min(options.outWidth, options.outHeight) / 200);
				options.inJustDecodeBounds = false;
				((ImageView) convertView.findViewById(R.id.iv_photo)).setImageBitmap(BitmapFactory.decodeFile(path, options));
				((CheckBox) convertView.findViewById(R.id.cb_select)).setChecked(selected.contains(path));
				return convertView;
			}
		};
		gv_photos.setAdapter(adapter);
		gv_photos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String path = photos.get(position);
				// remove returns false when the path was not selected; it is then added, so each
				// tap toggles it.
				if (!selected.remove(path)) {
					selected.add(path);
				}
				tv_finish.setText("完成(" + selected.size() + ")");
				((CheckBox) view.findViewById(R.id.cb_select)).setChecked(selected.contains(path));
			}
		});
		findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tv_finish.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Result code 99 with the selected paths under "data", in tap order.
				setResult(99, new Intent().putStringArrayListExtra("data", selected));
				finish();
			}
		});
	}
}
