/*
 * List adapter for MetalBean rows, each showing a logo, title, date and detail in the item_metal
 * layout. A ViewHolder stored as each row's tag lets recycled rows skip the four view lookups.
 */
package com.eldabex.etc.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldabex.etc.R;
import com.eldabex.etc.android.entity.metal.MetalBean;

import java.util.ArrayList;
import java.util.List;

public class MetalAdapter extends BaseAdapter{
	
	protected LayoutInflater inflater = null;
	protected Context context;
	/**
	 * The constructor replaces this default with the caller's list reference. Edits to that list
	 * show after notifyDataSetChanged, and a null list makes getCount throw.
	 */
	protected List<MetalBean> metals = new ArrayList<MetalBean>();
	
	public MetalAdapter(Context context, List<MetalBean> metals){
		this.context = context;
		this.metals = metals;
		// The inflater is created once from the constructor's context instead of on every getView
		// call.
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return metals.size();
	}

	@Override
	public Object getItem(int position) {
		return metals.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they shift when the list changes and do not identify a MetalBean.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Only a new row is inflated and searched. A recycled row gets its holder from the tag, so
		// any view passed back in must have been created here.
		if(convertView == null){
			convertView = inflater.inflate(R.layout.item_metal, null);
			holder = new ViewHolder();
			holder.logo = (ImageView)convertView.findViewById(R.id.item_metal_img_logo);
			holder.title = (TextView)convertView.findViewById(R.id.item_metal_txt_title);
			holder.date = (TextView)convertView.findViewById(R.id.item_metal_txt_date);
			holder.detail = (TextView)convertView.findViewById(R.id.item_metal_txt_detail);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		MetalBean metal = (MetalBean)getItem(position);
		// setImageResource expects a resource id, so getLogo must return a drawable id.
		holder.logo.setImageResource(metal.getLogo());
		holder.title.setText(metal.getTitle());
		holder.date.setText(metal.getDate());
		holder.detail.setText(metal.getDetail());
		return convertView;
	}
	
	public static class ViewHolder {
		private ImageView logo;
		private TextView title;
		private TextView date;
		private TextView detail;
	}
}
