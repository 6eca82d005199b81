/*
 * Exercises the landscape pad search: the history list, the four result pages held as fragments,
 * the stored history string, and the search result screen with its base card, charts or major
 * tabs. The search screen is reached from the pad home screen's search field, so it gets the
 * intent the app itself builds. Result pages are found by their index in the fragment manager, and
 * their lists are read by building each row through the adapter. Searches hit the server, so every
 * result check waits until the expected page fills.
 */
package com.velmeza.le;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.velmeza.la.R;
import com.velmeza.le.landviews.MajorTabView;
import com.velmeza.le.ui.activity.ClassDetailInfoActivity;
import com.velmeza.le.ui.activityland.Pad_MainActivity;
import com.velmeza.le.ui.activityland.SearchActivity;
import com.velmeza.le.ui.activityland.SearchResActivity;
import com.velmeza.le.util.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The pad search (history, four result pages) and its result screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class SearchTest extends AppTestBase {

	/**
	 * The history is saved as a comma-separated string before the home screen opens, so the search
	 * screen loads it at creation.
	 */
	private static SearchActivity openSearch(String history) {
		logIn();
		Utils.saveHisInfo(RuntimeEnvironment.getApplication(), history);
		Pad_MainActivity home = Robolectric.buildActivity(Pad_MainActivity.class).setup().get();
		home.findViewById(R.id.et_search).performClick();
		Intent next = shadowOf(home).getNextStartedActivity();
		return Robolectric.buildActivity(SearchActivity.class, next).setup().get();
	}

	private static ListView results(SearchActivity a, int page) {
		// The page index is the fragment's position in the fragment manager's list, so this
		// depends on the order in which the search screen adds its pages.
		return (ListView) a.getSupportFragmentManager().getFragments().get(page).getView().findViewById(R.id.lv_comment);
	}

	private static String names(ListView list) {
		StringBuilder all = new StringBuilder();
		for (int i = 0; i < list.getCount(); i++)
			all.append(i == 0 ? "" : "|").append(text(list.getAdapter().getView(i, null, list), R.id.tvName));
		return all.toString();
	}

	@Test
	public void searchFillsPagesStoresItAndOpensResult() throws Exception {
		SearchActivity a = openSearch("a,b,c,d,e,f,g,h,i,j,k,l");
		ListView his = (ListView) a.findViewById(R.id.lv_his);
		// Twelve stored entries show only ten; the tenth item is j, so the first ten of the stored
		// order are kept.
		assertEquals(10, his.getCount());
		assertEquals("j", his.getAdapter().getItem(9));
		((EditText) a.findViewById(R.id.search_et)).setText("软件");
		// Once text is typed, the cancel button's label switches to search and the delete icon
		// appears.
		assertEquals("搜索", text(a.getWindow().getDecorView(), R.id.tv_cancel));
		assertEquals(View.VISIBLE, a.findViewById(R.id.iv_delete).getVisibility());
		a.findViewById(R.id.tv_cancel).performClick();
		// The wait is on page 1, and pages 0 and 1 are both checked once it is ready.
		waitFor(() -> results(a, 1).getCount() > 0);
		assertEquals("软件工程", names(results(a, 0)));
		assertEquals("软件测试技术|软件项目管理", names(results(a, 1)));
		// The new term is put in front of the history, and all twelve earlier entries stay stored
		// although only ten are shown.
		assertEquals("软件,a,b,c,d,e,f,g,h,i,j,k,l", Utils.getHisInfo(a));

		results(a, 1).performItemClick(null, 0, 0);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(ClassDetailInfoActivity.class.getName(), next.getComponent().getClassName());
		// Clicking the first row of page 1 passes that course's id as a string extra.
		assertEquals("4", next.getStringExtra("courseid"));
	}

	@Test
	public void pastSearchRunsAgainThenClearAndCancel() throws Exception {
		SearchActivity a = openSearch("王");
		ListView his = (ListView) a.findViewById(R.id.lv_his);
		his.performItemClick(null, 0, 0);
		waitFor(() -> results(a, 2).getCount() > 0);
		assertEquals("王建国", names(results(a, 2)));
		// Pages with no hits stay empty and show the tv_null view next to their list.
		assertEquals(0, results(a, 1).getCount());
		assertEquals(View.VISIBLE, ((View) results(a, 1).getParent()).findViewById(R.id.tv_null).getVisibility());
		// Re-running a term already in the history does not add it a second time.
		assertEquals("王", Utils.getHisInfo(a));
		a.findViewById(R.id.tv_clear).performClick();
		assertEquals("", Utils.getHisInfo(a));
		assertEquals(View.INVISIBLE, a.findViewById(R.id.ll_his).getVisibility());
		// With the field empty, the same button acts as cancel and finishes the screen.
		a.findViewById(R.id.tv_cancel).performClick();
		assertTrue(a.isFinishing());
	}

	/**
	 * Opens the result screen directly; the id goes under the extra name given, since course
	 * results use courseid and major results use mid.
	 */
	private static Activity openResult(String type, String idExtra, String id, String seri) {
		logIn();
		Intent in = new Intent(RuntimeEnvironment.getApplication(), SearchResActivity.class)
				.putExtra("type", type).putExtra(idExtra, id).putExtra("seri", seri).putExtra("iswarn", "false");
		return Robolectric.buildActivity(SearchResActivity.class, in).setup().get();
	}

	@Test
	public void resultShowsSeriBaseCardAndChartsOrMajorTabs() throws Exception {
		Activity c = openResult("C-SERI", "courseid", "1", "94");
		ViewGroup detail = (ViewGroup) c.findViewById(R.id.next_count_layout);
		// the base card, then the page file's three detail charts
		waitFor(() -> detail.getChildCount() == 4 && text(detail, R.id.class_name_tv).length() > 0);
		animate();
		assertEquals("查询详情", String.valueOf(c.getActionBar().getTitle()));
		assertEquals("数据结构与算法", text(detail, R.id.class_name_tv));
		ringShows(c.findViewById(R.id.next_seri_layout), "94");

		Activity m = openResult("M-SERI", "mid", "1", "88.0");
		ViewGroup majorDetail = (ViewGroup) m.findViewById(R.id.next_count_layout);
		waitFor(() -> text(majorDetail, R.id.class_name_tv).length() > 0);
		assertEquals("计算机科学与技术", text(majorDetail, R.id.class_name_tv));
		assertTrue(majorDetail.getChildAt(1) instanceof MajorTabView);
		// A seri of 88.0 is shown as 88, so the ring drops the fractional part.
		ringShows(m.findViewById(R.id.next_seri_layout), "88");
	}

	@Test
	public void searchAfterARotationFillsThePagesShown() throws Exception {
		logIn();
		// recreate rebuilds the screen as after a rotation, and the search must still fill the
		// pages that are now attached, not those of the discarded instance.
		SearchActivity a = Robolectric.buildActivity(SearchActivity.class).setup().recreate().get();
		((EditText) a.findViewById(R.id.search_et)).setText("软件");
		a.findViewById(R.id.tv_cancel).performClick();
		waitFor(() -> results(a, 1).getCount() > 0);
		assertEquals("软件工程", names(results(a, 0)));
	}
}
