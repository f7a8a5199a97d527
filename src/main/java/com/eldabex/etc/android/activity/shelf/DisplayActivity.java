/*
 * Promotional display list with six filter tabs above a ListView of ProductVo items. Each tab
 * click clears the product list, refreshes the adapter and highlights that tab, and the first tab
 * is highlighted on start. The exit icon is wired to a separate DisplayFinishListener.
 */
package com.eldabex.etc.android.activity.shelf;

import android.graphics.Color;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.eldabex.etc.R;
import com.eldabex.etc.android.adapter.ProductAdapter;
import com.eldabex.etc.android.activity.base.BaseActivity;
import com.eldabex.etc.android.entity.login.ProductVo;

import java.util.ArrayList;
import java.util.List;

public class DisplayActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Tab view ids in order. A tab's position here matches the index onClick passes to
	 * initData(int), from rb_all at 0 through rb_end at 5.
	 */
	private int[] idarry = { R.id.rb_all, R.id.rb_notmanger, R.id.rb_cx, R.id.rb_rq, R.id.rb_manger, R.id.rb_end };
	private ListView listView;
	List<ProductVo> products = new ArrayList<ProductVo>();
	private ProductAdapter productAdapter;

	@Override
	protected void initViews() {
		findViewById(R.id.iv_exit).setOnClickListener(new DisplayFinishListener(this));
		for (int i : idarry) {
			findViewById(i).setOnClickListener(this);
		}
	}

	private void initData(int index) {
		products.clear();
		// This needs productAdapter, which initData() creates before its first call here.
		productAdapter.notifyDataSetChanged();
	}

	@Override
	protected void initData() {
		setBackState(R.id.rb_all);
		// The adapter must exist before initData(0) runs, because that call notifies it.
		productAdapter = new ProductAdapter(mActivity, products);
		// listView comes from findViews, so that method has to run before this one.
		listView.setAdapter(productAdapter);
		initData(0);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_display;
	}

	@Override
	protected void findViews() {
		((TextView) findViewById(R.id.tv_title)).setText("宣传展架");
		listView = (ListView) findViewById(R.id.listView);
	}

	private void setBackState(int id) {
		// Every tab is reset to the default text colour first, and then only the chosen id gets
		// the highlight colour, so exactly one tab stands out.
		for (int i : idarry) {
			((TextView) findViewById(i)).setTextColor(Color.parseColor("#666666"));
		}
		((TextView) findViewById(id)).setTextColor(Color.parseColor("#128ac3"));
	}

	@Override
	public void onClick(View v) {
		// For example, tapping rb_cx clears the list through initData(2) and then highlights
		// rb_cx. Any id not matched here changes nothing.
		if (v.getId() == R.id.rb_all) {
			initData(0);
			setBackState(R.id.rb_all);
		} else if (v.getId() == R.id.rb_notmanger) {
			initData(1);
			setBackState(R.id.rb_notmanger);
		} else if (v.getId() == R.id.rb_cx) {
			initData(2);
			setBackState(R.id.rb_cx);
		} else if (v.getId() == R.id.rb_rq) {
			initData(3);
			setBackState(R.id.rb_rq);
		} else if (v.getId() == R.id.rb_manger) {
			initData(4);
			setBackState(R.id.rb_manger);
		} else if (v.getId() == R.id.rb_end) {
			initData(5);
			setBackState(R.id.rb_end);
		}
	}
}
