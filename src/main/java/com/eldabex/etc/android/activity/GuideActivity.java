/*
 * Full-screen guide of three background images in a ViewPager, ending with a button that opens
 * MainActivity. initViews finds the views, builds one ImageView per drawable through initData, and
 * sets GuidePagerAdapter, which serves those prebuilt views by position. The enter button starts
 * MainActivity and finishes this activity.
 */
package com.eldabex.etc.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.eldabex.etc.R;
import com.eldabex.etc.android.activity.base.BaseActivity;

import java.util.ArrayList;

public class GuideActivity extends BaseActivity implements View.OnClickListener {
    Button enterButton;
    private ViewPager guidePager;
    private int[] guideImages = {R.drawable.guide_background01,
            R.drawable.guide_background02,
            R.drawable.guide_background03};

    ArrayList<ImageView> guideViews;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_guide;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    protected void initListeners() {
        enterButton.setOnClickListener(this);
    }

    @Override
    protected void initData(){
        guideViews = new ArrayList<ImageView>();
        for (int i = 0; i < guideImages.length; i++) {
            ImageView guideView = new ImageView(this);
            guideView.setBackgroundResource(guideImages[i]);
            guideViews.add(guideView);
        }
    }

    @Override
    protected void initViews() {
        enterButton = (Button)findViewById(R.id.button_enter);
        guidePager = (ViewPager)findViewById(R.id.viewpager_guide);
        // initData is called here because the adapter's getCount and instantiateItem read
        // guideViews, which would otherwise still be null when the adapter is set.
        initData();
        GuidePagerAdapter guidePagerAdapter = new GuidePagerAdapter();
        guidePager.setAdapter(guidePagerAdapter);
        guidePager.setOnPageChangeListener(new GuidePageChangeListener(this));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // finish removes the guide from the back stack, so pressing back in MainActivity does
            // not return here.
            case R.id.button_enter:
                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);
                finish();
        }
    }

    /**
     * Each page is one of the prebuilt ImageViews: instantiateItem adds the view at that position
     * to the container and returns the view itself as the page key, and destroyItem removes it.
     * Because the key is the view, isViewFromObject can compare by identity.
     */
    class GuidePagerAdapter extends PagerAdapter {

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View)object);
        }

        @Override
        public int getCount() {
            return guideViews.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = guideViews.get(position);
            container.addView(imageView);

            return imageView;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

    }
}
