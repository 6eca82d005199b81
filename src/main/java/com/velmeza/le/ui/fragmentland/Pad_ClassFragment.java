/*
 * Builds a two-page course evaluation screen: a summary page with a SERIView, course totals,
 * config-driven charts and a contrast table, and a detail page for one table row with its own
 * charts, SERIView and comment list. init runs from onActivityCreated, and the host activity must
 * then call addView, or updateView when the major changes; both call getChartList. getChartList
 * loads a chart layout config whose base charts fill the summary and whose detail charts are kept
 * for later. Clicking a table row stores its index and id, switches pages, and rebuilds the detail
 * charts, SERIView and comments for that id. Chart data arrives through service callbacks that
 * append views to the container named by the 'base' or 'detail' style.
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
import com.velmeza.le.landviews.CommonArea;
import com.velmeza.le.landviews.CommonHBar;
import com.velmeza.le.landviews.CommonLine;
import com.velmeza.le.landviews.CommonPie;
import com.velmeza.le.landviews.ContrastView;
import com.velmeza.le.landviews.CourseBaseView;
import com.velmeza.le.landviews.SERIView;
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

/**
 * 课程质量评估Fragment
 *
 */
public class Pad_ClassFragment extends Fragment {

    /**
     * layout_totalinfo receives every base-style chart view; updateView clears it before reloading
     * so charts do not stack.
     */
    private LinearLayout layout_totalinfo, linearLayout;//课程指数折线图
    /**
     * count_layout and seri_layout belong to the summary page and next_count_layout and
     * next_seri_layout to the detail page; the click handlers flip their visibility as pairs.
     */
    private LinearLayout count_layout, seri_layout, next_count_layout, next_seri_layout, title_layout, contrast_layout;
    private LinearLayout detail_layout;//课程对比详情
    /**
     * Both lists are replaced on each successful getChartList response; detail_charts stays null
     * until the first one succeeds.
     */
    private List<CommonChart> charts;
    private List<CommonChart> detail_charts;
    /**
     * Holds the summary SERIView only; addDetailSERIView uses a local of the same name, so this
     * field is not touched by the detail page.
     */
    SERIView seriview;
    private ContrastView contrastView;
    private TextView total_num_tv, left_num_tv, right_num_tv, num_title_tv, left_name_tv, right_name_tv, seri_tv;
    private ImageView pageRight, pageLeft;
    /**
     * type is passed to every SERIView; majorid starts at "0" and is replaced by updateView, then
     * sent as the parameter value of each base chart.
     */
    private String type = "C-SERI", majorid = "0", courseid, teacherid, studentid;
    /**
     * curindex is the contrast table row shown in detail; it stays 0 until a row is clicked, so
     * the detail arrow and comment tab use the first row before that.
     */
    private int serivalue = 0, curindex = 0;
    //评论部分
    RadioGroup rg_layout;
    RadioButton rb_chart, rb_comment;
    RelativeLayout comment_layout;
    private String requestId; // 被点评的实体Id
    private PadCommentListViewAdapter mainListViewAdapter;
    private ListView commentListView;
    private TextView emptyView;
    Pad_MainActivity mActivity;

    /**
     * UIview *
     */
    View uiView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view; uiView is
        // kept because view lookup happens later in init.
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
        // Runs here rather than in onCreateView because init casts getActivity() to
        // Pad_MainActivity, which needs the activity to exist.
        init();//初始化view widget
    }

    /**
     * 初始化
     */
    private void init() {
        // Throws ClassCastException if the fragment is hosted by any activity other than
        // Pad_MainActivity.
        mActivity = (Pad_MainActivity) getActivity();
        layout_totalinfo = (LinearLayout) uiView.findViewById(R.id.layout_totalinfo);
        linearLayout = (LinearLayout) uiView.findViewById(R.id.bg_layout);

        comment_layout = (RelativeLayout) uiView.findViewById(R.id.comment_layout);
        rg_layout = (RadioGroup) uiView.findViewById(R.id.radiogroup);
        rg_layout.setVisibility(View.VISIBLE);
        rb_chart = (RadioButton) uiView.findViewById(R.id.radio_chart);
        rb_comment = (RadioButton) uiView.findViewById(R.id.radio_comment);
        commentListView = (ListView) uiView.findViewById(R.id.lv_comment);//评论列表区
        emptyView = (TextView) uiView.findViewById(R.id.empty_view);
        // The ListView shows emptyView whenever its adapter is empty or not yet set, so the text
        // appears before the first comment load finishes.
        commentListView.setEmptyView(emptyView);


        rb_chart.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean ischeked) {
                // Selecting one button also fires the other's listener with false; only the newly
                // checked side acts, so visibility changes once per switch.
                if (ischeked) {
                    next_count_layout.setVisibility(View.VISIBLE);
                    comment_layout.setVisibility(View.GONE);
                }
            }
        });
        rb_comment.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean ischeked) {
                if (ischeked) {
                    next_count_layout.setVisibility(View.GONE);
                    comment_layout.setVisibility(View.VISIBLE);
                    // The entity id is the row cell at index getOrder().length, one past the last
                    // order index; with an order of 3 columns it is row[3]. The table must have a
                    // row at curindex.
                    requestId = contrastView.contrastTable.getContent().get(curindex)[contrastView.contrastTable.getOrder().length];
                    getCommentData();//获取评论列表
                }
            }
        });

        total_num_tv = (TextView) uiView.findViewById(R.id.total_num_tv);
        left_num_tv = (TextView) uiView.findViewById(R.id.left_num_tv);
        right_num_tv = (TextView) uiView.findViewById(R.id.right_num_tv);
        num_title_tv = (TextView) uiView.findViewById(R.id.num_title_tv);
        left_name_tv = (TextView) uiView.findViewById(R.id.left_name_tv);
        right_name_tv = (TextView) uiView.findViewById(R.id.right_name_tv);
        seri_tv = (TextView) uiView.findViewById(R.id.seri_tv);
        seri_tv.setText("C-SERI评测表");

        // The click handler opens the detail page for the tapped row, which needs count_layout and
        // the other layouts found further down before any click arrives.
        contrastView = new ContrastView(getActivity(), "C-SERI", "1", "default", "cseri", "0", new ListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Hides the summary, shows the detail page and swaps the arrows so pageLeft leads
                // back.
                count_layout.setVisibility(View.GONE);
                seri_layout.setVisibility(View.GONE);
                detail_layout.setVisibility(View.VISIBLE);
                next_seri_layout.setVisibility(View.VISIBLE);
                pageRight.setVisibility(View.GONE);
                pageLeft.setVisibility(View.VISIBLE);
                curindex = position;

                // requestId and cid read the same cell; requestId is what getCommentData puts in
                // its query.
                requestId = contrastView.contrastTable.getContent().get(position)[contrastView.contrastTable.getOrder().length];
                final String cid = contrastView.contrastTable.getContent().get(position)[contrastView.contrastTable.getOrder().length];
                // Column 1 holds the row's SERI value; it must be an integer string or parseInt
                // below throws NumberFormatException.
                final String seri = contrastView.contrastTable.getContent().get(position)[1];
                getDetailChartList(cid);
                // Marks the clicked row so the table adapter draws it as selected after
                // notifyDataSetChanged.
                contrastView.getTableContentAdapter().setSelectItem(position);
                contrastView.getTableContentAdapter().notifyDataSetChanged();
                addDetailSERIView(Integer.parseInt(seri), cid);
                getCommentData();//获取评论列表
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
        // Reopens the detail page for curindex and rebuilds its charts and SERIView, but does not
        // reload comments or change the row highlight.
        pageRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                count_layout.setVisibility(View.GONE);
                seri_layout.setVisibility(View.GONE);
                detail_layout.setVisibility(View.VISIBLE);
                next_seri_layout.setVisibility(View.VISIBLE);
                pageRight.setVisibility(View.GONE);
                pageLeft.setVisibility(View.VISIBLE);
                final String cid = contrastView.contrastTable.getContent().get(curindex)[contrastView.contrastTable.getOrder().length];
                final String seri = contrastView.contrastTable.getContent().get(curindex)[1];
                getDetailChartList(cid);
                addDetailSERIView(Integer.parseInt(seri), cid);
            }
        });
        // Returns to the summary; the detail views stay in their layouts, only hidden.
        pageLeft.setOnClickListener(new View.OnClickListener() {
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


    private void addDetailSERIView(int seri, String cid) {
        // Trims next_seri_layout to its first child before appending, so repeated row clicks leave
        // one detail SERIView after it.
        while (next_seri_layout.getChildCount() > 1) {
            next_seri_layout.removeViewAt(1);
        }
        SERIView seriview = new SERIView(getActivity(), seri, type, majorid, cid, teacherid, studentid);
        next_seri_layout.addView(seriview);
    }

    public void addView() {
        // Reads the static platformInfo of Pad_MainActivity, which must be set before this call;
        // getCSERI() must parse as an integer.
        serivalue = Integer.parseInt(Pad_MainActivity.platformInfo.getCSERI());
        // Appends without clearing, so calling addView more than once adds another SERIView and
        // another set of base charts.
        seri_layout = (LinearLayout) uiView.findViewById(R.id.seri_layout);
        seriview = new SERIView(getActivity(), serivalue, type, majorid, courseid, teacherid, studentid);
        seri_layout.addView(seriview);
        getChartList();//获取课程指数折线图
        setInfoViews(Pad_MainActivity.platformInfo.getCoursetotal(), Pad_MainActivity.platformInfo.getCourseopentotal(), "");
    }

    /**
     * @Description: 学科变化
     */
    public void updateView(int value, String mid, final PlatformInfo info) {
        majorid = mid;
        serivalue = value;
        // Same trimming as in addDetailSERIView: keeps the first child so only the new SERIView
        // follows it.
        while (seri_layout.getChildCount() > 1) {
            seri_layout.removeViewAt(1);
        }
        seriview = new SERIView(getActivity(), serivalue, type, majorid, courseid, teacherid, studentid);
        seri_layout.addView(seriview);
        // getChartList responses append to layout_totalinfo, so old charts must be removed first
        // or the new major's charts would sit below them.
        layout_totalinfo.removeAllViews();
        getChartList();//获取课程指数折线图
        setInfoViews(info.getCoursetotal(), info.getCourseopentotal(), "");
    }


    /**
     * Both callers in this class pass an empty string for offlineNum, so the right-hand number
     * shows blank while its label still reads the offline caption.
     */
    public void setInfoViews(String totalNum, String onlineNum, String offlineNum) {
        total_num_tv.setText(totalNum);
        left_num_tv.setText(onlineNum);
        right_num_tv.setText(offlineNum);
        num_title_tv.setText("课程总数");
        left_name_tv.setText("在线");
        right_name_tv.setText("下线");
    }

    /**
     * Relies on detail_charts, which only getChartList's response fills; until then (or if it
     * failed) only the course header is shown. Each call reuses and mutates those same
     * CommonChart objects.
     */
    private void getDetailChartList(final String cid) {
        // Clears all detail charts first because the requests below append their views
        // asynchronously to next_count_layout.
        while (next_count_layout.getChildCount() > 0) {
            next_count_layout.removeViewAt(0);
        }
        title_layout.removeAllViews();
        title_layout.addView(new CourseBaseView(getActivity(), cid));
        if (detail_charts == null) {
            return;
        }
        // Base charts take majorid as their parameter, detail charts take the course id; data
        // types other than the two listed add nothing.
        for (CommonChart chart : detail_charts) {
            chart.getServer();
            chart.setParamvalue(cid);
            // This local type shadows the field type ("C-SERI"); getData_type() must be non-null
            // or equals throws.
            String type = chart.getData_type();
            if (type.equals("series")) {
                getChartData(chart, "detail");
            } else if (type.equals("multi-series")) {
                getMultiChartData(chart, "detail");
            }
        }
    }

    /**
     * 获取配置信息并加载
     */
    private void getChartList() {
        DynamicChartService service = new DynamicChartService(getActivity());
        String url = "http://static.charts.example/pages/1-2-course.txt";
        // One response supplies both lists: base_info drives the summary charts now, detail_info
        // is stored for getDetailChartList.
        service.getData(url, new ServiceCallback() {
            @Override
            public void response(boolean result, Object obj) {
                if (result) {
                    charts = ((CommonLayoutData) obj).getBase_info();
                    detail_charts = ((CommonLayoutData) obj).getDetail_info();
                    for (final CommonChart chart : charts) {
                        chart.getServer();
                        // paramvalue is appended directly to getServer() in the data request, with
                        // no separator added.
                        chart.setParamvalue(majorid);
                        String type = chart.getData_type();
                        if (type.equals("series")) {
                            // Each chart sends its own request, so summary charts appear in the
                            // order their responses arrive, not the config order.
                            getChartData(chart, "base");
                        } else if (type.equals("multi-series")) {
                            getMultiChartData(chart, "base");
                        }
                    }
                }
            }
        });
    }

    //获取点评列表
    private void getCommentData() {
        CommentService commentService = new CommentService(getActivity());
        String requestType = "1";//前台点评请求服务分类：1-课程
        // requestId must already be set; both callers assign it from the current table row before
        // calling here.
        String url = AppContext.baseUrl + "/new_admin/comment/getComment.action?subjectid="
                + requestId + "&subjecttype=" + requestType + "&usercode="
                + Utils.getUserInfo(getActivity()).getUsercode() + "&ordertype=" + "time";
        System.out.println("点评路径：" + url);
        commentService.getData(url, new ServiceCallback() {
            @Override
            public void response(boolean result, final Object obj) {
                // On failure the previous adapter stays; an empty result empties the list.
                if (result && obj != null) {
                    mainListViewAdapter = new PadCommentListViewAdapter(getActivity(), (List) obj);
                    commentListView.setAdapter(mainListViewAdapter);
                }
            }
        });

    }

    /**
     * style picks the target: "base" appends to layout_totalinfo, "detail" to next_count_layout;
     * any other style adds nothing.
     */
    private void getChartData(final CommonChart chart, final String style) {
        CommonService service = new CommonService(getActivity());
        final String url = chart.getServer();
        // The request URL is the chart's server string with its paramvalue (majorid or course id)
        // concatenated.
        service.getData(url + chart.getParamvalue(), new ServiceCallback() {
            @Override
            public void response(boolean result, Object obj) {
                if (result) {
                    // The callback object is cast to a list of CommonModel; the service must
                    // return that shape for series charts.
                    List<CommonModel> datas = (List<CommonModel>) obj;

                    // Of the single-series types only "pie" and "line" build a view here; the
                    // other listed types leave the layouts unchanged.
                    if (chart.getType().equals("pie")) {
                        CommonPie piechart = new CommonPie(getActivity());
                        if (style.equals("base")) {
                            layout_totalinfo.addView(piechart.initPieChart(chart, datas));
                        } else if (style.equals("detail")) {
                            next_count_layout.addView(piechart.initPieChart(chart, datas));
                        }


                    } else if (chart.getType().equals("line")) {
                        CommonLine linechart = new CommonLine(getActivity());
                        if (style.equals("base")) {
                            layout_totalinfo.addView(linechart.initLineChart(chart, datas));
                        } else if (style.equals("detail")) {
                            next_count_layout.addView(linechart.initLineChart(chart, datas));
                        }

                    } else if (chart.getType().equals("hbar")) {

                    } else if (chart.getType().equals("vbar")) {


                    } else if (chart.getType().equals("pyramid")) {


                    } else if (chart.getType().equals("rose-radar")) {


                    }
                }

            }
        });
    }

    /**
     * Multi-series charts follow the same base/detail routing as getChartData, but the response
     * carries a metadata array alongside the data rows.
     */
    private void getMultiChartData(final CommonChart chart, final String style) {
        MultiCommonService service = new MultiCommonService(getActivity());
        final String url = chart.getServer();
        service.getData(url + chart.getParamvalue(), new ServiceCallback() {
            @Override
            public void response(boolean result, Object obj) {

                if (result) {
                    // Both info and metadata come from the same MultiCommonData and are passed
                    // together to each chart builder.
                    List<MultiCommonModel> datas = ((MultiCommonData) obj).getInfo();
                    String[] metadata = ((MultiCommonData) obj).getMetadata();
                    // Of the multi-series types "area", "line" and "hbar" build a view; "vbar",
                    // "pyramid" and "rose-radar" add nothing.
                    if (chart.getType().equals("area")) {
                        CommonArea areachart = new CommonArea(getActivity());
                        if (style.equals("base")) {
                            layout_totalinfo.addView(areachart.initMultiAreaChart(chart, metadata, datas));
                        } else if (style.equals("detail")) {
                            next_count_layout.addView(areachart.initMultiAreaChart(chart, metadata, datas));
                        }


                    } else if (chart.getType().equals("line")) {
                        CommonLine linechart = new CommonLine(getActivity());
                        if (style.equals("base")) {
                            layout_totalinfo.addView(linechart.initMultiLineChart(chart, metadata, datas));
                        } else if (style.equals("detail")) {
                            next_count_layout.addView(linechart.initMultiLineChart(chart, metadata, datas));
                        }

                    } else if (chart.getType().equals("hbar")) {
                        CommonHBar hbarchart = new CommonHBar(getActivity());
                        if (style.equals("base")) {
                            layout_totalinfo.addView(hbarchart.initMultiHBarChart(chart, metadata, datas));
                        } else if (style.equals("detail")) {
                            next_count_layout.addView(hbarchart.initMultiHBarChart(chart, metadata, datas));
                        }


                    } else if (chart.getType().equals("vbar")) {


                    } else if (chart.getType().equals("pyramid")) {


                    } else if (chart.getType().equals("rose-radar")) {


                    }

                }

            }
        });
    }
}
