/*
 * Builds the phone home screen by hand. A SlidingMenu holds content_frame above and menu_frame
 * behind, and the activity serves as SlidingActivityBase by passing each call to that one
 * SlidingMenu. The two fragments are added only on a fresh start. switchContent swaps the content
 * and closes the menu, and Back closes an open menu before leaving.
 */
package com.velmeza.le.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.velmeza.la.R;
import com.velmeza.le.model.Major;
import com.velmeza.le.slidingmenu.SlidingActivityBase;
import com.velmeza.le.slidingmenu.SlidingMenu;
import com.velmeza.le.ui.fragment.AutoMenuFragment;
import com.velmeza.le.ui.fragment.ChartFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Phone home screen: ChartFragment as content, AutoMenuFragment in the sliding menu behind it.
 */
public class MainActivity extends FragmentActivity implements SlidingActivityBase {
	private SlidingMenu slidingMenu;
	public String specialNum;
	public String classNum;
	public String teacherNum;
	public String studentNum;
	/** Filled by ChartFragment, "全部" (id "0") first. */
	public static List<Major> majors = new ArrayList<Major>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// ChartFragment brings its own title bar with the menu button.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Must exist before the setBehindContentView call below, which passes straight to it.
		slidingMenu = new SlidingMenu(this);
		slidingMenu.setBehindOffset(getResources().getDimensionPixelSize(
				R.dimen.slidingmenu_offset));
		slidingMenu.setContent(getLayoutInflater().inflate(
				R.layout.content_frame, null));
		setBehindContentView(R.layout.menu_frame);
		// Comes after requestWindowFeature, which Android rejects once content has been set.
		setContentView(slidingMenu);

		// A recreated activity gets its fragments back from the manager into the same frames, so
		// adding them again would stack a second copy.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.content_frame, new ChartFragment())
					.replace(R.id.menu_frame, new AutoMenuFragment()).commit();
		}
	}

	/** Replaces the content fragment and slides the menu away. */
	public void switchContent(Fragment fragment) {
		// Not added to the back stack, so Back does not return to the previous content.
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.content_frame, fragment).commit();
		slidingMenu.showContent();
	}

	@Override
	public void onBackPressed() {
		if (slidingMenu.isMenuShowing()) {
			slidingMenu.showContent();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void setBehindContentView(int id) {
		slidingMenu.setMenu(id);
	}

	@Override
	public void setBehindContentView(View view) {
		slidingMenu.setMenu(view);
	}

	@Override
	public void setBehindContentView(View view, ViewGroup.LayoutParams layoutParams) {
		// The parameters go on the view itself, so behind.addView keeps them.
		view.setLayoutParams(layoutParams);
		slidingMenu.setMenu(view);
	}

	@Override
	public SlidingMenu getSlidingMenu() {
		return slidingMenu;
	}

	@Override
	public void toggle() {
		slidingMenu.toggle();
	}

	@Override
	public void showContent() {
		slidingMenu.showContent();
	}

	@Override
	public void showMenu() {
		slidingMenu.showMenu();
	}

	@Override
	public void showSecondaryMenu() {
		// There is only the one menu, on the left.
		slidingMenu.showMenu();
	}

	@Override
	public void setSlidingActionBarEnabled(boolean enabled) {
		// This screen has no action bar (FEATURE_NO_TITLE), so there is nothing to slide.
	}
}
