/*
 * Builds a banner ImageView by inflating a layout, then asks Universal Image Loader to load the
 * URL into it with in-memory caching. One default drawable is shown while loading, for an empty
 * URI and on failure.
 */
package com.ixvivex.banner.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.ixvivex.R;

public class ViewFactory {
    public static ImageView getImageView(Context context, String url) {
        ImageView imageView;
        DisplayImageOptions displayImageOptions;

        ImageLoader imageLoader=ImageLoader.getInstance();
        imageView = (ImageView) LayoutInflater.from(context).inflate(R.layout.sxw_banner_view_banner,null);

        // Initialisation must come before displayImage, so it is done inside this method with the
        // default configuration for the given context.
        imageLoader.init(ImageLoaderConfiguration.createDefault(context));

        //显示配置
        displayImageOptions=   new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_banner_image)//加载过程中的图片显示
                .showImageForEmptyUri(R.drawable.default_banner_image)//地址为空时显示图片
                .showImageOnFail(R.drawable.default_banner_image)//加载失败显示图片
                .cacheInMemory(true)//缓存在内存中
                .build();

        // Loading is asynchronous, so the returned view may still show the placeholder; the
        // library sets the image when loading finishes.
        ImageLoader.getInstance().displayImage(url,imageView,displayImageOptions);
        return imageView;
    }
}
