/*
 * Three-step picker: grade, then subject, then question type, with the choices taken from one
 * server response and returned to the caller. onCreate shows a loading dialog and fills the grade
 * grid from the fixed twelve-name array. It then starts a thread that fetches
 * "GetTeacherSearchGreadList" and parses it with Gson into from1Json. Picking a grade fills the
 * subject grid from from1Json data at that index, and picking a subject fills the type grid from
 * that subject's question types. Picking a type returns the names and ids with result code 88 and
 * finishes. The fields temp and tempPositon carry the chosen grade and subject indices between the
 * three listeners.
 */
package com.ixvivex.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixvivex.R;
import com.ixvivex.bean.SubjectModel;
import com.ixvivex.common.ActivityManager;
import com.ixvivex.common.ConstUtil;
import com.ixvivex.common.HttpDataNet;
import com.ixvivex.widgets.Loading;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 布局：activity_mixexam
 */

public class MixExamActivity extends BaseActivity {
	private Dialog dialog;
	protected HttpDataNet netHttpDataNet = new HttpDataNet();
	private GridView gd_grade, gd_subject, gd_type;
	/**
	 * Labels shown in the grade grid. The grade id and name come from from1Json at the same
	 * position, so the server's grade order must match gradeArr.
	 */
	private List gradeList = new ArrayList();
	String gradeArr[] = { "一年级", "二年级", "三年级", "四年级", "五年级", "六年级", "七年级", "八年级",
			"九年级", "十年级", "十一年级", "十二年级" };
	private List subjectList = new ArrayList();
	private List typeList = new ArrayList();
	public TextView tv_all_subject, tv_all_type;
	String typeArr[] = { "全部", "单选", "多选", "填空", "判断", "大题" };
	List<View> gradeColorList = new ArrayList<View>();
	List<View> subjectColorList = new ArrayList<View>();
	List<View> typeColorList = new ArrayList<View>();
	private MyGradeAdapter mGradeAdapter;
	private MySubjectAdapter mSubjectAdapter;
	private MyTypeAdapter mTypeAdapter;
	/**
	 * Written by the background thread and read by the click listeners; null until the response
	 * parses.
	 */
	private SubjectModel from1Json;
	private String grade;
	private String subject;
	private String type;
	/**
	 * Grade index from the last grade click; the subject and type listeners read it.
	 */
	private int temp;
	/**
	 * Subject index from the last subject click; the type listener reads it together with temp.
	 */
	private int tempPositon;
	private String gradeid;
	private String subjectid;
	private String typeid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mixexam);
		ActivityManager.addActivity(this, "MixExamActivity");
		dialog = Loading.showloading("请稍后", this);
		initView();
		// initData must run before initListener, because it looks up the grids that initListener
		// attaches listeners to.
		initData();
		initListener();
		getSubjectData();
	}

	private void initView() {
		tv_all_subject = (TextView) findViewById(R.id.tv_all_subject);
		tv_all_type = (TextView) findViewById(R.id.tv_all_type);
		LinearLayout ll_back = (LinearLayout) findViewById(R.id.ll_back);
		ll_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void initListener() {
		gd_grade.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Runs before the try. If from1Json is still null, the grade is highlighted and
				// this label shows, but the lookup throws into the empty catch and the subject
				// grid stays unchanged.
				tv_all_subject.setVisibility(View.VISIBLE);
				try {
					mGradeAdapter.clearSelection(position);
					mGradeAdapter.notifyDataSetChanged();
					gradeid = from1Json.getData().get(position).getGradeId()
							+ "";
					grade = from1Json.getData().get(position).getGradeName();
					temp = position;
					updateListViewForSubject(position);
					// Clearing the type grid keeps a stale type list from being picked against the
					// new grade index in temp.
					gd_type.setAdapter(null);

				} catch (Exception e) {
				}
			}
		});

		gd_subject.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				tv_all_type.setVisibility(View.VISIBLE);
				mSubjectAdapter.clearSelection(position);
				mSubjectAdapter.notifyDataSetChanged();
				subject = from1Json.getData().get(temp).getSubjects()
						.get(position).getSubjectName();
				subjectid = from1Json.getData().get(temp).getSubjects()
						.get(position).getSubjectId();
				tempPositon = position;
				// The type list comes from the subject at this position within grade index temp.
				updateListViewForType(grade, position);
			}
		});

		gd_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				mTypeAdapter.clearSelection(position);
				mTypeAdapter.notifyDataSetChanged();
				typeid = from1Json.getData().get(temp).getSubjects()
						.get(tempPositon).getQuestionTypes().get(position)
						.getQuestionTypeId()
						+ "";
				type = from1Json.getData().get(temp).getSubjects()
						.get(tempPositon).getQuestionTypes().get(position)
						.getQuestionTypeName();
				commitSearch(type);
			}
		});
	}

	private void commitSearch(String type) {
		Intent intent = new Intent();
		intent.putExtra("grade", grade);
		intent.putExtra("subject", subject);
		intent.putExtra("type", type);
		intent.putExtra("gradeid", gradeid);
		intent.putExtra("subjectid", subjectid);
		intent.putExtra("typeid", typeid);
		// Result code 88 carries six string extras; the numeric ids were turned into strings with
		// + "".
		setResult(88, intent);
		finish();
	}

	private void updateListViewForSubject(int grade) {
		// Only a response that has not parsed yet is skipped; the index is not range-checked.
		if (from1Json != null) {
			mSubjectAdapter = new MySubjectAdapter(MixExamActivity.this,
					from1Json.getData().get(grade).getSubjects());
			gd_subject.setAdapter(mSubjectAdapter);
		}
	}
	
	private void updateListViewForType(String grade, int position) {
		if (from1Json != null) {
			mTypeAdapter = new MyTypeAdapter(MixExamActivity.this, from1Json
					.getData().get(temp).getSubjects().get(position)
					.getQuestionTypes());
			gd_type.setAdapter(mTypeAdapter);
		}
	}

	private void initData() {
		// The literal bounds 12 and 6 equal the lengths of gradeArr and typeArr.
		for (int i = 0; i < 12; i++) {
			gradeList.add(gradeArr[i]);
		}
		for (int i = 0; i < 6; i++) {
			typeList.add(typeArr[i]);
		}

		gd_grade = (GridView) findViewById(R.id.gd_grade);
		mGradeAdapter = new MyGradeAdapter(this, gradeList);
		gd_grade.setAdapter(mGradeAdapter);
		gd_subject = (GridView) findViewById(R.id.gd_subject);
		gd_type = (GridView) findViewById(R.id.gd_type);
	}

	/**
	 * 获取科目类型
	 */
	private void getSubjectData() {
		// Shown on the main thread here and dismissed from the worker thread below, in both the
		// success path and the error path.
		dialog.show();
		final List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("method",
				"GetTeacherSearchGreadList"));
		new Thread() {
			public void run() {
				try {
					JSONObject retResult2 = netHttpDataNet
							.GetWebservicesJsonData(ConstUtil.URL_login1, params);
					Gson gson = new Gson();
					from1Json = gson.fromJson(retResult2 + "",
							SubjectModel.class);
					// Dismissed after a successful parse; if the request or parse throws, the
					// dialog is dismissed in the catch below.
					if (dialog.isShowing() && !MixExamActivity.this.isFinishing())
						dialog.dismiss();

				} catch (Exception e) {
					Log.e("", e.toString());
					if (dialog.isShowing() && !MixExamActivity.this.isFinishing())
						dialog.dismiss();
				}
			}
		}.start();
	}

	public class MyGradeAdapter extends BaseAdapter {
		Context context;
		List list;
		/**
		 * -1 means nothing is picked yet. While it is -1, getView applies no colours. After a
		 * pick, the chosen cell gets white text and the selected background, and every other cell
		 * gets grey text and the unselected background.
		 */
		private int selectedPosition = -1;

		public MyGradeAdapter(Context context, List list) {
			this.list = list;
			this.context = context;
		}

		/**
		 * Despite its name, this sets the selection. The caller must then call
		 * notifyDataSetChanged to redraw, as each listener does.
		 */
		public void clearSelection(int position) {
			selectedPosition = position;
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
			// Every row reports id 0; the listeners work from position only.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new view is inflated on each call and convertView is ignored, so each cell's
			// colours are rebuilt from selectedPosition on every redraw.
			View view = LayoutInflater.from(context).inflate(
					R.layout.item_gradeview, null);
			gradeColorList.add(view);
			TextView tv_text = (TextView) view
					.findViewById(R.id.TextView_keywork);
			tv_text.setText(list.get(position) + "");
			RelativeLayout RelativeLayout_keywork = (RelativeLayout) view
					.findViewById(R.id.RelativeLayout_keywork);
			if (selectedPosition != -1) {
				if (selectedPosition == position) {
					tv_text.setTextColor(Color.parseColor("#ffffff"));
					RelativeLayout_keywork
							.setBackgroundResource(R.drawable.bg_selected_subject);
				} else {
					tv_text.setTextColor(Color.parseColor("#494949"));
					RelativeLayout_keywork
							.setBackgroundResource(R.drawable.bg_select_subjec);
				}
			}
			return view;
		}

	}

	public class MySubjectAdapter extends BaseAdapter {
		Context context;
		private int selectedPosition = -1;
		List<SubjectModel.DataBean.SubjectsBean> list;

		/**
		 * The raw list is stored into a typed field, so its elements must be SubjectsBean or the
		 * getSubjectName call in getView fails with ClassCastException.
		 */
		public MySubjectAdapter(Context context, List list) {
			this.list = list;
			this.context = context;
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
			return 0;
		}

		public void clearSelection(int position) {
			selectedPosition = position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = LayoutInflater.from(context).inflate(
					R.layout.item_gradeview, null);
			TextView tv_text = (TextView) view
					.findViewById(R.id.TextView_keywork);
			RelativeLayout RelativeLayout_keywork = (RelativeLayout) view
					.findViewById(R.id.RelativeLayout_keywork);
			// Shows the subject name; the listener reads the id separately from from1Json using
			// the same position.
			tv_text.setText(list.get(position).getSubjectName());
			if (selectedPosition != -1) {
				if (selectedPosition == position) {
					tv_text.setTextColor(Color.parseColor("#ffffff"));
					RelativeLayout_keywork
							.setBackgroundResource(R.drawable.bg_selected_subject);
				} else {
					tv_text.setTextColor(Color.parseColor("#494949"));
					RelativeLayout_keywork
							.setBackgroundResource(R.drawable.bg_select_subjec);
				}
			}
			return view;
		}
	}

	public class MyTypeAdapter extends BaseAdapter {
		Context context;
		private int selectedPosition = -1;
		List<SubjectModel.DataBean.SubjectsBean.QuestionTypesBean> list;

		/**
		 * As with MySubjectAdapter, the elements must be QuestionTypesBean for getQuestionTypeName
		 * in getView to work.
		 */
		public MyTypeAdapter(Context context, List list) {
			this.list = list;
			this.context = context;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		public void clearSelection(int position) {
			selectedPosition = position;
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = LayoutInflater.from(context).inflate(
					R.layout.item_gradeview, null);
			TextView tv_text = (TextView) view
					.findViewById(R.id.TextView_keywork);
			RelativeLayout RelativeLayout_keywork = (RelativeLayout) view
					.findViewById(R.id.RelativeLayout_keywork);
			tv_text.setText(list.get(position).getQuestionTypeName());
			if (selectedPosition != -1) {
				if (selectedPosition == position) {
					tv_text.setTextColor(Color.parseColor("#ffffff"));
					RelativeLayout_keywork
							.setBackgroundResource(R.drawable.bg_selected_subject);
				} else {
					tv_text.setTextColor(Color.parseColor("#494949"));
					RelativeLayout_keywork
							.setBackgroundResource(R.drawable.bg_select_subjec);
				}
			}
			return view;
		}
	}
}
