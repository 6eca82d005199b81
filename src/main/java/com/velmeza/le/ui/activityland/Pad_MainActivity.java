/*
 * Drives the tablet main screen: five fragments sit in a pager whose page is changed by clicks on
 * the tab labels, and each click also calls setSelectStyle with the page index plus one. The first
 * time pages 1 to 4 are selected, onPageSelected asks that page's fragment to add its view. On
 * creation a major list is fetched for the search dialog. Picking a major there calls
 * filterService, which loads platform figures for that major and updates whichever tab topFragment
 * names, along with the search label and the tip text.
 */
package com.velmeza.le.ui.activityland;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.velmeza.la.R;
import com.velmeza.le.AppContext;
import com.velmeza.le.adapter.FrgtPagerAdapter;
import com.velmeza.le.base.ServiceCallback;
import com.velmeza.le.landviews.UnScrollableViewPager;
import com.velmeza.le.model.Major;
import com.velmeza.le.model.PlatformInfo;
import com.velmeza.le.service.MainInfoService;
import com.velmeza.le.ui.activity.SettingActivity;
import com.velmeza.le.ui.activity.UserInfoActivity;
import com.velmeza.le.ui.fragmentland.Pad_ClassFragment;
import com.velmeza.le.ui.fragmentland.Pad_MainFragment;
import com.velmeza.le.ui.fragmentland.Pad_SpecialityFragment;
import com.velmeza.le.ui.fragmentland.Pad_StudentFragment;
import com.velmeza.le.ui.fragmentland.Pad_TeacherFragment;
import com.velmeza.le.util.GsonUtils;
import com.velmeza.le.util.VolleyLoadImg;
import com.velmeza.le.views.CircularImage;
import com.velmeza.le.views.SweetAlertDialog;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class Pad_MainActivity extends FragmentActivity implements
		ViewPager.OnPageChangeListener {
	private UnScrollableViewPager viewPager;
	private FrgtPagerAdapter pagerAdapter;

	private Pad_MainFragment mainFragment;
	private Pad_TeacherFragment teacherFragment;
	private Pad_StudentFragment studentFragment;
	private Pad_ClassFragment classFragment;
	private Pad_SpecialityFragment specialityFragment;

	private ImageButton ibSetting;
	EditText etSearch;
	private TextView tvSearch;
	TextView tvName;
	CircularImage ivHead;
	private TextView tvTips;
	/**
	 * Visit counters for the class, teacher and student pages, with count belonging to the
	 * speciality page; onPageSelected compares each to 1 so a page's addView runs only on its
	 * first selection.
	 */
	private int c_count, t_count, s_count, count;

	private TextView tvStudent, tvTeacher, tvClasses, tvSpeciality, tvMain;
	private RelativeLayout rl_main, rl_student, rl_class, rl_teacher,
			rl_major;
	private SweetAlertDialog sd;

	/**
	 * Set by setSelectStyle to "major", "class", "teacher" or "student" for tabs 2 to 5; the main
	 * tab leaves the last value in place, and it stays null until one of those tabs is clicked.
	 * filterService branches on it.
	 */
	public static String topFragment;

	// 用于获取专业list
	private RequestQueue queue;
	/**
	 * Replaced as a whole by each successful getMajorList reply, with the "全部" entry (id "0")
	 * first.
	 */
	public List<Major> majors = new ArrayList<Major>();
	/**
	 * The major last picked in the dialog; filterService reads it when its reply arrives, not when
	 * the request is sent.
	 */
	public Major major;

	private VolleyLoadImg volleyLoadImg;

	public static PlatformInfo platformInfo;// 平台信息
	/**
	 * Latest figures from filterService, kept apart from the static platformInfo that
	 * setSelectStyle reads.
	 */
	private PlatformInfo info;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pad_activity_main);

		init();

		// Runs after init because the request goes through the queue that init creates; the pid
		// "1" is placed in the request URL as is.
		getMajorList("1");
	}

	/**
	 * Binds views, reads AppContext.user for the name and head image (so a user must already be
	 * set), builds the pager and wires every click handler.
	 */
	private void init() {
		rl_major = (RelativeLayout) findViewById(R.id.layout_major);
		rl_main = (RelativeLayout) findViewById(R.id.layout_main);
		rl_student = (RelativeLayout) findViewById(R.id.layout_student);
		rl_teacher = (RelativeLayout) findViewById(R.id.layout_teacher);
		rl_class = (RelativeLayout) findViewById(R.id.layout_class);

		queue = Volley.newRequestQueue(this);
		volleyLoadImg = new VolleyLoadImg(this);

		tvName = (TextView) findViewById(R.id.user_name_tv);
		tvSearch = (TextView) findViewById(R.id.search_tv);
		tvName.setText(AppContext.user.getAlias());

		ivHead = (CircularImage) findViewById(R.id.user_icon_img);

		volleyLoadImg.loadImg(ivHead, AppContext.user.getHeaderimg());

		viewPager = (UnScrollableViewPager) findViewById(R.id.pad_main_tab_pager);
		ArrayList<Fragment> fragments = getFragments();
		// Each fragment just created by getFragments is handed to FrgtPagerAdapter.kept with its
		// position in that list, and the returned fragment replaces the field, so the handlers
		// below use whatever kept returns; getFragments must therefore run first.
		specialityFragment = FrgtPagerAdapter.kept(getSupportFragmentManager(), R.id.pad_main_tab_pager, 1, specialityFragment);
		classFragment = FrgtPagerAdapter.kept(getSupportFragmentManager(), R.id.pad_main_tab_pager, 2, classFragment);
		teacherFragment = FrgtPagerAdapter.kept(getSupportFragmentManager(), R.id.pad_main_tab_pager, 3, teacherFragment);
		studentFragment = FrgtPagerAdapter.kept(getSupportFragmentManager(), R.id.pad_main_tab_pager, 4, studentFragment);

		pagerAdapter = new FrgtPagerAdapter(getSupportFragmentManager(),
				fragments);

		// 把viewpager的适配器和滑动事件放进去就ok了
		viewPager.setScanScroll(false);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(this);
		// With five pages, a limit of six keeps every other page within range of the current one,
		// so the pager keeps all pages when jumping between distant tabs.
		viewPager.setOffscreenPageLimit(6);

		// 按钮点击和点击导航栏
		tvStudent = (TextView) findViewById(R.id.tv_student);
		tvStudent.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Tab handlers pass page index plus one to setSelectStyle; here page 4 maps to
				// style 5, the student tab.
				viewPager.setCurrentItem(4);
				setSelectStyle(5);
			}
		});

		tvTeacher = (TextView) findViewById(R.id.tv_teacher);
		tvTeacher.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				viewPager.setCurrentItem(3);
				setSelectStyle(4);
			}
		});

		tvClasses = (TextView) findViewById(R.id.tv_classes);
		tvClasses.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				viewPager.setCurrentItem(2);
				setSelectStyle(3);
			}
		});

		tvMain = (TextView) findViewById(R.id.tv_main);
		tvMain.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				viewPager.setCurrentItem(0);
				setSelectStyle(1);
			}
		});

		tvSpeciality = (TextView) findViewById(R.id.tv_speciality);
		tvSpeciality.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				viewPager.setCurrentItem(1);
				setSelectStyle(2);
			}
		});

		ibSetting = (ImageButton) findViewById(R.id.ib_set);
		ibSetting.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				Intent intent = new Intent();
				intent.setClass(Pad_MainActivity.this, SettingActivity.class);
				startActivity(intent);

			}
		});

		etSearch = (EditText) findViewById(R.id.et_search);
		etSearch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(Pad_MainActivity.this, SearchActivity.class);
				startActivity(intent);
			}
		});

		tvTips = (TextView) findViewById(R.id.tip_tv);
		tvSearch.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The dialog is built once and reused; its major list is handed over here on the
				// first click and again when getMajorList's reply replaces the list.
				if (sd == null) {
					sd = new SweetAlertDialog(Pad_MainActivity.this);
					sd.setCancelable(true);
					sd.setTitleText("专业选择");
					sd.setListViewData(majors);
					sd.setCanceledOnTouchOutside(true);
					sd.setOnBtnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							sd.cancel();
							// The dialog is cancelled before its choice is read; a null major
							// leaves the pager and labels untouched.
							major = sd.getMajor();

							if (major != null) {
								pagerAdapter.notifyDataSetChanged();

								// Shows the current topFragment value as a toast before the
								// filtered data is requested.
								Toast.makeText(Pad_MainActivity.this,
										Pad_MainActivity.topFragment, Toast.LENGTH_SHORT).show();
								filterService(major.getMajorid());
							}

						}
					});
				}
				sd.show();
			}
		});

		ivHead.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(getApplicationContext(),
						UserInfoActivity.class);
				startActivity(intent);
			}
		});

	}

	/**
	 * 把业务分开,集合
	 * 
	 * @return
	 */
	private ArrayList<Fragment> getFragments() {
		ArrayList<Fragment> fragments = new ArrayList<Fragment>();

		classFragment = new Pad_ClassFragment();
		mainFragment = new Pad_MainFragment();
		studentFragment = new Pad_StudentFragment();
		teacherFragment = new Pad_TeacherFragment();
		specialityFragment = new Pad_SpecialityFragment();

		fragments.add(mainFragment);

		fragments.add(specialityFragment);
		fragments.add(classFragment);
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

	/**
	 * Fires when the pager's page changes, including through setCurrentItem from the tab clicks.
	 * Page 0 has no counter; for pages 1 to 4, selecting page 2 twice raises c_count to 1 (addView
	 * runs) and then to 2 (skipped).
	 */
	@Override
	public void onPageSelected(int index) {
		if (index == 1) {
			count++;
			if (count == 1) {
				specialityFragment.addView();
			}
		} else if (index == 2) {
			c_count++;
			if (c_count == 1) {
				classFragment.addView();
			}

		} else if (index == 3) {
			t_count++;
			if (t_count == 1) {
				teacherFragment.addView();
			}
		} else if (index == 4) {
			s_count++;
			if (s_count == 1) {
				studentFragment.addView();
			}
		}
	}

	/**
	 * Requests the major list for pid with a GET on the Volley queue. On success the "data" array
	 * becomes the new majors list; on a parse or network error only a message is printed and
	 * majors keeps its old contents.
	 */
	private void getMajorList(String pid) {
		String url = AppContext.baseUrl
				+ "/new_admin/baseInfo/majorList.action?pid=" + pid;
		Log.e("url", url);
		StringRequest stringRequest = new StringRequest(Method.GET, url,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						try {
							JSONObject json = new JSONObject(response);
							String content = json.getString("data");
							System.out.println("type content:" + content);

							String data = json.getString("data");

							// 若全部
							Major major = new Major();
							// This local major shadows the field, so the dialog's current choice
							// is untouched; id "0" is what filterService treats as all majors.
							major.setMajorid("0");
							major.setMajorname("全部");

							majors = GsonUtils
									.json2List(
											data,
											new TypeToken<List<Major>>() {
											});

							majors.add(0, major);
							// The dialog may not exist yet; if not, the first click on the search
							// label hands it this list.
							if (sd != null)
								sd.setListViewData(majors);

						} catch (Exception ex) {
							System.out.println("json err:" + ex);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						System.out.println("VolleyError:" + error);
					}
				});
		queue.add(stringRequest);
	}

	/**
	 * Clears all five highlights before painting one, so exactly one tab stays marked. Styles 1
	 * and 2 hide the search label and tip, while 3 to 5 show them with an "all" label and a total
	 * read from the static platformInfo.
	 */
	private void setSelectStyle(int stype) {
		rl_major.setBackgroundColor(Color.TRANSPARENT);
		rl_main.setBackgroundColor(Color.TRANSPARENT);
		rl_student.setBackgroundColor(Color.TRANSPARENT);
		rl_teacher.setBackgroundColor(Color.TRANSPARENT);
		rl_class.setBackgroundColor(Color.TRANSPARENT);

		switch (stype) {
		case 1:
			rl_main.setBackgroundColor(AppContext.padpentagoncolor);
			tvSearch.setVisibility(View.INVISIBLE);
			tvTips.setVisibility(View.INVISIBLE);
			break;
		case 2:
			rl_major.setBackgroundColor(AppContext.padpentagoncolor);
			topFragment = "major";
			tvSearch.setVisibility(View.INVISIBLE);
			tvTips.setVisibility(View.INVISIBLE);
			break;
		case 3:
			rl_class.setBackgroundColor(AppContext.padpentagoncolor);
			topFragment = "class";
			tvSearch.setText("所有课程");
			tvSearch.setVisibility(View.VISIBLE);
			tvTips.setVisibility(View.VISIBLE);
			tvTips.setText("*参与评测课程总数" + platformInfo.getCoursetotal() + "个");
			break;
		case 4:
			rl_teacher.setBackgroundColor(AppContext.padpentagoncolor);
			topFragment = "teacher";
			tvSearch.setText("所有教师");
			tvSearch.setVisibility(View.VISIBLE);
			tvTips.setVisibility(View.VISIBLE);
			tvTips.setText("*参与评测教师总数" + platformInfo.getTeachertotal() + "个");
			break;
		case 5:
			rl_student.setBackgroundColor(AppContext.padpentagoncolor);
			topFragment = "student";
			tvSearch.setText("所有学生");
			tvSearch.setVisibility(View.VISIBLE);
			tvTips.setVisibility(View.VISIBLE);
			tvTips.setText("*参与评测学生总数" + platformInfo.getUsertotal() + "个");
			break;
		default:
			break;
		}

	}

	/**
	 * Asks MainInfoService for figures filtered by major id mid, and a false result changes
	 * nothing. On success the tab named by topFragment gets its SERI value truncated to an int,
	 * along with mid and the info, and the label and tip are rewritten.
	 */
	private void filterService(final String mid) {
		// 1.进行专业过滤
		MainInfoService service = new MainInfoService(this);
		service.getData(mid, new ServiceCallback() {

			@Override
			public void response(boolean result, Object obj) {
				if (result) {

					info = (PlatformInfo) obj;
					if (topFragment.equals("class")) {
						// 课程上取课程的平均mains分
						int seri = (int) Float.parseFloat(info.getCSERI());
						classFragment.updateView(seri, mid, info);

						// Id "0" is the "全部" entry prepended in getMajorList, so the label returns
						// to the unfiltered text.
						if (major.getMajorid().equals("0")) {
							tvSearch.setText("所有课程");
						} else {
							tvSearch.setText("课程-" + major.getMajorname() + "专业");
						}
						// The total arrives as a string and must hold a plain integer for
						// parseInt.
						int count = Integer.parseInt(info.getCoursetotal());
						tvTips.setText("*参与评测课程总数" + count + "门");
					} else if (topFragment.equals("teacher")) {
						// 教师上取综合mains分
						int seri = (int) Float.parseFloat(info.getTSERI());
						teacherFragment.updateView(seri, mid, info);

						if (major.getMajorid().equals("0")) {
							tvSearch.setText("所有教师");
						} else {
							tvSearch.setText("教师-" + major.getMajorname() + "专业");
						}

						int count = Integer.parseInt(info.getTeachertotal());
						tvTips.setText("*参与评测教师总数" + count + "个");
					} else if (topFragment.equals("student")) {
						studentFragment.updateView((int) Float.parseFloat(info.getSSERI()), mid, info);
						if (major.getMajorid().equals("0")) {
							tvSearch.setText("所有学生");
						} else {
							tvSearch.setText("学生-" + major.getMajorname() + "专业");
						}
						int count = Integer.parseInt(info.getStudenttotal());
						tvTips.setText("*参与评测学生总数" + count + "个");
					} else if (topFragment.equals("major")) {

					}

				}
			}
		});
	}

}
