/*
 * Shows the detail page for one search result, chosen by the intent's type extra: C-SERI for a
 * course, T-SERI for a teacher, M-SERI for a major. onCreate reads the ids and picks the
 * page-layout url for the type. addDetailSERIView then puts a SERIView in next_seri_layout, and
 * getDetailChartList fills next_count_layout with a base view for the type. For courses and
 * teachers, a chart list is then fetched from url with DynamicChartService. Each chart's data
 * comes from CommonService or MultiCommonService, and every built chart view is appended as its
 * response arrives. Majors get a MajorTabView and no fetched charts.
 */
package com.velmeza.le.ui.activityland;

import android.app.ActionBar;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.LinearLayout;

import com.velmeza.la.R;
import com.velmeza.le.AppContext;
import com.velmeza.le.base.BaseActivity;
import com.velmeza.le.base.ServiceCallback;
import com.velmeza.le.landviews.CommonArea;
import com.velmeza.le.landviews.CommonHBar;
import com.velmeza.le.landviews.CommonLine;
import com.velmeza.le.landviews.CommonPie;
import com.velmeza.le.landviews.CourseBaseView;
import com.velmeza.le.landviews.MajorBaseView;
import com.velmeza.le.landviews.MajorTabView;
import com.velmeza.le.landviews.SERIView;
import com.velmeza.le.landviews.TeacherBaseView;
import com.velmeza.le.model.CommonChart;
import com.velmeza.le.model.CommonLayoutData;
import com.velmeza.le.model.CommonModel;
import com.velmeza.le.model.MultiCommonData;
import com.velmeza.le.model.MultiCommonModel;
import com.velmeza.le.service.CommonService;
import com.velmeza.le.service.DynamicChartService;
import com.velmeza.le.service.MultiCommonService;

import java.util.List;

public class SearchResActivity extends BaseActivity {
	private ActionBar actionBar;
	
	/**
	 * The default is replaced by the intent's type extra in onCreate.
	 */
	private String type="C-SERI";
	private String courseid;
	private String teacherid, studentid;
	private String majorid = "0";
	
	/**
	 * Starts as the course layout; onCreate replaces it for the teacher and major types before any
	 * fetch.
	 */
	private String url = "http://static.learnstats.example/pages/1-2-course.txt";  // 初始的URL设为课程页面
	
	private LinearLayout next_count_layout, next_seri_layout;
	private List<CommonChart> detail_charts;
	
	SERIView seriview;
	
	/**
	 * Kept only so it can be handed to MajorTabView.
	 */
	private Bundle mSavedInstanceState;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_pad);
		if (AppContext.isPad()) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		
		mSavedInstanceState = savedInstanceState;  // 保存页面现场
		
		actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setTitle("查询详情");
		actionBar.setHomeButtonEnabled(true);
		Drawable drawable=getResources().getDrawable(R.drawable.ic_logo);
		actionBar.setIcon(drawable);
		
		courseid=getIntent().getStringExtra("courseid");
		String seri = getIntent().getStringExtra("seri");
		teacherid=getIntent().getStringExtra("tid");
		majorid=getIntent().getStringExtra("mid");
		type=getIntent().getStringExtra("type");
		
		init();
		// The type picks which id and url are used; a type matching none of the three builds no
		// views. Course and teacher parse seri as an int, while major parses it as a double and
		// truncates, so "3.7" becomes 3.
		if(type.equals("C-SERI")) {
			addDetailSERIView(Integer.parseInt(seri), courseid);
		}
		else if(type.equals("T-SERI")) {
			url = "http://static.learnstats.example/pages/1-2-teacher.txt";
			addDetailSERIView(Integer.parseInt(seri), teacherid);
		}
		else if(type.equals("M-SERI")) {
			url = "http://static.learnstats.example/pages/1-1-major.txt";
			addDetailSERIView((int)Double.parseDouble(seri), majorid);
		}
	}
	
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			this.finish();
			break;
		}
		return super.onMenuItemSelected(featureId, item);
	}
	
	/**
	 * 初始化各个控件
	 */
	private void init() {
		next_count_layout = (LinearLayout) findViewById(R.id.next_count_layout);
		next_seri_layout = (LinearLayout) findViewById(R.id.next_seri_layout);
	}
	
	/**
	 * 得到下方的指数值
	 * @param seri
	 * @param cid
	 */
	private void addDetailSERIView(int seri, final String cid) {
		// Keeps the first child at index 0 and removes the rest, so a repeated call replaces only
		// the previous SERIView.
		while(next_seri_layout.getChildCount()>1) {
			next_seri_layout.removeViewAt(1);
		}
		
		// All ids are passed, and cid carries whichever id matches the type.
		SERIView seriview = new SERIView(SearchResActivity.this, seri, type, majorid, cid, teacherid, studentid);
		next_seri_layout.addView(seriview);// 只需要将整体态度 id设为studentid或courseid，并填写type即可获得相关内容
		getDetailChartList(cid);
	}
	
	/**
	 * 得到下方的DetailChartList
	 * @param cid
	 */
	private void getDetailChartList(final String cid) {
		// Empties next_count_layout completely before the base view and charts are added again.
		while(next_count_layout.getChildCount()>0) {
			next_count_layout.removeViewAt(0);
		}
		if(type.equals("T-SERI")) {
			next_count_layout.addView(new TeacherBaseView(SearchResActivity.this, cid));
		}
		else if(type.equals("C-SERI")) {
			next_count_layout.addView(new CourseBaseView(SearchResActivity.this, cid));
		}
		else if(type.equals("M-SERI")) {
			next_count_layout.addView(new MajorBaseView(SearchResActivity.this, cid));
			// 加上专业特色的标签栏
			next_count_layout.addView(new MajorTabView(SearchResActivity.this, cid, mSavedInstanceState));
			// Majors stop here, so no chart list is fetched for them.
			return;
		}
		
		DynamicChartService service = new DynamicChartService(SearchResActivity.this);
		service.getData(url, new ServiceCallback() {
			
			@Override
			public void response(boolean result, Object obj) {
				if(result) {
					detail_charts = ((CommonLayoutData)obj).getDetail_info();
					for(CommonChart chart : detail_charts) {
						chart.getServer();		// 每次获取得到的chart serverurl和paramid均是一样的，所以需要在这里设置paramvalue
						// Each chart's parameter value is set to the current id, so its data
						// request goes to the server string followed directly by that id.
						chart.setParamvalue(cid);
						String data_type = chart.getData_type();
						// Charts whose data type is neither series nor multi-series are skipped.
						if(data_type.equals("series")) {	// 如果此chart为series类型，则调用getChartData
							getChartData(chart,"detail");
						}
						else if(data_type.equals("multi-series")) {
							getMultiChartData(chart, "detail"); // 如果此chart为multi-series类型，则调用getMultiChartData
						}
					}
				}
			}
		});
	}
	
	/**
	 * 正常方法，得到chart所需要的json数据
	 * @param chart
	 * @param style
	 */
	private void getChartData(final CommonChart chart, final String style) {
		CommonService service = new CommonService(SearchResActivity.this);
		service.getData(chart.getServer()+chart.getParamvalue(), new ServiceCallback() {
			
			@Override
			public void response(boolean result, Object obj) {
				if(result) {
					List<CommonModel> datas = (List<CommonModel>) obj;
					
					// Only pie and line charts in detail style add a view; other types and the
					// base style add nothing. Views appear in response order, which may differ
					// from the chart list order.
					if(chart.getType().equals("pie")) {
						CommonPie piechart = new CommonPie(SearchResActivity.this);
						if(style.equals("base")) {
						}
						else if(style.equals("detail")) {
							next_count_layout.addView(piechart.initPieChart(chart, datas));
						}
					}
					else if(chart.getType().equals("line")) {
						CommonLine linechart = new CommonLine(SearchResActivity.this);
						if(style.equals("base")) {
							
						}
						else if(style.equals("detail")) {
							next_count_layout.addView(linechart.initLineChart(chart, datas));
						}
					}
					else if(chart.getType().equals("hbar")) {
						
					}
					else if(chart.getType().equals("vbar")) {
						
					}
					else if(chart.getType().equals("pyramid")) {
						
					}
					else if(chart.getType().equals("rose-radar")) {
						
					}
				}
			}
		});
	}

	/**
	 * 获取多列图表的数据
	 * @param chart
	 * @param style
	 */
	private void getMultiChartData(final CommonChart chart, final String style) {
		MultiCommonService service = new MultiCommonService(SearchResActivity.this);
		service.getData(chart.getServer()+chart.getParamvalue(), new ServiceCallback() {
			
			@Override
			public void response(boolean result, Object obj) {
				if(result) {
					// The metadata array is passed along with the rows to every multi-series chart
					// builder.
					List<MultiCommonModel> datas = ((MultiCommonData)obj).getInfo();
					String[] metadata = ((MultiCommonData)obj).getMetadata();
					
					// Only area, line and hbar charts in detail style add a view here.
					if(chart.getType().equals("area")) {
						CommonArea areachart = new CommonArea(SearchResActivity.this);
						if(style.equals("base")) {
							
						}
						else if(style.equals("detail")) {
							next_count_layout.addView(areachart.initMultiAreaChart(chart, metadata, datas));
						}
					}
					else if(chart.getType().equals("line")) {
						CommonLine linechart = new CommonLine(SearchResActivity.this);
						if(style.equals("base")) {
						}
						else if(style.equals("detail")) {
							next_count_layout.addView(linechart.initMultiLineChart(chart, metadata, datas));
						}
					}
					else if(chart.getType().equals("hbar")) {
						CommonHBar hbarchart = new CommonHBar(SearchResActivity.this);
						if(style.equals("base")) {
							
						}
						else if(style.equals("detail")) {
							next_count_layout.addView(hbarchart.initMultiHBarChart(chart, metadata, datas));
						}
					}
					else if(chart.getType().equals("vbar")) {
						
					}
					else if(chart.getType().equals("pyramid")) {
						
					}
					else if(chart.getType().equals("rose-radar")) {
						
					}
				}
			}
		});
	}
}
