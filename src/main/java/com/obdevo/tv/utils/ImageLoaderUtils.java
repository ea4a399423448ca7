package com.obdevo.tv.utils;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Shows an image from a URL or a local path (thumbnails) through the image loader.
 */
public class ImageLoaderUtils {

	public static void displayImage(String uri, ImageView view, DisplayImageOptions options) {
		if (uri != null && uri.startsWith("/")) {
			uri = "file://" + uri;
		}
		ImageLoader.getInstance().displayImage(uri, view, options);
	}
}
