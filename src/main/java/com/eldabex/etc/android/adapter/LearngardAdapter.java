package com.eldabex.etc.android.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldabex.basic.adapter.common.BaseListAdapter;
import com.eldabex.basic.adapter.common.BaseViewHolder;
import com.eldabex.etc.R;
import com.eldabex.etc.android.entity.LearngardBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

/**
 * Binds LearngardBean entries into grid cells through BaseListAdapter. The base class is given the
 * logo, name and circle view ids, and it asks createView for a fresh item_learngard_grid view.
 * bindView then fills those views from the bean for the position.
 */
public class LearngardAdapter extends BaseListAdapter<LearngardBean> {

    DisplayImageOptions imageLoader;
    public LearngardAdapter(Context context, List<LearngardBean> data) {
        super(context, data);
        // These options cache loaded images both in memory and on disk.
        DisplayImageOptions.Builder bd = new DisplayImageOptions.Builder();
        bd.cacheInMemory(true);
        bd.cacheOnDisk(true);
        imageLoader = bd.build();

    }
    @Override
    public int[] getViewIds() {
        return new int[] {R.id.logo, R.id.name, R.id.circle};
    }

    @Override
    public void bindView(final int position, BaseViewHolder vh) {
        // The modulo wraps positions past the end of the data back to its start; with 6 beans,
        // position 8 binds bean 2. With an empty list the modulo throws ArithmeticException.
        LearngardBean bean = getItemAt(position % this.getDataList().size());
        ImageView logo = vh.findView(ImageView.class,R.id.logo);
        TextView name = vh.findView(TextView.class,R.id.name);
        ImageView circle = vh.findView(ImageView.class,R.id.circle);
        name.setText(bean.getName());
        // A negative image id marks a bean with no logo; the circle is shown instead, and the logo
        // is cleared.
        if(bean.getImgId()>-1){
            logo.setImageResource(bean.getImgId());
            circle.setVisibility(View.INVISIBLE);
        }
        else {
            logo.setImageDrawable(null);
            circle.setVisibility(View.VISIBLE);
        }

    }


    @Override
    public View createView(int position,BaseViewHolder vh) {
        return inflateView(R.layout.item_learngard_grid);
    }


}
