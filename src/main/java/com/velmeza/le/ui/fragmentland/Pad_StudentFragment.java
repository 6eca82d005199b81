/*
 * Shows a student dashboard inside Pad_MainActivity: a summary S-SERI view, a contrast table of
 * rows, and a set of charts whose list comes from a remote layout description. onActivityCreated
 * runs init, which binds the views and wires the table and two paging arrows that switch between
 * the summary panels (count_layout, seri_layout) and the detail panels (detail_layout,
 * next_seri_layout). addView does a first fill from the activity's static platformInfo, and
 * updateView rebuilds for another major. Both call getChartList, which sends each chart
 * description to getChartData or getMultiChartData by its data_type, and each of those appends the
 * built chart view to layout_totalinfo.
 */
package com.velmeza.le.ui.fragmentland;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmeza.la.R;
import com.velmeza.le.base.ServiceCallback;
import com.velmeza.le.landviews.CommonHBar;
import com.velmeza.le.landviews.CommonLine;
import com.velmeza.le.landviews.CommonPie;
import com.velmeza.le.landviews.CommonPyramid;
import com.velmeza.le.landviews.ContrastView;
import com.velmeza.le.landviews.MajorBaseView;
import com.velmeza.le.landviews.MajorTabView;
import com.velmeza.le.landviews.SERIView;
import com.velmeza.le.model.CommonChart;
import com.velmeza.le.model.CommonLayoutData;
import com.velmeza.le.model.CommonModel;
import com.velmeza.le.model.MultiCommonData;
import com.velmeza.le.model.MultiCommonModel;
import com.velmeza.le.model.PlatformInfo;
import com.velmeza.le.service.CommonService;
import com.velmeza.le.service.DynamicChartService;
import com.velmeza.le.service.MultiCommonService;
import com.velmeza.le.ui.activityland.Pad_MainActivity;
import com.velmeza.le.views.AMapView;
import com.velmeza.le.views.LeRadarChartView;

import java.util.List;

public class Pad_StudentFragment extends Fragment {

    Pad_MainActivity mActivity;
    View uiView;
    /**
     * Summary SERIView in seri_layout; addView and updateView replace it with a new instance.
     */
    SERIView seriview;

   private LinearLayout linearLayout, count_layout, seri_layout, detail_layout, contrast_layout, title_layout, next_count_layout, next_seri_layout,layout_totalinfo;

    private TextView num_title_tv, total_num_tv, num_tv, name_tv, seri_tv;
    private RelativeLayout common_layout,stu_layout;
    private List<CommonChart> charts;
    /**
     * Starts as "0" and is overwritten by updateView; each new summary SERIView receives it as its
     * major id.
     */
    private String majorid = "0";//学科id
    private String courseid;//课程id
    private String teacherid;//老师id
    private String studentid;//学生id
    private String type = "S-SERI";//评测类型

    private int serivalue = 0;//评测值
    private ContrastView contrastView;
    private String layoutType = "base";//view layout type
    /**
     * Row of the contrast table that was last clicked; it starts at 0, so the right arrow opens
     * the first row if no row has been clicked yet.
     */
    private int curindex = 0;
    private ImageView pageLeft, pageRight;
    /**
     * Kept so that views created later, MajorTabView and AMapView, receive the state that was
     * passed to onActivityCreated.
     */
    Bundle mSavedInstanceState;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        uiView = inflater.inflate(R.layout.pad_fragment, container, false);

        return uiView;
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Stored before init so the state is already set when init and the later loaders build
        // views that need it.
        mSavedInstanceState = savedInstanceState;
        init();
    }

    private void init() {
        // The cast throws ClassCastException if the fragment is attached to any other activity.
        mActivity = (Pad_MainActivity) getActivity();
        layout_totalinfo = (LinearLayout) uiView.findViewById(R.id.layout_totalinfo);
        linearLayout = (LinearLayout) uiView.findViewById(R.id.bg_layout);
        common_layout = (RelativeLayout) uiView.findViewById(R.id.common_layout);
        stu_layout = (RelativeLayout) uiView.findViewById(R.id.stu_layout);

        num_title_tv = (TextView) uiView.findViewById(R.id.num_title_tv);
        total_num_tv = (TextView) uiView.findViewById(R.id.stunum_tv);
        num_tv = (TextView) uiView.findViewById(R.id.num_tv);
        name_tv = (TextView) uiView.findViewById(R.id.name_tv);

        seri_tv = (TextView) uiView.findViewById(R.id.seri_tv);
        seri_tv.setText("S-SERI评测表");

        // The listener uses count_layout, pageLeft and others that are assigned further down; this
        // works because it only runs on a click, after init has finished.
        contrastView = new ContrastView(getActivity(), "S-SERI", "1", "default", "sseri", "0", new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                count_layout.setVisibility(View.GONE);
                seri_layout.setVisibility(View.GONE);
                detail_layout.setVisibility(View.VISIBLE);
                next_seri_layout.setVisibility(View.VISIBLE);
                pageRight.setVisibility(View.GONE);
                pageLeft.setVisibility(View.VISIBLE);
                curindex = position;
                // The major id is read from the column just after the ordered columns: with an
                // order of 3 entries it is row[3], while the SERI value is row[1]. parseInt throws
                // NumberFormatException if that cell is not an integer.
                String mid = contrastView.contrastTable.getContent().get(position)[contrastView.contrastTable.getOrder().length];
                String seri = contrastView.contrastTable.getContent().get(position)[1];
                // Highlights the clicked row, and the adapter refresh redraws the table with that
                // highlight.
                contrastView.getTableContentAdapter().setSelectItem(position);//position是选择位置
                contrastView.getTableContentAdapter().notifyDataSetChanged();
                addDetailSERIView(Integer.parseInt(seri), mid);
            }
        });
        contrast_layout = (LinearLayout) uiView.findViewById(R.id.contrast_layout);
        contrast_layout.addView(contrastView);


        count_layout = (LinearLayout) uiView.findViewById(R.id.count_layout);
        detail_layout = (LinearLayout) uiView.findViewById(R.id.detail_layout);
        seri_layout = (LinearLayout) uiView.findViewById(R.id.seri_layout);
        next_count_layout = (LinearLayout) uiView.findViewById(R.id.next_count_layout);
        next_seri_layout = (LinearLayout) uiView.findViewById(R.id.next_seri_layout);
        title_layout = (LinearLayout) uiView.findViewById(R.id.top_layout);

        pageLeft = (ImageView) uiView.findViewById(R.id.page_left);
        pageRight = (ImageView) uiView.findViewById(R.id.page_right);
        // The right arrow reopens the detail panels for curindex, rebuilding them from the same
        // table row the last click used.
        pageRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                count_layout.setVisibility(View.GONE);
                seri_layout.setVisibility(View.GONE);
                detail_layout.setVisibility(View.VISIBLE);
                next_seri_layout.setVisibility(View.VISIBLE);
                pageRight.setVisibility(View.GONE);
                pageLeft.setVisibility(View.VISIBLE);
                String mid = contrastView.contrastTable.getContent().get(curindex)[contrastView.contrastTable.getOrder().length];
                String seri = contrastView.contrastTable.getContent().get(curindex)[1];
                addDetailSERIView(Integer.parseInt(seri), mid);
            }
        });
        // The left arrow only flips visibility back to the summary; the detail views stay in place
        // until the next addDetailSERIView clears them.
        pageLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                count_layout.setVisibility(View.VISIBLE);
                seri_layout.setVisibility(View.VISIBLE);
                detail_layout.setVisibility(View.GONE);
                next_seri_layout.setVisibility(View.GONE);
                pageRight.setVisibility(View.VISIBLE);
                pageLeft.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Rebuilds the detail panels for one major. It keeps the first child of next_seri_layout,
     * empties next_count_layout and title_layout, then adds a MajorBaseView, a MajorTabView and a
     * new SERIView. Because it clears first, repeated clicks replace the detail views instead of
     * stacking them.
     */
    private void addDetailSERIView(int seri, String mid) {
        while (next_seri_layout.getChildCount() > 1) {
            next_seri_layout.removeViewAt(1);
        }
        while (next_count_layout.getChildCount() > 0) {
            next_count_layout.removeViewAt(0);
        }
        title_layout.removeAllViews();
        title_layout.addView(new MajorBaseView(getActivity(), mid));
        next_count_layout.addView(new MajorTabView(getActivity(), mid,mSavedInstanceState));
        // A local variable, so the field seriview keeps pointing at the summary view in
        // seri_layout.
        SERIView seriview = new SERIView(getActivity(), seri, type, mid, courseid, teacherid, studentid);
        next_seri_layout.addView(seriview);
    }

    /**
     * First fill: the S-SERI value comes as a string from the static Pad_MainActivity.platformInfo
     * and is parsed to int. It needs init to have run. Unlike updateView, it removes nothing from
     * seri_layout or layout_totalinfo before adding.
     */
    public void addView() {
        serivalue = Integer.parseInt(Pad_MainActivity.platformInfo.getSSERI());
        seri_layout = (LinearLayout) uiView.findViewById(R.id.seri_layout);
        seriview = new SERIView(getActivity(), serivalue, type, majorid, courseid, teacherid, studentid);
        seri_layout.addView(seriview);
        getChartList();
        setInfoViews(Pad_MainActivity.platformInfo.getUsertotal(), Pad_MainActivity.platformInfo.getStudentactivetotal());
    }

    /**
     * Rebuild for major mid: it stores the new major and value, and removes every child of
     * seri_layout after the first before adding a new SERIView.
     */
    public void updateView(int value, String mid, PlatformInfo info) {
        majorid = mid;
        serivalue = value;
        while (seri_layout.getChildCount() > 1) {
            seri_layout.removeViewAt(1);
        }
        seriview = new SERIView(getActivity(), serivalue, type, majorid, courseid, teacherid, studentid);
        seri_layout.addView(seriview);
        // Emptied before refetching so that charts from the previous load do not stay next to the
        // new ones.
        layout_totalinfo.removeAllViews();
        getChartList();
        setInfoViews(info.getUsertotal(), info.getStudentactivetotal());
    }

    /**
     * Switches the info area to the student variant: common_layout is hidden, stu_layout is shown
     * and both count labels are set.
     */
    public void setInfoViews(String totalNum, String num) {
        total_num_tv.setText(totalNum);


        common_layout.setVisibility(View.GONE);
        stu_layout.setVisibility(View.VISIBLE);
        num_title_tv.setText("学生总数");
        total_num_tv.setText(totalNum);
        num_tv.setText(num);
        name_tv.setText("在学人数");
    }

    /**
     * On a successful response, the base_info list of the returned CommonLayoutData replaces
     * charts. Each entry is then routed by data_type: "series" goes to getChartData and
     * "multi-series" to getMultiChartData. Other values are skipped, and a failed result adds
     * nothing. A null data_type throws NullPointerException at equals.
     */
    private void getChartList() {
        DynamicChartService service = new DynamicChartService(getActivity());
        service.getData("http://static.charts.example/pages/1-2-student.txt", new ServiceCallback() {
            @SuppressWarnings("unchecked")
            @Override
            public void response(boolean result, Object obj) {
                if (result) {
                    charts = ((CommonLayoutData) obj).getBase_info();
                    for (CommonChart chart : charts) {
                        chart.getServer();
                        String data_type = chart.getData_type();
                        if (data_type.equals("series")) {
                            getChartData(chart);
                        } else if (data_type.equals("multi-series")) {
                            getMultiChartData(chart);
                        }
                    }
                }
            }
        });
    }

    /**
     * Fetches single-series data from the chart's own server address and picks a view by chart
     * type. Only pie, line, rose-radar and hotmap append a view; any other type leaves
     * layout_totalinfo unchanged. Pie and line are built from the fetched list, while the radar
     * and map views are created without it.
     */
    private void getChartData(final CommonChart chart) {
        CommonService service = new CommonService(getActivity());
        service.getData(chart.getServer(), new ServiceCallback() {
            @Override
            public void response(boolean result, Object obj) {
                if (result) {
                    List<CommonModel> datas = (List) obj;
                    if (chart.getType().equals("pie")) {
                        CommonPie piechart = new CommonPie(getActivity());
                        layout_totalinfo.addView(piechart.initPieChart(chart, datas));
                    } else if (chart.getType().equals("line")) {
                        CommonLine linechart = new CommonLine(getActivity());
                        layout_totalinfo.addView(linechart.initLineChart(chart, datas));
                    } else if (chart.getType().equals("hbar") || chart.getType().equals("vbar")) {
                        // no view for bar charts here
                    } else if (chart.getType().equals("pyramid")) {
                        // no view for pyramid charts here
                    } else if (chart.getType().equals("rose-radar")) {
                        LeRadarChartView radarview = new LeRadarChartView(getActivity(), true);
                        layout_totalinfo.addView(radarview);
                    } else if (chart.getType().equals("hotmap")) {
                        // The map view receives the state saved in onActivityCreated, plus a true
                        // flag.
                        AMapView amapView = new AMapView(getActivity(), mSavedInstanceState, true);
                        layout_totalinfo.addView(amapView);
                    }
                }
            }
        });
    }

    /**
     * Fetches multi-series data, which has an info list plus a metadata array. Only hbar and
     * pyramid append a view: hbar uses both the metadata and the list, pyramid only the list.
     */
    private void getMultiChartData(final CommonChart chart) {
        MultiCommonService service = new MultiCommonService(getActivity());
        service.getData(chart.getServer(), new ServiceCallback() {
            @Override
            public void response(boolean result, Object obj) {
                if (result) {
                    List<MultiCommonModel> datas = ((MultiCommonData) obj).getInfo();
                    String[] metadata = ((MultiCommonData) obj).getMetadata();
                    if (chart.getType().equals("area") || chart.getType().equals("line")) {
                        // no view for multi-series line charts here
                    } else if (chart.getType().equals("hbar")) {
                        CommonHBar hbarchart = new CommonHBar(getActivity());
                        layout_totalinfo.addView(hbarchart.initMultiHBarChart(chart, metadata, datas));
                    } else if (chart.getType().equals("vbar")) {
                        // no view for multi-series vertical bars here
                    } else if (chart.getType().equals("pyramid")) {
                        CommonPyramid pyramidchart = new CommonPyramid(getActivity());
                        layout_totalinfo.addView(pyramidchart.initPyramidChart(chart, datas));
                    } else if (chart.getType().equals("rose-radar")) {

                    }
                }
            }
        });
    }
}
