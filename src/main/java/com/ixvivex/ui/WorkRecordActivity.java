/*
 * Lists the current user's work records from a web service in a pull-to-refresh, load-more
 * AutoListView, and opens a different screen for each record depending on its work type. Each
 * request runs on a new Thread, and its parsed reply goes as a Message to a main-thread Handler.
 * That Handler rebuilds (code 0) or extends (code 1) listAll, the list the adapter shows, and
 * keeps pageIndex pointing at the next page. Row taps dispatch on the record's type: some start a
 * screen directly, others first fetch exam details on a worker thread. A confirmation dialog sends
 * a request that clears the records and closes the screen.
 */
package com.ixvivex.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixvivex.R;
import com.ixvivex.bean.WorkRecordModel;
import com.ixvivex.bean.WorkRecordModel.DataBean;
import com.ixvivex.common.ActivityManager;
import com.ixvivex.common.ConstUtil;
import com.ixvivex.common.HttpDataNet;
import com.ixvivex.ecdemo.common.utils.ToastUtil;
import com.ixvivex.widgets.AutoListView;
import com.ixvivex.widgets.AutoListView.OnLoadListener;
import com.ixvivex.widgets.AutoListView.OnRefreshListener;
import com.ixvivex.widgets.CustomDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class WorkRecordActivity extends BaseActivity implements
		OnClickListener, OnRefreshListener, OnLoadListener {
	private AutoListView lv_list;
	private WorkRecordModel fromJson;
	/**
	 * Holds only the most recent page received; the adapter never reads it, but its size is passed
	 * to setResultSize after every message.
	 */
	List<DataBean> list = new ArrayList<DataBean>();
	/**
	 * Every row the list shows: the adapter is built on this same list object, so it must be
	 * changed in place with clear or addAll, never reassigned, and each change needs
	 * notifyDataSetChanged on the main thread.
	 */
	List<DataBean> listAll = new ArrayList<DataBean>();
	protected HttpDataNet netHttpDataNet = new HttpDataNet();
	private MyAdapter mAdapter;
	private SharedPreferences preferences;
	private String UID;
	/**
	 * One-based number of the page the next initData request asks for.
	 */
	private int pageIndex = 1;

	/**
	 * Created on the main thread with no Looper argument, so it binds to the main looper and every
	 * message from the worker threads runs here, where touching views and the lists is allowed.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				try {
					// msg.obj is the WorkRecordModel parsed by initData's worker thread; any
					// exception here, such as null data, is swallowed, so the steps after it,
					// including notifyDataSetChanged, are skipped.
					fromJson = (WorkRecordModel) msg.obj;
					lv_list.onRefreshComplete();
					// A refresh replaces everything shown with page 1; the next load asks page 2.
					pageIndex = 2;
					list.clear();
					listAll.clear();
					for (int i = 0; i < fromJson.getData().size(); i++) {
						list.add(fromJson.getData().get(i));
					}
					listAll.addAll(list);
					mAdapter.notifyDataSetChanged();
				} catch (Exception e) {
				}
				break;
			// Appends a page: list is reset to just this page, then added to listAll, and
			// pageIndex moves on; after a refresh pageIndex is 2, so the reply to the page-2
			// request makes it 3.
			case 1:
				try {
					fromJson = (WorkRecordModel) msg.obj;

					lv_list.onLoadComplete();
					list.clear();
					for (int i = 0; i < fromJson.getData().size(); i++) {
						list.add(fromJson.getData().get(i));
					}
					listAll.addAll(list);
					pageIndex++;
					mAdapter.notifyDataSetChanged();

				} catch (Exception e) {
				}
				break;
			case 2:
				ToastUtil.showMessage("提交成功");
				finish();
				break;
			case 3:
				lv_list.onRefreshComplete();
				break;
			// Sent after a successful clear request; only listAll is emptied, so the shown rows
			// vanish while list keeps its last page.
			case 4:
				listAll.clear();
				mAdapter.notifyDataSetChanged();
				lv_list.onLoadComplete();
				break;
			case 5:
				ToastUtil.showMessage("请检查网络连接");
				break;

			default:
				break;
			}
			// Runs after every message code and passes the size of the last page received, not the
			// number of rows shown.
			lv_list.setResultSize(list.size());
		}

	};

	/**
	 * Views come first so lv_list exists for initAdapter, and the adapter exists before data
	 * because the handler calls mAdapter and lv_list. initSp must precede initData because the
	 * request reads UID. The first load uses code 1 with pageIndex 1, so it appends page 1 to the
	 * empty listAll and leaves pageIndex at 2.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_workrecord);
		ActivityManager.addActivity(this, "WorkRecordActivity");
		initViewAndListener();
		initAdapter();
		initSp();
		initData(1);
	}

	/**
	 * Reads the user id from the private "SXW" preferences; with no "UID" key stored, UID is the
	 * empty string and requests send it as is.
	 */
	private void initSp() {
		preferences = getSharedPreferences("SXW", MODE_PRIVATE);
		UID = preferences.getString("UID", "");
	}

	/**
	 * what becomes the handler message code: 0 replaces the list (refresh), 1 appends a page. A
	 * reply whose result is not "1" sends 3, which completes the refresh and the load; exceptions
	 * are printed and send 3, then 5.
	 */
	private void initData(final int what) {
		try {
			List<NameValuePair> pairs = new ArrayList<NameValuePair>();
			pairs.add(new BasicNameValuePair("method", "GetUserHomeWorkList"));
			pairs.add(new BasicNameValuePair("uid", UID));
			pairs.add(new BasicNameValuePair("num", "6"));
			// pageIndex is turned into a string here on the calling thread, so a later change to
			// the field does not alter this request.
			pairs.add(new BasicNameValuePair("pageIndex", pageIndex + ""));

			// Each call starts its own thread; nothing stops two requests from overlapping, and
			// the handler applies replies in arrival order.
			new Thread() {

				public void run() {
					try {
						JSONObject retResult = netHttpDataNet
								.GetWebservicesJsonData(ConstUtil.URL_TEACHUP,
										pairs);
						Gson gson = new Gson();
						String result = retResult.getString("result");

						if (result.equals("1")) {
							// Parsed on the worker thread and carried in the message, so the
							// handler reads each reply's own page.
							Message msg = Message.obtain();
							msg.obj = gson.fromJson(retResult + "",
									WorkRecordModel.class);
							msg.what = what;
							handler.sendMessage(msg);
						} else {
							handler.sendEmptyMessage(3);
						}
					} catch (Exception e) {
						e.printStackTrace();
						handler.sendEmptyMessage(3);
						handler.sendEmptyMessage(5);
					}
				};
			}.start();

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * The adapter wraps listAll itself, and this activity receives both the pull-to-refresh and
	 * the load-more callbacks from the list.
	 */
	private void initAdapter() {
		mAdapter = new MyAdapter(this, listAll);
		lv_list.setAdapter(mAdapter);
		lv_list.setOnRefreshListener(this);
		lv_list.setOnLoadListener(this);
	}

	private void initViewAndListener() {
		ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
		TextView tv_clear = (TextView) findViewById(R.id.tv_clear);
		lv_list = (AutoListView) findViewById(R.id.lv_list);
		iv_back.setOnClickListener(this);
		tv_clear.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;

		// Clearing goes through a confirmation dialog; nothing is sent unless the user confirms.
		case R.id.tv_clear:
			dialog("确认清空消息？");
			break;

		default:
			break;
		}
	}

	/**
	 * Looks up question ids and the exam name for an exam id on a worker thread; on result "1" it
	 * starts MixExamDetailActivity through runOnUiThread. Otherwise, or on any exception, nothing
	 * visible happens apart from a printed stack trace.
	 */
	private void getNeedId(final int examId) {

		try {
			List<NameValuePair> pairs = new ArrayList<NameValuePair>();
			pairs.add(new BasicNameValuePair("method",
					"GetTeacherCreatExamQuestions"));
			pairs.add(new BasicNameValuePair("examid", examId + ""));

			new Thread() {

				public void run() {
					try {
						JSONObject retResult = netHttpDataNet
								.GetWebservicesJsonData(ConstUtil.URL_TEACHUP,
										pairs);

						String result = retResult + "";
						Intent intent = new Intent();
						JSONObject j = new JSONObject(result);
						String code = j.getString("result");

						if ("1".equals(code)) {
							final String needId = j.getString("questionids");
							final String needName = j.getString("examname");

							runOnUiThread(new Runnable() {

								@Override
								public void run() {
									Intent intent = new Intent(
											WorkRecordActivity.this,
											MixExamDetailActivity.class);
									intent.putExtra("textid", needId);
									intent.putExtra("textName", needName);
									startActivity(intent);

								}
							});
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				};
			}.start();
		} catch (Exception e) {
		}
	}
	/**
	 * Fetches exam info by proid and uid from ConstUtil.URL rather than URL_TEACHUP, then starts
	 * ShiShi_ExaminationMessageActivity from the worker thread once for each element of the "data"
	 * array. FLAG_ACTIVITY_NEW_TASK is added because the start goes through the passed Context.
	 * The same Intent is reused across elements, so extras from an earlier element stay unless
	 * overwritten.
	 */
	private void getNeddData(final int proid,final Context ctx) {

		try {
			List<NameValuePair> pairs = new ArrayList<NameValuePair>();
			pairs.add(new BasicNameValuePair("method", "GetExamInfoByIdAndUidNew"));
			pairs.add(new BasicNameValuePair("proid", proid + ""));
			pairs.add(new BasicNameValuePair("uid", UID + ""));
			new Thread() {

				public void run() {
					try {
						JSONObject retResult = netHttpDataNet
								.GetWebservicesJsonData(ConstUtil.URL,
										pairs);
						String result = retResult + "";
						Intent intent = new Intent();
						JSONObject j = new JSONObject(result);
						String code = j.getString("result");
						
						if ("1".equals(code)) {
							final JSONArray jsonArray = j.getJSONArray("data");
							// 遍历json数组
							for (int i = 0; i < jsonArray.length(); i++) {
								// 取json对象
								JSONObject jsonObject = jsonArray
										.getJSONObject(i);
									intent.putExtra(
											"examId",
											jsonObject.getInt("exam_id")
													+ "");
									// The value is discarded, but getInt still throws if the field
									// is missing or not a number, which ends the whole loop
									// through the catch below.
									jsonObject.getInt("exam_signup_number");
									intent.putExtra(
											"proid", proid+"");
									intent.putExtra(
											"examTitle",
											jsonObject.getString("exam_name"));
									intent.putExtra(
											"examPrice",
											jsonObject.getInt("pro_ShopPrice"));
									intent.putExtra(
											"examMarketPrice",
											jsonObject.getInt("pro_MarketPrice"));
									intent.putExtra(
											"examScore",
											jsonObject.getInt("exam_total_score"));
									intent.putExtra(
											"examQuesNumber",
											jsonObject.getInt("exam_number"));
									intent.putExtra(
											"examTimeLong",
											jsonObject.getInt("exam_time"));
									intent.putExtra(
											"viewNumber",
											jsonObject
													.getInt("exam_signup_true_number"));
									intent.putExtra(
											"examType",
											jsonObject.getInt("exam_type"));
								
									intent.putExtra(
											"examDate",
											jsonObject
													.getString("exam_date"));
									intent.putExtra("servertime", jsonObject.getString("servertime"));
									intent.putExtra("Deadline", "");
									intent.putExtra("haveOrder", jsonObject.getInt("Isbuy"));
									intent.putExtra("notify", jsonObject.getInt("notify"));
									intent.putExtra("Iscollect", jsonObject.getInt("Iscollect"));
								// This second put replaces the Isbuy value stored under
								// "haveOrder" above, so the started screen always receives 1.
								intent.putExtra("haveOrder", 1);	
								intent.setClass(ctx, ShiShi_ExaminationMessageActivity.class);
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								ctx.startActivity(intent);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				};
			}.start();
		} catch (Exception e) {
		}
	}
	/**
	 * Requests the page at the current pageIndex with code 1, so the reply is appended to what is
	 * shown.
	 */
	@Override
	public void onLoad() {
		initData(1);

	}

	/**
	 * Resets to page 1 before the request's parameters are built; the handler's code-0 path then
	 * sets pageIndex to 2.
	 */
	@Override
	public void onRefresh() {
		pageIndex = 1;
		initData(0);
	}

	/**
	 * Caches a row's child views in the row's tag, so getView looks them up once per inflated row
	 * instead of on every bind.
	 */
	public class ViewHolder {
		private TextView tv_time;
		private ImageView iv_icon;

		private TextView tv_title;
		private TextView tv_content;
		private TextView tv_ritive;
		private TextView tv_native;
	}

	/**
	 * Reads its rows from the list passed in, which is listAll, and dispatches row clicks on each
	 * item's work type.
	 */
	class MyAdapter extends BaseAdapter {
		Context ctx;
		private LayoutInflater inflater;
		ViewHolder holder;
		List<DataBean> list;

		public MyAdapter(Context ctx, List<DataBean> list) {
			this.ctx = ctx;
			this.list = list;
			this.inflater = LayoutInflater.from(ctx);
		}

		@Override
		public int getCount() {

			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Listeners are set again on every bind because a recycled row must act on its new
		 * position, not the one it was inflated for. Titles are set only for types 1 to 4; any
		 * other type keeps the title text a recycled row already had.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup p) {
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.workrecord_item, null);
				holder.tv_time = (TextView) convertView
						.findViewById(R.id.tv_time);
				holder.iv_icon = (ImageView) convertView
						.findViewById(R.id.iv_icon);
		
				holder.tv_title = (TextView)convertView.findViewById(R.id.tv_title);
				holder.tv_content = (TextView) convertView
						.findViewById(R.id.tv_content);
				holder.tv_ritive = (TextView) convertView
						.findViewById(R.id.tv_ritive);
				holder.tv_native = (TextView) convertView
						.findViewById(R.id.tv_native);
				convertView.setTag(holder);
			}
			// Needed for both fresh and recycled rows, since the holder field is shared by all
			// calls.
			holder = (ViewHolder) convertView.getTag();
			holder.tv_time.setText(list.get(position).getH_CreatTime());
			holder.tv_content.setText(list.get(position).getH_WorkTitle());  //  内容
			holder.tv_ritive.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// 跳转到详情
					
					selectJumpActivity(list.get(position).getH_WorkType(),
							position);

				}
			});
			holder.tv_content.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					selectJumpActivity(list.get(position).getH_WorkType(),
							position);

				}
			});
			holder.tv_native.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					selectNativeJump(position,
							list.get(position).getH_WorkType());

				}
			});
			
			// 1、发布作业 2、教师组卷 3、整题抛题 4、课程推荐
			switch (list.get(position).getH_WorkType()) {
			case 1:
				holder.tv_title.setText("发布作业");
				break;

			case 2:
				holder.tv_title.setText("教师组卷");

				break;
			case 3:
				holder.tv_title.setText("整题抛题");

				break;
			case 4:
				holder.tv_title.setText("课程推荐");

				break;
			default:
				break;
			}

			return convertView;
		}

		/**
		 * Types 1 and 4 open MsgDetailActivity with type "1", types 2 and 3 with type "2"; any
		 * other type does nothing.
		 */
		private void selectNativeJump(int position, int type) {
			if (type == 1 || type == 4) {
				startActivity(new Intent(WorkRecordActivity.this,
						MsgDetailActivity.class).putExtra("hid", list.get(position).getH_Id())
						.putExtra("type", "1"));

			} else if (type == 2 || type == 3) {
				startActivity(new Intent(WorkRecordActivity.this,
						MsgDetailActivity.class).putExtra("hid", list.get(position).getH_Id())
						.putExtra("type", "2"));

			}
		}

		/**
		 * Type 1 opens WorkDetailActivity straight from the row data. Types 2 and 3 first fetch
		 * exam data on a worker thread and start a screen only if the server answers "1". Type 4
		 * opens the course player. For type 2 the row's proid is sent as the exam id.
		 */
		private void selectJumpActivity(int type, int position) {
			if (type == 1) {

				Intent intent = new Intent(WorkRecordActivity.this,
						WorkDetailActivity.class);
				intent.putExtra(
						"content",
						list.get(position).getH_WorkTitle());
				intent.putExtra(
						"sendtime",
						list.get(position).getH_CreatTime());
				intent.putExtra("hid", list.get(position).getH_Id()
						+ "");
				startActivity(intent);
			} else if (type == 2) {
				getNeedId(list.get(position).getH_Proid());
			} else if (type == 3) {
				getNeddData(list.get(position).getH_Proid(),ctx);
			} else if (type == 4) {
				jumpCourse(list.get(position).getH_Proid());
			}
		}
	}

	/**
	 * Starts the video player with the product id as the int extra "pro_ID".
	 */
	private void jumpCourse(int proid) {
		Intent intent = new Intent();
		intent.putExtra("pro_ID", proid);
		intent.setClass(this, VideoPlayerActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);

	}

	/**
	 * Asks the server to clear the user's records; result "1" sends code 4 to empty the shown
	 * list, any other result sends 5, and exceptions are only printed.
	 */
	private void clearData() {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("method", "ClearnUserHomeWorklog"));
		pairs.add(new BasicNameValuePair("uid", UID));

		new Thread() {

			public void run() {
				try {
					JSONObject retResult = netHttpDataNet
							.GetWebservicesJsonData(ConstUtil.URL_TEACHUP,
									pairs);
					Gson gson = new Gson();
					String result = retResult.getString("result");

					if (result.equals("1")) {
						handler.sendEmptyMessage(4);
					} else {
						handler.sendEmptyMessage(5);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			};
		}.start();

	}


	/**
	 * Builds a two-button confirm dialog; the cancel button only dismisses it.
	 */
	private void dialog(String message) {

		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setMessage(message);
		builder.setPositiveButton("确认",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						clearData();
						// The activity finishes right after clearData starts its thread, without
						// waiting for the reply, so the handler gets code 4 or 5 while this screen
						// is closing.
						WorkRecordActivity.this.finish();
					}
				});
		builder.setNegativeButton("取消",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						
					}
				});
		builder.create().show();

	}
}
