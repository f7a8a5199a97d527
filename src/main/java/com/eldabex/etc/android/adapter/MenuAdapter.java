/*
 * Binds menu tab rows, each an icon and a name. The row at selectedPosition gets the pressed icon
 * and the main color, and every other row gets the normal icon and grey #788694 text.
 */
package com.eldabex.etc.android.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldabex.basic.adapter.common.BaseListAdapter;
import com.eldabex.basic.adapter.common.BaseViewHolder;
import com.eldabex.etc.R;
import com.eldabex.etc.android.entity.BMenuBean;

import java.util.List;

/**
 * 功能菜单列表适配器 
 *
 */
public class MenuAdapter extends BaseListAdapter<BMenuBean> {

	/**
	 * Defaults to the first row. The setter does not refresh the list, so a new selection shows
	 * only when rows are next bound.
	 */
	private int selectedPosition = 0; // 选中的栏目索引
	
	/**
	 * Overwritten on every bindView, so it holds whichever item was bound last, not the selected
	 * item.
	 */
	private BMenuBean selectedItem;
	
	public MenuAdapter(Context context, List<BMenuBean> dataList) {
		super(context, dataList);
	}
	
	@Override
	public int[] getViewIds() {
		return new int[] { R.id.item_menu_img_icon, R.id.item_menu_txt_name };
	}

	@Override
	public View createView(int position, BaseViewHolder holder) {
		return inflateView(R.layout.item_tab);
	}
	
	@Override
	public void bindView(int position, BaseViewHolder holder) {
		// The item index wraps by list size. With 4 items, position 5 shows item 1, while the
		// highlight test below compares the unwrapped position.
		selectedItem = getItemAt(position % getDataList().size()); // 栏目项
		
		ImageView imgLogo = holder.findView(ImageView.class, R.id.item_menu_img_icon); // 栏目图标
		TextView txtName = holder.findView(TextView.class, R.id.item_menu_txt_name); // 栏目文字
		
		txtName.setText(selectedItem.name);

		if (selectedPosition == position) { // 当前选中
			imgLogo.setImageResource(selectedItem.drawable_pressed);
			txtName.setTextColor(context.getResources().getColor(R.color.main_color));
		} else {
			imgLogo.setImageResource(selectedItem.drawable_normal);
			txtName.setTextColor(Color.parseColor("#788694"));
		}
	}

	public int getSelectedPosition() {
		return selectedPosition;
	}

	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
	}

}
