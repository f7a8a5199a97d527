/*
 * Footer view for the list: it inflates the footer layout, then shows either a hint text or a
 * progress indicator according to an integer state, and collapses or restores its content by
 * changing height and bottom margin through layout params.
 */
package com.eldabex.etc.android.ui.list.component;

import com.eldabex.etc.R;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class XListViewFooter
  extends LinearLayout
{
  private Context context;
  private View contentView;
  private View loadingView;
  private TextView hintText;
  
  public XListViewFooter(Context context)
  {
    super(context);
    initViews(context);
  }
  
  public XListViewFooter(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    initViews(context);
  }
  
  private void initViews(Context context)
  {
    this.context = context;
    // Inflated with a null parent, so the layout root's own params are not applied; width and
    // height are set by hand after adding it.
    LinearLayout layout = (LinearLayout)LayoutInflater.from(this.context).inflate(R.layout.xlistview_footer, null);
    addView(layout);
    // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, height fitted to content.
    layout.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
    this.contentView = layout.findViewById(R.id.xlistview_footer_content);
    this.loadingView = layout.findViewById(R.id.xlistview_footer_progressbar);
    this.hintText = ((TextView)layout.findViewById(R.id.xlistview_footer_hint_textview));
  }
  
  public int getBottomMargin()
  {
    // The cast assumes the content view's parent is a LinearLayout; otherwise a ClassCastException
    // is thrown.
    return ((LinearLayout.LayoutParams)this.contentView.getLayoutParams()).bottomMargin;
  }
  
  public void hideContent()
  {
    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)this.contentView.getLayoutParams();
    layoutParams.height = 0;
    this.contentView.setLayoutParams(layoutParams);
  }
  
  public void setBottomMargin(int bottomMargin)
  {
    // Negative margins are ignored and the old value kept, so passing -10 changes nothing.
    if (bottomMargin < 0) {
      return;
    }
    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)this.contentView.getLayoutParams();
    layoutParams.bottomMargin = bottomMargin;
    this.contentView.setLayoutParams(layoutParams);
  }
  
  public void setState(int state)
    {
        // Both views are hidden first so only the one chosen below becomes visible.
        this.hintText.setVisibility(View.INVISIBLE);
        this.loadingView.setVisibility(View.INVISIBLE);
        // 1 shows the ready hint, 2 shows only the progress indicator, and any other value, 0
        // included, shows the normal hint.
        if (state == 1)
        {
            this.hintText.setVisibility(View.VISIBLE);
            this.hintText.setText(R.string.xlistview_footer_hint_ready);
        }
        else if (state == 2)
        {
            this.loadingView.setVisibility(View.VISIBLE);
        }
        else
        {
            this.hintText.setVisibility(View.VISIBLE);
            this.hintText.setText(R.string.xlistview_footer_hint_normal);
        }
    }
  
  public void showContent()
  {
    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)this.contentView.getLayoutParams();
    layoutParams.height = -2;
    this.contentView.setLayoutParams(layoutParams);
  }
}
