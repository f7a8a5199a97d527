/*
 * Supplies the single fragment page shown by the home ViewPager.
 */
package com.eldabex.etc.android.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import com.eldabex.etc.android.fragment.HomeFragment2;

/**
 * ViewPager适配器
 *
 */
public class HomePagerAdapter extends FragmentPagerAdapter {

	public HomePagerAdapter(androidx.fragment.app.FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		// Only position 0 builds a fragment. Every other position returns null, which is why
		// getCount must stay at 1.
		Fragment f = null;
		switch (position){
			case 0:
				f = HomeFragment2.newInstance();
				break;
		}
		return f;
	}

	@Override
	public int getCount() {
		// Must stay in step with the cases in getItem().
		return 1;
	}

	/**
	 * Because super.destroyItem is not called, the fragment is never detached and keeps its view.
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// 不销毁页面
	}
}
