/*
 * Lets the user crop an image passed in as the Intent's data URI, and returns the crop as a file
 * URI. onCreate reads the URI. initView then decodes the image into a Drawable and hands it to
 * CropImageView with 300 and 300 as arguments. If the stream cannot be opened, the activity
 * finishes at once. Apply saves the cropped bitmap through saveBitmap and finishes with result
 * code 2 and the file URI as data. Cancel finishes without setting a result.
 */
package com.ixvivex.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;

import com.ixvivex.R;
import com.ixvivex.common.ActivityManager;
import com.ixvivex.common.CropImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ImageCutActivity extends Activity {
	
	private CropImageView civ_img;
	private Drawable drawable;
	private Button bt_cancel, bt_apply;
	private Uri uri;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_imgcut);
		ActivityManager.addActivity(this, "ImageCutActivity");
		getExtra();
		initView();
	}
	
	private void getExtra(){
		try{
			uri = getIntent().getData();
		}catch(Exception e){
			e.printStackTrace();
		}
		
	}
	
	private void initView() {
		civ_img = (CropImageView) findViewById(R.id.civ_img);
		InputStream in = null;
		try {
			in = getContentResolver().openInputStream(uri);
			drawable = Drawable.createFromStream(in, null);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			// Returning here skips all button setup; finish only takes effect after onCreate
			// returns.
			finish();
			return;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		civ_img.setDrawable(drawable, 300, 300);
		bt_cancel = (Button) findViewById(R.id.bt_cancel);
		bt_apply = (Button) findViewById(R.id.bt_apply);
		
		bt_cancel.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		bt_apply.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				
				try{
					// Disabled before the work starts so a second tap cannot begin another save.
					// It stays disabled if an exception is caught, because the activity then does
					// not finish.
					bt_apply.setClickable(false);
					Bitmap mBitmap = civ_img.getCropImage();
					int nwidth = mBitmap.getWidth();
					int nheight = mBitmap.getHeight();
					Intent intent = new Intent();					
					File file = saveBitmap(mBitmap);
					Uri uu = Uri.fromFile(file); 
					intent.setData(uu);
					
					// Callers must test for result code 2 rather than RESULT_OK.
					setResult(2,intent);
					finish();
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		});
	}
	
	public File saveBitmap(Bitmap bitmap) {   
        // The path is always the same file on external storage, so each apply replaces the
        // previous crop; an existing file is deleted first.
        File f = new File(Environment.getExternalStorageDirectory() + "/test.jpg");   
        if (f.exists()) {   
            f.delete();   
        }   
        try {   
            FileOutputStream out = new FileOutputStream(f);
            try {
                // The bitmap is written as PNG, and Bitmap.compress ignores the quality argument
                // 90 for that lossless format.
                bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);   
                out.flush();   
            } finally {
                out.close();   
            }
        } catch (FileNotFoundException e) {   
            e.printStackTrace();   
        } catch (IOException e) {   
            e.printStackTrace();   
        }   
        // If writing failed, the exception has only been printed, so the caller still receives
        // this File and builds a URI to it.
        return f;
    }   
	
	
}
