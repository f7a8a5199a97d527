package com.eldabex.etc.android.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldabex.basic.adapter.base.BaseListAdapter;
import com.eldabex.basic.adapter.base.CommonViewHolder;
import com.eldabex.etc.R;
import com.eldabex.etc.android.entity.LearngardBean;

import java.util.List;

/**
 * Items are indexed modulo the data size, so positions beyond the list wrap around; empty data
 * divides by zero.
 */
public class LearngardAdapter extends BaseListAdapter<LearngardBean> {

    d.k.a.b.d_2 imageLoader;
    public LearngardAdapter(Context context, List<LearngardBean> data) {
        super(context, data);
        d.k.a.b.d_2.a_2 bd = new d.k.a.b.d_2.a_2();
        bd.b(true);
        bd.a(true);
        imageLoader = bd.a();

    }
    @Override
    public int[] getViewIds() {
        return new int[] {R.id.logo, R.id.name, R.id.circle};
    }

    @Override
    public void bindView(final int position, CommonViewHolder vh) {
        LearngardBean bean = getItemAt(position % this.getData().size());
        ImageView logo = vh.findView(ImageView.class,R.id.logo);
        TextView name = vh.findView(TextView.class,R.id.name);
        ImageView circle = vh.findView(ImageView.class,R.id.circle);
        name.setText(bean.getName());
        // A negative image id marks a bean with no logo; the circle is shown instead, and the logo
        // keeps any image a recycled view had.
        if(bean.getImgId()>-1){
            logo.setImageResource(bean.getImgId());
            circle.setVisibility(View.INVISIBLE);
        }
        else
            circle.setVisibility(View.VISIBLE);

    }


    @Override
    public View createView(int position,CommonViewHolder vh) {
        return inflate(R.layout.item_learngard_grid);
    }


}
