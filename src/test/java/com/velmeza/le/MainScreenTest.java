/*
 * Robolectric tests of MainActivity's home charts and side menu. Expected values are fetched from
 * the same server actions the app requests, so assertions follow the data instead of fixed
 * numbers. SERI, dials, values, items and screens are parallel arrays indexed together in the
 * order M, C, T, S. find searches a view tree for the chart views inside the pager, and
 * assertStarted pops and checks each started intent in click order.
 */
package com.velmeza.le;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.github.mikephil.charting.charts.LineChart;
import com.velmeza.la.R;
import com.velmeza.le.ui.activity.AppEnterActivity;
import com.velmeza.le.ui.activity.ClassDetailActivity;
import com.velmeza.le.ui.activity.MainActivity;
import com.velmeza.le.ui.activity.SettingActivity;
import com.velmeza.le.ui.activity.SpecialityDetailActivity;
import com.velmeza.le.ui.activity.StudentDetailActivity;
import com.velmeza.le.ui.activity.TeacherDetailActivity;
import com.velmeza.le.ui.activity.UserInfoActivity;
import com.velmeza.le.ui.fragment.ChartFragment;
import com.velmeza.le.util.Utils;
import com.velmeza.le.views.ArcProgress;
import com.velmeza.le.views.LineProportionChartView;
import com.velmeza.le.views.LineVisitChartView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** The home screen (ChartFragment) and the side menu (AutoMenuFragment) of MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest extends AppTestBase {
	/**
	 * The order M, C, T, S must match the dial, value-text and menu-item arrays used with it.
	 */
	private static final String[] SERI = {"MSERI", "CSERI", "TSERI", "SSERI"};

	/** The stand-in's "data" for a path under /new_admin/, as the app asks for it. */
	private static JSONArray data(String path) throws Exception {
		// Returns the "data" array of the reply; a body without that key makes getJSONArray throw.
		String body = new String(fetch("http://203.0.113.10:8081//new_admin/" + path), "UTF-8");
		return new JSONObject(body).getJSONArray("data");
	}


	/**
	 * Searches depth-first, checking the view itself before its children, and returns the first
	 * match or null.
	 */
	private static <T extends View> T find(View view, Class<T> cls) {
		if (cls.isInstance(view))
			return cls.cast(view);
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			T found = find(((ViewGroup) view).getChildAt(i), cls);
			if (found != null)
				return found;
		}
		return null;
	}

	private static Intent assertStarted(Activity from, Class<?> cls) {
		// getNextStartedActivity removes the intent it returns, so each call checks the next
		// screen started, in click order.
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), next.getComponent().getClassName());
		return next;
	}

	private static MainActivity openLoaded() throws Exception {
		final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// A non-empty student value is taken as the sign that the platform figures have been
		// shown.
		waitFor(() -> text(main, R.id.student_value_tv).length() > 0);
		return main;
	}

	@Test
	public void homeShowsDialsTotalsAndCharts() throws Exception {
		logIn();
		JSONObject info = data("count/platform.action?pid=1").getJSONObject(0);
		JSONArray active = data("trend/weekly/platform.action?pid=1&type=useractivity");
		JSONArray heat = data("trend/weekly/platform.action?pid=1&type=heat");
		MainActivity main = openLoaded();

		int[] dials = {R.id.special_progress, R.id.class_progress, R.id.teacher_progress, R.id.student_progress};
		int[] values = {R.id.special_value_tv, R.id.class_value_tv, R.id.teacher_value_tv, R.id.student_value_tv};
		for (int i = 0; i < 4; i++) {
			ArcProgress dial = (ArcProgress) main.findViewById(dials[i]);
			// ReflectionHelpers reads ArcProgress's fields progress and tendText directly.
			assertEquals(info.getInt(SERI[i]), (int) ReflectionHelpers.getField(dial, "progress"));
			// A change of 0 counts as a rise and shows the up arrow.
			assertEquals(info.getInt(SERI[i] + "change") >= 0 ? "↑" : "↓", ReflectionHelpers.getField(dial, "tendText"));
			assertEquals(info.getString(SERI[i]), text(main, values[i]));
		}
		assertEquals(info.getString("majortotal"), text(main, R.id.special_num_tv));
		assertEquals(info.getString("coursetotal"), text(main, R.id.class_num_tv));
		assertEquals(info.getString("teachertotal"), text(main, R.id.teacher_num_tv));
		assertEquals(info.getString("usertotal"), text(main, R.id.student_num_tv));

		final ViewPager pager = (ViewPager) main.findViewById(R.id.viewpager);
		assertEquals(3, pager.getAdapter().getCount());
		// Moves to the last of the three pages, then waits until both chart views exist in the
		// pager's tree.
		pager.setCurrentItem(2);
		waitFor(() -> find(pager, LineProportionChartView.class) != null && find(pager, LineVisitChartView.class) != null);
		LineProportionChartView activity = find(pager, LineProportionChartView.class);
		assertEquals(info.getString("activitytotal"), activity.activeNum.getText().toString());
		assertEquals(info.getString("activityratio"), activity.persentNum.getText().toString());
		List<String> weeks = new ArrayList<String>();
		for (int i = 0; i < active.length(); i++)
			weeks.add(active.getJSONObject(i).getString("weekofyear"));
		// The activity chart's x labels must be the weekofyear values in the order the server sent
		// them.
		assertEquals(weeks, find(activity, LineChart.class).getData().getXVals());
		LineVisitChartView hot = find(pager, LineVisitChartView.class);
		assertEquals(info.getString("hotmajor"), hot.bestMajor.getText().toString().trim());
		assertEquals(info.getString("hotcourse"), hot.bestClass.getText().toString().trim());
		LineChart heatChart = find(hot, LineChart.class);
		assertEquals(heat.length(), heatChart.getData().getXVals().size());
		// The first heat point is compared as a float within 0.01.
		assertEquals((float) heat.getJSONObject(0).getDouble("heat"),
				heatChart.getData().getDataSets().get(0).getYVals().get(0).getVal(), 0.01f);

		main.findViewById(R.id.teacher_layout).performClick();
		assertEquals(info.getString("TSERI"), assertStarted(main, TeacherDetailActivity.class).getStringExtra("seri"));
	}

	@Test
	public void sideMenuShowsUserAndOpensScreens() throws Exception {
		logIn();
		JSONObject info = data("count/platform.action?pid=1").getJSONObject(0);
		String user = new String(fetch("http://203.0.113.10:8081//login/userinfo.action?usercode=demo@le.cn"), "UTF-8");
		// Setting the header image before the screen opens lets the side menu load it; the wait
		// below ends once the drawable is no longer the default logo.
		AppContext.user.setHeaderimg(new JSONObject(user).getJSONArray("data").getJSONObject(0).getString("picstr"));
		MainActivity main = openLoaded();

		main.findViewById(R.id.btn_more).performClick();
		assertTrue(main.getSlidingMenu().isMenuShowing());
		assertEquals("demo", text(main, R.id.user_name_tv));
		final ImageView head = (ImageView) main.findViewById(R.id.user_icon_img);
		waitFor(() -> shadowOf(head.getDrawable()).getCreatedFromResId() != R.drawable.ic_logo);
		head.performClick();
		assertStarted(main, UserInfoActivity.class);

		int[] items = {R.id.tv_speciality, R.id.tv_classes, R.id.tv_teacher, R.id.tv_student};
		Class<?>[] screens = {SpecialityDetailActivity.class, ClassDetailActivity.class, TeacherDetailActivity.class,
				StudentDetailActivity.class};
		for (int i = 0; i < 4; i++) {
			main.findViewById(items[i]).performClick();
			// Each menu item must start its screen with the matching platform SERI as the seri
			// extra.
			assertEquals(info.getString(SERI[i]), assertStarted(main, screens[i]).getStringExtra("seri"));
		}

		// The current fragment is kept so its replacement can be detected; the home item must put
		// a new ChartFragment in the frame and close the menu.
		Fragment home = main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
		main.findViewById(R.id.tv_main).performClick();
		waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.content_frame) != home);
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof ChartFragment);
		assertFalse(main.getSlidingMenu().isMenuShowing());

		main.findViewById(R.id.tv_me).performClick();
		assertStarted(main, SettingActivity.class);

		// Exit starts the entry screen, finishes the main screen and clears the stored user key.
		main.findViewById(R.id.tv_exit).performClick();
		assertStarted(main, AppEnterActivity.class);
		assertTrue(main.isFinishing());
		assertEquals("", Utils.getUserInfo(main).getUserkey());
	}
}
