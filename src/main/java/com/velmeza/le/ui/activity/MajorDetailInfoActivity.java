/*
 * Shows the evaluation of one major. onCreate reads "mid", "seri" and "iswarn" from the launching
 * Intent, builds the action bar, then calls init. init wires the navigation buttons and queues six
 * Volley GET requests against AppContext.baseUrl: one for the major's name, one for counts and the
 * overall score, and four radar requests that each append a chart to its own container. The seri
 * field is shared state: it starts from the Intent, is replaced by the count response's MSERI, and
 * is read by startPlay and by the trend button when it is clicked. Every response handler prints
 * parse failures to standard output instead of rethrowing them, and every error listener is empty.
 */
package com.velmeza.le.ui.activity;

import android.app.ActionBar;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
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
import com.velmeza.le.base.BaseActivity;
import com.velmeza.le.base.ServiceCallback;
import com.velmeza.le.model.CSERI;
import com.velmeza.le.model.MSERI;
import com.velmeza.le.model.Major;
import com.velmeza.le.model.RadarChartParam;
import com.velmeza.le.model.SSERI;
import com.velmeza.le.model.TSERI;
import com.velmeza.le.util.GsonUtils;
import com.velmeza.le.util.RadarFormatter;
import com.velmeza.le.views.ArcView;
import com.velmeza.le.views.OrdinaryRadarChartView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.RadarData;
import com.github.mikephil.charting.data.RadarDataSet;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public class MajorDetailInfoActivity extends BaseActivity {

    private ActionBar actionBar;

    /**
     * Replaced in onCreate by the "mid" string extra; sent as majorid in all six request URLs and
     * passed on to the detail and trend screens.
     */
    private String mid = "1";
    private Button btnTrend;
    private Button btnDetail;
    private Button btnWarn;
    private ImageButton btnBack;
    private TextView tvClassName;
    private TextView tvBack;
    private TextView tvTitle;
    private OrdinaryRadarChartView mseriView;
    private OrdinaryRadarChartView cseriView;
    private OrdinaryRadarChartView tseriView;
    private OrdinaryRadarChartView sseriView;
    private TextView tvClassNo;
    private TextView tvTeacherNo;
    private TextView tvOpenClassNo;
    private TextView tvStudentNo;
    LinearLayout satisfied_layout;
    TextView tv_value;
    private View rootview;
    TextView tv_state;
    TextView tv_time;
    ArcView arcview;
    private LinearLayout major_mseri;
    private LinearLayout major_cseri;
    private LinearLayout major_tseri;
    private LinearLayout major_sseri;

    private MSERI mseri;
    private CSERI cseri;
    private TSERI tseri;
    private SSERI sseri;
    /**
     * Starts as "90", is replaced in onCreate by the "seri" extra, and later by the count
     * response's MSERI written as decimal digits; startPlay parses it with Integer.parseInt, so it
     * must hold an integer string whenever startPlay runs.
     */
    private String seri = "90";

    //是否有预警
    private boolean iswarn;

    public final  String dt = "1441958283724";

    /**
     * One request queue per activity instance; it is created in onCreate before init, because the
     * fetch methods that init calls add requests to it straight away.
     */
    private RequestQueue queue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_majordetail);
        // Tablets are locked to landscape; on other devices the requested orientation is left
        // unchanged.
        if(AppContext.isPad()){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        // The up arrow and the logo are shown here; tapping the arrow reaches onMenuItemSelected
        // as android.R.id.home.
        actionBar = getActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("专业评测");
        Drawable d=getResources().getDrawable(R.drawable.ic_logo);
        actionBar.setIcon(d);
        actionBar.setHomeButtonEnabled(true);
        queue = Volley.newRequestQueue(this);
        // All three values are read as String extras. Boolean.parseBoolean returns true only for
        // "true" in any letter case, so a missing "iswarn" extra (null) or any other text leaves
        // iswarn false.
        mid = getIntent().getStringExtra("mid");
        seri = getIntent().getStringExtra("seri");
        iswarn = Boolean.parseBoolean(getIntent().getStringExtra("iswarn"));

        // init must come after the extras are read: it checks iswarn at once and puts mid into the
        // request URLs right away.
        init();

    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        // Home closes the screen. The event is still passed to the superclass, and its return
        // value is what the method returns.
        switch (item.getItemId()) {
            case android.R.id.home: {
                finish();
            }
            break;
        }
        return super.onMenuItemSelected(featureId, item);
    }

    /**
     * Looks up views, attaches listeners and starts the requests. The back image button and the
     * back text both simply finish the activity.
     */
    private void init() {
        btnBack = (ImageButton) findViewById(R.id.btn_back);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tvBack = (TextView) findViewById(R.id.tv_back);
        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("专业");

        //雷达图布局
        major_mseri = (LinearLayout) findViewById(R.id.special_type);
        // Each container gets one chart view, appended by the matching radar response handler;
        // addView appends, so a second response for the same container would stack a second chart.
        major_cseri = (LinearLayout) findViewById(R.id.special_class);
        major_tseri = (LinearLayout) findViewById(R.id.special_teacher);
        major_sseri = (LinearLayout) findViewById(R.id.special_student);

        // The name and the four count TextViews are looked up inside the layout_course subtree,
        // not in the whole window.
        rootview = findViewById(R.id.layout_course);

        tvClassName = (TextView) rootview.findViewById(R.id.class_name_tv);
        tvClassNo = (TextView) rootview.findViewById(R.id.cls_num_tv);
        tvTeacherNo = (TextView) rootview.findViewById(R.id.tch_num_tv);
        tvStudentNo = (TextView) rootview.findViewById(R.id.stu_num_tv);
        tvOpenClassNo = (TextView) rootview.findViewById(R.id.oncls_num_tv);

        // The detail screen is told which index to show ("M-SERI") and which major it is, through
        // the same mid that the requests use.
        btnDetail = (Button) findViewById(R.id.btn_detail);

        btnDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent();
                i.putExtra("SERI","M-SERI");
                i.putExtra("mid",mid);
                i.setClass(MajorDetailInfoActivity.this,PseriDetailActivity.class);
                startActivity(i);
            }
        });

        // seri is read when the button is clicked, not when the listener is attached. After the
        // count response has arrived it carries the server's MSERI; before that it carries the
        // Intent value.
        btnTrend = (Button) findViewById(R.id.btn_trend);
        btnTrend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent i = new Intent();
                i.putExtra("SERI", "M-SERI");
                i.putExtra("value", seri);
                i.putExtra("mid", mid);
                i.setClass(MajorDetailInfoActivity.this,TrendActivity.class);
                startActivity(i);
            }
        });

        btnWarn = (Button) findViewById(R.id.btn_warn);
        btnWarn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        // setCompoundDrawables uses the bounds the drawable already has, so the bounds are set
        // first to its minimum size; without that the warning icon would have empty bounds. The
        // icon goes in the top slot.
        if(iswarn){
            Drawable warninfo=getResources().getDrawable(R.drawable.ic_warninfo);
            warninfo.setBounds(0, 0, warninfo.getMinimumWidth(), warninfo.getMinimumHeight());
            btnWarn.setCompoundDrawables(null,warninfo,null,null);
        }

        arcview = (ArcView)this.findViewById(R.id.arc_view);
        satisfied_layout = (LinearLayout)this.findViewById(R.id.satisfied_layout);

        // Its text is filled in by the startPlay callback with the number that the arc view
        // reports back.
        tv_value= (TextView)this.findViewById(R.id.tv_value);
        tv_value.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        tv_state = (TextView)this.findViewById(R.id.tv_state);
        // The requests run in parallel and may finish in either order. Volley delivers the
        // responses on the main thread, so they cannot run before init returns.
        getMajorInfo(AppContext.pid,mid);
        getMajorInfoBase(AppContext.pid,mid);
        // The four radar calls use the same endpoint and differ only in the type parameter: major,
        // course, teacher and student. Each one builds its chart even when the data array comes
        // back empty.
        getLadar_mseri(AppContext.pid,mid,"major");
        getLadar_cseri(AppContext.pid,mid,"course");
        getLadar_tseri(AppContext.pid,mid,"teacher");
        getLadar_sseri(AppContext.pid,mid,"student");
        // The evaluation time shown is the device's date when the screen opens, not a date from
        // the server.
        tv_time = (TextView)this.findViewById(R.id.tv_time);
        tv_time.setText("评测时间："+getCurrentDay());
    }

    /**
     * 当前日期
     */
    public static String getCurrentDay() {
        // Formats the current moment as a four-digit year, two-digit month and two-digit day
        // joined by hyphens, in the device's default time zone. A new formatter is built on every
        // call.
        Date currentTime = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat( "yyyy-MM-dd" );
        String dateString = formatter.format(currentTime);
        return dateString;
    }

    /**
     * Only the count response handler calls this, after it has stored the server score in seri.
     * The arc view animates toward that value and reports back through the callback, which sets
     * the number text, the state label and the background.
     */
    public  void  startPlay(){
        new Random().nextInt(100);
        // A null or non-numeric seri makes Integer.parseInt throw NumberFormatException. Because
        // the only caller is the count response handler, that exception lands in that handler's
        // catch block and is printed.
        int value = Integer.parseInt(seri);
        arcview.startPlay(value, new ServiceCallback() {
            @Override
            public void response(boolean result, Object obj) {
                if(result){
                    // obj is converted to text and parsed again, so the callback must hand back
                    // something whose toString is an integer; otherwise the text is never set.
                    int value = Integer.parseInt(obj.toString());
                    tv_value.setText(obj.toString());
                    String state;
                    // Five bands, with each upper bound excluded: below 30 red, 30 to 59 orange,
                    // 60 to 79 yellow, 80 to 89 cyan, 90 and above blue. For example, 75 fails the
                    // checks for below 30 and below 60, passes the check for below 80, and gets
                    // the yellow band.
                    if(value<30){
                        state = "极差";
                        satisfied_layout.setBackgroundResource(R.drawable.gradient_red);
                    }else if(value<60){
                        state = "较差";
                        satisfied_layout.setBackgroundResource(R.drawable.gradient_orange);
                    }else if(value<80){
                        state = "中等";
                        satisfied_layout.setBackgroundResource(R.drawable.gradient_yellow);
                    }else if(value<90){
                        state = "良好";
                        satisfied_layout.setBackgroundResource(R.drawable.gradient_cyan);
                    }else{
                        state = "优秀";
                        satisfied_layout.setBackgroundResource(R.drawable.gradient_blue);
                    }
                    // The state label is appended to the prefix with no separator between them.
                    tv_state.setText("状态"+state);
                }
            }
        });
    }
    /**
     * 设置数据参数
     *
     * @param mVlues   指标值
     * @param mParties 指标名称
     * @return
     */
    private RadarData generateData(int[] mVlues,String[] mParties) {

        // Each value becomes an Entry whose x index is its position, so value i lines up with
        // label i in xVals below.
        ArrayList<Entry> yVals1 = new ArrayList<Entry>();

        for (int i = 0; i < mVlues.length; i++) {
            yVals1.add(new Entry(mVlues[i], i));
        }

        ArrayList<String> xVals = new ArrayList<String>();

        // Labels are picked with the modulo operator, so a shorter label array wraps around. For
        // example, three values with two labels give label 0, label 1, label 0. An empty label
        // array with a non-empty value array makes the modulo throw ArithmeticException.
        for (int i = 0; i < mVlues.length; i++) {
            xVals.add(mParties[i % mParties.length]);
        }

        // 创建一个数据集,并给它一个类型
        RadarDataSet set1 = new RadarDataSet(yVals1, "专业综合评价");

        // All four charts share the colour from AppContext.radarcolor. The area is filled with no
        // outline width, and each point's value is drawn at size 12 and formatted by
        // RadarFormatter.
        set1.setColor(AppContext.radarcolor);
        set1.setDrawFilled(true);
        set1.setLineWidth(0f);
        set1.setDrawValues(true);
        set1.setValueTextSize(12f);
        set1.setValueFormatter(new RadarFormatter());

        ArrayList<RadarDataSet> sets = new ArrayList<RadarDataSet>();
        sets.add(set1);


        // A single data set is paired with the axis labels. The chart draws one point per entry,
        // in the order of xVals.
        RadarData data = new RadarData(xVals, sets);

        return data;
    }

    /*
    专业基本信息
     */
    private void getMajorInfoBase(String pid,String mid) {
        // Base-info request. The response must be a JSON object whose "data" field is an array.
        // Only the first element is used, parsed as Major, and only its major name is shown.
        String url = AppContext.baseUrl+"/new_admin/baseInfo/major.action?"+
                "pid="+pid+
                "&majorid="+mid;
        Log.e("url",url);

        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject json = new JSONObject(response);
                            // content first holds the whole "data" value as text and is then
                            // replaced by the first element. If "data" is not an array,
                            // getJSONArray throws JSONException, the catch block prints it, and
                            // the name stays as laid out.
                            String content = json.getString("data");
                            JSONArray jarray = json.getJSONArray("data");
                            if (jarray != null && jarray.length() > 0) {
                                content = jarray.get(0).toString();
                                Major baseinfo = GsonUtils.fromJson(content, Major.class);
                                String name = baseinfo.getMajorname();
                                tvClassName.setText(name);
                            }
                        } catch (Exception ex) {
                            System.out.println("err:" + ex);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                });

        queue.add(stringRequest);
    }

    /*
     * 专业个性化统计信息：
     */
    private void getMajorInfo(String pid,String mid) {
        // Count request. The first element of the "data" array fills MajorInfo. Its four totals go
        // into the count views, and its MSERI becomes the score that drives the arc animation.
        String url = AppContext.baseUrl+"/new_admin/count/major.action?"+
                "pid="+pid+
                "&majorid="+mid;
        Log.e("url",url);

        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject json = new JSONObject(response);
                            String content = json.getString("data");
                            System.out.println("content" + content);
                            JSONArray jarray = json.getJSONArray("data");
                            if (jarray != null && jarray.length() > 0) {
                                content = jarray.getString(0);
                                MajorInfo majorInfo = GsonUtils.fromJson(content, MajorInfo.class);
                                // The empty-string prefix turns each int into text. Calling
                                // setText with a bare int would instead be read as a string
                                // resource id.
                                tvClassNo.setText(""+majorInfo.getCoursetotal());
                                tvTeacherNo.setText(""+majorInfo.getTeachertotal());
                                tvStudentNo.setText(""+majorInfo.getStudenttotal());
                                tvOpenClassNo.setText(""+majorInfo.getCourseopentotal());
                                // seri must be updated before startPlay, which reads the field
                                // instead of taking a parameter. This also changes the value that
                                // the trend button sends from then on.
                                seri = String.valueOf(majorInfo.getMSERI());
                                startPlay();
                            }
                        } catch (Exception ex) {
                            System.out.println("err:" + ex);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                });

        queue.add(stringRequest);
    }

    /*
    专业统计信息
     */
    public class MajorInfo{
        /**
         * Holds one element of the count response. Five of its values are read in this activity:
         * MSERI and the four totals. CSERI is stored but not read here.
         */
        private int MSERI;
        private int CSERI;
        private int studenttotal;
        private int coursetotal;
        private int teachertotal;
        private  int courseopentotal;

        public int getCSERI() {
            return CSERI;
        }

        public void setCSERI(int cSERI) {
            CSERI = cSERI;
        }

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

        public int getCourseopentotal() {
            return courseopentotal;
        }

        public void setCourseopentotal(int courseopentotal) {
            this.courseopentotal = courseopentotal;
        }

        public int getMSERI() {
            return MSERI;
        }

        public void setMSERI(int mSERI) {
            MSERI = mSERI;
        }
    }
    /*
    专业雷达图
     */
    private void getLadar_mseri(String pid,String mid,String type) {
        // Radar request for the major as a whole. The first data element is parsed as MSERI, whose
        // three sub-indices become the chart points and whose overall index becomes the chart
        // value.
        String url = AppContext.baseUrl+"/new_admin/radar/major.action?"+
                "pid="+pid+
                "&majorid="+mid+
                "&type="+type;

        Log.e("url",url);

        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject json = new JSONObject(response);
                            String content = json.getString("data");
                            System.out.println("content" + content);
                            JSONArray jarray = json.getJSONArray("data");
                            // The defaults apply when the array is empty: the chart is still
                            // built, with three zero points and a value of 0.
                            int[] mVlues = new int[3];
                            int value = 0;
                            if (jarray != null && jarray.length() > 0) {
                                content = jarray.get(0).toString();
                                mseri = GsonUtils.fromJson(content, MSERI.class);
                                value = mseri.getMSERI();
                                // This local int named cseri hides the cseri field inside the
                                // block, so the field is left untouched here.
                                int cseri = mseri.getCSERI();
                                // The order course, student, teacher must match the label order in
                                // mParties below.
                                mVlues[0] = cseri;
                                mVlues[1] = mseri.getSSERI();
                                mVlues[2] = mseri.getTSERI();
                            }
                            RadarChartParam radarChartParam = new RadarChartParam();
                            // All four charts are built with the same settings: not clickable, no
                            // selection, title shown, and the overall index passed in as the chart
                            // value.
                            radarChartParam.setClickable(false);
                            radarChartParam.setSelectionEnable(false);
                            radarChartParam.setTitle("专业综合评价参考指数");
                            radarChartParam.setTitleEnable(true);
                            radarChartParam.setValue(value);
                            String[] mParties = {"C-SERI", "S-SERI", "T-SERI"};
                            // The chart view is created only when the response arrives, because it
                            // needs the parsed data; it is then appended to its container.
                            mseriView = new OrdinaryRadarChartView(MajorDetailInfoActivity.this,generateData(mVlues,mParties),radarChartParam);
                            major_mseri.addView(mseriView);
                        } catch (Exception ex) {
                            // A parse failure means no chart is added, and the container stays
                            // empty.
                            System.out.println("err:" + ex);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                });

        queue.add(stringRequest);
    }

        /*
        课程雷达图
         */
    private void getLadar_cseri(String pid,String mid,String type) {
        // Same endpoint with type "course". The first data element fills the cseri field.
        String url = AppContext.baseUrl+"/new_admin/radar/major.action?"+
                "pid="+pid+
                "&majorid="+mid+
                "&type="+type;
        Log.e("url",url);

        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject json = new JSONObject(response);
                            String content = json.getString("data");
                            System.out.println("content" + content);
                            JSONArray jarray = json.getJSONArray("data");
                            int[] mVlues = new int[3];
                            int value = 0;
                            if (jarray != null && jarray.length() > 0) {
                                content = jarray.get(0).toString();
                                cseri = GsonUtils.fromJson(content, CSERI.class);

                                value = cseri.getCSERI();
                                // The order satisfaction, learning activity, learning effect
                                // matches the three labels below, position by position.
                                mVlues[0] = cseri.getCoursesatisfaction();
                                mVlues[1] = cseri.getCourselearnactivity();
                                mVlues[2] = cseri.getLearningeffect();
                            }
                            RadarChartParam radarChartParam = new RadarChartParam();
                            radarChartParam.setClickable(false);
                            radarChartParam.setSelectionEnable(false);
                            radarChartParam.setTitle("课程综合评价参考指数");
                            radarChartParam.setTitleEnable(true);
                            radarChartParam.setValue(value);
                            String[] mParties = new String[]{"满意度", "学习热度", "学习效果"};
                            cseriView = new OrdinaryRadarChartView(MajorDetailInfoActivity.this,generateData(mVlues,mParties),radarChartParam);
                            major_cseri.addView(cseriView);
                        } catch (Exception ex) {
                            System.out.println("err:" + ex);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                });

        queue.add(stringRequest);
    }

    /*
    教师雷达图
     */
    private void getLadar_tseri(String pid,String mid,String type) {
        // Same endpoint with type "teacher". The first data element fills the tseri field.
        String url = AppContext.baseUrl+"/new_admin/radar/major.action?"+
                "pid="+pid+
                "&majorid="+mid+
                "&type="+type;
        Log.e("url",url);

        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject json = new JSONObject(response);
                            String content = json.getString("data");
                            System.out.println("content" + content);
                            JSONArray jarray = json.getJSONArray("data");
                            int[] mVlues = new int[3];
                            int value = 0;
                            if (jarray != null && jarray.length() > 0) {
                                content = jarray.get(0).toString();
                                tseri = GsonUtils.fromJson(content, TSERI.class);
                                value = tseri.getTSERI();
                                // The order activity, connectivity, teaching effect matches the
                                // three labels below, position by position.
                                mVlues[0] = tseri.getTeacherlearnactivity();
                                mVlues[1] = tseri.getTeacherconnectivity();
                                mVlues[2] = tseri.getTeachingeffect();
                            }
                            RadarChartParam radarChartParam = new RadarChartParam();
                            radarChartParam.setClickable(false);
                            radarChartParam.setSelectionEnable(false);
                            radarChartParam.setTitle("教师综合评价参考指数");
                            radarChartParam.setTitleEnable(true);
                            radarChartParam.setValue(value);
                            String[] mParties = new String[]{"活跃度", "联通度", "教学效果"};
                            tseriView = new OrdinaryRadarChartView(MajorDetailInfoActivity.this, generateData(mVlues, mParties),radarChartParam);
                            major_tseri.addView(tseriView);
                        } catch (Exception ex) {
                            System.out.println("err:" + ex);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                });

        queue.add(stringRequest);
    }

    /*
    学生雷达图
     */
    private void getLadar_sseri(String pid,String mid,String type) {
        // Same endpoint with type "student". The first data element fills the sseri field.
        String url = AppContext.baseUrl+"/new_admin/radar/major.action?"+
                "pid="+pid+
                "&majorid="+mid+
                "&type="+type;
        Log.e("url",url);

        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject json = new JSONObject(response);
                            String content = json.getString("data");
                            System.out.println("content" + content);
                            JSONArray jarray = json.getJSONArray("data");
                            int[] mVlues = new int[3];
                            int value = 0;
                            if (jarray != null && jarray.length() > 0) {
                                content = jarray.get(0).toString();
                                sseri = GsonUtils.fromJson(content, SSERI.class);
                                value = sseri.getSSERI();
                                // The order activity, connectivity, learning ability matches the
                                // three labels below, position by position.
                                mVlues[0] = sseri.getStudentlearnactivity();
                                mVlues[1] = sseri.getStudentconnectivity();
                                mVlues[2] = sseri.getLearningability();
                            }

                            // The same chart settings as the other three radar handlers, held
                            // under a shorter local name.
                            RadarChartParam rp =new RadarChartParam();
                            rp.setClickable(false);
                            rp.setSelectionEnable(false);
                            rp.setTitle("学生综合评价参考指数");
                            rp.setTitleEnable(true);
                            rp.setValue(value);

                            String[] labels = new String[]{"活跃度", "联通度", "学习力 "};
                            // As with the other charts, a missing or malformed response leaves
                            // this container without a chart, because the catch block skips the
                            // addView.
                            sseriView = new OrdinaryRadarChartView(MajorDetailInfoActivity.this, generateData(mVlues, labels),rp);
                            major_sseri.addView(sseriView);
                        } catch (Exception ex) {
                            System.out.println("err:" + ex);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                });

        queue.add(stringRequest);
    }
}
