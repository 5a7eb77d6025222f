/*
 * Lets a user convert points into learning coins, or pick an RMB package to buy learning coins, on
 * two tabs that switch in place. onCreate binds the views, builds handlerNew and starts three
 * background requests: balance, points rules and RMB packages. Each worker thread wraps the server
 * JSON in a JsonModel and posts it under a what code (2 to 5); handleMessage then updates the
 * views on the main thread, splitting each list into left and right radio groups. Checking a radio
 * button stores the choice in the sel* fields, which convertcoin and payin read later. All
 * requests share one loading dialog.
 */
package com.ixvivex.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvivex.R;
import com.ixvivex.bean.ChangeCoinBean;
import com.ixvivex.bean.JsonModel;
import com.ixvivex.common.ActivityManager;
import com.ixvivex.common.ConstUtil;
import com.ixvivex.common.HttpDataNet;
import com.ixvivex.widgets.CustomDialog;
import com.ixvivex.widgets.Loading;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 服务中心activity
 */
public class ServiceCentre_newActivity extends Activity {

	/**
	 * Points balance from the last code-2 reply. It starts at 0, so until that reply arrives, any
	 * selected rule with a positive cost makes convertcoin show the shortfall dialog.
	 */
	private int nowcoin = 0;//现在积分
	private int nowJinBi = 0;//现在金币

	/**
	 * Points cost (payNum) of the currently checked points rule. The listener in
	 * SetRadioButtonContent sets it, and convertcoin compares it with nowcoin.
	 */
	private int selectedConvertRule = 0;
	private TextView convertText;
	private TextView payinText;
	//网络访问类
	protected HttpDataNet netHttpDataNet = new HttpDataNet();
	/**
	 * Created on the UI thread in onCreate. Worker threads send to it so that view changes run on
	 * the main thread.
	 */
	private Handler handlerNew;//定义handler
	//preferences变量
	SharedPreferences spUser;
	/**
	 * Shared by all four requests: each request method shows it, and handleMessage cancels it when
	 * any reply arrives. With three startup requests in flight, it closes on the first reply.
	 */
	private Dialog loadDialog; //定义加载显示对话框
	
	/**
	 * 0 means nothing chosen; convertcoin tests for 0 before sending ruleid to the server.
	 */
	private int selJifenId = 0; //选中积分兑换学习币的id
	private int selRenminbiId = 0; //选中人民币兑换学习币的id
	/**
	 * Price of the chosen RMB package. Together with selRenminbiId and selGetXXB_num, it is passed
	 * as an extra to ClearingCentreActivity.
	 */
	private int selPayRMB_num = 0; //充值金额
	/**
	 * Coins plus bonus coins of the chosen package, e.g. 100 + 20 gives 120. It is shown in
	 * payinText and in the confirmation text.
	 */
	private int selGetXXB_num = 0; //获取学习币数目
	
	/**
	 * Holds every parsed points rule in server order. The left and right vectors each hold
	 * alternate rows of it. All three are only appended to.
	 */
	private Vector<ChangeCoinBean> jifenVector; //积分所有数据容器
	private Vector<ChangeCoinBean> jifenLeftVector; //积分显示左边数据容器
	private Vector<ChangeCoinBean> jifenRightVector; //积分显示右边数据容器
	
	/**
	 * Same layout as the points vectors, for the RMB packages parsed in reply code 5.
	 */
	private Vector<ChangeCoinBean> renminbiVector; //人民币所有数据容器
	private Vector<ChangeCoinBean> renminbiLeftVector; //人民币显示左边数据容器
	private Vector<ChangeCoinBean> renminbiRightVector; //人民币显示右边数据容器
	
	
	ImageButton ImageButton_yuanbg;
	TextView TextView_jifen_yue;
	TextView TextView_jinbi_yue;
	RadioGroup RadioGroup_jifen_left;
	RadioGroup RadioGroup_jifen_right;
	RadioGroup RadioGroup_renmingbi_left;
	RadioGroup RadioGroup_renmingbi_right;
	
    /**
     * Falls back to "0" when the preferences lack a UID. It is reread before every request that
     * sends uid.
     */
    String spUID = "0";//获取SharedPreferences中用户id
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Must run before setContentView, otherwise Android throws when the feature is requested.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_service_centre_new);
		
		ActivityManager.addActivity(this,"ServiceCentre_newActivity");
		
    	//返回上一个activity
    	ImageView iv_service_center_back = (ImageView)findViewById(R.id.iv_service_center_back);  
        iv_service_center_back.setOnClickListener(new View.OnClickListener() {  
            @Override  
            public void onClick(View v) {  
                ServiceCentre_newActivity.this.finish();  
            }  
        });
        //加载时显示条
        loadDialog = Loading.showloading("正在加载，请稍后...", this);
		
		//界面变量初始化
		convertText = (TextView) findViewById(R.id.convertText);
		payinText = (TextView) findViewById(R.id.payinText);
		ImageButton_yuanbg = (ImageButton) findViewById(R.id.ImageButton_yuanbg);
		
		TextView_jifen_yue= (TextView) findViewById(R.id.TextView_jifen_yue);
		TextView_jinbi_yue= (TextView) findViewById(R.id.TextView_jinbi_yue);
		RadioGroup_jifen_left = (RadioGroup)findViewById(R.id.RadioGroup_jifen_left);
		RadioGroup_jifen_right = (RadioGroup)findViewById(R.id.RadioGroup_jifen_right);
		RadioGroup_renmingbi_left = (RadioGroup)findViewById(R.id.RadioGroup_renmingbi_left);
		RadioGroup_renmingbi_right = (RadioGroup)findViewById(R.id.RadioGroup_renmingbi_right);
		
		//数据容器初始化
	    jifenVector = new Vector<ChangeCoinBean> ();	    
	    // The containers are created before any request starts, so the handler never appends to a
	    // null vector.
	    jifenLeftVector = new Vector<ChangeCoinBean> ();
	    jifenRightVector = new Vector<ChangeCoinBean> ();	
	    
	    renminbiVector = new Vector<ChangeCoinBean> ();	    
	    renminbiLeftVector = new Vector<ChangeCoinBean> ();
	    renminbiRightVector = new Vector<ChangeCoinBean> ();
		
		//用来接收线程消息的handler，  
		handlerNew =new Handler(){

			// Runs on the main thread. It cancels the loading dialog if it is still open, then
			// dispatches on the what code set by the worker thread.
			public void handleMessage(Message msg){
		
		       if(loadDialog.isShowing())
				{
					loadDialog.cancel();//网络访问结束后，销毁加载条
				}
				switch(msg.what)
				{
					// Balance reply: Points and Capital are read from the first object of data. A
					// JSONException is only printed, so the previous values stay on screen.
					case 2: //获取积分和金币
							Bundle b=msg.getData();//接受线程传递过来的data信息  
							JsonModel resultJsonModel= new JsonModel();
							// The model placed in the bundle replaces the fresh one created just
							// above. On a failed request it is the empty model sent from the
							// worker's catch block.
							resultJsonModel = (JsonModel)b.get("jm");		 
							if(resultJsonModel.status==1){
								JSONObject jobj;
								try {
									jobj = resultJsonModel.list.getJSONObject(0);
									nowcoin = jobj.getInt("Points");
									nowJinBi = jobj.getInt("Capital");
									
									TextView_jifen_yue.setText(nowcoin+"");
									TextView_jinbi_yue.setText(nowJinBi+"");
								} catch (JSONException e1) {
									e1.printStackTrace();
								}
							}
							break;
					// Points rule list: each row becomes a ChangeCoinBean. A row missing a key is
					// skipped after its exception is printed.
					case 3: //获取积分列表
						Bundle b_list=msg.getData();//接受线程传递过来的data信息  
						JsonModel resultJsonModel_list= new JsonModel();
						resultJsonModel_list = (JsonModel)b_list.get("jm");		 
						if(resultJsonModel_list.status==1){
							//获取积分列表，保存在数据容器
							for(int i=0;i< resultJsonModel_list.list.length();i++)
						    {
								ChangeCoinBean jifenItemBean = new ChangeCoinBean();
								JSONObject jobj;
								try {
									jobj = resultJsonModel_list.list.getJSONObject(i);
									jifenItemBean.setId(jobj.getInt("intergralToWebMoney_id"));
									jifenItemBean.setCoinNum(jobj.getInt("intergralToWebMoney_WebMoneyNum"));
									jifenItemBean.setGiveNum(jobj.getInt("intergralToWebMoney_giveNum"));
									jifenItemBean.setPayNum(jobj.getInt("intergralToWebMoney_intergralNum"));
									
									jifenVector.add(jifenItemBean);
								} catch (JSONException e) {
									e.printStackTrace();
								}
						    }
							//将数据容器中奇数和偶数数据分别保存到左右数据容器
							for (int i=1; i<=jifenVector.size(); i++) {
								if (i % 2 == 0) {
									jifenRightVector.add(jifenVector.get(i-1));
								} else {
									jifenLeftVector.add(jifenVector.get(i-1));
								}
							}
							//根据数据容器的数据创建radiobutton,并设置LayoutParams，设置按钮背景
							SetRadioButtonContent(jifenLeftVector, RadioGroup_jifen_left, RadioGroup_jifen_right);
							SetRadioButtonContent(jifenRightVector, RadioGroup_jifen_right, RadioGroup_jifen_left);
						}else{
							Toast.makeText(ServiceCentre_newActivity.this,  "据说，百宝箱里还有不少的干货哟，快去看看吧！", Toast.LENGTH_SHORT).show();
						}
						break;
					// Conversion reply: status 1 is success, -2 means not enough points on the
					// server side, and any other status is a plain failure. The balance is
					// refreshed only for 1 and -2.
					case 4: //积分兑换学习币
						Bundle b_changejifen=msg.getData();//接受线程传递过来的data信息  
						JsonModel resultJsonModel_changejifen= new JsonModel();
						resultJsonModel_changejifen = (JsonModel)b_changejifen.get("jm");		 
						if(resultJsonModel_changejifen.status==1){
							ShowOk();
							//刷新积分和学习币数目
							GetUserPointInfo();
						}else if(resultJsonModel_changejifen.status==-2){
							ShowMes("兑换失败，同学积分不够了");
							//刷新积分和学习币数目
							GetUserPointInfo();
						}else {
							ShowMes("兑换失败");
						}
						break;
					// RMB package list: same parsing and left/right split as code 3, using the
					// keys id, capitalNum, giveNum and price.
					case 5: //获取人民币列表
						Bundle b_rmb=msg.getData();//接受线程传递过来的data信息  
						JsonModel resultJsonModel_rmb= new JsonModel();
						resultJsonModel_rmb = (JsonModel)b_rmb.get("jm");		 
						if(resultJsonModel_rmb.status==1){
							//获取人民币列表，保存在数据容器
							for(int i=0;i< resultJsonModel_rmb.list.length();i++)
						    {
								ChangeCoinBean rmbItemBean = new ChangeCoinBean();
								JSONObject jobj;
								try {
									jobj = resultJsonModel_rmb.list.getJSONObject(i);
									rmbItemBean.setId(jobj.getInt("id"));
									rmbItemBean.setCoinNum(jobj.getInt("capitalNum"));
									rmbItemBean.setGiveNum(jobj.getInt("giveNum"));
									rmbItemBean.setPayNum(jobj.getInt("price"));
									
									renminbiVector.add(rmbItemBean);
								} catch (JSONException e) {
									e.printStackTrace();
								}
						    }
							//将数据容器中奇数和偶数数据分别保存到左右数据容器
							for (int i=1; i<=renminbiVector.size(); i++) {
								if (i % 2 == 0) {
									renminbiRightVector.add(renminbiVector.get(i-1));
								} else {
									renminbiLeftVector.add(renminbiVector.get(i-1));
								}
							}
							//根据数据容器的数据创建radiobutton,并设置LayoutParams，设置按钮背景
							SetRadioButtonContentRMB(renminbiLeftVector, RadioGroup_renmingbi_left, RadioGroup_renmingbi_right);
							SetRadioButtonContentRMB(renminbiRightVector, RadioGroup_renmingbi_right, RadioGroup_renmingbi_left);
						}else{
							Toast.makeText(ServiceCentre_newActivity.this,  "据说，百宝箱里还有不少的干货哟，快去看看吧！", Toast.LENGTH_SHORT).show();
						}
						break;
				}
			}
		}; 
		
		// The three requests run in parallel and may answer in any order. Each reply is handled
		// alone by its what code.
		GetUserPointInfo();//获取积分和学习币
		GetJiFenListDate();//获取积分列表
		GetRenminbiListDate();//获取人民币和学习币列表
		
		// The screen opens on the recharge tab.
		SetLayoutShow(2);
	}

	//绑定点击事件
    private void BindClickListener(int[] layoutID,View.OnClickListener listener)
    {
        // The loop always runs 10 times, so layoutID needs at least 10 ids. Each layout's tag is
        // its index, from 0 to 9.
        for(int i=0;i<10;i++)
        {
        	LinearLayout view = (LinearLayout) findViewById(layoutID[i]);
            view.setOnClickListener(listener);
            view.setTag(i);
        }
     
    }

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.service_centre, menu);
		return true;
	}
	
	private void DelConvertBackground(int[] LayoutID)
	{
		// Like BindClickListener, this always resets 10 layouts to the unselected circle2
		// background.
		for(int i=0;i<10;i++)
		{
			LinearLayout view = (LinearLayout) findViewById(LayoutID[i]); 
			view.setBackgroundResource(R.drawable.circle2);
		}
	}
	
	//积分兑换学习币按钮被点击
	public void convertcoin(View view) {
		// A shortfall is computed only after a rule has been chosen.
		if(selJifenId==0)
		{
			ShowMes("您还没有选择要兑换的学习币");
		}
		else
		{
			// An equal balance is enough. For example, with 80 points and a rule costing 100,
			// ShowConvertNot receives 20.
			if(nowcoin>=selectedConvertRule)
			{
				//请求服务器兑换处理结果
				UserIntergralToMoney();
			}
			else
			{
				ShowConvertNot(selectedConvertRule-nowcoin);
			}
		}
	}
	
	//显示兑换条件不足对话框
	private void ShowConvertNot(int coin) 
	{
		String message = "再凑"+coin+"个积分才可兑换这个学习币\n哦，我等着你回来，加油，同学。";
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setMessage(message);
		// This button switches to the recharge tab (SetLayoutShow(2)) before closing the dialog.
		builder.setconvertnot("去充值，获取学习币",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				SetLayoutShow(2);
				dialog.dismiss();
			}
		});
		builder.setcancle("取消",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
		}

	//显示操作成功
	private void ShowOk() 
	{
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setMessage("恭喜你，兑换成功！");
		builder.setcenterok("完成",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
		}
	//显示消息
	private void ShowMes(String mes) 
	{
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setMessage(mes);
		builder.setcenterok("完成",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
		}

	//显示充值金额确认对话框
	private void ShowConvertOK() 
	{
		// 0 means no package has been checked in either RMB group yet.
		if(selRenminbiId==0)
		{
			ShowMes("您还没有选择要充值的学习币");
		}
		else
		{
			String message = "确认充值"+selGetXXB_num+"学习币，\n将跳转到结算中心完成充值？";
			CustomDialog.Builder builder = new CustomDialog.Builder(this);
			builder.setMessage(message);
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					//跳转到结算中心，并传递数据
					Intent it = new Intent(ServiceCentre_newActivity.this,ClearingCentreActivity.class);	
					it.putExtra("selRenminbiId", selRenminbiId);
					it.putExtra("selPayRMB_num", selPayRMB_num);
					it.putExtra("selGetXXB_num", selGetXXB_num);
					startActivity(it);
					dialog.dismiss();
					ServiceCentre_newActivity.this.finish();
				}
			});
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			builder.create().show();	
		}
		
		}
	
	public void payselected(View view) {
		SetLayoutShow(2);
	}
	public void convertselected(View view) {
		SetLayoutShow(1);
	}
	
	/**
	 * 1 shows the conversion tab and 2 the recharge tab. Each branch shows one set of views, hides
	 * the other, swaps the tab text colours and swaps the header background. Any other value
	 * changes nothing.
	 */
	private void SetLayoutShow(int flg)
	{
		if(flg==1)
		{
			findViewById(R.id.convertlayout).setVisibility(View.VISIBLE);
			findViewById(R.id.convertline).setVisibility(View.VISIBLE);
			findViewById(R.id.convertcoin).setVisibility(View.VISIBLE);
			findViewById(R.id.paylayout).setVisibility(View.GONE);
			findViewById(R.id.payline).setVisibility(View.GONE);
			findViewById(R.id.payin).setVisibility(View.GONE);
			((TextView) findViewById(R.id.converttext)).setTextColor(getResources().getColor(R.color.selecttext));
			((TextView) findViewById(R.id.paytext)).setTextColor(getResources().getColor(R.color.notselecttext));
			ImageButton_yuanbg.setBackgroundResource(R.drawable.learncointomoney);
		}
		if(flg==2)
		{
			findViewById(R.id.paylayout).setVisibility(View.VISIBLE);
			findViewById(R.id.payline).setVisibility(View.VISIBLE);
			findViewById(R.id.payin).setVisibility(View.VISIBLE);
			findViewById(R.id.convertlayout).setVisibility(View.GONE);
			findViewById(R.id.convertline).setVisibility(View.GONE);
			findViewById(R.id.convertcoin).setVisibility(View.GONE);
			((TextView) findViewById(R.id.converttext)).setTextColor(getResources().getColor(R.color.notselecttext));
			((TextView) findViewById(R.id.paytext)).setTextColor(getResources().getColor(R.color.selecttext));
			ImageButton_yuanbg.setBackgroundResource(R.drawable.learncointomoney2);
		}
	}
	//充值按钮被点击
	public void payin(View view) {
		//显示金额确认对话框
		ShowConvertOK();
	}
	
	//返回按钮点击事件
	public void backClick(View v) {
		finish();
	}
	
	/**
     * 设置页面切换时的淡入淡出效果
     */
    @Override
    protected void onPause() {
    	//淡入淡出效果
    	super.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);  
        // The transition is set before super.onPause, so the fade applies to the switch this pause
        // belongs to.
        super.onPause();  
    }
    
	/** 根据积分数据容器的数据创建积分radiobutton,并设置LayoutParams，设置按钮背景
	 * @param jifenVector
	 * @param radioGroup
	 * @param anotherRadioGroup
	 */
	public void SetRadioButtonContent(final Vector<ChangeCoinBean> jifenVector, final RadioGroup radioGroup, final RadioGroup anotherRadioGroup) {
		// One radio button is built per bean and added to radioGroup. The loop variables are
		// copied into finals so that each listener keeps its own row's values.
		for(int i=0;i<jifenVector.size();i++){
			RadioButton RadioButton_jifen = new RadioButton(this); 
			
			//获取每一行对应的信息
			//学习币数目
			final int CoinNum = jifenVector.get(i).getCoinNum();
			//额外赠送积分
			final int GiveNum = jifenVector.get(i).getGiveNum();
			//信息id
			final int recordId = jifenVector.get(i).getId();
			//兑换积分
			final int payNum = jifenVector.get(i).getPayNum();
			//输出信息
			String word = jifenVector.get(i).getPayNum()+"积分（"+jifenVector.get(i).getCoinNum()+"学习币）\n额外赠送"+jifenVector.get(i).getGiveNum()+"个积分";
			
			// Finds the full-width closing parenthesis. For payNum 100 and coinNum 10 the text
			// starts "100积分（10学习币）", so lenMiddle is 11. The first span then covers indices 0 to
			// 11, bracket included, and the rest, from the newline on, gets the small orange
			// style.
			int lenMiddle = word.indexOf("）"); //积分数目和括号位置
			int lenEnd = word.length();
			Spannable WordtoSpan = new SpannableString(word);
			 //前段灰色字体，14号/dp
	        WordtoSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#494949")), 0, lenMiddle+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  
	        // AbsoluteSizeSpan is given pixels here, so dip2px turns 14dp into the device's pixel
	        // size.
	        WordtoSpan.setSpan(new AbsoluteSizeSpan(dip2px(this,14f)), 0, lenMiddle+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
	         //后端橙色字体，11号/dp
	        WordtoSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#FF8B2A")), 
	        		lenMiddle+1, lenEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	        WordtoSpan.setSpan(new AbsoluteSizeSpan(dip2px(this,11f)), lenMiddle+1, lenEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			
			RadioButton_jifen.setText(WordtoSpan);
			RadioButton_jifen.setBackgroundResource(R.drawable.circle2);
			// The transparent button drawable hides the radio circle, so only the background marks
			// the selection.
			RadioButton_jifen.setButtonDrawable(getResources().getDrawable(android.R.color.transparent));
			//设置字体居中
			RadioButton_jifen.setGravity(Gravity.CENTER); 
			//设置radiobutton的LayoutParams
			RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT,RadioGroup.LayoutParams.WRAP_CONTENT, 1.0f);
			lp.setMargins(0, dip2px(this,10f), 0, 0);
			RadioButton_jifen.setLayoutParams(lp);
			//选中RadioButton后更新选中按钮信息，设置按钮选中后背景
			RadioButton_jifen.setOnCheckedChangeListener(new RadioButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					// clearCheck on the other group calls this listener with false for the button
					// it unchecks. Only true is acted on, so that call changes no state.
					if (isChecked) {
						convertText.setText("您将获得："+CoinNum+"个学习币 "+GiveNum+"个积分");
						//记录选中积分兑换学习币的id
						selJifenId = recordId;
						// convertcoin compares this cost against nowcoin.
						selectedConvertRule = payNum;
						//另外一个radiogroup取消checked
						anotherRadioGroup.clearCheck();
						//清除积分的radiogroup背景
						clearJifenRadioGroupBackground();
						//被选中按钮设置选中背景
						buttonView.setBackgroundResource(R.drawable.selected);
					}
				}
			});
			//将radiobutton加入radiogroup
			radioGroup.addView(RadioButton_jifen);
		}
	}	
	
	/** 根据人民币数据容器的数据创建人民币radiobutton,并设置LayoutParams，设置按钮背景
	 * @param rmbVector
	 * @param radioGroup
	 * @param anotherRadioGroup
	 */
	public void SetRadioButtonContentRMB(final Vector<ChangeCoinBean> rmbVector, final RadioGroup radioGroup, final RadioGroup anotherRadioGroup) {
		// Same construction as SetRadioButtonContent, but for RMB packages. The label shows price
		// in yuan, and both coin counts are summed on selection.
		for(int i=0;i<rmbVector.size();i++){
			RadioButton RadioButton_jifen = new RadioButton(this); 
			
			//获取每一行对应的信息
			//学习币数目
			final int CoinNum = rmbVector.get(i).getCoinNum();
			//额外赠送学习币
			final int GiveNum = rmbVector.get(i).getGiveNum();
			//信息id
			final int recordId = rmbVector.get(i).getId();
			//充值金额
			final int payNum = rmbVector.get(i).getPayNum();
			//输出信息
			String word = rmbVector.get(i).getPayNum()+"元（"+rmbVector.get(i).getCoinNum()+"学习币）\n额外赠送"+rmbVector.get(i).getGiveNum()+"个学习币";
			
			int lenMiddle = word.indexOf("）"); //金额和括号位置
			int lenEnd = word.length();
			Spannable WordtoSpan = new SpannableString(word);
			 //前段灰色字体，14号/dp
	        WordtoSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#494949")), 0, lenMiddle+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  
	        WordtoSpan.setSpan(new AbsoluteSizeSpan(dip2px(this,14f)), 0, lenMiddle+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
	         //后端橙色字体，11号/dp
	        WordtoSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#FF8B2A")), 
	        		lenMiddle+1, lenEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	        WordtoSpan.setSpan(new AbsoluteSizeSpan(dip2px(this,11f)), lenMiddle+1, lenEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			
			RadioButton_jifen.setText(WordtoSpan);
			RadioButton_jifen.setBackgroundResource(R.drawable.circle2);
			RadioButton_jifen.setButtonDrawable(getResources().getDrawable(android.R.color.transparent));
			//设置字体居中
			RadioButton_jifen.setGravity(Gravity.CENTER); 
			//设置radiobutton的LayoutParams
			RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT,RadioGroup.LayoutParams.WRAP_CONTENT, 1.0f);
			lp.setMargins(0, dip2px(this,10f), 0, 0);
			RadioButton_jifen.setLayoutParams(lp);
			//选中RadioButton后更新选中按钮信息，设置按钮选中后背景
			RadioButton_jifen.setOnCheckedChangeListener(new RadioButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					if (isChecked) {
						// Bonus coins are added to the base coins, e.g. 50 + 5 gives 55, which is
						// the total shown and passed on at checkout.
						selGetXXB_num = CoinNum+GiveNum;
						payinText.setText("您将获得："+selGetXXB_num+"个学习币 ");
						//记录选中人民币兑换学习币的id
						selRenminbiId = recordId;
						// payNum is the package price here, not a points cost.
						selPayRMB_num = payNum;
						
						//另外一个radiogroup取消checked
						anotherRadioGroup.clearCheck();
						//清除人民币的radiogroup背景
						clearRMBRadioGroupBackground();
						//被选中按钮设置选中背景
						buttonView.setBackgroundResource(R.drawable.selected);
					}
				}
			});
			//将radiobutton加入radiogroup
			radioGroup.addView(RadioButton_jifen);
		}
		
	}
	
	//清除积分的radiogroup背景
	public void clearJifenRadioGroupBackground(){
		// Each child is assumed to be a radio button added by SetRadioButtonContent; only its
		// background is reset, not its checked state.
		for(int i=0;i<RadioGroup_jifen_left.getChildCount();i++){
			RadioGroup_jifen_left.getChildAt(i).setBackgroundResource(R.drawable.circle2);
		}
		for(int i=0;i<RadioGroup_jifen_right.getChildCount();i++){
			RadioGroup_jifen_right.getChildAt(i).setBackgroundResource(R.drawable.circle2);
		}
	}
	//清除人民币的radiogroup背景
	public void clearRMBRadioGroupBackground() {
		for (int i = 0; i < RadioGroup_renmingbi_left.getChildCount(); i++) {
			RadioGroup_renmingbi_left.getChildAt(i).setBackgroundResource(
					R.drawable.circle2);
		}
		for (int i = 0; i < RadioGroup_renmingbi_right.getChildCount(); i++) {
			RadioGroup_renmingbi_right.getChildAt(i).setBackgroundResource(
					R.drawable.circle2);
		}
	}

	 public static int dip2px(Context context, float dipValue) {
	        // Multiplies by the display density and adds 0.5 before truncating, which rounds to
	        // the nearest pixel. For example, 11dp at density 1.5 gives 16.5 + 0.5, which is 17.
	        final float scale = context.getResources().getDisplayMetrics().density;
	        return (int) (dipValue * scale + 0.5f);
	    }

	 public static int px2dip(Context context, float pxValue) {
	        // Inverse of dip2px with the same rounding. For example, 30px at density 1.5 gives 20
	        // + 0.5, which is 20.
	        final float scale = context.getResources().getDisplayMetrics().density;
	        return (int) (pxValue / scale + 0.5f);
	    }
		
		//获取积分和学习币
		protected void GetUserPointInfo(){        	
			  //获取Preferences中的用户ID
			  spUser = getSharedPreferences("SXW",Context.MODE_PRIVATE);
			  // The user id comes from the "SXW" preferences under the "UID" key.
			  spUID = spUser.getString("UID", "0");
			  loadDialog.show();//显示加载条
			  
		      List<NameValuePair> params = new ArrayList<NameValuePair>();
		      params.add(new BasicNameValuePair("method", "GetUserPointInfo"));
		      params.add(new BasicNameValuePair("uid", spUID));

		      // The network call runs off the main thread. The handler receives the result under
		      // what code 2.
		      new Thread(){ //开启线程进行网络访问
		           public void run(){
		                 try{
		                 //用用来接收消息的handler发送消息，更新ui
		                   JSONObject retResult2=netHttpDataNet.GetWebservicesJsonData(ConstUtil.URL_sxw_user, params);
		                    //新建一个Json Model 传递到handler
	                    	JsonModel jsonModel= new JsonModel();
		                   // "result" arrives as a string and is parsed as an int. A non-numeric
		                   // value throws and takes the catch path.
		                   if(retResult2.has("result")){
		                	   jsonModel.status = Integer.parseInt(retResult2.getString("result"));
		                   }
		                   // "data" is read as a string and parsed again into a JSONArray. If data
		                   // is absent, list stays at whatever JsonModel's default is.
		                   if(retResult2.has("data")) {
		                	   jsonModel.list = new JSONArray(retResult2.getString("data"));
		                   }      
		                        	  
		                   //将jm放入bundle b中  
		                   Bundle b = new Bundle();
		                   b.putSerializable("jm", jsonModel);
		                   Message m= new Message(); 
		                   m.setData(b);
		                   m.what=2;
		                   handlerNew.sendMessage(m);
		                 }catch(Exception e){
		                     // Any failure still sends a message under the same code, so
		                     // handleMessage runs and closes the loading dialog. The empty
		                     // JsonModel's status decides which branch follows.
		                     Message m= handlerNew.obtainMessage(2);
		                     m.getData().putSerializable("jm", new JsonModel());
		                     handlerNew.sendMessage(m);
		                     Log.e("", e.toString());
		                 }   
		            }
		       }.start();
		}
		
		//获取积分列表
		protected void GetJiFenListDate(){
			  loadDialog.show();//显示加载条
		      List<NameValuePair> params = new ArrayList<NameValuePair>();
		      // The rule list is requested without a uid; only the method name is sent.
		      params.add(new BasicNameValuePair("method", "GetIntergralToWebMoney"));

		      new Thread(){ //开启线程进行网络访问
		           public void run(){
		                 try{
		                 //用用来接收消息的handler发送消息，更新ui
		                   JSONObject retResult2=netHttpDataNet.GetWebservicesJsonData(ConstUtil.URL_sxw_user, params);
		                    //新建一个Json Model 传递到handler
	                    	JsonModel jsonModel= new JsonModel();
		                   if(retResult2.has("result")){
		                	   jsonModel.status = Integer.parseInt(retResult2.getString("result"));
		                   }
		                   if(retResult2.has("data")) {
		                	   jsonModel.list = new JSONArray(retResult2.getString("data"));
		                   }      
		                        	  
		                   //将jm放入bundle b中  
		                   Bundle b = new Bundle();
		                   b.putSerializable("jm", jsonModel);
		                   Message m= new Message(); 
		                   m.setData(b);
		                   m.what=3;
		                   handlerNew.sendMessage(m);
		                 }catch(Exception e){
		                     Message m= handlerNew.obtainMessage(3);
		                     m.getData().putSerializable("jm", new JsonModel());
		                     handlerNew.sendMessage(m);
		                     Log.e("", e.toString());
		                 }   
		            }
		       }.start();
		}
	//获取人民币列表
	protected void GetRenminbiListDate(){
		  loadDialog.show();//显示加载条
	      List<NameValuePair> params = new ArrayList<NameValuePair>();
	      // Same request pattern as the points list, under method GetCapitalProduce. The reply
	      // goes to code 5.
	      params.add(new BasicNameValuePair("method", "GetCapitalProduce"));

	      new Thread(){ //开启线程进行网络访问
	           public void run(){
	                 try{
	                 //用用来接收消息的handler发送消息，更新ui
	                   JSONObject retResult2=netHttpDataNet.GetWebservicesJsonData(ConstUtil.URL_sxw_user, params);
	                    //新建一个Json Model 传递到handler
                    	JsonModel jsonModel= new JsonModel();
	                   if(retResult2.has("result")){
	                	   jsonModel.status = Integer.parseInt(retResult2.getString("result"));
	                   }
	                   if(retResult2.has("data")) {
	                	   jsonModel.list = new JSONArray(retResult2.getString("data"));
	                   }      
	                        	  
	                   //将jm放入bundle b中  
	                   Bundle b = new Bundle();
	                   b.putSerializable("jm", jsonModel);
	                   Message m= new Message(); 
	                   m.setData(b);
	                   m.what=5;
	                   handlerNew.sendMessage(m);
	                 }catch(Exception e){
	                     Message m= handlerNew.obtainMessage(5);
	                     m.getData().putSerializable("jm", new JsonModel());
	                     handlerNew.sendMessage(m);
	                     Log.e("", e.toString());
	                 }   
	            }
	       }.start();
	}
	
		/**
		 * 同学积分兑换学习币处理
		 */
	    protected void UserIntergralToMoney(){        	
			  //获取Preferences中的用户ID
			  spUser = getSharedPreferences("SXW",Context.MODE_PRIVATE);
			  spUID = spUser.getString("UID", "0");
			  loadDialog.show();//显示加载条
			  
		      List<NameValuePair> params = new ArrayList<NameValuePair>();
		      params.add(new BasicNameValuePair("method", "UserIntergralToMoney"));
		      params.add(new BasicNameValuePair("uid", spUID));
		      // Only the rule id is sent; the server applies the rule's cost and reports -2 when
		      // the points fall short.
		      params.add(new BasicNameValuePair("ruleid", selJifenId+""));

		      new Thread(){ //开启线程进行网络访问
		           public void run(){
		                 try{
		                 //用用来接收消息的handler发送消息，更新ui
		                   JSONObject retResult2=netHttpDataNet.GetWebservicesJsonData(ConstUtil.URL_sxw_user, params);
		                    //新建一个Json Model 传递到handler
	                    	JsonModel jsonModel= new JsonModel();
		                   // Only "result" is read, because case 4 acts on the status alone.
		                   if(retResult2.has("result")){            	   
		                	   jsonModel.status = Integer.parseInt(retResult2.getString("result"));
		                   }    	                        	  
		                   //将jm放入bundle b中  
		                   Bundle b = new Bundle();
		                   b.putSerializable("jm", jsonModel);
		                   Message m= new Message(); 
		                   m.setData(b);
		                   m.what= 4;
		                   handlerNew.sendMessage(m);
		                 }catch(Exception e){
		                     Message m= handlerNew.obtainMessage(4);
		                     m.getData().putSerializable("jm", new JsonModel());
		                     handlerNew.sendMessage(m);
		                     Log.e("", e.toString());
		                 }   
		            }
		       }.start();
		}
	    
	    @Override  
	    public boolean onKeyDown(int keyCode, KeyEvent event) {   
	        // For the Home key the task is moved to the background and true is returned, consuming
	        // the event. All other keys go to the default handling.
	        if (keyCode == KeyEvent.KEYCODE_HOME) {  
	            moveTaskToBack(true);  
	        } else {  
	            return super.onKeyDown(keyCode, event);    
	        }  
	        return true;      
	    } 

}
