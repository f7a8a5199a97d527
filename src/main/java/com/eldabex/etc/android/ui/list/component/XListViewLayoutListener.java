/*
 * On the first global layout, copies the content view's height into the list's contentHeight, then
 * unregisters itself so this runs only once, after layout has given the view a real height.
 */
package com.eldabex.etc.android.ui.list.component;

import android.view.ViewTreeObserver;

class XListViewLayoutListener
  implements ViewTreeObserver.OnGlobalLayoutListener
{
  final XListView listView;
  
  XListViewLayoutListener(XListView listView)
  {
    this.listView = listView;
  }
  
  @Override
  public void onGlobalLayout()
  {
    XListView view = this.listView;
    view.contentHeight = view.contentView.getHeight();
    this.listView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
  }
}
