/*
 * Shows one image full screen in a zoomable view without a title bar, loading the bitmap from the
 * local file cache by the path in the "imgUrl" extra.
 */
package com.brameria.pedometer.main.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Window;

import com.brameria.pedometer.R;
import com.brameria.pedometer.framework.cacheimage.BitmapLoader;
import com.brameria.pedometer.main.view.ZoomImageView;

/**
 * 图片放大
 */
public class ImageDetailsActivity extends Activity {

	private ZoomImageView zoomImageView;
	private Bitmap bitmap; 

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, or Android rejects the request.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.image_details);
		zoomImageView = (ZoomImageView) findViewById(R.id.zoom_image_view); //初始化控件
		// The launching intent must carry extras; with none, getExtras returns null here.
		String imagePath =getIntent().getExtras().getString("imgUrl");
		bitmap = BitmapLoader.getInstance(this).loadFromFileCache(imagePath);
		zoomImageView.setImageBitmap(bitmap, true); 	//加载图片
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
