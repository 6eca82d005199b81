/*
 * Robolectric tests of the students overview that the main screen's student panel opens: its
 * counts, its 活跃/潜水 pie, its age bars, its per-major table, its S-SERI score card, and its map and
 * radar views. Every test starts with openOverview. That helper calls logIn, builds MainActivity
 * and clicks the student panel. It then builds StudentDetailActivity from the intent Robolectric
 * recorded, because Robolectric only records started activities and does not launch them. Charts
 * and lists fill in after their data arrives, so each check on them follows a waitFor condition on
 * the view it reads.
 */
package com.velmeza.le;

import static com.velmeza.le.MajorsTest.cell;
import static com.velmeza.le.PartsTest.drawn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.github.mikephil.charting.charts.Chart;
import com.velmeza.la.R;
import com.velmeza.le.model.Major;
import com.velmeza.le.ui.activity.MainActivity;
import com.velmeza.le.ui.activity.MajorDetailInfoActivity;
import com.velmeza.le.ui.activity.SpecialityDetailActivity;
import com.velmeza.le.ui.activity.StudentDetailActivity;
import com.velmeza.le.ui.activity.TrendActivity;
import com.velmeza.le.ui.fragment.ChartFragment;
import com.velmeza.le.views.AMapView;
import com.velmeza.le.views.LeRadarChartView;
import com.velmeza.le.views.SweetAlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/** Students overview (main screen's S-SERI dial) and its age bars per major. */
@RunWith(RobolectricTestRunner.class)
public class StudentsTest extends AppTestBase {

	/**
	 * Waits for the static ChartFragment.platformInfo before clicking the panel. Returns only once
	 * the comparison table has rows and the age chart exists in R.id.special_type; each test waits
	 * for any other charts itself.
	 */
	private static StudentDetailActivity openOverview() throws Exception {
		logIn();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitFor(() -> ChartFragment.platformInfo != null);
		main.findViewById(R.id.student_layout).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		StudentDetailActivity a = Robolectric.buildActivity(StudentDetailActivity.class, next).setup().get();
		waitFor(() -> table(a).getCount() > 0 && chart(a.findViewById(R.id.special_type)) != null);
		return a;
	}

	@Test
	public void overviewShowsCountsActivityAgesAndStudyTime() throws Exception {
		StudentDetailActivity a = openOverview();
		// openOverview waited only for the age chart, so the pie and the study-time chart are
		// awaited here.
		waitFor(() -> chart(a.findViewById(R.id.student_area)) != null && chart(a.findViewById(R.id.student_time)) != null);
		assertEquals("20", text(a, R.id.num_tv));
		assertEquals("20", text(a, R.id.nextnum_tv));
		Chart<?> pie = chart(a.findViewById(R.id.student_area));
		assertEquals(Arrays.asList("活跃", "潜水"), pie.getData().getXVals());
		// The chart splits its width evenly over its two x positions, so x 0.5 gives index
		// (int)(0.5 × 2 / width). That is 0 for any width over 1, which selects 活跃; the screen
		// answers with a SweetAlertDialog naming those students.
		pie.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0.5f, 1, 0));
		SweetAlertDialog sd = (SweetAlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("活跃学生", sd.getTitleText());
		// learning activity of 70 or more in the last week
		assertEquals("共12名：李明、王芳、张磊、刘婷、杨雪、赵杰、黄丽、周涛、吴静、徐强、朱琳、胡斌", sd.getContentText());
		Chart<?> ages = chart(a.findViewById(R.id.special_type));
		assertEquals(Arrays.asList("17岁", "18岁", "19岁", "20岁", "21岁", "22岁", "23岁"), ages.getData().getXVals());
		assertEquals(8, chart(a.findViewById(R.id.student_time)).getData().getXVals().size());
	}

	@Test
	public void scoreCardShowsPlatformSSeri() throws Exception {
		StudentDetailActivity a = openOverview();
		waitFor(() -> a.findViewById(R.id.tv_warncount).getVisibility() == View.VISIBLE);
		a.findViewById(R.id.radio_issue).performClick();
		animate();
		assertEquals("72", text(a, R.id.tv_value));
		// 72 falls in the band labelled 状态中等, the same band as the teachers' 75, while the teacher
		// test shows 84 labelled 状态良好.
		assertEquals("状态中等", text(a, R.id.tv_state));
		assertEquals("*参与评测学生总数20个", text(a, R.id.tv_count));
		// 会计's students average 57
		assertEquals("1", text(a, R.id.tv_warncount));
	}

	@Test
	public void comparisonByMajorSortsAndOpensAMajor() throws Exception {
		StudentDetailActivity a = openOverview();
		// S-SERI per major: 计算机 79, 软件工程 77, 电子商务 73, 会计 57
		a.findViewById(R.id.one_lay).performClick();
		waitFor(() -> "会计".equals(cell(a, 0, 0)));
		a.findViewById(R.id.one_lay).performClick();
		waitFor(() -> "计算机科学与技术".equals(cell(a, 0, 0)));
		a.findViewById(R.id.zero_lay).performClick();
		waitFor(() -> "电子商务".equals(cell(a, 0, 0)));
		a.findViewById(R.id.thr_lay).performClick();
		waitFor(() -> "软件工程".equals(cell(a, 0, 0)));
		// After thr_lay's sort, row 0 is 软件工程, so the major screen's intent carries its id 2, its
		// S-SERI 77 and iswarn false.
		table(a).performItemClick(table(a).getChildAt(0), 0, 0);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(MajorDetailInfoActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("2", next.getStringExtra("mid"));
		assertEquals("77", next.getStringExtra("seri"));
		assertEquals("false", next.getStringExtra("iswarn"));
	}

	@Test
	public void ageBarsForOneMajorReplaceTheChart() throws Exception {
		StudentDetailActivity a = openOverview();
		a.findViewById(R.id.one_info_tv).performClick();
		ListView majors = (ListView) a.findViewById(R.id.one_info_lv);
		waitFor(() -> {
			if (majors.getCount() == 0) { // the list opened before the majors came
				a.findViewById(R.id.one_info_tv).performClick();
				a.findViewById(R.id.one_info_tv).performClick();
			}
			return majors.getCount() > 0;
		});
		// Finds the 会计 row by name; the loop has no bound, so that major must be in the list.
		int row = 0;
		while (!"会计".equals(((Major) majors.getItemAtPosition(row)).getMajorname()))
			row++;
		majors.performItemClick(null, row, row);
		assertEquals(View.GONE, majors.getVisibility());
		ViewGroup box = (ViewGroup) a.findViewById(R.id.special_type);
		// 会计: 高洁 18, 何勇 20, 罗欣 21, 郭敏 22, 林峰 23
		waitFor(() -> chart(box) != null && chart(box).getData().getXVals().size() == 5);
		assertEquals(Arrays.asList("18岁", "20岁", "21岁", "22岁", "23岁"), chart(box).getData().getXVals());
		// A single child shows the new chart replaced the earlier one in the box rather than being
		// added beside it.
		assertEquals(1, box.getChildCount());
		// each bar shows its stack: men (drawn left of the axis) and women
		assertTrue(drawn(chart(box)).contains(" 18岁=男0/女1 20岁=男1/女0 "));
	}

	@Test
	public void scoreCardKeepsItsIndexBesideAnotherCard() throws Exception {
		StudentDetailActivity a = openOverview();
		// A second screen with its own score card is created and left running; the trend and
		// warning buttons below must still carry this screen's S-SERI and swarn.
		Robolectric.buildActivity(SpecialityDetailActivity.class).setup();
		waitFor(() -> a.findViewById(R.id.tv_warncount).getVisibility() == View.VISIBLE);
		a.findViewById(R.id.btn_trend).performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(TrendActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("S-SERI", next.getStringExtra("SERI"));
		a.findViewById(R.id.btn_warn).performClick();
		assertEquals("swarn", shadowOf(a).getNextStartedActivity().getStringExtra("type"));
	}

	@Test
	public void locationMapAndStudyTimeRadarAreOnTheScreen() throws Exception {
		StudentDetailActivity a = openOverview();
		// openOverview's wait is enough here: both views are expected as the first children of
		// their boxes and already attached to the window.
		View map = ((ViewGroup) a.findViewById(R.id.student_area)).getChildAt(0);
		View radar = ((ViewGroup) a.findViewById(R.id.student_time)).getChildAt(0);
		assertTrue(map instanceof AMapView && map.isAttachedToWindow());
		assertTrue(radar instanceof LeRadarChartView && radar.isAttachedToWindow());
	}
}
