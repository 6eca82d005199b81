/*
 * Drives the landscape tablet home activity under Robolectric and checks what its home page, its
 * four tabs, their detail pages and the major filter show once their asynchronous loads finish.
 * Each test logs in first, then builds Pad_MainActivity. It reaches each fragment's root view
 * through a private field read by reflection. It repeatedly passes waitFor a condition until the
 * loaded views are filled. openHome and openTab wait for the data that later steps read: pick
 * looks majors up in a.majors, and seri reads a child that openTab waits for. Service checks skip
 * the screens: they call each service directly and capture its callback's two arguments in an
 * array.
 */
package com.velmeza.le;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.github.mikephil.charting.charts.PieChart;
import com.velmeza.la.R;
import com.velmeza.le.adapter.PadCommentListViewAdapter;
import com.velmeza.le.base.CommentInfo;
import com.velmeza.le.base.ServiceCallback;
import com.velmeza.le.landviews.MajorTabView;
import com.velmeza.le.service.CommentService;
import com.velmeza.le.service.CommonService;
import com.velmeza.le.service.DynamicChartService;
import com.velmeza.le.service.JudgeListService;
import com.velmeza.le.service.MainInfoService;
import com.velmeza.le.service.MultiCommonService;
import com.velmeza.le.service.ResourceFrequencyService;
import com.velmeza.le.service.SERIService;
import com.velmeza.le.service.TrendService;
import com.velmeza.le.ui.activity.EarlyWarningActivity;
import com.velmeza.le.ui.activity.PseriDetailActivity;
import com.velmeza.le.ui.activityland.Pad_MainActivity;
import com.velmeza.le.util.GsonUtils;
import com.velmeza.le.views.SweetAlertDialog;
import com.velmeza.le.landviews.TeacherBaseView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Consumer;

/** The pad screens, started directly: home, the four tabs with their tables and details, the major filter. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class PadTest extends AppTestBase {


	/**
	 * Waits until each of the six home containers has at least one child and the majors list is
	 * filled, so callers can read home values and use pick without racing the replies.
	 */
	private static Pad_MainActivity openHome() throws Exception {
		logIn();
		// setup() runs the whole create, start, resume and visible sequence at once, unlike the
		// step-by-step controller used where the dialog must open before the data arrives.
		Pad_MainActivity a = Robolectric.buildActivity(Pad_MainActivity.class).setup().get();
		View home = page(a, "mainFragment");
		// An empty container means its reply has not been applied yet, so the wait below checks
		// every one of them.
		int[] parts = {R.id.mseri_layout, R.id.cseri_layout, R.id.tseri_layout, R.id.sseri_layout, R.id.hot_layout, R.id.activ_layout};
		waitFor(() -> {
			for (int id : parts)
				if (((ViewGroup) home.findViewById(id)).getChildCount() == 0)
					return false;
			// The majors list is checked last because pick later finds a dialog row by its index
			// in this list.
			return !a.majors.isEmpty();
		});
		return a;
	}

	/**
	 * Reads the fragment field by name through reflection, so renaming a fragment field in the
	 * activity breaks every caller here. The returned view is null until that fragment has created
	 * its view.
	 */
	private static View page(Pad_MainActivity a, String field) {
		return ((Fragment) ReflectionHelpers.getField(a, field)).getView();
	}

	/** Taps a tab and waits for its SERI view, its overview charts and its table. */
	private static View openTab(Pad_MainActivity a, int tab, String field, int charts) throws Exception {
		// The charts argument is the exact number of overview charts the tab must end with: three
		// for the course, teacher and major tabs and five for the student tab. The seri_layout
		// test asks for more than one child because seri reads child 1.
		a.findViewById(tab).performClick();
		View p = page(a, field);
		waitFor(() -> ((ViewGroup) p.findViewById(R.id.layout_totalinfo)).getChildCount() == charts && table(p).getCount() > 0
				&& ((ViewGroup) p.findViewById(R.id.seri_layout)).getChildCount() > 1);
		// Called after the wait so that animated rings and charts reach their final values before
		// callers assert on them.
		animate();
		return p;
	}

	/**
	 * Every tab page and detail flow uses the same content_lv id for its table, so this one lookup
	 * serves all of them.
	 */
	private static ListView table(View p) {
		return (ListView) p.findViewById(R.id.content_lv);
	}

	private static String row(View p, int i) {
		// Builds a fresh row view through the adapter with a null convertView, so any position can
		// be read whether or not it is laid out on screen. The two column texts are joined by one
		// space, such as the course name and "94" for row 0 of the course table.
		View r = table(p).getAdapter().getView(i, null, table(p));
		return text(r, R.id.zero_tv) + " " + text(r, R.id.one_tv);
	}

	private static View seri(View p, int layout) {
		// Child 1 is the SERI card itself; openTab only returns once the layout holds more than
		// one child, so this index exists.
		return ((ViewGroup) p.findViewById(layout)).getChildAt(1);
	}

	@Test
	public void homeShowsUserGaugesTrendsAndActivity() throws Exception {
		Pad_MainActivity a = openHome();
		View home = page(a, "mainFragment");
		// The user name sits in the activity's own header rather than in the home fragment, so it
		// is read from the window's decor view.
		assertEquals("demo", text(a.getWindow().getDecorView(), R.id.user_name_tv));
		// platform this week: M 74, C 75, T 75, S 72, none lower than last week
		int[] gauges = {R.id.special_progress, R.id.class_progress, R.id.teacher_progress, R.id.student_progress};
		// Kept in the same order as gauges, so values[i] is the expected progress of gauges[i].
		int[] values = {74, 75, 75, 72};
		for (int i = 0; i < 4; i++) {
			// progress and tendText are fields of the gauge views and are read by reflection; the
			// loop asserts the up arrow for all four.
			assertEquals(values[i], (int) ReflectionHelpers.getField(home.findViewById(gauges[i]), "progress"));
			assertEquals("↑", ReflectionHelpers.getField(home.findViewById(gauges[i]), "tendText"));
		}
		assertEquals("较上周降低了0分", text(home, R.id.mseri_subtitle));
		assertEquals("较上周提升了1分", text(home, R.id.sseri_subtitle));
		assertEquals("评估时间：" + com.velmeza.le.ui.fragmentland.Pad_MainFragment.getCurrentDay(),
				text(home, R.id.mseri_time));
		View cseri = home.findViewById(R.id.cseri_layout);
		assertEquals("近8周的C-SERI指数趋势", text(cseri, R.id.title));
		assertEquals("2", text(cseri, R.id.tv_warncount));
		assertEquals("12", text(home, R.id.active_num));
		assertEquals("60%", text(home, R.id.persent_num));
		// The four leading spaces are part of the text the home page sets, so they are part of the
		// expected string.
		assertEquals("    20", text(home, R.id.learning_num));
		assertEquals("    计算机科学与技术", text(home, R.id.best_major));
		assertEquals("    数据结构", text(home, R.id.best_class));

		// Robolectric records the started intent instead of launching the activity, and
		// getNextStartedActivity returns it so that its target and extras can be checked.
		cseri.findViewById(R.id.btn_warn).performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(EarlyWarningActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("cwarn", next.getStringExtra("type"));
		assertEquals("0", next.getStringExtra("mid"));
	}

	@Test
	public void courseTabShowsSeriChartsCountsAndTable() throws Exception {
		Pad_MainActivity a = openHome();
		// The course tab is opened with three overview charts expected in layout_totalinfo.
		View p = openTab(a, R.id.tv_classes, "classFragment", 3);
		assertEquals("所有课程", text(a.getWindow().getDecorView(), R.id.search_tv));
		assertEquals("*参与评测课程总数10个", text(a.getWindow().getDecorView(), R.id.tip_tv));
		assertEquals("10", text(p, R.id.total_num_tv));
		assertEquals("7", text(p, R.id.left_num_tv));
		ringShows(p.findViewById(R.id.seri_layout), "75");
		View card = seri(p, R.id.seri_layout);
		// the ring's band follows the value: 70-79 is yellow
		assertEquals(R.drawable.gradient_yellow, shadowOf(card.findViewById(R.id.satisfied_layout).getBackground()).getCreatedFromResId());
		assertEquals(10, table(p).getCount());
		assertEquals("数据结构 94", row(p, 0));
		// its trend chart and suggestions
		waitFor(() -> text(card, R.id.level).length() > 0 && chart(card.findViewById(R.id.special_target)) != null);
		assertEquals("状态中等", text(card, R.id.level));
		card.findViewById(R.id.radio_suggest).performClick();
		assertEquals(View.VISIBLE, card.findViewById(R.id.lv_trend).getVisibility());
		assertTrue(((ListView) card.findViewById(R.id.lv_trend)).getCount() > 0);

		// a pie slice opens its description; a radar point opens its part
		ViewGroup charts = (ViewGroup) p.findViewById(R.id.layout_totalinfo);
		// An ACTION_UP at (0.5, 1) is sent to every pie chart among the overview charts. Only the
		// latest dialog is checked afterwards, so with several pies the last one tapped decides
		// the assertion.
		for (int i = 0; i < charts.getChildCount(); i++)
			if (chart(charts.getChildAt(i)) instanceof PieChart)
				chart(charts.getChildAt(i)).onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0.5f, 1, 0));
		// The cast fails if the latest dialog is not a SweetAlertDialog, which also shows that the
		// pie tap opened one.
		SweetAlertDialog sd = (SweetAlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("优秀（状态）", sd.getTitleText());
		assertEquals("共1个：数据结构", sd.getContentText());
		// The radar label opens a different dialog, whose title and tips are read from its own
		// decor view.
		card.findViewById(R.id.point1).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals("课程满意度", text(d.getWindow().getDecorView(), R.id.tv_title));
		assertEquals("学生对课程的评价与满意程度", text(d.getWindow().getDecorView(), R.id.tv_tips));
	}

	@Test
	public void courseRowOpensDetailWithChartsAndComments() throws Exception {
		Pad_MainActivity a = openHome();
		View p = openTab(a, R.id.tv_classes, "classFragment", 3);
		// performItemClick with a null view and position 0 runs the list's item listener for the
		// first row without any touch.
		table(p).performItemClick(null, 0, 0);
		ViewGroup charts = (ViewGroup) p.findViewById(R.id.next_count_layout);
		ListView comments = (ListView) p.findViewById(R.id.lv_comment);
		// The detail is complete only when its three charts, at least one comment and a named top
		// header are all there; any one of them can arrive last.
		waitFor(() -> charts.getChildCount() == 3 && comments.getCount() > 0
				&& ((ViewGroup) p.findViewById(R.id.top_layout)).getChildCount() > 0
				&& text(p.findViewById(R.id.top_layout), R.id.class_name_tv).length() > 0);
		animate();
		assertEquals("数据结构与算法", text(p.findViewById(R.id.top_layout), R.id.class_name_tv));
		ringShows(p.findViewById(R.id.next_seri_layout), "94");
		assertEquals(View.VISIBLE, p.findViewById(R.id.page_left).getVisibility());

		// The comment radio shows comment_layout and hides the detail charts, which the two
		// visibility checks that follow confirm.
		p.findViewById(R.id.radio_comment).performClick();
		assertEquals(View.VISIBLE, p.findViewById(R.id.comment_layout).getVisibility());
		assertEquals(View.GONE, charts.getVisibility());
		assertTrue(commentTexts(comments).contains("老师讲得很清楚，例题很有帮助。"));

		// The left arrow goes back to the overview page and hides the detail. The right arrow
		// returns to the detail and hides itself, since there is no page past it.
		p.findViewById(R.id.page_left).performClick();
		assertEquals(View.VISIBLE, p.findViewById(R.id.count_layout).getVisibility());
		assertEquals(View.GONE, p.findViewById(R.id.detail_layout).getVisibility());
		p.findViewById(R.id.page_right).performClick();
		assertEquals(View.VISIBLE, p.findViewById(R.id.detail_layout).getVisibility());
		assertEquals(View.GONE, p.findViewById(R.id.page_right).getVisibility());

		// a course nobody has commented on empties the list
		int other = 0;
		// Rows are matched by name plus a trailing space, so a longer name that shares the prefix
		// is not taken. The loop has no upper bound, so the row must exist.
		while (!row(p, other).startsWith("计算机网络 "))
			other++;
		table(p).performItemClick(null, other, other);
		// The wait passes only once the list is empty, so comments left over from the previously
		// tapped course must be cleared when the new course has none.
		waitFor(() -> comments.getCount() == 0);
	}

	private static String commentTexts(ListView list) {
		// Comment texts are joined with '|' after each one, so a single contains check can look
		// through every row.
		StringBuilder all = new StringBuilder();
		for (int i = 0; i < list.getCount(); i++)
			all.append(text(list.getAdapter().getView(i, null, list), R.id.contnt_tv)).append('|');
		return all.toString();
	}

	@Test
	public void teacherRowShowsTheTeachersComments() throws Exception {
		Pad_MainActivity a = openHome();
		// The teacher tab uses the same table, detail charts and comment list ids as the course
		// tab.
		View p = openTab(a, R.id.tv_teacher, "teacherFragment", 3);
		assertEquals("王建国 89", row(p, 0));
		table(p).performItemClick(null, 0, 0);
		ListView comments = (ListView) p.findViewById(R.id.lv_comment);
		// Waiting for both the comments and the three detail charts keeps the comment check from
		// reading a list that is still filling.
		waitFor(() -> comments.getCount() > 0 && ((ViewGroup) p.findViewById(R.id.next_count_layout)).getChildCount() == 3);
		// teacher 1's comments (subject type 2), not course 1's
		String texts = commentTexts(comments);
		assertTrue(texts, texts.contains("王老师答疑非常耐心。") && !texts.contains("老师讲得很清楚"));
	}

	@Test
	public void majorRowShowsBaseCardAndMajorTabs() throws Exception {
		Pad_MainActivity a = openHome();
		View p = openTab(a, R.id.tv_speciality, "specialityFragment", 3);
		// header tap: ascending by M-SERI, with the arrow
		p.findViewById(R.id.one_lay).performClick();
		waitFor(() -> row(p, 0).equals("会计 54"));
		assertEquals(View.VISIBLE, p.findViewById(R.id.one_iv).getVisibility());
		p.findViewById(R.id.one_lay).performClick();
		waitFor(() -> row(p, 0).equals("计算机科学与技术 88"));

		table(p).performItemClick(null, 0, 0);
		ViewGroup detail = (ViewGroup) p.findViewById(R.id.next_count_layout);
		waitFor(() -> detail.getChildCount() > 0 && text(p.findViewById(R.id.top_layout), R.id.class_name_tv).length() > 0);
		assertEquals("计算机科学与技术", text(p.findViewById(R.id.top_layout), R.id.class_name_tv));
		// The first child of the detail container is the major's tab view, which holds its own
		// seri_layout for the tab charts.
		MajorTabView tabs = (MajorTabView) detail.getChildAt(0);
		ViewGroup tabCharts = (ViewGroup) tabs.findViewById(R.id.seri_layout);
		waitFor(() -> tabCharts.getChildCount() == 3);
		// the teacher tab is left before its charts come: they stay out of the student tab
		tabs.findViewById(R.id.radio_teacher).performClick();
		tabs.findViewById(R.id.radio_student).performClick();
		waitFor(() -> tabCharts.getChildCount() >= 4);
		// Waiting a further second before asserting exactly four gives a late teacher reply time
		// to show up as a fifth chart.
		long settled = System.currentTimeMillis() + 1000;
		waitFor(() -> System.currentTimeMillis() > settled);
		assertEquals(4, tabCharts.getChildCount());

		// 软件工程 has one teacher, so its title pie has one slice, and a tap on it opens the slice's text
		int other = 0;
		while (!row(p, other).startsWith("软件工程 "))
			other++;
		table(p).performItemClick(null, other, other);
		// detail.getChildAt(0) != tabs requires a new tab view, not the old one with a changed
		// label, before the other major is checked.
		waitFor(() -> detail.getChildCount() > 0 && detail.getChildAt(0) != tabs
				&& "软件工程".equals(text(p.findViewById(R.id.top_layout), R.id.class_name_tv)));
		ViewGroup otherCharts = (ViewGroup) detail.getChildAt(0).findViewById(R.id.seri_layout);
		waitFor(() -> otherCharts.getChildCount() == 3);
		// Switching to the teacher tab must leave three charts in place, one of which is the title
		// pie tapped below.
		detail.getChildAt(0).findViewById(R.id.radio_teacher).performClick();
		waitFor(() -> otherCharts.getChildCount() == 3);
		for (int i = 0; i < otherCharts.getChildCount(); i++)
			if (chart(otherCharts.getChildAt(i)) instanceof PieChart)
				chart(otherCharts.getChildAt(i)).onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0.5f, 1, 0));
		SweetAlertDialog sd = (SweetAlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("副教授（教师）", sd.getTitleText());
		assertEquals("共1个：刘洋", sd.getContentText());
	}

	@Test
	public void majorFilterReloadsCourseAndStudentTabs() throws Exception {
		Pad_MainActivity a = openHome();
		View p = openTab(a, R.id.tv_classes, "classFragment", 3);
		ViewGroup charts = (ViewGroup) p.findViewById(R.id.layout_totalinfo);
		View top = a.getWindow().getDecorView();
		pickAndWait(a, "计算机科学与技术", charts, 3, () -> "课程-计算机科学与技术专业".equals(text(top, R.id.search_tv)));
		// 数据结构 94, 操作系统 85, 计算机网络 76: C-SERI 85; the charts are replaced, not stacked
		animate();
		assertEquals("3", text(p, R.id.total_num_tv));
		assertEquals("*参与评测课程总数3门", text(top, R.id.tip_tv));
		ringShows(p.findViewById(R.id.seri_layout), "85");
		pickAndWait(a, "全部", charts, 3, () -> "所有课程".equals(text(top, R.id.search_tv)));
		assertEquals("10", text(p, R.id.total_num_tv));

		View s = openTab(a, R.id.tv_student, "studentFragment", 5);
		pickAndWait(a, "软件工程", (ViewGroup) s.findViewById(R.id.layout_totalinfo), 5,
				() -> "学生-软件工程专业".equals(text(top, R.id.search_tv)) && "5".equals(text(s, R.id.stunum_tv)));
		animate();
		ringShows(s.findViewById(R.id.seri_layout), "77");
		assertEquals("*参与评测学生总数5个", text(top, R.id.tip_tv));
	}

	/** Picks a major, then waits for the label and for the overview charts to be replaced. */
	private static void pickAndWait(Pad_MainActivity a, String major, ViewGroup charts, int count, Callable<Boolean> label) throws Exception {
		// The first chart is kept before the pick, so the wait needs a new view at index 0 and is
		// not satisfied by the old charts, which have the same count.
		View old = charts.getChildAt(0);
		pick(a, major);
		waitFor(() -> label.call() && charts.getChildCount() == count && charts.getChildAt(0) != old);
	}

	private static void pick(Pad_MainActivity a, String major) {
		// The search label opens the major dialog. Its list rows are in the same order as
		// a.majors, so the row index is found by searching a.majors by name.
		a.findViewById(R.id.search_tv).performClick();
		SweetAlertDialog sd = (SweetAlertDialog) ShadowDialog.getLatestDialog();
		int row = 0;
		while (!major.equals(a.majors.get(row).getMajorname()))
			row++;
		sd.mselectListView.performItemClick(null, row, row);
		// The choice takes effect only on confirm; performItemClick alone just marks the row.
		sd.findViewById(R.id.confirm_button).performClick();
	}

	/** What a service's callback got, {flag, value}; times out if it never answers. */
	private static Object[] answer(Consumer<ServiceCallback> request) throws Exception {
		// got[0] stays null until the callback runs, and that is what the wait tests. If a service
		// never calls back, or passes a null flag, the wait does not end.
		Object[] got = new Object[2];
		request.accept((ok, ret) -> {
			got[0] = ok;
			got[1] = ret;
		});
		waitFor(() -> got[0] != null);
		return got;
	}

	@Test
	public void servicesAnswerFalseWhenTheServerHasNothing() throws Exception {
		logIn();
		Context c = RuntimeEnvironment.getApplication();
		// a page the chart host does not have
		String page = "http://static.charts.example/pages/9-9-none.txt";
		// The same missing page is given to three services that take a full URL, and each must
		// answer with a false flag.
		assertEquals(false, answer(cb -> new DynamicChartService(c).getData(page, cb))[0]);
		assertEquals(false, answer(cb -> new CommonService(c).getData(page, cb))[0]);
		assertEquals(false, answer(cb -> new CommentService(c).getData(page, cb))[0]);
		// an empty data array: a major, course or platform it does not know
		String a = AppContext.baseUrl + "/new_admin/";
		assertEquals(false, answer(cb -> new CommonService(c).getData(a + "spread/course.action?type=distribution&majorid=99", cb))[0]);
		assertEquals(false, answer(cb -> new MultiCommonService(c).getData(a + "trend/weekly/course.action?type=visit&courseid=99", cb))[0]);
		assertEquals(false, answer(cb -> new MainInfoService(c).getData("99", cb))[0]);
		assertEquals(false, answer(cb -> new SERIService(c).getData("C-SERI", "0", "99", null, null, cb))[0]);
		assertEquals(false, answer(cb -> new JudgeListService(c).getData("C-SERI", "2", "default", cb))[0]);
		assertEquals(false, answer(cb -> new ResourceFrequencyService(c).getData("C-SERI", "2", "default", "cseri", "0", cb))[0]);
	}

	@Test
	@SuppressWarnings("unchecked")
	public void studentTrendIsTheStudentsOwn() throws Exception {
		logIn();
		// The last argument "1" selects the student; the unchecked cast relies on the callback
		// passing a list of Trend as its value.
		Object[] got = answer(cb -> new TrendService(RuntimeEnvironment.getApplication()).getData("S-SERI", "0", null, null, "1", cb));
		List<PseriDetailActivity.Trend> trend = (List<PseriDetailActivity.Trend>) got[1];
		// 李明's S-SERI, eight weeks: 79 first, 83 this week (the platform's M-SERI is 74)
		assertEquals(8, trend.size());
		assertEquals(79, (int) trend.get(0).getValue());
		assertEquals(83, (int) trend.get(7).getValue());
	}

	@Test
	public void majorDialogOpenedBeforeTheListGetsItAndFiltersTeachers() throws Exception {
		logIn();
		// the filter is opened as the home comes up, before the major list's reply
		ActivityController<Pad_MainActivity> c = Robolectric.buildActivity(Pad_MainActivity.class).create().start().postCreate(null).resume();
		Pad_MainActivity a = c.get();
		a.findViewById(R.id.search_tv).performClick();
		SweetAlertDialog sd = (SweetAlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(a.majors.isEmpty());
		// The wait for majors and platformInfo comes only after visible(). The dialog then has to
		// pick up the list that arrives later, which the count check verifies.
		c.visible();
		waitFor(() -> !a.majors.isEmpty() && Pad_MainActivity.platformInfo != null);
		assertEquals(a.majors.size(), sd.mselectListView.getCount());

		View p = openTab(a, R.id.tv_teacher, "teacherFragment", 3);
		View top = a.getWindow().getDecorView();
		pickAndWait(a, "计算机科学与技术", (ViewGroup) p.findViewById(R.id.layout_totalinfo), 3,
				() -> "教师-计算机科学与技术专业".equals(text(top, R.id.search_tv)));
	}

	@Test
	public void rowTappedBeforeTheChartListOpensAndTheArrowLoadsItsCharts() throws Exception {
		Pad_MainActivity a = openHome();
		// The same sequence is run for the course tab and the teacher tab, with the tab ids and
		// fragment field names paired by index.
		int[] tabs = {R.id.tv_classes, R.id.tv_teacher};
		String[] fields = {"classFragment", "teacherFragment"};
		for (int i = 0; i < 2; i++) {
			View p = page(a, fields[i]);
			// The table is already filled before the tab is tapped, so the row tap below can
			// happen while the tab's chart request is still pending.
			waitFor(() -> table(p).getCount() > 0);
			// the tab asks for its chart list; the row is tapped before it comes back
			a.findViewById(tabs[i]).performClick();
			// The row is tapped right after the tab, with no wait, and the detail layout must show
			// at once.
			table(p).performItemClick(null, 0, 0);
			assertEquals(View.VISIBLE, p.findViewById(R.id.detail_layout).getVisibility());
			ViewGroup charts = (ViewGroup) p.findViewById(R.id.next_count_layout);
			waitFor(() -> ((ViewGroup) p.findViewById(R.id.layout_totalinfo)).getChildCount() == 3
					&& ((ViewGroup) p.findViewById(R.id.top_layout)).getChildCount() > 0);
			// Going left and right again has to load the detail's three charts, even though the
			// first row tap came before the chart list.
			p.findViewById(R.id.page_left).performClick();
			p.findViewById(R.id.page_right).performClick();
			waitFor(() -> charts.getChildCount() == 3);
		}
	}

	@Test
	public void commentShowsTenPraisersThenTheCount() {
		StringBuilder praise = new StringBuilder();
		// Twelve praise objects named u0 to u11 are built, with a comma before every one except
		// the first.
		for (int i = 0; i < 12; i++)
			praise.append(i == 0 ? "" : ",").append("{\"fromUserName\":\"u").append(i).append("\"}");
		CommentInfo c = GsonUtils.fromJson("{\"name\":\"n\",\"text\":\"t\",\"praise\":[" + praise + "],\"comment\":[]}", CommentInfo.class);
		ListView parent = new ListView(RuntimeEnvironment.getApplication());
		View v = new PadCommentListViewAdapter(RuntimeEnvironment.getApplication(), Collections.singletonList(c)).getView(0, null, parent);
		// Only the first ten names are listed, followed by the total count of 12.
		assertEquals("u0,u1,u2,u3,u4,u5,u6,u7,u8,u9等12人", text(v, R.id.tv_comment_head));
	}

	@Test
	public void tabOpensAfterARecreation() throws Exception {
		logIn();
		// recreate() destroys the activity and builds a new one, and get() returns the new
		// instance, which must still load majors and platform data.
		Pad_MainActivity a = Robolectric.buildActivity(Pad_MainActivity.class).setup().recreate().get();
		waitFor(() -> !a.majors.isEmpty() && Pad_MainActivity.platformInfo != null);
		View p = openTab(a, R.id.tv_speciality, "specialityFragment", 3);
		// The ring shows 74, the same value as the home page's first gauge.
		ringShows(p.findViewById(R.id.seri_layout), "74");
	}

	@Test
	public void teacherHeadersLeaveNoThreadsOnceOffTheWindow() throws Exception {
		logIn();
		ViewGroup root = (ViewGroup) Robolectric.buildActivity(Pad_MainActivity.class).setup().get().findViewById(android.R.id.content);
		// the first header may start the app's one image queue
		root.addView(new TeacherBaseView(root.getContext(), "1"));
		root.removeAllViews();
		// The count is taken after a header has already been added and removed, so only threads
		// started by the next three headers can push it up.
		int before = Thread.activeCount();
		for (int i = 0; i < 3; i++)
			root.addView(new TeacherBaseView(root.getContext(), "1"));
		root.removeAllViews();
		// Passes once the thread count drops back to its earlier level after the headers leave the
		// window; if it never does, the test times out.
		waitFor(() -> Thread.activeCount() <= before);
	}
}
