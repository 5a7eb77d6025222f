/*
 * Menu of homework actions. initView makes this activity the click listener of seven views, and
 * onClick maps each view id to the screen it opens. The back button finishes the activity; each of
 * the other six starts its own activity, two of them with an extra set in the intent.
 */
package com.ixvivex.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixvivex.R;
import com.ixvivex.common.ActivityManager;
import com.ixvivex.ecdemo.ui.LauncherActivity;

/**
 * 布置作业
 */
public class WorkIndexActivity extends BaseActivity implements View.OnClickListener  {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_workindex);
		ActivityManager.addActivity(this, "WorkDetailActivity");
		initView();
	}
	
	private void initView(){
		ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
		RelativeLayout rl_send = (RelativeLayout) findViewById(R.id.rl_send);
		ImageView iv_test = (ImageView) findViewById(R.id.iv_test);
		ImageView iv_throw = (ImageView) findViewById(R.id.iv_throw);
		ImageView iv_course = (ImageView) findViewById(R.id.iv_course);
		ImageView iv_record = (ImageView) findViewById(R.id.iv_record);
		ImageView iv_putwork = (ImageView) findViewById(R.id.iv_putwork);
		iv_back.setOnClickListener(this);
		rl_send.setOnClickListener(this);
		iv_test.setOnClickListener(this);
		iv_throw.setOnClickListener(this);
		iv_course.setOnClickListener(this);
		iv_record.setOnClickListener(this);
		iv_putwork.setOnClickListener(this);
	}
	
	/**
	 * 布置作业
	 * @param ctx
	 */
	public void sendWork(Context ctx){
		startActivity(new Intent(ctx, SendWorkActivity.class));
	}
	
	/**
	 * 试卷布置
	 * @param ctx
	 */
	public void mixExam(Context ctx){
		startActivity(new Intent(ctx, AddListActivity.class));
	}
	
	/**
	 * 投给其他老师
	 * @param ctx
	 */
	public void allQuestionForOther(Context ctx){
		startActivity(new Intent(this,ShiShi_list_mxtkActivity.class));
	}
	
	/**
	 * 课程推荐
	 * @param ctx
	 */
	public void courseRecommend(Context ctx){
		// Passes examType "6" to the course list screen.
		Intent it=new Intent(this,xx_list_jpktActivity.class);
		it.putExtra("examType", "6");
		startActivity(it);
	}
	
	/**
	 * 布置记录
	 * @param ctx
	 */
	public void workRecord(Context ctx){
		startActivity(new Intent(ctx, WorkRecordActivity.class));
	}
	
	@Override
	public void onClick(View v) {
		// Dispatches on the clicked view's id; ids not listed fall through to default and do
		// nothing.
		switch (v.getId()) {
		case R.id.iv_course:
			courseRecommend(this);
			break;
		case R.id.iv_back:
			finish();
			break;
		case R.id.rl_send:
			sendWork(this);
			break;
		case R.id.iv_test:
			mixExam(this);
			break;
		case R.id.iv_throw:
			allQuestionForOther(this);
			break;
		case R.id.iv_record:
			workRecord(this);
			break;
		case R.id.iv_putwork:
			// Opens LauncherActivity with launcher_from set to 213, which that screen reads from
			// the intent.
			Intent intent = new Intent(this,LauncherActivity.class);
			intent.putExtra("launcher_from", 213);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
}
