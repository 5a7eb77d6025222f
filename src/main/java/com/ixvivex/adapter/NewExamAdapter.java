/*
 * Shows a list of exam questions as rich-text rows with their options, correct answers and
 * analysis buttons, and later gathers the on-screen choices and given scores into AnswerBean
 * objects for submission. getView builds one row view per position and keeps it in lmap for the
 * adapter's lifetime; type 5 rows also get one nested view per sub-question, kept in countMap by
 * sub-question id. forSubmitAnswer reads checked options and score labels back out of those same
 * cached views, so a row that was never shown submits empty answers. Images in the HTML come
 * either from files under sxwcache on external storage (LocalImageGetter, chosen when the exam_id
 * preference is true) or from the network (NetworkImageGetter feeding LoadImage). The analysis
 * button either opens the upload bar in the host activity or fetches the explanation on a worker
 * thread and opens QuestionAnalyzeActivity from the Handler.
 */
package com.ixvivex.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.LruCache;
import android.text.Editable;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixvivex.R;
import com.ixvivex.async.AsyncTask;
import com.ixvivex.bean.AnswerBean;
import com.ixvivex.bean.ExamForTeachModel;
import com.ixvivex.bean.QuestionAnalyzeModel;
import com.ixvivex.bean.QuestionItemBean;
import com.ixvivex.common.ConstUtil;
import com.ixvivex.common.HttpDataNet;
import com.ixvivex.ecdemo.common.utils.ToastUtil;
import com.ixvivex.ui.NewExamActivity;
import com.ixvivex.ui.QuestionAnalyzeActivity;
import com.ixvivex.ui.ShowDetailImgActivity;
import com.ixvivex.ui.sxw_report_video_produceActivity;
import com.ixvivex.utils.SharedPreferencesUtils;
import com.ixvivex.utils.TextUtils;
import com.lorrilor.tox.ImagePagerActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.xml.sax.XMLReader;

/**
 * Each row's layout and behaviour is chosen by exam_ques_type: 1 and 3 use the single-choice
 * layout, 2 the multiple-choice layout, 4 the fill-blank layout and 5 a container of
 * sub-questions. The adapter depends on list and fromJson.getData() holding the same questions in
 * the same order, because both are indexed by the same position.
 */
public class NewExamAdapter extends BaseAdapter{

	/**
	 * Question entries shown by getView; position i here and index i in fromJson.getData()
	 * describe the same question.
	 */
	private List<ExamForTeachModel.DataBean> list;
	/**
	 * ctx is static, so constructing another adapter replaces the activity that every instance
	 * uses for inflating, resources, starting activities and callbacks.
	 */
	private static NewExamActivity ctx;
	/**
	 * Maps each position to the one row view built for it. Rows are kept here instead of being
	 * recycled so that checked options and score labels survive scrolling and can be read later by
	 * forSubmitAnswer; a missing key means the row was never shown.
	 */
	HashMap<Integer, View> lmap = new HashMap<Integer, View>();
	List listId = new ArrayList();// 存储所有条目标号数据
	private int type;// 试题类型
	/**
	 * Set by toChangeHide to the chosen question's ques_ability_id; stays "0" until the upload bar
	 * has been opened once.
	 */
	public String quesId = "0";
	private String exam_id;// 考试Id
	private View footbar;
	private View footbartosend;
	private View post_detail_edittext;
	private View ab_audiorecord;
	private ImageView post_detail_sendBtn;
	/**
	 * Replaced on every getView call with a getter bound to that row's title view.
	 */
	private NetworkImageGetter mImageGetter;
	/**
	 * Created only in the local-cache branch of getView; the other branch and showViewForFive read
	 * whatever instance was created last.
	 */
	private LocalImageGetter mLocalImageGetter;
	/**
	 * Running LoadImage tasks, held here until they finish.
	 */
	private HashSet tasks;
	private String text;
	private String jsonString;
	/**
	 * LRU cache sized in bytes (see the constructor); entries are weighed by bitmap byte count.
	 */
	private LruCache<String, BitmapDrawable> mImageCache;
	/**
	 * Parsed copy of the whole exam JSON; submission, scores and type 5 sub-questions are read
	 * from here rather than from list.
	 */
	private ExamForTeachModel fromJson;
	private static final String TAG = "ExamAdapter";
	String picName;
	/**
	 * Sub-item list for the question currently being built in forSubmitAnswer; it is replaced with
	 * a new list for every question, so each AnswerBean keeps its own list.
	 */
	private List<AnswerBean.examSubmitQuesItemList> examSubmitQuesItemList;
	private String questionID;
	String pic;
	/**
	 * Result of the last getDate call; replaced on each call.
	 */
	List<QuestionItemBean> typeFiveList;
	/**
	 * Ids of type 5 sub-questions whose nested views have already been inflated; checked before
	 * inflating so a repeated getView does not add the same sub-question twice.
	 */
	List<Integer> examQuesID = new ArrayList<>();
	/**
	 * Written by the worker thread in toGetQuesExplainUrl and read by the Handler once the message
	 * arrives.
	 */
	QuestionAnalyzeModel fromJsonForQues;
	protected HttpDataNet netHttpDataNet = new HttpDataNet();

	/**
	 * Takes the question list, the exam id used as a preference key, the raw exam JSON, and the
	 * bottom-bar views that toChangeHide shows or hides.
	 */
	public NewExamAdapter(NewExamActivity ctx, List<ExamForTeachModel.DataBean> list, String exam_id, String jason, View foot, View foot1,
						  View post, ImageView sender,View ab_audio) 
	{
		this.exam_id = exam_id;
		footbar = foot;
		jsonString = jason;
		this.ctx = ctx;
		post_detail_edittext = post;
		this.list = list;
		footbartosend = foot1;
		post_detail_sendBtn = sender;
		ab_audiorecord = ab_audio;
		// The cache limit is one eighth of the VM's maximum heap, in bytes, to match sizeOf; for
		// example a 268,435,456-byte heap gives a limit of 33,554,432 bytes.
		int maxCache = (int) Runtime.getRuntime().maxMemory();
		int cacheSize = maxCache / 8;
		mImageCache = new LruCache<String, BitmapDrawable>(cacheSize) {
			@Override
			@SuppressLint("NewApi")
			protected int sizeOf(String key, BitmapDrawable value) {
				try {
					Integer.valueOf(Build.VERSION.SDK).intValue();
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				// Weighs each cached entry by its bitmap's byte count, so the LRU limit above is a
				// byte budget rather than an entry count.
				return value.getBitmap().getByteCount();
			}
		};
		tasks = new HashSet();
		// Row numbers are 1-based: position 0 shows "1.", position 4 shows "5.".
		for (int i = 0; i < list.size(); i++) {
			listId.add(i + 1);
		}
		Gson gson = new Gson();
		TextUtils.WriteStringToFile(jason);
		// fromJson is parsed from the same JSON string that produced the list; every later
		// fromJson.getData().get(i) lookup assumes it lines up with list.get(i).
		fromJson = gson.fromJson(jsonString,
				ExamForTeachModel.class);
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	/**
	 * Every row reports id 0, so ids are neither unique nor stable.
	 */
	public long getItemId(int arg0) {
		return 0;
	}

	/**
	 * Returns the row view owned by this position, inflating it on first use, then refills the
	 * title, options, answer, buttons and listeners on every call. The ListView's convertView is
	 * replaced by the cached view from lmap, so each position always keeps the same view and its
	 * checked state. Any exception is caught and logged, and the view reached so far is still
	 * returned.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		try{
			// The shared type field is overwritten on each call, so it holds the type of the last
			// row rendered.
			type = list.get(position).getExam_ques_type();
			// The first visit inflates the layout for the type and stores it; later visits reuse
			// that exact view.
			if (lmap.get(position) == null) {
				if (type == 1 || type == 3) {
					convertView = LayoutInflater.from(ctx).inflate(R.layout.singlechoice__item, null);
				} else if (type == 2) {
					convertView = LayoutInflater.from(ctx).inflate(R.layout.multiple_item, null);
				} else if (type == 4) {
					convertView = LayoutInflater.from(ctx).inflate(R.layout.fillblank_item, null);
				} else if (type == 5) {
					convertView = LayoutInflater.from(ctx).inflate(R.layout.typefive_item, null);
				}
				lmap.put(position, convertView);
			} else {
				convertView = lmap.get(position);
			}
			final TextView tv_text = (TextView) convertView.findViewById(R.id.tv_text);
			TextView tv_id = (TextView) convertView.findViewById(R.id.tv_id);
			// Example: position 2 shows "3." from listId.
			tv_id.setText(listId.get(position) + ".");
			// descString runs first so image sources gain the server prefix, then ConvertField
			// flattens div and p tags; the shared text field is overwritten for each row.
			text = descString(list.get(position).getExam_ques_title());
			text = ConvertField(text);
			String optionA = descString(list.get(position).getExam_ques_optionA());
			optionA = ConvertField(optionA);
			String optionB = descString(list.get(position).getExam_ques_optionB());
			optionB = ConvertField(optionB);
			String optionC = descString(list.get(position).getExam_ques_optionC());
			optionC = ConvertField(optionC);
			String optionD = descString(list.get(position).getExam_ques_optionD());
			optionD = ConvertField(optionD);
			// Bound to tv_text so that network images in the title refresh that view when they
			// finish loading.
			mImageGetter = new NetworkImageGetter(tv_text);
			// Per-exam flag stored under the exam id, default false. When true, all images are
			// read from the local cache through LocalImageGetter; LocalImageGetter sets it back to
			// false when a file is missing, so later getView calls use the network branch instead.
			boolean b = (Boolean) SharedPreferencesUtils.getParam(ctx, exam_id, false);
			if (b) {
				try {
					mLocalImageGetter = new LocalImageGetter();
					// The title carries the score in brackets, for example title "1+1=?" with
					// score 5 becomes "1+1=?(5分)".
					tv_text.setText(Html.fromHtml(text + "(" + list.get(position).getScore() + "分)", mLocalImageGetter, new MyTagHandler(ctx)));
					tv_text.setMovementMethod(LinkMovementMethod.getInstance());
					if (type == 1 || type == 3) {
						RadioButton rb_a = (RadioButton) lmap.get(position).findViewById(R.id.rb_selectA);
						RadioButton rb_b = (RadioButton) lmap.get(position).findViewById(R.id.rb_selectB);
						RadioButton rb_c = (RadioButton) lmap.get(position).findViewById(R.id.rb_selectC);
						RadioButton rb_d = (RadioButton) lmap.get(position).findViewById(R.id.rb_selectD);
						// An empty option C or D hides its radio button, which leaves two-option
						// questions with A and B only. Because each position owns its view, a
						// hidden button never carries over to another question.
						if ("".equals(optionD) || optionD == null) {
							rb_d.setVisibility(View.GONE);
						}
						if ("".equals(optionC) || optionC == null) {
							rb_c.setVisibility(View.GONE);
						}
						TextView tv_trueanswer = (TextView) convertView.findViewById(R.id.tv_trueanswer);
						tv_trueanswer.setVisibility(View.VISIBLE);
						tv_trueanswer.setText(list.get(position).getExam_ques_true());
						Button bt_analyze = (Button) convertView.findViewById(R.id.bt_analyze);
						Button bt_study = (Button) convertView.findViewById(R.id.bt_study);
						// getIsexplainNull() == 0 labels the button for uploading an explanation;
						// any other value labels it for viewing the explanation.
						if (list.get(position).getIsexplainNull() == 0) {
							bt_analyze.setText("我要上传解析");
						} else {
							bt_analyze.setText("解析思路");
						}
						// The listener reads list.get(position) at click time, so it follows the
						// entry's current state rather than the state when the row was drawn.
						bt_analyze.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
								// With no explanation the upload bar is opened; otherwise the
								// explanation is fetched from the server before the analysis
								// screen opens.
								if (list.get(position).getIsexplainNull() == 0) {
									toChangeHide(position);
								} else {
									String explan = list.get(position).getExam_ques_explain();
									String videourl = list.get(position).getExam_ques_url();
									String voiceurl = list.get(position).getVoiceUrl();
									String questionid = list.get(position).getExam_ques_id() + "";
									toShowAnalyzeActivity(explan, videourl, voiceurl, questionid);
								}
							}
						});
						// Opens the study video screen for this question's id.
						bt_study.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
								toStudy(list.get(position).getExam_ques_id() + "");
							}
						});
						rb_a.setText(Html.fromHtml("A." + optionA, mLocalImageGetter, new MyTagHandler(ctx)));
						rb_a.setMovementMethod(LinkMovementMethod.getInstance());
						rb_b.setText(Html.fromHtml("B." + optionB, mLocalImageGetter, new MyTagHandler(ctx)));
						rb_b.setMovementMethod(LinkMovementMethod.getInstance());
						rb_c.setText(Html.fromHtml("C." + optionC, mLocalImageGetter, new MyTagHandler(ctx)));
						rb_c.setMovementMethod(LinkMovementMethod.getInstance());
						rb_d.setText(Html.fromHtml("D." + optionD, mLocalImageGetter, new MyTagHandler(ctx)));
						rb_d.setMovementMethod(LinkMovementMethod.getInstance());
						tv_trueanswer.setText(Html.fromHtml(list.get(position).getExam_ques_true(), mLocalImageGetter, new MyTagHandler(ctx)));
						tv_trueanswer.setMovementMethod(LinkMovementMethod.getInstance());
					} else if (type == 2) {
						CheckBox cb_a = (CheckBox) lmap.get(position).findViewById(R.id.cb_a);
						CheckBox cb_b = (CheckBox) lmap.get(position).findViewById(R.id.cb_b);
						CheckBox cb_c = (CheckBox) lmap.get(position).findViewById(R.id.cb_c);
						CheckBox cb_d = (CheckBox) lmap.get(position).findViewById(R.id.cb_d);
						cb_a.setText(Html.fromHtml("A." + optionA, mLocalImageGetter, new MyTagHandler(ctx)));
						cb_a.setMovementMethod(LinkMovementMethod.getInstance());
						cb_b.setText(Html.fromHtml("B." + optionB, mLocalImageGetter, new MyTagHandler(ctx)));
						cb_b.setMovementMethod(LinkMovementMethod.getInstance());
						cb_c.setText(Html.fromHtml("C." + optionC, mLocalImageGetter, new MyTagHandler(ctx)));
						cb_c.setMovementMethod(LinkMovementMethod.getInstance());
						cb_d.setText(Html.fromHtml("D." + optionD, mLocalImageGetter, new MyTagHandler(ctx)));
						cb_d.setMovementMethod(LinkMovementMethod.getInstance());
						TextView tv_trueanswer = (TextView) convertView.findViewById(R.id.tv_trueanswer);
						tv_trueanswer.setText(Html.fromHtml(list.get(position).getExam_ques_true(), mLocalImageGetter, new MyTagHandler(ctx)));
						tv_trueanswer.setMovementMethod(LinkMovementMethod.getInstance());
						Button bt_analyze = (Button) convertView.findViewById(R.id.bt_analyze);
						Button bt_study = (Button) convertView.findViewById(R.id.bt_study);
						if (list.get(position).getIsexplainNull() == 0) {
							bt_analyze.setText("我要上传解析");
						} else {
							bt_analyze.setText("解析思路");
						}
						bt_analyze.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
								if (list.get(position).getIsexplainNull() == 0) {
									toChangeHide(position);
								} else {
									String explan = list.get(position).getExam_ques_explain();
									String videourl = list.get(position).getExam_ques_url();
									String voiceurl = list.get(position).getVoiceUrl();
									String questionid = list.get(position).getExam_ques_id() + "";
									toShowAnalyzeActivity(explan, videourl, voiceurl, questionid);
								}
							}
						});
						bt_study.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
								toStudy(list.get(position).getExam_ques_id() + "");
							}
						});
					} else if (type == 4) {
						if (lmap.get(position) != null) {


							View view1 = lmap.get(position);
							TextView tv_answer = (TextView) lmap.get(position).findViewById(R.id.shishi_pack_item_answer_txt);
							tv_answer.setVisibility(View.VISIBLE);
							// The full score comes from fromJson at the same position and is
							// handed with the row to the host activity's scoreOnTap.
							int score = fromJson.getData().get(position).getScore();
							ctx.scoreOnTap(convertView, score);
							String answer_true = list.get(position).getExam_ques_true();
							tv_answer.setText(Html.fromHtml(answer_true, mLocalImageGetter, new MyTagHandler(ctx)));
							tv_answer.setMovementMethod(LinkMovementMethod.getInstance());
							Button bt_analyze = (Button) convertView.findViewById(R.id.bt_analyze);
							Button bt_study = (Button) convertView.findViewById(R.id.bt_study);
							if (list.get(position).getIsexplainNull() == 0) {
								bt_analyze.setText("我要上传解析");
							} else {
								bt_analyze.setText("解析思路");
							}
							bt_analyze.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View arg0) {
									if (list.get(position).getIsexplainNull() == 0) {
										toChangeHide(position);
									} else {
										String explan = list.get(position).getExam_ques_explain();
										String videourl = list.get(position).getExam_ques_url();
										String voiceurl = list.get(position).getVoiceUrl();
										String questionid = list.get(position).getExam_ques_id() + "";
										toShowAnalyzeActivity(explan, videourl, voiceurl, questionid);
									}
								}
							});
							bt_study.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View arg0) {
									toStudy(list.get(position).getExam_ques_id() + "");
								}
							});
						}
					} else if (type == 5) {
						// Sub-questions are copied out of fromJson for this position; the false
						// flag below tells showViewForFive to use the local image getter.
						List<QuestionItemBean> date = getDate(position);
						Button bt_analyze = (Button) convertView.findViewById(R.id.bt_analyze);
						Button bt_study = (Button) convertView.findViewById(R.id.bt_study);
						if (list.get(position).getIsexplainNull() == 0) {
							bt_analyze.setText("我要上传解析");
						} else {
							bt_analyze.setText("解析思路");
						}
						bt_analyze.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
								if (list.get(position).getIsexplainNull() == 0) {
									toChangeHide(position);
								} else {
									String explan = list.get(position).getExam_ques_explain();
									String videourl = list.get(position).getExam_ques_url();
									String voiceurl = list.get(position).getVoiceUrl();
									String questionid = list.get(position).getExam_ques_id() + "";
									toShowAnalyzeActivity(explan, videourl, voiceurl, questionid);
								}
							}
						});
						bt_study.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
								toStudy(list.get(position).getExam_ques_id() + "");
							}
						});
						showViewForFive(position,convertView,date,false);
					}
					// The title is set again after the type-specific views have been filled, using
					// the local image getter.
					tv_text.setText(Html.fromHtml(text + "(" + list.get(position).getScore() + "分)", mLocalImageGetter, new MyTagHandler(ctx)));
					tv_text.setMovementMethod(LinkMovementMethod.getInstance());
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				// Network branch: the title gets a NetworkImageGetter bound to tv_text, so images
				// arriving later refresh the title.
				tv_text.setText(Html.fromHtml(text + "(" + list.get(position).getScore() + "分)", mImageGetter, new MyTagHandler(ctx)));
				tv_text.setMovementMethod(LinkMovementMethod.getInstance());
				if (type == 1 || type == 3) {
					RadioButton rb_a = (RadioButton) lmap.get(position).findViewById(R.id.rb_selectA);
					RadioButton rb_b = (RadioButton) lmap.get(position).findViewById(R.id.rb_selectB);
					RadioButton rb_c = (RadioButton) lmap.get(position).findViewById(R.id.rb_selectC);
					RadioButton rb_d = (RadioButton) lmap.get(position).findViewById(R.id.rb_selectD);
					if ("".equals(optionD) || optionD == null) {
						rb_d.setVisibility(View.GONE);
					}
					if ("".equals(optionC) || optionC == null) {
						rb_c.setVisibility(View.GONE);
					}
					// Each option gets its own getter bound to its own button, so a finished
					// download refreshes the button that shows it.
					NetworkImageGetter mImageGetterA = new NetworkImageGetter(rb_a);
					NetworkImageGetter mImageGetterB = new NetworkImageGetter(rb_b);
					NetworkImageGetter mImageGetterC = new NetworkImageGetter(rb_c);
					NetworkImageGetter mImageGetterD = new NetworkImageGetter(rb_d);
					rb_a.setText(Html.fromHtml("A." + optionA, mImageGetterA, new MyTagHandler(ctx)));
					rb_a.setMovementMethod(LinkMovementMethod.getInstance());
					rb_b.setText(Html.fromHtml("B." + optionB, mImageGetterB, new MyTagHandler(ctx)));
					rb_b.setMovementMethod(LinkMovementMethod.getInstance());
					rb_c.setText(Html.fromHtml("C." + optionC, mImageGetterC, new MyTagHandler(ctx)));
					rb_c.setMovementMethod(LinkMovementMethod.getInstance());
					rb_d.setText(Html.fromHtml("D." + optionD, mImageGetterD, new MyTagHandler(ctx)));
					rb_d.setMovementMethod(LinkMovementMethod.getInstance());
					TextView tv_trueanswer = (TextView) convertView.findViewById(R.id.tv_trueanswer);
					tv_trueanswer.setVisibility(View.VISIBLE);
					tv_trueanswer.setText(Html.fromHtml(list.get(position).getExam_ques_true(), mLocalImageGetter, new MyTagHandler(ctx)));
					tv_trueanswer.setMovementMethod(LinkMovementMethod.getInstance());
					Button bt_analyze = (Button) convertView.findViewById(R.id.bt_analyze);
					Button bt_study = (Button) convertView.findViewById(R.id.bt_study);
					if (list.get(position).getIsexplainNull() == 0) {
						bt_analyze.setText("我要上传解析");
					} else {
						bt_analyze.setText("解析思路");
					}
					bt_analyze.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							if (list.get(position).getIsexplainNull() == 0) {
								toChangeHide(position);
							} else {
								String explan = list.get(position).getExam_ques_explain();
								String videourl = list.get(position).getExam_ques_url();
								String voiceurl = list.get(position).getVoiceUrl();
								String questionid = list.get(position).getExam_ques_id() + "";
								toShowAnalyzeActivity(explan, videourl, voiceurl, questionid);
							}
						}
					});
					bt_study.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							toStudy(list.get(position).getExam_ques_id() + "");
						}
					});
				} else if (type == 2) {
					// The multiple-choice layout always shows all four boxes; nothing is hidden
					// for empty options.
					CheckBox cb_a = (CheckBox) lmap.get(position).findViewById(R.id.cb_a);
					CheckBox cb_b = (CheckBox) lmap.get(position).findViewById(R.id.cb_b);
					CheckBox cb_c = (CheckBox) lmap.get(position).findViewById(R.id.cb_c);
					CheckBox cb_d = (CheckBox) lmap.get(position).findViewById(R.id.cb_d);
					NetworkImageGetter mImageGetterA = new NetworkImageGetter(cb_a);
					NetworkImageGetter mImageGetterB = new NetworkImageGetter(cb_b);
					NetworkImageGetter mImageGetterC = new NetworkImageGetter(cb_c);
					NetworkImageGetter mImageGetterD = new NetworkImageGetter(cb_d);
					cb_a.setText(Html.fromHtml("A." + optionA, mImageGetterA, new MyTagHandler(ctx)));
					cb_a.setMovementMethod(LinkMovementMethod.getInstance());
					cb_b.setText(Html.fromHtml("B." + optionB, mImageGetterB, new MyTagHandler(ctx)));
					cb_b.setMovementMethod(LinkMovementMethod.getInstance());
					cb_c.setText(Html.fromHtml("C." + optionC, mImageGetterC, new MyTagHandler(ctx)));
					cb_c.setMovementMethod(LinkMovementMethod.getInstance());
					cb_d.setText(Html.fromHtml("D." + optionD, mImageGetterD, new MyTagHandler(ctx)));
					cb_d.setMovementMethod(LinkMovementMethod.getInstance());
					TextView tv_trueanswer = (TextView) convertView.findViewById(R.id.tv_trueanswer);
					tv_trueanswer.setText(Html.fromHtml(list.get(position).getExam_ques_true(), mLocalImageGetter, new MyTagHandler(ctx)));
					tv_trueanswer.setMovementMethod(LinkMovementMethod.getInstance());
					Button bt_analyze = (Button) convertView.findViewById(R.id.bt_analyze);
					Button bt_study = (Button) convertView.findViewById(R.id.bt_study);
					if (list.get(position).getIsexplainNull() == 0) {
						bt_analyze.setText("我要上传解析");
					} else {
						bt_analyze.setText("解析思路");
					}
					bt_analyze.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							if (list.get(position).getIsexplainNull() == 0) {
								toChangeHide(position);
							} else {
								String explan = list.get(position).getExam_ques_explain();
								String videourl = list.get(position).getExam_ques_url();
								String voiceurl = list.get(position).getVoiceUrl();
								String questionid = list.get(position).getExam_ques_id() + "";
								toShowAnalyzeActivity(explan, videourl, voiceurl, questionid);
							}
						}
					});
					bt_study.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							toStudy(list.get(position).getExam_ques_id() + "");
						}
					});
				} else if (type == 4) {
					// Fill-blank row: the correct-answer text is made visible and the row is
					// registered with the activity for scoring.
					View view = lmap.get(position);
					TextView tv_answer = (TextView) lmap.get(position).findViewById(R.id.shishi_pack_item_answer_txt);
					tv_answer.setVisibility(View.VISIBLE);
					// Only descString is applied here, not ConvertField, and the null tag handler
					// means images in this answer get no click span.
					String answer_true = descString(list.get(position).getExam_ques_true());
					int score = fromJson.getData().get(position).getScore();
					ctx.scoreOnTap(convertView, score);
					NetworkImageGetter mImageGetter = new NetworkImageGetter(tv_answer);
					tv_answer.setText(Html.fromHtml(answer_true,mImageGetter, null));
					Button bt_analyze = (Button) convertView.findViewById(R.id.bt_analyze);
					Button bt_study = (Button) convertView.findViewById(R.id.bt_study);
					if (list.get(position).getIsexplainNull() == 0) {
						bt_analyze.setText("我要上传解析");
					} else {
						bt_analyze.setText("解析思路");
					}
					bt_analyze.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							if (list.get(position).getIsexplainNull() == 0) {
								toChangeHide(position);
							} else {
								String explan = list.get(position).getExam_ques_explain();
								String videourl = list.get(position).getExam_ques_url();
								String voiceurl = list.get(position).getVoiceUrl();
								String questionid = list.get(position).getExam_ques_id() + "";
								toShowAnalyzeActivity(explan, videourl, voiceurl, questionid);
							}
						}
					});
					bt_study.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							toStudy(list.get(position).getExam_ques_id() + "");
						}
					});
				} else if (type == 5) {
					// Same sub-question data as the local branch; the true flag below makes
					// showViewForFive load images from the network.
					List<QuestionItemBean> date = getDate(position);
					Button bt_analyze = (Button) convertView.findViewById(R.id.bt_analyze);
					Button bt_study = (Button) convertView.findViewById(R.id.bt_study);
					if (list.get(position).getIsexplainNull() == 0) {
						bt_analyze.setText("我要上传解析");
					} else {
						bt_analyze.setText("解析思路");
					}
					bt_analyze.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							if (list.get(position).getIsexplainNull() == 0) {
								toChangeHide(position);
							} else {
								String explan = list.get(position).getExam_ques_explain();
								String videourl = list.get(position).getExam_ques_url();
								String voiceurl = list.get(position).getVoiceUrl();
								String questionid = list.get(position).getExam_ques_id() + "";
								toShowAnalyzeActivity(explan, videourl, voiceurl, questionid);
							}
						}
					});
					bt_study.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							toStudy(list.get(position).getExam_ques_id() + "");
						}
					});
					showViewForFive(position,convertView, date,true);
				}
			}
		}catch (Exception e){
			e.printStackTrace();
		}
		return convertView;
	}

	/**
	 * Fills the container ll_view of a type 5 row with one nested view per sub-question in date,
	 * reusing nested views already created for the same sub-question id. flag true loads images
	 * through per-view NetworkImageGetters; false uses the shared mLocalImageGetter. Numbering
	 * restarts at 1 inside each passage.
	 */
	private void showViewForFive(int position, View convertView, List<QuestionItemBean> date,boolean flag) {
		LinearLayout ll_view = (LinearLayout) convertView.findViewById(R.id.ll_view);
		for (int i = 0; i < date.size(); i++) {
			// The sub-question flag picks the layout; flags other than 1 to 4 are skipped and get
			// no view.
			switch (date.get(i).getExam_readingcomprehension_flag()) {
				case 1://单选
				case 4://判断
					// The id comes from fromJson at the same index i; date was built from that
					// same list by getDate, so the indexes match.
					int exam_ques_id = fromJson.getData().get(position).getExam_ReadingComprehensionList().get(i).getExam_ReadingComprehension_Id();
					// Inflation happens only the first time an id is seen; countMap then holds the
					// nested view used on every later call and by forSubmitAnswer.
					if (!examQuesID.contains(exam_ques_id)) {
						LinearLayout singlechoice = (LinearLayout) View.inflate(ll_view.getContext(), R.layout.singlechoice__item, null);
						ll_view.addView(singlechoice);
						countMap.put(exam_ques_id, singlechoice);
						examQuesID.add(exam_ques_id);
					}
					TextView tv_id = (TextView) countMap.get(exam_ques_id).findViewById(R.id.tv_id);
					RadioButton rb_optionA = (RadioButton) countMap.get(exam_ques_id).findViewById(R.id.rb_selectA);
					RadioButton rb_optionB = (RadioButton) countMap.get(exam_ques_id).findViewById(R.id.rb_selectB);
					RadioButton rb_optionC = (RadioButton) countMap.get(exam_ques_id).findViewById(R.id.rb_selectC);
					RadioButton rb_optionD = (RadioButton) countMap.get(exam_ques_id).findViewById(R.id.rb_selectD);
					// Each nested view hides its ll_showview block.
					countMap.get(exam_ques_id).findViewById(R.id.ll_showview).setVisibility(View.GONE);
					String content = descString(date.get(i).getExam_readingcomprehension_questionContent());
					String strA = ConvertField(descString(date.get(i).getExam_readingcomprehension_optionA()));
					String strB = ConvertField(descString(date.get(i).getExam_readingcomprehension_optionB()));
					String strC = ConvertField(descString(date.get(i).getExam_readingcomprehension_optionc()));
					String strD = ConvertField(descString(date.get(i).getExam_readingcomprehension_optiond()));
					TextView tv_trueanswer = (TextView) countMap.get(exam_ques_id).findViewById(R.id.tv_trueanswer);
					// Empty options C or D hide their buttons, as for top-level single-choice
					// questions.
					if ("".equals(strD) || strD == null) {
						rb_optionD.setVisibility(View.GONE);
					}
					if ("".equals(strC) || strC == null) {
						rb_optionC.setVisibility(View.GONE);
					}
					// flag true gives each view its own NetworkImageGetter so finished downloads
					// refresh the right view.
					if(flag){
						NetworkImageGetter nig_id = new NetworkImageGetter(tv_id);
						NetworkImageGetter nig_rba = new NetworkImageGetter(rb_optionA);
						NetworkImageGetter nig_rbb = new NetworkImageGetter(rb_optionB);
						NetworkImageGetter nig_rbc = new NetworkImageGetter(rb_optionC);
						NetworkImageGetter nig_rbd = new NetworkImageGetter(rb_optionD);
						NetworkImageGetter nig_answer = new NetworkImageGetter(tv_trueanswer);
						rb_optionA.setText(Html.fromHtml("A." + strA, nig_rba, new MyTagHandler(ctx)));
						rb_optionA.setMovementMethod(LinkMovementMethod.getInstance());
						rb_optionB.setText(Html.fromHtml("B." + strB, nig_rbb, new MyTagHandler(ctx)));
						rb_optionB.setMovementMethod(LinkMovementMethod.getInstance());
						rb_optionC.setText(Html.fromHtml("C." + strC, nig_rbc, new MyTagHandler(ctx)));
						rb_optionC.setMovementMethod(LinkMovementMethod.getInstance());
						rb_optionD.setText(Html.fromHtml("D." + strD, nig_rbd, new MyTagHandler(ctx)));
						rb_optionD.setMovementMethod(LinkMovementMethod.getInstance());
						// Example: the second sub-question worth 3 points shows "2.<content>(3分)".
						tv_id.setText(Html.fromHtml((i + 1) + "." + content + "(" + date.get(i).getItem_score() + "分)",nig_id, new MyTagHandler(ctx)));
						tv_id.setMovementMethod(LinkMovementMethod.getInstance());
						tv_trueanswer.setVisibility(View.VISIBLE);
						String trueAnswer = date.get(i).getExam_readingcomprehension_answer();
						tv_trueanswer.setText(Html.fromHtml(trueAnswer,nig_answer, null));
					}else{
						rb_optionA.setText(Html.fromHtml("A." + strA, mLocalImageGetter, new MyTagHandler(ctx)));
						rb_optionA.setMovementMethod(LinkMovementMethod.getInstance());
						rb_optionB.setText(Html.fromHtml("B." + strB, mLocalImageGetter, new MyTagHandler(ctx)));
						rb_optionB.setMovementMethod(LinkMovementMethod.getInstance());
						rb_optionC.setText(Html.fromHtml("C." + strC, mLocalImageGetter, new MyTagHandler(ctx)));
						rb_optionC.setMovementMethod(LinkMovementMethod.getInstance());
						rb_optionD.setText(Html.fromHtml("D." + strD, mLocalImageGetter, new MyTagHandler(ctx)));
						rb_optionD.setMovementMethod(LinkMovementMethod.getInstance());
						tv_id.setText(Html.fromHtml((i + 1) + "." + content + "(" + date.get(i).getItem_score() + "分)", mLocalImageGetter, new MyTagHandler(ctx)));
						tv_id.setMovementMethod(LinkMovementMethod.getInstance());
						String trueAnswer = date.get(i).getExam_readingcomprehension_answer();
						tv_trueanswer.setText(Html.fromHtml(trueAnswer, mLocalImageGetter, null));
					}
					break;
				case 2://填空题
					// Fill-blank sub-questions use the fill-blank layout and are looked up by the
					// same id scheme.
					int exam_ques_id_fillblank = fromJson.getData().get(position).getExam_ReadingComprehensionList().get(i).getExam_ReadingComprehension_Id();
					if (!examQuesID.contains(exam_ques_id_fillblank)) {
						LinearLayout fillblank = (LinearLayout) View.inflate(ll_view.getContext(), R.layout.fillblank_item, null);
						ll_view.addView(fillblank);
						countMap.put(exam_ques_id_fillblank, fillblank);
						examQuesID.add(exam_ques_id_fillblank);
						// The sub-question is registered with the activity for scoring only once,
						// when its view is first inflated, together with its item score.
						ctx.scoreOnTap(fillblank, date.get(i).getItem_score());
					}
					TextView fillblank_content = (TextView) countMap.get(exam_ques_id_fillblank).findViewById(R.id.tv_text);
					// Both the question text and the correct answer go through descString and then
					// ConvertField.
					String fill_content = ConvertField(descString(date.get(i).getExam_readingcomprehension_questionContent()));
					String answer_true = ConvertField(descString(date.get(i).getExam_readingcomprehension_answer()));
					if(flag){
						NetworkImageGetter nig_fill = new NetworkImageGetter(fillblank_content);
						fillblank_content.setText(Html.fromHtml((i + 1) + "." + fill_content + "(" + date.get(i).getItem_score() + "分)",nig_fill, new MyTagHandler(ctx)));
						fillblank_content.setMovementMethod(LinkMovementMethod.getInstance());
					}else{
						fillblank_content.setText(Html.fromHtml((i + 1) + "." + fill_content	 + "(" + date.get(i).getItem_score() + "分)", mLocalImageGetter, new MyTagHandler(ctx)));
						fillblank_content.setMovementMethod(LinkMovementMethod.getInstance());
					}
					countMap.get(exam_ques_id_fillblank).findViewById(R.id.ll_showview).setVisibility(View.GONE);
					TextView tv_answer = (TextView) countMap.get(exam_ques_id_fillblank).findViewById(R.id.shishi_pack_item_answer_txt);
					tv_answer.setVisibility(View.VISIBLE);
					countMap.get(exam_ques_id_fillblank).findViewById(R.id.ll_showview).setVisibility(View.GONE);
					if(flag){
						// The answer line is prefixed with the label "正确答案：".
						tv_answer.setText(Html.fromHtml("正确答案：" + answer_true, new NetworkImageGetter(tv_answer), new MyTagHandler(ctx)));
						tv_answer.setMovementMethod(LinkMovementMethod.getInstance());
					}else{
						tv_answer.setText(Html.fromHtml("正确答案：" + answer_true, mLocalImageGetter, new MyTagHandler(ctx)));
						tv_answer.setMovementMethod(LinkMovementMethod.getInstance());
					}
					break;
				case 3://多选题
					// Multiple-choice sub-questions use the multiple-choice layout.
					int exam_ques_id_mul = fromJson.getData().get(position).getExam_ReadingComprehensionList().get(i).getExam_ReadingComprehension_Id();
					if (!examQuesID.contains(exam_ques_id_mul)) {
						LinearLayout mulchoice = (LinearLayout) View.inflate(ll_view.getContext(), R.layout.multiple_item, null);
						ll_view.addView(mulchoice);
						countMap.put(exam_ques_id_mul, mulchoice);
						examQuesID.add(exam_ques_id_mul);
					}
					TextView tvMulId = (TextView) countMap.get(exam_ques_id_mul).findViewById(R.id.tv_id);
					CheckBox cb_a = (CheckBox) countMap.get(exam_ques_id_mul).findViewById(R.id.cb_a);
					CheckBox cb_b = (CheckBox) countMap.get(exam_ques_id_mul).findViewById(R.id.cb_b);
					CheckBox cb_c = (CheckBox) countMap.get(exam_ques_id_mul).findViewById(R.id.cb_c);
					CheckBox cb_d = (CheckBox) countMap.get(exam_ques_id_mul).findViewById(R.id.cb_d);
					countMap.get(exam_ques_id_mul).findViewById(R.id.ll_showview).setVisibility(View.GONE);
					String mulContent = descString(date.get(i).getExam_readingcomprehension_questionContent());
					// The options are read straight from fromJson rather than from date; getDate
					// copied the same values, so they agree.
					String mulOptionA = ConvertField(descString(fromJson.getData().get(position).getExam_ReadingComprehensionList().get(i).getExam_ReadingComprehension_OptionA()));
					String mulOptionB = ConvertField(descString(fromJson.getData().get(position).getExam_ReadingComprehensionList().get(i).getExam_ReadingComprehension_OptionB()));
					String mulOptionC = ConvertField(descString(fromJson.getData().get(position).getExam_ReadingComprehensionList().get(i).getExam_ReadingComprehension_OptionC()));
					String mulOptionD = ConvertField(descString(fromJson.getData().get(position).getExam_ReadingComprehensionList().get(i).getExam_ReadingComprehension_OptionD()));
					if ("".equals(mulOptionD) || mulOptionD == null) {
						cb_d.setVisibility(View.GONE);
					}
					if(flag){
						NetworkImageGetter cbImageGetterA = new NetworkImageGetter(cb_a);
						NetworkImageGetter cbImageGetterB = new NetworkImageGetter(cb_b);
						NetworkImageGetter cbImageGetterC = new NetworkImageGetter(cb_c);
						NetworkImageGetter cbImageGetterD = new NetworkImageGetter(cb_d);
						cb_a.setText(Html.fromHtml("A." + mulOptionA, cbImageGetterA, new MyTagHandler(ctx)));
						cb_a.setMovementMethod(LinkMovementMethod.getInstance());
						cb_b.setText(Html.fromHtml("B." + mulOptionB, cbImageGetterB, new MyTagHandler(ctx)));
						cb_b.setMovementMethod(LinkMovementMethod.getInstance());
						cb_c.setText(Html.fromHtml("C." + mulOptionC, cbImageGetterC, new MyTagHandler(ctx)));
						cb_c.setMovementMethod(LinkMovementMethod.getInstance());
						cb_d.setText(Html.fromHtml("D." + mulOptionD, cbImageGetterD, new MyTagHandler(ctx)));
						cb_d.setMovementMethod(LinkMovementMethod.getInstance());
						tvMulId.setText(Html.fromHtml((i + 1) + "." + mulContent + "(" + date.get(i).getItem_score() + "分)",new NetworkImageGetter(tvMulId), new MyTagHandler(ctx)));
						tvMulId.setMovementMethod(LinkMovementMethod.getInstance());
					}else{
						cb_a.setText(Html.fromHtml("A." + mulOptionA,mLocalImageGetter, new MyTagHandler(ctx)));
						cb_a.setMovementMethod(LinkMovementMethod.getInstance());
						cb_b.setText(Html.fromHtml("B." + mulOptionB, mLocalImageGetter, new MyTagHandler(ctx)));
						cb_b.setMovementMethod(LinkMovementMethod.getInstance());
						cb_c.setText(Html.fromHtml("C." + mulOptionC, mLocalImageGetter, new MyTagHandler(ctx)));
						cb_c.setMovementMethod(LinkMovementMethod.getInstance());
						cb_d.setText(Html.fromHtml("D." + mulOptionD, mLocalImageGetter, new MyTagHandler(ctx)));
						cb_d.setMovementMethod(LinkMovementMethod.getInstance());
						tvMulId.setText(Html.fromHtml((i + 1) + "." + mulContent + "(" + date.get(i).getItem_score() + "分)", mLocalImageGetter, new MyTagHandler(ctx)));
						tvMulId.setMovementMethod(LinkMovementMethod.getInstance());
					}
					countMap.get(exam_ques_id_mul).findViewById(R.id.ll_showview).setVisibility(View.GONE);
					break;
			}
		}
	}

	/**
	 * Maps each type 5 sub-question id to its nested view, shared across all positions.
	 * Sub-question ids must therefore be unique across the whole exam, or a later passage would
	 * reuse an earlier passage's view.
	 */
	final HashMap<Integer, View> countMap = new HashMap<>();

	/**
	 * 获得typeFive题型的数据
	 * @param position：list 索引值
	 * @return List<QuestionItemBean>
     */
	private List<QuestionItemBean> getDate(int position) {
		// Builds a fresh list on each call. If reading fromJson fails partway, the exception is
		// logged and the beans copied so far are returned; an entry without a sub-question list
		// yields an empty list.
		typeFiveList = new ArrayList<>();
		try {
			int size = fromJson.getData().get(position).getExam_ReadingComprehensionList().size();
			for (int i = 0; i < size; i++) {
				QuestionItemBean bean = new QuestionItemBean();
				String content = fromJson.getData().get(position).getExam_ReadingComprehensionList().get(i).getExam_ReadingComprehension_QuestionContent();
				int score = fromJson.getData().get(position).getExam_ReadingComprehensionList().get(i).getItem_score();
				int flag = fromJson.getData().get(position).getExam_ReadingComprehensionList().get(i).getExam_ReadingComprehension_Flag();
				String optionA = fromJson.getData().get(position).getExam_ReadingComprehensionList().get(i).getExam_ReadingComprehension_OptionA();
				String optionB = fromJson.getData().get(position).getExam_ReadingComprehensionList().get(i).getExam_ReadingComprehension_OptionB();
				String optionC = fromJson.getData().get(position).getExam_ReadingComprehensionList().get(i).getExam_ReadingComprehension_OptionC();
				String optionD = fromJson.getData().get(position).getExam_ReadingComprehensionList().get(i).getExam_ReadingComprehension_OptionD();
				String answer = fromJson.getData().get(position).getExam_ReadingComprehensionList().get(i).getExam_ReadingComprehension_Answer();
				bean.setExam_readingcomprehension_questionContent(content);
				bean.setItem_score(score);
				bean.setExam_readingcomprehension_flag(flag);
				bean.setExam_readingcomprehension_optionA(optionA);
				bean.setExam_readingcomprehension_optionB(optionB);
				bean.setExam_readingcomprehension_optionc(optionC);
				bean.setExam_readingcomprehension_optiond(optionD);
				bean.setExam_readingcomprehension_answer(answer);
				typeFiveList.add(bean);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return typeFiveList;
	}

	/**
	 * Prefixes every src=" in HTML that contains an image tag with the server address
	 * ConstUtil.IPTrue_gongwang, for example <img src="/pic/a.png"> becomes <img
	 * src="<server>/pic/a.png">. s must not be null, since contains is called on it directly.
	 */
	public String descString(String s) {
		String result = s;
		// Strings without "<img" are returned unchanged; once one is present, every src=" in the
		// string gets the prefix.
		if (result.contains("<img")) {
			result = result.replaceAll("src=\"",
					"src=\"" + ConstUtil.IPTrue_gongwang);
		}
		return result;
	}

	// 从本地缓存加载图片
	private final class LocalImageGetter implements Html.ImageGetter {

		/**
		 * Maps an image URL to a file in the cache folder by its last path segment, for example
		 * "a/b/abc.png" becomes "<external storage>/sxwcache/abc.png", and scales the bitmap to
		 * the screen. Returns null when the file is missing or cannot be decoded, which also
		 * clears the exam's local-cache flag.
		 */
		public Drawable getDrawable(String source) {
			int h = source.length();
			int lastIndexOf = source.lastIndexOf("/");
			String subPic = source.substring(lastIndexOf + 1);
			Drawable drawable = null;
			String fileUrl = Environment.getExternalStorageDirectory()
					.getAbsolutePath();
			fileUrl += "/sxwcache/";
			fileUrl += subPic;
			// getDiskBitmap returns null both for a missing file and for one that cannot be
			// decoded.
			Bitmap bmp = getDiskBitmap(fileUrl);
			if (bmp != null) {
				int bmpH = bmp.getHeight();
				int bmpW = bmp.getWidth();
				WindowManager wm = (WindowManager) ctx
						.getSystemService(Context.WINDOW_SERVICE);
				// Only the screen width decides the scale; the height is read but not used.
				int width = wm.getDefaultDisplay().getWidth();
				int height = wm.getDefaultDisplay().getHeight();
				drawable = new BitmapDrawable(ctx.getResources(), bmp);
				int h3 = drawable.getIntrinsicHeight();
				int w2 = drawable.getIntrinsicWidth();
				// Scaling rule, shared with LoadImage.onPostExecute. Images wider than 300 px are
				// drawn at 1.5x on screens wider than 800 px and at 1x on others. Images up
				// to 300 px wide are drawn at 3x on wide screens and 1.5x on others. Example:
				// a 200x100 image on a 1080 px screen becomes 600x300.
				if (drawable.getIntrinsicWidth() > 300) {
					if (width > 800) {
						drawable.setBounds(0, 0,
								(int) (drawable.getIntrinsicWidth() * 1.5),
								(int) (drawable.getIntrinsicHeight() * 1.5));
					} else {
						drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
								drawable.getIntrinsicHeight());
					}
				} else {
					// 3x is set before the width checks, which then set the final size.
					drawable.setBounds(0, 0, drawable.getIntrinsicWidth() * 3,
							drawable.getIntrinsicHeight() * 3);
					if (width > 800) {
						drawable.setBounds(0, 0,
								drawable.getIntrinsicWidth() * 3,
								drawable.getIntrinsicHeight() * 3);
					} else {
						drawable.setBounds(0, 0,
								(int) (drawable.getIntrinsicWidth() * 1.5),
								(int) (drawable.getIntrinsicHeight() * 1.5));
					}
				}
			} else {
				// Clearing the flag affects only later getView calls; the text being built now
				// simply gets no picture for this tag.
				SharedPreferencesUtils.setParam(ctx, exam_id, false);
			}
			return drawable;
		}
	}

	/**
	 * Opens the URL, decodes the stream into a bitmap and closes the stream. Returns null on an
	 * I/O error, or when BitmapFactory cannot decode the data.
	 */
	public static Bitmap getBitMBitmap(String urlpath) {
		Bitmap map = null;
		InputStream in = null;
		try {
			URL url = new URL(urlpath);
			URLConnection conn = url.openConnection();
			conn.connect();
			in = conn.getInputStream();
			map = BitmapFactory.decodeStream(in);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException ex) {
					ex.printStackTrace();
				}
			}
		}
		return map;
	}

	/**
	 * Returns null when the file does not exist or when decoding fails; exceptions are logged, not
	 * thrown.
	 */
	private Bitmap getDiskBitmap(String pathString) {
		Bitmap bitmap = null;
		try {
			File file = new File(pathString);
			if (file.exists()) {
				bitmap = BitmapFactory.decodeFile(pathString);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return bitmap;
	}

	/**
	 * Shows a full-screen score popup over showView that accepts a whole score from 0 to score and
	 * writes it into view, which must be a TextView. The written text, for example
	 * "此题您给出的分数为：8分！", contains no digits other than the score, which forSubmitAnswer relies on
	 * when it strips every non-digit from the label.
	 */
	public void showMessageDialog(final View view, final int score,
								  final int flag, View showView) {
		ViewGroup vPopupWindow = (ViewGroup) ((LayoutInflater) ctx
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.ss_add_score_window, null, true);
		// 这里的对话框需要设置全屏
		final PopupWindow window = new PopupWindow(vPopupWindow,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, true);
		// A background drawable is set so the popup can be dismissed by outside touches and the
		// back key on platform versions that need one.
		window.setBackgroundDrawable(new BitmapDrawable());
		window.showAtLocation(showView, Gravity.CENTER, 0, 0);
		final EditText editText = (EditText) vPopupWindow
				.findViewById(R.id.add_score_window_edit);
		TextView txt = (TextView) vPopupWindow
				.findViewById(R.id.add_score_window_allscore_txt);
		// Tells the grader the allowed range, for example "请给出0到10之间的分数！" for a 10-point question.
		txt.setText("请给出0到" + score + "之间的分数！");
		editText.setFocusable(true);
		ImageButton add_btn = (ImageButton) vPopupWindow
				.findViewById(R.id.add_score_window_add_btn);
		add_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Empty input is ignored and the popup stays open.
				if (!editText.getText().toString().equals("")) {
					int inputscore = Integer.parseInt(editText.getText()
							.toString());
					// Example with score 10: input 12 shows the over-limit toast and keeps the
					// popup open; input 8 writes the label and closes it.
					if (inputscore > score) {
						ToastUtil.showMessage(ctx
								.getString(R.string.str_overstep_score));
					} else {
						TextView tv_addinputscore = (TextView) view;
						tv_addinputscore.setVisibility(View.VISIBLE);
						tv_addinputscore.setText("此题您给出的分数为：" + inputscore
								+ "分！");
						window.dismiss();
					}
				}
			}
		});
		ImageButton cancel_btn = (ImageButton) vPopupWindow
				.findViewById(R.id.add_score_window_cancel_btn);
		cancel_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Cancel closes the popup and leaves the label unchanged.
				window.dismiss();
			}
		});
	}

	/**
	 * Builds one AnswerBean per question, in list order, from fromJson data and from the cached
	 * row views. A question whose row was never shown (no lmap entry) gets an empty user answer.
	 * Types 1 to 3 record the chosen letters, type 4 records the score shown in its label, and
	 * type 5 records one sub-item per sub-question.
	 */
	public List<AnswerBean> forSubmitAnswer() {
		List<AnswerBean> mList = new ArrayList<AnswerBean>();
		int size=list.size();
		for (int i = 0; i < list.size(); i++) {
			AnswerBean bean = new AnswerBean();
			// Type, id and full score come from fromJson at index i, which must line up with list.
			int type = fromJson.getData().get(i).getExam_ques_type();
			int exam_id = fromJson.getData().get(i).getExam_ques_id();
			bean.setExamQuesId(exam_id);
			bean.setExamQuesType(type);
			int sc = fromJson.getData().get(i).getScore();
			bean.setQuesScore(sc + "");
			// A new sub-item list for each question, so no two beans share one.
			examSubmitQuesItemList=new ArrayList<AnswerBean.examSubmitQuesItemList>();
			// Single choice: the first checked button in A, B, C, D order gives the answer, and
			// none checked gives "".
			if (type == 1) {
				if (lmap.get(i) == null) {
					bean.setExamUserAnswer("");
					bean.setData(examSubmitQuesItemList);
					String exam_ques_true = fromJson.getData().get(i)
							.getExam_ques_true();
					bean.setQuesTrueAnswer(exam_ques_true);
				} else {
					RadioButton rb_a = (RadioButton) lmap.get(i)
							.findViewById(R.id.rb_selectA);
					RadioButton rb_b = (RadioButton) lmap.get(i)
							.findViewById(R.id.rb_selectB);
					RadioButton rb_c = (RadioButton) lmap.get(i)
							.findViewById(R.id.rb_selectC);
					RadioButton rb_d = (RadioButton) lmap.get(i)
							.findViewById(R.id.rb_selectD);
					if (rb_a.isChecked()) {
						bean.setExamUserAnswer("A");
					} else if (rb_b.isChecked()) {
						bean.setExamUserAnswer("B");
					} else if (rb_c.isChecked()) {
						bean.setExamUserAnswer("C");
					} else if (rb_d.isChecked()) {
						bean.setExamUserAnswer("D");
					} else {
						bean.setExamUserAnswer("");
					}
					String exam_ques_true = fromJson.getData().get(i)
							.getExam_ques_true();
					bean.setQuesTrueAnswer(exam_ques_true);
					bean.setData(examSubmitQuesItemList);
				}

			} else if (type == 2) {
				if (lmap.get(i) == null) {
					bean.setExamUserAnswer("");
					bean.setData(examSubmitQuesItemList);
					String exam_ques_true = fromJson.getData().get(i)
							.getExam_ques_true();
					bean.setQuesTrueAnswer(exam_ques_true);
				} else {
					CheckBox cb_a = (CheckBox) lmap.get(i).findViewById(
							R.id.cb_a);
					CheckBox cb_b = (CheckBox) lmap.get(i).findViewById(
							R.id.cb_b);
					CheckBox cb_c = (CheckBox) lmap.get(i).findViewById(
							R.id.cb_c);
					CheckBox cb_d = (CheckBox) lmap.get(i).findViewById(
							R.id.cb_d);
					// Multiple choice: checked letters are joined in fixed A to D order, for
					// example A and C checked give "AC".
					StringBuffer sb = new StringBuffer("");
					if (cb_a.isChecked()) {
						sb.append("A");
					}
					if (cb_b.isChecked()) {
						sb.append("B");
					}
					if (cb_c.isChecked()) {
						sb.append("C");
					}
					if (cb_d.isChecked()) {
						sb.append("D");
					}
					sb.toString();
					String exam_ques_true = fromJson.getData().get(i)
							.getExam_ques_true();
					bean.setQuesTrueAnswer(exam_ques_true);
					bean.setExamUserAnswer(sb.toString());
					bean.setData(examSubmitQuesItemList);
				}

			} else if (type == 3) {
				if (lmap.get(i) == null) {
					bean.setExamUserAnswer("");
					bean.setData(examSubmitQuesItemList);
					String exam_ques_true = fromJson.getData().get(i)
							.getExam_ques_true();
					bean.setQuesTrueAnswer(exam_ques_true);
				} else {
					RadioButton rb_a = (RadioButton) lmap.get(i)
							.findViewById(R.id.rb_selectA);
					RadioButton rb_b = (RadioButton) lmap.get(i)
							.findViewById(R.id.rb_selectB);
					// Type 3 reads only buttons A and B.
					if (rb_a.isChecked()) {
						bean.setExamUserAnswer("A");
					} else if (rb_b.isChecked()) {
						bean.setExamUserAnswer("B");
					} else {
						bean.setExamUserAnswer("");
					}
					String exam_ques_true = fromJson.getData().get(i)
							.getExam_ques_true();
					bean.setQuesTrueAnswer(exam_ques_true);
				}
				bean.setData(examSubmitQuesItemList);
			} else if (type == 4) {
				// The score stays 0 when the row was never shown or its label holds no parseable
				// digits.
				int score = 0;
				if (lmap.get(i) == null) {
					bean.setExamUserAnswer("");
					bean.setData(examSubmitQuesItemList);
					bean.setQuesTrueAnswer("");
				} else {
					View view = lmap.get(i);
					TextView tv_score=(TextView) lmap.get(i).findViewById(
							R.id.shishi_pack_item_addscore_txt);
					String string=tv_score.getText().toString();
					// Every non-digit is removed before parsing, for example "此题您给出的分数为：8分！"
					// becomes "8"; an empty label becomes "" and the parse failure is ignored,
					// leaving 0.
					Pattern pat = Pattern.compile("[^0-9]");
					Matcher mat = pat.matcher(string);
					String s = mat.replaceAll("").trim();
					try {
						score=Integer.parseInt(s);
					} catch (Exception e) {
					}
					// Fill-blank questions submit no answer text or correct answer, only the
					// score.
					bean.setQuesTrueAnswer("");
					bean.setExamUserAnswer("");
					bean.setExamUserScore(score);
					bean.setData(examSubmitQuesItemList);
				}
			} else if (type == 5) {
				// The parent bean of a type 5 question carries no answer of its own; its sub-items
				// hold the answers.
				bean.setExamUserAnswer("");
				bean.setQuesTrueAnswer("");
				// Unseen passage: each sub-question is submitted with an empty answer and score 0,
				// taken straight from fromJson.
				if(lmap.get(i) == null){
					try {
						int size2 = fromJson.getData().get(i).getExam_ReadingComprehensionList().size();
						for (int j = 0; j < size2; j++) {
							AnswerBean.examSubmitQuesItemList submitItem = new AnswerBean.examSubmitQuesItemList();
							int exam_Question_Id = fromJson.getData().get(i).getExam_ReadingComprehensionList().get(j).getExam_ReadingComprehension_Id();
							int exam_ReadingComprehension_Flag = fromJson.getData().get(i).getExam_ReadingComprehensionList().get(j).getExam_ReadingComprehension_Flag();
							int item_score = fromJson.getData().get(i).getExam_ReadingComprehensionList().get(j).getItem_score();
							submitItem.setExamQuesItemId(exam_Question_Id);
							submitItem.setExamQuesItemType(exam_ReadingComprehension_Flag);
							submitItem.setExamUserItemAnswer("");
							submitItem.setExamUserItemScore(0);
							submitItem.setItemScore(item_score + "");
							/*不同题型标准答案显示不同*/
							int x = fromJson.getData().get(i).getExam_ReadingComprehensionList().get(j).getExam_ReadingComprehension_Flag();
							// Fill-blank sub-questions (flag 2) submit an empty correct answer;
							// the others submit the answer from the JSON.
							if (2 == x) {
								submitItem.setTrueAnswer("");
							}else{
								submitItem.setTrueAnswer(fromJson.getData().get(i).getExam_ReadingComprehensionList().get(j).getExam_ReadingComprehension_Answer());
							}
							examSubmitQuesItemList.add(submitItem);
						}
					}catch (Exception e){
						e.printStackTrace();
					}

				}else{
					try {
						int size2 = fromJson.getData().get(i).getExam_ReadingComprehensionList().size();
						for (int j = 0; j < size2; j++) {
							AnswerBean.examSubmitQuesItemList model = new AnswerBean.examSubmitQuesItemList();
							int flag = fromJson.getData().get(i).getExam_ReadingComprehensionList().get(j).getExam_ReadingComprehension_Flag();
							// Single-choice and judgment sub-questions are read from their nested
							// views in countMap and both submitted with item type 1.
							if(flag == 1 || flag == 4){
								int exam_ques_id = fromJson.getData().get(i).getExam_ReadingComprehensionList().get(j).getExam_ReadingComprehension_Id();
								RadioButton rb_a = (RadioButton) countMap.get(exam_ques_id).findViewById(R.id.rb_selectA);
								RadioButton rb_b = (RadioButton) countMap.get(exam_ques_id).findViewById(R.id.rb_selectB);
								RadioButton rb_c = (RadioButton) countMap.get(exam_ques_id).findViewById(R.id.rb_selectC);
								RadioButton rb_d = (RadioButton) countMap.get(exam_ques_id).findViewById(R.id.rb_selectD);
								if (rb_a.isChecked()) {
									model.setExamUserItemAnswer("A");
								} else if (rb_b.isChecked()) {
									model.setExamUserItemAnswer("B");
								} else if (rb_c.isChecked()) {
									model.setExamUserItemAnswer("C");
								} else if (rb_d.isChecked()) {
									model.setExamUserItemAnswer("D");
								} else {
									model.setExamUserItemAnswer("");
								}
								int item_score = fromJson.getData().get(i).getExam_ReadingComprehensionList().get(j).getItem_score();
								model.setItemScore(item_score+"");
								model.setTrueAnswer(fromJson.getData().get(i).getExam_ReadingComprehensionList().get(j).getExam_ReadingComprehension_Answer());
								model.setExamQuesItemType(1);
								model.setExamQuesItemId(exam_ques_id);
								model.setExamUserItemScore(0);
							}else if(flag == 2){
								// Fill-blank sub-questions submit only the score parsed from their
								// score label, in the same way as type 4.
								int score = 0;
								int exam_ques_id = fromJson.getData().get(i).getExam_ReadingComprehensionList().get(j).getExam_ReadingComprehension_Id();
								TextView tv_score=(TextView) countMap.get(exam_ques_id).findViewById(R.id.shishi_pack_item_addscore_txt);
								String string=tv_score.getText().toString();
								Pattern pat = Pattern.compile("[^0-9]");
								Matcher mat = pat.matcher(string);
								String s = mat.replaceAll("").trim();
								try {
									score=Integer.parseInt(s);
								} catch (Exception e) {
									e.printStackTrace();
								}
								model.setExamUserItemAnswer("");
								model.setExamUserItemScore(score);
								model.setExamQuesItemId(exam_ques_id);
								model.setExamQuesItemType(2);
								model.setTrueAnswer("");
								int item_score = fromJson.getData().get(i).getExam_ReadingComprehensionList().get(j).getItem_score();
								model.setItemScore(item_score+"");

							}else if(flag == 3){
								// Multiple-choice sub-questions join checked letters in A to D
								// order, as for type 2.
								int mulExamId = fromJson.getData().get(i).getExam_ReadingComprehensionList().get(j).getExam_ReadingComprehension_Id();
								CheckBox cb_a = (CheckBox) countMap.get(mulExamId).findViewById(R.id.cb_a);
								CheckBox cb_b = (CheckBox) countMap.get(mulExamId).findViewById(R.id.cb_b);
								CheckBox cb_c = (CheckBox) countMap.get(mulExamId).findViewById(R.id.cb_c);
								CheckBox cb_d = (CheckBox) countMap.get(mulExamId).findViewById(R.id.cb_d);
								StringBuffer sb = new StringBuffer("");
								if (cb_a.isChecked()) {
									sb.append("A");
								}
								if (cb_b.isChecked()) {
									sb.append("B");
								}
								if (cb_c.isChecked()) {
									sb.append("C");
								}
								if (cb_d.isChecked()) {
									sb.append("D");
								}
								model.setExamUserItemAnswer(sb.toString());
								int item_score = fromJson.getData().get(i).getExam_ReadingComprehensionList().get(j).getItem_score();
								model.setItemScore(item_score+"");
								model.setTrueAnswer(fromJson.getData().get(i).getExam_ReadingComprehensionList().get(j).getExam_ReadingComprehension_Answer());
								model.setExamQuesItemType(3);
								model.setExamQuesItemId(mulExamId);
								model.setExamUserItemScore(0);
							}
							// A sub-question with any other flag is still added, with no fields
							// set.
							examSubmitQuesItemList.add(model);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			bean.setData(examSubmitQuesItemList);
			mList.add(bean);
		}
		return mList;
	}

	/**
	 * Downloads one image for an empty LevelListDrawable handed out by NetworkImageGetter and,
	 * when done, gives the drawable a scaled bitmap and redraws the TextView. Instances stay in
	 * tasks until onPostExecute removes them.
	 */
	private final class LoadImage extends AsyncTask<Object, Void, Bitmap> {
		private LevelListDrawable mDrawable;
		String picName;
		TextView tv;
		RadioButton rb;
		CheckBox cb;

		LoadImage(TextView tv) {
			this.tv = tv;
		}

		LoadImage(RadioButton rb) {
			this.rb = rb;
		}

		public LoadImage(CheckBox cb) {
			this.cb = cb;

		}

		@Override
		protected Bitmap doInBackground(Object... params) {
			// params[0] is the image URL and params[1] is the LevelListDrawable that the TextView
			// already holds; picName keeps the last 15 characters of the URL.
			String source = (String) params[0];
			int length = source.length();
			String substring = source.substring(length - 15);
			picName = substring;
			mDrawable = (LevelListDrawable) params[1];

			Bitmap bitmap;
			InputStream is = null;
			try {
				is = new URL(source).openStream();
				// When the data is not a decodable image, decodeStream returns null and the
				// getHeight call throws; the catch turns that into a null result.
				bitmap = BitmapFactory.decodeStream(is);
				int height = bitmap.getHeight();
				int width = bitmap.getWidth();
			} catch (Exception e) {
				e.printStackTrace();
				bitmap = null;
			} finally {
				if (is != null) {
					try {
						is.close();
					} catch (IOException ex) {
						ex.printStackTrace();
					}
				}
			}
			return bitmap;
		}

		/**
		 * Saves the image at path as sxwcache/picName on external storage, creating the folder if
		 * needed; only an HTTP 200 response is written, and other codes are logged.
		 */
		private void downLoadPic(String path, String picName) {
			URL url;
			HttpURLConnection connUrl;
			File cache = new File(
					Environment.getExternalStorageDirectory(), "sxwcache");
			if (!cache.exists()) {
				cache.mkdirs();
			}
			File file = new File(Environment.getExternalStorageDirectory()
					+ "/sxwcache", picName);
			InputStream in = null;
			FileOutputStream out = null;
			int nByteRead;
			try {
				url = new URL(path);
				connUrl = (HttpURLConnection) url.openConnection();
				connUrl.setConnectTimeout(2 * 1000);
				connUrl.setRequestMethod("GET");
				if (connUrl.getResponseCode() == 200) {
					in = connUrl.getInputStream();
					out = new FileOutputStream(file);
					byte[] buffer = new byte[1024];
					while ((nByteRead = in.read(buffer)) != -1) {
						out.write(buffer, 0, nByteRead);
					}

				} else {
					Log.i(TAG, "" + connUrl.getResponseCode());
				}

			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (in != null) {
					try {
						in.close();
					} catch (IOException ex) {
						ex.printStackTrace();
					}
				}

				if (out != null) {
					try {
						out.close();
					} catch (IOException ex) {
						ex.printStackTrace();
					}
				}
			}
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			// A null bitmap leaves the drawable empty, so nothing is shown for that image.
			if (bitmap != null) {
				BitmapDrawable d = new BitmapDrawable(bitmap);
				// The drawable had no levels and drew nothing; the bitmap is added as level 1 and
				// selected below.
				mDrawable.addLevel(1, 1, d);
				WindowManager wm = (WindowManager) ctx
						.getSystemService(Context.WINDOW_SERVICE);
				int width = wm.getDefaultDisplay().getWidth();
				int height = wm.getDefaultDisplay().getHeight();
				// Same scaling rule as LocalImageGetter, applied to the bitmap size, for example a
				// 400x200 image on a 720 px wide screen keeps 400x200, and on a 1080 px screen
				// becomes 600x300.
				if (bitmap.getWidth() > 300) {
					if (width > 800) {
						mDrawable.setBounds(0, 0,
								(int) (bitmap.getWidth() * 1.5),
								(int) (bitmap.getHeight() * 1.5));
					} else {
						mDrawable.setBounds(0, 0, bitmap.getWidth(),
								bitmap.getHeight());
					}
				} else {
					if (width > 800) {
						mDrawable.setBounds(0, 0, bitmap.getWidth() * 3,
								bitmap.getHeight() * 3);
					} else {
						mDrawable.setBounds(0, 0,
								(int) (bitmap.getWidth() * 1.5),
								(int) (bitmap.getHeight() * 1.5));
					}
				}

				mDrawable.setLevel(1);
				// Setting the same text again makes the TextView lay out its spans anew with the
				// drawable's new bounds. RadioButton and CheckBox are TextViews and are handed in
				// through the TextView constructor, so option buttons refresh the same way.
				if (tv != null) {
					// 从这个TextView重新获取text内容
					CharSequence t = tv.getText();
					tv.setText(t);

				}
			}
			// Releases this task once it has finished.
			tasks.remove(this);
		}
	}

	/**
	 * Tag handler passed to every Html.fromHtml call that wants clickable pictures; it wraps an
	 * image span in an ImageClick span for the same character.
	 */
	public class MyTagHandler implements Html.TagHandler {
		private Context context;

		public MyTagHandler(Context context) {
			this.context = context;
		}

		@Override
		public void handleTag(boolean opening, String tag, Editable output,
							  XMLReader xmlReader) {
			// For an img tag it takes the image span on the last character of output and lays an
			// ImageClick span over that same character, carrying the image's source URL.
			if (tag.toLowerCase().equals("img")) {
				int len = output.length();
				ImageSpan[] images = output.getSpans(len - 1, len,
						ImageSpan.class);
				String imgURL = images[0].getSource();
				output.setSpan(new ImageClick(context, imgURL), len - 1, len,
						output.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}

		/**
		 * Opens the image pager with the given URLs under "image_urls" and the starting index
		 * under "image_index"; the new-task flag is needed because startActivity is called outside
		 * an activity context's task.
		 */
		private void startPhotoBrowser(List<String> list, int index) {
			Intent intent = new Intent(ctx, ImagePagerActivity.class);
			Bundle bundle = new Bundle();
			bundle.putStringArrayList("image_urls", (ArrayList<String>) list);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			bundle.putInt("image_index", index);
			intent.putExtras(bundle);
			// 实现软件内部的浏览器
			ctx.startActivity(intent);
		}

		/**
		 * Click span for one picture; the URL is its source as written in the HTML, so it already
		 * carries the server prefix from descString.
		 */
		private class ImageClick extends ClickableSpan {
			private Context context;
			private String url;

			public ImageClick(Context context, String url) {
				this.context = context;
				this.url = url;
			}

			@Override
			public void onClick(View widget) {
				// Looks for the cached file by the URL's last path segment, as LocalImageGetter
				// does.
				String source = url;
				int h = source.length();
				int lastIndexOf = source.lastIndexOf("/");
				String subPic = source.substring(lastIndexOf + 1);
				String fileUrl = Environment.getExternalStorageDirectory()
						.getAbsolutePath();
				fileUrl += "/sxwcache/";
				fileUrl += subPic;

				//判断文件是否存在
				try {

					File file = new File(fileUrl);
					//文件存在
					if (file.exists()) {

						BitmapFactory.Options options = new BitmapFactory.Options();
						// Reads only the image dimensions without allocating pixel memory.
						options.inJustDecodeBounds = true;
						BitmapFactory.decodeFile(fileUrl, options);
						int originalPicHight = options.outHeight;
						// A cached image is opened only when its width or height exceeds 150 px,
						// for example 100x200 opens, while 120x140 does nothing.
						int originalPicWidth = options.outWidth;
						//图片的宽或高大于150
						if (originalPicHight > 150
								|| originalPicWidth > 150) {
							Intent intent = new Intent(context, ShowDetailImgActivity.class);
							// 把该标记置为2，传给ShowDetailImgActivity
							//若为1则去查询指定的URL，反之，查询本地的
							intent.putExtra("tag", 2);
							// 把本地图片地址传过去
							intent.putExtra("load_url", Uri.fromFile(file).toString());
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							ctx.startActivity(intent);
							return;
						}
					} else {//文件不存在
						// With no cached file the viewer is given the remote URL and tag 1 so it
						// loads from the network.
						Intent intent = new Intent(context, ShowDetailImgActivity.class);
						// 把该标记置为1，传给ShowDetailImgActivity
						//若为1则去查询指定的URL，反之，查询本地的
						intent.putExtra("tag", 1);
						// 把图片地址传过去
						intent.putExtra("load_url", url);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						ctx.startActivity(intent);
					}
				}catch (Exception e){
					// Any failure while checking or opening is swallowed, and the click does
					// nothing.
					return;
				}
			}

		}
	}

	// 图片加载类
	private final class NetworkImageGetter implements Html.ImageGetter {
		/**
		 * The view whose text holds the returned drawables; it is refreshed when a download
		 * finishes.
		 */
		View view;

		NetworkImageGetter(View view) {
			this.view = view;
		}

		/**
		 * Makes sure the cache folder exists, then returns an empty LevelListDrawable at once and
		 * starts a LoadImage task to fill it later, so Html.fromHtml never waits for the network.
		 */
		public Drawable getDrawable(String source) {

			File cache = new File(
					Environment.getExternalStorageDirectory(), "sxwcache");
			if (!cache.exists()) {
				cache.mkdirs();
			}
			LevelListDrawable d = new LevelListDrawable();
			// Any TextView, including the RadioButton and CheckBox option views, which extend
			// TextView, is handled here.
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
			} else {
				// For a view that is not a TextView no task is started and the image tag gets no
				// drawable.
				d = null;
			}
			return d;
		}
	}

	/**
	 * Flattens editor HTML for display: drops empty &nbsp; paragraphs and newlines, turns closing
	 * div and p tags into line breaks, removes one trailing break, and turns underlined spans into
	 * blanks. Example: "<p>1+1=<u><span>2</span></u></p>" becomes "1+1=______2". item_str must not
	 * be null.
	 */
	public String ConvertField(String item_str) {
		// "<div>&nbsp;</div>" is removed before plain "<div>" tags are stripped; in the other
		// order it would leave a stray "&nbsp;<br />".
		String it_actual = item_str.replace("<div>&nbsp;</div>", "")
				.replaceAll("\n", "").replaceAll("<div>", "")
				.replace("</div>", "<br />").replaceAll("<p>", "")
				.replace("</p>", "<br />");
		if (it_actual.endsWith("\n")) {
			it_actual = it_actual.substring(0, it_actual.length() - 1);
		}
		// 6 is the length of "<br />", so one trailing break is cut.
		if (it_actual.endsWith("<br />")) {
			it_actual = it_actual.substring(0, it_actual.length() - 6);
		}
		// "<u><span>" becomes six underscores and "</span></u>" is dropped, so underlined blanks
		// show as a line before their text.
		it_actual = it_actual.replace("<u><span>", "______").replace(
				"</span></u>", "");
		return it_actual;
	}

	public void toAnalyze() {
	}

	/**
	 * 查看学习视频
	 */
	public void toStudy(String quesid) {
		// Opens the study video screen with the question id under "quesid"; the new-task flag
		// allows starting it from this adapter's context.
		Intent intent = new Intent();
		intent.setClass(ctx, sxw_report_video_produceActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("quesid", quesid);
		ctx.startActivity(intent);
	}
	/**
	 * 上传解析：显示输入栏
	 */
	public void toChangeHide(int position) {
		// Records the question id for questionID(), shows the footer with the input box and send
		// button, hides the audio-record control, blocks clicks on footbartosend, and then lets
		// the activity update its own views.
		questionID = fromJson.getData().get(position).getExam_ques_id() + "";
		footbar.setVisibility(View.VISIBLE);
		footbartosend.setClickable(false);
		post_detail_edittext.setVisibility(View.VISIBLE);
		post_detail_sendBtn.setVisibility(View.VISIBLE);
		ab_audiorecord.setVisibility(View.GONE);
		// The ability id, not the question id, is what quesId holds.
		quesId = list.get(position).getQues_ability_id() + "";
		ctx.showView();
	}
	/**
	 * Id of the question last chosen for upload in toChangeHide; null before the first call.
	 */
	public String questionID(){
		return questionID;
	}

	/**
	 * 联网查解析进入解析界面
	 */
	public void toShowAnalyzeActivity(String explan, String videoUrl, String voiceUrl, String questionid) {

		// Only questionid is used; the explanation and media URLs passed in are ignored and
		// fetched again from the server.
		toGetQuesExplainUrl(questionid);
	}

	/**
	 * 解析思路：获取解析URL地址
	 */
	private void toGetQuesExplainUrl(final String questionid) {
		// Request parameters: method GetQuestionExplans and the question id, sent to
		// ConstUtil.URL.
		final List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("method", "GetQuestionExplans"));
		pairs.add(new BasicNameValuePair("questionid", questionid));

		// The request runs on a new thread; the result is handed to the Handler, which starts the
		// activity. A failed request is only logged, so no screen opens.
		new Thread() {
			@Override
			public void run() {
				try {
					JSONObject retResult2 = netHttpDataNet.GetWebservicesJsonData(ConstUtil.URL,pairs);
					Gson gson = new Gson();
					// The JSON object is turned into text so Gson can map it onto
					// QuestionAnalyzeModel; the shared field is then read by the Handler.
					fromJsonForQues = gson.fromJson(retResult2 + "", QuestionAnalyzeModel.class);
					Message msg=Message.obtain();
					msg.what=1;
					msg.obj=questionid;
					// what 1 marks an explanation result, and obj carries the question id for the
					// activity extras.
					hand.sendMessage(msg);
				}
				catch (Exception e){
					e.printStackTrace();
				}
			}
		}.start();
	}
	/**
	 * The no-argument Handler is bound to the looper of the thread that constructs the adapter, so
	 * handleMessage and startActivity run there.
	 */
	Handler hand = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg); {
				if(msg.what==1) {
					String questionid=(String) msg.obj;
					String exam_ques_explain = "";
					String voiceUrl = "";
					String videoUrl = "";
					int voicePrice = 0;
					int videoExplanPrice = 0;//视频解析价格
					try {
						// Only result "1" fills the values from the first data entry; null fields
						// stay "".
						if (fromJsonForQues.getResult().equals("1")) {
							QuestionAnalyzeModel.DataBean dataBean = fromJsonForQues.getData().get(0);
							if (dataBean.getExam_ques_explain() != null) {
								exam_ques_explain = dataBean.getExam_ques_explain();
							}
							if (dataBean.getVoiceUrl() != null) {
								voiceUrl = dataBean.getVoiceUrl();
							}
							if (dataBean.getExam_ques_url() != null) {
								videoUrl = dataBean.getExam_ques_url();
							}
							voicePrice = dataBean.getVoicePrice();
							videoExplanPrice = dataBean.getVideoExplanPrice();
						}
						// The analysis screen opens even when result is not "1", with empty text
						// and URLs and both prices 0.
						Intent intentAnalyze = new Intent(ctx, QuestionAnalyzeActivity.class);
						intentAnalyze.putExtra("quesid", questionid + "");
						intentAnalyze.putExtra("explan", exam_ques_explain);
						intentAnalyze.putExtra("voiceurl", voiceUrl);
						intentAnalyze.putExtra("videourl", videoUrl);
						intentAnalyze.putExtra("voicePrice", voicePrice);
						intentAnalyze.putExtra("videoExplanPrice", videoExplanPrice);
						intentAnalyze.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						ctx.startActivity(intentAnalyze);
					}
					catch (Exception e){
						e.printStackTrace();
					}
				}
			}
		}
	};
}
