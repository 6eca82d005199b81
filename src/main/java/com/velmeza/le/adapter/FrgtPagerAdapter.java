/*
 * Pages a fixed list of fragments, where page i is fragments.get(i). FragmentPagerAdapter asks
 * getItem only for a page its manager does not already hold. kept looks up such a held page by the
 * tag the adapter gave it.
 */
package com.velmeza.le.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Pages are the given fragments, in list order. getItemPosition keeps its default, so
 * notifyDataSetChanged leaves the attached pages and their views in place.
 */
public class FrgtPagerAdapter extends FragmentPagerAdapter {
	private ArrayList<Fragment> fragments;

	public FrgtPagerAdapter(FragmentManager fragmentMgr,
			ArrayList<Fragment> fragments) {
		super(fragmentMgr);
		this.fragments = fragments;
	}

	/**
	 * The page the manager kept for a pager's position, else the one made: a recreated activity
	 * gets its pages back under the tags FragmentPagerAdapter gave them, and the pager shows those,
	 * not the ones the activity makes anew.
	 */
	@SuppressWarnings("unchecked")
	public static <T extends Fragment> T kept(FragmentManager fragmentMgr, int pagerId,
			int position, T made) {
		Fragment kept = fragmentMgr.findFragmentByTag("android:switcher:" + pagerId + ":" + position);
		// The cast is unchecked, so the caller must pass the position where a T lives. Otherwise
		// the assignment at the call site throws ClassCastException.
		return kept == null ? made : (T) kept;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
}
