/*
 * Runs a search screen with four swipeable result pages and a recent-search history list. Typing
 * in the search field switches the right-hand label between cancel and search and shows or hides
 * the delete button. Submitting a term, or tapping a history entry, hides the history and shows a
 * progress dialog, then calls SearchService; its callback passes the same SearchInfo to all four
 * fragments under the keys major, course, teacher and student. The tab radio buttons and the
 * ViewPager are kept in step through the shared index 0 to 3. History is read through Utils as one
 * comma-separated string and capped at ten entries for display.
 */
package com.velmeza.le.ui.activityland;

import android.app.ActionBar;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.velmeza.la.R;
import com.velmeza.le.adapter.FrgtPagerAdapter;
import com.velmeza.le.adapter.SearchHisAdapter;
import com.velmeza.le.base.ServiceCallback;
import com.velmeza.le.model.SearchInfo;
import com.velmeza.le.service.SearchService;
import com.velmeza.le.ui.fragment.SearchFragment;
import com.velmeza.le.util.Utils;

import java.lang.reflect.Method;
import java.util.ArrayList;

public class SearchActivity extends FragmentActivity implements
		View.OnClickListener, ViewPager.OnPageChangeListener {
	private RequestQueue queue;
	/**
	 * Holds the four tab buttons in page order; an index here must equal the ViewPager page index,
	 * because the click listeners and onPageSelected use one index to address both.
	 */
	private ArrayList<RadioButton> title=new ArrayList<RadioButton>();
	private SearchFragment majorFragment, courseFragment, teacherFragment,
			studentFragment;
	private ViewPager viewPager;
	private ActionBar actionBar;
	private ProgressDialog dialog; // 对话框

	private FrgtPagerAdapter pagerAdapter;

	private ImageButton ibDelete;

	private TextView tvCancel;
	/**
	 * The cancel label doubles as state: its text is compared with CANCEL to decide whether a tap
	 * closes the screen or runs a search.
	 */
	private final String CANCEL="取消", SEARCH="搜索";

	private EditText etSearch;
	private LinearLayout llHis;
	private ListView hisLv;
	private TextView tvClear;

	/**
	 * Last successful search result, set only in the search callback.
	 */
	private SearchInfo info;

	// 查询历史相关
	SearchHisAdapter mAdapter;
	/**
	 * Starts as an empty array so the adapter built in setupViews has data before notifyInfo loads
	 * the stored history.
	 */
	private String[] mRecords=new String[0];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pad_activity_search);
		
		queue = Volley.newRequestQueue(this); // 创建Volley的请求队列
		
		setupViews();

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Turns on icons for overflow menu items before the search menu is inflated into the same
		// menu object.
		setIconEnable(menu, true);
		getMenuInflater().inflate(R.menu.search, menu);
		MenuItem searchItem = menu.findItem(R.id.action_search);
		SearchView searchView = (SearchView) MenuItemCompat
				.getActionView(searchItem);
		// Both methods return false, so the SearchView keeps its default handling of text changes
		// and submits.
		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

			@Override
			public boolean onQueryTextChange(String arg0) {
				return false;
			}

			@Override
			public boolean onQueryTextSubmit(String content) {
				return false;
			}
		});
		return true;
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		// Only the home/up item is handled; it closes the activity, and the item is still passed
		// to the superclass afterwards.
		switch (item.getItemId()) {
		case android.R.id.home:
			this.finish();
			break;
		}
		return super.onMenuItemSelected(featureId, item);
	}

	/**
	 * 反射修改显示选项的图标
	 * 
	 * @param menu
	 * @param enable
	 */
	private void setIconEnable(Menu menu, boolean enable) {
		try {
			// Finds the framework's internal menu class by name and calls its hidden
			// setOptionalIconsVisible on the given menu. This only works when the runtime menu is
			// that class. Any failure, such as a missing class or method, is caught and printed,
			// and the menu then shows without icons.
			Class<?> clazz = Class
					.forName("com.android.internal.view.menu.MenuBuilder");
			Method m = clazz.getDeclaredMethod("setOptionalIconsVisible",
					boolean.class);
			m.setAccessible(true);

			// MenuBuilder实现Menu接口，创建菜单时，传进来的menu其实就是MenuBuilder对象(java的多态特征)
			m.invoke(menu, enable);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 初始化控件
	 */
	private void setupViews() {
		dialog = new ProgressDialog(this);

		// initTitle fills title before the pager gets this activity as its page listener, because
		// onPageSelected indexes title.
		initTitle();

		viewPager = (ViewPager) this.findViewById(R.id.main_tab_pager);
		// getFragments assigns all four fragment fields. Each field is then passed through
		// FrgtPagerAdapter.kept with its page index and replaced by the returned value, while the
		// adapter is built from the list returned here.
		ArrayList<Fragment> fragments = getFragments();
		majorFragment = FrgtPagerAdapter.kept(getSupportFragmentManager(), R.id.main_tab_pager, 0, majorFragment);
		courseFragment = FrgtPagerAdapter.kept(getSupportFragmentManager(), R.id.main_tab_pager, 1, courseFragment);
		teacherFragment = FrgtPagerAdapter.kept(getSupportFragmentManager(), R.id.main_tab_pager, 2, teacherFragment);
		studentFragment = FrgtPagerAdapter.kept(getSupportFragmentManager(), R.id.main_tab_pager, 3, studentFragment);
		pagerAdapter = new FrgtPagerAdapter(getSupportFragmentManager(),
				fragments);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(this);
		// A limit of 4 covers every other page, so none of the four result pages is destroyed
		// while swiping.
		viewPager.setOffscreenPageLimit(4); // 显示页面4 保持加载状态

		tvCancel = (TextView) this.findViewById(R.id.tv_cancel);
		tvCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 根据是否是搜索来选择是取消还是搜索
				if(tvCancel.getText().equals(CANCEL)) {
					SearchActivity.this.finish();
				}
				else {
					// A typed search passes true so the keyboard is hidden; the text goes through
					// Utils.Encode first.
					search(Utils.Encode(etSearch.getText().toString()),true);
				}
			}
		});

		etSearch = (EditText) this.findViewById(R.id.search_et);
		// Returns false for every key, so no key event is consumed.
		etSearch.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View arg0, int keyCode, KeyEvent arg2) {
				return false;
			}
		});
		// textWatcher is a field initializer, so it is already built when setupViews runs.
		etSearch.addTextChangedListener(textWatcher);

		llHis = (LinearLayout) this.findViewById(R.id.ll_his);
		hisLv = (ListView) this.findViewById(R.id.lv_his);
		mAdapter = new SearchHisAdapter(this, mRecords);
		hisLv.setAdapter(mAdapter);
		hisLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A history entry is searched with isdirect false, so the keyboard is left as it
				// is.
				String content = mAdapter.getItem(position).toString();
				search(Utils.Encode(content),false);
			}
		});
		// When history exists, notifyInfo replaces both mAdapter and the list's adapter; the
		// adapter created above stays only when history is empty.
		notifyInfo();

		tvClear = (TextView) this.findViewById(R.id.tv_clear);
		tvClear.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Stores the empty string, which notifyInfo treats as no history.
				Utils.saveHisInfo(getApplicationContext(), "");  // 清空存储
				llHis.setVisibility(View.INVISIBLE);
			}
		});

		ibDelete = (ImageButton) this.findViewById(R.id.iv_delete);
		ibDelete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Setting empty text also fires onTextChanged in textWatcher.
				etSearch.setText("");
				tvCancel.setText(CANCEL);
				notifyInfo();
				ibDelete.setVisibility(View.INVISIBLE);
			}
		});
	}
	
	/**
	 * 刷新历史记录信息
	 */
	private void notifyInfo() {
		String info = Utils.getHisInfo(this);  // 获取历史记录信息
		// An empty stored string means there is no history, so the panel is hidden and the current
		// records are left unchanged.
		if(info.equals("")) {
			llHis.setVisibility(View.INVISIBLE);
		}
		else {
			llHis.setVisibility(View.VISIBLE);
			// For example, "A,B,C" gives three records; a stored string with fifteen entries keeps
			// only the first ten, in stored order.
			mRecords = info.split(",");  // A,B,G,D,A,C,B,G,D,A,C,B,G,D,E,F,C,FE
			
			int count = mRecords.length;
			if(count>10){   // 保证只有十条历史记录
				String[] records = new String[10];
				for(int i=0;i<10;i++) {
					records[i] = mRecords[i];
				}
				mRecords = records;
			}
			
			// A new adapter is built each time because mRecords now refers to a new array.
			mAdapter = new SearchHisAdapter(this, mRecords);
			hisLv.setAdapter(mAdapter);
		}
	}

	/**
	 * 初始化标题栏及监听器
	 */
	private void initTitle() {
		title.add((RadioButton) findViewById(R.id.radio_major));
		title.add((RadioButton) findViewById(R.id.radio_course));
		title.add((RadioButton) findViewById(R.id.radio_teacher));
		title.add((RadioButton) findViewById(R.id.radio_student));
		
		// Each listener captures its tab index, so a click moves the pager to that page and checks
		// that button.
		title.get(0).setOnClickListener(new MyOnClickListener(0));
		title.get(1).setOnClickListener(new MyOnClickListener(1));
		title.get(2).setOnClickListener(new MyOnClickListener(2));
		title.get(3).setOnClickListener(new MyOnClickListener(3));
	}

	private class MyOnClickListener implements View.OnClickListener {
		private int index = 0;

		public MyOnClickListener(int index) {
			this.index = index;
		}

		@Override
		public void onClick(View v) {
			// When the page actually changes, the pager also calls onPageSelected, which checks
			// the same button again.
			viewPager.setCurrentItem(index);
			title.get(index).setChecked(true);			
		}
	};

	/**
	 * 创建四个Fragment页面装入Fragments中
	 * 
	 * @return
	 */
	private ArrayList<Fragment> getFragments() {
		ArrayList<Fragment> fragments = new ArrayList<Fragment>();

		// Four instances of the same fragment class; the only thing that separates their content
		// is the key passed to notifyData in search.
		majorFragment = SearchFragment.newInstance();
		courseFragment = SearchFragment.newInstance();
		teacherFragment = SearchFragment.newInstance();
		studentFragment = SearchFragment.newInstance();

		fragments.add(majorFragment);
		fragments.add(courseFragment);
		fragments.add(teacherFragment);
		fragments.add(studentFragment);

		return fragments;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int index) {
		// Keeps the tab row in step with swipes; index is a page position from 0 to 3 and picks
		// the button at the same position.
		viewPager.setCurrentItem(index);	
		title.get(index).setChecked(true);
	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * 关闭对话框
	 */
	public void dismissDialog() {
		dialog.dismiss();
	}

	/**
	 * 打开对话框
	 */
	public void openDialog(String content) {
		dialog.setMessage(content);
		// Show is skipped while the dialog is already visible, so repeated calls only change its
		// message.
		if (!dialog.isShowing())
			dialog.show();
	}

	private void search(String content, boolean isdirect) {
		// The history panel is hidden for every search, whether it was typed or picked from
		// history.
		llHis.setVisibility(View.INVISIBLE);
		if(isdirect) {  // 如果不是从历史记录中进行搜索则要隐藏软键盘
			((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
			.hideSoftInputFromWindow(etSearch.getWindowToken(), 0); // 隐藏软键盘
		}
		
		// The dialog stays open until the callback calls dismissDialog, on both success and
		// failure.
		openDialog("正在查询...");
		SearchService service = new SearchService(this);
		service.getData(content, isdirect, new ServiceCallback() {
			
			@Override
			public void response(boolean result, Object obj) {
				if(result) {
					// On success the result object is cast to SearchInfo.
					info = (SearchInfo) obj;
					majorFragment.notifyData("major", info);
					courseFragment.notifyData("course", info);
					teacherFragment.notifyData("teacher", info);
					studentFragment.notifyData("student", info);
				}
				else {
					// On failure the fragments keep whatever data they showed before.
					Toast.makeText(getApplicationContext(), "没有查询到结果!", Toast.LENGTH_LONG).show();
				}
				dismissDialog();
			}
		});
	}

	private TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void afterTextChanged(Editable arg0) {

		}

		@Override
		public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
				int arg3) {
		}

		@Override
		public void onTextChanged(CharSequence arg0, int arg1, int arg2,
				int arg3) {
				// Reads the field's current text instead of the arg0 parameter; an empty field
				// restores the cancel label and reloads history.
				if (etSearch.getText().toString().equals("")) {
					tvCancel.setText(CANCEL);  // 如果输入为空则显示取消
					notifyInfo();
					ibDelete.setVisibility(View.INVISIBLE);
				} else {
					tvCancel.setText(SEARCH);  // 否则显示为搜索
					ibDelete.setVisibility(View.VISIBLE);
				}
		}

	};
}
