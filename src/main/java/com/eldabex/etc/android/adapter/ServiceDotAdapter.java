package com.eldabex.etc.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldabex.etc.R;
import com.eldabex.etc.android.entity.ServiceDotVo;
import com.eldabex.etc.utils.DateUtil;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Lists ServiceDotVo service points, each row showing a channel name, an address and a distance in
 * kilometres, plus two tappable text views. setDots replaces the whole content and refreshes the
 * list. The backing CopyOnWriteArrayList belongs to the adapter, and the caller's elements are
 * copied into it with addAll. A tap on either text view reaches this adapter's onClick, which
 * passes the view on to the ClickCallback supplied at construction. The view's tag carries the row
 * position, so the callback can look up the dot with getItem.
 */
public class ServiceDotAdapter extends BaseAdapter implements View.OnClickListener {
    private Context context;
    private ClickCallback clickCallback;
    private List<ServiceDotVo> dots = new CopyOnWriteArrayList<>();

    public ServiceDotAdapter(Context context, ClickCallback clickCallback) {
        this.context = context;
        this.clickCallback = clickCallback;
    }

    public void setDots(List<ServiceDotVo> dots) {
        this.dots.clear();
        // Anything DateUtil.isEmpty reports as empty leaves the list cleared, so the adapter then
        // shows no rows.
        if (!DateUtil.isEmpty(dots)) {
            this.dots.addAll(dots);
        }
        // The notify call runs on both paths, so clearing also refreshes the list view.
        this.notifyDataSetChanged();
    }

    /**
     * Receives the tapped text view; its Integer tag is the row position.
     */
    public interface ClickCallback {
        void click(View view);
    }

    @Override
    public int getCount() {
        return this.dots.size();
    }

    @Override
    public Object getItem(int position) {
        return this.dots.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ServiceDotVo dotVo = this.dots.get(position);
        // A null entry returns the passed convertView unchanged, with nothing bound to it.
        if (dotVo == null) {
            return convertView;
        }
        if (convertView == null) {
            LayoutInflater inflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflator.inflate(R.layout.item_service_dot, null);
            TextView textViewChannel = (TextView) convertView.findViewById(R.id.tv_channel);
            TextView textViewAddress = (TextView) convertView.findViewById(R.id.tv_address);
            TextView textViewContact = (TextView) convertView.findViewById(R.id.tv_contact);
            TextView textViewMap = (TextView) convertView.findViewById(R.id.tv_map);
            TextView textViewDistance = (TextView) convertView.findViewById(R.id.tv_distance);
            // The constructor takes channel, address, left, right and distance in that order, so
            // tv_contact becomes leftButton and tv_map becomes rightButton.
            DotViewHolder dotViewHolder = new DotViewHolder(textViewChannel, textViewAddress, textViewContact,
                    textViewMap, textViewDistance);
            convertView.setTag(dotViewHolder);
        }
        DotViewHolder dotViewHolder = (DotViewHolder) convertView.getTag();
        dotViewHolder.channelText.setText(dotVo.getSecondChannel());
        dotViewHolder.addressText.setText(dotVo.getAddress());
        // The distance is concatenated with a km suffix and no space.
        dotViewHolder.distanceText.setText(dotVo.getDistance() + "km");
        // The listener and position tag are set again on every bind, because a reused row would
        // otherwise report the position of the item it showed before.
        dotViewHolder.leftButton.setOnClickListener(this);
        dotViewHolder.leftButton.setTag(position);
        dotViewHolder.rightButton.setOnClickListener(this);
        dotViewHolder.rightButton.setTag(position);
        return convertView;
    }

    @Override
    public void onClick(View v) {
        // clickCallback comes straight from the constructor and is not checked before use.
        clickCallback.click(v);
    }

    /**
     * Caches the five text views of one row so that rebinding skips findViewById.
     */
    private static class DotViewHolder {
        public DotViewHolder(TextView channelText, TextView addressText, TextView leftButton, TextView rightButton, TextView distanceText) {
            this.channelText = channelText;
            this.addressText = addressText;
            this.leftButton = leftButton;
            this.rightButton = rightButton;
            this.distanceText = distanceText;
        }

        TextView channelText;
        TextView addressText;
        TextView leftButton;
        TextView rightButton;
        TextView distanceText;
    }
}
