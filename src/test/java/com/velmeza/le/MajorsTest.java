/*
 * Robolectric tests of the majors overview reached from the main screen's M-SERI dial, one major's
 * detail screen, and the majors of one category. openOverview follows the same path as the courses
 * tests: it waits for ChartFragment.platformInfo, taps the dial, builds the started screen and
 * waits for table rows. cell reads one column of a table row, whose items are String arrays.
 * Sorting is driven by the column headers; each click either sets a column's order or reverses it,
 * and the test waits for the row order to change.
 */
package com.velmeza.le;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.github.mikephil.charting.data.Entry;
import com.velmeza.la.R;
import com.velmeza.le.ui.activity.EarlyWarningActivity;
import com.velmeza.le.ui.activity.MainActivity;
import com.velmeza.le.ui.activity.MajorDetailInfoActivity;
import com.velmeza.le.ui.activity.PiechartDetialActivity;
import com.velmeza.le.ui.activity.PseriDetailActivity;
import com.velmeza.le.ui.activity.SpecialityDetailActivity;
import com.velmeza.le.ui.activity.TrendActivity;
import com.velmeza.le.ui.fragment.ChartFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

/** Majors overview (main screen's M-SERI dial), one major, and the majors of one category. */
@RunWith(RobolectricTestRunner.class)
public class MajorsTest extends AppTestBase {

	/**
	 * Waits for platformInfo first, because the dial's click reads the platform M-SERI from it.
	 */
	private static SpecialityDetailActivity openOverview() throws Exception {
		logIn();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitFor(() -> ChartFragment.platformInfo != null);
		main.findViewById(R.id.special_layout).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		SpecialityDetailActivity a = Robolectric.buildActivity(SpecialityDetailActivity.class, next).setup().get();
		waitFor(() -> table(a).getCount() > 0);
		return a;
	}


	static String cell(Activity a, int row, int col) {
		// Each row item is a String array whose column 0 is the name; any other item type would
		// make this cast fail.
		return ((String[]) table(a).getItemAtPosition(row))[col];
	}




	@Test
	public void overviewShowsStaffingAndSortsIt() throws Exception {
		SpecialityDetailActivity a = openOverview();
		View box = a.findViewById(R.id.special_student);
		// Waits for the staffing chart, which holds one group per major and 3 data sets.
		waitFor(() -> chart(box) != null);
		assertEquals("4", text(a, R.id.num_tv));
		assertEquals("专业总数", text(a, R.id.num_name_tv));
		// every major has 5 students: the data file's order stays
		assertEquals(Arrays.asList("计算机科学与技术", "软件工程", "电子商务", "会计"), chart(box).getData().getXVals());
		assertEquals(3, chart(box).getData().getDataSets().size());
		// The label opens a popup of sort options; choosing teachers must relabel it and redraw
		// the chart in teacher order.
		a.findViewById(R.id.thr_info_tv).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		popup.getContentView().findViewById(R.id.rb_tea).performClick();
		assertEquals("按教师排序", text(a, R.id.thr_info_tv));
		// teachers: 计算机 3, 电子商务 2, 会计 2, 软件工程 1
		waitFor(() -> chart(box) != null && "软件工程".equals(chart(box).getData().getXVals().get(3)));
		assertEquals(Arrays.asList("计算机科学与技术", "电子商务", "会计", "软件工程"), chart(box).getData().getXVals());
		// A single child shows that the sorted chart replaced the old one and was not added beside
		// it.
		assertEquals(1, ((ViewGroup) box).getChildCount());
	}

	@Test
	public void scoreCardShowsPlatformMSeriAndOpensDetailTrendAndWarnings() throws Exception {
		SpecialityDetailActivity a = openOverview();
		waitFor(() -> a.findViewById(R.id.tv_warncount).getVisibility() == View.VISIBLE);
		a.findViewById(R.id.radio_issue).performClick();
		animate();
		// the platform's M-SERI is the mean of the 4 majors' (88, 83, 71, 54)
		assertEquals("74", text(a, R.id.tv_value));
		assertEquals("状态中等", text(a, R.id.tv_state));
		assertEquals("*参与评测专业总数4个", text(a, R.id.tv_count));
		// only 会计 is warned (54 < 60)
		assertEquals("1", text(a, R.id.tv_warncount));
		// Each card button starts its screen with extras that mark majors: SERI "M-SERI", value
		// "74" and type "mwarn".
		a.findViewById(R.id.btn_detail).performClick();
		Intent detail = shadowOf(a).getNextStartedActivity();
		assertEquals(PseriDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("M-SERI", detail.getStringExtra("SERI"));
		a.findViewById(R.id.btn_trend).performClick();
		Intent trend = shadowOf(a).getNextStartedActivity();
		assertEquals(TrendActivity.class.getName(), trend.getComponent().getClassName());
		assertEquals("74", trend.getStringExtra("value"));
		a.findViewById(R.id.btn_warn).performClick();
		Intent warn = shadowOf(a).getNextStartedActivity();
		assertEquals(EarlyWarningActivity.class.getName(), warn.getComponent().getClassName());
		assertEquals("mwarn", warn.getStringExtra("type"));
	}

	@Test
	public void comparisonSortsEachColumnAndOpensAMajor() throws Exception {
		SpecialityDetailActivity a = openOverview();
		// The first click sorts M-SERI ascending, putting the lowest major (54) first; the second
		// click puts the highest first.
		a.findViewById(R.id.one_lay).performClick();
		waitFor(() -> "会计".equals(cell(a, 0, 0)));
		assertEquals(View.VISIBLE, a.findViewById(R.id.one_iv).getVisibility());
		a.findViewById(R.id.one_lay).performClick();
		waitFor(() -> "计算机科学与技术".equals(cell(a, 0, 0)));
		// by name (pinyin): dian, hui, ji, ruan
		a.findViewById(R.id.zero_lay).performClick();
		waitFor(() -> "电子商务".equals(cell(a, 0, 0)));
		assertEquals(View.GONE, a.findViewById(R.id.one_iv).getVisibility());
		// by change: 会计 fell by 4, the others rose
		a.findViewById(R.id.thr_lay).performClick();
		waitFor(() -> "会计".equals(cell(a, 0, 0)));
		a.findViewById(R.id.two_lay).performClick();
		// Sorting by column 2 puts the row whose grade reads 不及格 on top, which is major 4 with 54,
		// flagged as warned.
		waitFor(() -> "不及格".equals(cell(a, 0, 2)) && View.VISIBLE == a.findViewById(R.id.two_iv).getVisibility());
		table(a).performItemClick(table(a).getChildAt(0), 0, 0);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(MajorDetailInfoActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("4", next.getStringExtra("mid"));
		assertEquals("54", next.getStringExtra("seri"));
		assertEquals("true", next.getStringExtra("iswarn"));
	}

	private static MajorDetailInfoActivity openMajor(String mid, String iswarn) throws Exception {
		logIn();
		// The seri extra is "0", so the 54 shown later must come from the server and not from the
		// intent.
		Intent i = new Intent().putExtra("mid", mid).putExtra("seri", "0").putExtra("iswarn", iswarn);
		return Robolectric.buildActivity(MajorDetailInfoActivity.class, i).setup().get();
	}

	@Test
	public void oneMajorShowsHeaderArcAndOpensDetailAndTrend() throws Exception {
		MajorDetailInfoActivity m = openMajor("4", "true");
		// Waits for both the name and the student count, since the header fields are filled from
		// the reply.
		waitFor(() -> "会计".equals(text(m, R.id.class_name_tv)) && "5".equals(text(m, R.id.stu_num_tv)));
		animate();
		// 会计: 2 courses (1 open), 2 teachers, 5 students, M-SERI 54
		assertEquals("2", text(m, R.id.cls_num_tv));
		assertEquals("1", text(m, R.id.oncls_num_tv));
		assertEquals("2", text(m, R.id.tch_num_tv));
		assertEquals("5", text(m, R.id.stu_num_tv));
		assertEquals("54", text(m, R.id.tv_value));
		// 54 gives the poorer state and the orange gradient, where 74 and 75 gave the middle state
		// and yellow.
		assertEquals("状态较差", text(m, R.id.tv_state));
		assertEquals(R.drawable.gradient_orange, shadowOf(m.findViewById(R.id.satisfied_layout).getBackground()).getCreatedFromResId());
		// The expected time is built with getCurrentDay, so the check holds on any date.
		assertEquals("评测时间：" + MajorDetailInfoActivity.getCurrentDay(), text(m, R.id.tv_time));
		Button warn = (Button) m.findViewById(R.id.btn_warn);
		// Index 1 of the compound drawables is the top one; a warned major shows the warning icon
		// there, and a major that isn't warned has none.
		assertEquals(R.drawable.ic_warninfo, shadowOf(warn.getCompoundDrawables()[1]).getCreatedFromResId());
		m.findViewById(R.id.btn_detail).performClick();
		Intent detail = shadowOf(m).getNextStartedActivity();
		assertEquals(PseriDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("4", detail.getStringExtra("mid"));
		assertEquals("M-SERI", detail.getStringExtra("SERI"));
		m.findViewById(R.id.btn_trend).performClick();
		Intent trend = shadowOf(m).getNextStartedActivity();
		assertEquals(TrendActivity.class.getName(), trend.getComponent().getClassName());
		assertEquals("54", trend.getStringExtra("value"));
		assertEquals("4", trend.getStringExtra("mid"));
	}

	@Test
	public void oneMajorShowsItsFourRadars() throws Exception {
		MajorDetailInfoActivity m = openMajor("4", "true");
		int[] boxes = {R.id.special_type, R.id.special_class, R.id.special_teacher, R.id.special_student};
		// Waits until all four radar boxes hold a chart, since they load separately.
		waitFor(() -> Arrays.stream(boxes).allMatch(b -> chart(m.findViewById(b)) != null));
		// 会计: M-SERI 54 (C 64, S 57, T 62); C-SERI 64 (satisfaction 64, activity 63, effect 65); T-SERI 62; S-SERI 57
		String[] values = {"54", "64", "62", "57"};
		for (int i = 0; i < boxes.length; i++)
			assertEquals(values[i], text(m.findViewById(boxes[i]), R.id.value));
		List<? extends Entry> m3 = chart(m.findViewById(R.id.special_type)).getData().getDataSets().get(0).getYVals();
		// The M-SERI radar holds its three parts in the order C, S, T: 64, 57, 62.
		assertEquals(Arrays.asList(64f, 57f, 62f), Arrays.asList(m3.get(0).getVal(), m3.get(1).getVal(), m3.get(2).getVal()));
		List<? extends Entry> c3 = chart(m.findViewById(R.id.special_class)).getData().getDataSets().get(0).getYVals();
		assertEquals(Arrays.asList(64f, 63f, 65f), Arrays.asList(c3.get(0).getVal(), c3.get(1).getVal(), c3.get(2).getVal()));
	}

	@Test
	public void majorNotWarnedHasNoWarningMark() throws Exception {
		MajorDetailInfoActivity m = openMajor("1", "false");
		waitFor(() -> "计算机科学与技术".equals(text(m, R.id.class_name_tv)));
		assertNull(((Button) m.findViewById(R.id.btn_warn)).getCompoundDrawables()[1]);
	}

	@Test
	public void majorsOfOneCategorySortByEachColumn() throws Exception {
		logIn();
		// The type extra limits the list to the majors of one category.
		PiechartDetialActivity p = Robolectric.buildActivity(PiechartDetialActivity.class,
				new Intent().putExtra("type", "专科")).setup().get();
		// 专科: 电子商务 (71) and 会计 (54)
		waitFor(() -> table(p).getCount() == 2);
		assertEquals("电子商务", cell(p, 0, 0));
		assertEquals("M-SERI", text(p, R.id.one_tv));
		p.findViewById(R.id.one_lay).performClick();
		waitFor(() -> "会计".equals(cell(p, 0, 0)));
		// One click on the M-SERI header sorts ascending, putting 54 above 71, and shows the
		// ascending icon.
		assertEquals(R.drawable.ic_ascending, shadowOf(((android.widget.ImageView) p.findViewById(R.id.one_iv)).getDrawable()).getCreatedFromResId());
		p.findViewById(R.id.zero_lay).performClick();
		waitFor(() -> "电子商务".equals(cell(p, 0, 0)) && table(p).getCount() == 2);
		// A second click on the name header reverses the name order and shows the descending icon.
		p.findViewById(R.id.zero_lay).performClick();
		waitFor(() -> "会计".equals(cell(p, 0, 0)));
		assertEquals(R.drawable.ic_descending, shadowOf(((android.widget.ImageView) p.findViewById(R.id.zero_iv)).getDrawable()).getCreatedFromResId());
	}

	@Test
	public void scoreCardPlaysAfterARotation() throws Exception {
		logIn();
		Robolectric.buildActivity(MainActivity.class).setup();
		waitFor(() -> ChartFragment.platformInfo != null);
		Intent i = new Intent().putExtra("seri", ChartFragment.platformInfo.getMSERI());
		// Here the activity is recreated before the card is selected; the card must still play its
		// animation to 74 afterwards.
		SpecialityDetailActivity a = Robolectric.buildActivity(SpecialityDetailActivity.class, i).setup().recreate().get();
		a.findViewById(R.id.radio_issue).performClick();
		animate();
		assertEquals("74", text(a, R.id.tv_value));
	}
}
