/*
 * Draws a rose chart with XCL-Charts from counts fetched over HTTP with Volley. Every constructor
 * creates the request queue and immediately requests data for major id "0". The response is parsed
 * with Gson, scaled and stored in roseData, and chartRender then passes it to the chart. render
 * and bindChart override the base view's hooks, onSizeChanged keeps the chart's area matched to
 * the view, and the queue is started and stopped with the view's window attachment.
 */
package com.velmeza.le.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.velmeza.le.AppContext;
import com.velmeza.le.util.GsonUtils;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.xclcharts.chart.PieData;
import org.xclcharts.chart.RoseChart;
import org.xclcharts.renderer.XChart;
import org.xclcharts.renderer.XEnum;

public class RadarChartView extends BaseChartView {
    private String TAG = "RadarChart03View";
    /**
     * A single chart is reused for every response; its data source is the roseData list itself,
     * not a copy made at render time.
     */
    private RoseChart chartRose = new RoseChart();
    /**
     * Shared between the network callback, which clears and refills it, and render, which reads
     * its size on each draw.
     */
    LinkedList<PieData> roseData = new LinkedList<PieData>();
    private RequestQueue queue;

    /**
     * Gson fills count and time from JSON fields of the same names; time becomes the slice label
     * and count its size.
     */
    public class StudyTime {
        int count;
        String time;

    }

    public RadarChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        queue = Volley.newRequestQueue(context);
        initView();
    }

    public RadarChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        queue = Volley.newRequestQueue(context);
        initView();
    }

    public RadarChartView(Context context) {
        super(context);
        queue = Volley.newRequestQueue(context);
        initView();
    }

    /** The queue's threads stop while the view is off the window and start again when it is back. */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        queue.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        queue.stop();
    }

    public void getRadarData(String majorID) {
        // The age range 1 to 50, type=time and gender 0 are fixed; only the major id varies, and
        // it is appended as given.
        String url = AppContext.baseUrl + "/new_admin/spread/student.action?pid=" + AppContext.pid + "&majorid="
                + majorID + "&fromage=" + 1 + "&toage=" + 50 + "&type=time" + "&gender=" + 0;
        Log.e("url", url);

        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject json_data = new JSONObject(response);
                    // The payload is read from the "data" key; a missing key, bad JSON or a Gson
                    // failure lands in the catch below before the list is touched, so the old
                    // slices stay.
                    String content = json_data.getString("data");
                    System.out.println("type content:" + content);
                    List<StudyTime> datas = GsonUtils.json2List(content, new TypeToken<List<StudyTime>>() {
                    });
                    // Clearing first makes each response replace the slices instead of appending
                    // to them.
                    roseData.removeAll(roseData);
                    // Starting at 100 means small data sets still get a divisor of 2.
                    int maxvalue = 100;
                    for(StudyTime gc : datas){
                        int value = gc.count;
                        if(value > maxvalue) maxvalue = value;
                    }
                    // Scale the counts down so that the largest value stays around 100
                    int pervalue = (maxvalue / 100) + 1;
                    for(StudyTime gc : datas){
                        String title = gc.time;
                        int value = gc.count;
                        // Integer division truncates: with counts 40 and 250, maxvalue is 250 and
                        // pervalue 3, so the slices become 13 and 83; if every count is at most
                        // 100, pervalue is 2 and a count of 60 becomes 30.
                        roseData.add(new PieData(title, value / pervalue, Color.rgb(91, 182, 253)));
                    }
                    // The chart is reconfigured only after the list is refilled, since it reads
                    // roseData directly.
                    chartRender();
                } catch (Exception ex) {
                    System.out.println("json err:" + ex);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                System.out.println("VolleyError:" + error);
            }
        });
        queue.add(stringRequest);
    }

    private void initView() {
        getRadarData("0");
    }

    private void chartDataSet() {
        roseData.add(new PieData("0", 10, Color.rgb(149, 206, 255)));
        roseData.add(new PieData("2", 20, Color.rgb(149, 206, 255)));
        roseData.add(new PieData("4", 30, Color.rgb(149, 206, 255)));
        roseData.add(new PieData("6", 40, Color.rgb(149, 206, 255)));
        roseData.add(new PieData("8", 50, Color.rgb(149, 206, 255)));
        roseData.add(new PieData("10", 60, Color.rgb(149, 206, 255)));
        roseData.add(new PieData("12", 75, Color.rgb(149, 206, 255)));
        roseData.add(new PieData("14", 87, Color.rgb(149, 206, 255)));
        roseData.add(new PieData("16", 90, Color.rgb(149, 206, 255)));
        roseData.add(new PieData("18", 20, Color.rgb(149, 206, 255)));
        roseData.add(new PieData("20", 60, Color.rgb(149, 206, 255)));
        roseData.add(new PieData("22", 55, Color.rgb(149, 206, 255)));
    }

    @SuppressWarnings("deprecation")
    private void chartRender() {
        try {

            chartRose.setDataSource(roseData);
            chartRose.getInnerPaint().setStyle(Paint.Style.STROKE);

            chartRose.setInitialAngle(260f);
            chartRose.setIntervalAngle(3);// 角度间隔

            Map<Float, Integer> mapBgSeg = new HashMap<Float, Integer>();
            mapBgSeg.put(0.8F, Color.rgb(39, 161, 237));
            mapBgSeg.put(0.6F, Color.rgb(246, 137, 31));
            chartRose.showBgCircle(mapBgSeg);

            chartRose.showBgLines(Color.BLUE);

            chartRose.showOuterLabels();
            chartRose.setPadding(50f, 50f, 50f, 50f);
            chartRose.setTitleAlign(XEnum.HorizontalAlign.LEFT);
            chartRose.setPlotPanMode(XEnum.PanMode.VERTICAL);
            chartRose.setLabelStyle(XEnum.SliceLabelStyle.OUTSIDE);
            chartRose.getLabelPaint().setColor(Color.BLACK);

            chartRose.disablePanMode();
            
            chartRose.disableScale();
            refreshChart();

        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
    }

    @Override
    public void render(Canvas canvas) {
        try {
            // The number of background lines follows the slice count at each draw, so it matches
            // the latest data.
            chartRose.setBgLines(roseData.size());
            chartRose.render(canvas);

        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
    }

    @Override
    public List<XChart> bindChart() {
        // A new list is returned on each call, holding only the rose chart.
        List<XChart> lst = new ArrayList<XChart>();
        lst.add(chartRose);
        return lst;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Specifies the area the chart occupies
        chartRose.setChartRange(w, h);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }
}
