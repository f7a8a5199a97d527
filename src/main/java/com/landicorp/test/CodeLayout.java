/*
 * Activity that builds its UI in code instead of from a layout file. initLayout, called from
 * onCreate after super, makes a vertical LinearLayout the content view, with a full-width debug
 * label on top and a ScrollView below that wraps a single multi-line TextView. The three fields
 * keep references to the label, the scrolling text view and its ScrollView.
 */
package com.landicorp.test;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * 使用代码创建UI
 *
 */
public class CodeLayout extends Activity{
	TextView debugLabel;//debug标签，在上面
	TextView scrollText; //滚动文本控件
	ScrollView scrollView; //滚动面板
	/**
	 * 初始化布局界面（同事采用代码手写布局）
	 */
	private void initLayout(){
		//布局（垂直布局）
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 
				LinearLayout.LayoutParams.MATCH_PARENT);
		LinearLayout linearLayout  = new LinearLayout(this);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		// The layout becomes the content root before any children are added; views added to it
		// afterwards still appear.
		this.setContentView(linearLayout,params);
		
		//debug标签
		LinearLayout.LayoutParams params0 = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		debugLabel=new TextView(this);
		debugLabel.setText("DEBUG");
		debugLabel.setTextSize(20);
		debugLabel.setBackgroundColor(Color.parseColor("#CDAD00"));
		debugLabel.setTextColor(Color.parseColor("#66aa00"));
		debugLabel.setGravity(Gravity.CENTER);
		
		// WRAP_CONTENT height keeps the label as tall as its text, so the ScrollView added after
		// it gets the rest of the screen.
		linearLayout.addView(debugLabel,params0);
		
		//滚动面板
		LinearLayout.LayoutParams paramsScroller = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 
				ViewGroup.LayoutParams.MATCH_PARENT);
		scrollView = new ScrollView(this);
		//给ScrollView设置背景色（看ScrollView的区域范围）
		scrollView.setScrollContainer(true);
		scrollView.setBackgroundColor(Color.parseColor("#C5C1AA"));
		
		LinearLayout.LayoutParams paramsScrollContent = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 
				ViewGroup.LayoutParams.MATCH_PARENT);
		scrollText = new TextView(this);
		scrollText.setBackgroundColor(Color.parseColor("#CDAD00"));
		scrollText.setTextColor(Color.parseColor("#4D4D4D"));
		scrollText.setTextSize(18);
		// Sets the multi-line input flag on the text view that holds the scrolling text.
		scrollText.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
		
		// A ScrollView may hold only one direct child, so all scrolling content has to live in
		// this one TextView.
		scrollView.addView(scrollText, paramsScrollContent);
		linearLayout.addView(scrollView,paramsScroller);
	}
	/* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initLayout();
	}
	
}
