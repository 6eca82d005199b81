/*
 * Supplies the pages of a fragment pager. Positions 0 and 2 get freshly created survey and
 * contrast fragments, and every other position comes from the given list. The page count is the
 * list's size, so the list needs at least three entries for position 2 to appear.
 */
package com.velmeza.le.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.velmeza.le.ui.fragment.TeacherContrastFragment;
import com.velmeza.le.ui.fragment.TeacherTotalSurveyFragment;

import java.util.ArrayList;

/**
 * 展示fragment的适配器
 */
public class TeacherFrgtPagerAdapter extends FragmentPagerAdapter{
	private ArrayList<Fragment> fragments;

	public TeacherFrgtPagerAdapter(FragmentManager frgtManager, ArrayList<Fragment> fragments) {
		super(frgtManager);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		Fragment fragment = null;
		switch(position){
			case 0:
				fragment = TeacherTotalSurveyFragment.newInstance();
				break;
			case 1:
				fragment = fragments.get(position);
				break;
			case 2:
				fragment = TeacherContrastFragment.newInstance();
				break;
			default:
				fragment = fragments.get(position);
				break;
		}
		return fragment;
	}
	
	@Override
	public int getItemPosition(Object object) {
		// Reporting every page as gone makes the pager drop and re-add all pages on each
		// notifyDataSetChanged.
		return POSITION_NONE;
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
}
