/*
 * Shows the user's teacher qualification certificate images in a grid of up to six tiles. The
 * images come from a web service and new ones are uploaded from the gallery or the camera.
 * onCreate shows a loading dialog and calls downList, whose thread parses the reply into fromJson
 * and posts DOWNLOAD_TEACHERINFO to handler. The handler rebuilds imgListAll and teacherInfoList
 * on the main thread and sets a PicAdapter. Each picked image runs an UploadPicture task; when
 * every task of the batch has finished, commitPic sends the collected paths in map and downList
 * reloads. The entry "ending" in imgListAll is the trailing add tile.
 */
package com.ixvivex.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixvivex.R;
import com.ixvivex.bean.TeacherInfoBean;
import com.ixvivex.bean.TeacherInfoItemBean;
import com.ixvivex.common.ActivityManager;
import com.ixvivex.common.ConstUtil;
import com.ixvivex.common.HttpDataNet;
import com.ixvivex.common.ImageLoader;
import com.ixvivex.common.MyBase64;
import com.ixvivex.ecdemo.common.utils.ToastUtil;
import com.ixvivex.widgets.CustomDialog;
import com.ixvivex.widgets.Loading;
import com.ixvivex.widgets.SelectDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 类描述：教师认证，教资证等
 *
 */
public class TeacherIdentificationActivity extends BaseActivity implements
		View.OnClickListener {

	private TextView tv_title;
	private ImageView iv_big;
	private GridView gv_gridview;

	ExecutorService pool = Executors.newSingleThreadExecutor();
	private List<String> scrollImg = new ArrayList<>();
	/**
	 * URLs the grid shows, in display order, plus "ending" as the add tile. PicAdapter keeps this
	 * same list object, so edits appear after notifyDataSetChanged or setAdapter.
	 */
	private List<String> imgListAll = new ArrayList<>();
	private StringBuffer sb = new StringBuffer();
	/**
	 * Counts the successful uploads of the current gallery batch: reset to 0 before the batch
	 * starts and raised on the main thread after each success.
	 */
	private int flag = 0;
	/**
	 * Server image count plus successful uploads, lowered by delPic. onActivityResult uses it to
	 * refuse a gallery batch that would pass six, e.g. 4 listed + 3 picked = 7.
	 */
	private int size;

	private LinearLayout shishi_exam_msg_back;
	private PicAdapter adapter;
	// 用于保存调用相机拍照后所生成的文件
	private String mTempPhotoName;
	public static final int DOWNLOAD_TEACHERINFO = 1;

	private ImageLoader imageLoader_into;
	/**
	 * With its initial empty value, getView takes none of the "0" or "1" branches, so delete
	 * buttons follow each image's approval state alone.
	 */
	private String isCheck = "";
	private Dialog mDialog;
	/**
	 * Set to true when a listed image has approval state 0 (pending) and whenever commitPic runs.
	 */
	private Boolean mFlag = false;
	/**
	 * One entry per finished UploadPicture task in the current batch, null for a failed upload, so
	 * failures still count toward completing the batch.
	 */
	private List lst = new ArrayList<>();
	/**
	 * Local file paths of the current batch; its size is the number of tasks onPostExecute waits
	 * for before committing.
	 */
	private List<String> imgPathList;
	/**
	 * Upload index to server image path. A TreeMap keeps the keys ascending, so commitPic joins
	 * the paths in upload order. The handler clears it on every reload.
	 */
	Map<Integer, String> map = new TreeMap<>();
	private String UID;


	private SharedPreferences preferences;
	/**
	 * Server image ids in the same order as the server entries at the front of imgListAll, so a
	 * tile position maps to the id delPic must send.
	 */
	private List<TeacherInfoItemBean> teacherInfoList = new ArrayList<TeacherInfoItemBean>();
	protected HttpDataNet netHttpDataNet = new HttpDataNet();
	/**
	 * Last parsed server reply. It is written on background threads and read by the handler and by
	 * getView for per-tile approval states.
	 */
	private TeacherInfoBean fromJson;
	TextView tv_commit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_teacheridentification);

		ActivityManager.addActivity(this,"TeacherIdentificationActivity");
		// UID is null when the "SXW" preferences hold no "UID", and downList then sends the text
		// "null" because of UID + "".
		preferences=getSharedPreferences("SXW", Context.MODE_PRIVATE);
		UID = preferences.getString("UID", null);


		imageLoader_into = new ImageLoader(this);
		initView();
		// Closed by the handler on success, by the "-1" branch, or by the catch in downList.
		mDialog = Loading.showloading("请稍后...",this);
		mDialog.show();
		downList();
	}
	public static TeacherIdentificationActivity instance = null;

	public static TeacherIdentificationActivity getInstance() {
		if (instance == null) {
			instance = new TeacherIdentificationActivity();
		}
		return instance;
	}

	protected void initView() {
		tv_commit= (TextView) findViewById(R.id.tv_commit);
		RelativeLayout rl_bottom= (RelativeLayout) findViewById(R.id.shishi_exam_msg_upload);
		rl_bottom.setVisibility(View.VISIBLE);
		tv_commit.setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.ss_title_text);
		shishi_exam_msg_back = (LinearLayout) findViewById(R.id.shishi_exam_msg_back);
		iv_big = (ImageView) findViewById(R.id.iv_big);
		gv_gridview = (GridView) findViewById(R.id.gv_gridview);
		// Same view as tv_title; a tap prints each map entry as "index,path" to standard output.
		TextView tv_aaa=(TextView)findViewById(R.id.ss_title_text);
		tv_aaa.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Set<Integer> get = map.keySet();
				for(Integer test:get) {
					System.out.println(test+","+map.get(test));
				}
			}

		});

		tv_title.setText("资格证认证");

		 //点击某条目
		gv_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				try {
					// Only the last tile opens the picker, and only when it is the "ending" add
					// tile; taps on image tiles do nothing.
					if(position==imgListAll.size()-1&&imgListAll.get(position).equals("ending")){
						showSelectPictureMenu();
					}
				} catch (Exception e) {
				}
			}
		});
		shishi_exam_msg_back.setOnClickListener(this);
		iv_big.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_commit:
			// Images were already submitted by commitPic after each upload batch, so this only
			// confirms and closes.
			ToastUtil.showMessage("提交成功");
			finish();

			break;
		case R.id.shishi_exam_msg_back:
			finish();
			break;
		case R.id.iv_big://上传图片
				// iv_big is visible instead of the grid when no image is listed, and acts as the
				// add button.
				showSelectPictureMenu();
			break;
		default:
			break;
		}
	}

	public void showSelectPictureMenu() {
		new SelectDialog(TeacherIdentificationActivity.this).builder()
				.setCancelable(true).setCanceledOnTouchOutside(true)
				.addSelectItem("图库", SelectDialog.SelectItemColor.Gray, new SelectDialog.OnSelectItemClickListener() {
					@Override
					public void onClick(int which) {
						Intent intent=new Intent( TeacherIdentificationActivity.this, ScanPhotoActivityForUpload.class);
						// ScanPhotoActivityForUpload is expected to return resultCode 99 with a
						// "data" string list; onActivityResult matches request code 9 against
						// that.
						startActivityForResult(intent, 9);
					}
				})
				.addSelectItem("相机", SelectDialog.SelectItemColor.Gray, new SelectDialog.OnSelectItemClickListener() {
					@Override
					public void onClick(int which) {

						Intent intent1 = new Intent(
								MediaStore.ACTION_IMAGE_CAPTURE);
						// The camera writes to /tox/photos/<millis>.png on external storage.
						// mTempPhotoName keeps the name so onActivityResult can rebuild the same
						// path. Both branches set the same EXTRA_OUTPUT; the first creates the
						// directory first.
						File file1 = new File(Environment.getExternalStorageDirectory() + "/tox/photos");
						mTempPhotoName = System.currentTimeMillis() + ".png";
						// 保存本次截图临时文件名字

						if (!file1.exists()) {
							file1.mkdirs();// 创建照片的存储目录
							File photo = new File(file1, mTempPhotoName);
							Uri u = Uri.fromFile(photo);
							intent1.putExtra(MediaStore.EXTRA_OUTPUT, u);
						} else {
							File photo = new File(file1, mTempPhotoName);
							Uri u = Uri.fromFile(photo);
							intent1.putExtra(MediaStore.EXTRA_OUTPUT, u);
						}
						startActivityForResult(intent1, 1);
					}
				}).show();
	}


	public void downList() {
		try {
			final List<NameValuePair> pairs = new ArrayList<NameValuePair>();
			pairs.add(new BasicNameValuePair("method", "GetTeacherAuthenticationList"));
			pairs.add(new BasicNameValuePair("authtype", "2"));
			pairs.add(new BasicNameValuePair("uid", UID + ""));
			new Thread() {
				@Override
				public void run() {
					try {
						JSONObject retResult2 = netHttpDataNet
								.GetWebservicesJsonData(ConstUtil.URL_TEACHUP,
										pairs);
						// A null response becomes the text "null". JSONObject rejects that text,
						// so the catch ends the request, closes the dialog and shows a message.
						String string = retResult2 + "";
						JSONObject jsonObject = new JSONObject(string);
						String result = jsonObject.getString("result");
						// Result "1" stores the reply and hands it to the main thread; "-1" only
						// closes the dialog; any other value shows a network message.
						if ("1".equals(result)) {
							Gson gson = new Gson();
							fromJson = gson.fromJson(string,
									TeacherInfoBean.class);
							// The handler was created on the main thread with the activity, so the
							// grid is rebuilt there.
							handler.sendEmptyMessage(DOWNLOAD_TEACHERINFO);
						} else if ("-1".equals(result)) {
							if(!isFinishing()){
								if(mDialog.isShowing()){
									mDialog.dismiss();
								}
							}
						} else {
							TeacherIdentificationActivity.this
									.runOnUiThread(new Runnable() {
										@Override
										public void run() {
											ToastUtil.showMessage("网络异常，请稍后重试");
										}
									});
						}
					} catch (Exception e) {
						e.printStackTrace();
						TeacherIdentificationActivity.this
								.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										if (!isFinishing() && mDialog.isShowing()) {
											mDialog.dismiss();
										}
										ToastUtil.showMessage("网络异常，请稍后重试");
									}
								});
					}
				}
			}.start();
		} catch (Exception e) {

		}
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case DOWNLOAD_TEACHERINFO:
				try {

					// 获取所有的图片路径: the lists the grid shows change on this thread only
					map.clear();
					imgListAll.clear();
					teacherInfoList.clear();
					if(mDialog.isShowing() && !isFinishing()){
						mDialog.dismiss();
					}
					// Approval state 0 or 1 hides the commit button; any other value shows it.
					if(fromJson.getData().getT_ApprovalState()==1||fromJson.getData().getT_ApprovalState()==0){
						tv_commit.setVisibility(View.GONE);
					}else{
						tv_commit.setVisibility(View.VISIBLE);
					}
					// Resets size to the server count, discarding any earlier local count.
					size = fromJson.getData().getImglist().size();
					for (int i = 0; i < size; i++) {
						TeacherInfoItemBean teacherInfoItemBean = new TeacherInfoItemBean();
						teacherInfoItemBean.setT_id(fromJson.getData().getImglist().get(i).getT_ImageId());
						teacherInfoItemBean.setUrl(fromJson.getData().getImglist().get(i).getImageUrl());
						String img_url=fromJson.getData().getImglist().get(i).getImageUrl();
						// The server returns relative paths; PIC_URL plus "/" makes the URL the
						// image loader fetches.
						img_url=ConstUtil.PIC_URL+"/"+img_url;
						imgListAll.add(img_url);
						teacherInfoList.add(teacherInfoItemBean);
						if(fromJson.getData().getImglist().get(i).getApprovalState()==0){//审核中
							mFlag=true;
						}
					}
					// Adds the add tile only while there is room, e.g. 4 images give 5 entries, 6
					// images give no add tile.
					if(imgListAll.size()<6){
						imgListAll.add("ending");
					}
					gv_gridview.setVisibility(View.VISIBLE);
					iv_big.setVisibility(View.GONE);
					adapter = new PicAdapter(TeacherIdentificationActivity.this,
							imgListAll);
					// A list holding only the add tile means no images, so the large icon replaces
					// the grid.
					if(imgListAll.contains("ending") && imgListAll.size() ==1){
						showView();
					}
					gv_gridview.setAdapter(adapter);
					adapter.notifyDataSetChanged();

				}catch (Exception e){

				}
				break;
			default:
				break;
			}
		}
	};

	class ViewHolder {
		protected ImageView iv_img;
		protected ImageView iv_del;
		protected ImageView iv_close;
		protected TextView tv_status;
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Gallery return, matched against the codes set in showSelectPictureMenu.
		if(resultCode==99&&requestCode==9){//相册返回值
			try {
				imgPathList = (List<String>) data.getStringArrayListExtra("data");
				if(imgPathList.size()!=0){
					// The add tile is dropped before uploading and put back at once if the batch
					// is refused.
					imgListAll.remove("ending");
					// Example: 4 listed + 3 picked = 7 > 6, so nothing is uploaded.
					if(size+imgPathList.size()>6){
						imgListAll.add("ending");
						ToastUtil.showMessage("图片不能超过六张哦");
					}else{
						if(imgPathList.size()>0){
							iv_big.setVisibility(View.GONE);
							gv_gridview.setVisibility(View.VISIBLE);
							mDialog = Loading.showloading("正在上传，请稍后...",this);
							mDialog.show();
							flag=0;
							List<String> tempList=new ArrayList<String>();
							tempList.clear();
							for (int i = 0; i <imgPathList.size() ; i++) {
								// Indexes run 1..n within the batch; each becomes the image's map
								// key and its imgindex parameter.
								UploadPicture uploadPicture=new UploadPicture(imgPathList.get(i),i+1);
								uploadPicture.execute();
							}
						}
					}
				}
			}catch (Exception e){
			}
		} else if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
			try{
				imgListAll.remove("ending");
				// Same path the camera branch of showSelectPictureMenu passed as EXTRA_OUTPUT.
				File temFile = new File(Environment.getExternalStorageDirectory() +"/tox/photos/"+mTempPhotoName);
				if(temFile.exists()){
					// Counts listed images only, since the add tile was removed above.
					if(imgListAll.size()<=6){
						// A shot is a batch of its own: onPostExecute compares its finished count
						// against imgPathList.size().
						imgPathList=new ArrayList<>();
						imgPathList.add(temFile.getAbsolutePath());
							iv_big.setVisibility(View.GONE);
							gv_gridview.setVisibility(View.VISIBLE);
							mDialog = Loading.showloading("正在上传，请稍后...",this);
							mDialog.show();
							// A camera shot always uses index 1, so its path goes under map key 1.
							UploadPicture uploadPicture=new UploadPicture(temFile.getAbsolutePath(),1);
							uploadPicture.execute();
					}else
					{
						ToastUtil.showMessage("图片不能超过六张哦");
					}
				}
			}catch (Exception e){}
		}
	}

	/**
	 * Inflates a fresh item view for every call and reads approval states from fromJson by
	 * position.
	 */
	public class PicAdapter extends BaseAdapter{

		private Context context;
		private List<String> list;

		public PicAdapter(Context context, List<String> list) {
			this.context = context;
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view = LayoutInflater.from(context).inflate(R.layout.picgridview_item, null);
			ImageView iv_img=(ImageView)view.findViewById(R.id.iv_img);
			ImageView iv_del=(ImageView)view.findViewById(R.id.iv_del);
			FrameLayout fl_content=(FrameLayout) view.findViewById(R.id.fl_content);
			TextView tv_check_content=(TextView)view.findViewById(R.id.tv_check_content);
			try{
				if(fromJson.getData().getImglist()!=null){
					// Positions past the server list, such as the add tile or a new upload, make
					// get throw. The empty catch then leaves the overlay and delete button as the
					// layout sets them.
					if(fromJson.getData().getImglist().get(position).getApprovalState()==0){//审核中
						fl_content.setVisibility(View.VISIBLE);
						tv_check_content.setText("审核中");
						iv_del.setVisibility(View.GONE);//屏蔽删除按钮
					}else if(fromJson.getData().getImglist().get(position).getApprovalState()==1){//通过
						fl_content.setVisibility(View.VISIBLE);
						tv_check_content.setText("审核通过");
						iv_del.setVisibility(View.GONE);

					}else if(fromJson.getData().getImglist().get(position).getApprovalState()==2){//未通过
						fl_content.setVisibility(View.VISIBLE);
						tv_check_content.setText("审核未通过");
						iv_del.setVisibility(View.VISIBLE);
					}
				}
			} catch (Exception e) {
			}

			// "0" and "1" hide every delete button, whatever the approval state.
			if(isCheck.equals("0")||isCheck.equals("1")){
				iv_del.setVisibility(View.GONE);
			}

			if(list.get(position)!=null){
				// The add tile never shows a delete button.
				if(list.get(position).equals("ending")){//空的图片
					iv_del.setVisibility(View.GONE);
				}
			}
			iv_del.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Passes the grid position; dialogHint uses it as an index into
					// teacherInfoList.
					dialogHint("确认要删除这个审核中的图片吗？",position);
				}
			});
			// Every branch shows the add_bg image; "1" also hides it.
			if(list.get(position).equals("ending")){
				if(isCheck.equals("0")){
					iv_img.setVisibility(View.VISIBLE);
					iv_img.setImageResource(R.drawable.add_bg);
				}else if(isCheck.equals("1")){
					iv_img.setVisibility(View.GONE);
					iv_img.setImageResource(R.drawable.add_bg);
				}else if(isCheck.equals("2")){
					iv_img.setImageResource(R.drawable.add_bg);
				}else{
					iv_img.setImageResource(R.drawable.add_bg);
				}
			}else{
				imageLoader_into.DisplayImage(list.get(position), iv_img,R.drawable.xx_suoluetu_default);
			}

			return view;
		}
	}

	/**
	 * Uploads one local image as Base64 and returns the server path, or null when the upload
	 * fails.
	 */
	private final class UploadPicture extends AsyncTask<Object, Void, String> {

		String url; // 上传图片路径

		private String imageurl;

		private int index;

		public UploadPicture(String url,int index) {
			this.url = url;
			this.index=index;
		}

		@Override
		protected String doInBackground(Object... params) {
			Bitmap b= BitmapFactory.decodeFile(url);
			List<NameValuePair> pairs = new ArrayList<NameValuePair>();
			pairs.add(new BasicNameValuePair("method", "UploadAuthenticationIMG"));
			pairs.add(new BasicNameValuePair("imgBase", MyBase64.Bitmap2StrByBase64(b)));
			pairs.add(new BasicNameValuePair("imgindex", String.valueOf(index)));
			try {
				JSONObject retResult2 = netHttpDataNet
						.GetWebservicesJsonData(ConstUtil.URL_TEACHUP,
								pairs);
				String string = retResult2 + "";
				JSONObject jsonObject = new JSONObject(string);
				String result = jsonObject.getString("result");
				// The path is read before result is checked. A reply without "data" throws, is
				// caught, and leaves imageurl null for onPostExecute.
				imageurl =jsonObject.optJSONArray("data")
						.getJSONObject(0).getString("IMGurl");
				if ("1".equals(result)) {

					// Grid state changes run on the main thread. The Runnable is queued before
					// this task's onPostExecute, so that method sees the new entry.
					TeacherIdentificationActivity.this
							.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									size++;
									flag++;
									map.put(index,imageurl);//存集合
									imgListAll.remove("ending");
									// Each successful upload is appended to the grid without
									// waiting for the rest of the batch.
									imgListAll.add(ConstUtil.PIC_URL+"/"+map.get(index));
								}
							});
				} else {
					TeacherIdentificationActivity.this
							.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									ToastUtil.showMessage("网络异常，请稍后重试");
								}
							});
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return imageurl;
		}

		@Override
		protected void onPostExecute(String str) {
			// With 3 tasks, the third call makes lst reach 3 and triggers the commit, even if some
			// uploads failed.
			lst.add(str);
			if (lst.size() == imgPathList.size()) {
				lst.clear();
				commitPic(map);
				if (mDialog.isShowing() && !isFinishing()) {
					mDialog.dismiss();
				}
				// The add tile returns only when the list is not full and map holds one path per
				// batch image. Example: 2 picked, both succeed, map.size() 2 equals 2.
				if(imgListAll.size()!=6){
					if(map.size()==imgPathList.size()){
						imgListAll.add("ending");
					}
				}
			}
			// The set drops a repeated entry, such as a second "ending". Afterwards the list
			// keeps insertion order.
			removeDuplicate(imgListAll);
			// Re-running after every task refreshes the grid as each upload lands, not only at
			// batch end.
			adapter = new PicAdapter(TeacherIdentificationActivity.this, imgListAll);
			if (imgListAll.contains("ending") && imgListAll.size() == 1) {
				showView();
			}
			adapter.notifyDataSetChanged();
			gv_gridview.setAdapter(adapter);

		}
	}


	// 去重
	public static void removeDuplicate(List list) {
		// LinkedHashSet drops repeats and keeps first-seen order; clearing and refilling keeps the
		// caller's list object, which the adapter holds.
		LinkedHashSet h = new LinkedHashSet(list);
		list.clear();
		list.addAll(h);
	}

	// 显示大图标，隐藏图片网格
	private void showView() {
		iv_big.setVisibility(View.VISIBLE);
		gv_gridview.setVisibility(View.GONE);
	}

	// 隐藏大图标，显示图片网格
	private void hideView() {
		iv_big.setVisibility(View.GONE);
		gv_gridview.setVisibility(View.VISIBLE);
	}

	/**
	 * The map values are joined in ascending key order with a comma after each one. For example,
	 * {1:"a.png", 2:"b.png"} becomes "a.png,b.png,". On result "1", the list is reloaded from the
	 * server.
	 */
	private void commitPic(Map map) {

		mFlag=true;
		StringBuffer sb=new StringBuffer("");
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("method", "AddTeacherJSZ"));
		Set<Integer> get = map.keySet();
		for(Integer test:get) {
			sb.append(map.get(test));
			sb.append(",");
		}
		pairs.add(new BasicNameValuePair("imgurls", sb.toString()));
		pairs.add(new BasicNameValuePair("uid", UID));


		// Network work runs off the main thread. On result "1", downList reloads, and its handler
		// rebuilds the grid and clears map.
		new Thread() {
			@Override
			public void run() {
				try {
					JSONObject retResult2 = netHttpDataNet
							.GetWebservicesJsonData(ConstUtil.URL_TEACHUP,
									pairs);
					String string = retResult2 + "";
					JSONObject jsonObject = new JSONObject(string);
					String result = jsonObject.getString("result");
					if ("1".equals(result)) {
						Gson gson = new Gson();
						fromJson = gson.fromJson(string,
								TeacherInfoBean.class);
						downList();

					} else if ("-1".equals(result)) {
						if(!isFinishing()){
							if(mDialog.isShowing()){
								mDialog.dismiss();
							}
						}

					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	/**
	 * Confirmation dialog. On confirm it shows a loading dialog and deletes the server image whose
	 * id sits at the tapped position in teacherInfoList.
	 */
	private void dialogHint(String message, final int position) {
		new CustomDialog.Builder(this).setMessage(message)
				.setPositiveButton("确认", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();
						mDialog = Loading.showloading("请稍后...",
								TeacherIdentificationActivity.this);
						mDialog.show();
						teacherInfoList.size();
						if(teacherInfoList!=null){
							delPic(teacherInfoList.get(position).getT_id(), position);
						}
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
			}
		}).create().show();
	}

	/**
	 * Deletes by server image id. On result "1" it lowers size and removes the tile locally on the
	 * main thread, then downList reloads the full list from the server.
	 */
	public void delPic(int t_id, final int position) {

		final List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("method", "DeleteTeacherAuthenticaImage"));
		pairs.add(new BasicNameValuePair("imageid", t_id + ""));
		new Thread() {
			@Override
			public void run() {
				try {
					JSONObject retResult2 = netHttpDataNet
							.GetWebservicesJsonData(ConstUtil.URL_TEACHUP,
									pairs);
					String string = retResult2 + "";
					JSONObject jsonObject = new JSONObject(string);
					String result = jsonObject.getString("result");
					if ("1".equals(result)) {
						size--;
						if(!isFinishing()){
							if(mDialog.isShowing()){
								mDialog.dismiss();
							}
						}
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								teacherInfoList.remove(position);
								imgListAll.remove(position);
								// Restores the add tile when a full grid drops to five, e.g. 6
								// images, delete one, 5 left plus "ending".
								if(imgListAll.size()==5){
									if(!imgListAll.contains("ending")){
										imgListAll.add("ending");
									}
								}
								adapter = new PicAdapter(TeacherIdentificationActivity.this, imgListAll);
								// Only the add tile left means no images remain, so the large icon
								// replaces the grid.
								if(imgListAll.contains("ending") && imgListAll.size() ==1){
									showView();
								}
								gv_gridview.setAdapter(adapter);
								if (imgListAll.size() == 0) {
									gv_gridview.setVisibility(View.GONE);
									iv_big.setVisibility(View.VISIBLE);
								}
							}
						});
						downList();//重新刷新界面图片数据
					} else if ("-1".equals(result)) {
						ToastUtil.showMessage("网络不佳，请稍后重试");
					} else {
						TeacherIdentificationActivity.this.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								ToastUtil.showMessage("网络异常，请稍后重试");
							}
						});
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}
}
