/*
 * Precious metal screen showing a grid bound to a MetalAdapter over the metalBeans list, plus an
 * empty-state image. Tapping the add button swaps the empty image for the grid, and the exit icon
 * closes the screen.
 */
package com.eldabex.etc.android.activity.product_shelf.metal;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import helper.ActivityHelper;

import com.eldabex.etc.R;
import com.eldabex.etc.android.adapter.MetalAdapter;
import com.eldabex.etc.android.activity.base.BaseActivity;
import com.eldabex.etc.android.entity.metal.MetalBean;

import java.util.ArrayList;
import java.util.List;

public class MetalActivity extends BaseActivity {

    @BindView(R.id.gridView)
    GridView gridView;
    @BindView(R.id.iv_empty)
    ImageView emptyImage;

    @Override
    protected void initData() {
        // The adapter is built here, so gridView must already be bound by findViews or setAdapter
        // would throw a NullPointerException.
        initGridAdapter();
    }

    @BindView(R.id.tv_title)
    TextView titleView;

    /**
     * Created with the object, so it is non-null and empty when initGridAdapter hands it to the
     * adapter.
     */
    private List<MetalBean> metalBeans = new ArrayList<>();
    private MetalAdapter metalAdapter;

    @Override
    protected void initViews() {
        titleView.setText("贵金属");
    }

    @Override
    protected void findViews() {
        ActivityHelper.bind(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_metal;
    }

    /**
     * 点击事件
     */
    @OnClick({R.id.iv_exit, R.id.tv_add})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_exit:
                finish();
                break;
            case R.id.tv_add:
                // Only visibility changes here; the grid shows whatever the adapter already holds.
                gridView.setVisibility(View.VISIBLE);
                emptyImage.setVisibility(View.GONE);
                break;
            default:
                break;
        }

    }

    private void initGridAdapter() {
        // The adapter gets the activity's context and the metalBeans list, and
        // notifyDataSetChanged asks the grid to redraw from it.
        metalAdapter = new MetalAdapter(MetalActivity.this.mActivity, metalBeans);
        gridView.setAdapter(metalAdapter);
        metalAdapter.notifyDataSetChanged();
    }
}
