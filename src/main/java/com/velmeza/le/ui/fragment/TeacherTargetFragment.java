/*
 * Builds the teacher indicator screen from two independent Volley GET requests. One loads radar
 * values, made up of an overall T-SERI score and three sub-indices. The other loads weekly trend
 * records drawn as four line series. Each response is parsed from its JSON "data" field with Gson,
 * turned into chart data, and its chart view is appended to its own layout. The request queue is
 * created before init because init starts both requests. The queue is stopped in onDestroyView. A
 * failed request or parse adds no chart.
 */
package com.velmeza.le.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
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
import com.velmeza.le.model.RadarChartParam;
import com.velmeza.le.model.TSERI;
import com.velmeza.le.model.Trend;
import com.velmeza.le.ui.activity.TeacherDetailActivity;
import com.velmeza.le.util.GsonUtils;
import com.velmeza.le.util.RadarFormatter;
import com.velmeza.le.views.LineChartView;
import com.velmeza.le.views.OrdinaryRadarChartView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.RadarData;
import com.github.mikephil.charting.data.RadarDataSet;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TeacherTargetFragment extends Fragment {

   private TeacherDetailActivity mActivity;
   private TSERI tseri;
   public final String dt = "1441958283724";
   /**
    * Weekly trend records; starts empty in the constructor and is replaced when the trend response
    * arrives.
    */
   private List<Trend> datas;
   /**
    * Series labels in the same order as the four passes of generateDataLine and as
    * AppContext.colors.
    */
   String[] lengeds = new String[] { "T-SERI", "教学效果", "活跃度", "联通度" };
   private LinearLayout satisfied_layout, special_target;
   private LineChartView lineView;
   private OrdinaryRadarChartView ordinaryRadarChartView;
   private TextView tvTips;
   private RequestQueue queue;
   View uiView;
   
   /**
    * Radar values in the order teaching effect, learning activity, connectivity. They stay 0 until
    * a non-empty radar response fills them.
    */
   private int[]  mVlues = new int[3];

   public TeacherTargetFragment() {
      datas = new ArrayList<Trend>();
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      uiView = inflater.inflate(R.layout.target_fragment, container, false);
      return uiView;
   }

   public static TeacherTargetFragment newInstance() {
      TeacherTargetFragment targetFrg = new TeacherTargetFragment();
      return targetFrg;
   }

   @Override
   public void onActivityCreated(Bundle savedInstanceState) {
      super.onActivityCreated(savedInstanceState);
      // Must come before init, since both requests started there are added to this queue.
      queue = Volley.newRequestQueue(getActivity());
      init();
   }

   @Override
   public void onDestroyView() {
      super.onDestroyView();
      queue.stop();
   }

   private void init() {
      mActivity = (TeacherDetailActivity) getActivity();
      satisfied_layout = (LinearLayout) uiView.findViewById(R.id.satisfied_layout);
      special_target = (LinearLayout) uiView.findViewById(R.id.special_target);
      // Requests are asynchronous, so the charts appear later, and in whichever order the
      // responses arrive.
      getTeacherLadar(AppContext.pid, "teacher"); // 饼图数据

      getTeacherTrend(AppContext.pid); // 折线数据

      tvTips = (TextView) uiView.findViewById(R.id.tv_tips);
      tvTips.setText(getActivity().getResources().getString(R.string.T_SERI));
   }
   
   private RadarData generateDataPie() {

      // Entry x positions are the array indexes. For example, values {70, 80, 60} give entries
      // (70,0), (80,1) and (60,2) on the three radar axes.
      ArrayList<Entry> yVals1 = new ArrayList<Entry>();

      for (int i = 0; i < mVlues.length; i++)
         yVals1.add(new Entry(mVlues[i], i));

      ArrayList<String> xVals = new ArrayList<String>();

      String[] mParties = new String[] { "教学效果", "活跃度", "联通度" };

      // The modulo keeps the label index in range. With three values and three labels it maps each
      // axis to its own label.
      for (int i = 0; i < mVlues.length; i++)
         xVals.add(mParties[i % mParties.length]);

      RadarDataSet set1 = new RadarDataSet(yVals1, "教师综合评价参考指数");
      set1.setColor(AppContext.radarcolor);
      set1.setValueFormatter(new RadarFormatter());
      set1.setDrawFilled(true);
      set1.setLineWidth(0);
      set1.setDrawValues(true);
      set1.setValueTextSize(12);

      ArrayList<RadarDataSet> sets = new ArrayList<RadarDataSet>();
      sets.add(set1);

      RadarData data = new RadarData(xVals, sets);

      return data;
   }

   /**
    * 折线图例数据
    * 
    */
   private LineData generateDataLine() {
      // Makes one dataset per pass over datas, for four passes in all. All series share the x
      // positions 0..n-1 of the trend records.
      ArrayList<LineDataSet> sets = new ArrayList<LineDataSet>();
      ArrayList<String> m = new ArrayList<String>();
      for (int i = 0; i < 4; i++) {
         int j = 0;
         ArrayList<Entry> e1 = new ArrayList<Entry>();
         for (Trend trend : datas) {
            // Week labels are collected only on the first pass, so m holds one label per record.
            // With 3 records there are 3 labels and 4 sets of 3 entries.
            if (i == 0) {
               e1.add(new Entry((float) trend.getTSERI(), j));
               m.add("第" + trend.getWeekofyear());
            } else if (i == 1) {
               e1.add(new Entry((float) trend.getTeachingeffect(), j));
            } else if (i == 2) {
               e1.add(new Entry((float) trend.getTeacherlearnactivity(), j));
            } else if (i == 3) {
               e1.add(new Entry((float) trend.getTeacherconnectivity(), j));
            }
            j++;
         }
         LineDataSet d1 = new LineDataSet(e1, lengeds[i]);
         d1.setLineWidth(1.5f);
         d1.setCircleSize(1.5f);
         // AppContext.colors must have at least four entries, one per series.
         d1.setColor(AppContext.colors[i]);
         d1.setHighLightColor(AppContext.colors[i]);
         d1.setDrawValues(false);
         d1.setDrawFilled(false);
         d1.setFillAlpha(65);
         sets.add(d1);
      }
      LineData cd = new LineData(m, sets);
      return cd;
   }

   /**
    * 获取趋势数据 根据pid
    */
   private void getTeacherTrend(String pid) {
      String url = AppContext.baseUrl + "/new_admin/trend/weekly/platform.action?" + "pid=" + pid + "&type=tea";
      Log.e("url", url);
      StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
         @Override
         public void onResponse(String response) {
            try {
               JSONObject json = new JSONObject(response);
               String content = json.getString("data");
               System.out.println("content" + content);
               // json转成对象
               datas = GsonUtils.json2List(content, new TypeToken<List<Trend>>() {
               });
               ChartParam params = new ChartParam();
               params.setSelectionEnable(false);
               params.setTitle("教师综合评价参考趋势");
               params.setTitleEnable(true);
               lineView = new LineChartView(mActivity, generateDataLine(), params);
               // Appends a new chart each time a response is handled, without removing earlier
               // ones.
               special_target.addView(lineView);
            } catch (Exception ex) {
               System.out.println("err:" + ex);
            }
         }
      }, new Response.ErrorListener() {
         @Override
         public void onErrorResponse(VolleyError error) {

         }
      });
      queue.add(stringRequest);
   }

   /**
    * 获取饼图数据 根据pid和type
    */
   private void getTeacherLadar(String pid, String type) {
      String url = AppContext.baseUrl + "/new_admin/radar/platform.action?" + "pid=" + pid + "&type=" + type;
      Log.e("url", url);
      StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
         @Override
         public void onResponse(String response) {
            try {
               JSONObject json = new JSONObject(response);
               // Reading "data" as a string first means a response without that key throws before
               // the array is read, and no chart is added.
               String content = json.getString("data");
               System.out.println("content" + content);
               JSONArray jarray = json.getJSONArray("data");
               int value = 0;
               // Only the first array element is used. When the array is empty, the overall value
               // stays 0 and mVlues keeps its earlier contents, which start as zeros.
               if (jarray != null && jarray.length() > 0) {
                  content = jarray.get(0).toString();
                  tseri = GsonUtils.fromJson(content, TSERI.class);
                  value = tseri.getTSERI();
                  mVlues[0] = tseri.getTeachingeffect();
                  mVlues[1] = tseri.getTeacherlearnactivity();
                  mVlues[2] = tseri.getTeacherconnectivity();
               }
               RadarChartParam param = new RadarChartParam();
               param.setClickable(true);
               param.setSelectionEnable(false);
               param.setTitle("教师综合评价参考指数");
               param.setTitleEnable(true);
               param.setType("T-SERI");
               // The overall T-SERI score goes to the chart parameters, not onto a radar axis. The
               // axes show only the three sub-indices.
               param.setValue(value);
               ordinaryRadarChartView = new OrdinaryRadarChartView(mActivity, generateDataPie(), param);
               satisfied_layout.addView(ordinaryRadarChartView);
            } catch (Exception ex) {
               System.out.println("err:" + ex);
            }
         }
      }, new Response.ErrorListener() {
         @Override
         public void onErrorResponse(VolleyError error) {

         }
      });
      queue.add(stringRequest);
   }

}
