/*
 * Base of the index detail screens. A subclass supplies the title and the three page fragments,
 * and this class wires them into a ViewPager whose pages follow three radio tabs in the order
 * notice, issue, societynet. Tapping a tab moves the pager, and the page listener checks the
 * matching tab after swipes too. targetFragment's startPlay runs the first time page 1 is
 * selected.
 */
package com.velmeza.le.ui.activity;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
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
import com.velmeza.le.ui.fragment.SpecialTargetV3Fragment;

import java.util.ArrayList;

/**
 * An index overview, as ClassDetailActivity is built: overview, SERI card and comparison pages
 * under radio tabs, with search in the action bar.
 */
public abstract class OverviewActivity extends FragmentActivity implements
		ViewPager.OnPageChangeListener {
	protected ActionBar actionBar;
	protected SpecialTargetV3Fragment targetFragment;
	private ViewPager viewPager;
	private ArrayList<RadioButton> title = new ArrayList<RadioButton>();
	private int count;

	/** The title: 专业, 教师 or 学生. */
	protected abstract String name();

	/** The three pages; the second is targetFragment. */
	protected abstract ArrayList<Fragment> pages();

	/**
	 * Subclasses may override this to page their fragments another way.
	 */
	protected PagerAdapter adapter(ArrayList<Fragment> fragments) {
		return new FrgtPagerAdapter(getSupportFragmentManager(), fragments);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_specialitydetail);
		actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setTitle(name());
		actionBar.setHomeButtonEnabled(true);
		actionBar.setIcon(getResources().getDrawable(R.drawable.ic_logo));
		setupViews();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		// Only the teachers' pages are filtered by major.
		menu.findItem(R.id.action_filter).setVisible(this instanceof TeacherDetailActivity);
		return true;
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
		} else if (item.getItemId() == R.id.action_search) {
			startActivity(new Intent(getApplicationContext(), SearchActivity.class));
		}
		return super.onMenuItemSelected(featureId, item);
	}

	private void setupViews() {
		title.add((RadioButton) findViewById(R.id.radio_notice));
		title.add((RadioButton) findViewById(R.id.radio_issue));
		title.add((RadioButton) findViewById(R.id.radio_societynet));
		for (int i = 0; i < title.size(); i++) {
			// A final copy of i, for the listener to read.
			final int index = i;
			title.get(i).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					viewPager.setCurrentItem(index);
					title.get(index).setChecked(true);
				}
			});
		}

		viewPager = (ViewPager) findViewById(R.id.main_tab_pager);
		viewPager.setAdapter(adapter(pages()));
		// After a recreation the pager shows the fragments the manager kept, not the new ones
		// pages() made. targetFragment is therefore swapped for the kept page 1, so startPlay
		// reaches the page actually shown.
		targetFragment = FrgtPagerAdapter.kept(getSupportFragmentManager(), R.id.main_tab_pager, 1, targetFragment);
		viewPager.setOnPageChangeListener(this);
		// With three pages, a limit of 3 keeps all of them created, so no page is destroyed when
		// it goes off screen.
		viewPager.setOffscreenPageLimit(3);

		View.OnClickListener back = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		};
		((ImageButton) findViewById(R.id.btn_back)).setOnClickListener(back);
		((TextView) findViewById(R.id.tv_back)).setOnClickListener(back);
		((TextView) findViewById(R.id.tv_title)).setText(name());
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int index, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int index) {
		// Also runs after a tab tap, since setCurrentItem selects the page. It is not called for
		// the first page shown.
		title.get(index).setChecked(true);
		// The score card animates on the first visit only.
		if (index == 1 && ++count == 1) {
			// count goes up on every visit to page 1, so only the first visit, where count is 1,
			// starts the play.
			targetFragment.startPlay(null);
		}
	}
}
