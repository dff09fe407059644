package com.jalrilin.pocketbaby;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Sets up the image loader once for the whole app.
 */
public class PocketBabyApp extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		// ImageLoader must be initialized before any displayImage call, and the adapters rely on
		// this.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}
}
