/*
 * List adapter that shows one Bitmap per row in the item_bitmap layout. Recycled rows reuse a
 * ViewHolder kept in the view's tag, so the image view lookup is not repeated.
 */
package com.eldabex.etc.android.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.eldabex.etc.R;

import java.util.ArrayList;
import java.util.List;

public class BitmapAdapter extends BaseAdapter {

private Context context;
	
	/**
	 * The constructor and setBitmaps replace this default with the caller's list reference. Later
	 * changes to that list show only after notifyDataSetChanged, and a null list makes getCount
	 * throw.
	 */
	private List<Bitmap> bitmaps = new ArrayList<Bitmap>();
	
	public boolean visible = true;
	

	public BitmapAdapter(Context context, List<Bitmap> bitmaps) {
		this.context = context;
		this.bitmaps = bitmaps;
	}
	
	/**
	 * Swaps in a whole new list and tells attached views to redraw, so callers need no separate
	 * refresh.
	 */
	public void setBitmaps(List<Bitmap> bitmaps) {
		this.bitmaps = bitmaps;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return bitmaps.size();
	}

	@Override
	public Object getItem(int position) {
		return bitmaps.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so they shift whenever the list changes and cannot identify a
		// bitmap.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only a new row is inflated and searched for its ImageView. A recycled row gets its
		// holder from the tag, so every view passed back in must come from this method.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_bitmap, null);
			holder = new ViewHolder();
			holder.image = (ImageView) convertView.findViewById(R.id.img_bitmap);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.image.setImageBitmap(bitmaps.get(position));
		return convertView;
	}

	class ViewHolder {
		ImageView image;
	}
}
