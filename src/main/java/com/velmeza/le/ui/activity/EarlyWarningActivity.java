/*
 * Shows a sortable table of warnings fetched from the server for majors, courses, teachers or
 * students, depending on the "type" intent extra. onCreate picks the endpoint and loads the first
 * page; getResourceFrequencyData sends a Volley GET and parses the first element of the response's
 * data array into a ContrastTable. That table supplies the four header labels, their sort icons,
 * the list rows and the summary line. Clicking a header changes the shared sort state and fetches
 * again, ordered by that header's field. Tapping a row opens a detail screen and passes it the
 * row's id.
 */
package com.velmeza.le.ui.activity;

import android.app.ActionBar;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.velmeza.la.R;
import com.velmeza.le.AppContext;
import com.velmeza.le.adapter.TableContentAdapter;
import com.velmeza.le.base.BaseActivity;
import com.velmeza.le.model.ContrastTable;
import com.velmeza.le.model.PlatformInfo;
import com.velmeza.le.util.GsonUtils;
import com.velmeza.le.util.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 * 类描述：实时预警页面
 *
 */
public class EarlyWarningActivity extends BaseActivity {

	private ActionBar actionBar;
	private TextView infoTv;
	private ListView contentLv;//内容列表
	//排序字段
	private TextView zeroTv,oneTv,twoTv,thrTv;
	//排序字段布局
	private LinearLayout zeroLay,oneLay,twoLay,thrLay,tempLay;
	private ImageView zeroIv,oneIv,twoIv,thrIv;
	private List<TextView> textViews;
	private List<ImageView> imageViews;
	private TableContentAdapter tableContentAdapter;
	/**
	 * Set only when a response carries a non-empty data array; row clicks read ids from it, so it
	 * always reflects the most recently loaded list.
	 */
	private ContrastTable contrastTable;
	/**
	 * One sort state is shared by all four headers; tempLay records which header it belongs to, so
	 * switching headers restarts the cycle.
	 */
	private String type = "default";//排序类型
	private PlatformInfo platformInfo;//平台信息
	private RequestQueue queue;
	private String urlType;//切换来源
	/**
	 * Each endpoint ends with "?", so getResourceFrequencyData can append its query parameters
	 * directly.
	 */
	private String warningUrl;
	private String majorid = "0";//专业id 默认为0
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_earlywarning);
		if (AppContext.isPad()) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		platformInfo = Utils.getMainInfo(this);
		//获取actionbar
		actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setTitle("实时预警");
		actionBar.setHomeButtonEnabled(true);
		Drawable logo = getResources().getDrawable(R.drawable.ic_logo);
		actionBar.setIcon(logo);
		
		//初始化
		init();
		
		//根据来源设置预警查询地址
		urlType = getIntent().getStringExtra("type");
		// A missing "mid" extra falls back to "0", the same value the field starts with, so the
		// query always has a majorid.
		majorid = getIntent().getStringExtra("mid");
		if(majorid == null){
			majorid = "0";
		}
		// Only these four source values pick an endpoint, and the row-click and summary branches
		// test the same four values.
		if("mwarn".equals(urlType)){
			warningUrl = AppContext.baseUrl + "/new_admin/compare/major.action?";
		}else if("cwarn".equals(urlType)){
			warningUrl = AppContext.baseUrl + "/new_admin/compare/course.action?";
		}else if("twarn".equals(urlType)){
			warningUrl = AppContext.baseUrl + "/new_admin/compare/teacher.action?";
		}else if("swarn".equals(urlType)){
			warningUrl = AppContext.baseUrl + "/new_admin/compare/student.action?";
		}
		// First load uses "none" as the sort field and the initial "default" order, so the server
		// returns its own ordering.
		getResourceFrequencyData(AppContext.pid, type, "none",majorid);
	}

	/**
	 * textViews and imageViews are filled in header order, zero to three; setTitleContent relies
	 * on index i meaning the same column in both lists.
	 */
	private void init() {
		//创建请求序列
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

		//设置排序状态
		zeroLay.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// A click on a new header resets to "default" and then advances, so the first
				// click always gives "up". Repeated clicks on one header cycle up, down, default:
				// clicking it three times sends up, down, then default.
				if(v != tempLay){
					tempLay = (LinearLayout) v;
					type = "default";
				}
				if("default".equals(type)){
					type = "up";
				}else if("up".equals(type)){
					type = "down";
				}else if("down".equals(type)){
					type = "default";
				}
				//获取第一项数据来排序 参数传递第一个字段的key
				getResourceFrequencyData(AppContext.pid, type, "teachername",majorid);
			}
		});
		// Same cycle as the first header, but the result is sorted by "tseri".
		oneLay.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(v != tempLay){
					tempLay = (LinearLayout) v;
					type = "default";
				}
				if("default".equals(type)){
					type = "up";
				}else if("up".equals(type)){
					type = "down";
				}else if("down".equals(type)){
					type = "default";
				}
				getResourceFrequencyData(AppContext.pid, type, "tseri",majorid);
			}
		});
		// Same cycle, sorted by "state".
		twoLay.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(v != tempLay){
					tempLay = (LinearLayout) v;
					type = "default";
				}
				if("default".equals(type)){
					type = "up";
				}else if("up".equals(type)){
					type = "down";
				}else if("down".equals(type)){
					type = "default";
				}
				getResourceFrequencyData(AppContext.pid, type, "state",majorid);
			}
		});
		// Same cycle, sorted by "change".
		thrLay.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(v != tempLay){
					tempLay = (LinearLayout) v;
					type = "default";
				}
				if("default".equals(type)){
					type = "up";
				}else if("up".equals(type)){
					type = "down";
				}else if("down".equals(type)){
					type = "default";
				}
				getResourceFrequencyData(AppContext.pid, type, "change",majorid);
			}
		});
		//设置条目点击事件
		contentLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intent = new Intent();
				if("mwarn".equals(urlType)){
					// Each row array holds the visible sortable columns first, and the id comes
					// right after them. With four order entries the id is element 4. Element 1 is
					// passed on as "seri".
					intent.putExtra("mid", contrastTable.getContent().get(arg2)[contrastTable.getOrder().length]);
					intent.putExtra("seri", contrastTable.getContent().get(arg2)[1]);
					intent.putExtra("iswarn", "true");
					intent.setClass(EarlyWarningActivity.this, MajorDetailInfoActivity.class);
				}else if("cwarn".equals(urlType)){
					intent.putExtra("courseid", contrastTable.getContent().get(arg2)[contrastTable.getOrder().length]);
					intent.putExtra("seri", contrastTable.getContent().get(arg2)[1]);
					intent.putExtra("iswarn", "true");
					intent.setClass(EarlyWarningActivity.this, ClassDetailInfoActivity.class);
				}else if("twarn".equals(urlType)){
					intent.putExtra("tid", contrastTable.getContent().get(arg2)[contrastTable.getOrder().length]);
					intent.putExtra("seri", contrastTable.getContent().get(arg2)[1]);
					intent.putExtra("iswarn", "true");
					intent.setClass(EarlyWarningActivity.this, TeacherDetailInfoActivity.class);
				}else if("swarn".equals(urlType)){
					// Student warnings open the major detail screen with the id passed as "mid",
					// the same way as "mwarn".
					intent.putExtra("mid", contrastTable.getContent().get(arg2)[contrastTable.getOrder().length]);
					intent.putExtra("seri", contrastTable.getContent().get(arg2)[1]);
					intent.putExtra("iswarn", "true");
					intent.setClass(EarlyWarningActivity.this, MajorDetailInfoActivity.class);
				}
				startActivity(intent);
			}
		});

	}

	/**
	 * The action-bar home button closes this screen; other items go to the default handling.
	 */
	public boolean onMenuItemSelected(int featureId, MenuItem item) {

		switch (item.getItemId()) {

		case android.R.id.home:
			this.finish();
			break;
		}

		return super.onMenuItemSelected(featureId, item);
	}
	
	/**
	 * 
	 *函数功能说明 ：设置排序标签名称、状态
	 *@param nameContent
	 *@param orderContent
	 */
	private void setTitleContent(List<String> nameContent, List<String> orderContent){
		// Always updates exactly four headers, so the table and order arrays need at least four
		// entries each. When orderContent is null, only the labels change.
		for (int i = 0; i < 4; i++) {
			//更改排序名称
			TextView temp = textViews.get(i);
			temp.setText(nameContent.get(i));
			//更改排序状态
			if(orderContent != null){
				// "default" hides the icon but still loads the neutral image. A value other than
				// the three known ones just hides it.
				if("default".equals(orderContent.get(i))){
					imageViews.get(i).setVisibility(View.GONE);
					imageViews.get(i).setImageDrawable(getResources().getDrawable(R.drawable.ic_screening));
				}else if("down".equals(orderContent.get(i))){
					imageViews.get(i).setVisibility(View.VISIBLE);
					imageViews.get(i).setImageDrawable(getResources().getDrawable(R.drawable.ic_descending));
				}else if("up".equals(orderContent.get(i))){
					imageViews.get(i).setVisibility(View.VISIBLE);
					imageViews.get(i).setImageDrawable(getResources().getDrawable(R.drawable.ic_ascending));
				}else{
					imageViews.get(i).setVisibility(View.GONE);
				}
			}
		}
	}
	//列表上面的信息
	private void setInfoTitle(int warningSize){
		if("mwarn".equals(urlType)){
			infoTv.setText("平台共有" + platformInfo.getMajortotal() + "个专业，" + warningSize +"专业预警");
		}else if("cwarn".equals(urlType)){
			infoTv.setText("平台共有" + platformInfo.getCoursetotal() + "个课程，" + warningSize +"课程预警");
		}else if("twarn".equals(urlType)){
			infoTv.setText("平台共有" + platformInfo.getTeachertotal() + "名教师，" + warningSize +"教师预警");
		}else if("swarn".equals(urlType)){
			infoTv.setText("平台共有" + platformInfo.getMajortotal() + "个专业，" + warningSize +"专业预警");
		}
		
	}

	/**
	 * 
	 *函数功能说明 ：获取预警列表数据
	 *@param pid			机构id
	 *@param orderType		排序类型
	 *@param field			排序字段
	 *@param majorid		专业id
	 */
	private void getResourceFrequencyData(String pid, final String orderType, String field,String majorid){

		// Example: pid P with majorid 0, the default first load, and a header click cycled to "up"
		// on "tseri" gives ...pid=P&majorid=0&order=tseri&listType=warn&type=up.
		final String url = warningUrl + "pid=" + pid + "&majorid=" + majorid +  "&order=" + field + "&listType=" + "warn" + "&type=" + orderType;
		System.out.println("url:" + url);
		StringRequest getRequest = new StringRequest(Method.GET, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							JSONObject jobj = new JSONObject(response);
							// "data" is read twice: once as text for logging, then as an array.
							// Only element 0 is used, and it is parsed as a JSON string with Gson.
							String content = jobj.getString("data");
							System.out.println("content" + content);
							JSONArray ja = jobj.getJSONArray("data");
							//更新列表
							if(ja != null && ja.length() > 0){
								contrastTable = GsonUtils.fromJson(ja.getString(0), ContrastTable.class);
								setTitleContent(Arrays.asList(contrastTable.getTable()), Arrays.asList(contrastTable.getOrder()));
								// A new adapter is built on every response instead of refreshing
								// the old one, so the list always shows the latest table.
								tableContentAdapter = new TableContentAdapter(EarlyWarningActivity.this, contrastTable.getContent());
								contentLv.setAdapter(tableContentAdapter);
								setInfoTitle(contrastTable.getContent().size());
							}
						} catch (Exception e) {
							System.out.println("对比err:" + e);
						}
					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				System.out.println("对比VolleyError:" + error);
			}
		});
		queue.add(getRequest);
	}

}
