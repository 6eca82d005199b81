/*
 * Builds a teacher statistics screen: counts of teachers by rank are copied from
 * ChartFragment.platformInfo, and several charts are loaded from the server with Volley and added
 * into four LinearLayout containers. onActivityCreated calls init first, because init sets
 * mActivity, creates the request queue and finds the views that the fetch methods use. It then
 * starts the post-count, homework-marking, devotion and major-list requests, whose responses
 * arrive asynchronously, so their charts can appear in any order. Each response handler parses the
 * JSON "data" field into a list of small row types and turns each row into one chart entry whose x
 * index is its position in that list. The major list fills one shared adapter behind four
 * drop-down ListViews, and picking a major in three of them clears a container and requests an
 * age, job-title or education chart for that major.
 */
package com.velmeza.le.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
import com.velmeza.le.adapter.MajorAdapter;
import com.velmeza.le.model.ChartParam;
import com.velmeza.le.model.Major;
import com.velmeza.le.model.PlatformInfo;
import com.velmeza.le.model.PostModel;
import com.velmeza.le.ui.activity.TeacherDetailActivity;
import com.velmeza.le.util.GsonUtils;
import com.velmeza.le.views.LineChartView;
import com.velmeza.le.views.MultiBarChartView;
import com.velmeza.le.views.PieChartView;
import com.velmeza.le.views.SweetAlertDialog;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.Highlight;
import com.github.mikephil.charting.utils.LargeValueFormatter;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 教师总体概况模块
 */
public class TeacherTotalSurveyFragment extends Fragment {

    /**
     * Headline count labels, filled from ChartFragment.platformInfo in init and refilled by
     * updateValue.
     */
    private TextView tvTea, tvProfessortotal, tvAssociateprofessortotal, tvLecturertotal, tvAssistanttotal;
    /**
     * Host activity, set in init and used as the Context for the queue, adapters and chart views,
     * and read for its selected major.
     */
    private TeacherDetailActivity mActivity;
    private PieChartView specialDistributionPieView, teacherTitlePieView, academicPieView;
    private MultiBarChartView teacherAgeBarView;
    /**
     * Created once in init and stopped in onDestroyView; every request in this class is added to
     * it.
     */
    private RequestQueue queue;
    /**
     * Set to the parsed rows when a job-title, devotion or education response arrives; the
     * devotion pie's click listener reads activityDatas by slice index after it has been set.
     */
    List<JobtitleData> jobtitleDatas;
    List<ActivityData> activityDatas;
    List<EducationLevelData> educationLevelDatas;
    private List<Major> majors;
    /**
     * Starts empty and is replaced by the parsed post-count rows before updateDataLine reads it,
     * so updateDataLine built without a response yields sets with no entries.
     */
    private List<PostModel> scoreDatas = new ArrayList<>();
    private LineChartView teacherMaterialView;
    private LinearLayout special_type, special_class, special_teacher, special_student;
    private ListView zeroLv, oneLv, twoLv, thrLv;
    private MajorAdapter majorAdapter;
    private List<HashMap<String, Object>> mHashMaps;
    private HashMap<String, Object> map;
    private LinearLayout zeroLayout, oneLayout, twoLayout, threeLayout, fourLayout, fiveLayout;
    private TextView zeroTv, oneTv, twoTv, thrTv;
    /**
     * Legend labels for the three line sets in updateDataLine, indexed by the same loop counter as
     * colors: 0 average, 1 highest, 2 lowest post count.
     */
    String[] titles = {"平均发帖数", "最高发帖数", "最低发帖数"};
    /**
     * Line colors picked by index in updateDataLine; its loop runs for i from 0 to 2, so only the
     * first three entries are read there.
     */
    int[] colors = {
            Color.parseColor("#ffbb2a"),
            Color.parseColor("#ff615e"),
            Color.parseColor("#5bb6fd"),
            Color.parseColor("#8cba00"),
            Color.parseColor("#cc7acf")

    };

    /**
     * Holds the inflated layout; init and updateValue look up every widget through it, so both
     * need onCreateView to have run first.
     */
    static View uiView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        uiView = inflater.inflate(R.layout.teatotalsurvey_fragment, container, false);
        return uiView;
    }

    /**
     * Sets no arguments; the screen gets its project id from AppContext.pid and its counts from
     * ChartFragment.platformInfo instead.
     */
    public static TeacherTotalSurveyFragment newInstance() {
        TeacherTotalSurveyFragment totalFrg = new TeacherTotalSurveyFragment();
        return totalFrg;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must run before the fetch calls below, since they read mActivity and add to the queue
        // that init creates.
        init();
        // Starts four independent requests; none waits for another, and each handler adds its own
        // chart when its response comes back.
        getPostData(AppContext.pid);
        getStuAchivement(AppContext.pid, "0");
        getActivityData(AppContext.pid);
        getMajorList(AppContext.pid);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the queue's dispatchers so requests still waiting in it are not sent once this
        // view hierarchy is gone.
        queue.stop();
    }

    /**
     * Wires the screen: sets the host, queue and empty major list, finds containers and drop-down
     * widgets, hides the six title rows, attaches the list and header click handlers, and shows
     * the rank counts. The cast below means the fragment must be hosted by a
     * TeacherDetailActivity, and ChartFragment.platformInfo must be set before this runs.
     */
    private void init() {
        //获取宿主activity
        mActivity = (TeacherDetailActivity) getActivity();
        // One queue per view creation; onDestroyView stops it, and the next onActivityCreated
        // makes a new one.
        queue = Volley.newRequestQueue(mActivity);
        // Empty until getMajorList's response replaces it, so the click handlers below never see
        // null; the lists have no adapter and no rows to tap before then.
        majors = new ArrayList<>();
        // Chart containers: special_type gets the post-count line chart, special_class the age
        // bars, special_teacher the marking or job-title pie, and special_student the devotion or
        // education pies.
        special_type = (LinearLayout) uiView.findViewById(R.id.special_type);
        special_class = (LinearLayout) uiView.findViewById(R.id.special_class);
        special_teacher = (LinearLayout) uiView.findViewById(R.id.special_teacher);
        special_student = (LinearLayout) uiView.findViewById(R.id.special_student);

        zeroLayout = (LinearLayout) uiView.findViewById(R.id.zero_title_layout);
        oneLayout = (LinearLayout) uiView.findViewById(R.id.one_title_layout);
        twoLayout = (LinearLayout) uiView.findViewById(R.id.two_title_layout);
        threeLayout = (LinearLayout) uiView.findViewById(R.id.thr_title_layout);
        fourLayout = (LinearLayout) uiView.findViewById(R.id.four_title_layout);
        fiveLayout = (LinearLayout) uiView.findViewById(R.id.five_title_layout);
        // All six title rows start hidden; nothing in this class makes them visible again.
        zeroLayout.setVisibility(View.GONE);
        oneLayout.setVisibility(View.GONE);
        twoLayout.setVisibility(View.GONE);
        threeLayout.setVisibility(View.GONE);
        fourLayout.setVisibility(View.GONE);
        fiveLayout.setVisibility(View.GONE);
        // Each TextView header toggles the ListView under it; the four lists share the adapter
        // built in getMajorList.
        zeroTv = (TextView) uiView.findViewById(R.id.zero_info_tv);
        zeroLv = (ListView) uiView.findViewById(R.id.zero_info_lv);
        oneTv = (TextView) uiView.findViewById(R.id.one_info_tv);
        oneLv = (ListView) uiView.findViewById(R.id.one_info_lv);
        twoTv = (TextView) uiView.findViewById(R.id.two_info_tv);
        twoLv = (ListView) uiView.findViewById(R.id.two_info_lv);
        thrTv = (TextView) uiView.findViewById(R.id.thr_info_tv);
        thrLv = (ListView) uiView.findViewById(R.id.thr_info_lv);
        // The tapped position indexes majors directly, which holds because the shared adapter is
        // built from that same list. For example, tapping row 2 requests the age chart for
        // majors.get(2); the majorid string must parse as a decimal integer for Integer.valueOf to
        // succeed.
        oneLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int index,
                                    long arg3) {
                // Clears earlier age charts so only the chart for the newly picked major is shown
                // once its response arrives.
                special_class.removeAllViews();
                getAgeData(AppContext.pid, Integer.valueOf(majors.get(index).getMajorid()));
                // Closes every drop-down after a pick so the chart area is not covered by an open
                // list.
                oneLv.setVisibility(View.GONE);
                zeroLv.setVisibility(View.GONE);
                twoLv.setVisibility(View.GONE);
                thrLv.setVisibility(View.GONE);

            }
        });
        // Same flow as the list above, for the job-title pie; clearing special_teacher also
        // removes the homework-marking pie added there by getStuAchivement.
        twoLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int index,
                                    long arg3) {
                special_teacher.removeAllViews();
                getTeacherTitleData(AppContext.pid, Integer.valueOf(majors.get(index).getMajorid()));
                oneLv.setVisibility(View.GONE);
                zeroLv.setVisibility(View.GONE);
                twoLv.setVisibility(View.GONE);
                thrLv.setVisibility(View.GONE);

            }
        });

        // Same flow for the education-level pie; clearing special_student also removes the
        // devotion pie that getActivityData added to that container.
        thrLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int index,
                                    long arg3) {
                special_student.removeAllViews();
                getAcademicData(AppContext.pid, Integer.valueOf(majors.get(index).getMajorid()));
                oneLv.setVisibility(View.GONE);
                zeroLv.setVisibility(View.GONE);
                twoLv.setVisibility(View.GONE);
                thrLv.setVisibility(View.GONE);

            }
        });
        // Each header works as an accordion: opening one list hides the other three, and tapping
        // the header of an open list closes it. Any state other than VISIBLE counts as closed, so
        // INVISIBLE or GONE both open the list.
        zeroTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (zeroLv.getVisibility() != View.VISIBLE) {
                    zeroLv.setVisibility(View.VISIBLE);
                    oneLv.setVisibility(View.GONE);
                    twoLv.setVisibility(View.GONE);
                    thrLv.setVisibility(View.GONE);
                } else {
                    zeroLv.setVisibility(View.GONE);
                }
            }
        });
        oneTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (oneLv.getVisibility() != View.VISIBLE) {
                    oneLv.setVisibility(View.VISIBLE);
                    zeroLv.setVisibility(View.GONE);
                    twoLv.setVisibility(View.GONE);
                    thrLv.setVisibility(View.GONE);
                } else {
                    oneLv.setVisibility(View.GONE);
                }
            }
        });
        twoTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (twoLv.getVisibility() != View.VISIBLE) {
                    twoLv.setVisibility(View.VISIBLE);
                    oneLv.setVisibility(View.GONE);
                    zeroLv.setVisibility(View.GONE);
                    thrLv.setVisibility(View.GONE);
                } else {
                    twoLv.setVisibility(View.GONE);
                }
            }
        });
        thrTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (thrLv.getVisibility() != View.VISIBLE) {
                    thrLv.setVisibility(View.VISIBLE);
                    oneLv.setVisibility(View.GONE);
                    zeroLv.setVisibility(View.GONE);
                    twoLv.setVisibility(View.GONE);
                } else {
                    thrLv.setVisibility(View.GONE);
                }
            }
        });

        tvTea = (TextView) uiView.findViewById(R.id.num_tv);
        tvProfessortotal = (TextView) uiView.findViewById(R.id.professortotal_tv);
        tvAssociateprofessortotal = (TextView) uiView.findViewById(R.id.associateprofessortotal_tv);
        tvLecturertotal = (TextView) uiView.findViewById(R.id.lecturertotal_tv);
        tvAssistanttotal = (TextView) uiView.findViewById(R.id.assistanttotal_tv);
        // Values come from ChartFragment's static platformInfo, which must already hold data or
        // these getters are called on null.
        String count = ChartFragment.platformInfo.getTeachertotal();

        tvTea.setText(count);
        tvProfessortotal.setText(ChartFragment.platformInfo.getProfessortotal());
        tvAssociateprofessortotal.setText(ChartFragment.platformInfo.getAssociateprofessortotal());
        tvLecturertotal.setText(ChartFragment.platformInfo.getLecturertotal());
        tvAssistanttotal.setText(ChartFragment.platformInfo.getAssistanttotal());

    }


    /**
     * 更新数据
     *
     * @param platformInfo
     */
    public void updateValue(PlatformInfo platformInfo) {
        // Looks the labels up again rather than trusting the fields, so this works even if init
        // has not run, provided uiView was inflated.
        tvTea = (TextView) uiView.findViewById(R.id.num_tv);
        tvProfessortotal = (TextView) uiView.findViewById(R.id.professortotal_tv);
        tvAssociateprofessortotal = (TextView) uiView.findViewById(R.id.associateprofessortotal_tv);
        tvLecturertotal = (TextView) uiView.findViewById(R.id.lecturertotal_tv);
        tvAssistanttotal = (TextView) uiView.findViewById(R.id.assistanttotal_tv);
        tvTea.setText(platformInfo.getTeachertotal());
        tvProfessortotal.setText(platformInfo.getProfessortotal());
        tvAssociateprofessortotal.setText(platformInfo.getAssociateprofessortotal());
        tvLecturertotal.setText(platformInfo.getLecturertotal());
        tvAssistanttotal.setText(platformInfo.getAssistanttotal());
    }


    /**
     * 获取专业列表
     */
    private void getMajorList(String pid) {
        // pid goes into the query string as given, with no URL encoding.
        String url = AppContext.baseUrl + "/new_admin/baseInfo/majorList.action?pid=" + pid;
        Log.e("url", url);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    JSONObject json = new JSONObject(response);
                    String content = json.getString("data");
                    System.out.println("type content:" + content);
                    String data = json.getString("data");
                    // Replaces the list that init created; the click handlers read the field, so
                    // they index into this new list from now on.
                    majors = GsonUtils.json2List(data, new TypeToken<List<Major>>() {
                    });
                    // One adapter instance backs all four ListViews, so each list shows the same
                    // majors in the same order and a row position means the same major everywhere.
                    majorAdapter = new MajorAdapter(mActivity, majors);
                    zeroLv.setAdapter(majorAdapter);
                    oneLv.setAdapter(majorAdapter);
                    twoLv.setAdapter(majorAdapter);
                    thrLv.setAdapter(majorAdapter);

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
        // Volley delivers the listener callbacks on the main thread, which is why the handlers
        // above can touch views directly.
        queue.add(stringRequest);


    }


    /**
     * 示例列表数据
     */
    private List<HashMap<String, Object>> getData() {
        mHashMaps = new ArrayList<HashMap<String, Object>>();
        map = new HashMap<String, Object>();
        map.put("info", "google 1");
        mHashMaps.add(map);
        map = new HashMap<String, Object>();
        map.put("info", "google 2");
        mHashMaps.add(map);
        map = new HashMap<String, Object>();
        map.put("info", "google 3");
        mHashMaps.add(map);
        return mHashMaps;
    }


    //专业分布
    private void getSpecialDistributionData(String pid) {
        String url = AppContext.baseUrl + "/new_admin/spread/teacher.action?pid=" + pid + "&type=major";
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    JSONObject json = new JSONObject(response);
                    String content = json.getString("data");
                    System.out.println("type content:" + content);
                    List<MajorCount> datas = GsonUtils.json2List(content, new TypeToken<List<MajorCount>>() {
                    });
                    ArrayList<Entry> entries = new ArrayList<Entry>();

                    ArrayList<String> q = new ArrayList<String>();
                    int i = 0;
                    for (MajorCount mc : datas) {
                        entries.add(new Entry(mc.count, i));
                        q.add(mc.majorname);
                        i++;
                    }
                    PieDataSet d = new PieDataSet(entries, "");
                    d.setSliceSpace(2f);
                    d.setColors(AppContext.colors);
                    d.setValueTextSize(12f);


                    PieData cd = new PieData(q, d);
                    specialDistributionPieView = new PieChartView(mActivity, cd, true, "教师专业分布");
                    special_type.addView(specialDistributionPieView);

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

    //年龄分布
    private void getAgeData(String pid, int majorID) {
        // Age distribution for one major, drawn as two bar series (men, women) sharing the x
        // labels.
        String url = AppContext.baseUrl + "/new_admin/spread/teacher.action?pid=" + pid + "&majorid=" + majorID + "&type=age";
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    JSONObject json = new JSONObject(response);
                    String content = json.getString("data");
                    System.out.println("type content:" + content);

                    List<AgeCount> datas = GsonUtils.json2List(content, new TypeToken<List<AgeCount>>() {
                    });

                    List<String> xVals = new ArrayList<>();
                    ArrayList<BarEntry> yVals1 = new ArrayList<BarEntry>();
                    ArrayList<BarEntry> yVals2 = new ArrayList<BarEntry>();
                    int i = 0;
                    // Both series use the same x index per row, which groups one man bar and one
                    // woman bar per label. For rows [{"30-40", men 5, women 3}, {"40-50", men 2,
                    // women 4}] this yields men (5,0),(2,1), women (3,0),(4,1) and labels
                    // ["30-40","40-50"].
                    for (AgeCount ac : datas) {
                        yVals1.add(new BarEntry(ac.men, i));
                        yVals2.add(new BarEntry(ac.women, i));
                        xVals.add(ac.title);
                        i++;
                    }
                    // Colors come from the first two AppContext.colors entries;
                    // LargeValueFormatter shortens big bar values with suffixes such as k.
                    BarDataSet set1 = new BarDataSet(yVals1, "男");
                    set1.setColor(AppContext.colors[0]);
                    set1.setValueFormatter(new LargeValueFormatter());
                    BarDataSet set2 = new BarDataSet(yVals2, "女");
                    set2.setColor(AppContext.colors[1]);
                    set2.setValueFormatter(new LargeValueFormatter());
                    ArrayList<BarDataSet> dataSets = new ArrayList<>();
                    dataSets.add(set1);
                    dataSets.add(set2);
                    BarData cd = new BarData(xVals, dataSets);
                    // space between bar groups
                    cd.setGroupSpace(80);
                    // Selection and the chart title are both turned off for the bar chart; the
                    // title text is still stored in the params.
                    ChartParam param = new ChartParam();
                    param.setSelectionEnable(false);
                    param.setTitle("教师年龄分布");
                    param.setTitleEnable(false);
                    teacherAgeBarView = new MultiBarChartView(mActivity, cd, param);
                    // Adds rather than replaces; the item click handler clears special_class
                    // before requesting, so one tap leaves one chart.
                    special_class.addView(teacherAgeBarView);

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


    private void getTeacherTitleData(String pid, int majorID) {
        // Job-title distribution for one major; same request and response shape as the other
        // spread calls, differing only in the type parameter.
        String url = AppContext.baseUrl + "/new_admin/spread/teacher.action?pid=" + pid + "&type=jobtitle&majorid=" + majorID;
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    JSONObject json = new JSONObject(response);
                    String content = json.getString("data");
                    System.out.println("type content:" + content);

                    jobtitleDatas = GsonUtils.json2List(content, new TypeToken<List<JobtitleData>>() {
                    });
                    ArrayList<Entry> entries = new ArrayList<Entry>();
                    ArrayList<String> q = new ArrayList<String>();
                    // Entry x index i equals the row's position, so slice i is labelled with the
                    // job title at q index i.
                    for (int i = 0; i < jobtitleDatas.size(); i++) {
                        entries.add(new Entry(jobtitleDatas.get(i).getCount(), i));
                        q.add(jobtitleDatas.get(i).getJobtitle());
                    }
                    PieDataSet d = new PieDataSet(entries, "");
                    d.setSliceSpace(2f);
                    d.setColors(AppContext.colors);
                    d.setValueTextSize(12f);


                    PieData cd = new PieData(q, d);
                    // Goes into special_teacher, which the twoLv click handler emptied just before
                    // this request.
                    teacherTitlePieView = new PieChartView(mActivity, cd, false, "教师职称分布");
                    special_teacher.addView(teacherTitlePieView);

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


    private void getAcademicData(String pid, int majorID) {
        // Education-level distribution for one major, built the same way as the job-title pie.
        String url = AppContext.baseUrl + "/new_admin/spread/teacher.action?pid=" + pid + "&type=educationlevel&majorid=" + majorID;
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    JSONObject json = new JSONObject(response);
                    String content = json.getString("data");
                    System.out.println("type content:" + content);

                    educationLevelDatas = GsonUtils.json2List(content, new TypeToken<List<EducationLevelData>>() {
                    });
                    ArrayList<Entry> entries = new ArrayList<Entry>();
                    ArrayList<String> q = new ArrayList<String>();
                    for (int i = 0; i < educationLevelDatas.size(); i++) {
                        entries.add(new Entry(educationLevelDatas.get(i).getCount(), i));
                        q.add(educationLevelDatas.get(i).getEducationlevel());
                    }
                    PieDataSet d = new PieDataSet(entries, "");
                    d.setSliceSpace(2f);
                    d.setColors(AppContext.colors);
                    d.setValueTextSize(12f);


                    PieData cd = new PieData(q, d);
                    academicPieView = new PieChartView(mActivity, cd, false, "教师学历分布");
                    // Added to special_student, which the thrLv handler cleared before requesting;
                    // the devotion pie also lives in this container.
                    special_student.addView(academicPieView);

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

    //投入度
    private void getActivityData(String pid) {
        // "0" is sent when the host activity has no selected major.
        String mid = "0";
        if (mActivity.major != null) {
            mid = mActivity.major.getMajorid();
        }
        // Devotion totals per category; each row's sum becomes a slice and its title the slice
        // label.
        String url = AppContext.baseUrl + "/new_admin/spread/teacher.action?pid=" + pid + "&type=teacherdevotion&majorid=" + mid;
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    JSONObject json = new JSONObject(response);
                    String content = json.getString("data");
                    System.out.println("type content:" + content);

                    activityDatas = GsonUtils.json2List(content, new TypeToken<List<ActivityData>>() {
                    });
                    ArrayList<Entry> entries = new ArrayList<Entry>();
                    ArrayList<String> q = new ArrayList<String>();
                    for (int i = 0; i < activityDatas.size(); i++) {
                        entries.add(new Entry(activityDatas.get(i).getSum(), i));
                        q.add(activityDatas.get(i).getTitle());
                    }
                    PieDataSet d = new PieDataSet(entries, "");
                    d.setSliceSpace(2f);
                    d.setColors(AppContext.colors);
                    d.setValueTextSize(12f);


                    PieData cd = new PieData(q, d);
                    // Tapping a slice opens a dialog with that row's detail title and content
                    // text.
                    academicPieView = new PieChartView(mActivity, cd, true, "教师投入度分布", new OnChartValueSelectedListener() {
                        @Override
                        public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
                            if (e != null) {
                                final SweetAlertDialog sd = new SweetAlertDialog(getActivity());
                                sd.setCancelable(true);
                                // e.getXIndex() is the i used when the entry was built, so it
                                // picks the same row in activityDatas that produced the slice.
                                // This relies on activityDatas still holding the list from this
                                // response.
                                sd.setTitleText(activityDatas.get(e.getXIndex()).getTitle_details());
                                sd.setContentText(activityDatas.get(e.getXIndex()).getTitle_content());
                                sd.setCanceledOnTouchOutside(true);
                                sd.setOnBtnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The dialog's button only closes it; cancelable and
                                        // tap-outside also close it.
                                        sd.cancel();
                                    }
                                });
                                sd.show();
                            }
                        }

                        @Override
                        public void onNothingSelected() {
                            Log.i("PieChart", "nothing selected");
                        }
                    });
                    // The devotion pie shares special_student with the education pie, and a thrLv
                    // pick removes it.
                    special_student.addView(academicPieView);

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

    /**
     * tid is placed in the teacherid parameter; onActivityCreated passes "0". The major id falls
     * back to "0" the same way as in getActivityData.
     */
    private void getStuAchivement(String pid, String tid) {
        String mid = "0";
        if (mActivity.major != null) {
            mid = mActivity.major.getMajorid();
        }
        // Homework-marking counts use the count endpoint rather than the spread endpoint used by
        // the distribution charts.
        String url = AppContext.baseUrl + "/new_admin/count/teacher.action?pid=" + pid + "&type=teacherWork&teacherid=" + tid + "&majorid=" + mid;
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    JSONObject json = new JSONObject(response);
                    String content = json.getString("data");
                    System.out.println("作业批改：" + content);

                    // fails unless "data" is an array
                    json.getJSONArray("data");
                    ArrayList<Entry> entries = new ArrayList<Entry>();
                    ArrayList<String> q = new ArrayList<String>();
                    // Kept in a final local so the slice listener below reads the rows from this
                    // response rather than a shared field.
                    final List<Achivement> achivements = GsonUtils.json2List(content, new TypeToken<List<Achivement>>() {
                    });
                    // Each row's num becomes a slice value at x index i with its title as label;
                    // for rows with num 12 and 8 the pie shows two slices at indexes 0 and 1.
                    for (int i = 0; i < achivements.size(); i++) {
                        entries.add(new Entry(achivements.get(i).getNum(), i));
                        q.add(achivements.get(i).getTitle());
                    }
                    PieDataSet d = new PieDataSet(entries, "");
                    d.setSliceSpace(2f);
                    d.setColors(AppContext.colors);
                    d.setValueTextSize(12f);


                    PieData cd = new PieData(q, d);
                    // Same slice-tap dialog as the devotion pie, reading title_details and
                    // title_content from the tapped row.
                    teacherTitlePieView = new PieChartView(mActivity, cd, true, "作业批改", new OnChartValueSelectedListener() {
                        @Override
                        public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
                            if (e != null) {
                                final SweetAlertDialog sd = new SweetAlertDialog(getActivity());
                                sd.setCancelable(true);
                                sd.setTitleText(achivements.get(e.getXIndex()).getTitle_details());
                                sd.setContentText(achivements.get(e.getXIndex()).getTitle_content());
                                sd.setCanceledOnTouchOutside(true);
                                sd.setOnBtnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        sd.cancel();
                                    }
                                });
                                sd.show();
                            }
                        }

                        @Override
                        public void onNothingSelected() {
                            Log.i("PieChart", "nothing selected");
                        }
                    });
                    // Lands in special_teacher; a later twoLv pick clears it to make room for the
                    // job-title pie.
                    special_teacher.addView(teacherTitlePieView);
                } catch (Exception ex) {

                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        queue.add(stringRequest);
    }

    //发帖
    private void getPostData(String pid) {
        // Daily post statistics for the project, filtered by the host's selected major or "0".
        String mid = "0";
        if (mActivity.major != null) {
            mid = mActivity.major.getMajorid();
        }
        String url = AppContext.baseUrl + "/new_admin/trend/daily/teacher.action?pid=" + pid + "&majorid=" + mid;
        Log.e("url", url);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    JSONObject json = new JSONObject(response);
                    String content = json.getString("data");
                    System.out.println("content" + content);
                    // Stored in the field because updateDataLine reads scoreDatas rather than
                    // taking the list as a parameter.
                    scoreDatas = GsonUtils.json2List(content, new TypeToken<List<PostModel>>() {
                    });
                    ChartParam params = new ChartParam();
                    // The second setSelectionEnable call overrides the first, so the line chart
                    // ends with selection disabled and its title shown.
                    params.setSelectionEnable(true);
                    params.setTitleEnable(true);
                    params.setSelectionEnable(false);
                    params.setTitle("教师发帖数量");
                    // Must follow the assignment to scoreDatas above, or the sets would be built
                    // from the earlier list.
                    LineData cd = updateDataLine();
                    teacherMaterialView = new LineChartView(getActivity(), cd, params);
                    // Shares special_type with no other chart added in this class's flow.
                    special_type.addView(teacherMaterialView);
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
     * Builds three line series (average, highest, lowest post counts) from scoreDatas, with one x
     * position per row labelled by its week. With four rows each series gets four points at x 0 to
     * 3, and the x labels are those rows' week strings.
     */
    private LineData updateDataLine() {
        ArrayList<LineDataSet> sets = new ArrayList<LineDataSet>();
        // Loop index i picks the series: 0 average, 1 highest, 2 lowest, and also indexes titles
        // and colors.
        for (int i = 0; i < 3; i++) {

            ArrayList<Entry> e = new ArrayList<Entry>();

            for (int j = 0; j < scoreDatas.size(); j++) {
                if (i == 0) {
                    e.add(new Entry(scoreDatas.get(j).getAvgposttotal(), j));
                } else if (i == 1) {
                    e.add(new Entry(scoreDatas.get(j).getMaxposttotal(), j));
                } else if (i == 2) {
                    e.add(new Entry(scoreDatas.get(j).getMinposttotal(), j));
                }

            }
            LineDataSet d = new LineDataSet(e, titles[i]);

            if (i == 0) {
                // Only the average series is dashed (10 on, 5 off, phase 0), setting it apart from
                // the two extreme series.
                d.enableDashedLine(10f, 5f, 0f);
            }
            d.setLineWidth(1.5f);
            d.setCircleSize(1.5f);
            d.setHighLightColor(colors[i]);
            d.setColor(colors[i]);
            d.setCircleColor(colors[i]);
            // Values, fill and circle holes are off, so each series shows as a thin line with
            // small solid dots; the fill alpha has no effect while fill is disabled.
            d.setDrawValues(false);
            d.setDrawFilled(false);
            d.setDrawCircleHole(false);
            d.setFillAlpha(65);

            sets.add(d);
        }
        // X labels are added in row order, matching the j used as x index for each entry.
        ArrayList<String> m = new ArrayList<String>();
        for (int k = 0; k < scoreDatas.size(); k++) {
            m.add(scoreDatas.get(k).getWeek());
        }
        LineData cd = new LineData(m, sets);
        return cd;
    }


    /**
     * One row of the education-level response: a teacher count and its level label, read by
     * getAcademicData for one pie slice.
     */
    public class EducationLevelData {
        private int count;
        private String educationlevel;

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public String getEducationlevel() {
            return educationlevel;
        }

        public void setEducationlevel(String educationlevel) {
            this.educationlevel = educationlevel;
        }
    }

    /**
     * One row of the devotion response: sum is the slice value, title the label, and title_details
     * and title_content the dialog title and body shown when the slice is tapped.
     */
    public class ActivityData {
        private int sum;
        private String title, title_content, title_details;

        public int getSum() {
            return sum;
        }

        public void setSum(int sum) {
            this.sum = sum;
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
     * One row of the homework-marking response, laid out like ActivityData but with num as the
     * slice value.
     */
    public class Achivement {
        int num;
        String title, title_content, title_details;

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
     * One age bracket: title is the x label, and men and women are the two bar heights drawn for
     * it.
     */
    public class AgeCount {
        String title;
        int men, women;
    }

    /**
     * One major with its teacher count, for a pie slice labelled by majorname.
     */
    public class MajorCount {
        int count;
        String majorname;
    }


    /**
     * One job title with its teacher count, read by getTeacherTitleData to build one pie slice.
     */
    public class JobtitleData {
        private int count;
        private String jobtitle;

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public String getJobtitle() {
            return jobtitle;
        }

        public void setJobtitle(String jobtitle) {
            this.jobtitle = jobtitle;
        }
    }


}
