/*
 * Robolectric tests of the screens opened by the courses score card's three buttons: index detail
 * with its radar, trend with suggestions, and early warnings. fromCard reuses
 * CoursesTest.openCourses, shows the card, clicks one button and builds the started screen from
 * its intent. Two tests skip the card: one builds TrendActivity for a single student, and one
 * switches the static AppContext.pid to another institution. That test restores pid afterwards,
 * because later tests would read it.
 */
package com.velmeza.le;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.velmeza.la.R;
import com.velmeza.le.ui.activity.ClassDetailActivity;
import com.velmeza.le.ui.activity.ClassDetailInfoActivity;
import com.velmeza.le.ui.activity.EarlyWarningActivity;
import com.velmeza.le.ui.activity.PseriDetailActivity;
import com.velmeza.le.ui.activity.TrendActivity;
import com.velmeza.le.views.PentagonRadarChartView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The courses' C-SERI card buttons: index detail with its radar dialog, trend and suggestions, early warnings. */
@RunWith(RobolectricTestRunner.class)
public class IndexDetailTest extends AppTestBase {

	/**
	 * Asserts that the button started the expected screen before building it, so a wrong target
	 * fails here and not later as a cast or a missing view.
	 */
	private static <T extends Activity> T fromCard(int button, Class<T> screen) throws Exception {
		ClassDetailActivity a = CoursesTest.openCourses();
		a.findViewById(R.id.radio_issue).performClick();
		// isShown needs the view and all its ancestors to be visible, so the card is really on
		// screen before its buttons are clicked.
		waitFor(() -> a.findViewById(R.id.tv_warncount).isShown());
		a.findViewById(button).performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(screen, next).setup().get();
	}

	@Test
	public void indexDetailShowsRadarTrendAndPartDialog() throws Exception {
		PseriDetailActivity p = fromCard(R.id.btn_detail, PseriDetailActivity.class);
		ViewGroup radar = (ViewGroup) p.findViewById(R.id.chart);
		ViewGroup trend = (ViewGroup) p.findViewById(R.id.special_target);
		// The radar view is added as a child once the data arrives, so a child count above zero
		// means the radar is ready.
		waitFor(() -> radar.getChildCount() > 0 && chart(trend) != null);
		assertEquals("C - S E R I", text(p, R.id.tv_title));
		// all courses this week: parts 75, 76, 73, 74, 76; C-SERI 75, as last week
		PentagonRadarChartView view = (PentagonRadarChartView) radar.getChildAt(0);
		assertEquals("75", ((TextView) view.findViewById(R.id.value)).getText().toString());
		// Index 1 of the radar's data set is the second part value, 76 in this week's parts.
		assertEquals(76f, chart(view).getData().getDataSets().get(0).getYVals().get(1).getVal(), 0);
		assertEquals(R.drawable.gradient_yellow, shadowOf(p.findViewById(R.id.satisfied_layout).getBackground()).getCreatedFromResId());
		// This week's and last week's C-SERI are both 75, giving a change of 0.
		assertEquals("C-SERI较上周降低了0分", text(p, R.id.linechart_subtitle));
		assertEquals(8, chart(trend).getData().getXVals().size());

		// Tapping the radar's first point opens a dialog that names and explains that part; its OK
		// button must dismiss it.
		view.findViewById(R.id.point1).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals("课程满意度", ((TextView) d.findViewById(R.id.tv_title)).getText().toString());
		assertEquals("学生对课程的评价与满意程度", ((TextView) d.findViewById(R.id.tv_tips)).getText().toString());
		d.findViewById(R.id.btn_ok).performClick();
		assertEquals(false, d.isShowing());
	}

	@Test
	public void trendShowsBandTrendsLevelAndSuggestions() throws Exception {
		TrendActivity t = fromCard(R.id.btn_trend, TrendActivity.class);
		// The level text appears only after the trend data has loaded.
		waitFor(() -> text(t, R.id.level).length() > 0);
		assertEquals("C - S E R I", text(t, R.id.title));
		assertEquals(R.drawable.gradient_yellow, shadowOf(t.findViewById(R.id.layout_title).getBackground()).getCreatedFromResId());
		// all courses' C-SERI by week: 74 75 75 75 75 74 75 75
		assertEquals("近2周上升1分", text(t, R.id.shorttrend));
		// Over 8 weeks the series goes from 74 to 75, a rise of 1.
		assertEquals("近8周上升1分", text(t, R.id.longtrend));
		assertEquals("状态中等", text(t, R.id.level));
		ListView tips = (ListView) t.findViewById(R.id.lv_trend);
		// Two suggestions are expected; the first names the weakest part with its score, 73, the
		// lowest of the five parts shown on the index detail screen.
		assertEquals(2, tips.getAdapter().getCount());
		assertEquals("学习热度较弱（73分）：发布学习任务，提高学生访问频次", tips.getAdapter().getItem(0));
	}

	@Test
	public void trendOfOneStudentShowsItsOwnSuggestions() throws Exception {
		logIn();
		// The extras select S-SERI for student id 2 directly, so the trend must be fetched for
		// that student only.
		Intent i = new Intent().putExtra("SERI", "S-SERI").putExtra("value", "89").putExtra("studentid", "2");
		TrendActivity t = Robolectric.buildActivity(TrendActivity.class, i).setup().get();
		waitFor(() -> text(t, R.id.level).length() > 0);
		// 王芳 (student 2) alone, not all students (中等, up 1 in 8 weeks)
		assertEquals("状态良好", text(t, R.id.level));
		assertEquals("近8周下降2分", text(t, R.id.longtrend));
	}

	@Test
	public void warningsSortWithinTheUsersOwnInstitution() throws Exception {
		logIn();
		// a user of institution 2, which has no data on the stand-in: its lists stay empty
		AppContext.pid = "2";
		try {
			EarlyWarningActivity w = Robolectric.buildActivity(EarlyWarningActivity.class,
					new Intent().putExtra("type", "cwarn")).setup().get();
			w.findViewById(R.id.one_lay).performClick();
			// There is no reply to wait for, so the test waits a fixed 2 seconds and then expects
			// the adapter still to be null.
			long end = System.currentTimeMillis() + 2000;
			waitFor(() -> System.currentTimeMillis() > end);
			assertNull(((ListView) w.findViewById(R.id.content_lv)).getAdapter());
		} finally {
			logIn();
		}
	}

	@Test
	public void warningsSortAndOpenACourse() throws Exception {
		EarlyWarningActivity w = fromCard(R.id.btn_warn, EarlyWarningActivity.class);
		ListView lv = (ListView) w.findViewById(R.id.content_lv);
		waitFor(() -> lv.getAdapter() != null);
		assertEquals("平台共有10个课程，2课程预警", text(w, R.id.info_tv));
		// The adapter object is kept so that a new adapter, not a changed first row, marks the
		// sorted reply.
		Object unsorted = lv.getAdapter();
		w.findViewById(R.id.one_lay).performClick();
		// the default order already starts with it: wait for the sorted reply itself
		waitFor(() -> lv.getAdapter() != unsorted);
		assertEquals("电子商务概论", ((String[]) lv.getAdapter().getItem(0))[0]);
		w.findViewById(R.id.one_lay).performClick();
		waitFor(() -> "基础会计".equals(((String[]) lv.getAdapter().getItem(0))[0]));
		// A null view is enough here; the click listener only needs the position.
		lv.performItemClick(null, 0, 0);
		Intent next = shadowOf(w).getNextStartedActivity();
		assertEquals(ClassDetailInfoActivity.class.getName(), next.getComponent().getClassName());
		// Course 9 has C-SERI 56, under 60, so it is flagged as warned.
		assertEquals("9", next.getStringExtra("courseid"));
		assertEquals("56", next.getStringExtra("seri"));
		assertEquals("true", next.getStringExtra("iswarn"));
	}
}
