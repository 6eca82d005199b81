/*
 * Supplies pages to a ViewPager. Pages 0 and 2 are built fresh on each getItem call, and the other
 * pages come from the list, whose size sets the page count.
 */
package com.velmeza.le.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.velmeza.le.ui.fragment.ClassContrastFragment;
import com.velmeza.le.ui.fragment.ClassTotalSurveyFragment;

import java.util.ArrayList;

public class ClassFrgtPagerAdapter extends FragmentPagerAdapter {
	private ArrayList<Fragment> fragments;

	public ClassFrgtPagerAdapter(FragmentManager fragmentMgr,
			ArrayList<Fragment> fragments) {
		super(fragmentMgr);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {

		Fragment f;
		// Positions 0 and 2 ignore the list entry at that index, but the list still needs at least
		// three entries for page 2 to be counted.
		switch (position) {
		case 0:
			f = ClassTotalSurveyFragment.newInstance();
			break;
		case 1:
			f = fragments.get(position);
			break;
		case 2:
			f = ClassContrastFragment.newInstance();
			break;
		default:
			f = fragments.get(position);
			break;
		}
		return f;
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes the pager treat every page as removed on notifyDataSetChanged, so
		// all pages are rebuilt.
		return POSITION_NONE;
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
}
