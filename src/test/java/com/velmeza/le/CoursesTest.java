/*
 * Robolectric tests of the courses overview screen, reached by tapping the course dial on the main
 * screen. openCourses logs in and builds MainActivity, then builds ClassDetailActivity from the
 * intent that the dial's click started. The tests rely on static state the main screen fills:
 * ChartFragment.platformInfo and MainActivity.majors. So the main screen must finish loading
 * before the courses screen opens. Expected numbers come from the course data the server returns.
 */
package com.velmeza.le;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.github.mikephil.charting.charts.Chart;
import com.velmeza.la.R;
import com.velmeza.le.ui.activity.ClassDetailActivity;
import com.velmeza.le.ui.activity.ClassDetailInfoActivity;
import com.velmeza.le.ui.activity.MainActivity;
import com.velmeza.le.ui.activityland.SearchActivity;
import com.velmeza.le.ui.fragment.ChartFragment;
import com.velmeza.le.views.SweetAlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.android.controller.ActivityController;


/** Courses overview (main screen's C-SERI dial): spread pies, C-SERI card, comparison, major filter, search. */
@RunWith(RobolectricTestRunner.class)
public class CoursesTest extends AppTestBase {

	/**
	 * Both waits matter: the card compares against platformInfo's C-SERI, and the major filter
	 * test indexes into MainActivity.majors, which only the loaded main screen fills.
	 */
	static ClassDetailActivity openCourses() throws Exception {
		logIn();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitFor(() -> ChartFragment.platformInfo != null && !MainActivity.majors.isEmpty());
		main.findViewById(R.id.class_layout).performClick();
		// Building the screen from the started intent keeps the extras the main screen put there,
		// such as the seri value the score card shows.
		Intent next = shadowOf(main).getNextStartedActivity();
		ClassDetailActivity a = Robolectric.buildActivity(ClassDetailActivity.class, next).setup().get();
		// Returns only once the comparison list has rows, so callers can sort or click without
		// racing the first load.
		waitFor(() -> table(a).getCount() > 0);
		return a;
	}





	@Test
	public void overviewShowsCountsPiesAndCard() throws Exception {
		ClassDetailActivity a = openCourses();
		// A visible warning count is taken as the sign that the score card's data has arrived
		// along with both pies.
		waitFor(() -> chart(a.findViewById(R.id.class_type)) != null && chart(a.findViewById(R.id.teacher_absorbed)) != null
				&& a.findViewById(R.id.tv_warncount).getVisibility() == View.VISIBLE);
		assertEquals("10", text(a, R.id.num_tv));
		assertEquals("7", text(a, R.id.nextnum_tv));
		Chart<?> heat = chart(a.findViewById(R.id.class_special));
		// A lone ACTION_UP on the heat chart counts as a tap; the test then expects the newest
		// dialog to be a SweetAlertDialog listing the low-heat courses.
		heat.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0.5f, 1, 0));
		SweetAlertDialog sd = (SweetAlertDialog) ShadowDialog.getLatestDialog();
		// this week's visits under 100: 电子商务概论 (84) and 基础会计 (74)
		assertEquals("低热度课程（本周访问不足100次为低，200次及以上为高）", sd.mTitleTextView.getText().toString());
		assertEquals("共2门：电子商务概论、基础会计", sd.mNumTextView.getText().toString());
		// The dialog is cancelled before the card is selected, so later lookups of the latest
		// dialog don't find it.
		sd.cancel();
		// Selecting the card starts its value animation; animate() runs it to the end so tv_value
		// holds the final number.
		a.findViewById(R.id.radio_issue).performClick();
		animate();
		assertEquals(ChartFragment.platformInfo.getCSERI(), text(a, R.id.tv_value));
		assertEquals("状态中等", text(a, R.id.tv_state));
		// The yellow gradient goes with the middle state; the background resource is checked
		// instead of a colour.
		assertEquals(R.drawable.gradient_yellow, shadowOf(a.findViewById(R.id.circle_view).getBackground()).getCreatedFromResId());
		assertEquals("*参与评测课程总数10门", text(a, R.id.tv_count));
		// 电子商务概论 (54) and 基础会计 (56) are below 60
		assertEquals("2", text(a, R.id.tv_warncount));
	}

	@Test
	public void comparisonSortsAndOpensACourse() throws Exception {
		ClassDetailActivity a = openCourses();
		ListView lv = table(a);
		// The first click sorts by C-SERI ascending, putting the lowest course (54) first and
		// showing the sort arrow; the second click reverses the order, and the third clears the
		// sort and hides the arrow.
		a.findViewById(R.id.one_lay).performClick();
		waitFor(() -> "电子商务概论".equals(((String[]) lv.getItemAtPosition(0))[0]));
		assertEquals(View.VISIBLE, a.findViewById(R.id.one_iv).getVisibility());
		a.findViewById(R.id.one_lay).performClick();
		waitFor(() -> "数据结构".equals(((String[]) lv.getItemAtPosition(0))[0]));
		a.findViewById(R.id.one_lay).performClick();
		waitFor(() -> a.findViewById(R.id.one_iv).getVisibility() == View.GONE);
		// Row 7 of the unsorted list is course 8; its 54 is under 60, so the detail intent must
		// carry iswarn "true".
		lv.performItemClick(lv.getChildAt(7), 7, 7);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(ClassDetailInfoActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("8", next.getStringExtra("courseid"));
		assertEquals("54", next.getStringExtra("seri"));
		assertEquals("true", next.getStringExtra("iswarn"));
	}

	@Test
	public void majorFilterReloadsPagesAndSearchOpens() throws Exception {
		ClassDetailActivity a = openCourses();
		// RoboMenu lets onCreateOptionsMenu inflate the items without a real action bar, so both
		// items can be found and clicked.
		RoboMenu menu = new RoboMenu(a);
		a.onCreateOptionsMenu(menu);
		assertNotNull(menu.findItem(R.id.action_search));
		assertNotNull(menu.findItem(R.id.action_filter));
		shadowOf(a).clickMenuItem(R.id.action_search);
		assertEquals(SearchActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		// The filter is opened only after the first load has shown the warning count.
		waitFor(() -> a.findViewById(R.id.tv_warncount).getVisibility() == View.VISIBLE);
		shadowOf(a).clickMenuItem(R.id.action_filter);
		SweetAlertDialog sd = (SweetAlertDialog) ShadowDialog.getLatestDialog();
		// The rows of the filter dialog are taken to follow MainActivity.majors. If the name were
		// absent, the loop would run past the end of the list and throw.
		int row = 0;
		while (!"会计".equals(MainActivity.majors.get(row).getMajorname()))
			row++;
		sd.mselectListView.performItemClick(null, row, row);
		sd.findViewById(R.id.confirm_button).performClick();
		// The action bar title changing to the chosen major marks that the filtered reload has
		// finished.
		waitFor(() -> "课程-会计专业".equals(String.valueOf(a.getActionBar().getTitle())));
		// 会计: 基础会计 (open, 56) and 财务管理 (closed, 72)
		assertEquals("2", text(a, R.id.num_tv));
		assertEquals("1", text(a, R.id.nextnum_tv));
		waitFor(() -> table(a).getCount() == 2);
		animate();
		// The card value is the mean of the two courses: (56 + 72) / 2 = 64.
		assertEquals("64", text(a, R.id.tv_value));
		assertEquals("*参与评测课程总数2门", text(a, R.id.tv_count));
		// Only 56 is below 60, so exactly one warning is expected once the filtered card reloads.
		waitFor(() -> "1".equals(text(a, R.id.tv_warncount)) && a.findViewById(R.id.tv_warncount).getVisibility() == View.VISIBLE);
	}

	@Test
	public void scoreCardPlaysAfterARotationOnIt() throws Exception {
		logIn();
		Robolectric.buildActivity(MainActivity.class).setup();
		waitFor(() -> ChartFragment.platformInfo != null);
		// The seri extra is passed directly, without opening the main screen's dial, so only the
		// card's own data path is exercised.
		Intent i = new Intent().putExtra("seri", ChartFragment.platformInfo.getCSERI());
		ActivityController<ClassDetailActivity> c = Robolectric.buildActivity(ClassDetailActivity.class, i).setup();
		c.get().findViewById(R.id.radio_issue).performClick();
		// recreate() rebuilds the activity as on rotation; the card was selected before it, so the
		// new instance must restore the card and still run its animation to 75.
		ClassDetailActivity a = c.recreate().get();
		animate();
		assertEquals("75", text(a, R.id.tv_value));
	}
}
