/*
 * Shows major statistics: a header with the total number of majors, taken from
 * ChartFragment.platformInfo, and a horizontal bar chart comparing teacher, course and student
 * counts per major. init() wires the views once the activity exists and queues the first Volley
 * request. Each response callback parses the "data" array with GsonUtils into one of the nested
 * row classes, builds MPAndroidChart data and adds a chart view to a container layout. Tapping the
 * sort label opens a popup whose radio buttons clear the bar-chart container, request the data
 * again in a new order and record the choice in sortType. The pie-chart request methods draw major
 * categories, students, courses and teachers into their own containers.
 */
package com.velmeza.le.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.velmeza.la.R;
import com.velmeza.le.AppContext;
import com.velmeza.le.model.ChartParam;
import com.velmeza.le.ui.activity.PiechartDetialActivity;
import com.velmeza.le.ui.activity.SpecialityDetailActivity;
import com.velmeza.le.util.GsonUtils;
import com.velmeza.le.views.HorizontalBarChartView;
import com.velmeza.le.views.PieChartView;
import com.velmeza.le.views.SweetAlertDialog;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.Highlight;
import com.google.gson.reflect.TypeToken;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Must be hosted by SpecialityDetailActivity, since init() casts getActivity() to that type and
 * fails with ClassCastException otherwise.
 */
public class SpecialTotalSurveyFragment extends Fragment {

	private LinearLayout special_type, special_class, special_teacher,
			special_student,num_layout,nextnum_layout;
	View uiView;
	private SpecialityDetailActivity mActivity;
	private PieChartView typePieView,classPieView,studentPieView,teacherPieView;
	/**
	 * Rebuilt on every sort change; each bar-chart response adds a fresh instance to
	 * special_student.
	 */
	private HorizontalBarChartView horizontalBarChartView;
	private RequestQueue queue;
	private TextView numTv,numNameTv;
	private LinearLayout zeroLayout ;
	private LinearLayout oneLayout;
	private LinearLayout twoLayout;
	private LinearLayout thrLayout;
	private LinearLayout fourLayout;
	private LinearLayout fiveLayout;
	ScrollView mSv;
	TextView tvChartTitle;
	TextView tvChartSort;
	/**
	 * Holds only the most recently shown sort popup; showSortlist dismisses it before making a new
	 * one, and the radio listeners close it through this field.
	 */
	private PopupWindow popupWindow;
	private RadioButton rbStu,rbTea,rbCla;
	/**
	 * Current sort order sent as the order query parameter. It starts as "student" to match the
	 * first request in init() and the initial label, and it decides which radio button
	 * showSortlist pre-checks.
	 */
	String sortType = "student";
	/**
	 * Set once the user picks a sort option; while false, a bar-chart response does not scroll, so
	 * the first load leaves the scroll view where it is.
	 */
	boolean isselect;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated root is kept because init() looks up every child view from it after the
		// activity is created.
		uiView = inflater.inflate(R.layout.totalsurvey_fragment, container,
				false);
		return uiView;
	}

	public static SpecialTotalSurveyFragment newInstance() {
		SpecialTotalSurveyFragment totalFrg = new SpecialTotalSurveyFragment();
		return totalFrg;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Setup waits for onActivityCreated because it needs the hosting activity for the request
		// queue and as a context.
		init();
	}

	private void init() {
		mActivity = (SpecialityDetailActivity) getActivity();
		// All requests in this fragment go through this queue, and Volley delivers their callbacks
		// on the main thread, so the listeners may touch views directly.
		queue = Volley.newRequestQueue(mActivity);

        special_type=(LinearLayout) uiView.findViewById(R.id.special_type);
		special_class = (LinearLayout) uiView
				.findViewById(R.id.special_class);
		special_teacher = (LinearLayout) uiView
				.findViewById(R.id.special_teacher);
		special_student = (LinearLayout) uiView
				.findViewById(R.id.special_student);
		 num_layout= (LinearLayout) uiView
				.findViewById(R.id.num_layout);
		 nextnum_layout= (LinearLayout) uiView
				.findViewById(R.id.nextnum_layout);
		numTv = (TextView) uiView
				.findViewById(R.id.num_tv);
		numNameTv= (TextView) uiView
				.findViewById(R.id.num_name_tv);
		// The header shows the majors total from state held statically by ChartFragment;
		// platformInfo must already be set, or this call throws on null.
		String count = ChartFragment.platformInfo.getMajortotal();
		numTv.setText(count);
		numNameTv.setText("专业总数");
		// Only one count is shown in the header, so the second number row is hidden.
		nextnum_layout.setVisibility(View.GONE);
		zeroLayout = (LinearLayout)uiView.findViewById(R.id.zero_title_layout);
		 oneLayout = (LinearLayout)uiView.findViewById(R.id.one_title_layout);
		 twoLayout = (LinearLayout)uiView.findViewById(R.id.two_title_layout);
		 thrLayout = (LinearLayout)uiView.findViewById(R.id.thr_title_layout);
		 fourLayout = (LinearLayout)uiView.findViewById(R.id.four_title_layout);
		 fiveLayout = (LinearLayout)uiView.findViewById(R.id.five_title_layout);
		
		// Of the six title rows in the shared layout only the third is shown, and its title and
		// sort label are reused for the bar chart.
		zeroLayout.setVisibility(View.GONE);
		oneLayout.setVisibility(View.GONE);
		twoLayout.setVisibility(View.GONE);
		thrLayout.setVisibility(View.VISIBLE);
		fourLayout.setVisibility(View.GONE);
		fiveLayout.setVisibility(View.GONE);
		tvChartTitle = (TextView)uiView.findViewById(R.id.thr_tv);
		tvChartTitle.setText("专业师资配备");
		tvChartSort = (TextView)uiView.findViewById(R.id.thr_info_tv);
		tvChartSort.setText("按学生排序");
		tvChartSort.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showSortlist(getActivity(), v);
			}
		});

		// The first load uses the "student" order, matching sortType's initial value and the label
		// set above.
		getTeacherEquipeData(AppContext.pid, "student");

		// mSv is assigned after the request is queued; this works because the response arrives
		// later on the main thread, after init() has returned.
		mSv = (ScrollView) uiView.findViewById(R.id.sv);
	}

	// 获取专业类别分布数据
	private void getTypeData(String pid) {
		// Requests the category list and builds a pie chart whose slices follow response order;
		// selecting a slice opens a detail dialog.
		String url = AppContext.baseUrl + "/new_admin/spread/major.action?pid="+pid;
		StringRequest stringRequest = new StringRequest(Request.Method.GET,
				url, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							JSONObject json = new JSONObject(response);
							// The payload sits under the "data" key; getString returns the JSON
							// array as text, which GsonUtils then maps into MajorInfo rows by
							// field name.
							String content = json.getString("data");
							System.out.println("type content:"+content);
							List<MajorInfo> datas = GsonUtils.json2List(content, new TypeToken<List<MajorInfo>>() {});
							ArrayList<Entry> entries = new ArrayList<Entry>();
							ArrayList<String> labels = new ArrayList<String>();
							 // i is each slice's x index, so entries, labels and datas stay
							 // aligned by position, and a selected entry's getXIndex() finds its
							 // row in datas.
							 int i=0;
							for(final MajorInfo mi:datas){
								Entry entry = new Entry(mi.num, i);
								entries.add(entry);
								labels.add(mi.title);
								i++;
							}
							PieDataSet dataSet = new PieDataSet(entries, "");
							dataSet.setSliceSpace(2f);
							dataSet.setColors(AppContext.colors);
							dataSet.setValueTextSize(12f);
							
							final PieData pieData = new PieData(labels, dataSet);
							 // Unlike the other pie charts, this one gets a selection listener, so
							 // tapping a slice shows a SweetAlertDialog.
							 typePieView = new PieChartView(mActivity, pieData, true, "专业类别分布", new OnChartValueSelectedListener() {
								
							
								@Override
								public void onValueSelected(Entry e, int dataSetIndex,
										Highlight h) {
									if (e == null)
									return;
								SweetAlertDialog sd = new SweetAlertDialog( getActivity());
								// The share shown is the selected value divided by the sum of
								// entries 0 and 1, times 100, with one decimal. For slices 30 and
								// 70, picking the first gives 30/100*100 = "30.0".
								DecimalFormat fnum  = new DecimalFormat("##0.0");  
								//获取占比
								float val = entries.get(e.getXIndex()).getVal();
								float val1 = entries.get(0).getVal();
								// A one-slice chart has no entry 1; its share is then taken of entry 0 alone.
								String val2 = fnum.format((val)/(val1+(entries.size() > 1 ? entries.get(1).getVal() : 0))*100);
								sd.setCancelable(true);
								// Title and content come from the server row at the same index as
								// the slice.
								sd.setTitleText(datas.get(e.getXIndex()).title_details);
								sd.setContentText(datas.get(e.getXIndex()).title_content);             
								sd.setDoubleContentText("专业数量："+(int) e.getVal()
										,"专业占比："+val2+"%");
								sd.setCanceledOnTouchOutside(true);
								sd.setOnBtnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										sd.cancel();
									}
								});
								// Tapping the dialog's text closes it and opens
								// PiechartDetialActivity, passing the dialog title as the "type"
								// extra.
								sd.setOnTvClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										sd.cancel();
										Intent intent = new Intent(getActivity(), PiechartDetialActivity.class);
										intent.putExtra("type", sd.getTitleText());
										getActivity().startActivity(intent);
									}
								});
								sd.show();
								}
								
								@Override
								public void onNothingSelected() {
									Log.i("PieChart", "nothing selected");
								}
								
							});
							// The chart is appended, so calling this method again adds a second
							// chart instead of replacing the first.
							special_type.addView(typePieView);
						} catch (Exception e) {
							// Parse failures, including a missing "data" key, are only printed; no
							// chart is added.
							System.out.println("json err:"+e);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						System.out.println("VolleyError:"+error);
					}
				});
		queue.add(stringRequest);
	}
	
	// 按专业获取学生分布数据
	private void getSpecialData(String pid,int gender,String type) {
		// The age range is fixed at 1 to 40, while gender and type are passed into the query
		// unchanged.
		String url = AppContext.baseUrl + "/new_admin/spread/student.action?fromage=1&toage=40&pid="+pid+"&gender="+gender+"&type="+type;
		StringRequest stringRequest = new StringRequest(Request.Method.GET,
				url, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							JSONObject json = new JSONObject(response);
							String content = json.getString("data");
							System.out.println("type content:"+content);
							// MajorCount rows supply each slice's value (count) and label
							// (majorname); these pie charts register no selection listener.
							List<MajorCount> datas = GsonUtils.json2List(content, new TypeToken<List<MajorCount>>() {});
							ArrayList<Entry> entries = new ArrayList<Entry>();
							ArrayList<String> labels = new ArrayList<String>();
							 int i=0;
							for(final MajorCount mi:datas){
								Entry entry = new Entry(mi.count, i);
								entries.add(entry);
								labels.add(mi.majorname);
								i++;
							}
							PieDataSet dataSet = new PieDataSet(entries, "");
							dataSet.setSliceSpace(2f);
							dataSet.setColors(AppContext.colors);
							dataSet.setValueTextSize(12f);
							
							final PieData pieData = new PieData(labels, dataSet);
							studentPieView = new PieChartView(mActivity, pieData, true, "各专业学生分布");
							special_student.addView(studentPieView);
						} catch (Exception e) {System.out.println("json err:"+e);}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						System.out.println("VolleyError:"+error);
					}
				});
		queue.add(stringRequest);
	}

	// 按专业获取课程分布数据
	private void getClassData(String pid, String type) {
		String url = AppContext.baseUrl
				+ "/new_admin/spread/course.action?pid=" + pid + "&type="
				+ type;
		StringRequest stringRequest = new StringRequest(Request.Method.GET,
				url, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							JSONObject json = new JSONObject(response);
							String content = json.getString("data");
							List<MajorCount> datas = GsonUtils.json2List(
									content, new TypeToken<List<MajorCount>>() {
									});
							ArrayList<Entry> entries = new ArrayList<Entry>();
							ArrayList<String> labels = new ArrayList<String>();
							int i = 0;
							for (final MajorCount mi : datas) {
								Entry entry = new Entry(mi.count, i);
								entries.add(entry);
								labels.add(mi.majorname);
								i++;
							}
							PieDataSet dataSet = new PieDataSet(entries, "");
							dataSet.setSliceSpace(2f);
							dataSet.setColors(AppContext.colors);
							dataSet.setValueTextSize(12f);

							final PieData pieData = new PieData(labels,
									dataSet);
							classPieView = new PieChartView(mActivity, pieData,
									true, "各专业课程分布");
							special_class.addView(classPieView);
						} catch (Exception e) {
						}
					}
				}, new Response.ErrorListener() {
					// Network errors are dropped here, and the empty catch above drops parse
					// errors too, so a failed load leaves special_class empty without any log.
					@Override
					public void onErrorResponse(VolleyError error) {
					}
				});
		queue.add(stringRequest);
	}

	// 按专业获取教师分布数据
	private void getTeacherData(String pid, String type) {
		// Parses and builds the chart the same way as getClassData, but from the teacher endpoint
		// and into special_teacher; the URL is logged at error level first.
		String url = AppContext.baseUrl
				+ "/new_admin/spread/teacher.action?pid=" + pid + "&type="
				+ type;
		Log.e("url", url);
		StringRequest stringRequest = new StringRequest(Request.Method.GET,
				url, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							JSONObject json = new JSONObject(response);
							String content = json.getString("data");
							System.out.println("type content:"+content);
							List<MajorCount> datas = GsonUtils.json2List(
									content, new TypeToken<List<MajorCount>>() {
									});
							ArrayList<Entry> entries = new ArrayList<Entry>();
							ArrayList<String> labels = new ArrayList<String>();
							int i = 0;
							for (final MajorCount mi : datas) {
								Entry entry = new Entry(mi.count, i);
								entries.add(entry);
								labels.add(mi.majorname);
								i++;
							}
							PieDataSet dataSet = new PieDataSet(entries, "");
							dataSet.setSliceSpace(2f);
							dataSet.setColors(AppContext.colors);
							dataSet.setValueTextSize(12f);

							final PieData pieData = new PieData(labels,
									dataSet);
							teacherPieView = new PieChartView(mActivity,
									pieData, true, "各专业教师分布");
							special_teacher.addView(teacherPieView);
						} catch (Exception e) {System.out.println("json err:"+e);}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						System.out.println("VolleyError:"+error);
					}
				});
		queue.add(stringRequest);
	}

	// 专业师资配备
	private void getTeacherEquipeData(String pid, String order) {
		// exponent is fixed to teachers, and order is the chosen sort key ("student", "teacher" or
		// "course"); rows are plotted in response order with no client-side sorting.
		String url = AppContext.baseUrl
				+ "/new_admin/compare/major.action?pid=" + pid
				+ "&exponent=teachers&order=" + order;
		StringRequest stringRequest = new StringRequest(Request.Method.GET,
				url, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							JSONObject json = new JSONObject(response);
							String content = json.getString("data");
							System.out.println("type content:"+content);
							List<TeacherEquipe> datas = GsonUtils.json2List(
									content,
									new TypeToken<List<TeacherEquipe>>() {
									});
							ArrayList<String> labels = new ArrayList<String>();
							ArrayList<BarDataSet> dataSets = new ArrayList<BarDataSet>();
							ArrayList<BarEntry> entries;
							// Three passes over the same rows build one bar data set each: pass 0
							// for teacher totals, pass 1 for course totals and pass 2 for student
							// totals. Every set uses the same x index i for a given major, so the
							// bars line up.
							for (int j = 0; j < 3; j++) {
								String bartitle = "";
								entries = new ArrayList<BarEntry>();
								int i = 0;
								for (final TeacherEquipe te : datas) {
									if (j == 0) {
										BarEntry entry = new BarEntry(te
												.getTeachertotal(), i);
										bartitle = "教师数";
										entries.add(entry);
										// Labels are filled only in the first pass, giving exactly
										// one label per major rather than three.
										labels.add(te.majorname);
									} else if (j == 1) {
										BarEntry entry = new BarEntry(
												te.getCoursetotal(), i);
										bartitle = "课程数";
										entries.add(entry);
									} else if (j == 2) {
										BarEntry entry = new BarEntry(
												te.getStudenttotal(), i);
										bartitle = "学生数";
										entries.add(entry);
									}
									i++;
								}
								BarDataSet barSet = new BarDataSet(entries,
										bartitle);
								barSet.setBarSpacePercent(35f);
								// Colors are picked by pass index, so AppContext.colors needs at
								// least three entries; otherwise this throws and the catch below
								// swallows it.
								barSet.setColor(AppContext.colors[j]);
								dataSets.add(barSet);
							}
							BarData barData = new BarData(labels, dataSets);
							ChartParam chartParam = new ChartParam();
							// Selection and the chart's own title are disabled; the heading shown
							// is the title row set up in init().
							chartParam.setSelectionEnable(false);
							chartParam.setTitle("专业师资配置");
							chartParam.setTitleEnable(false);
							horizontalBarChartView = new HorizontalBarChartView(
									mActivity, barData, chartParam);
							// The bar chart goes into special_student, the container the sort
							// listeners clear before requesting again.
							special_student.addView(horizontalBarChartView);
							// The first load does not scroll, but isselect stays true after any
							// sort pick, so every later load scrolls.
							if(isselect){
								scrollToBottom(mSv, num_layout);
							}
							
						} catch (Exception e) {System.out.println("json err:"+e);}
						
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						System.out.println("VolleyError:"+error);
					}
				});
		queue.add(stringRequest);
	}

	// 类别
	class MajorInfo {
		/**
		 * Gson fills these fields by name, so they must match the category rows' JSON keys. title
		 * labels the slice, the two detail fields feed the dialog and num is the slice value.
		 */
		String title;
		String title_details;
		String title_content;
		int num;
	}

	/**
	 * One row per major for the pie-chart requests: majorname labels the slice and count is its
	 * value.
	 */
	public class MajorCount {

		String majorname;
		int count;
	}

	/**
	 * One row per major for the bar chart; the three totals, read through the getters, become the
	 * three bar data sets.
	 */
	public class TeacherEquipe {
		String majorname;
		int teachertotal;
		int coursetotal;
		int studenttotal;

		public int getStudenttotal() {
			return studenttotal;
		}

		public void setStudenttotal(int studenttotal) {
			this.studenttotal = studenttotal;
		}

		public int getCoursetotal() {
			return coursetotal;
		}

		public void setCoursetotal(int coursetotal) {
			this.coursetotal = coursetotal;
		}

		public int getTeachertotal() {
			return teachertotal;
		}

		public void setTeachertotal(int teachertotal) {
			this.teachertotal = teachertotal;
		}

		public String getMajorname() {
			return majorname;
		}

		public void setMajorname(String majorname) {
			this.majorname = majorname;
		}
	}
	/**
	 * Builds a fresh popup each time the sort label is tapped and dims the window while it is
	 * open.
	 */
	public void showSortlist(Context context,View v) {
		View view = LayoutInflater.from(context).inflate(R.layout.sort_fragment, null);
		 rbStu = (RadioButton) view.findViewById(R.id.rb_stu);
		 rbTea = (RadioButton) view.findViewById(R.id.rb_tea);
		 rbCla = (RadioButton) view.findViewById(R.id.rb_course);
		
		// The current choice is checked before the listeners are attached, so this pre-check does
		// not trigger a reload.
		if(sortType.equals("student")){
			rbStu.setChecked(true);
		}else if (sortType.equals("teacher")) {
			rbTea.setChecked(true);
		}else if (sortType.equals("course")) {
			rbCla.setChecked(true);
		}
		
		// Each listener acts only when its button becomes checked. It clears the bar-chart
		// container, requests the new order, updates the label and sortType, closes the popup and
		// sets isselect so the new chart scrolls.
		rbStu.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton cb, boolean ischeck) {
				if(ischeck){
					
					special_student.removeAllViews();
					getTeacherEquipeData(AppContext.pid, "student");
					tvChartSort.setText("按学生排序");
					// popupWindow is assigned below before the popup can be shown and clicked, so
					// here it refers to this popup.
					popupWindow.dismiss();
					sortType = "student";
					 isselect = true;
				}
			}
		});
		rbTea.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton cb, boolean ischeck) {
				if(ischeck){

					special_student.removeAllViews();
					getTeacherEquipeData(AppContext.pid, "teacher");
					tvChartSort.setText("按教师排序");
					sortType = "teacher";
					popupWindow.dismiss();
					 isselect = true;
				}
			}
		});
		rbCla.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton cb, boolean ischeck) {
				if(ischeck){
					special_student.removeAllViews();
					getTeacherEquipeData(AppContext.pid, "course");
					tvChartSort.setText("按课程排序");
					sortType = "course";
					popupWindow.dismiss();
					 isselect = true;
				}
			}
		});

		// Dismissing any earlier popup first keeps at most one open and fires its dismiss
		// listener, which restores full opacity.
		if (popupWindow != null) {
			popupWindow.dismiss();
		}
		popupWindow = new PopupWindow(view, android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindow.setAnimationStyle(R.style.PopupAnimation);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(context.getResources().getDrawable(
				R.drawable.tab_bg_normal));

		// Window alpha 0.5 dims the activity behind the popup; the dismiss listener below restores
		// it to 1.
		backgroundAlpha(0.5f);
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);

		int xOffset = wm.getDefaultDisplay().getWidth() / 2
				- popupWindow.getWidth() / 2;
		 // The popup is anchored below the tapped sort label.
		 popupWindow.showAsDropDown(v);
		
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			
			@Override
			public void onDismiss() {
				backgroundAlpha(1f); 
			}
		});
		
	}

	/**
	 * Changes the activity window's alpha through its layout params; the attributes must be
	 * written back with setAttributes for the change to apply.
	 */
	public void backgroundAlpha(float bgAlpha) {
		WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
		lp.alpha = bgAlpha;
		getActivity().getWindow().setAttributes(lp);
	}
	public static void scrollToBottom(final View scroll, final View inner) {
        // The Handler binds to the calling thread's looper, here the main thread. Posting defers
        // the scroll to a later turn of the message loop instead of running it inside the current
        // callback.
        Handler mHandler = new Handler();
		mHandler.post(new Runnable() {
            public void run() {
                if (scroll == null || inner == null) {
                    return;
                }
                // Scrolls so the bottom of inner meets the bottom of scroll: with inner 1800 px
                // tall and scroll 1200 px, offset is 600. A shorter inner gives a negative value,
                // which is clamped to 0 and leaves the view at the top.
                int offset = inner.getMeasuredHeight() - scroll.getHeight();
                if (offset < 0) {
                    offset = 0;
                }

                scroll.scrollTo(0, offset);
            }
        });
    }

}
