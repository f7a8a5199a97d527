package com.eldabex.basic.adapter.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * A list adapter over a list of items: a subclass makes a row's view (createView) and fills it
 * (bindView); the views of the ids it names (getViewIds) are found once per row and kept in the
 * row's holder.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {
    protected Context context;
    private List<T> dataList;

    public BaseListAdapter(Context context, List<T> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    public abstract int[] getViewIds();

    public abstract View createView(int position, BaseViewHolder holder);

    public abstract void bindView(int position, BaseViewHolder holder);

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseViewHolder holder;
        if (convertView == null) {
            holder = new BaseViewHolder();
            convertView = createView(position, holder);
            holder.findViews(convertView, getViewIds());
            convertView.setTag(holder);
        } else {
            holder = (BaseViewHolder) convertView.getTag();
        }
        bindView(position, holder);
        return convertView;
    }

    public T getItemAt(int position) {
        return dataList.get(position);
    }

    public List<T> getDataList() {
        return dataList;
    }

    public void setItems(List<T> dataList) {
        this.dataList = dataList;
    }

    protected View inflateView(int layoutId) {
        return LayoutInflater.from(context).inflate(layoutId, null);
    }
}
