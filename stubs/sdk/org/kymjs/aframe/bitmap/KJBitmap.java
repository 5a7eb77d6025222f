// Stand-in for KJFrame's KJBitmap (org.kymjs.aframe.bitmap): shows a picture from a URL in an
// ImageView, handing the loading and caching on to universal-image-loader.
package org.kymjs.aframe.bitmap;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class KJBitmap {

	public static KJBitmap create() {
		return new KJBitmap();
	}

	public void display(ImageView imageView, String imageUrl) {
		ImageLoader loader = ImageLoader.getInstance();
		if (!loader.isInited()) {
			loader.init(ImageLoaderConfiguration.createDefault(imageView.getContext().getApplicationContext()));
		}
		loader.displayImage(imageUrl, imageView);
	}
}
