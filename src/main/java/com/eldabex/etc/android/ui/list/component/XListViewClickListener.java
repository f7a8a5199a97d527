/*
 * Click listener that forwards every click to handleClick on the XListView passed in at
 * construction.
 */
package com.eldabex.etc.android.ui.list.component;

import android.view.View;

class XListViewClickListener
  implements View.OnClickListener
{
  final XListView listView;
  
  XListViewClickListener(XListView listView)
  {
    this.listView = listView;
  }
  
  @Override
  public void onClick(View view)
  {
    this.listView.handleClick();
  }
}
