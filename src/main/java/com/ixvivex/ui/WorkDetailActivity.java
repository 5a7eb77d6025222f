/*
 * Shows one homework item. onCreate reads the "hid" extra, wires the back button and calls
 * getData. getData fetches the record on a background thread and posts message 1 to handler when
 * the response's result is "1". The handler, on the main thread, shows the creation time and
 * passes the HTML body to ReadStrToView, which rewrites the markup and renders it through
 * NetworkImageGetter and MyTagHandler. Each inline image starts a LoadImage task that fills its
 * placeholder drawable and redraws the text. Tapping an image opens it in ShowDetailImgActivity,
 * using a copy in the local cache folder when one exists.
 */
package com.ixvivex.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvivex.R;
import com.ixvivex.common.ActivityManager;
import com.ixvivex.common.ConstUtil;
import com.ixvivex.common.HttpDataNet;
import com.lorrilor.tox.ImagePagerActivity;
import com.utils.cache.CacheManager;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.RejectedExecutionException;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.XMLReader;

public class WorkDetailActivity extends BaseActivity implements View.OnClickListener  {

	protected HttpDataNet netHttpDataNet = new HttpDataNet();
	private String hid;
	private String content;
	private String sendtime;
	private TextView tv_content;
	private TextView tv_time;
	/**
	 * Written by the worker thread in getData and read by handler only after message 1, so it
	 * holds the last parsed response.
	 */
	private JSONObject jsonObject;
	Context ctx;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_workdetail);
		ActivityManager.addActivity(this, "WorkDetailActivity");
		getExtras();
		initViewAndListener();
		
		getData();
		// handler was created on the main thread, so message 1 cannot be handled before onCreate
		// returns; by then this assignment has run.
		ctx = WorkDetailActivity.this;
	}

	private void getExtras() {
		hid = this.getIntent().getStringExtra("hid");
		content = this.getIntent().getStringExtra("content");
		sendtime = this.getIntent().getStringExtra("sendtime");
		
	}

	private void initViewAndListener() {
		LinearLayout ll_back = (LinearLayout) this.findViewById(R.id.ll_back);
		tv_content = (TextView) this.findViewById(R.id.tv_content);
		tv_time =  (TextView) this.findViewById(R.id.tv_time);
		ll_back.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ll_back) {	
			finish();
		}
	}

	/**
	 * Sends method=GetHomeWorkInfo with the hid. Any failure is only printed, and a result other
	 * than "1" leaves the screen empty with no message.
	 */
	public void getData() {
		try {
			List<NameValuePair> pairs = new ArrayList<NameValuePair>();
			pairs.add(new BasicNameValuePair("method", "GetHomeWorkInfo"));
			// Concatenation turns a missing extra into the text "null".
			pairs.add(new BasicNameValuePair("hid", hid+""));

			new Thread() {
				public void run() {
					try {
						JSONObject GetWebservicesJsonData = netHttpDataNet
								.GetWebservicesJsonData(ConstUtil.URL_TEACHUP,
										pairs);
						// Concatenation turns a null response into the text "null", which then
						// fails to parse and lands in the catch below.
						String temp = "" + GetWebservicesJsonData;
						Intent intent = new Intent();
						 jsonObject = new JSONObject(temp);
						String result = jsonObject.getString("result");

						if ("1".equals(result)) {
							handler.sendEmptyMessage(1);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}.start();
		} catch (Exception e) {
		}
	}
	
	/**
	 * Only message 1 is handled. A missing key throws JSONException, which is printed and skips
	 * the steps after it.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				try {
					tv_time.setText(jsonObject.getString("H_CreatTime"));
					ReadStrToView(jsonObject.getString("H_WorkContent"), tv_content, ctx);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			}
		}
	};
	
	/**
	 * Turns the server HTML into a Spanned for a TextView; any other view gets only a toast.
	 */
	public void ReadStrToView(String item_str, View view, Context context) {
		tasks = new HashSet<WorkDetailActivity.LoadImage>();
		ConstUtil c = new ConstUtil();
		// Relative image paths become absolute by prefixing ConstUtil.IPTrue_gongwang and a slash
		// to every img src value.
		item_str=item_str.replace("<img src=\"", "<img src=\""+ConstUtil.IPTrue_gongwang + "/");
		// Empty "<div>&nbsp;</div>" blocks must be dropped before "<div>" is stripped, or each
		// would leave a stray space and line break.
		item_str = item_str.replace("<div>&nbsp;</div>", "");
		item_str=item_str.replaceAll("\n","");
		item_str=item_str.replaceAll("<div>","");
		// Each closing div or p becomes a line break, so "<p>Hi</p>" becomes "Hi<br />".
		item_str=item_str.replace("</div>", "<br />");
		item_str=item_str.replaceAll("<p>","");
		item_str=item_str.replace("</p>", "<br />");
		if (item_str.endsWith("\n")){
			item_str = item_str.substring(0, item_str.length() - 1);
		}
		// Six is the length of "<br />", so the break left by the last block is cut: "Hi<br />"
		// becomes "Hi".
		if (item_str.endsWith("<br />")){
			item_str=item_str.substring(0, item_str.length() - 6);
		}
		// An underlined span becomes a blank of six underscores followed by its text, so
		// "<u><span>ab</span></u>" becomes "______ab".
		item_str=item_str.replace("<u><span>","______");
		item_str=item_str.replace("</span></u>","");
		if (view instanceof TextView) {
			tv_content = (TextView) view;
			Html.ImageGetter mImageGetter = new NetworkImageGetter(tv_content);
			// Images are fetched through mImageGetter, while MyTagHandler receives the tags Html
			// does not handle itself.
			Spanned spanned = Html.fromHtml(item_str, mImageGetter, new MyTagHandler(ctx));
			tv_content.setGravity(Gravity.CENTER_VERTICAL);
			tv_content.setText(spanned);
			// LinkMovementMethod is what makes the ImageClick spans respond to taps.
			tv_content.setMovementMethod(LinkMovementMethod.getInstance());

		} else {
			Toast.makeText(context, "该方法不支持该控件显示", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Holds each pending image task until it finishes.
	 * The set is replaced on every ReadStrToView call.
	 */
	Set<LoadImage> tasks;

	/**
	 * ImageGetter
	 */
	private final class NetworkImageGetter implements Html.ImageGetter {

		View view;

		NetworkImageGetter(View view) {
			this.view = view;
		}

		/**
		 * Returns an empty LevelListDrawable at once and lets LoadImage fill it later; the task
		 * stays in tasks until it ends.
		 */
		public Drawable getDrawable(String source) {

			LevelListDrawable d;
			try {
				d = new LevelListDrawable();
				if (view instanceof TextView) {
					LoadImage task = new LoadImage((TextView) view);
					tasks.add(task);
					task.execute(source, d);
				} else if (view instanceof RadioButton) {
					LoadImage task = new LoadImage((RadioButton) view);
					tasks.add(task);
					task.execute(source, d);
				} else if (view instanceof CheckBox) {
					LoadImage task = new LoadImage((CheckBox) view);
					tasks.add(task);
					task.execute(source, d);
				}

			} catch (java.util.concurrent.RejectedExecutionException e) {
				d = new LevelListDrawable();
			}
			return d;
		}
	}

	/**
	 * 图片异步加载类
	 */
	private final class LoadImage extends AsyncTask<Object, Void, Bitmap> {
		private LevelListDrawable mDrawable;
		TextView tv;

		LoadImage(TextView textView) {
			tv = textView;
		}

		@Override
		protected Bitmap doInBackground(Object... params) {
			String source = (String) params[0];
			Log.wtf("ReadStrAndImageForHtml", "source:" + source);
			// This is the same drawable object getDrawable already handed to the text, so filling
			// it changes what the TextView shows.
			mDrawable = (LevelListDrawable) params[1];
			Bitmap bitmap = null;
			try {
				bitmap = CacheManager.get(source);// 重网络缓存中获取图片
				if (bitmap == null) {
					InputStream is = new URL(source).openStream();
					try {
						bitmap = BitmapFactory.decodeStream(is);
					} finally {
						is.close();
					}
					CacheManager.put(source, bitmap);
				}

			} catch (Exception e) {
				e.printStackTrace();
				bitmap = null;
			}
			return bitmap;
		}

		@SuppressWarnings("deprecation")
		@Override
		protected void onPostExecute(Bitmap bitmap) {
			// A null bitmap leaves the placeholder empty at level 0.
			if (bitmap != null) {
				BitmapDrawable d = new BitmapDrawable(bitmap);
				mDrawable.addLevel(1, 1, d);
				// Every image is drawn at 300 by 300 pixels whatever its own size; level 1 selects
				// the bitmap added just above.
				mDrawable.setBounds(0, 0, 300, 300);
				mDrawable.setLevel(1);
				// re-set the text so the TextView redraws with the loaded image
				CharSequence t = tv.getText();
				tv.setText(t);
			}
			// Removal happens whether or not the image loaded.
			tasks.remove(this);
		}
	}
	
	/**
	 * Html TagHandler
	 */
	public class MyTagHandler implements Html.TagHandler {
		private Context context;

		public MyTagHandler(Context context) {
			this.context = context;
		}

		@Override
		public void handleTag(boolean opening, String tag, Editable output,
				XMLReader xmlReader) {
			// For an img tag, the ImageSpan on the last character gets an ImageClick span over
			// that same character, so tapping the picture opens it.
			if (tag.toLowerCase().equals("img")) {
				int len = output.length();
				ImageSpan[] images = output.getSpans(len - 1, len,
						ImageSpan.class);
				String imgURL = images[0].getSource();
				output.setSpan(new ImageClick(context, imgURL), len - 1, len,
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}

		/**
		 * 开启一个图片浏览的Activity
		 * 
		 * @param imageUrls
		 *            图片路径
		 * @param position
		 *            指定开始浏览的图片下标
		 */
		private void startPhotoBrowser(List<String> imageUrls, int position) {
			// The list must be an ArrayList, or the cast below throws ClassCastException.
			Intent intent = new Intent(ctx, ImagePagerActivity.class);
			Bundle extras = new Bundle();
			extras.putStringArrayList("image_urls",
					(ArrayList<String>) imageUrls);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			extras.putInt("image_index", position);
			intent.putExtras(extras);
			ctx.startActivity(intent);
		}

		private class ImageClick extends ClickableSpan {
			private Context context;
			private String url;

			public ImageClick(Context context, String url) {
				this.context = context;
				this.url = url;
			}

			/**
			 * Takes the file name after the last slash, so ".../up/a.jpg" gives "a.jpg", and looks
			 * for it under sxwcache on external storage.
			 */
			public void onClick(View widget) {
				String path = url;
				int length = path.length();
				int j = path.lastIndexOf("/");// 获取最后“/”后的字符坐标
				String subPic = path.substring(j + 1);// 从图片路径中获取文件名
				String MyPath = new String(Environment
						.getExternalStorageDirectory().getAbsolutePath());
				MyPath += "/sxwcache/";// 拼接图片保存的路径
				MyPath += subPic;// 拼接图片保存的路径
				 // Any exception here is ignored, so a failed tap does nothing.
				 try{
					 File local =new File(MyPath);
					 if(local.exists()){
						 BitmapFactory.Options options = new BitmapFactory.Options();
						 // Decodes only the image size, not its pixels; a cached image no larger
						 // than 150 in both height and width opens nothing.
						 options.inJustDecodeBounds = true;  
						 BitmapFactory.decodeFile(MyPath, options);
						 if(options.outHeight>150||options.outWidth>150){
							 Intent intent = new Intent(context,ShowDetailImgActivity.class);
							 intent.putExtra("tag", 2);
							 intent.putExtra("load_url", Uri.fromFile(local).toString());
							 intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							 ctx.startActivity(intent);  
						 }
					 }else{
						 // Without a cached copy, the viewer gets tag 1 and the remote URL instead
						 // of tag 2 and a file URI.
						 Intent intent = new Intent(context,ShowDetailImgActivity.class);
						 intent.putExtra("tag", 1);
						 intent.putExtra("load_url", url);
						 intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						 ctx.startActivity(intent);  
					 }
					
				 }catch (Exception e) {
					 
				 } 
				
				
			}
		}

	}
}
