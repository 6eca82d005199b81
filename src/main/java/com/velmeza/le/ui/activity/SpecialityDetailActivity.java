/*
 * Majors page set for OverviewActivity. name gives its label, and pages returns the overview, the
 * M-SERI target page and the comparison page, with list order being page order.
 */
package com.velmeza.le.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.velmeza.le.ui.fragment.ContrastFragment;
import com.velmeza.le.ui.fragment.SpecialTargetV3Fragment;
import com.velmeza.le.ui.fragment.SpecialTotalSurveyFragment;

import java.util.ArrayList;

/**
 * Majors overview: overview, M-SERI and comparison pages.
 */
public class SpecialityDetailActivity extends OverviewActivity {
	/** Counts the V3 fragments made here; only the first loads warnings. Reset in onCreate. */
	public static int initcount = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The counter is reset before super.onCreate runs; because the field is static, it would
		// otherwise carry the count from an earlier screen.
		initcount = 0;
		super.onCreate(savedInstanceState);
	}

	@Override
	protected String name() {
		return "专业";
	}

	@Override
	protected ArrayList<Fragment> pages() {
		ArrayList<Fragment> fragments = new ArrayList<Fragment>();
		fragments.add(SpecialTotalSurveyFragment.newInstance());
		// The target page is kept in the inherited targetFragment field as well as in the list.
		targetFragment = SpecialTargetV3Fragment.newInstance("M - S E R I",
				"专业综合评价参考指数");
		fragments.add(targetFragment);
		fragments.add(ContrastFragment.newInstance());
		return fragments;
	}
}
