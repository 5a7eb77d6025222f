/*
 * Renders an HTML fragment into a TextView-family widget and fetches each image over the network.
 * ReadStrToView rewrites the markup so that root-relative image paths get the IP_img prefix and
 * block tags become line breaks. Html.fromHtml then calls NetworkImageGetter for every img tag.
 * Each call returns an empty LevelListDrawable at once and starts a LoadImage task. When a
 * download finishes, LoadImage adds the bitmap as level 1 of that same drawable, sizes it, re-sets
 * the widget's text so the span redraws, and leaves the tasks set.
 */
package com.ixvivex.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.os.AsyncTask;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import java.io.InputStream;
import java.net.URL;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.RejectedExecutionException;

public class ReadStrAndImageForHtml{
	/**
	 * These fields are static, so they hold the last widget passed to ReadStrToView by any
	 * instance.
	 */
	static TextView textview;
	static RadioButton radiobutton;
	static CheckBox checkbox;

	/**
	 * Keeps each started LoadImage referenced until its onPostExecute removes it. It is replaced
	 * by a new set on every ReadStrToView call, so tasks from an earlier call are no longer
	 * tracked here.
	 */
	Set<LoadImage> tasks;

	public void ReadStrToView(String str,View view, Context context){
		tasks = new HashSet<LoadImage>();
		System.out.print(str);
		ConstUtil Util = new ConstUtil();
		// Only root-relative sources are rewritten: src="/img/a.png" becomes src=" followed by
		// IP_img and /img/a.png, while absolute URLs are left alone.
		str = str.replace(" src=\"/", " src=\""+Util.IP_img+"/");
		str = str.replace("<div>&nbsp;</div>", "");
		str = str.replaceAll("\n", "");
		str = str.replaceAll("<div>", "");
		str = str.replace("</div>", "<br />");
		str = str.replaceAll("<p>", "");
		str = str.replace("</p>", "<br />");
		if(str.endsWith("\n"))
			str = str.substring(0, str.length()-1);
		// Drops one trailing line break, six characters long, which the closing-tag replacements
		// above leave after the last block.
		if(str.endsWith("<br />")){
			 
			str = str.substring(0, str.length()-6);			 
		}
		// An underlined span becomes a run of six underscores followed by its inner text, because
		// the closing tags are simply removed.
		str = str.replace("<u><span>", "______");
		str = str.replace("</span></u>", "");
		
		if(view instanceof TextView){
			textview = (TextView)view;
			NetworkImageGetter imageGetter = new NetworkImageGetter(textview);
			// fromHtml calls imageGetter synchronously for each img tag while parsing, so every
			// download starts here and the text first shows with empty placeholders.
			Spanned htmlSpan = Html.fromHtml(str, imageGetter, null);
			textview.setGravity(Gravity.CENTER_VERTICAL);
			textview.setText(htmlSpan);
		}else if(view instanceof RadioButton){
			radiobutton = (RadioButton)view;
			NetworkImageGetter imageGetter = new NetworkImageGetter(radiobutton);
			Spanned htmlSpan = Html.fromHtml(str, imageGetter, null);
			radiobutton.setGravity(Gravity.CENTER_VERTICAL);
			radiobutton.setText(htmlSpan);
		}
		else if(view instanceof CheckBox){
			checkbox = (CheckBox)view;
			NetworkImageGetter imageGetter = new NetworkImageGetter(checkbox);
			Spanned htmlSpan = Html.fromHtml(str, imageGetter, null);
			radiobutton.setGravity(Gravity.CENTER_VERTICAL);
			radiobutton.setText(htmlSpan);
		}
		else
			Toast.makeText(context, "该方法不支持该控件显示", Toast.LENGTH_SHORT).show();
	}
	
	private final class NetworkImageGetter implements Html.ImageGetter {  
		  
        View view;  
          
        NetworkImageGetter(View view) {  
            this.view = view;  
        }  
          
        /**
         * Returns at once with an empty LevelListDrawable that becomes the span's drawable. The
         * background task later fills and sizes that same object, so it must stay the one passed
         * to execute.
         */
        public Drawable getDrawable(String source) {     
            LevelListDrawable drawable;
              
            try {  
                // wrap default drawable inside a levellistdrawable so we can update it later  
                drawable = new LevelListDrawable();  
                if(view instanceof TextView){
					TextView view1 = (TextView)view;
	                LoadImage asyncTask = new LoadImage(view1);  
	                tasks.add(asyncTask);  
	                asyncTask.execute(source, drawable);
	                                  
				}else if(view instanceof RadioButton){
					RadioButton view2 = (RadioButton)view;
	                LoadImage asyncTask = new LoadImage(view2);  
	                tasks.add(asyncTask);  
	                asyncTask.execute(source, drawable);					
				}
				else if(view instanceof CheckBox){
					CheckBox view2 = (CheckBox)view;
	                LoadImage asyncTask = new LoadImage(view2);  
	                tasks.add(asyncTask);  
	                asyncTask.execute(source, drawable);					
				}
                  
            } catch (RejectedExecutionException e) {  
                // If the AsyncTask executor refuses the task, an empty placeholder is returned and
                // that image never loads.
                drawable = new LevelListDrawable();  
            }  
              
            return drawable;  
        }         
    }
	
	/**
	 * Downloads one image off the UI thread. The params are the source URL string and the
	 * LevelListDrawable to fill, in that order.
	 */
	private final class LoadImage extends AsyncTask<Object, Void, Bitmap> {
		  
        private LevelListDrawable mDrawable;  
          
        TextView tv;
          
        LoadImage(TextView tv) {
            this.tv = tv;
        }

		@Override
		protected Bitmap doInBackground(Object... params) {
			String source = (String) params[0]; 
			Log.v("ReadStrAndImageForHtml", "source:"+source);
            mDrawable = (LevelListDrawable) params[1];  
            try {  
                // The stream is closed in finally whether decoding succeeds or throws. Any
                // failure, such as a bad URL or a network error, yields null, so nothing is drawn.
                InputStream is = new URL(source).openStream();  
                try {
                    return BitmapFactory.decodeStream(is); 
                } finally {
                    is.close();
                }
            } catch (Exception e) {  
                e.printStackTrace();
                return null;  
            }  
     
		}
		protected void onPostExecute(Bitmap bitmap) {  
            if (bitmap != null) {  
                BitmapDrawable d = new BitmapDrawable(bitmap);  
                mDrawable.addLevel(1, 1, d);  
                // Images wider than 300 px are scaled 1.5x, so 400x200 shows as 600x300; smaller
                // ones are scaled 3x, so 100x50 becomes 300x150.
                if(bitmap.getWidth()>300)
                	mDrawable.setBounds(0, 0, (int)(bitmap.getWidth()*1.5), (int)(bitmap.getHeight()*1.5));  
                else
                	mDrawable.setBounds(0, 0, bitmap.getWidth()*3, bitmap.getHeight()*3);
                mDrawable.setLevel(1);  
                // re-set the text so the TextView refreshes with the loaded image
                CharSequence t = tv.getText();  
                tv.setText(t);  
            }  
            // Removal runs even when the download failed, so the set empties as tasks finish.
            tasks.remove(this);  
        }
	}  
}
