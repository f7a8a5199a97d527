/*
 * A settings row built by inflating a shared item layout into this LinearLayout. xUtils then fills
 * the annotated fields with the title, icon, arrow and right-hand text views. The public setters
 * and getter pass straight through to those child views, so they work only after a constructor has
 * run initView.
 */
package com.eldabex.etc.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldabex.etc.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class SettingItemView extends LinearLayout {

    /**
     * Fields are null until ViewUtils.inject in initView resolves each id within the inflated
     * layout.
     */
    @ViewInject(R.id.item_title)
    private TextView titleView;
    @ViewInject(R.id.item_titile_image)
    private ImageView titleImage;
    @ViewInject(R.id.item_arrow)
    private ImageView rightArrow;
    @ViewInject(R.id.item_text)
    private TextView rightTextView;

    private Context context;

    public SettingItemView(Context context) {
        super(context);
        this.context = context;
        this.initView();
    }

    public SettingItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.initView();
    }

    private void initView() {
        // Inflating with this as root and attachToRoot true adds the layout's views as children
        // and returns this view itself.
        View view = ((LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.layout_common_item, this, true);
        ViewUtils.inject(this, view);
    }

    public String getTitle() {
        return titleView.getText().toString();
    }

    /**
     * Takes a View visibility constant such as VISIBLE, INVISIBLE or GONE.
     */
    public void setRightArrowVisible(int visible) {
        this.rightArrow.setVisibility(visible);
    }

    public void setRightText(String text) {
        this.rightTextView.setText(text);
    }

    public void setRightTextVisible(int visible) {
        this.rightTextView.setVisibility(visible);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setTitleImage(int resId) {
        titleImage.setImageResource(resId);
    }
}
