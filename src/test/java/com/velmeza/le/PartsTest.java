/*
 * Checks single views, adapters, dialogs and utilities one at a time, outside any screen, each
 * built on a bare Activity and used as a caller would use it. Views are never attached to a
 * window, so layOut measures and places them by hand at fixed sizes. Drawing is checked by passing
 * a Canvas subclass that records the drawn text and arc sweeps (drawn) or the positions of arcs
 * and bitmaps. Text held in view trees is flattened by texts. Network checks send requests to an
 * HTTP server on localhost, at the port named by the http.proxyPort system property, and compare
 * the answers with the JSON that radarReply fetches separately.
 */
package com.velmeza.le;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.RadarChart;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.RadarData;
import com.github.mikephil.charting.data.RadarDataSet;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.velmeza.la.R;
import com.velmeza.le.adapter.ClassesAdapter;
import com.velmeza.le.adapter.MyGridAdapter;
import com.velmeza.le.adapter.TeacherInfosAdapter;
import com.velmeza.le.adapter.TeacherWarnsAdapter;
import com.velmeza.le.base.RadarDialog;
import com.velmeza.le.landviews.PadLineVisitChartView;
import com.velmeza.le.model.BaseInfo;
import com.velmeza.le.model.ChartParam;
import com.velmeza.le.model.Major;
import com.velmeza.le.model.RadarChartParam;
import com.velmeza.le.model.TeacherInfo;
import com.velmeza.le.model.TeacherInfoTemp;
import com.velmeza.le.ui.activity.MainActivity;
import com.velmeza.le.util.AppUtils;
import com.velmeza.le.util.GsonUtils;
import com.velmeza.le.util.HttpRestClient;
import com.velmeza.le.views.ArcView;
import com.velmeza.le.views.BaseRelativeLayout;
import com.velmeza.le.views.CloudMarckerView;
import com.velmeza.le.views.DialChartView;
import com.velmeza.le.views.KeywordsFlow;
import com.velmeza.le.views.LineVisitChartView;
import com.velmeza.le.views.MarketListView;
import com.velmeza.le.views.OrdinaryRadarChartView;
import com.velmeza.le.views.ProChartView;
import com.velmeza.le.views.SweetAlertDialog;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

/** The public parts no screen uses yet, each called as a caller would. */
@RunWith(RobolectricTestRunner.class)
public class PartsTest extends AppTestBase {

	@Test
	public void httpRestClientHandsTheServersRepliesToTheHandler() throws Exception {
		Activity ctx = activity();
		// The port comes from the http.proxyPort system property, so this test depends on it being
		// set for the run.
		String server = "http://127.0.0.1:" + System.getProperty("http.proxyPort");
		// One slot per request. reply stores either the body or "failed: " plus the error, so a
		// failed request still ends the wait and shows up in the assertion message.
		String[] got = new String[3];
		RequestParams radar = new RequestParams("pid", "1", "type", "course");
		// A GET with query parameters, a form POST with parameters and a POST of a raw
		// form-encoded entity with a wrong password exercise the three client entry points.
		HttpRestClient.normalGet(ctx, server + "/new_admin/radar/platform.action", radar, reply(got, 0));
		RequestParams login = new RequestParams("usercode", "demo@le.cn", "password", "123456");
		HttpRestClient.normalPost(ctx, server + "/login/login.action", login, reply(got, 1));
		HttpRestClient.post(ctx, server + "/login/login.action", new StringEntity("usercode=demo%40le.cn&password=bad", "UTF-8"),
				"application/x-www-form-urlencoded", reply(got, 2));
		// 1.4.8 hands the callbacks to a Handler on the caller's looper: the main one here
		waitFor(() -> got[0] != null && got[1] != null && got[2] != null);
		// The radar's CSERI field from the GET must match the same field in the reply that
		// radarReply fetches directly.
		assertEquals(radarReply().getInt("CSERI"), new JSONObject(got[0]).getJSONArray("data").getJSONObject(0).getInt("CSERI"));
		assertEquals("1", new JSONObject(got[1]).getString("result"));
		// The reply body is passed as the failure message, so a mismatch shows what the server
		// actually said.
		assertTrue(got[2], got[2].contains("密码错误"));
	}

	@Test
	public void appUtilsReportsPackageAndDevice() {
		assertEquals("1.0", AppUtils.getPackageVersion());
		assertEquals("com.velmeza.la", AppUtils.getPackageName());
		assertEquals("1", AppUtils.getPackageCode());
		assertEquals(Build.MODEL, AppUtils.getModel());
		assertEquals(Build.VERSION.RELEASE, AppUtils.getReleaseVersion());
		assertEquals(35, AppUtils.getSdkVersion());
	}

	@Test
	public void dialChartShowsItsValueAndState() {
		DialChartView dial = new DialChartView(activity());
		// 0.65 is drawn as the integer 65 together with its state text; drawn records each text
		// between bars.
		dial.setCurrentStatus(0.65f);
		String drawn = drawn(dial);
		assertTrue(drawn, drawn.contains("|65|") && drawn.contains("|状态良好|"));
		// a band's edge belongs to the lower band, as a score of 20 is handed over
		dial.setCurrentStatus(20 / 100f);
		drawn = drawn(dial);
		assertTrue(drawn, drawn.contains("|20|") && drawn.contains("|状态预警|"));
	}

	@Test
	public void sweetDialogKeepsTheFirstOfTwoLinesAndForgetsATapOnANewList() {
		SweetAlertDialog sd = new SweetAlertDialog(activity());
		// Tapping row 2 selects the third major. Giving the dialog a new list then clears that
		// selection, so getMajor returns null.
		sd.setListViewData(majors("计算机科学与技术", "软件工程", "会计"));
		sd.show();
		sd.mselectListView.performItemClick(null, 2, 2);
		assertEquals("会计", sd.getMajor().getMajorname());
		sd.setListViewData(majors("电子商务"));
		assertNull(sd.getMajor());

		// Both lines are set and shown; each goes to its own text view, which is read back
		// directly.
		sd.setDoubleContentText("专业数量：2", "专业占比：50.0%");
		sd.showDoubleContentText(true);
		assertEquals("专业数量：2|专业占比：50.0%", sd.mNumTextView.getText() + "|" + sd.mPercentTextView.getText());
	}

	@Test
	public void visitChartsLeftAxisFollowsTheUpdatedData() {
		Activity ctx = activity();
		// Both chart variants start with 40 and 60, then are updated with 5 and 95. The left axis
		// must then run from 105 down to -5, 10 beyond each updated extreme.
		LineVisitChartView phone = new LineVisitChartView(ctx, visits(40, 60), new ChartParam());
		PadLineVisitChartView pad = new PadLineVisitChartView(ctx, visits(40, 60), new ChartParam());
		phone.updateViews(ctx, visits(5, 95));
		pad.updateViews(ctx, visits(5, 95));
		for (View v : new View[] {phone, pad}) {
			YAxis left = ((LineChart) v.findViewById(R.id.chart)).getAxisLeft();
			assertEquals(105, left.getAxisMaxValue(), 0);
			assertEquals(-5, left.getAxisMinValue(), 0);
		}
	}

	@Test
	public void arcTickSitsAtTheEndOfTheSweepOnAWideView() {
		Activity ctx = activity();
		com.velmeza.le.landviews.ArcView pad = new com.velmeza.le.landviews.ArcView(ctx);
		ArcView phone = new ArcView(ctx);
		// The callbacks do nothing; animate() runs the 80 animation to its end before drawing.
		phone.startPlay(80, (ok, value) -> {});
		pad.startPlay(80, (ok, value) -> {});
		animate();
		for (View arc : new View[] {phone, pad}) {
			layOut(arc, 800, 400);
			RectF[] oval = new RectF[1];
			float[] sweep = new float[1], tick = new float[2];
			// The canvas records the oval and end angle (start plus sweep) of the last arc drawn,
			// and the centre of the last bitmap drawn, which is the tick.
			arc.draw(new Canvas(Bitmap.createBitmap(800, 400, Bitmap.Config.ARGB_8888)) {
				@Override
				public void drawArc(RectF o, float start, float s, boolean useCenter, Paint paint) {
					oval[0] = new RectF(o);
					sweep[0] = start + s;
				}

				@Override
				public void drawBitmap(Bitmap b, float left, float top, Paint paint) {
					tick[0] = left + b.getWidth() / 2f;
					tick[1] = top + b.getHeight() / 2f;
				}
			});
			// The tick's centre must lie on the oval at the end angle: centre x plus half the
			// width times the cosine, and centre y plus half the height times the sine, within one
			// pixel. The 800 by 400 size makes the oval wider than it is tall.
			double end = Math.toRadians(sweep[0]);
			assertEquals(oval[0].centerX() + oval[0].width() / 2 * Math.cos(end), tick[0], 1);
			assertEquals(oval[0].centerY() + oval[0].height() / 2 * Math.sin(end), tick[1], 1);
		}
	}

	@Test
	public void baseLayoutsInitGivesTheLightBackground() {
		Activity ctx = activity();
		// An anonymous subclass calls init from an initializer block, so init runs right after the
		// constructor; nothing else sets the background here.
		BaseRelativeLayout layout = new BaseRelativeLayout(ctx) {
			{
				init(ctx);
			}
		};
		// The cast fails if init set a background that is not a plain colour.
		assertEquals(ctx.getResources().getColor(android.R.color.background_light), ((ColorDrawable) layout.getBackground()).getColor());
	}

	@Test
	public void cloudShowsTheWordsAndATapReachesTheListener() {
		View[] clicked = new View[1];
		// MainActivity is built but never set up; it only serves as a context. The listener stores
		// the view it was handed so the tap can be traced.
		CloudMarckerView cloud = new CloudMarckerView(Robolectric.buildActivity(MainActivity.class).get(), v -> clicked[0] = v, null);
		layOut(cloud, 480, 800);
		List<String> words = Arrays.asList("课程", "教师", "学生");
		cloud.updateView(words.toArray(new String[0]));
		KeywordsFlow flow = (KeywordsFlow) cloud.findViewById(R.id.keywordsflow);
		// Three words fill KeywordsFlow.MAX children, so words repeat, and each child must carry
		// one of the three.
		assertEquals(KeywordsFlow.MAX, flow.getChildCount());
		for (int i = 0; i < flow.getChildCount(); i++)
			assertTrue(words.contains(((TextView) flow.getChildAt(i)).getText().toString()));
		// Child 3 is tapped, which needs MAX to be at least four; the listener must receive that
		// very view.
		flow.getChildAt(3).performClick();
		assertSame(flow.getChildAt(3), clicked[0]);
	}

	@Test
	public void proChartShowsTheRingOfItsValue() {
		// Built with 200, 50, true and a title. It draws "50%" and an arc sweep of 90, and after
		// updateView(100, 80) it draws "80%".
		ProChartView pro = new ProChartView(activity(), 200, 50, true, "到课率");
		assertEquals("到课率", ((TextView) pro.findViewById(R.id.title)).getText().toString());
		String drawn = drawn(pro);
		assertTrue(drawn, drawn.contains("|50%|") && drawn.contains("|arc 90|"));
		pro.updateView(100, 80);
		assertTrue(drawn(pro).contains("|80%|"));
	}

	@Test
	public void marketListShowsFixedColumnBesideColumnsThatScrollTogether() {
		MarketListView table = new MarketListView(activity());
		// The first column's title and cells go to the fixed side and the rest to the side that
		// scrolls; the second list holds each column's sort state.
		table.setTitle(Arrays.asList("课程", "专业", "指数", "变化"), Arrays.asList("", "", "down", "default"), true, null);
		table.setModel(Arrays.asList(new String[] {"高数", "数学", "80", "2"}, new String[] {"英语", "外语", "70", "-1"}), null);
		layOut(table, 240, 400);
		assertEquals("课程|", texts(table.findViewById(R.id.market_title_fix_name)));
		assertEquals("专业|指数|变化|", texts(table.findViewById(R.id.market_horizontal_moveable_title)));
		assertEquals("高数|英语|", texts(table.findViewById(R.id.market_title_fix_content)));
		assertEquals("数学|80|2|外语|70|-1|", texts(table.findViewById(R.id.market_horizontal_moveable_content)));
		HorizontalScrollView body = (HorizontalScrollView) table.findViewById(R.id.market_horizontal_moveable_content_scroll);
		// Scrolling the body by 40 must carry the title row's scroll view to the same offset.
		body.scrollTo(40, 0);
		assertEquals(40, body.getScrollX());
		assertEquals(40, table.findViewById(R.id.market_horizontal_moveable_title_scroll).getScrollX());
	}

	@Test
	public void radarTapOpensDialogWithTheServersParts() throws Exception {
		RadarChartParam param = new RadarChartParam();
		param.setClickable(true);
		param.setType("C-SERI");
		param.setValue(72);
		// Three entries at x indexes 0, 1 and 2 with values 60, 70 and 80, matched to three x
		// labels below.
		RadarDataSet set = new RadarDataSet(Arrays.asList(new Entry(60, 0), new Entry(70, 1), new Entry(80, 2)), "C");
		RadarData data = new RadarData(Arrays.asList("满意度", "学习效果", "学习热度"), Arrays.asList(set));
		OrdinaryRadarChartView radar = new OrdinaryRadarChartView(activity(), data, param);
		assertSame(data, ((RadarChart) radar.findViewById(R.id.chart)).getData());
		assertEquals("72", text(radar, R.id.value));
		// The labels are not placed in data order: point2 shows the third x label and point3 the
		// second.
		assertEquals("满意度|学习热度|学习效果", text(radar, R.id.point1) + "|" + text(radar, R.id.point2) + "|" + text(radar, R.id.point3));

		// each label's tip tells of the part tapped
		for (int id : new int[] {R.id.point3, R.id.point2, R.id.point1}) {
			radar.findViewById(id).performClick();
			assertTrue(text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_tips).startsWith(text(radar, id)));
		}
		RadarDialog dialog = (RadarDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		ViewPager pager = (ViewPager) dialog.findViewById(R.id.viewpager);
		// The pager's page and its radar view arrive after the dialog shows, so both levels of
		// children are waited for.
		waitFor(() -> pager.getChildCount() > 0 && ((ViewGroup) pager.getChildAt(0)).getChildCount() > 0);
		OrdinaryRadarChartView shown = (OrdinaryRadarChartView) ((ViewGroup) pager.getChildAt(0)).getChildAt(0);
		JSONObject cseri = radarReply();
		assertEquals(String.valueOf(cseri.getInt("CSERI")), text(shown, R.id.value));
		// Axis 0 and axis 2 of the chart shown in the pager must carry the server's satisfaction
		// and activity fields.
		List<? extends Entry> axes = ((RadarChart) shown.findViewById(R.id.chart)).getData().getDataSets().get(0).getYVals();
		assertEquals(cseri.getInt("coursesatisfaction"), axes.get(0).getVal(), 0);
		assertEquals(cseri.getInt("courselearnactivity"), axes.get(2).getVal(), 0);
		// the page shows whole in the pager: the value line and the label row get their text's height
		animate();
		// Each text line must be visible on screen over at least its full line height, which shows
		// that the page is not clipped in the pager.
		for (int id : new int[] {R.id.value, R.id.point1}) {
			TextView line = (TextView) shown.findViewById(id);
			Rect seen = new Rect();
			assertTrue(line.getGlobalVisibleRect(seen) && seen.height() >= line.getLineHeight());
		}
	}

	@Test
	public void myGridAdapterShowsCountsAndRecyclesRowsByType() {
		BaseInfo info = new BaseInfo();
		info.setStu_count(120);
		info.setStu_online_count(30);
		info.setCourse_count(40);
		info.setTermcourse_count(8);
		Activity ctx = activity();
		// A list ten pixels high shows one row at a time, so each setSelection and layout pass
		// puts a single row at child 0.
		ListView list = list(ctx, new MyGridAdapter(ctx, info), 10);
		// one row high: the news row's view is scrapped last and must not come back for row 0
		for (int position : new int[] {3, 2, 0}) {
			list.setSelection(position);
			layOut(list, 480, 10);
		}
		// Row 0 shows the student total and online count, and row 2 shows the course total and
		// current count, each flattened by texts.
		assertEquals("学生|120|在线：|30|", texts(list.getChildAt(0)));
		list.setSelection(2);
		layOut(list, 480, 10);
		assertEquals("课程|40|在学：|8|", texts(list.getChildAt(0)));
	}

	@Test
	public void classesAdapterShowsTeacherAndFirstClass() {
		Activity ctx = activity();
		// The JSON uses unquoted keys and single quotes, which GsonUtils.json2List accepts here;
		// each teacher's row shows only the first class name.
		ListView list = list(ctx, new ClassesAdapter(ctx, GsonUtils.json2List(
				"[{teachername:'王芳',className:['高数','线代']},{teachername:'李强',className:['英语']}]",
				new TypeToken<List<TeacherInfoTemp>>() {})), 800);
		assertEquals("王芳|高数", text(list.getChildAt(0), R.id.teacher_name_tv) + "|" + text(list.getChildAt(0), R.id.class_name_tv));
		assertEquals("李强|英语", text(list.getChildAt(1), R.id.teacher_name_tv) + "|" + text(list.getChildAt(1), R.id.class_name_tv));
	}

	@Test
	public void teacherAdaptersShowNameEmailAndOrganization() {
		Activity ctx = activity();
		List<TeacherInfo> teachers = GsonUtils.json2List(
				"[{teachername:'王芳',teacheremail:'wf@le.cn',organization:'数学系',activity:3.6}]",
				new TypeToken<List<TeacherInfo>>() {});
		View info = list(ctx, new TeacherInfosAdapter(ctx, teachers), 800).getChildAt(0);
		assertEquals("王芳|数学系", text(info, R.id.teacher_name_tv) + "|" + text(info, R.id.university_name_tv));
		View warn = list(ctx, new TeacherWarnsAdapter(ctx, teachers), 800).getChildAt(0);
		assertEquals("王芳|wf@le.cn|数学系", text(warn, R.id.teacher_name_tv) + "|" + text(warn, R.id.teacher_email_tv)
				+ "|" + text(warn, R.id.university_name_tv));
		// Index 2 of getCompoundDrawables is the right-hand drawable, which the warning row must
		// have.
		assertNotNull(((TextView) warn.findViewById(R.id.teacher_lv_tv)).getCompoundDrawables()[2]);
	}

	private static List<Major> majors(String... names) {
		// Builds a JSON array by hand, starting with "[" and putting a comma before each later
		// item. Names are not escaped, so they must contain no quote.
		StringBuilder json = new StringBuilder();
		for (String name : names)
			json.append(json.length() == 0 ? "[" : ",").append("{majorname:'").append(name).append("'}");
		return GsonUtils.json2List(json + "]", new TypeToken<List<Major>>() {});
	}

	/**
	 * Each value gets its position as its x index; the two week labels cover the two-value sets
	 * used here.
	 */
	private static LineData visits(float... ys) {
		List<Entry> entries = new ArrayList<>();
		for (int i = 0; i < ys.length; i++)
			entries.add(new Entry(ys[i], i));
		return new LineData(Arrays.asList("第1周", "第2周"), Arrays.asList(new LineDataSet(entries, "访问")));
	}

	private static Activity activity() {
		// A plain Activity that has been set up gives the views a themed context with resources.
		return Robolectric.buildActivity(Activity.class).setup().get();
	}

	private static AsyncHttpResponseHandler reply(String[] got, int i) {
		return new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int status, Header[] headers, byte[] body) {
				got[i] = new String(body, StandardCharsets.UTF_8);
			}

			@Override
			public void onFailure(int status, Header[] headers, byte[] body, Throwable error) {
				got[i] = "failed: " + error;
			}
		};
	}

	/** The stand-in's course radar, as RadarDialog asks for it (through the proxy). */
	private static JSONObject radarReply() throws Exception {
		// The query pins pid, dt and type, so this fetch is compared with what the views under
		// test request. The Scanner delimiter \A reads the whole stream as one token, and data[0]
		// is returned.
		try (InputStream in = new URL(AppContext.baseUrl + "/new_admin/radar/platform.action?pid=1&dt=1442332800000&type=course").openStream()) {
			return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).getJSONArray("data").getJSONObject(0);
		}
	}

	private static ListView list(Context ctx, BaseAdapter adapter, int height) {
		// Always 480 wide; the height decides how many rows get laid out and so which children
		// exist.
		ListView list = new ListView(ctx);
		list.setAdapter(adapter);
		layOut(list, 480, height);
		return list;
	}

	private static void layOut(View v, int w, int h) {
		// Both dimensions are measured EXACTLY and the view is placed at the origin, which is what
		// gives a detached view its size and children.
		v.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
		v.layout(0, 0, w, h);
	}


	/** The texts of the TextViews under v, in order, each followed by "|". */
	private static String texts(View v) {
		// A TextView ends the recursion. Any other view that is not a ViewGroup adds nothing, so
		// images and charts are skipped.
		if (v instanceof TextView) return ((TextView) v).getText() + "|";
		StringBuilder out = new StringBuilder();
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
			out.append(texts(((ViewGroup) v).getChildAt(i)));
		return out.toString();
	}

	/** The texts and arc sweeps a view draws at 400 x 400, each between "|". */
	static String drawn(View v) {
		// Only drawText and drawArc are recorded; every other drawing call goes to the bitmap. The
		// leading "|" puts every entry between bars, so "|65|" cannot match inside "165".
		layOut(v, 400, 400);
		StringBuilder out = new StringBuilder("|");
		v.draw(new Canvas(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawText(String text, float x, float y, Paint paint) {
				out.append(text).append('|');
			}

			@Override
			public void drawArc(RectF oval, float start, float sweep, boolean useCenter, Paint paint) {
				out.append("arc ").append(Math.round(sweep)).append('|');
			}
		});
		return out.toString();
	}
}
