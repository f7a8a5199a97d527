package com.eldabex.etc.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.eldabex.etc.R;
import com.eldabex.etc.android.entity.menub.MenuBVo;

import java.util.List;

/**
 * Shows each MenuBVo as a row, with its name in a TextView and its URL in an editable field, using
 * the item_menub layout and a MenuItemHolder tag. A MenuTextWatcher is attached only when a row
 * view is first inflated. It receives this adapter and the position of that first bind, and a
 * reused row keeps that same watcher. The holder field is shared across calls and refers to the
 * holder of the row bound most recently.
 */
public class MenuBAdapter extends BaseAdapter {
    List<MenuBVo> items;
    Context context;
    MenuItemHolder holder = null;


    public MenuBAdapter(List<MenuBVo> items, Context context) {
        this.items = items;
        this.context = context;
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
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_menub, null);
            holder = new MenuItemHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_menu_name);
            holder.urlEdit = (EditText) convertView.findViewById(R.id.et_url);
            // The position captured here stays fixed for the life of this view, even after the
            // view is reused for other positions.
            holder.urlEdit.addTextChangedListener(new MenuTextWatcher(this, position));
            convertView.setTag(holder);
        }
        holder = (MenuItemHolder) convertView.getTag();
        holder.nameView.setText(items.get(position).getName());
        // Calling setText on the field triggers its text watcher, so each rebind also passes
        // through MenuTextWatcher.
        holder.urlEdit.setText(items.get(position).getUrl());
        return convertView;
    }

    class MenuItemHolder {
        TextView nameView;
        EditText urlEdit;
    }
}
