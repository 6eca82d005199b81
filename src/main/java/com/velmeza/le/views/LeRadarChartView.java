/*
 * Wraps a RadarChartView from the list_item_leradar layout under an optional title and forwards an
 * id to it for loading. Only the two-argument constructor inflates the layout; after the attribute
 * constructors radarView is null.
 */
package com.velmeza.le.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmeza.la.R;

public class LeRadarChartView extends RelativeLayout{
	private Context mcontext;
	private TextView tvTitle;
	private RadarChartView radarView;
	private View uiView;
	public LeRadarChartView(Context context,boolean is_showtitle){
		super(context);
		mcontext=context;
		
		// The title is shown or hidden here but its text is never set in this class.
		uiView=LayoutInflater.from(context).inflate(R.layout.list_item_leradar, this);
		tvTitle=(TextView)uiView.findViewById(R.id.title);
		if (is_showtitle){
			tvTitle.setVisibility(ViewGroup.VISIBLE);
		} else {
			tvTitle.setVisibility(ViewGroup.GONE);
    	}
		
		radarView=(RadarChartView)findViewById(R.id.radar);
		
	}
	
	public LeRadarChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
	
	public LeRadarChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
	
	/**
	 * Passes mid straight to the radar view's getRadarData.
	 */
	public void updateView(String mid){
		radarView.getRadarData(mid);
		
	}
}
