/*
 * Shows a table of majors under four sortable header columns. onCreate sets up the action bar, and
 * init binds the header cells and installs one click handler on all four headers. The "type"
 * intent extra then picks which data set to request from MajorListFrequencyService. Its callback
 * casts the result to ContrastTable, labels the headers through setTitleContent and hands the rows
 * to a TableContentAdapter on the list. getResourceFrequencyData renders the same way from a
 * Volley GET request.
 */
package com.velmeza.le.ui.activity;

import android.app.ActionBar;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.velmeza.la.R;
import com.velmeza.le.AppContext;
import com.velmeza.le.adapter.TableContentAdapter;
import com.velmeza.le.base.BaseActivity;
import com.velmeza.le.base.ServiceCallback;
import com.velmeza.le.model.ContrastTable;
import com.velmeza.le.service.MajorListFrequencyService;
import com.velmeza.le.util.GsonUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 专业列表饼状图详细
 */
public class PiechartDetialActivity extends BaseActivity {
	
	private ImageView zeroIv;
	private ImageView oneIv;
	private ImageView twoIv;
	private ImageView thrIv;
	
	private TextView infoTv;
	private TextView zeroTv;
	private TextView oneTv;
	private TextView twoTv;
	private TextView thrTv;
	
	private ListView contentLv;
	private LinearLayout zeroLay;
	private LinearLayout oneLay;
	private LinearLayout twoLay;
	private LinearLayout thrLay;
	/**
	 * Header layout clicked most recently; a click on any other header resets the direction before
	 * it advances.
	 */
	private LinearLayout tempLay;
	
	private ActionBar actionBar;
	private String warningUrl;
	private String urlType;
	private RequestQueue queue;
	/**
	 * Latest table delivered by the service callback: header titles, per-column order states and
	 * content rows.
	 */
	ContrastTable contrastTable;
	private TableContentAdapter tableContentAdapter;
	
	/**
	 * Header text and arrow views, both in column order 0 to 3; setTitleContent indexes them by
	 * the same position.
	 */
	private List<TextView> textViews;
	private List<ImageView> imageViews;
	/**
	 * Sort direction of tempLay: "default", "up" or "down".
	 */
	private String type = "default";
	
	private MajorListFrequencyService majorListFrequencyService;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_earlywarning);
		actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setTitle("专业列表");
		actionBar.setHomeButtonEnabled(true);
		Drawable icon = getResources().getDrawable(R.drawable.ic_logo);
		actionBar.setIcon(icon);
		init();
		
		// Only "专科" and "本科" trigger a request; any other value, or a missing extra, leaves the
		// list empty.
		urlType = getIntent().getStringExtra("type");
		majorListFrequencyService = new MajorListFrequencyService(this);
		if ("专科".equals(urlType)) {
			// The first argument is "2" for 专科 and "1" for 本科; the second is "1" in both branches.
			majorListFrequencyService.getData("2", "1", new ServiceCallback() {
				@Override
				public void response(boolean success, Object data) {
					// The success flag is not checked; data is cast directly to ContrastTable.
					contrastTable = (ContrastTable) data;
					setTitleContent(Arrays.asList(contrastTable.getTable()), 
							Arrays.asList((contrastTable.getOrder())));
					tableContentAdapter = new TableContentAdapter(PiechartDetialActivity.this, contrastTable.getContent());
					contentLv.setAdapter(tableContentAdapter);
				}
			});
		} else if ("本科".equals(urlType)) {
			majorListFrequencyService.getData("1", "1", new ServiceCallback() {
				@Override
				public void response(boolean success, Object data) {
					contrastTable = (ContrastTable) data;
					setTitleContent(Arrays.asList(contrastTable.getTable()), 
							Arrays.asList((contrastTable.getOrder())));
					tableContentAdapter = new TableContentAdapter(PiechartDetialActivity.this, contrastTable.getContent());
					contentLv.setAdapter(tableContentAdapter);
				}
			});
		}
	}
	
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			this.finish();
			break;

		default:
			break;
		}
		// Home finishes the activity and still passes the event to the superclass.
		return super.onMenuItemSelected(featureId, item);
	}
	
	private void init() {
		// This queue is used only by getResourceFrequencyData.
		queue = Volley.newRequestQueue(this);
		textViews = new ArrayList<TextView>();
		imageViews = new ArrayList<ImageView>();
		
		infoTv = (TextView) findViewById(R.id.info_tv);
		contentLv = (ListView) findViewById(R.id.content_lv);
		zeroTv = (TextView) findViewById(R.id.zero_tv);
		textViews.add(zeroTv);
		oneTv = (TextView) findViewById(R.id.one_tv);
		textViews.add(oneTv);
		twoTv = (TextView) findViewById(R.id.two_tv);
		textViews.add(twoTv);
		thrTv = (TextView) findViewById(R.id.thr_tv);
		textViews.add(thrTv);
		zeroIv = (ImageView) findViewById(R.id.zero_iv);
		imageViews.add(zeroIv);
		oneIv = (ImageView) findViewById(R.id.one_iv);
		imageViews.add(oneIv);
		twoIv = (ImageView) findViewById(R.id.two_iv);
		imageViews.add(twoIv);
		thrIv = (ImageView) findViewById(R.id.thr_iv);
		imageViews.add(thrIv);
		zeroLay = (LinearLayout) findViewById(R.id.zero_lay);
		oneLay = (LinearLayout) findViewById(R.id.one_lay);
		twoLay = (LinearLayout) findViewById(R.id.two_lay);
		thrLay = (LinearLayout) findViewById(R.id.thr_lay);
		// Positions in lays match positions in orders, so the clicked view's index picks the
		// column key; clicking twoLay sends "state".
		final List<LinearLayout> lays = Arrays.asList(zeroLay, oneLay, twoLay, thrLay);
		final String[] orders = {"majorname", "mseri", "state", "change"};
		// A header cycles its column through up, down and default; another header starts at up.
		View.OnClickListener sort = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (v != tempLay) {
					tempLay = (LinearLayout) v;
					type = "default";
				}
				// Trace: the first click on zeroLay resets to "default", then advances to "up" and
				// calls sort("up", "majorname"). A second click sends "down" and a third sends
				// "default". Clicking oneLay next starts over at "up".
				type = "default".equals(type) ? "up" : "up".equals(type) ? "down" : "default";
				majorListFrequencyService.sort(type, orders[lays.indexOf(v)]);
			}
		};
		for (LinearLayout lay : lays)
			lay.setOnClickListener(sort);
	}
	
	private void setTitleContent(List<String> temp, List<String> temporder) {
		// temp must hold at least four titles, and temporder at least four states when not null;
		// shorter arrays throw IndexOutOfBoundsException.
		for (int i = 0; i < 4; i++) {
			TextView tv = textViews.get(i);
			tv.setText(temp.get(i));
			// A null order list leaves the arrow icons as they were.
			if (temporder != null) {
				if ("default".equals(temporder.get(i))) {
					imageViews.get(i).setVisibility(View.VISIBLE);
					imageViews.get(i).setImageDrawable(getResources().getDrawable(R.drawable.ic_screening));
				} else if ("down".equals(temporder.get(i))) {
					imageViews.get(i).setVisibility(View.VISIBLE);
					imageViews.get(i).setImageDrawable(getResources().getDrawable(R.drawable.ic_descending));
				} else if ("up".equals(temporder.get(i))) {
					imageViews.get(i).setVisibility(View.VISIBLE);
					imageViews.get(i).setImageDrawable(getResources().getDrawable(R.drawable.ic_ascending));
				} else {
					// Any other state string hides that column's arrow.
					imageViews.get(i).setVisibility(View.GONE);
				}
			}
		}
	}
	
	private void getResourceFrequencyData(String type) {
		// The query is appended directly to warningUrl, so warningUrl must already end in "?" or
		// "&". type becomes the last parameter.
		String url = warningUrl + "pid=" + AppContext.pid + "&majorid=0&order=none" + "&listType=warn&type=" + type;
		System.out.println("url:" + url);
		StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							JSONObject jsonObject = new JSONObject(response);
							// getString on the array field returns its JSON text, which is only
							// logged.
							String content = jsonObject.getString("data");
							System.out.println("content" + content);
							JSONArray temp = jsonObject.getJSONArray("data");
							// Only the first array element is parsed, re-read by Gson as a
							// ContrastTable; an empty array leaves the current table unchanged.
							if (temp != null && temp.length() > 0) {
								ContrastTable contrastTable = GsonUtils.fromJson(temp.getString(0), ContrastTable.class);
								setTitleContent(Arrays.asList(contrastTable.getTable()), Arrays.asList(contrastTable.getOrder()));
								tableContentAdapter = new TableContentAdapter(PiechartDetialActivity.this, contrastTable.getContent());
								contentLv.setAdapter(tableContentAdapter);
							}
							
						} catch (Exception e) {
							// Any parse or display error is logged and swallowed; the screen keeps
							// its previous content.
							System.out.println("对比err:" + e);
						}
						
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						System.out.println("对比VolleyError:" + error);
					}
				}
		);
		queue.add(stringRequest);
	}
}
