package com.eldabex.etc.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldabex.etc.R;
import com.eldabex.etc.android.entity.InformationItem;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * News list adapter: one InformationItem per row (title, sub title, source, publish time), with the
 * item's picture loaded from its url.
 */
public class ImageAdapter extends BaseAdapter {

    /** The list's owner. */
    public interface Listener {
    }

    private final LayoutInflater inflater;
    private final BitmapUtils bitmapUtils;
    private List<InformationItem> items = new ArrayList<InformationItem>();
    private Listener listener;

    public ImageAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        this.bitmapUtils = new BitmapUtils(context);
    }

    public void setItems(List<InformationItem> items) {
        this.items = items;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.information_list_item, parent, false);
            holder = new ImageHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.information_image);
            holder.title = (TextView) convertView.findViewById(R.id.information_title);
            holder.subTitle = (TextView) convertView.findViewById(R.id.information_sub_title);
            holder.source = (TextView) convertView.findViewById(R.id.information_source);
            holder.time = (TextView) convertView.findViewById(R.id.information_time);
            convertView.setTag(holder);
        } else {
            holder = (ImageHolder) convertView.getTag();
        }
        InformationItem item = items.get(position);
        holder.title.setText(item.getTitle());
        holder.subTitle.setText(item.getSubTitle());
        holder.source.setText(item.getSource());
        holder.time.setText(item.getPublishTime());
        bitmapUtils.display(holder.image, item.getUrl(), new ImageLoadCallback(this, holder));
        return convertView;
    }

    static class ImageHolder {
        ImageView image;
        TextView title;
        TextView subTitle;
        TextView source;
        TextView time;
    }
}
