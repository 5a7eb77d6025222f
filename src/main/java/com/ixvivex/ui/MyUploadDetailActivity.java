/*
 * Shows one uploaded question together with the current user's own explanation of it. onCreate
 * reads the question id and eid from the intent, then starts two background web-service requests;
 * each parses its JSON with Gson into a field and posts a message to the main-thread handler,
 * which renders the result (1 for the question, 2 for the explanation). Question HTML is drawn
 * through NetworkImageGetter, which hands each image to a LoadImage task that fills a placeholder
 * drawable and then refreshes the text. The explanation is shown as text with an image grid, a
 * video link, a voice clip or a whiteboard image, chosen by its type code, and click handlers open
 * viewers or play the audio.
 */
package com.ixvivex.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixvivex.R;
import com.ixvivex.async.AsyncTask;
import com.ixvivex.bean.MyUploadContentModel;
import com.ixvivex.bean.MyUploaddetailBean;
import com.ixvivex.common.ActivityManager;
import com.ixvivex.common.ConstUtil;
import com.ixvivex.common.HttpDataNet;
import com.ixvivex.common.MediaManager;
import com.ixvivex.ecdemo.common.utils.MediaPlayTools;
import com.ixvivex.ecdemo.common.utils.ToastUtil;
import com.lorrilor.tox.ImagePagerActivity;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.xml.sax.XMLReader;

/****************************************************************************
 * @Description: 我的解析详情
 ****************************************************************************
 */
public class MyUploadDetailActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * Always this activity; the inner classes use it to start activities and to read the window
	 * service.
	 */
	private Context ctx;
	private TextView tv_titlecontent;
	private TextView tv_select_a;
	private TextView tv_select_b;
	private TextView tv_select_c;
	private TextView tv_select_d;
	private RelativeLayout rl_text_analyze;
	/**
	 * One client instance is shared by both request threads, which can run at the same time.
	 */
	protected HttpDataNet netHttpDataNet = new HttpDataNet();
	private GridView gd_view;
	/**
	 * Written on the request thread just before message 1 is sent; the handler reads it only after
	 * that message arrives.
	 */
	private MyUploaddetailBean fromJson;
	private String questionId;
	/**
	 * Raw set of LoadImage tasks in flight: getDrawable adds each task and onPostExecute removes
	 * it, so the set holds a reference to every unfinished download.
	 */
	private HashSet tasks;
	private ImageView iv_circleImage_mine;
	private TextView tv_name_mine;
	private TextView tv_upload_time;
	private TextView tv_myanalyze_textcontent;
	private RelativeLayout rl_speech_analyze;
	private RelativeLayout rl_my_video;
	private ImageView iv_typefour;
	/**
	 * The empty string means no video; onClick only opens the player once message 2 has replaced
	 * it with a video path.
	 */
	private String shipinUrl="";
	/**
	 * Set by the initAnalyzeData thread before message 2 is posted; read only in handler case 2.
	 */
	private MyUploadContentModel fromJsonMine;
	/**
	 * Stays null until an explanation of type 3 arrives; it is then ConstUtil.URL_JIEXI followed
	 * by the voice path.
	 */
	private String speechPath;
	/**
	 * The view whose background currently shows the play animation, kept so a second tap can reset
	 * it first.
	 */
	private View viewanim;
	/**
	 * Comes from the "eid" intent extra; it is sent with the explanation request and forwarded to
	 * the whiteboard viewer.
	 */
	private String eid;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myuploaddetail);
		// Registers the activity with the app's ActivityManager under this name.
		ActivityManager.addActivity(this, "MyUploadDetailActivity");
		ctx = this;
		
		WindowManager wManager = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
		final DisplayMetrics outMetrics = new DisplayMetrics(); 
		wManager.getDefaultDisplay().getMetrics(outMetrics);
		// 70% and 15% of the screen width in pixels; on a 1080-pixel-wide screen these are 756 and
		// 162.
		mMaxItemWith = (int) (outMetrics.widthPixels * 0.7f);
		mMinItemWith = (int) (outMetrics.widthPixels * 0.15f);
		// Created before any request starts, so the set exists when NetworkImageGetter first adds
		// a task.
		tasks = new HashSet();
		
		// The order matters: this call reads questionId and eid from the extras, and both request
		// methods put those values into their parameters.
		initViewAndListener();
		initData();
		initAnalyzeData();
	}
	//我的答案
	private void initAnalyzeData() {
		try {
			 // 定义Http请求参数
            List<NameValuePair> pairs = new ArrayList<NameValuePair>();
            // The request names the server method and passes eid; the parameter list is built on
            // the main thread and only read by the worker thread.
            pairs.add(new BasicNameValuePair("method",
                    "GetUserExplainListByEid"));
            pairs.add(new BasicNameValuePair("eid", eid));
            //获取网络数据
    		new Thread(){
    			// The network call runs on a plain thread so it never blocks the UI thread; only
    			// the handler touches views.
    			public void run() {
    				try {
    					JSONObject retResult = netHttpDataNet.GetWebservicesJsonData(ConstUtil.URL_TEACHUP,
    			                pairs);
    					Gson gson = new Gson();
    					// The whole response is parsed before "result" is checked, so the field is
    					// set even when the server reports failure.
    					fromJsonMine = gson.fromJson(retResult+"", MyUploadContentModel.class);
    					// A result of "1" sends message 2; anything else sends message 3, which no
    					// case in the handler handles. If the call or getString throws, the
    					// exception is only printed and no message is sent, so the screen stays
    					// unfilled.
    					if(retResult.getString("result").equals("1")){
    						handler.sendEmptyMessage(2);//获取成功
    					}else{
    						handler.sendEmptyMessage(3);
    					}
    				} catch (Exception e) {
    					e.printStackTrace();
    				}
    			};
    		}.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initData() {
	
		try {
			 // 定义Http请求参数
            List<NameValuePair> pairs = new ArrayList<NameValuePair>();
            // Same pattern as initAnalyzeData, but this call asks for the question itself by its
            // id and reports success with message 1.
            pairs.add(new BasicNameValuePair("method", "GetUserExplainQuestionMemo"));
            pairs.add(new BasicNameValuePair("question", questionId));
            //获取网络数据
    		new Thread(){
    			public void run() {
    				try {
    					JSONObject retResult = netHttpDataNet.GetWebservicesJsonData(ConstUtil.URL_TEACHUP,
    			                pairs);
    					Gson gson = new Gson();
    					
    					fromJson = gson.fromJson(retResult+"", MyUploaddetailBean.class);
    					if(retResult.getString("result").equals("1")){
    						handler.sendEmptyMessage(1);//获取成功
    					}else{
    						handler.sendEmptyMessage(3);
    					}
    				} catch (Exception e) {
    					e.printStackTrace();
    				}
    			};
    		}.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	
	}

	private void initViewAndListener() {
		
		// getExtras() returns null when the intent carries no extras, so launching this screen
		// without them throws here; the key is read exactly as "questiontId".
		questionId = getIntent().getExtras().getString("questiontId");
		eid = getIntent().getExtras().getString("eid");
		LinearLayout ll_back = (LinearLayout) findViewById(R.id.ll_back);
		rl_my_video = (RelativeLayout) findViewById(R.id.rl_my_video);//视频解析
		ll_back.setOnClickListener(this);
		tv_titlecontent = (TextView) findViewById(R.id.tv_titlecontent);
		tv_select_a = (TextView) findViewById(R.id.tv_select_a);
		tv_select_b = (TextView) findViewById(R.id.tv_select_b);
		tv_select_c = (TextView) findViewById(R.id.tv_select_c);
		tv_select_d = (TextView) findViewById(R.id.tv_select_d);
		rl_text_analyze = (RelativeLayout) findViewById(R.id.rl_text_analyze);//文字解析
		iv_typefour = (ImageView) findViewById(R.id.iv_typefour);
		iv_circleImage_mine = (ImageView) findViewById(R.id.iv_circleImage_mine);
		tv_name_mine = (TextView) findViewById(R.id.tv_name_mine);
		tv_upload_time = (TextView) findViewById(R.id.tv_upload_time);
		tv_myanalyze_textcontent = (TextView) findViewById(R.id.tv_myanalyze_textcontent);
		gd_view = (GridView) findViewById(R.id.gd_view);
		rl_speech_analyze = (RelativeLayout) findViewById(R.id.rl_speech_analyze);//语音解析
		// The whiteboard image is not wired here; it gets its click listener in handler case 2,
		// once its URL is known.
		rl_my_video.setOnClickListener(this);
		rl_speech_analyze.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.ll_back){
			finish();
		}else if(v.getId()==R.id.rl_speech_analyze){
			try {
				// Resets any earlier animation to the static adj background before starting a new
				// one, so a repeated tap restarts it cleanly.
				if(viewanim!=null){
					viewanim.setBackgroundResource(R.drawable.adj);//停止动画
					viewanim = null;
				}
				viewanim = findViewById(R.id.id_recorder_anim);
				viewanim.setBackgroundResource(R.drawable.play);
				// Casts the play background to AnimationDrawable; if the resource is not an
				// animation, the cast throws and the catch below only prints it.
				AnimationDrawable drawable = (AnimationDrawable) viewanim.getBackground();
				drawable.start();
				// Sound plays only after an explanation of type 3 has set speechPath; before that
				// the animation runs without audio.
				if(speechPath!=null&&speechPath!=""){
					MediaManager.playSound(speechPath, new MediaPlayer.OnCompletionListener() {
						@Override
						public void onCompletion(MediaPlayer mp) {
							// When playback ends, the static background replaces the animation,
							// which stops it.
							viewanim.setBackgroundResource(R.drawable.adj);
						}
					});
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if(v.getId()==R.id.rl_my_video){
			// Opens the video screen only once shipinUrl has been set, passing an empty "wenzi"
			// extra.
			if(!"".equals(shipinUrl)){
				Intent intent = new Intent();
				intent.setClass(MyUploadDetailActivity.this, ss_video_analysisActivity.class);
				intent.putExtra("shipinUrl", shipinUrl);
				intent.putExtra("wenzi", "");
				startActivity(intent);
			}
		}
		
	}
	
	
	/**
	 * Created while the activity is built on the main thread, so handleMessage runs there and may
	 * update views.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				try {
					// Only the first entry of the data list is used; an empty list throws, and the
					// catch shows the network-error toast.
					MyUploaddetailBean.DataBean mDataBean = fromJson.getData().get(0);
					int type = mDataBean.getExam_ques_type();
					String optionC = mDataBean.getExam_ques_optionC();
					String optionD = mDataBean.getExam_ques_optionD();
					// 判断题目类型
					if (type == 1 || type == 2 || type == 3) {
						final NetworkImageGetter nigA = new NetworkImageGetter(tv_select_a);
						final NetworkImageGetter nigB = new NetworkImageGetter(tv_select_b);
						ConvertField(descString(mDataBean.getExam_ques_optionA()));
						tv_select_a.setText(Html.fromHtml("A."+ ConvertField(mDataBean.getExam_ques_optionA()),nigA,null));
						tv_select_b.setText(Html.fromHtml("B."+ ConvertField(mDataBean.getExam_ques_optionB()),nigB,null));
						if (!optionC.equals("")) {
							tv_select_c.setVisibility(View.VISIBLE);
							final NetworkImageGetter nigC = new NetworkImageGetter(tv_select_c);
							tv_select_c.setText(Html.fromHtml(ConvertField("C."+ mDataBean.getExam_ques_optionC()),nigC, null));
						}
						if (!optionD.equals("")) {
							tv_select_d.setVisibility(View.VISIBLE);
							final NetworkImageGetter nigD = new NetworkImageGetter(tv_select_d);
							tv_select_d.setText(Html.fromHtml(ConvertField("D."+ mDataBean.getExam_ques_optionD()),nigD, null));
						}
					} else if (type == 4) {
						tv_select_a.setVisibility(View.GONE);
						tv_select_b.setVisibility(View.GONE);
						tv_select_c.setVisibility(View.GONE);
						tv_select_d.setVisibility(View.GONE);
					} else if (type == 5) {
						tv_select_a.setVisibility(View.GONE);
						tv_select_b.setVisibility(View.GONE);
						tv_select_c.setVisibility(View.GONE);
						tv_select_d.setVisibility(View.GONE);
					}
					final NetworkImageGetter mImageGetterTitle = new NetworkImageGetter(tv_titlecontent);
					// descString runs first so that relative img sources gain the server prefix,
					// then ConvertField strips the block tags, and Html.fromHtml asks the image
					// getter for each picture.
					tv_titlecontent.setText(Html.fromHtml(ConvertField(descString(fromJson.getData().get(0).getExam_ques_title())),mImageGetterTitle, null));
				} catch (Exception e) {
					e.printStackTrace();
					ToastUtil.showMessage("请求网络异常");
				}
				break;
			case 2://我的解析的内容
				try {
					final NetworkImageGetter mImageGetterTextContent = new NetworkImageGetter(tv_myanalyze_textcontent);
					String[] split=null;
					String filepath=null;
					final ArrayList<String> filePath = new ArrayList<String>();
					StringBuilder sb = new StringBuilder("");
					// Name and upload time are filled in for every explanation type, before the
					// type-specific branch.
					tv_name_mine.setText(fromJsonMine.getData().get(0).getSigned());
					tv_upload_time.setText(fromJsonMine.getData().get(0).getE_UploadTime());
					//1.文字解析，2.视频解析，3.语音解析，4.白板解析
					if(fromJsonMine.getData().get(0).getE_ExplainType()==1){
						rl_text_analyze.setVisibility(View.VISIBLE);
						sb.append(fromJsonMine.getData().get(0).getE_ExplainContent());
						tv_myanalyze_textcontent.setText(fromJsonMine.getData().get(0).getE_ExplainContent());
						//图片访问
						filepath = fromJsonMine.getData().get(0).getE_Img();
						if(filepath!=null && !filepath.equals("")){
							split = filepath.split("@");
							for (int i = 0; i < split.length; i++) {
								String urlimg = split[i];
	            				if (! urlimg.startsWith("http://") && ! urlimg.startsWith("HTTP://")) {
	            					urlimg = new StringBuilder(ConstUtil.IP_img).append(urlimg).toString();
	            				}
	            				filePath.add(urlimg);
							}
						}
						// The adapter gets the raw split array, which is null when there are no
						// images (count 0), and prefixes the paths itself; filePath holds the full
						// URLs in the same order, so a grid position indexes both.
						MyGridViewAdapter adpt = new MyGridViewAdapter(MyUploadDetailActivity.this, split);
						gd_view.setAdapter(adpt);					
						gd_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
								// Opens the pager on the tapped image, using the full-URL list.
								startPhotoBrowser(filePath, position);
							}
						});
					}else if(fromJsonMine.getData().get(0).getE_ExplainType()==2){
						String videoPath = fromJsonMine.getData().get(0).getE_Video();
						rl_my_video.setVisibility(View.VISIBLE);
						// Setting shipinUrl is what lets onClick launch the video screen.
						shipinUrl = videoPath;
					}else if(fromJsonMine.getData().get(0).getE_ExplainType()==3){
						speechPath = ConstUtil.URL_JIEXI+fromJsonMine.getData().get(0).getE_Voice();
						//语音播放
						rl_speech_analyze.setVisibility(View.VISIBLE);
						ViewGroup.LayoutParams lParams = rl_speech_analyze.getLayoutParams();
						// The voice bar gets a fixed width of 300 pixels, whatever the screen
						// density.
						lParams.width=300;
						rl_speech_analyze.setLayoutParams(lParams);
					}else if(fromJsonMine.getData().get(0).getE_ExplainType()==4){
						iv_typefour.setVisibility(View.VISIBLE);
						//白板解析
						String img = fromJsonMine.getData().get(0).getE_Img();
						String urlimg = img;
						// Same prefix rule as the grid; a null E_Img throws here and falls into
						// the error toast.
						if (! urlimg.startsWith("http://") && ! urlimg.startsWith("HTTP://")) {
							urlimg = new StringBuilder(ConstUtil.IP_img).append(urlimg).toString();
						}
						ImageLoader.getInstance().displayImage(urlimg, iv_typefour);
						iv_typefour.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								Intent mIntent = new Intent(ctx, AnalyzeTypeFourShowActivity.class);
								String eid2 = eid;
								mIntent.putExtra("eid", eid);
								startActivity(mIntent);
							}
						});
					}
				} catch (Exception e) {
					e.printStackTrace();
					ToastUtil.showMessage("请求网络异常");
				}
				break;
			default:
				break;
			}
		}
	};
	private int mMaxItemWith;
	private int mMinItemWith;
    /**
     * Grid of explanation images built from the raw paths; getCount returns 0 for a null array, so
     * an explanation without images shows an empty grid.
     */
    public class MyGridViewAdapter extends BaseAdapter {

        Context mCtx;
        String[] files;
        LayoutInflater mInflater;

        public MyGridViewAdapter(Context ctx, String[] files) {
            this.mCtx = ctx;
            this.files = files;
            this.mInflater = LayoutInflater.from(ctx);
        }

        @Override
        public int getCount() {
        	return files == null ? 0 : files.length;
        }

        @Override
        public String getItem(int position) {
            return files[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row through its ViewHolder tag, so the layout is inflated only
            // when no view is passed in.
            ViewHolder viewHolder = null;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.showupload_griditem, null);
                viewHolder.imageView = (ImageView) convertView.findViewById(R.id.album_image);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            String url = getItem(position);
            // With 1, 2 or 4 images each cell is fixed at 300 by 300 pixels; for other counts the
            // item layout's own size is kept.
            if (getCount()==1) {
				viewHolder.imageView.setLayoutParams(new AbsListView.LayoutParams(300, 300));
			}else if(getCount()==2 || getCount()==4)
				viewHolder.imageView.setLayoutParams(new AbsListView.LayoutParams(300, 300));
            String urlimg = url;
				if (! urlimg.startsWith("http://") && ! urlimg.startsWith("HTTP://")) {
					urlimg = new StringBuilder(ConstUtil.IP_img).append(urlimg).toString();
				}
            // ImageLoader fetches and sets the picture without blocking; the view is returned at
            // once.
            ImageLoader.getInstance().displayImage(urlimg,viewHolder.imageView);
            return convertView;
        }

    }

	
	/**
	 * Caches the row's ImageView so a recycled row needs no second lookup.
	 */
	public class ViewHolder {
        ImageView imageView;
    }
	
	/**
	 * When the HTML has an img tag, every src=" gets ConstUtil.IPTrue_gongwang inserted after it,
	 * so <img src="a.png"> becomes <img src=" + IPTrue_gongwang + a.png">; absolute sources are
	 * prefixed as well. Null input throws.
	 */
	public String descString(String result) {
		if (result.contains("<img")) {
			result = result.replaceAll("src=\"", "src=\""+ ConstUtil.IPTrue_gongwang);
			return result;
		} else {
			return result;
		}
	}
	
	/**
	 * Cleans server HTML before Html.fromHtml. The order matters: "<div>&nbsp;</div>" is removed
	 * before "<div>" is stripped, or it would become "&nbsp;<br />". For example,
	 * "<p>x</p><p>y</p>" becomes "x<br />y<br />", then the trailing break is cut, giving "x<br
	 * />y". Null input throws.
	 */
	public String ConvertField(String item_str) {
		String str = "";
		str = item_str.replace("<div>&nbsp;</div>", "");
		str = str.replaceAll("\n", "");
		str = str.replaceAll("<div>", "");
		str = str.replace("</div>", "<br />");
		str = str.replaceAll("<p>", "");
		str = str.replace("</p>", "<br />");
		if (str.endsWith("\n")) {
			str = str.substring(0, str.length() - 1);
		}
		if (str.endsWith("<br />")) {
			str = str.substring(0, str.length() - 6);
		}
		// Underlined spans become a blank of six underscores, so "<u><span>x</span></u>" turns
		// into "______x".
		str = str.replace("<u><span>", "______");
		str = str.replace("</span></u>", "");
		return str;
	}
	
    /**
     * Html tag handler that makes inline images clickable: each time an img tag is reported, the
     * ImageSpan on the last character of the output gets a matching ImageClick span.
     */
    public class MyTagHandler implements Html.TagHandler {

        private Context context;

        public MyTagHandler(Context context) {
            this.context = context;
        }

        @Override
        public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
            if (tag.toLowerCase().equals("img")) {
                int len = output.length();
                // Looks only at the final character, where the image's replacement character sits
                // when the tag is handled; if no ImageSpan covers it, images[0] throws.
                ImageSpan[] images = output.getSpans(len - 1, len, ImageSpan.class);
                String imgURL = images[0].getSource();
                output.setSpan(new ImageClick(context, imgURL), len - 1, len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        private void startPhotoBrowser(List<String> imageUrls, int index) {
            Intent intent = new Intent(ctx, ImagePagerActivity.class);
            Bundle data = new Bundle();
            // The cast succeeds only when the caller passes an ArrayList; NEW_TASK is added
            // because the viewer is started through ctx.
            data.putStringArrayList("image_urls", (ArrayList<String>) imageUrls);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            data.putInt("image_index", index);
            intent.putExtras(data);
            ctx.startActivity(intent);
        }

        /**
         * Click span that opens the image viewer for one inline image, with the URL resolved by
         * the same IP_img prefix rule.
         */
        private class ImageClick extends ClickableSpan {

            private String url;
            private Context context;

            public ImageClick(Context context, String url) {
                super();
                this.context = context;
                this.url = url;
            }

            @Override
            public void onClick(View widget) {
                String urlimg = url;
				if (! urlimg.startsWith("http://") && ! urlimg.startsWith("HTTP://")) {
					urlimg = new StringBuilder(ConstUtil.IP_img).append(urlimg).toString();
				}
                String path = urlimg;
                url = urlimg;

                try {
                    // 加载显示大图
                    File f = new File(path);
                    // 当本地图片存在时，显示本地图片
                    if (f.exists()) {
                        BitmapFactory.Options opts = new BitmapFactory.Options();
                        opts.inJustDecodeBounds = true;
                        BitmapFactory.decodeFile(path, opts);
                        if (opts.outHeight > 150 || opts.outWidth > 150) {
                            Intent intent = new Intent(context, ShowDetailImgActivity.class);
                            intent.putExtra("tag", 2);
                            intent.putExtra("load_url", Uri.fromFile(f).toString());
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            ctx.startActivity(intent);
                            // url is cleared once a viewer has been started.
                            url = "";
                        }
                    } else {
                        // 当本地图片不存在时，显示对应的大图或小图
                        Intent intent = new Intent(context, ShowDetailImgActivity.class);
                        intent.putExtra("tag", 1);
                        intent.putExtra("load_url", url);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        ctx.startActivity(intent);
                        url = "";
                    }
                } catch (Exception e) {
                }
            }
        }
    }
	
	
	/**
	 * Html.fromHtml calls getDrawable once per img tag. It makes sure the sxwcache folder exists
	 * on external storage, then returns an empty LevelListDrawable at once and hands it to a
	 * LoadImage task that fills it later; for a view that is not a TextView it returns null.
	 */
	private final class NetworkImageGetter implements Html.ImageGetter{

		View view;

		NetworkImageGetter(View view) {
			this.view = view;
		}

		@Override
		public Drawable getDrawable(String source) {
			LevelListDrawable d;
			File cache = new File(Environment.getExternalStorageDirectory(),
					"sxwcache");
			if (!cache.exists()) {
				cache.mkdirs();
			}
			d = new LevelListDrawable();
			if (view instanceof TextView) {
				LoadImage task = new LoadImage((TextView) view);
				// The set holds each running task until onPostExecute removes it.
				tasks.add(task);
				task.execute(source, d);// source图片地址,d大小
			} else if (view instanceof RadioButton) {
				LoadImage task = new LoadImage((RadioButton) view);
				tasks.add(task);
				task.execute(source, d);
			} else {
				d = null;
			}
			return d;
		}
	}
	/**
	 * Downloads one inline image: doInBackground takes the source and the placeholder drawable and
	 * fetches the bitmap, and onPostExecute puts it into the drawable and sizes it. Exactly one of
	 * tv or rb is set, depending on the constructor used.
	 */
	private final class LoadImage extends AsyncTask<Object, Void, Bitmap> {
		TextView tv;
		RadioButton rb;
		private LevelListDrawable mDrawable;

		LoadImage(TextView tv) {
			this.tv = tv;
		}
		
		LoadImage(RadioButton rb) {
			this.rb = rb;
		}

		@Override
		protected Bitmap doInBackground(Object... params) {
			String source = (String) params[0];
			// The source is prefixed with ConstUtil.IP_img unless it already starts with
			// http://.
			if (! source.startsWith("http://") && ! source.startsWith("HTTP://")) {
				source = ConstUtil.IP_img+params[0].toString();
			}
			int length= source.length();
			mDrawable = (LevelListDrawable) params[1];
			InputStream is = null;
			try {
				is = new URL(source).openStream();
				// decodeStream returns null for data it cannot decode; getHeight then throws, and
				// the catch returns null.
				Bitmap bitmap = BitmapFactory.decodeStream(is);
				int geth =bitmap.getHeight();
				int getw =bitmap.getWidth();
				return bitmap;
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			} finally {
				if (is != null) {
					try {
						is.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			// On a null bitmap the placeholder stays empty, but the task is still removed from the
			// set.
			if (bitmap != null) {
				BitmapDrawable d = new BitmapDrawable(bitmap);
				// Level 1 holds the bitmap; the empty level 0 stays shown until setLevel(1) below.
				mDrawable.addLevel(1, 1, d);
				WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
				int width = wm.getDefaultDisplay().getWidth();
				int height = wm.getDefaultDisplay().getHeight();
				
				// Sizing by bitmap and screen width: a 400-pixel-wide bitmap on a 1080 screen gets
				// a 680 by 680 square; on a 900 screen a 400 by 200 bitmap becomes 600 by 300; a
				// 200 by 100 bitmap becomes 600 by 300 above 800 pixels and 300 by 150 otherwise.
				if (bitmap.getWidth()>300 ) {
					if (width >1000) {
						mDrawable.setBounds(0, 0, width-400, width-400);//（图片大小调整 ）
					}else if (width <=1000 && width>800){
						mDrawable.setBounds(0, 0, (int)(bitmap.getWidth()*1.5), (int)(bitmap.getHeight()*1.5));
					}else if (width <=800) {
						mDrawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
					}
				}else{
					if (width > 800) {
						mDrawable.setBounds(0, 0, bitmap.getWidth()*3, bitmap.getHeight()*3);
					}else if (width <= 800) {
						mDrawable.setBounds(0, 0, (int)(bitmap.getWidth()*1.5), (int)(bitmap.getHeight()*1.5));
					}
				}
				mDrawable.setLevel(1);
				// i don't know yet a better way to refresh TextView
				// mTv.invalidate() doesn't work as expected
				if (tv != null) {
					CharSequence t = tv.getText();
					tv.setText(t);
				}
			}
			// Removing the finished task lets the set drop its reference to the task and its
			// drawable.
			tasks.remove(this);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MediaPlayTools.getInstance().stop();
		MediaManager.pause();
	}
	
	 /**
	  * Opens the image pager at the tapped index with the pop-in and pop-out transitions; the
	  * Activity cast works because ctx is this activity.
	  */
	 private void startPhotoBrowser(ArrayList<String> file, int index) {
	        Intent intent = new Intent(ctx, ImagePagerActivity.class);
	        Bundle data = new Bundle();
	        data.putStringArrayList("image_urls", file);
	        data.putInt("image_index", index);
	        intent.putExtras(data);
	        ctx.startActivity(intent);
			((Activity)ctx).overridePendingTransition(R.anim.yuntongxun_pop_in, R.anim.yuntongxun_pop_out);
	    }
}
