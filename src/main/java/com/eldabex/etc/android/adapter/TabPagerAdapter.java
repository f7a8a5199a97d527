/*
 * Feeds a ViewPager from a caller-built list of fragments and a parallel array of tab titles. Page
 * n uses fragments.get(n) for its content and titles[n] for its tab label.
 */
package com.eldabex.etc.android.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * ViewPager适配器
 *
 */
public class TabPagerAdapter extends FragmentPagerAdapter {
	
	private List<Fragment> fragments;
	
	private String[] titles;
	
	private Context context;

	public TabPagerAdapter(List<Fragment> fragments, String[] titles, androidx.fragment.app.FragmentManager fm, Context context) {
		super(fm);
		this.context = context;
		this.fragments = fragments;
		this.titles = titles;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		// The page count comes from titles, not fragments. The fragment list must have at least as
		// many entries, or getItem throws IndexOutOfBoundsException at the extra positions.
		return titles.length;
	}
	
	@Override
	public CharSequence getPageTitle(int position) {
		return titles[position];
	}
}
