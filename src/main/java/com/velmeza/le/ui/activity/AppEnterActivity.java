/*
 * Entry screen with login and register pages in a ViewPager, switched by two radio buttons that
 * stay in step with swipes. onCreate builds the views and then, if the stored user key is not
 * empty, starts the pad or phone main activity and finishes, skipping this screen. Tapping a
 * button and swiping both set the checked button and the banner behind the radio group.
 */
package com.velmeza.le.ui.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.velmeza.la.R;
import com.velmeza.le.AppContext;
import com.velmeza.le.adapter.FrgtPagerAdapter;
import com.velmeza.le.ui.activityland.Pad_MainActivity;
import com.velmeza.le.ui.fragment.LoginFragment;
import com.velmeza.le.ui.fragment.RegisterFragment;

import java.util.ArrayList;

public class AppEnterActivity extends FragmentActivity implements
		View.OnClickListener, ViewPager.OnPageChangeListener {
	private ViewPager viewPager;
	private FrgtPagerAdapter pagerAdapter;

	/**
	 * Indexes match pager pages: 0 is login, 1 is register.
	 */
	private ArrayList<RadioButton> title = new ArrayList<RadioButton>();
	private LoginFragment loginFragment;
	private RegisterFragment registerFragment;
	private RadioGroup radioGroup;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_appenter);
		// On pad devices the screen is locked to landscape before the views are set up.
		if (AppContext.isPad()) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		setupViews();
		// AppContext.user and its user key must be non-null here; an empty key keeps the user on
		// this screen.
		if (!AppContext.user.getUserkey().equals("")) {
			Intent intent = new Intent();
			if (AppContext.isPad()) {
				intent.setClass(this, Pad_MainActivity.class);
			} else {
				intent.setClass(this, MainActivity.class);
			}
			startActivity(intent);
			finish();
		}
	}

	private void setupViews() {
		// 设置标题
		initTitle();
		viewPager = (ViewPager) findViewById(R.id.main_tab_pager);
		radioGroup = (RadioGroup) findViewById(R.id.radiogroup);
		ArrayList<Fragment> fragments = getFragments();

		pagerAdapter = new FrgtPagerAdapter(getSupportFragmentManager(),
				fragments);

		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(this);

		// With two pages, a limit of 2 keeps both fragments alive while the user switches between
		// them.
		viewPager.setOffscreenPageLimit(2);// 设置viewpage页面之间的缓冲
	}

	private ArrayList<Fragment> getFragments() {
		ArrayList<Fragment> fragments = new ArrayList<Fragment>();

		loginFragment = LoginFragment.newInstance();
		registerFragment = RegisterFragment.newInstance();

		fragments.add(loginFragment);
		fragments.add(registerFragment);

		return fragments;
	}

	private void initTitle() {

		title.add((RadioButton) findViewById(R.id.radio_login));
		title.add((RadioButton) findViewById(R.id.radio_register));

		title.get(0).setOnClickListener(new MyOnClickListener(0));
		title.get(1).setOnClickListener(new MyOnClickListener(1));
	}

	/**
	 * index is both the pager page and the position in title, so tapping register (1) shows page
	 * 1, checks radio 1 and sets register_banner.
	 */
	private class MyOnClickListener implements View.OnClickListener {
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			viewPager.setCurrentItem(index);
			title.get(index).setChecked(true);
			if (index == 0) {
				radioGroup.setBackgroundResource(R.drawable.login_banner);
			} else {
				radioGroup.setBackgroundResource(R.drawable.register_banner);
			}
		}

	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int index, float arg1, int arg2) {
	}

	/**
	 * The swipe path mirrors the click listener; any index other than 0 gets the register banner.
	 */
	@Override
	public void onPageSelected(int index) {
		viewPager.setCurrentItem(index);
		title.get(index).setChecked(true);
		if (index == 0) {
			radioGroup.setBackgroundResource(R.drawable.login_banner);
		} else {
			radioGroup.setBackgroundResource(R.drawable.register_banner);
		}

	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * Returns the pager to the login page, index 0.
	 */
	public void changePage() {
		viewPager.setCurrentItem(0);
	}
}
