/*
 * Robolectric tests of the teachers overview that the main screen's teacher panel opens, its major
 * filter, and the screen of one teacher reached from its table. openOverview calls logIn, builds
 * MainActivity and waits for both ChartFragment.platformInfo and the static MainActivity.majors.
 * It then follows the panel's recorded intent and waits for table rows. openTeacher goes on to
 * find a row by name and follow that row's intent. Chart taps open SweetAlertDialogs, which are
 * read through ShadowDialog.getLatestDialog. Screens that expect a result get it through
 * receiveResult, since Robolectric records started activities instead of running them. Some tests
 * leave extra activities running or change the static AppContext.pid.
 */
package com.velmeza.le;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.github.mikephil.charting.charts.Chart;
import com.velmeza.la.R;
import com.velmeza.le.base.CommentInfo;
import com.velmeza.le.ui.activity.ClassDetailInfoActivity;
import com.velmeza.le.ui.activity.CommentEditActivity;
import com.velmeza.le.ui.activity.MainActivity;
import com.velmeza.le.ui.activity.TeacherDetailActivity;
import com.velmeza.le.ui.activity.TeacherDetailInfoActivity;
import com.velmeza.le.ui.activity.TrendActivity;
import com.velmeza.le.ui.fragment.ChartFragment;
import com.velmeza.le.views.SweetAlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.android.controller.ActivityController;


/** Teachers overview (main screen's T-SERI dial), its major filter, and one teacher. */
@RunWith(RobolectricTestRunner.class)
public class TeachersTest extends AppTestBase {

	/**
	 * Unlike the students version, it also waits for MainActivity.majors to fill, because the
	 * filter test looks up rows by their index in that list. It returns once the comparison table
	 * has rows.
	 */
	private static TeacherDetailActivity openOverview() throws Exception {
		logIn();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitFor(() -> ChartFragment.platformInfo != null && !MainActivity.majors.isEmpty());
		main.findViewById(R.id.teacher_layout).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		TeacherDetailActivity a = Robolectric.buildActivity(TeacherDetailActivity.class, next).setup().get();
		waitFor(() -> table(a).getCount() > 0);
		return a;
	}

	/** Opens the comparison row of the named teacher. */
	private static TeacherDetailInfoActivity openTeacher(String name) throws Exception {
		TeacherDetailActivity a = openOverview();
		ListView lv = table(a);
		// Table rows are String[] with the teacher's name in column 0; the loop has no bound, so
		// the name must be in the table.
		int row = 0;
		while (!name.equals(((String[]) lv.getItemAtPosition(row))[0]))
			row++;
		// getChildAt(row) is that row's view only while the list shows its top, since child
		// indexes count from the first visible row.
		lv.performItemClick(lv.getChildAt(row), row, row);
		Intent next = shadowOf(a).getNextStartedActivity();
		// The teacher screen is built from the intent the row click recorded.
		return Robolectric.buildActivity(TeacherDetailInfoActivity.class, next).setup().get();
	}




	/** Taps the chart's first x position and returns the dialog it opens. */
	private static SweetAlertDialog tapFirst(Chart<?> c) {
		// Chart x positions share the width evenly, so x 0.5 gives (int)(0.5 × n / width). That is
		// index 0 whenever the chart is wider than n/2 pixels, for example wider than 4 pixels for
		// 8 weeks.
		c.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0.5f, 1, 0));
		return (SweetAlertDialog) ShadowDialog.getLatestDialog();
	}


	@Test
	public void overviewShowsTotalsPostsPiesAndScoreCard() throws Exception {
		TeacherDetailActivity a = openOverview();
		// openOverview waits only for table rows, so the three charts are awaited here.
		waitFor(() -> chart(a.findViewById(R.id.special_type)) != null
				&& chart(a.findViewById(R.id.special_teacher)) != null
				&& chart(a.findViewById(R.id.special_student)) != null);
		// 8 teachers: 2 of each title
		assertEquals("8", text(a, R.id.num_tv));
		assertEquals("2", text(a, R.id.professortotal_tv));
		assertEquals("2", text(a, R.id.associateprofessortotal_tv));
		assertEquals("2", text(a, R.id.lecturertotal_tv));
		assertEquals("2", text(a, R.id.assistanttotal_tv));
		Chart<?> posts = chart(a.findViewById(R.id.special_type));
		// The posts chart holds three data sets over weekly x labels starting at 第31周.
		assertEquals(3, posts.getData().getDataSets().size());
		assertEquals("第31周", posts.getData().getXVals().get(0));
		// The first slot of the work chart opens a dialog titled 发帖数量 with the eight-week total of
		// 692; the dialog's text views are read directly.
		SweetAlertDialog work = tapFirst(chart(a.findViewById(R.id.special_teacher)));
		assertEquals("发帖数量", work.mTitleTextView.getText().toString());
		assertEquals("近8周发帖共692次", work.mNumTextView.getText().toString());
		work.cancel();
		// The devotion chart's first slot lists the teachers giving under six hours a week: two of
		// the eight.
		SweetAlertDialog devotion = tapFirst(chart(a.findViewById(R.id.special_student)));
		assertEquals("每周投入少于6小时的教师", devotion.mTitleTextView.getText().toString());
		assertEquals("共2名：赵敏、周丽", devotion.mNumTextView.getText().toString());
		devotion.cancel();
		// the T-SERI card: the platform's value, its band, the count and the warnings (孙强, 周丽)
		waitFor(() -> a.findViewById(R.id.tv_warncount).getVisibility() == View.VISIBLE);
		a.findViewById(R.id.radio_issue).performClick();
		animate();
		// 75 shares the 状态中等 band with the students' 72, while a single teacher's 84 is labelled
		// 状态良好.
		assertEquals("75", text(a, R.id.tv_value));
		assertEquals("状态中等", text(a, R.id.tv_state));
		assertEquals("*参与评测教师总数8个", text(a, R.id.tv_count));
		assertEquals("2", text(a, R.id.tv_warncount));
	}

	@Test
	public void comparisonSortsByTSeriAndOpensATeacher() throws Exception {
		TeacherDetailActivity a = openOverview();
		ListView lv = table(a);
		// The first click on one_lay orders the rows by T-SERI and shows the arrow one_iv, the
		// second click reverses the order, and a third click hides the arrow again.
		a.findViewById(R.id.one_lay).performClick();
		waitFor(() -> "周丽".equals(((String[]) lv.getItemAtPosition(0))[0]));
		assertEquals(View.VISIBLE, a.findViewById(R.id.one_iv).getVisibility());
		a.findViewById(R.id.one_lay).performClick();
		waitFor(() -> "王建国".equals(((String[]) lv.getItemAtPosition(0))[0]));
		a.findViewById(R.id.one_lay).performClick();
		waitFor(() -> a.findViewById(R.id.one_iv).getVisibility() == View.GONE);
		// With the arrow hidden, row 0 is the teacher with tid 1, whose T-SERI 89 and iswarn false
		// travel as string extras.
		lv.performItemClick(lv.getChildAt(0), 0, 0);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(TeacherDetailInfoActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("1", next.getStringExtra("tid"));
		assertEquals("89", next.getStringExtra("seri"));
		assertEquals("false", next.getStringExtra("iswarn"));
	}

	@Test
	public void majorFilterReloadsPagesForTheMajor() throws Exception {
		TeacherDetailActivity a = openOverview();
		shadowOf(a).clickMenuItem(R.id.action_filter);
		SweetAlertDialog sd = (SweetAlertDialog) ShadowDialog.getLatestDialog();
		// The dialog's list is clicked at the index the major has in MainActivity.majors, so the
		// two lists are taken to share one order.
		int row = 0;
		while (!"软件工程".equals(MainActivity.majors.get(row).getMajorname()))
			row++;
		sd.mselectListView.performItemClick(null, row, row);
		sd.findViewById(R.id.confirm_button).performClick();
		// Confirming reloads the screen for the chosen major, and the action bar title changes to
		// 教师-软件工程专业.
		waitFor(() -> "教师-软件工程专业".equals(String.valueOf(a.getActionBar().getTitle())));
		// 软件工程 has one teacher, 刘洋 (副教授, T-SERI 78)
		assertEquals("1", text(a, R.id.num_tv));
		assertEquals("1", text(a, R.id.associateprofessortotal_tv));
		assertEquals("0", text(a, R.id.professortotal_tv));
		waitFor(() -> table(a).getCount() == 1 && "刘洋".equals(((String[]) table(a).getItemAtPosition(0))[0]));
		// The card now covers only this major: 78 over one teacher, where the whole platform gave
		// 75 over eight.
		animate();
		assertEquals("78", text(a, R.id.tv_value));
		assertEquals("*参与评测教师总数1个", text(a, R.id.tv_count));
	}

	@Test
	public void majorFilterWithoutChoiceKeepsAllMajors() throws Exception {
		TeacherDetailActivity a = openOverview();
		shadowOf(a).clickMenuItem(R.id.action_filter);
		SweetAlertDialog sd = (SweetAlertDialog) ShadowDialog.getLatestDialog();
		sd.findViewById(R.id.confirm_button).performClick();
		// Idling the main looper runs whatever the confirm click posted before the checks; with no
		// major chosen, the title stays 教师 and all 8 rows remain.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("教师", String.valueOf(a.getActionBar().getTitle()));
		assertEquals(8, table(a).getCount());
	}

	@Test
	public void oneTeacherShowsHeaderChartsAndScoreCard() throws Exception {
		TeacherDetailInfoActivity t = openTeacher("李红");
		// The course list, the name and the three charts load after the screen opens, so all of
		// them are awaited before any check.
		waitFor(() -> text(t, R.id.class_tv).length() > 0 && text(t, R.id.teacher_name_tv).length() > 0
				&& chart(t.findViewById(R.id.class_exchange)) != null
				&& chart(t.findViewById(R.id.teacher_material)) != null
				&& chart(t.findViewById(R.id.student_results)) != null);
		assertEquals("李红", text(t, R.id.teacher_name_tv));
		ImageView photo = (ImageView) t.findViewById(R.id.teacher_img);
		// The photo arrives later than the texts; the wait ends when the drawable's bitmap is 64
		// pixels wide.
		waitFor(() -> ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth() == 64);
		assertEquals("开设课程：操作系统,Java程序设计", text(t, R.id.class_tv));
		// getCreatedFromResId tells which drawable resource the satisfied_layout background was
		// created from.
		assertEquals(R.drawable.gradient_cyan, shadowOf(t.findViewById(R.id.satisfied_layout).getBackground()).getCreatedFromResId());
		// her courses' heat: the first course's bars under the platform line
		assertTrue(chart(t.findViewById(R.id.class_exchange)).getData().getDataSets().stream()
				.anyMatch(set -> "操作系统".equals(set.getLabel())));
		// The material chart spans 8 x positions, like the study-time chart on the students
		// screen.
		assertEquals(8, chart(t.findViewById(R.id.teacher_material)).getData().getXVals().size());
		SweetAlertDialog work = tapFirst(chart(t.findViewById(R.id.student_results)));
		assertEquals("发帖数量", work.mTitleTextView.getText().toString());
		work.cancel();
		t.findViewById(R.id.radio_issue).performClick();
		animate();
		// 84 is labelled 状态良好, a band above the overview's 75.
		assertEquals("84", text(t, R.id.tv_value));
		assertEquals("状态良好", text(t, R.id.tv_state));
	}

	@Test
	public void teacherCommentPostedFromTheMenuShowsInTheList() throws Exception {
		TeacherDetailInfoActivity t = openTeacher("刘洋");
		t.findViewById(R.id.radio_societynet).performClick();
		shadowOf(t).clickMenuItem(R.id.action_addcomment);
		Intent edit = shadowOf(t).getNextStartedActivityForResult().intent;
		// requestId carries the teacher's id, as the rotation test shows with tid 1 giving
		// requestId 1; requestType is 2 here.
		assertEquals("2", edit.getStringExtra("requestType"));
		assertEquals("4", edit.getStringExtra("requestId"));
		CommentEditActivity e = Robolectric.buildActivity(CommentEditActivity.class, edit).setup().get();
		// uptimeMillis makes the text unique, so the list check cannot match a comment left by an
		// earlier run.
		String text = "刘老师的实验课很实用 " + SystemClock.uptimeMillis();
		((EditText) e.findViewById(R.id.comment_et)).setText(text);
		shadowOf(e).clickMenuItem(R.id.action_comment);
		// isFinishing turns true after the post menu item is clicked; only then is RESULT_OK
		// handed back.
		waitFor(e::isFinishing);
		// Robolectric does not deliver results on its own, so receiveResult passes RESULT_OK, with
		// no data, for the same request intent to the teacher screen.
		shadowOf(t).receiveResult(edit, Activity.RESULT_OK, null);
		ListView list = (ListView) t.findViewById(R.id.lv_comment);
		waitFor(() -> {
			// Items that are not CommentInfo are skipped; the wait ends when one carries exactly
			// the posted text.
			for (int i = 0; i < list.getCount(); i++)
				if (list.getItemAtPosition(i) instanceof CommentInfo
						&& text.equals(((CommentInfo) list.getItemAtPosition(i)).getText()))
					return true;
			return false;
		});
	}

	@Test
	public void majorPickForAgesAsksTheUsersPlatform() throws Exception {
		TeacherDetailActivity a = openOverview();
		ListView ages = (ListView) a.findViewById(R.id.one_info_lv);
		// Row 0 can be clicked only once the list has an adapter.
		waitFor(() -> ages.getAdapter() != null);
		// a user of platform 2, which has no data in the stand-in
		AppContext.pid = "2";
		// The pid is changed before the pick, so an empty age chart in special_class shows the
		// pick asked with the current AppContext.pid rather than a platform read earlier.
		ages.performItemClick(null, 0, 0);
		View box = a.findViewById(R.id.special_class);
		waitFor(() -> chart(box) != null);
		assertEquals(0, chart(box).getData().getXVals().size());
	}

	@Test
	public void teacherCardKeepsItsIndexWhenACourseOpensOnTop() throws Exception {
		TeacherDetailInfoActivity t = openTeacher("李红");
		// a course opened from search, with its own C-SERI card
		Intent course = new Intent().putExtra("courseid", "1").putExtra("seri", "80").putExtra("iswarn", "false");
		// The course screen is created and left running beside the teacher screen; the trend
		// button must still send T-SERI, and the card's label must stay T - S E R I.
		Robolectric.buildActivity(ClassDetailInfoActivity.class, course).setup();
		t.findViewById(R.id.btn_trend).performClick();
		Intent next = shadowOf(t).getNextStartedActivity();
		assertEquals(TrendActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("T-SERI", next.getStringExtra("SERI"));
		assertEquals("T - S E R I", text(t, R.id.tv_seri));
	}

	@Test
	public void teacherCardAndCommentMenuWorkAfterARotationOnTheCard() throws Exception {
		logIn();
		Intent i = new Intent().putExtra("tid", "1").putExtra("seri", "89").putExtra("iswarn", "false");
		// The teacher screen is built straight from extras after logIn, without going through the
		// overview.
		ActivityController<TeacherDetailInfoActivity> c = Robolectric.buildActivity(TeacherDetailInfoActivity.class, i).setup();
		c.get().findViewById(R.id.radio_issue).performClick();
		// the pager comes back on the card: the card it shows plays
		TeacherDetailInfoActivity t = c.recreate().get();
		animate();
		// 89 is the seri extra, so after recreate the card still shows the value the screen was
		// opened with.
		assertEquals("89", text(t, R.id.tv_value));
		shadowOf(t).clickMenuItem(R.id.action_addcomment);
		// requestId matches the tid extra, 1.
		assertEquals("1", shadowOf(t).getNextStartedActivityForResult().intent.getStringExtra("requestId"));
	}
}
