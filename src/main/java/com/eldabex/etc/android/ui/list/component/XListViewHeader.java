/*
 * Header view for the list that starts at zero height and is revealed by setVisiableHeight, while
 * setState switches between an arrow with a hint text and a progress indicator. It remembers the
 * current state so each change can pick the right arrow animation; states 0, 1 and 2 select the
 * normal, ready and loading hint strings.
 */
package com.eldabex.etc.android.ui.list.component;

import com.eldabex.etc.R;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class XListViewHeader
  extends LinearLayout
{
  private final int animationDuration = 180;
  private ImageView arrowImage;
  private LinearLayout container;
  private TextView hintText;
  private ProgressBar progressBar;
  private Animation rotateUpAnimation;
  private Animation rotateDownAnimation;
  private int state = 0;
  
  public XListViewHeader(Context context)
  {
    super(context);
    initViews(context);
  }
  
  public XListViewHeader(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    initViews(context);
  }
  
  private void initViews(Context context)
  {
    // Height 0 keeps the header hidden until setVisiableHeight grows it.
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, 0);
    this.container = ((LinearLayout)LayoutInflater.from(context).inflate(R.layout.xlistview_header, null));
    addView(this.container, params);
    // 80 is Gravity.BOTTOM, so the container is anchored to the bottom edge as the header's height
    // changes.
    setGravity(80);
    this.arrowImage = ((ImageView)findViewById(R.id.xlistview_header_arrow));
    this.hintText = ((TextView)findViewById(R.id.xlistview_header_hint_textview));
    this.progressBar = ((ProgressBar)findViewById(R.id.xlistview_header_progressbar));
    // Rotates about the arrow's own centre (type 1 is relative to self, pivot 0.5); fillAfter
    // keeps the arrow turned after the 180 ms run.
    this.rotateUpAnimation = new RotateAnimation(0.0F, -180.0F, 1, 0.5F, 1, 0.5F);
    this.rotateUpAnimation.setDuration(180L);
    this.rotateUpAnimation.setFillAfter(true);
    this.rotateDownAnimation = new RotateAnimation(-180.0F, 0.0F, 1, 0.5F, 1, 0.5F);
    this.rotateDownAnimation.setDuration(180L);
    this.rotateDownAnimation.setFillAfter(true);
  }
  
  public int getVisiableHeight()
  {
    // Returns the laid-out height, which can lag a setVisiableHeight call until the next layout
    // pass.
    return this.container.getHeight();
  }
  
  public void setState(int newState)
    {
        // Repeating the current state does nothing, so animations are not restarted.
        if (newState == this.state) {
            return;
        }
        
        if (newState == 2)
        {
            this.arrowImage.clearAnimation();
            this.arrowImage.setVisibility(View.INVISIBLE);
            this.progressBar.setVisibility(View.VISIBLE);
        }
        else
        {
            this.arrowImage.setVisibility(View.VISIBLE);
            this.progressBar.setVisibility(View.INVISIBLE);
        }
        switch (newState)
        {
        default: 
            break;
        // Going back to 0 from 1 turns the arrow down again; coming from 2, any animation on the
        // arrow is cleared.
        case 0: 
            if (this.state == 1) {
                this.arrowImage.startAnimation(this.rotateDownAnimation);
            }
            if (this.state == 2) {
                this.arrowImage.clearAnimation();
            }
            this.hintText.setText(R.string.xlistview_header_hint_normal);
            break;
        case 1: 
            if (this.state != 1)
            {
                this.arrowImage.clearAnimation();
                // Clearing first stops any running rotation so the up turn starts from the resting
                // angle.
                this.arrowImage.startAnimation(this.rotateUpAnimation);
                this.hintText.setText(R.string.xlistview_header_hint_ready);
            }
            break;
        case 2: 
            this.hintText.setText(R.string.xlistview_header_hint_loading);
            break;
        }
        // Values other than 0, 1 and 2 only change visibility above, yet are still stored as the
        // current state.
        this.state = newState;
    }
  
  public void setVisiableHeight(int height)
  {
    // Negative heights are clamped, so -30 becomes 0 and fully hides the header.
    if (height < 0) {
      height = 0;
    }
    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)this.container.getLayoutParams();
    layoutParams.height = height;
    this.container.setLayoutParams(layoutParams);
  }
}
