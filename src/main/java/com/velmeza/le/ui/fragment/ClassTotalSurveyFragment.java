/*
 * Shows a course survey for the current platform: two counters filled from
 * ChartFragment.platformInfo, and four pie charts. Each chart is loaded by a Volley GET to the
 * same course.action endpoint; only the type parameter differs. The response's data array is
 * parsed into PieChartData rows and drawn in a PieChartView, which is added to one of four
 * LinearLayout containers. Tapping a slice opens a dialog with that row's detail title and
 * content. onCreateView must run first to set uiView, and init must run before the four loaders,
 * because they read mActivity and queue.
 */
package com.velmeza.le.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.velmeza.la.R;
import com.velmeza.le.AppContext;
import com.velmeza.le.model.PlatformInfo;
import com.velmeza.le.ui.activity.ClassDetailActivity;
import com.velmeza.le.util.GsonUtils;
import com.velmeza.le.views.PieChartView;
import com.velmeza.le.views.SweetAlertDialog;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.Highlight;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 
 * 行业专业课程概况页面
 */
public class ClassTotalSurveyFragment extends Fragment{
	
	//专业分类
	private LinearLayout class_type;
	//课程特点
	private LinearLayout class_special;
	//学生活跃度
	private LinearLayout student_active;
	//教师投入度
	private LinearLayout teacher_absorbed;
	/**
	 * Set in init by casting the host activity. Its major field, when not null, supplies the
	 * majorid query parameter for every chart request.
	 */
	private ClassDetailActivity mActivity;
	/**
	 * Static, so it holds the view inflated by the most recently created instance, until that
	 * view is destroyed. init() and updateValue() look up their views through it rather than
	 * through getView(): the host's own instance is not the one its pager shows.
	 */
	static View uiView;
	
	/**
	 * Created in init and stopped in onDestroyView, so every chart request in this instance goes
	 * through this one queue.
	 */
	private RequestQueue queue;
	/**
	 * Counter views for the course total and open-course total. init fills them, and updateValue
	 * may rewrite them later.
	 */
	private TextView numTv;
	private TextView numNameTv;
	private TextView nextNumTv;
	private TextView nextNumNameTv;
	
	/**
	 * Each field is replaced with a new PieChartView whenever its response arrives. The view is
	 * appended to its container with addView rather than swapped in.
	 */
	private PieChartView typePieView;
	private PieChartView classPieView;
	private PieChartView studentPieView;
	private PieChartView teacherPieView;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager attaches the returned view itself.
		// The view is also stored in the static field that the later lookups use.
		uiView = inflater.inflate(R.layout.classtotalsurvey_fragment,container, false);
		return uiView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Stops the queue's dispatchers, so requests still waiting in it are no longer run once
		// the view is gone.
		queue.stop();
		// Clears the static only if it still holds this instance's view. If a newer instance has
		// inflated its own view since, that view is left in place.
		if (uiView == getView())
			uiView = null;
	}
	
	/**
	 * Takes no arguments and sets no Bundle, so every instance starts the same and reads its
	 * inputs from AppContext and the host activity.
	 */
	public static ClassTotalSurveyFragment newInstance() {
		ClassTotalSurveyFragment totalFrg = new ClassTotalSurveyFragment();
		return totalFrg;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Must come before the loaders: they use mActivity.major to build the URL and queue to
		// send the request, and both are set inside init.
		init();
		
		// All four requests use the same AppContext.pid and run independently. Their responses can
		// arrive in any order, and each fills only its own container.
		getClassInLearningData(AppContext.pid);
		getClassConditionData(AppContext.pid);
		getStudentActivityData(AppContext.pid);
		getTeacherAbsorbedData(AppContext.pid);
	}
	
	private void init(){
		// Throws ClassCastException if the fragment is hosted by any other activity type.
		mActivity=(ClassDetailActivity)getActivity();
		queue= Volley.newRequestQueue(mActivity);
		//专业分类
		class_type=(LinearLayout)uiView.findViewById(R.id.class_type);
		//课程特点
		class_special=(LinearLayout)uiView.findViewById(R.id.class_special);
		//学生活跃度
		student_active=(LinearLayout)uiView.findViewById(R.id.student_active);
		//教师投入度
		teacher_absorbed=(LinearLayout)uiView.findViewById(R.id.teacher_absorbed);
		//课程总数统计
		numTv=(TextView)uiView.findViewById(R.id.num_tv);
		numNameTv=(TextView)uiView.findViewById(R.id.num_name_tv);
		// Reads the static ChartFragment.platformInfo at this moment, so it must already be set.
		// The strings are shown as returned, without formatting.
		String count=ChartFragment.platformInfo.getCoursetotal();
		numTv.setText(count);
		numNameTv.setText("课程总数");
		//在学课程统计
		nextNumTv=(TextView)uiView.findViewById(R.id.nextnum_tv);
		nextNumNameTv=(TextView)uiView.findViewById(R.id.nextnum_name_tv);
		String opencount=ChartFragment.platformInfo.getCourseopentotal();
		nextNumTv.setText(opencount);
		nextNumNameTv.setText("在学课程数");
	}
	/**
	 * Looks both TextViews up again through uiView, so it writes into whichever view the static
	 * currently holds. The label texts set by init are left unchanged.
	 */
	public void updateValue(PlatformInfo platformInfo){
		//课程总数统计
		numTv=(TextView)uiView.findViewById(R.id.num_tv);
		//在学课程统计
		nextNumTv=(TextView)uiView.findViewById(R.id.nextnum_tv);
		numTv.setText(platformInfo.getCoursetotal());
		nextNumTv.setText(platformInfo.getCourseopentotal());
	}
	
	/**
	 * 饼图数据项
	 */
	public class PieChartData {
		/**
		 * Gson fills a list of these from a response's data array. num sizes the slice, title
		 * labels it, and the two detail strings are shown only in the tap dialog.
		 */
		private int num;
		private String title;
		private String title_details;   //点击显示的标题
		private String title_content;   //点击显示的内容
		public int getNum() {
			return num;
		}
		public void setNum(int num) {
			this.num = num;
		}
		public String getTitle() {
			return title;
		}
		public void setTitle(String title) {
			this.title = title;
		}
		public String getTitle_details() {
			return title_details;
		}
		public void setTitle_details(String title_details) {
			this.title_details = title_details;
		}
		public String getTitle_content() {
			return title_content;
		}
		public void setTitle_content(String title_content) {
			this.title_content = title_content;
		}
	}
	/**
	 * Loads the enrolment distribution chart. The id defaults to "0" when no major is selected;
	 * for example, pid "7" with no major gives
	 * ".../course.action?pid=7&type=distribution&majorid=0".
	 */
	private void getClassInLearningData(String pid){
		String mid="0";
		if(mActivity.major!=null)
			mid=mActivity.major.getMajorid();
		String url=AppContext.baseUrl + "/new_admin/spread/course.action?pid="+pid+"&type=distribution"+"&majorid="+mid;
		StringRequest stringRequest=new StringRequest(
				Method.GET, url, new Listener<String>() {
					@Override
					public void onResponse(String response) {
						try{
							JSONObject json = new JSONObject(response);
							// getString throws JSONException if the key is missing. The catch
							// below then prints it, and no chart is added.
							String content=json.getString("data");
							System.out.println("type content:"+content);
							final List<PieChartData> pieChartDatas=GsonUtils.json2List(content, new TypeToken<List<PieChartData>>(){});
							ArrayList<Entry> entries=new ArrayList<Entry>();
							ArrayList<String> titles=new ArrayList<String>();
							// Each entry's x index equals the row's position in the list, and the
							// tap handler relies on that to find the row again. With three rows
							// the entries sit at 0, 1 and 2, and tapping the second slice gives
							// getXIndex() 1, which reads pieChartDatas.get(1).
							for(int i=0;i<pieChartDatas.size();i++){
								entries.add(new Entry(pieChartDatas.get(i).getNum(), i));
								titles.add(pieChartDatas.get(i).getTitle());
							}
							// The data set label is left empty. The slices take their colours from
							// AppContext.colors, and MPAndroidChart reuses that list by index
							// modulo its size when there are more slices than colours.
							PieDataSet dataset=new PieDataSet(entries, "");
							dataset.setSliceSpace(2);
							dataset.setColors(AppContext.colors);
							dataset.setValueTextSize(12);
							// titles is built in the same order as entries, so each slice's label
							// matches its value.
							PieData data=new PieData(titles, dataset);
							typePieView=new PieChartView(mActivity, data, true, "课程在学人数分布", new OnChartValueSelectedListener() {
								@Override
								public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
									// The chart may report a selection without an entry. Returning
									// here avoids indexing the list with it.
									if (e == null)
									        return;
									// A new dialog is built on each tap. It can be closed with its
									// button, the back key, or a touch outside it.
									final SweetAlertDialog sd=new SweetAlertDialog(getActivity());
									sd.setCancelable(true);
									sd.setTitleText(pieChartDatas.get(e.getXIndex()).getTitle_details());
									sd.setContentText(pieChartDatas.get(e.getXIndex()).getTitle_content());
									sd.setCanceledOnTouchOutside(true);
									sd.setOnBtnClickListener(new OnClickListener() {
										@Override
										public void onClick(View v) {
											sd.cancel();
										}
									});
									sd.show();
								}
								@Override
								public void onNothingSelected() {
									Log.i("PieChart", "nothing selected");
								}
							});
							// Volley delivers responses on the main thread by default, so the view
							// can be added directly here.
							class_type.addView(typePieView);
						}catch (Exception e) {
							System.out.println("json err:"+e);
						}
					}
				}, new ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						System.out.println("VolleyError:"+error);
					}
				});
		// add only queues the request and returns at once. The chart appears later, in onResponse.
		queue.add(stringRequest);
	}
	
	/**
	 * 平台课程特点
	 * 
	 * @param pid
	 */
	private void getClassConditionData(String pid){
		String mid="0";
		if(mActivity.major!=null)
			mid=mActivity.major.getMajorid();
		String url=AppContext.baseUrl + "/new_admin/spread/course.action?pid="+pid+"&type=heat"+"&majorid="+mid;
		StringRequest stringRequest=new StringRequest(
				Method.GET, url, new Listener<String>() {
					@Override
					public void onResponse(String response) {
						try{
							JSONObject json = new JSONObject(response);
							String content=json.getString("data");
							// Prints the raw data string before parsing, which shows what the
							// server sent even when parsing then fails.
							System.out.println("getClassConditionData:"+content);
							final List<PieChartData> pieChartDatas=GsonUtils.json2List(content, new TypeToken<List<PieChartData>>(){});
							ArrayList<Entry> entries=new ArrayList<Entry>();
							ArrayList<String> titles=new ArrayList<String>();
							for(int i=0;i<pieChartDatas.size();i++){
								entries.add(new Entry(pieChartDatas.get(i).getNum(), i));
								titles.add(pieChartDatas.get(i).getTitle());
							}
							PieDataSet dataset=new PieDataSet(entries, "");
							dataset.setSliceSpace(2);
							dataset.setColors(AppContext.colors);
							dataset.setValueTextSize(12);
							PieData data=new PieData(titles, dataset);
							classPieView=new PieChartView(mActivity, data, true, "课程热度分布", new OnChartValueSelectedListener() {
								@Override
								public void onValueSelected(Entry e,
										int dataSetIndex, Highlight h) {
									if (e == null)
								        return;
									final SweetAlertDialog sd=new SweetAlertDialog(getActivity());
									sd.setCancelable(true);
									sd.setTitleText(pieChartDatas.get(e.getXIndex()).getTitle_details());
									sd.setContentText(pieChartDatas.get(e.getXIndex()).getTitle_content());
									sd.setCanceledOnTouchOutside(true);
									sd.setOnBtnClickListener(new OnClickListener() {
										@Override
										public void onClick(View v) {
											sd.cancel();
										}
									});
									sd.show();
								}
								@Override
								public void onNothingSelected() {
									Log.i("PieChart", "nothing selected");
								}
							});
							class_special.addView(classPieView);
						}catch (Exception e) {
							System.out.println("json ex:"+e);
						}
					}
				}, new ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						System.out.println("VolleyError ex:"+error);
					}
				});
		queue.add(stringRequest);
	}
	/**
	 * 获取平台学生活跃度
	 * 
	 * @param pid
	 */
	private void getStudentActivityData(String pid){
		String mid="0";
		if(mActivity.major!=null)
			mid=mActivity.major.getMajorid();
		String url=AppContext.baseUrl + "/new_admin/spread/course.action?pid="+pid+"&type=studentactivity"+"&majorid="+mid;
		StringRequest stringRequest=new StringRequest(
				Method.GET, url, new Listener<String>() {
					@Override
					public void onResponse(String response) {
						try{
							JSONObject json = new JSONObject(response);
							String content=json.getString("data");
							// Each row again becomes entry i, so the tap dialog shows the row
							// under the tapped slice.
							final List<PieChartData> pieChartDatas=GsonUtils.json2List(content, new TypeToken<List<PieChartData>>(){});
							ArrayList<Entry> entries=new ArrayList<Entry>();
							ArrayList<String> titles=new ArrayList<String>();
							for(int i=0;i<pieChartDatas.size();i++){
								entries.add(new Entry(pieChartDatas.get(i).getNum(), i));
								titles.add(pieChartDatas.get(i).getTitle());
							}
							PieDataSet dataset=new PieDataSet(entries, "");
							dataset.setSliceSpace(2);
							dataset.setColors(AppContext.colors);
							dataset.setValueTextSize(12);
							PieData data=new PieData(titles, dataset);
							studentPieView=new PieChartView(mActivity, data, true, "学生活跃度占比", new OnChartValueSelectedListener() {
								@Override
								public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
									if (e == null)
								        return;
									final SweetAlertDialog sd=new SweetAlertDialog(getActivity());
									sd.setCancelable(true);
									sd.setTitleText(pieChartDatas.get(e.getXIndex()).getTitle_details());
									sd.setContentText(pieChartDatas.get(e.getXIndex()).getTitle_content());
									sd.setCanceledOnTouchOutside(true);
									sd.setOnBtnClickListener(new OnClickListener() {
										@Override
										public void onClick(View v) {
											sd.cancel();
										}
									});
									sd.show();
								}
								@Override
								public void onNothingSelected() {
									Log.i("PieChart", "nothing selected");
								}
							});
							student_active.addView(studentPieView);
						}catch (Exception e) {
						}
					}
				}, new ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
					}
				});
		queue.add(stringRequest);
	}
	
	/**
	 * 获取平台教师投入度
	 * 
	 * @param pid
	 */
	private void getTeacherAbsorbedData(String pid){
		String mid="0";
		if(mActivity.major!=null)
			mid=mActivity.major.getMajorid();
		String url=AppContext.baseUrl + "/new_admin/spread/course.action?pid="+pid+"&type=teacherdevotion"+"&majorid="+mid;
		StringRequest stringRequest=new StringRequest(
				Method.GET, url, new Listener<String>() {
					@Override
					public void onResponse(String response) {
						try{
							JSONObject json = new JSONObject(response);
							String content=json.getString("data");
							// Rows map to entries by position here too, so the dialog title and
							// content come from the tapped slice's own row.
							final List<PieChartData> pieChartDatas=GsonUtils.json2List(content, new TypeToken<List<PieChartData>>(){});
							ArrayList<Entry> entries=new ArrayList<Entry>();
							ArrayList<String> titles=new ArrayList<String>();
							for(int i=0;i<pieChartDatas.size();i++){
								entries.add(new Entry(pieChartDatas.get(i).getNum(), i));
								titles.add(pieChartDatas.get(i).getTitle());
							}
							PieDataSet dataset=new PieDataSet(entries, "");
							dataset.setSliceSpace(2);
							dataset.setColors(AppContext.colors);
							dataset.setValueTextSize(12);
							PieData data=new PieData(titles, dataset);
							teacherPieView=new PieChartView(mActivity, data, true, "教师投入度分布", new OnChartValueSelectedListener() {
								@Override
								public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
									if (e == null)
								        return;
									final SweetAlertDialog sd=new SweetAlertDialog(getActivity());
									sd.setCancelable(true);
									sd.setTitleText(pieChartDatas.get(e.getXIndex()).getTitle_details());
									sd.setContentText(pieChartDatas.get(e.getXIndex()).getTitle_content());
									sd.setCanceledOnTouchOutside(true);
									sd.setOnBtnClickListener(new OnClickListener() {
										@Override
										public void onClick(View v) {
											sd.cancel();
										}
									});
									sd.show();
								}
								@Override
								public void onNothingSelected() {
									Log.i("PieChart", "nothing selected");
								}
							});
							// Appended after any views already in teacher_absorbed, as in the
							// other three loaders.
							teacher_absorbed.addView(teacherPieView);
						}catch (Exception e) {
						}
					}
				}, new ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
					}
				});
		queue.add(stringRequest);
	}
	
	/**
	 * Holds a count with a major's name, through plain getters and setters.
	 */
	public class MajorData{
		private int count;
		private String majorname;
		public int getCount() {
			return count;
		}
		public void setCount(int count) {
			this.count = count;
		}
		public String getMajorname() {
			return majorname;
		}
		public void setMajorname(String majorname) {
			this.majorname = majorname;
		}
	}
	/**
	 * Holds a count with a major type string, in the same getter and setter form as MajorData.
	 */
	public class MajorTypeData{
		private int count;
		private String majortype;
		public int getCount() {
			return count;
		}
		public void setCount(int count) {
			this.count = count;
		}
		public String getMajortype() {
			return majortype;
		}
		public void setMajortype(String majortype) {
			this.majortype = majortype;
		}
	}
	
}
