/*
 * Shows exam content HTML in a TextView, RadioButton or CheckBox with images placed inline.
 * getTextAndImg splits the markup into plain-text segments plus a three-character "^_^" marker for
 * each image, and collects the image URLs in a parallel list. The segments are joined into one
 * SpannableString. getNewString then walks the segments with a running offset: text gets a 16dip
 * size span, and each marker starts an asynchronous Universal Image Loader request whose callback
 * scales the image and lays an ImageSpan over the marker. context1 and textView1 carry the
 * caller's context and widget into getNewString, so setExamContent must set them first.
 */
package com.ixvivex.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.ixvivex.R;
import com.ixvivex.bean.ScreenSizeBean;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Vector;

public class SynchysisUtil {

	private DisplayImageOptions options;
	private com.nostra13.universalimageloader.core.ImageLoader loader;// 声明成员变量
	private Context context1;//声明Context
	private TextView textView1;//显示内容的控件
	
	/**
	 * This overload also configures the shared ImageLoader. The RadioButton and CheckBox overloads
	 * skip that step, so it must have run before they load images.
	 */
	public void setExamContent(TextView tv,String strHtml,Context context){
		context1=context;
		textView1=tv;
		
		
		SynchysisUtil.initImageLoader(context);//初始化ImageLoader
		
		
		Vector<String> textVector = new Vector<String>();// 存放文本的Vector
		Vector<String> imgVector = new Vector<String>();// 存放图片地址
		this.getTextAndImg(strHtml, textVector, imgVector,
				ConstUtil.IP_img);// 获得文本和图片及其地址
		StringBuffer stbu = new StringBuffer();// 保存字符串
		for(int i = 0;i<textVector.size();i++)
			stbu.append(textVector.get(i));
		// The joined string still contains each "^_^" marker, and getNewString relies on its
		// offsets matching the segment lengths.
		SpannableString msp = new SpannableString(stbu.toString());//构建一个SpannableString对象
		
		this.getNewString(textVector, imgVector, msp);
		
		tv.setText(msp);
		
		//显示网页同时进行点击事件
		tv.setMovementMethod(LinkMovementMethod.getInstance());
	}
	public void setExamContent(RadioButton rb,String strHtml,Context context){
		context1=context;
		// A RadioButton is a TextView, so the image callbacks update it through textView1 in the
		// same way.
		textView1=rb;
		Vector<String> textVector = new Vector<String>();// 存放文本的Vector
		Vector<String> imgVector = new Vector<String>();// 存放图片地址
		this.getTextAndImg(strHtml, textVector, imgVector,
				ConstUtil.IP_img);// 获得文本和图片及其地址
		StringBuffer stbu = new StringBuffer();// 保存字符串
		for(int i = 0;i<textVector.size();i++)
			stbu.append(textVector.get(i));
		SpannableString msp = new SpannableString(stbu.toString());//构建一个SpannableString对象
		
		this.getNewString(textVector, imgVector, msp);
		
		rb.setText(msp);
		//显示网页同时进行点击事件
		rb.setMovementMethod(LinkMovementMethod.getInstance());
		
	}
	public void setExamContent(CheckBox cb,String strHtml,Context context){
		context1=context;
		textView1=cb;
		Vector<String> textVector = new Vector<String>();// 存放文本的Vector
		Vector<String> imgVector = new Vector<String>();// 存放图片地址
		this.getTextAndImg(strHtml, textVector, imgVector,
				ConstUtil.IP_img);// 获得文本和图片及其地址
		StringBuffer stbu = new StringBuffer();// 保存字符串
		for(int i = 0;i<textVector.size();i++)
			stbu.append(textVector.get(i));
		SpannableString msp = new SpannableString(stbu.toString());//构建一个SpannableString对象
		
		this.getNewString(textVector, imgVector, msp);
		
		cb.setText(msp);
		//显示网页同时进行点击事件
		cb.setMovementMethod(LinkMovementMethod.getInstance());

	}
	
	/**
	 * 
	 * @param textVector 文本Vector
	 * @param imgVector 图片Vector
	 * @param msp SpannableString
	 */
	int position = 0;//表示字符串位置
	/**
	 * position and imgI are fields that track the current segment and image while getNewString
	 * runs.
	 */
	int imgI=0;//表示图片位置
	/**
	 * Offsets advance in segment order. For segments "Q: ", "^_^" and " end" the text is "Q: ^_^
	 * end": the first size span covers 0..3, the image covers 3..6, and the last text span covers
	 * 6..10.
	 */
	private void getNewString(Vector<String> textVector, Vector<String> imgVector, final SpannableString msp) {
		position = 0;//初始化位置为0
		imgI = 0;//图片位置初始化为第一个
		// Captured as final so each callback updates the widget this call was made for, even if a
		// later setExamContent replaces textView1.
		final TextView target = textView1;
		for (int i = 0; i < textVector.size(); i++) {
			if ("^_^".equals(textVector.get(i))) {// if judge
				try {
					// imgVector gets one URL for each marker in textVector, so imgI, which counts
					// markers seen so far, indexes it in step.
					String urlStr = imgVector.get(imgI);
					final int start = position;
					// Without a context, no further segments are processed, which leaves the rest
					// unstyled and without images.
					if (context1==null) {
						return;
					}else{
						// An offscreen ImageView used only as the loader's target; its drawable is
						// read back in the callback.
						final ImageView imageView=new ImageView(context1);
						loader = com.nostra13.universalimageloader.core.ImageLoader
								.getInstance();
						// Shows the launcher icon while loading, for an empty URI and on failure,
						// and caches in memory and on disk using the lower-memory RGB_565 format.
						options = new DisplayImageOptions.Builder()
								.showImageOnLoading(R.drawable.ic_launcher)
								.showImageForEmptyUri(R.drawable.ic_launcher)
								.showImageOnFail(R.drawable.ic_launcher)
								.cacheInMemory(true).cacheOnDisk(true)
								.considerExifParams(true)
								.bitmapConfig(Bitmap.Config.RGB_565).build();
						// Building a URL checks the string's form. A MalformedURLException skips
						// this image, but the offset still advances below.
						URL url = new URL(urlStr);
						loader.displayImage(url.toString(), imageView, options,
								new ImageLoadingListener() {
									@Override
									public void onLoadingStarted(
											String arg0,
											View arg1) {
									}

									@Override
									public void onLoadingFailed(
											String arg0,
											View arg1,
											FailReason arg2) {
									}

									@Override
									public void onLoadingComplete(
											String arg0,
											View arg1,
											Bitmap arg2) {
										// 背景换掉--即把loading换掉
										arg1.setBackgroundDrawable(new BitmapDrawable(arg2));

										Drawable d = imageView.getDrawable();
										if (d != null) {
											int oivW =0;
											int oivH = 0;
											// Sizing rules, with a screen width of 1080 and a
											// limit of 1030: width 600 is kept, and 1200 is cut to
											// 1030 with the height unchanged. Width 50 is under
											// 1080/16 = 67, so it grows sixfold to 300. Width 200
											// doubles to 400, and any doubled width over 1030 is
											// cut to 1030.
											if(d.getIntrinsicWidth()>=ScreenSizeBean.getInstance().getScreenW()/2&&
													d.getIntrinsicWidth()<ScreenSizeBean.getInstance().getScreenW()-50){
												//小于手机屏宽并且大于一半的屏宽
												oivW = d.getIntrinsicWidth();
												oivH = d.getIntrinsicHeight();
										    }else if(d.getIntrinsicWidth()>=ScreenSizeBean.getInstance().getScreenW()-50){
												//大于手机屏宽则设置为等于手机屏宽
										    	oivW = ScreenSizeBean.getInstance().getScreenW()-50;
												oivH = d.getIntrinsicHeight();
											}else if(d.getIntrinsicWidth()<ScreenSizeBean.getInstance().getScreenW()/16&&ScreenSizeBean.getInstance().getScreenW()>1000){
												//该图尺宽，放大6倍
												oivW = d.getIntrinsicWidth()*6;
												oivH = d.getIntrinsicHeight()*6;
											}else{
												//该图尺宽放大两倍尺宽
												oivW = d.getIntrinsicWidth()*2;
												oivH = d.getIntrinsicHeight()*2;
												if(oivW>ScreenSizeBean.getInstance().getScreenW()-50){
													//最后判断，超越手机尺寸修改为等于手机尺寸
													oivW = ScreenSizeBean.getInstance().getScreenW()-50;
												}
											}
										d.setBounds(0, 0, oivW,oivH);
										// The ImageSpan covers exactly the three marker
										// characters, and setting the text again redraws the
										// widget with the span.
										msp.setSpan(new ImageSpan(d),start, start+3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
										target.setText(msp);
									}
								
							}

									@Override
									public void onLoadingCancelled(
											String arg0,
											View arg1) {

									}
					});
				}
				} catch (MalformedURLException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				// Moves past the marker whether or not the load was started, which keeps later
				// offsets aligned.
				position += 3;
				imgI++;// 图片位置+
			} else {
				//当为“文本”时候
				java.lang.Object img = new AbsoluteSizeSpan(16,true);
				msp.setSpan(img, position, position+textVector.get(i).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				position += textVector.get(i).length();
			}
		}
	}
	
	/**
	 * universalimageloader
	 * @param context
	 */
	public static void initImageLoader(Context context) {
		// 实例化DisplayImageOptions
		DisplayImageOptions defaultDisplayImageOptions = new DisplayImageOptions.Builder()
				.cacheInMemory().cacheOnDisc().build();
		// 实例化ImageLoaderConfiguration
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context)
				.defaultDisplayImageOptions(defaultDisplayImageOptions)
				.threadPoolSize(5).threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.discCacheSize(50 * 1024 * 1024).discCacheFileCount(100)
				.build();
		// Configures the process-wide singleton with five loader threads at lowered priority and
		// newest requests first. The disk cache holds at most 50 MB (52,428,800 bytes) or 100
		// files, named by MD5 hash.
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().init(
				config);
	}

	/**
	 * 直接符串中获取字符串和图片地址等数据
	 * 
	 * @param str
	 * @param textVector
	 * @param imgVector
	 * @return String
	 */
	private String getTextAndImg(String str, Vector<String> textVector,
			Vector<String> imgVector, String path_pre) {
		// Recursive: each call takes the text up to the first img tag, adds one marker and URL,
		// then recurses on the rest. Results go into the vectors, and the return value is always
		// null.
		str = str.replaceAll("<p>", "");			
		str = str.replaceAll("</p>", "");

		// An underlined span becomes " _" before its text and "_ " after it.
		str = str.replaceAll("<u><span>", " _");
		str = str.replaceAll("</span></u>", "_ ");
		if (str.indexOf("<img") != -1) {// find img label

			// Html.fromHtml(...).toString() strips the remaining tags and decodes entities in the
			// text before the image.
			String text = str.substring(0, str.indexOf("<img"));// get the LF text
			text = Html.fromHtml(text).toString();
			textVector.add(text);
			str = str.substring(str.indexOf("<img"));
			// An img tag without a closing "/>" ends parsing, and anything after it is dropped.
			if (str.indexOf("/>") != -1) {// find the label of '/>'

				textVector.add("^_^");// mark the img label.
				String imgUrl = str.substring(0, str.indexOf("/>") + 2);
				// Takes the tag from its first slash to three characters past its last dot, then
				// prefixes path_pre, so <img src="/up/a.png" /> yields path_pre followed by
				// /up/a.png.
				imgUrl = path_pre+imgUrl.substring(imgUrl.indexOf("/"),
						imgUrl.lastIndexOf(".") + 4);
				imgVector.add(imgUrl);
				str = str.substring(str.indexOf("/>"));
				// Skips the two characters of "/>" before recursing.
				return getTextAndImg(str.substring(2), textVector, imgVector,path_pre);
			} else {
				return null;
			}
		} else {
			// A blank remainder adds no segment.
			if("".equals(str.trim())){
				return null;
			}else{
				str = Html.fromHtml(str).toString();
				textVector.add(str);
				return null;
			}
		}
	}
}
