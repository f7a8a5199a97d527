/*
 * Supplies a Gallery with credit items built from CreditBean entries, sizing each item by the
 * screen width and by its distance from the selected position. The constructor reads the default
 * display's width and height once. getView inflates a gallery_item view, or reuses one through its
 * GalleryHolder tag, then resizes the container and restyles the button depending on whether the
 * position equals selectedPosition. setSelectedPosition only stores the new index, so the gallery
 * has to redraw its items before the new sizes appear.
 */
package com.eldabex.etc.android.adapter;

import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.eldabex.etc.R;
import com.eldabex.etc.android.entity.credit.CreditBean;

import java.util.ArrayList;
import java.util.List;

public class CreditGalleryAdapter extends BaseAdapter {
	protected Context context;
	protected LayoutInflater inflater = null;
	protected List<CreditBean> credits = new ArrayList<CreditBean>();
	private Gallery gallery;
	private int selectedPosition = 0;
	private int screenWidth;
	private int screenHeight;

	public CreditGalleryAdapter(Context context, List<CreditBean> credits,
			Gallery g) {
		this.context = context;
		this.credits = credits;
		inflater = LayoutInflater.from(context);
		this.gallery = g;
		Display defaultDisplay = ((WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		screenWidth = defaultDisplay.getWidth();
		screenHeight = defaultDisplay.getHeight();

	}

	/**
	 * Caches the container, logo and button of one item view so that a reused view skips the
	 * findViewById lookups.
	 */
	public static class GalleryHolder {
		LinearLayout container;
		ImageView logo;
		Button button;

	}

	public int getSelectedPosition() {
		return selectedPosition;
	}

	@Override
	public int getCount() {

		return credits.size();
	}

	@Override
	public Object getItem(int position) {
		return credits.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		GalleryHolder gh;
		if (convertView == null) {
			gh = new GalleryHolder();
			view = View.inflate(context, R.layout.gallery_item, null);
			gh.container = (LinearLayout) view.findViewById(R.id.container);
			gh.logo = (ImageView) view.findViewById(R.id.logo);
			gh.button = (Button) view.findViewById(R.id.bill_btn);
			view.setTag(gh);
		} else {
			view = convertView;
			gh = (GalleryHolder) view.getTag();
		}
		// The selected item is one fifth of the screen wide and five quarters of that tall; on a
		// 1080-pixel-wide screen that is 216 by 270.
		int width = screenWidth / 5;
		int height = width * 5 / 4;
		if (selectedPosition == position) {
			Gallery.LayoutParams lp = new Gallery.LayoutParams(width, height);
			gh.container.setLayoutParams(lp);

			// The selected item gets the bordered button background and no label; the else branch
			// restores the plain background and the label for all other items.
			gh.button.setBackgroundResource(R.drawable.bill_dtls_bt_border);
			gh.button.setText("");
		} else {
			// items shrink by 10% per step away from the selected one
			int c = Math.abs(selectedPosition - position);
			// The scale factor is 1 - 0.1c; two steps away (c = 2) gives 80%, so on the same
			// screen 216 by 270 becomes 172 by 216 after the int casts.
			Gallery.LayoutParams lp = new Gallery.LayoutParams((int)(width*(1-0.1*c)), (int)(height*(1-0.1*c)));
			gh.container.setLayoutParams(lp);
			gh.container.invalidate();
			gh.button.setBackgroundResource(R.drawable.bill_dtl_bt);
			gh.button.setText("立即申请");
			gh.button.setTextColor(context.getResources().getColor(R.color.white));
		}
		// The logo is set on every bind because a reused view still shows the previous item's
		// image.
		CreditBean credit = credits.get(position);
		gh.logo.setImageResource(credit.getLogo());
		return view;
	}

	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
	}

}
