package com.eldabex.basic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/*
 *	适配器基类
 *	继承该类时应该提供泛型类型，内部封装列表数据
 *
 */
public abstract class ListAdapter<T> extends BaseAdapter {

    /**
     * Holds the list by reference. Callers mutating it must refresh the adapter themselves.
     */
    protected Context context;
    /**
     * 当前item数据源
     */
    protected List<T> items;
    /**
     * 视图生成器
     */
    protected LayoutInflater inflater = null;

    /**
     * 父类构造器
     *
     * @param context
     * @param items
     */
    public ListAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * set adapter data source
     *
     * @param items
     */
    public void setItems(List<T> items) {
        // Only swaps the reference. The caller must call notifyDataSetChanged to redraw.
        this.items = items;
    }

    /**
     * get adapter data source
     */
    public List<T> getItems() {
        return this.items;
    }

    /**
     * 返回列表项个数
     *
     * @return
     */
    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * 获取某列表项数据
     *
     * @param position
     * @return
     */
    @Override
    public Object getItem(int position) {
        // A non-null list still throws for an out-of-range position, unlike getItemAt.
        return items == null ? null : items.get(position);
    }

    /**
     * 获取列表某项的ID
     *
     * @param position
     * @return
     */
    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across data changes.
        return position;
    }

    /**
     * 获取列表某项的视图
     *
     * @param position
     * @param view
     * @param parent
     * @return
     */
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder = null;
        if (view == null) {
            holder = new ViewHolder();
            view = this.createView(position, holder);
            // If the subclass returns no view, the row gets null and no holder is attached.
            if (view == null) {
                return null;
            }
            int[] viewIds = this.getViewIds();
            // A null id array is treated as empty, so no views are cached.
            if (viewIds == null) {
                viewIds = new int[]{};
            }
            for (int viewId : viewIds) {
                View foundView = view.findViewById(viewId);
                // An id missing from the layout caches null for that id.
                holder.setView(viewId, foundView);
            }
            view.setTag(holder);
        } else {
            // Recycled rows must carry the ViewHolder tag set above, otherwise the cast fails.
            holder = (ViewHolder) view.getTag();
        }
        // Runs for both new and recycled rows, so bindView must set every field.
        this.bindView(position, holder);
        return view;
    }

    /**
     * get data item from data source
     *
     * @param position
     * @return
     */
    public T getItemAt(int position) {
        // Positions at or past the end return null, but negative ones still throw.
        if (this.items == null || position >= this.items.size()) {
            return null;
        }
        return this.items.get(position);
    }

    /**
     * 根据布局ID生成视图
     *
     * @param layoutId
     * @return
     */
    public final View inflate(int layoutId) {
        // With a null root, the layout params of the root element are not applied.
        return this.inflater.inflate(layoutId, null);
    }

    /**
     * 创建列表项视图
     *
     * @param position
     * @return
     */
    public abstract View createView(int position, ViewHolder viewHolder);

    /**
     * 获取需要绑定的控件ID
     *
     * @return
     */
    public abstract int[] getViewIds();

    /**
     * 绑定列表数据
     *
     * @param position
     * @param viewHolder
     */
    public abstract void bindView(int position, ViewHolder viewHolder);

}
