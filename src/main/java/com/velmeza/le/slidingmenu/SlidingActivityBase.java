/*
 * Declares what an activity hosting a SlidingMenu offers: setting the view behind the content,
 * reaching the menu, and switching between content, menu and secondary menu.
 */
package com.velmeza.le.slidingmenu;

import android.view.View;
import android.view.ViewGroup;

public interface SlidingActivityBase {

	void setBehindContentView(int id);
	
	void setBehindContentView(View view);
	
	void setBehindContentView(View view, ViewGroup.LayoutParams layoutParams);

	SlidingMenu getSlidingMenu();
	
	void toggle();
	
	void showContent();
	
	void showMenu();
	
	void showSecondaryMenu();
	
	void setSlidingActionBarEnabled(boolean enabled);
	
}
