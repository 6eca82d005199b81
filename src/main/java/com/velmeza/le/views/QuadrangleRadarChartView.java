/*
 * Builds a card showing a four-axis radar chart from MPAndroidChart, with an optional title, an
 * optional radio group, a value label and four icon labels placed around the chart. The
 * constructor does all the setup at once. It inflates the layout, styles the chart and its axes
 * and binds the given data. It then labels and decorates the four point views from the data's
 * x-values and from an icon array chosen by the parameter's type. When the parameter marks the
 * chart clickable, tapping a point opens a dialog with the matching title and description;
 * otherwise the points are hidden and the chart draws its own axis labels.
 */
package com.velmeza.le.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmeza.la.R;
import com.velmeza.le.base.PentagonRadarDialog;
import com.velmeza.le.model.RadarChartParam;
import com.github.mikephil.charting.charts.RadarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.RadarData;

public class QuadrangleRadarChartView extends RelativeLayout {
    /**
     * Holds the data passed to the constructor; it is cast to RadarData before use, so any other
     * ChartData subtype fails there with a ClassCastException.
     */
    protected ChartData<?> mChartData;
    /**
     * Loaded once from the app's assets in the constructor and reused by updateViews for axis and
     * legend text.
     */
    private Typeface mTf;
    /**
     * Resource array of four point icons, read by index 0 to 3 and recycled in the constructor
     * right after the last id is fetched.
     */
    private TypedArray icons;
    /**
     * Groups the views found in the inflated layout; each method builds a fresh one, so the views
     * are looked up again by id.
     */
    private static class ViewHolder {
        RadioGroup group;
        TextView title;
        RadarChart chart;
        TextView tvvalue;
        TextView point1;
        TextView point2;
        TextView point3;
        TextView point4;
    }

    public QuadrangleRadarChartView(final Context context, ChartData<?> cd, final RadarChartParam param) {
        super(context);
        final ViewHolder holder = new ViewHolder();
        // Inflating with this as root attaches the layout's children here, so the findViewById
        // calls below search this view's own subtree.
        LayoutInflater.from(context).inflate(R.layout.list_item_quadrangleradarchart, this);
        mTf = Typeface.createFromAsset(context.getAssets(), "OpenSans-Regular.ttf");
        mChartData = cd;

        holder.group = (RadioGroup) findViewById(R.id.radiogroup);

        holder.title = (TextView) findViewById(R.id.title);
        holder.chart = (RadarChart) findViewById(R.id.chart);
        holder.tvvalue = (TextView) findViewById(R.id.value);
        holder.chart.setDescription("");
        holder.chart.setWebLineWidth(0.1f);
        holder.chart.setWebLineWidthInner(0.1f);
        holder.chart.setWebColor(Color.WHITE);
        holder.chart.setWebColorInner(Color.WHITE);
        holder.chart.setWebAlpha(200);

        RadarData mdata = (RadarData) mChartData;
        holder.chart.setData(mdata);
        holder.chart.setRotationEnabled(false);

        XAxis xLabels = holder.chart.getXAxis();
        xLabels.setTypeface(mTf);
        xLabels.setTextSize(12f);
        xLabels.setDrawGridLines(false);

        YAxis yLabels = holder.chart.getYAxis();
        yLabels.setTypeface(mTf);
        yLabels.setLabelCount(5);
        yLabels.setTextSize(12f);
        yLabels.setStartAtZero(true);
        yLabels.setDrawLabels(false);
        yLabels.setDrawGridLines(false);
        yLabels.setDrawLabels(false);

        Legend l = holder.chart.getLegend();
        l.setPosition(Legend.LegendPosition.RIGHT_OF_CHART);
        l.setTypeface(mTf);
        l.setXEntrySpace(7f);
        l.setYEntrySpace(5f);
        // The legend is configured but then disabled, so none of its placement settings show
        // unless it is enabled again.
        l.setEnabled(false);

        boolean is_showtitle = param.isTitleEnable();
        String title = param.getTitle();
        boolean is_showgroup = param.isSelectionEnable();
        if (is_showtitle) {
            holder.title.setVisibility(View.VISIBLE);
            holder.title.setText(title);
        } else
            holder.title.setVisibility(View.GONE);
        if (is_showgroup)
            holder.group.setVisibility(View.VISIBLE);
        else
            holder.group.setVisibility(View.GONE);
        holder.point1 = (TextView) findViewById(R.id.point1);
        holder.point2 = (TextView) findViewById(R.id.point2);
        holder.point3 = (TextView) findViewById(R.id.point3);
        holder.point4 = (TextView) findViewById(R.id.point4);

        final Context fcontext = context;
        final RadarChartParam fparam = param;
        // Clickable charts show the icon points instead of the axis labels
        if(!fparam.isClickable()){
            // INVISIBLE rather than GONE keeps the four points' space in the layout, so the chart
            // does not shift between the two modes.
            holder.point1.setVisibility(INVISIBLE);
            holder.point2.setVisibility(INVISIBLE);
            holder.point3.setVisibility(INVISIBLE);
            holder.point4.setVisibility(INVISIBLE);
            xLabels.setDrawLabels(true);
        }
        else{
            xLabels.setDrawLabels(false);

        }

        // The first four x-values name the points in order, so the data must hold at least four;
        // index i here also selects title and description i in the click handlers below.
        holder.point1.setText(cd.getXVals().get(0));
        holder.point2.setText(cd.getXVals().get(1));
        holder.point3.setText(cd.getXVals().get(2));
        holder.point4.setText(cd.getXVals().get(3));
        // The type string picks which of four icon arrays supplies the point icons; the comparison
        // is exact and case-sensitive.
        if (fparam.getType().equals("M-SERI")) {
            icons = getContext().getResources().obtainTypedArray(R.array.index_item_mseri);
        } else if (fparam.getType().equals("C-SERI")) {
            icons = getContext().getResources().obtainTypedArray(R.array.index_item_cseri);
        } else if (fparam.getType().equals("S-SERI")) {
            icons = getContext().getResources().obtainTypedArray(R.array.index_item_sseri);
        } else if (fparam.getType().equals("T-SERI")) {
            icons = getContext().getResources().obtainTypedArray(R.array.index_item_tseri);
        }
        // Each chosen array must hold four drawable ids in the same order as the points, since
        // index 0 to 3 maps straight to point1 to point4.
        Drawable icon = getResources().getDrawable(icons.getResourceId(0, -1));

        // setCompoundDrawables draws nothing useful unless bounds are set, so each icon gets its
        // own minimum size; the top slot puts the icon above the point's text.
        icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
        holder.point1.setCompoundDrawables(null, icon, null, null);
        icon = getResources().getDrawable(icons.getResourceId(1, -1));
        icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
        holder.point2.setCompoundDrawables(null, icon, null, null);
        icon = getResources().getDrawable(icons.getResourceId(2, -1));
        icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
        holder.point3.setCompoundDrawables(null, icon, null, null);
        icon = getResources().getDrawable(icons.getResourceId(3, -1));
        // The array is recycled once the fourth id has been read; the drawable already loaded from
        // it is a separate object.
        icons.recycle();
        icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
        holder.point4.setCompoundDrawables(null, icon, null, null);
        holder.point1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is read from the captured parameter at click time, and the title and
                // description arrays must hold at least four entries when it is set.
                if (fparam.isClickable()) {
                    openRadarDia(fcontext, fparam.getTitleinfo()[0], fparam.getDescinfo()[0]);
                }
            }
        });
        holder.point2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (fparam.isClickable()) {
                    openRadarDia(fcontext, fparam.getTitleinfo()[1], fparam.getDescinfo()[1]);
                }
            }
        });
        holder.point3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (fparam.isClickable()) {
                    openRadarDia(fcontext, fparam.getTitleinfo()[2], fparam.getDescinfo()[2]);
                }
            }
        });
        holder.point4.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (fparam.isClickable()) {
                    openRadarDia(fcontext, fparam.getTitleinfo()[3], fparam.getDescinfo()[3]);
                }
            }
        });


        // The parameter's value is shown as plain text through String.valueOf.
        holder.tvvalue.setText(String.valueOf(fparam.getValue()));
        holder.chart.invalidate();

    }

    /**
     * Replaces the chart's data on the existing layout and restyles it with thicker web lines, a
     * lower web alpha and smaller text. Web colours, hidden y labels and the disabled legend from
     * the constructor are not touched here, so they carry over.
     */
    public void updateViews(Context context, ChartData<?> cd) {
        final ViewHolder holder = new ViewHolder();

        holder.chart = (RadarChart) findViewById(R.id.chart);
        holder.chart.setDescription("");
        holder.chart.setWebLineWidth(1.5f);
        holder.chart.setWebLineWidthInner(0.75f);
        holder.chart.setWebAlpha(100);
        RadarData d = (RadarData) cd;
        holder.chart.setData(d);
        // invalidate only schedules a redraw, so the axis and legend changes made below on the
        // same thread appear in that redraw.
        holder.chart.invalidate();
        XAxis xLabels = holder.chart.getXAxis();
        xLabels.setTypeface(mTf);
        xLabels.setTextSize(9f);

        YAxis yLabels = holder.chart.getYAxis();
        yLabels.setTypeface(mTf);
        yLabels.setLabelCount(5);
        yLabels.setTextSize(9f);
        yLabels.setStartAtZero(true);

        Legend l = holder.chart.getLegend();
        l.setPosition(Legend.LegendPosition.RIGHT_OF_CHART);
        l.setTypeface(mTf);
        l.setXEntrySpace(7f);
        l.setYEntrySpace(5f);
       
    }

    /**
     * Each call creates and shows a new dialog with the given title and description, styled by
     * R.style.dialog; nothing keeps a reference to it.
     */
    private void openRadarDia(Context context, String title, String desc) {
        PentagonRadarDialog pdialog = new PentagonRadarDialog(context, R.style.dialog, title, desc);
        pdialog.show();
    }
}
