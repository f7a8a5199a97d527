/*
 * List adapter for message-center rows, each showing a logo, title, date and detail from a
 * MessageCenterBean. Recycled rows reuse a ViewHolder kept in the view's tag. The row layout is
 * item_message_center, and the ids looked up in it are the item_metal_* ids that MetalAdapter also
 * uses.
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
import com.eldabex.etc.android.entity.message.MessageCenterBean;

import java.util.ArrayList;
import java.util.List;

public class MessageCenterAdapter extends BaseAdapter{
	
	protected LayoutInflater inflater = null;
	protected Context context;
	/**
	 * The constructor replaces this default with the caller's list reference. The adapter reads
	 * that list directly, so call notifyDataSetChanged after changing it.
	 */
	protected List<MessageCenterBean> messages = new ArrayList<MessageCenterBean>();
	
	public MessageCenterAdapter(Context context, List<MessageCenterBean> messages){
		this.context = context;
		this.messages = messages;
		// The inflater is built once from the constructor's context and reused for every new row.
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return messages.size();
	}

	@Override
	public Object getItem(int position) {
		return messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids equal positions, so they change whenever rows are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Only a new row is inflated and searched for its four views. A recycled row gets its
		// holder back from the tag, so any view passed back in must have been created here.
		if(convertView == null){
			convertView = inflater.inflate(R.layout.item_message_center, null);
			holder = new ViewHolder();
			holder.logo = (ImageView)convertView.findViewById(R.id.item_metal_img_logo);
			holder.title = (TextView)convertView.findViewById(R.id.item_metal_txt_title);
			holder.date = (TextView)convertView.findViewById(R.id.item_metal_txt_date);
			holder.detail = (TextView)convertView.findViewById(R.id.item_metal_txt_detail);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		MessageCenterBean message = (MessageCenterBean)getItem(position);
		// setImageResource takes a resource id, so getLogo must supply a drawable id.
		holder.logo.setImageResource(message.getLogo());
		holder.title.setText(message.getTitle());
		holder.date.setText(message.getDate());
		holder.detail.setText(message.getDetail());
		return convertView;
	}
	
	public static class ViewHolder {
		private ImageView logo;
		private TextView title;
		private TextView date;
		private TextView detail;
	}
}
