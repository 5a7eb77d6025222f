/*
 * Shake-to-draw screen: while the activity is in the foreground, a strong accelerometer reading
 * starts a shake sequence of vibration and a split-panel animation. When the panels close, a
 * background request asks a web service for a question matching the chosen grade and subject. A
 * returned question id opens VideoPlayerActivity. Grade and subject are picked from dialogs, and
 * the subject dialog reloads its entries from the service for the current grade. Worker threads
 * report back mainly by posting Message codes to the one Handler, which shows toasts, refreshes
 * the subject adapter or launches the player.
 */
package com.ixvivex.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvivex.R;
import com.ixvivex.adapter.ShiGradeAdapter;
import com.ixvivex.adapter.ss_SubjectAdapter;
import com.ixvivex.bean.JsonModel;
import com.ixvivex.bean.SubjectBean;
import com.ixvivex.bean.SubjectListBean;
import com.ixvivex.common.ActivityManager;
import com.ixvivex.common.ConstUtil;
import com.ixvivex.widgets.CustomDialog;
import com.ixvivex.common.HttpDataNet;
import com.ixvivex.ecdemo.common.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class XXSelfExamActivity extends Activity implements SensorEventListener,View.OnClickListener {
	 	private static BroadcastReceiver receiver;
		private static IntentFilter filter;
	    private boolean back = false;
	    private SensorManager sensorManager = null;
	    private Vibrator vibrator = null;
	    /**
	     * Set when a shake sequence starts and cleared only when the closing animation is launched
	     * about one second later, so readings in that window start no second sequence.
	     */
	    private boolean isShake = false;
	    private LinearLayout topLayout, bottomLayout, lin1;
	    private ImageView topLineIv, bottomLineIv;
	    /**
	     * Shared by both request methods; each request runs on its own worker thread.
	     */
	    protected HttpDataNet netHttpDataNet = new HttpDataNet();
	    private int index;
	    private RelativeLayout grade_layout, subject_layout;
		private TextView grade_txt, subject_txt;
		/**
		 * Sent as gradeId and subjectId. They are set in onCreate from the saved YAO_SETTING
		 * values and later by the dialogs; choosing a grade resets subjectcode to "0".
		 */
		private String gradecode, subjectcode;
		private Dialog dialog;
		/**
		 * Vibration switch, read once in onCreate from ZHENDONG_SETTING with a default of on, so a
		 * change made elsewhere applies only when the activity is created again.
		 */
		private boolean zhendong;
		private SharedPreferences zhendongSetting, yaoSetting;
		private SharedPreferences sensibility_sp;
		private SharedPreferences.Editor sensibility_editor;
		private int yk,sensitility;
		SharedPreferences spUser;
		
		/**
		 * Created in onCreate on the main thread, so handleMessage runs there. Workers post codes
		 * 10 to 13, and the switch also handles codes 2 to 5.
		 */
		private Handler handler;
		/**
		 * Its list is the one the subject adapter shows, so clearing or filling it changes the
		 * open dialog once notifyDataSetChanged runs.
		 */
		private SubjectListBean subjectListBean = new SubjectListBean();
		public static int myselforfriend;
		
		private ss_SubjectAdapter adapter;
		private String areacode;
		
	    @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.xxself_exam);
	        ActivityManager.addActivity(this, "XXSelfExamActivity");
	        // The adapter is given the bean's list, which is empty here and is filled later by
	        // message 10.
	        adapter = new ss_SubjectAdapter(this, subjectListBean.getSubjectList());
	        lin1 = (LinearLayout)this.findViewById(R.id.lin1);
	        topLayout = (LinearLayout) findViewById(R.id.shake_top_layout);
	        topLineIv = (ImageView) findViewById(R.id.shake_top_line);

	        bottomLayout = (LinearLayout) findViewById(R.id.shake_bottom_layout);
	        bottomLineIv = (ImageView) findViewById(R.id.shake_bottom_line);
	        // The divider lines stay hidden until a shake shows them.
	        topLineIv.setVisibility(View.GONE);
	        bottomLineIv.setVisibility(View.GONE);
	       
	        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
	        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
	        handler = new Handler() {
				public void handleMessage(Message msg) {
					switch (msg.what) {
					case 2:
						Toast.makeText(XXSelfExamActivity.this, "给“试”友抛题成功！", 2000).show();
						break;
					case 3:
						Toast.makeText(XXSelfExamActivity.this, "给“试”友抛题失败！", 2000).show();
						break;
					case 4:
						ToastUtil.showMessage(getString(R.string.str_relogin));
						break;
					case 5:
						Toast.makeText(XXSelfExamActivity.this, "您还不是对方的试友！", 2000).show();
						break;
					// Rebuilds the subject list. Position 0 is always a "全部" entry with id 0, and
					// array item i lands at position i+1. An item missing subject_id or
					// subject_name is logged and skipped. If status is not 1, the list stays as
					// initSubjectData left it, cleared.
					case 10:
						Bundle b_subject = msg.getData();
						JsonModel resultJsonModel_subject = new JsonModel();
						resultJsonModel_subject = (JsonModel) b_subject.get("jm");
						if(resultJsonModel_subject.status == 1){
							subjectListBean.getSubjectList().clear();
							SubjectBean subjectBean0=new SubjectBean();
							subjectBean0.setId(0);
							subjectBean0.setName("全部");
							subjectListBean.getSubjectList().add(subjectBean0);
							for (int i = 0; i < resultJsonModel_subject.list.length(); i++) {
								SubjectBean subjectBeanItem = new SubjectBean();
								try {
						        	JSONObject jobj = resultJsonModel_subject.list.getJSONObject(i);
									subjectBeanItem.setId(jobj.getInt("subject_id"));
									subjectBeanItem.setName(jobj.getString("subject_name"));
									subjectListBean.getSubjectList().add(subjectBeanItem);
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}	
						initSubjectList();
						break;
					// The payload is the question id as a string. An empty string means no
					// question was found, which code 12 has already reported, so nothing opens. A
					// non-numeric id makes parseInt throw, and that is caught and logged.
					case 11:
						try {
							String resultJsonModel_exam = msg.getData().get("jm").toString();
							if(!resultJsonModel_exam.equals("")){
								Intent intent = new Intent();
								intent.putExtra("pro_ID",Integer.parseInt(resultJsonModel_exam));
								intent.setClass(XXSelfExamActivity.this, VideoPlayerActivity.class);
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								startActivity(intent);
							}
						} catch (Exception e) {
							Log.e("", e.toString());
						}
						break;
					case 12:
						Toast.makeText(XXSelfExamActivity.this, "没有摇到题哦，再摇一次吧！", 2000).show();
						break;
					case 13:
						Toast.makeText(XXSelfExamActivity.this, "您的网络不给力！", 2000).show();
						break;
					}
				};
			};
	        
			// The vibration default is true, so vibration is on until the setting is saved as
			// false.
			zhendongSetting = getSharedPreferences("ZHENDONG_SETTING", Context.MODE_PRIVATE);
			zhendong = zhendongSetting.getBoolean("zhendong", true);
			yaoSetting = getSharedPreferences("YAO_SETTING", Context.MODE_PRIVATE);
			sensibility_sp = getSharedPreferences("SENSIBILITY", Context.MODE_PRIVATE);
			sensibility_editor = sensibility_sp.edit();
			sensitility = sensibility_sp.getInt("sensibility", 1000);
			
			grade_layout = (RelativeLayout) findViewById(R.id.grade_layout);
			subject_layout = (RelativeLayout) findViewById(R.id.subject_layout);
			grade_layout.setOnClickListener(this);
			subject_layout.setOnClickListener(this);
			grade_txt = (TextView) findViewById(R.id.yao_grade_txt);
			subject_txt = (TextView) findViewById(R.id.yao_subject_txt);
			
			// Compares the saved grade code, default "0", with each entry of grades_code; grades
			// and grades_code are indexed in parallel. If nothing matches, gradecode keeps its
			// prior value (null at first) and the label keeps its layout text.
			for (int g = 0; g < ConstUtil.grades.length; g++) {
				if (yaoSetting.getString("grade", "0").equals(ConstUtil.grades_code[g])) {
					gradecode = ConstUtil.grades_code[g];
					grade_txt.setText(ConstUtil.grades[g]);
				}
			}
			// Same lookup for the subject, using the parallel subjects and subjects_code arrays.
			for (int s = 0; s < ConstUtil.subjects.length; s++) {
				if (yaoSetting.getString("subject", "0").equals(ConstUtil.subjects_code[s])) {
					subjectcode = ConstUtil.subjects_code[s];
					subject_txt.setText(ConstUtil.subjects[s]);
				}
			}
	    }

	    @Override
	    protected void onPause() {
	        super.onPause();
	        // Unregistering here and registering again in onResume means no shake is detected
	        // while the screen is not in the foreground.
	        sensorManager.unregisterListener(this);
	    }

	    @Override
	    protected void onResume() {
	        super.onResume();
	        // SENSOR_DELAY_NORMAL delivers readings at a modest rate, which is enough to catch a
	        // shake.
	        sensorManager.registerListener(this,
	                sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
	                SensorManager.SENSOR_DELAY_NORMAL);
	    }

	    @Override
	    public void onSensorChanged(SensorEvent event) {
	        int sensorType = event.sensor.getType();
	        // values[0]:X轴，values[1]：Y轴，values[2]：Z轴
	        float[] values = event.values;
	        if (sensorType == Sensor.TYPE_ACCELEROMETER) {
	            // A reading above 17 m/s² on any axis is about 1.7 g (at rest, gravity gives about
	            // 9.8 on one axis), so only a firm shake passes. Readings that arrive while
	            // isShake is true are dropped.
	            if ((Math.abs(values[0]) > 17 || Math.abs(values[1]) > 17 || Math
	                    .abs(values[2]) > 17) && !isShake) {
	                isShake = true;

	                // The sequence runs off the UI thread so its sleeps don't block the screen;
	                // each visible step is posted back with runOnUiThread. Timeline: at 0 ms it
	                // vibrates 300 ms (if enabled), shows the lines and opens the panels; at about
	                // 500 ms it vibrates again; at about 1000 ms it clears isShake and closes the
	                // panels, and the end of that close starts the question request.
	                new Thread() {
	                    @Override
	                    public void run() {
	                        try {
	                            XXSelfExamActivity.this.runOnUiThread(new Runnable() {
	                                @Override
	                                public void run() {
	                                    if (zhendong) {
	                                        vibrator.vibrate(300);
	                                    }
	                                    topLineIv.setVisibility(View.VISIBLE);
	                                    bottomLineIv.setVisibility(View.VISIBLE);
	                                    startAnimation(false);
	                                }
	                            });
	                            Thread.sleep(500);
	                            XXSelfExamActivity.this.runOnUiThread(new Runnable() {
	                                @Override
	                                public void run() {
	                                    if (zhendong) {
	                                        vibrator.vibrate(300);
	                                    }
	                                }
	                            });
	                            Thread.sleep(500);
	                            XXSelfExamActivity.this.runOnUiThread(new Runnable() {
	                                @Override
	                                public void run() {
	                                	isShake = false;
	                                	 startAnimation(true);
	                                }
	                            });
	                        } catch (InterruptedException e) {
	                            e.printStackTrace();
	                        }
	                    }
	                }.start();
	            }
	        }
	    }
	    @Override
	    public void onAccuracyChanged(Sensor sensor, int accuracy) {
	    }
	    
	    /**
	     * Slides the two halves apart when isBack is false and back together when it is true.
	     * Offsets are fractions of each layout's own height: -0.5 moves the top half up by half
	     * its height (200 px for a 400 px layout), and 0.5 moves the bottom half down by the same
	     * share.
	     */
	    private void startAnimation(boolean isBack) {
	        float topFromYValue = 0;
	        float topToYValue = 0;
	        float bottomFromYValue = 0;
	        float bottomToYValue = 0;
	        if (isBack) {
	            topFromYValue = -0.5f;
	            topToYValue = 0;
	            bottomFromYValue = 0.5f;
	            bottomToYValue = 0;
	        } else {
	            topFromYValue = 0;
	            topToYValue = -0.5f;
	            bottomFromYValue = 0;
	            bottomToYValue = 0.5f;
	        }
	        TranslateAnimation topAnimation = new TranslateAnimation(
	                Animation.RELATIVE_TO_SELF, 0,
	                Animation.RELATIVE_TO_SELF, 0f,
	                Animation.RELATIVE_TO_SELF, topFromYValue,
	                Animation.RELATIVE_TO_SELF, topToYValue);
	        topAnimation.setDuration(200);// 动画持续时间
	        topAnimation.setFillAfter(true);// 动画执行完后是否停留在执行完的状态

	        TranslateAnimation bottomAnimation = new TranslateAnimation(
	                Animation.RELATIVE_TO_SELF, 0,
	                Animation.RELATIVE_TO_SELF, 0f,
	                Animation.RELATIVE_TO_SELF, bottomFromYValue,
	                Animation.RELATIVE_TO_SELF, bottomToYValue);
	        bottomAnimation.setDuration(200);
	        bottomAnimation.setFillAfter(true);
	        // Only the closing bottom animation gets a listener. Both animations last 200 ms and
	        // start together, so its end marks the close finishing.
	        if (isBack) {
	            // 关闭动画结束后隐藏分割线图片并请求题目
	            bottomAnimation.setAnimationListener(new Animation.AnimationListener() {
	                @Override
	                public void onAnimationStart(Animation animation) {
	                }
	                @Override
	                public void onAnimationRepeat(Animation animation) {
	                }
	                @Override
	                public void onAnimationEnd(Animation animation) {
	                    topLineIv.setVisibility(View.GONE);
	                    bottomLineIv.setVisibility(View.GONE);
	                    initGetYTData();
	                }
	            });
	        }
	        // Both animations start back to back so the halves move in step.
	        bottomLayout.startAnimation(bottomAnimation);
	        topLayout.startAnimation(topAnimation);
	    }
	    
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.grade_layout:
				getGradeList();
				break;
			case R.id.subject_layout:
				getSubjectList();
				break;
			}
		}
		/**
		 * Builds a list dialog over ConstUtil.grades, where position p maps to grades[p] and
		 * grades_code[p]. Picking a grade resets the subject to "全部" with code "0", because the
		 * subject list is fetched per grade.
		 */
		private void getGradeList() {
			CustomDialog.Builder customBuilder = new CustomDialog.Builder(
					XXSelfExamActivity.this);
			ListView lv = new ListView(this);
			lv.setCacheColorHint(Color.parseColor("#00000000"));
			lv.setDivider(new ColorDrawable(Color.parseColor("#d8d8d8")));
			lv.setDividerHeight(1);
			ShiGradeAdapter adapter = new ShiGradeAdapter(this,ConstUtil.grades);
			lv.setAdapter(adapter);
			customBuilder.setTitle("年级选择").setContentView(lv);
			final Dialog dialog = customBuilder.create();
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
					grade_txt.setText(ConstUtil.grades[position]);
					gradecode = ConstUtil.grades_code[position];
					subject_txt.setText("全部");
					subjectcode = "0";
					dialog.dismiss();
				}
			});
			if (!isFinishing()) { // 如果界面被销毁就不显示
				dialog.show();
			}
		}
		/**
		 * Shows the shared subject adapter at once and starts initSubjectData, which clears the
		 * list and refills it when message 10 arrives, so the dialog can appear empty at first.
		 * Each entry's id indexes ConstUtil.subjects and subjects_code, so ids from the service
		 * must lie within those arrays.
		 */
		private void getSubjectList() {
			CustomDialog.Builder customBuilder = new CustomDialog.Builder(
					XXSelfExamActivity.this);
			ListView lv = new ListView(this);
			lv.setCacheColorHint(Color.parseColor("#00000000"));
			lv.setDivider(new ColorDrawable(Color.parseColor("#d8d8d8")));
			lv.setDividerHeight(1);
			lv.setAdapter(adapter);
			initSubjectData();
			customBuilder.setTitle("科目选择").setContentView(lv);
			final Dialog dialog = customBuilder.create();
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
					SubjectBean subjectBeanItem=new SubjectBean();
					subjectBeanItem=subjectListBean.getSubjectList().get(position);
					subject_txt.setText(ConstUtil.subjects[subjectBeanItem.getId()]);
					subjectcode = ConstUtil.subjects_code[subjectBeanItem.getId()];
					dialog.dismiss();
				}

			});
			if (!isFinishing()) { // 如果界面被销毁就不显示
				dialog.show();
			}
		}
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
		    // Only records the press; the default key handling still runs afterwards.
		    if (keyCode == KeyEvent.KEYCODE_BACK) {
		        back = true;
		    }
		    return super.onKeyDown(keyCode, event);
		}
		@Override
		protected void onDestroy() {
			super.onDestroy();
			// The static receiver is unregistered only when both it and its filter are set.
			if(receiver!=null && filter!=null)
				unregisterReceiver(receiver);
		}
		
		/**
		 * Builds the subject list locally from the grade code instead of calling the service.
		 * Grades 1 to 6 get math and Chinese, 7 to 9 add a foreign language, and 10 to 12 also add
		 * physics and chemistry. Any other code leaves only "全部" before code 10 is posted as an
		 * empty message.
		 */
		public void initSubjectDataOld(){
			subjectListBean.getSubjectList().clear();
			SubjectBean subjectBean0=new SubjectBean();
			subjectBean0.setId(0);
			subjectBean0.setName("全部");
			subjectListBean.getSubjectList().add(subjectBean0);
			if (gradecode.equals("1")||gradecode.equals("2")||gradecode.equals("3")||gradecode.equals("4")||gradecode.equals("5")||gradecode.equals("6")) {
				SubjectBean subjectBean=new SubjectBean();
				subjectBean.setId(1);
				subjectBean.setName("数学");
				subjectListBean.getSubjectList().add(subjectBean);
				SubjectBean subjectBean2=new SubjectBean();
				subjectBean2.setId(2);
				subjectBean2.setName("语文");
				subjectListBean.getSubjectList().add(subjectBean2);
			}
			else if (gradecode.equals("7")||gradecode.equals("8") || gradecode.equals("9")){
				SubjectBean subjectBean=new SubjectBean();
				subjectBean.setId(1);
				subjectBean.setName("数学");
				subjectListBean.getSubjectList().add(subjectBean);
				SubjectBean subjectBean2=new SubjectBean();
				subjectBean2.setId(2);
				subjectBean2.setName("语文");
				subjectListBean.getSubjectList().add(subjectBean2);
				SubjectBean subjectBean3=new SubjectBean();
				subjectBean3.setId(3);
				subjectBean3.setName("外语");
				subjectListBean.getSubjectList().add(subjectBean3);
			}
			else if (gradecode.equals("10")||gradecode.equals("11") || gradecode.equals("12")){
				SubjectBean subjectBean=new SubjectBean();
				subjectBean.setId(1);
				subjectBean.setName("数学");
				subjectListBean.getSubjectList().add(subjectBean);
				SubjectBean subjectBean2=new SubjectBean();
				subjectBean2.setId(2);
				subjectBean2.setName("语文");
				subjectListBean.getSubjectList().add(subjectBean2);
				SubjectBean subjectBean3=new SubjectBean();
				subjectBean3.setId(3);
				subjectBean3.setName("外语");
				subjectListBean.getSubjectList().add(subjectBean3);
				SubjectBean subjectBean4=new SubjectBean();
				subjectBean4.setId(4);
				subjectBean4.setName("物理");
				subjectListBean.getSubjectList().add(subjectBean4);
				SubjectBean subjectBean5=new SubjectBean();
				subjectBean5.setId(5);
				subjectBean5.setName("化学");
				subjectListBean.getSubjectList().add(subjectBean5);
			}
			handler.sendEmptyMessage(10);
		}
		/**
		 * Clears the list at once, then on a worker thread queries GetSubjectByGreadId with the
		 * current grade and knowledgetype 10. The response's data string is parsed as a JSON array
		 * and result as an integer status, and both travel in a JsonModel as message 10. gradecode
		 * is joined with an empty string, so it is always sent as text.
		 */
		public void initSubjectData(){
			subjectListBean.getSubjectList().clear();
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("method", "GetSubjectByGreadId"));
			params.add(new BasicNameValuePair("gradeId", gradecode+""));
			params.add(new BasicNameValuePair("knowledgetype", "10"));	
				new Thread() {
					@Override
					public void run() {
						try {	
							JSONObject retResult2 = netHttpDataNet.GetWebservicesJsonData(ConstUtil.URL_sxw, params);
							JsonModel jsonModel = new JsonModel();
							if (retResult2.has("data")) {
								jsonModel.list = new JSONArray(retResult2.getString("data"));
							}
							if (retResult2.has("result")) {
								jsonModel.status = Integer.parseInt(retResult2.getString("result")); 
							}
							Bundle b = new Bundle();
							b.putSerializable("jm", jsonModel);
							Message m = new Message();
							m.setData(b);
							m.what = 10;
							handler.sendMessage(m);
						} catch (Exception e) {
							Log.e("", e.toString());
							XXSelfExamActivity.this.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									adapter.notifyDataSetChanged();
								}
							});
						}
					}
				}.start();
		}
		
		/**
		 * Called for message 10 after the list is rebuilt, so the dialog redraws with the new
		 * entries.
		 */
		public void initSubjectList() {
			adapter.notifyDataSetChanged();
		}
		
		public void backClick(View v) {
			finish();
		}

		/**
		 * Requests a question with GetSharkXueXueInfoNew for the current grade and subject, plus
		 * the UID saved in the SXW preferences (default "0"). It also clears the subject list, so
		 * the next subject dialog fetches its entries again.
		 */
		public void initGetYTData(){
			subjectListBean.getSubjectList().clear();
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("method", "GetSharkXueXueInfoNew"));
			params.add(new BasicNameValuePair("gradeId", gradecode));
			params.add(new BasicNameValuePair("subjectId", subjectcode));
			spUser = getSharedPreferences("SXW", Context.MODE_PRIVATE);	
			String spUID = spUser.getString("UID","0");
			params.add(new BasicNameValuePair("uid", spUID));	
				new Thread() {
					@Override
					public void run() {
						try {	
							JSONObject retResult2 = netHttpDataNet.GetWebservicesJsonData(ConstUtil.URL_xx, params);
							String result = "";
							// A missing pro_ID sends code 12 (no question) and still sends code 11
							// with an empty id, which the handler ignores. A present pro_ID goes
							// out as code 11 and opens the player.
							if (retResult2.has("pro_ID")) { 
								result = retResult2.getString("pro_ID");  
							} else {
								Message m = new Message();
								m.what = 12;
								handler.sendMessage(m);
							}
							Bundle b = new Bundle();
							b.putSerializable("jm", result);
							Message m = new Message();
							m.setData(b);
							m.what = 11;
							handler.sendMessage(m);
						} catch (Exception e) {
							Log.e("", e.toString());
							adapter.notifyDataSetChanged();
							Message m = new Message();
							m.what = 13;
							handler.sendMessage(m);
						}
					}
				}.start();
		}
}
