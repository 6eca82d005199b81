/*
 * A pad-screen fragment for teacher evaluation with two pages. The overview page shows a SERI
 * view, teacher head counts and charts built from a layout description fetched remotely. The
 * detail page, opened from a row of the contrast table, shows a teacher header, a SERI view for
 * that row, the teacher's charts and a comment list. init wires the views and listeners once the
 * activity exists; addView or updateView then fill the overview. curindex and requestId carry the
 * selected row into the detail, arrow and comment handlers, and detail_charts is filled by the
 * layout response and read later by the detail page.
 */
package com.velmeza.le.ui.fragmentland;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmeza.la.R;
import com.velmeza.le.AppContext;
import com.velmeza.le.adapter.PadCommentListViewAdapter;
import com.velmeza.le.base.ServiceCallback;
import com.velmeza.le.landviews.CommonHBar;
import com.velmeza.le.landviews.CommonLine;
import com.velmeza.le.landviews.CommonLineBar;
import com.velmeza.le.landviews.CommonPie;
import com.velmeza.le.landviews.CommonPyramid;
import com.velmeza.le.landviews.ContrastView;
import com.velmeza.le.landviews.SERIView;
import com.velmeza.le.landviews.TeacherBaseView;
import com.velmeza.le.model.CommonChart;
import com.velmeza.le.model.CommonLayoutData;
import com.velmeza.le.model.CommonModel;
import com.velmeza.le.model.MultiCommonData;
import com.velmeza.le.model.MultiCommonModel;
import com.velmeza.le.model.PlatformInfo;
import com.velmeza.le.service.CommentService;
import com.velmeza.le.service.CommonService;
import com.velmeza.le.service.DynamicChartService;
import com.velmeza.le.service.MultiCommonService;
import com.velmeza.le.ui.activityland.Pad_MainActivity;
import com.velmeza.le.util.Utils;

import java.util.List;

public class Pad_TeacherFragment extends Fragment {

    Pad_MainActivity mActivity;
    RadioButton rb_chart,rb_comment;
    RadioGroup rg_layout;
    RelativeLayout comment_layout;
    SERIView seriview;
    private LinearLayout seri_layout,layout_totalinfo,linearLayout;
    private LinearLayout sc_layout,contrast_layout,detail_layout;
    private TextView total_num_tv,left_num_tv,right_num_tv,scleft_num_tv,scright_num_tv;
    private TextView num_title_tv,left_name_tv,right_name_tv,scleft_name_tv,scright_name_tv,seri_tv;
    private ListView commentListView;
    private TextView emptyView;
    private ContrastView contrastView;
    private LinearLayout title_layout,count_layout, next_seri_layout, next_count_layout;

    private PadCommentListViewAdapter mainListViewAdapter;
    private ImageView pageLeft, pageRight;

    /**
     * Charts from base_info in the latest successful layout response, each rendered into
     * layout_totalinfo with majorid as its parameter.
     */
    private List<CommonChart> charts;
    /**
     * Chart descriptions from detail_info; null until getChartList first succeeds, then reused for
     * every teacher opened on the detail page.
     */
    private List<CommonChart> detail_charts;
    /**
     * Query value for the overview charts and SERI view; starts at "0" and is replaced by
     * updateView.
     */
    public  String majorid = "0";
    private String courseid;
    private String teacherid;
    private String studentid;
    /**
     * Evaluation type passed to every SERIView built here; getChartList and getDetailChartList
     * declare a local of the same name that hides it.
     */
    private String type = "T-SERI";
    private int serivalue = 0;
    private String layoutType = "base";
    /**
     * Subject id sent by getCommentData, read from the id column of the selected contrast row.
     */
    private String requestId;
    /**
     * Row of the contrast table last clicked; stays 0 until a click, so the right arrow and the
     * comment tab fall back to the first row.
     */
    int curindex = 0;

    View uiView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself;
        // uiView is kept for every later findViewById.
        uiView = inflater.inflate(R.layout.pad_fragment, container,false);       //加载我们的布局文件
        return uiView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // init needs both the inflated uiView and a host activity, and both are available by this
        // callback.
        init();
    }

    private void init(){
        // The cast fails with a ClassCastException if the fragment is hosted by any other
        // activity.
        mActivity = (Pad_MainActivity)getActivity();
        layout_totalinfo = (LinearLayout)uiView.findViewById(R.id.layout_totalinfo);
        linearLayout = (LinearLayout)uiView.findViewById(R.id.bg_layout);
        comment_layout = (RelativeLayout)uiView.findViewById(R.id.comment_layout);

        rg_layout = (RadioGroup)uiView.findViewById(R.id.radiogroup);
        rg_layout.setVisibility(View.VISIBLE);
        rb_chart = (RadioButton)uiView.findViewById(R.id.radio_chart);
        rb_comment = (RadioButton)uiView.findViewById(R.id.radio_comment);
        // The chart tab shows the detail chart container and hides comments; unchecking does
        // nothing, because the other tab's listener handles that case.
        rb_chart.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean ischeked) {
               if(ischeked){
                   next_count_layout.setVisibility(View.VISIBLE);
                   comment_layout.setVisibility(View.GONE);
               }
            }
        });

        rb_comment.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean ischeked) {
                if(ischeked){
                    next_count_layout.setVisibility(View.GONE);
                    comment_layout.setVisibility(View.VISIBLE);

                    // Row arrays hold the id right after the ordered columns, so with three
                    // ordered columns the id is at index 3; this needs the table to hold at least
                    // curindex + 1 rows.
                    requestId = contrastView.contrastTable.getContent().get(curindex)[contrastView.contrastTable.getOrder().length];  //对应的ID
                    // Comments are reloaded each time the tab is chosen, so they follow the
                    // current requestId.
                    getCommentData();
                }
            }
        });

        commentListView = (ListView)uiView.findViewById(R.id.lv_comment);
        emptyView = (TextView)uiView.findViewById(R.id.empty_view);
        // The ListView shows emptyView while it has no adapter or the adapter is empty, which
        // covers the time before the first comment response.
        commentListView.setEmptyView(emptyView);

        total_num_tv = (TextView)uiView.findViewById(R.id.total_num_tv);
        left_num_tv = (TextView)uiView.findViewById(R.id.left_num_tv);
        right_num_tv = (TextView)uiView.findViewById(R.id.right_num_tv);
        num_title_tv = (TextView)uiView.findViewById(R.id.num_title_tv);
        left_name_tv = (TextView)uiView.findViewById(R.id.left_name_tv);
        right_name_tv = (TextView)uiView.findViewById(R.id.right_name_tv);
        scleft_name_tv = (TextView)uiView.findViewById(R.id.scleft_name_tv);
        scright_name_tv = (TextView)uiView.findViewById(R.id.scright_name_tv);
        scleft_num_tv = (TextView)uiView.findViewById(R.id.scleft_num_tv);
        scright_num_tv = (TextView)uiView.findViewById(R.id.scright_num_tv);
        sc_layout = (LinearLayout)uiView.findViewById(R.id.sc_layout);
        seri_tv = (TextView)uiView.findViewById(R.id.seri_tv);
        seri_tv.setText("T-SERI评测表");

        // The contrast table's row listener opens the detail page; the views it touches are
        // assigned below, which is fine because clicks can only come after init returns.
        contrastView = new ContrastView(getActivity(),"T-SERI","1","default", "tseri", "0",new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
               count_layout.setVisibility(View.GONE);
               seri_layout.setVisibility(View.GONE);
               detail_layout.setVisibility(View.VISIBLE);
               next_seri_layout.setVisibility(View.VISIBLE);

               pageRight.setVisibility(View.GONE);
               pageLeft.setVisibility(View.VISIBLE);
               // Stored so the right arrow and the comment tab can reopen the same row later.
               curindex = position;

               requestId = contrastView.contrastTable.getContent().get(position)[contrastView.contrastTable.getOrder().length];  //对应的ID
               String tid = contrastView.contrastTable.getContent().get(position)[contrastView.contrastTable.getOrder().length];  //对应的ID
               // Column 1 holds the SERI score; Integer.parseInt below throws
               // NumberFormatException if that cell is not a plain integer.
               String seri = contrastView.contrastTable.getContent().get(position)[1];  //对应的SERI

               // Marks the clicked row as selected and redraws the table so the highlight shows.
               contrastView.getTableContentAdapter().setSelectItem(position);
               contrastView.getTableContentAdapter().notifyDataSetChanged();

               // Builds the SERI view, then the header and charts, then the comments; the comment
               // request uses the requestId set above.
               addDetailSERIView(Integer.parseInt(seri),tid);

               getDetailChartList(tid);
               getCommentData();
            }
        });
        contrast_layout = (LinearLayout)uiView.findViewById(R.id.contrast_layout);
        contrast_layout.addView(contrastView);
        count_layout = (LinearLayout) uiView.findViewById(R.id.count_layout);
        detail_layout = (LinearLayout)uiView.findViewById(R.id.detail_layout);
        seri_layout = (LinearLayout) uiView.findViewById(R.id.seri_layout);
        next_count_layout = (LinearLayout) uiView.findViewById(R.id.next_count_layout);
        next_seri_layout = (LinearLayout) uiView.findViewById(R.id.next_seri_layout);
        title_layout = (LinearLayout) uiView.findViewById(R.id.top_layout);

        pageLeft = (ImageView)uiView.findViewById(R.id.page_left);
        pageRight = (ImageView)uiView.findViewById(R.id.page_right);

        // Reopens the detail page for curindex and rebuilds its header, charts and SERI view, but
        // does not reload comments or change the row highlight.
        pageRight.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                count_layout.setVisibility(View.GONE);
                seri_layout.setVisibility(View.GONE);
                detail_layout.setVisibility(View.VISIBLE);
                next_seri_layout.setVisibility(View.VISIBLE);
                pageRight.setVisibility(View.GONE);
                pageLeft.setVisibility(View.VISIBLE);
                String tid = contrastView.contrastTable.getContent().get(curindex)[contrastView.contrastTable.getOrder().length];  //对应的ID
                String seri = contrastView.contrastTable.getContent().get(curindex)[1];  //对应的SERI

                getDetailChartList(tid);
                addDetailSERIView(Integer.parseInt(seri),tid);
            }
        });

        // Returns to the overview by toggling visibility only; the detail views stay in place
        // until the next detail request replaces them.
        pageLeft.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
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
     * Fetches comments for requestId and installs a fresh adapter on each successful non-null
     * response; on failure the previous list stays on screen.
     */
    private void getCommentData(){
        CommentService commentService = new CommentService(getActivity());
        String requestType = "2"; //教师调用2
        // subjecttype 2 asks for teacher comments, sorted by time. requestId must already be set
        // by a row click or the comment tab.
        String url = AppContext.baseUrl + "/new_admin/comment/getComment.action?subjectid=" + requestId + "&subjecttype=" + requestType +"&usercode="+Utils.getUserInfo(getActivity()).getUsercode()+ "&ordertype=" + "time";
        System.out.println("点评路径："+url);
        commentService.getData(url, new ServiceCallback() {
            @Override
            public void response(boolean result, Object obj) {
                if (result && obj != null) {
                    // The response object is cast to a raw List, so the service must return the
                    // element type the adapter expects.
                    mainListViewAdapter = new PadCommentListViewAdapter(getActivity(), (List)obj);
                    commentListView.setAdapter(mainListViewAdapter);

                }
            }
        });
    }

    private void getDetailChartList(String id){
        // Removes the previous teacher's charts one by one from the front until none remain.
        while (next_count_layout.getChildCount() > 0){
            next_count_layout.removeViewAt(0);
        }
        title_layout.removeAllViews();
        // The header is rebuilt for each teacher because title_layout is cleared just above.
        TeacherBaseView baseView = new TeacherBaseView(getActivity(),id);
        title_layout.addView(baseView);

        // detail_charts is only filled by the getChartList response. Opening a detail page before
        // that response has arrived (or after it failed) shows the header alone.
        if (detail_charts == null){
            return;
        }
        // Each detail chart's parameter is overwritten with the teacher id, so the shared
        // CommonChart objects always hold the last opened teacher; data types other than series
        // and multi-series are skipped.
        for (CommonChart chart : detail_charts) {
            chart.getServer();
            chart.setParamvalue(id);   //传给服务器进行查询的条件获取数据
            String type = chart.getData_type();
            if (type.equals("series"))
            {
                getChartData(chart,"detail");

            }else if (type.equals("multi-series"))
            {
                getMultiChartData(chart,"detail");
            }
        }
    }

    /**
     * Builds the overview for the first time from Pad_MainActivity.platformInfo, which must be set
     * and hold an integer T-SERI value; it must run after init because setInfoViews uses views
     * bound there.
     */
    public void addView() {
        // Integer.parseInt throws NumberFormatException if the T-SERI value is not an integer.
        serivalue = Integer.parseInt(Pad_MainActivity.platformInfo.getTSERI());
        seri_layout = (LinearLayout) uiView.findViewById(R.id.seri_layout);
        seriview = new SERIView(getActivity(), serivalue, type, majorid, courseid, teacherid, studentid);
        seri_layout.addView(seriview);

        // Starts the asynchronous layout request; the counts below are shown before any chart
        // arrives.
        getChartList();

        setInfoViews(Pad_MainActivity.platformInfo.getTeachertotal(), Pad_MainActivity.platformInfo.getLecturertotal(), Pad_MainActivity.platformInfo.getAssistanttotal(),
                Pad_MainActivity.platformInfo.getProfessortotal(), Pad_MainActivity.platformInfo.getAssociateprofessortotal());

    }

    /**
     * Replaces the overview SERI view, charts and counts for a new major.
     */
    public void updateView(int value, String mid, PlatformInfo info) {
        serivalue = value;
        majorid = mid;
        // Keeps only child 0 and removes everything after it, which drops the SERIView added by
        // addView or an earlier update.
        while (seri_layout.getChildCount() > 1) {
            seri_layout.removeViewAt(1);
        }
        seriview = new SERIView(getActivity(), serivalue, type, majorid, courseid, teacherid, studentid);
        seri_layout.addView(seriview);
        // Clears the overview charts so the new layout request does not stack them on the old
        // ones.
        layout_totalinfo.removeAllViews();
        // Refetching the layout also refreshes detail_charts and re-parameterizes every base chart
        // with the new majorid.
        getChartList();

        setInfoViews(info.getTeachertotal(), info.getLecturertotal(), info.getAssistanttotal(),
                info.getProfessortotal(), info.getAssociateprofessortotal());
    }

    /**
     * Shows the five counts in a fixed order: total, lecturers, teaching assistants, professors
     * and associate professors, matching the labels set below.
     */
    public void setInfoViews(String totalNum, String leftNum, String rightNum, String scleftNum, String scrightNum) {
        // sc_layout holds the second pair of counts and is made visible here so all five values
        // appear.
        sc_layout.setVisibility(View.VISIBLE);
        total_num_tv.setText(totalNum);
        left_num_tv.setText(leftNum);
        right_num_tv.setText(rightNum);
        scleft_num_tv.setText(scleftNum);
        scright_num_tv.setText(scrightNum);
        num_title_tv.setText("教师总数");
        left_name_tv.setText("讲师");
        right_name_tv.setText("助教");
        scleft_name_tv.setText("教授");
        scright_name_tv.setText("副教授");
    }


    /**
     * Keeps child 0 of next_seri_layout and replaces any SERIView after it with one for the given
     * score, passing the teacher id where the overview passes teacherid.
     */
    private void addDetailSERIView(int seri,String tid){
        while (next_seri_layout.getChildCount() > 1){
            next_seri_layout.removeViewAt(1);
        }
        SERIView seriview = new SERIView(getActivity(), seri, type, majorid, courseid, tid, studentid);
        next_seri_layout.addView(seriview);
    }

    /**
     * Fetches the layout description, renders its base charts with majorid and stores its detail
     * charts for later; a failed response leaves both lists as they were.
     */
    private void getChartList() {
        DynamicChartService service = new DynamicChartService(getActivity());
        String url = "http://static.vendor.example/pages/1-2-teacher.txt";
        service.getData(url, new ServiceCallback() {
            @Override
            public void response(boolean result, Object obj) {
                if (result) {
                    // obj is cast to CommonLayoutData whenever result is true, so the service must
                    // return that type on success.
                    charts = ((CommonLayoutData) obj).getBase_info();
                    detail_charts = ((CommonLayoutData)obj).getDetail_info();
                    // Base charts whose data type is neither series nor multi-series are skipped.
                    for (CommonChart chart : charts) {
                        chart.getServer();
                        chart.setParamvalue(majorid);   //传给服务器进行查询的条件获取数据
                        String type = chart.getData_type();
                        if (type.equals("series")) {
                            getChartData(chart,"base");

                        } else if (type.equals("multi-series")) {
                            getMultiChartData(chart,"base");
                        }
                    }
                }
            }
        });
    }

    /**
     * Requests one single-series chart and renders it when the response arrives; style "base"
     * targets the overview container and "detail" the detail container.
     */
    private void getChartData(final CommonChart chart,final String style) {
        CommonService service = new CommonService(getActivity());
        // The request URL is the chart's server string with the parameter value appended directly,
        // so the server string must end exactly where the id belongs.
        service.getData(chart.getServer() + chart.getParamvalue(), new ServiceCallback() {
            @Override
            public void response(boolean result, Object obj) {
                if (result) {
                    List<CommonModel> datas = (List<CommonModel>) obj;
                    // Only pie and line produce a view; hbar, vbar, pyramid and rose-radar
                    // responses are received and dropped.
                    if (chart.getType().equals("pie")) {
                        CommonPie piechart = new CommonPie(getActivity());
                        if(style.equals("base")){
                            // Each chart is appended when its own response arrives, so charts
                            // appear in arrival order rather than layout order.
                            layout_totalinfo.addView(piechart.initPieChart(chart,datas));
                        }else if(style.equals("detail")){
                            next_count_layout.addView(piechart.initPieChart(chart,datas));
                        }
                    } else if (chart.getType().equals("line")) {
                        CommonLine linechart = new CommonLine(getActivity());
                        if(style.equals("base")){
                            layout_totalinfo.addView(linechart.initLineChart(chart,datas));
                        }else if(style.equals("detail")){
                            next_count_layout.addView(linechart.initLineChart(chart,datas));
                        }
                    } else if (chart.getType().equals("hbar")) {
                        //多柱形单独处理
                    } else if (chart.getType().equals("vbar")) {
                        //多柱形单独处理
                    } else if (chart.getType().equals("pyramid")) {
                    } else if (chart.getType().equals("rose-radar")) {
                    }
                }
            }
        });
    }

    /**
     * Requests one multi-series chart and renders line, hbar, line-bar and pyramid types into a
     * container picked by style; area, vbar and rose-radar add nothing.
     */
    private void getMultiChartData(final CommonChart chart,final String style) {
        MultiCommonService service = new MultiCommonService(getActivity());
        service.getData(chart.getServer() + chart.getParamvalue(), new ServiceCallback() {  //多条数据的获取
            @Override
            public void response(boolean result, Object obj) {
                if (result) {
                    // The response supplies row data and metadata, and both are passed together to
                    // the chart builders below.
                    List<MultiCommonModel> datas = ((MultiCommonData) obj).getInfo();
                    String[] metadata = ((MultiCommonData) obj).getMetadata();

                    if (chart.getType().equals("area")) {
                    } else if (chart.getType().equals("line")) {
                        CommonLine linechart = new CommonLine(getActivity());

                        if(style.equals("base")){
                            layout_totalinfo.addView(linechart.initMultiLineChart(chart, metadata, datas));
                        }else if(style.equals("detail")){
                            next_count_layout.addView(linechart.initMultiLineChart(chart, metadata, datas));
                        }
                    } else if (chart.getType().equals("hbar")) {
                        CommonHBar hbarchart  = new CommonHBar(getActivity());

                        if(style.equals("base")){
                            layout_totalinfo.addView(hbarchart.initMultiHBarChart(chart, metadata, datas));
                        }else if(style.equals("detail")){
                            next_count_layout.addView(hbarchart.initMultiHBarChart(chart, metadata, datas));
                        }

                    } else if (chart.getType().equals("vbar")) {

                    } else if (chart.getType().equals("pyramid")) {
                        CommonPyramid pyramidchart = new CommonPyramid(getActivity());
                        layout_totalinfo.addView(pyramidchart.initPyramidChart(chart,datas));

                    } else if (chart.getType().equals("rose-radar")) {
                    } else if (chart.getType().equals("line-bar")) {       //注意后台传过来的标志是line-bar

                        // line-bar is the flag the server sends for a combined line and bar chart,
                        // and it follows the same base or detail placement as the line and hbar
                        // charts.
                        CommonLineBar linebarchart  =new CommonLineBar(getActivity());

                        if(style.equals("base")){
                            layout_totalinfo.addView(linebarchart.initMultiLineBarChart(chart, metadata, datas));
                        }else if(style.equals("detail")){
                            next_count_layout.addView(linebarchart.initMultiLineBarChart(chart, metadata, datas));
                        }
                    }
                }
            }
        });
    }
}
