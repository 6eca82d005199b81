package com.velmeza.le.ui.activity;

import android.app.ActionBar;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.velmeza.la.R;
import com.velmeza.le.adapter.FrgtPagerAdapter;
import com.velmeza.le.ui.activityland.SearchActivity;
import com.velmeza.le.ui.fragment.ContrastFragment;
import com.velmeza.le.ui.fragment.SpecialTargetV3Fragment;
import com.velmeza.le.ui.fragment.SpecialTotalSurveyFragment;

import java.util.ArrayList;

/**
 * Majors overview: overview, M-SERI and comparison pages.
 */
public class SpecialityDetailActivity extends FragmentActivity implements
		ViewPager.OnPageChangeListener {
	private ViewPager viewPager;
	private SpecialTargetV3Fragment targetFragment;
	private ArrayList<RadioButton> title = new ArrayList<RadioButton>();
	private int count;
	/** Counts the V3 fragments made here; only the first loads warnings. Reset in onCreate. */
	public static int initcount = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_specialitydetail);
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setTitle("专业");
		actionBar.setHomeButtonEnabled(true);
		Drawable dr = this.getResources().getDrawable(R.drawable.ic_logo);
		actionBar.setIcon(dr);
		initcount = 0;
		setupViews();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		// Majors are not filtered by major.
		menu.findItem(R.id.action_filter).setVisible(false);
		return true;
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		case R.id.action_search:
			startActivity(new Intent(getApplicationContext(), SearchActivity.class));
			break;
		default:
			break;
		}
		return super.onMenuItemSelected(featureId, item);
	}

	private void setupViews() {
		title.add((RadioButton) findViewById(R.id.radio_notice));
		title.add((RadioButton) findViewById(R.id.radio_issue));
		title.add((RadioButton) findViewById(R.id.radio_societynet));
		for (int i = 0; i < title.size(); i++) {
			final int index = i;
			title.get(i).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					viewPager.setCurrentItem(index);
					title.get(index).setChecked(true);
				}
			});
		}

		ArrayList<Fragment> fragments = new ArrayList<Fragment>();
		fragments.add(SpecialTotalSurveyFragment.newInstance());
		targetFragment = SpecialTargetV3Fragment.newInstance("M - S E R I",
				"专业综合评价参考指数");
		fragments.add(targetFragment);
		fragments.add(ContrastFragment.newInstance());

		viewPager = (ViewPager) findViewById(R.id.main_tab_pager);
		viewPager.setAdapter(new FrgtPagerAdapter(getSupportFragmentManager(), fragments));
		viewPager.setOnPageChangeListener(this);
		viewPager.setOffscreenPageLimit(3);

		View.OnClickListener back = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		};
		((ImageButton) findViewById(R.id.btn_back)).setOnClickListener(back);
		((TextView) findViewById(R.id.tv_back)).setOnClickListener(back);
		((TextView) findViewById(R.id.tv_title)).setText("专业");
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int index, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int index) {
		title.get(index).setChecked(true);
		// The score card animates on the first visit only.
		if (index == 1 && ++count == 1) {
			targetFragment.startPlay(null);
		}
	}
}
