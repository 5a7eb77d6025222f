/*
 * Binds teacher rows from a caller-supplied Vector of TeacherBean. Thumbnails are loaded through
 * the Universal Image Loader singleton, which the constructor configures. Each row has two
 * layouts, and getInt_is_six_img chooses one. Flag 1 shows the six layout, which opens
 * xx_list_jpktActivity with examType "6". Any other value shows the normal layout with the
 * teacher's name, subject, years and head image, which opens sxw_teacher_produceActivity for that
 * teacher. getView inflates a new row every call and fills it through dataLoading.
 */
package com.ixvivex.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.ixvivex.R;
import com.ixvivex.bean.TeacherBean;
import com.ixvivex.common.ConstUtil;
import com.ixvivex.ui.sxw_teacher_produceActivity;
import com.ixvivex.ui.xx_list_jpktActivity;
import com.ixvivex.widgets.Displayer;

import java.util.Vector;

public class xx_index_teacherAdapter extends BaseAdapter {
	
	private Vector<TeacherBean> teacherList;
	private LayoutInflater inflater;
	private Context context;
	private boolean isScorlling;
	private com.nostra13.universalimageloader.core.ImageLoader PImageLoader;
	
	/**
	 * Holds display options, not a loader: stub, empty-URI and failure images are all
	 * user_header_temp, and images are cached in memory and on disk as ARGB_8888.
	 */
	private DisplayImageOptions imageLoader_into;

	public xx_index_teacherAdapter(final Context context,Vector<TeacherBean> teacherList) 
	{
		this.context = context;
		this.teacherList=teacherList;
		
		  // ImageLoaderConfiguration
	        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
	                context)
	                .memoryCacheExtraOptions(480, 800)
	                .diskCacheExtraOptions(480, 800, null)
	                        // 线程池内加载的数量
	                .threadPoolSize(3)
	                        // 线程优先级
	                .threadPriority(Thread.NORM_PRIORITY - 2)
	                .tasksProcessingOrder(QueueProcessingType.FIFO)
	                .denyCacheImageMultipleSizesInMemory()
			        // You can pass your own memory cache implementation
	                .memoryCache(new LruMemoryCache(2 * 1024 * 1024))
	                .memoryCacheSize(2 * 1024 * 1024).memoryCacheSizePercentage(13)
	                        // 设置磁盘缓存空间大小
	                .diskCacheSize(50 * 1024 * 1024)
	                        // 设置缓存文件数量
	                .diskCacheFileCount(100)
	                .diskCacheFileNameGenerator(new HashCodeFileNameGenerator())
	                .imageDownloader(new BaseImageDownloader(context))
	                .defaultDisplayImageOptions(DisplayImageOptions.createSimple())
	                .writeDebugLogs() // 打印debug log
	                .build();
	 
	        // Display Settings (显示图片的配置)
	        imageLoader_into = new DisplayImageOptions.Builder()
	                // 在ImageView加载过程中显示图片
	                .showStubImage(R.drawable.user_header_temp)
	                // image连接地址为空时
	                .showImageForEmptyUri(R.drawable.user_header_temp)
	                // image加载失败
	                .showImageOnFail(R.drawable.user_header_temp)
	                // 加载图片是否在内存中
	                .cacheInMemory(true)
	                        // 加载图片是否在磁盘上
	                .cacheOnDisc(true)
	                        // 设置图片以如何的编码方式显示
	                .bitmapConfig(Bitmap.Config.ARGB_8888)
	                .displayer(new Displayer(0))
	                .build();
	        // init sets up the process-wide singleton and must run before the displayImage calls
	        // in dataLoading. Universal Image Loader ignores init once it is already configured,
	        // so only the first adapter's config takes effect: a 2 * 1024 * 1024 = 2,097,152 byte
	        // LRU memory cache, a 50 * 1024 * 1024 = 52,428,800 byte disk cache with at most 100
	        // files, and 3 loader threads in FIFO order.
	        ImageLoader.getInstance().init(config);
		
		this.inflater = LayoutInflater.from(context);
	}
	@Override
	public int getCount() {
		 return teacherList.size();
	}
	@Override
	public Object getItem(int position) {
		return teacherList.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	public boolean isScorlling() {
        return isScorlling;
    }
	
	public void setScorlling(boolean isScorlling) {
        this.isScorlling = isScorlling;
    }
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new row is inflated each time, so the visibility changes below start from the layout's
		// defaults for every position.
		LinearLayout item = (LinearLayout) inflater.inflate(R.layout.xx_index_teacher_item, null);
		dataLoading(item, position);
		View view = item;
		view.setTag(null);
		return view;
	}
	
	public void dataLoading(LinearLayout item,final int position){
		
		RelativeLayout RelativeLayout_six = (RelativeLayout) item.findViewById(R.id.RelativeLayout_six);
		RelativeLayout RelativeLayout_normal = (RelativeLayout) item.findViewById(R.id.RelativeLayout_normal);
		
		// Flag 1 marks an entry bound as the six layout; any other value uses the normal layout.
		if (teacherList.get(position).getInt_is_six_img()==1)
		{
			// INVISIBLE hides the normal layout but keeps its space, unlike the GONE used for the
			// six layout in the other branch.
			RelativeLayout_normal.setVisibility(View.INVISIBLE);
			
			//setTeacherName
			TextView txt_username=(TextView)item.findViewById(R.id.txt_username);
			// The text fields in this branch come from the previous entry, index position-1, so a
			// flagged entry must not be at position 0, or get(-1) throws
			// ArrayIndexOutOfBoundsException.
			txt_username.setText(teacherList.get(position-1).getTeacherName());
			
			//setTeacherGradeSubjectName
			TextView txt_subject=(TextView)item.findViewById(R.id.txt_subject);
			txt_subject.setText(teacherList.get(position-1).getTeacherGradeSubjectName());
			
			//setTeacherAge
			TextView txt_age=(TextView)item.findViewById(R.id.txt_age);
			// The age is followed by the literal suffix 年 ("years").
			txt_age.setText(teacherList.get(position-1).getTeacherAge()+"年");
			
			// No image is requested for img_img in this branch.
			ImageView view=(ImageView)item.findViewById(R.id.img_img);
			RelativeLayout_six.setOnClickListener(new RelativeLayout.OnClickListener()
			{   
		        @Override
		        public void onClick(final View v)
		        {	        	
					 Intent intent = new Intent();
					 // examType is passed as the String "6", not an int, so the receiving activity
					 // must read it as a string extra.
					 intent.putExtra("examType","6");
		    		 intent.setClass(inflater.getContext(), xx_list_jpktActivity.class);
		    		 // FLAG_ACTIVITY_NEW_TASK allows startActivity from inflater.getContext() even
		    		 // when that context is not an Activity.
		    		 intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		    		 inflater.getContext().startActivity(intent);
		        }
		    });
		   
			
		}
		else
		{
			RelativeLayout_six.setVisibility(View.GONE);
			
			//setTeacherName
			TextView txt_username=(TextView)item.findViewById(R.id.txt_username);
			txt_username.setText(teacherList.get(position).getTeacherName());
			
			//setTeacherGradeSubjectName
			TextView txt_subject=(TextView)item.findViewById(R.id.txt_subject);
			txt_subject.setText(teacherList.get(position).getTeacherGradeSubjectName());
			
			//setTeacherAge
			TextView txt_age=(TextView)item.findViewById(R.id.txt_age);
			txt_age.setText(teacherList.get(position).getTeacherAge()+"年");
			
			ImageView img_img = (ImageView) item.findViewById(R.id.img_img);
			// A null head URL becomes "", so the request URL ends in "/"; the shared display
			// options supply the stub, empty-URI and failure images.
			ImageLoader.getInstance().displayImage(ConstUtil.IP_produce_image+"/"+(teacherList.get(position).getTeacherHeadUrl()!=null?teacherList.get(position).getTeacherHeadUrl().toString():""), img_img,imageLoader_into);
			
			RelativeLayout_normal.setOnClickListener(new RelativeLayout.OnClickListener()
			{   
		        @Override
		        public void onClick(final View v)
		        {	        	
		    		Intent intent = new Intent();
		    		// The id is turned into a String by appending "", and the name is passed
		    		// unchanged; both are read at click time from the position captured when the
		    		// row was bound.
		    		intent.putExtra("teacherid", teacherList.get(position).getTeacherId()+"");
		    		intent.putExtra("teachername", teacherList.get(position).getTeacherName());
		    		intent.setClass(inflater.getContext(),sxw_teacher_produceActivity.class);
		    		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		    		inflater.getContext().startActivity(intent);
		        }
		    });
			
		}
	    
	}	
}
