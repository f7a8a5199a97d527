/*
 * Full-screen viewer for one image file whose path, on-screen origin and size arrive as intent
 * extras; the SmoothImageView gets that origin and starts its transform before the bitmap is set,
 * and the close button finishes the activity through ImageDetailClickListener.
 */
package com.eldabex.etc.android.activity.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import com.eldabex.basic.android.widget.SmoothImageView;
import com.eldabex.etc.R;
import com.eldabex.etc.android.activity.base.BaseActivity;

/**
 * 单个图片显示界面，显示大图
 */
public class ImageDetailActivity extends BaseActivity{
	
	private SmoothImageView imageView = null;
	
	private ImageView closeButton;
	
	private int locationX;
	
	private int locationY;
	
	private int imageWidth;
	
	private int imageHeight;
	
	@Override
	protected int getLayoutId() {
		return R.layout.activity_image_detail_layout;
	}

	@Override
	protected void initData() {
		// Missing extras default to 0; initViews must have assigned imageView before this runs.
		locationX = getIntent().getIntExtra("locationX", 0);
		locationY = getIntent().getIntExtra("locationY", 0);
		imageWidth = getIntent().getIntExtra("width", 0);
		imageHeight = getIntent().getIntExtra("height", 0);
		String path = getIntent().getStringExtra("position");
		// The path comes from the "position" extra; BitmapFactory.decodeFile returns null when it
		// cannot decode the file, leaving the view without an image.
		Bitmap bitmap = BitmapFactory.decodeFile(path);
		imageView.setOriginalInfo(imageWidth, imageHeight, locationX, locationY);
		imageView.startTransform();
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		imageView.setImageBitmap(bitmap);
	}

	@Override
	protected void initListeners() {
		closeButton.setOnClickListener(new ImageDetailClickListener(this));
	}

	@Override
	protected void initViews() {
		imageView = (SmoothImageView)findViewById(R.id.image_smoothImageView);
		closeButton = (ImageView)findViewById(R.id.common_textview_close);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

}
