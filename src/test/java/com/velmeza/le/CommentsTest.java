/*
 * Drives the course detail screen end to end against the StandInServer. openCourse passes through
 * the courses overview table and builds the detail activity from the intent that the table click
 * started. The comment list is read through its adapter rather than its child views, so find, row
 * and item work whether or not a row is laid out. Each test waits for replies with waitFor before
 * asserting, and tests that change the proxy or pid set them back.
 */
package com.velmeza.le;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.data.BarEntry;
import com.velmeza.la.R;
import com.velmeza.le.base.CommentInfo;
import com.velmeza.le.ui.activity.ClassDetailActivity;
import com.velmeza.le.ui.activity.ClassDetailInfoActivity;
import com.velmeza.le.ui.activity.CommentEditActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.stream.Collectors;

/** One course (a row of the courses comparison) and its comments. */
@RunWith(RobolectricTestRunner.class)
public class CommentsTest extends AppTestBase {

	/** Opens the comparison row of the named course, its comments tab shown. */
	private static ClassDetailInfoActivity openCourse(String name) throws Exception {
		ClassDetailActivity a = CoursesTest.openCourses();
		ListView lv = table(a);
		int row = 0;
		// Table items are String arrays with the course name in cell 0; the loop stops at the
		// first row whose name matches.
		while (!name.equals(((String[]) lv.getItemAtPosition(row))[0]))
			row++;
		// The started intent is taken from the shadow rather than launched, so the detail activity
		// is built here by hand from it.
		lv.performItemClick(lv.getChildAt(row), row, row);
		Intent next = shadowOf(a).getNextStartedActivity();
		return Robolectric.buildActivity(ClassDetailInfoActivity.class, next).setup().get();
	}

	private static ListView comments(Activity a) {
		return (ListView) a.findViewById(R.id.lv_comment);
	}

	/** The row of the comment with the given text, drawn by the list's adapter (-1 while absent). */
	private static int find(ListView list, String text) {
		// getAdapter is checked on every pass because the list may have no adapter before the
		// comments arrive; items that are not CommentInfo are skipped.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++)
			if (list.getAdapter().getItem(i) instanceof CommentInfo && text.equals(((CommentInfo) list.getAdapter().getItem(i)).getText()))
				return i;
		return -1;
	}

	private static View row(ListView list, String text) {
		// Asks the adapter for a new row view rather than the one on screen, so the test can reach
		// its buttons even when the list has not laid the row out.
		return list.getAdapter().getView(find(list, text), null, list);
	}

	private static CommentInfo item(ListView list, String text) {
		return (CommentInfo) list.getAdapter().getItem(find(list, text));
	}

	private static void send(Activity a, String text) {
		((EditText) a.findViewById(R.id.report_et)).setText(text);
		a.findViewById(R.id.send_btn).performClick();
	}

	@Test
	public void oneCourseShowsHeaderChartsAndCard() throws Exception {
		ClassDetailInfoActivity c = openCourse("数据结构");
		// The header texts, the two children of the radar and visit containers and three charts
		// each come from their own request, so the wait covers all of them at once.
		waitFor(() -> text(c, R.id.class_name_tv).length() > 0 && text(c, R.id.stu_num_tv).length() > 0
				&& ((ViewGroup) c.findViewById(R.id.class_radar)).getChildCount() == 2
				&& ((ViewGroup) c.findViewById(R.id.class_visit)).getChildCount() == 2
				&& chart(c.findViewById(R.id.teacher_material)) != null
				&& chart(c.findViewById(R.id.class_exchange)) != null && chart(c.findViewById(R.id.student_results)) != null);
		// the discussion's last week (posts, replies, views) and the grades of its five students
		BarEntry week = (BarEntry) chart(c.findViewById(R.id.class_exchange)).getData().getDataSets().get(0).getYVals().get(7);
		assertArrayEquals(new float[] {20, 29, 59}, week.getVals(), 0);
		Chart<?> grades = chart(c.findViewById(R.id.student_results));
		assertEquals(Arrays.asList("中等", "良好"), grades.getData().getXVals());
		assertEquals(3f, grades.getData().getDataSets().get(0).getYVals().get(0).getVal(), 0);
		assertEquals("数据结构与算法", text(c, R.id.class_name_tv));
		assertEquals("所属教师：王建国", text(c, R.id.teaname_tv));
		// all five students take it; none sleeps this week
		assertEquals("在学人数：5", text(c, R.id.stu_num_tv));
		// Robolectric's shadow records the resource id a drawable was created from, which
		// identifies the card's background.
		assertEquals(R.drawable.gradient_blue, shadowOf(c.findViewById(R.id.satisfied_layout).getBackground()).getCreatedFromResId());
		// the radar: satisfaction 93, effect 95, heat 94 this week
		Chart<?> radar = chart(((ViewGroup) c.findViewById(R.id.class_radar)).getChildAt(1));
		// The test does not rely on which of the radar container's two children holds the
		// three-axis chart, so it tries child 1 and then child 0.
		if (radar.getData().getXVals().size() != 3)
			radar = chart(((ViewGroup) c.findViewById(R.id.class_radar)).getChildAt(0));
		assertEquals("满意度", radar.getData().getXVals().get(0));
		assertEquals(93f, radar.getData().getDataSets().get(0).getYVals().get(0).getVal(), 0);
		assertEquals("学习热度", radar.getData().getXVals().get(2));
		assertEquals(94f, radar.getData().getDataSets().get(0).getYVals().get(2).getVal(), 0);
		// Switching the card to radio_issue restarts its ring; animate runs the clock on so
		// tv_value holds the final number, not one from mid-animation.
		c.findViewById(R.id.radio_issue).performClick();
		animate();
		assertEquals("94", text(c, R.id.tv_value));
		assertEquals("状态优秀", text(c, R.id.tv_state));
	}

	@Test
	public void leavingBeforeTheChartsArriveEndsTheirRequests() throws Exception {
		ClassDetailActivity a = CoursesTest.openCourses();
		// A null view is enough to click row 0; only the started intent is used.
		table(a).performItemClick(null, 0, 0);
		Intent next = shadowOf(a).getNextStartedActivity();
		// pid is changed before the detail activity is built, so its requests carry pid=2, and it
		// is set back to 1 in the finally block for later tests.
		AppContext.pid = "2";
		try {
			CountDownLatch replies = new CountDownLatch(1);
			// Every request from here on waits at the proxy until the latch opens, so the activity
			// is destroyed before any reply arrives.
			holdReplies(replies);
			Robolectric.buildActivity(ClassDetailInfoActivity.class, next).setup().pause().stop().destroy();
			replies.countDown();
			// After the replies are released, the looper is pumped for 1.5 seconds so the late
			// callbacks run against the destroyed activity.
			long until = System.currentTimeMillis() + 1500;
			waitFor(() -> System.currentTimeMillis() > until);
		} finally {
			AppContext.pid = "1";
		}
		// the charts of a left screen fail to build: a few re-sends in all, on the user's own platform
		List<String> radar = ShadowLog.getLogsForTag("url").stream().map(l -> l.msg)
				.filter(u -> u.contains("/radar/course.action")).collect(Collectors.toList());
		assertTrue(radar.toString(), radar.size() <= 4 && radar.stream().allMatch(u -> u.contains("pid=2")));
		// The same bound holds for requests logged under the ClassVisit url tag.
		assertTrue(ShadowLog.getLogsForTag("ClassVisit url").size() <= 4);
	}

	@Test
	public void eachOpenCourseKeepsItsOwnComments() throws Exception {
		ClassDetailInfoActivity first = openCourse("数据结构");
		// Opening the comments tab starts the first load of this course's comments.
		first.findViewById(R.id.radio_societynet).performClick();
		ListView list = comments(first);
		waitFor(() -> find(list, "希望多发一些课后练习。") >= 0);
		// A second course opened meanwhile must not feed its comments into the first activity's
		// list. The wait ends on either text, and the assertion then shows which one arrived.
		openCourse("操作系统");
		first.findViewById(R.id.radio_hot).performClick();
		waitFor(() -> find(list, "老师讲得很清楚，例题很有帮助。") >= 0 || find(list, "实验课的环境配置有点难。") >= 0);
		assertEquals(-1, find(list, "实验课的环境配置有点难。"));
	}

	@Test
	public void commentsReadByTimeAndHeatAndAddedFromTheMenu() throws Exception {
		ClassDetailInfoActivity c = openCourse("数据结构");
		c.findViewById(R.id.radio_societynet).performClick();
		ListView list = comments(c);
		waitFor(() -> find(list, "希望多发一些课后练习。") >= 0);
		// In the time order this comment sits above the other one; a lower index is higher in the
		// list. The heat order below flips the two.
		assertTrue(find(list, "希望多发一些课后练习。") < find(list, "老师讲得很清楚，例题很有帮助。"));
		c.findViewById(R.id.radio_hot).performClick();
		waitFor(() -> find(list, "老师讲得很清楚，例题很有帮助。") >= 0
				&& find(list, "老师讲得很清楚，例题很有帮助。") < find(list, "希望多发一些课后练习。"));
		// already praised by the demo user: a tap sends nothing
		int toasts = ShadowToast.shownToastCount();
		// The toast count taken before and after the tap is the measure; one idle pass is enough
		// to show any toast the tap produced.
		row(list, "老师讲得很清楚，例题很有帮助。").findViewById(R.id.iv_praise_img).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(toasts, ShadowToast.shownToastCount());

		shadowOf(c).clickMenuItem(R.id.action_addcomment);
		// The menu starts the editor for a result; the test builds the editor from that intent and
		// later delivers the result by hand.
		Intent edit = shadowOf(c).getNextStartedActivityForResult().intent;
		CommentEditActivity e = Robolectric.buildActivity(CommentEditActivity.class, edit).setup().get();
		// uptimeMillis makes the text unique, so find cannot match a comment with the same text
		// added earlier in the run.
		String text = "数据结构的作业很有挑战 " + SystemClock.uptimeMillis();
		((EditText) e.findViewById(R.id.comment_et)).setText(text);
		shadowOf(e).clickMenuItem(R.id.action_comment);
		// The editor finishes itself once the post is answered; RESULT_OK is then handed to the
		// detail activity, which reloads its list.
		waitFor(e::isFinishing);
		assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
		shadowOf(c).receiveResult(edit, Activity.RESULT_OK, null);
		waitFor(() -> find(list, text) >= 0);
		// The new comment carries the logged-in user's display name.
		assertEquals("演示用户", item(list, text).getName());
	}

	@Test
	public void replyToACommentAndToAReplyAndPraise() throws Exception {
		ClassDetailInfoActivity c = openCourse("操作系统");
		c.findViewById(R.id.radio_societynet).performClick();
		ListView list = comments(c);
		String first = "实验课的环境配置有点难。";
		waitFor(() -> find(list, first) >= 0);
		// A comment's reply button opens the bottom reply bar, whose hint invites a reply to the
		// comment.
		row(list, first).findViewById(R.id.report_btn).performClick();
		View bar = c.findViewById(R.id.layout_foot);
		assertEquals(View.VISIBLE, bar.getVisibility());
		assertEquals("我也说一句", ((EditText) c.findViewById(R.id.report_et)).getHint().toString());
		// Back first closes the reply bar, then leaves
		c.onBackPressed();
		assertEquals(View.GONE, bar.getVisibility());
		assertFalse(c.isFinishing());

		row(list, first).findViewById(R.id.report_btn).performClick();
		String reply = "可以参考实验指导书 " + SystemClock.uptimeMillis();
		// while the network fails, the reply says so and keeps its text, to send again
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
		send(c, reply);
		waitFor(() -> "回复失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(reply, text(c, R.id.report_et));
		assertEquals(View.VISIBLE, bar.getVisibility());
		// startServer points the proxy back at the server, and the second send reuses the text the
		// failed send kept.
		startServer();
		c.findViewById(R.id.send_btn).performClick();
		// The reply shows up in the comment's getComment list once the list has reloaded.
		waitFor(() -> find(list, first) >= 0 && item(list, first).getComment().stream().anyMatch(r -> reply.equals(r.getTEXT())));
		assertEquals("回复成功", ShadowToast.getTextOfLatestToast());
		// Clearing the toasts makes the next wait depend on the second reply's success, not the
		// first one's.
		ShadowToast.reset();
		ListView replies = (ListView) row(list, first).findViewById(R.id.lv_item_listView);
		int last = replies.getCount() - 1;
		// Clicking the last reply, the one just sent, turns the hint into a reply to its author.
		replies.performItemClick(null, last, last);
		assertEquals("回复 演示用户:", ((EditText) c.findViewById(R.id.report_et)).getHint().toString());
		send(c, "补充一下");
		waitFor(() -> "回复成功".equals(ShadowToast.getTextOfLatestToast()) && find(list, first) >= 0);

		row(list, first).findViewById(R.id.iv_praise_img).performClick();
		waitFor(() -> "点赞成功".equals(ShadowToast.getTextOfLatestToast()));
		// getIspraise turning to 1 marks the comment as praised by the current user after the list
		// reloads.
		waitFor(() -> find(list, first) >= 0 && item(list, first).getIspraise() == 1);
		// The user's name is added to the comment's praise header.
		assertTrue(((TextView) row(list, first).findViewById(R.id.tv_comment_head)).getText().toString().contains("演示用户"));
		c.onBackPressed();
		// With the reply bar already closed, Back leaves the screen.
		assertTrue(c.isFinishing());
	}

	@Test
	public void courseCardAndBackWorkAfterARotation() throws Exception {
		logIn();
		// The intent carries courseid, seri and iswarn directly and skips the table; seri 80 is
		// the value the card must show.
		Intent i = new Intent().putExtra("courseid", "1").putExtra("seri", "80").putExtra("iswarn", "false");
		// recreate destroys and rebuilds the activity as a rotation does, so the card and Back are
		// checked on the new instance, built from the same intent.
		ClassDetailInfoActivity c = Robolectric.buildActivity(ClassDetailInfoActivity.class, i).setup().recreate().get();
		c.findViewById(R.id.radio_issue).performClick();
		animate();
		assertEquals("80", text(c, R.id.tv_value));
		c.onBackPressed();
		assertTrue(c.isFinishing());
	}
}
