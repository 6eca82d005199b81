/*
 * Shows a word-cloud KeywordsFlow with a title inside a RelativeLayout. The MainActivity
 * constructor inflates the layout and sets the flow's 800 ms duration and its click and touch
 * listeners. updateView then fills the flow with ten keywords drawn at random from the given array
 * and starts the show with go2Show(1).
 */
package com.velmeza.le.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmeza.la.R;
import com.velmeza.le.ui.activity.MainActivity;

import java.util.Random;

public class CloudMarckerView extends RelativeLayout {
	private MainActivity mActivity;

	public CloudMarckerView(MainActivity context,android.view.View.OnClickListener clickListener,android.view.View.OnTouchListener onTouchListener) {
		super(context);
		this.mActivity = context;

		ViewHolder viewHolder = new ViewHolder();

		LayoutInflater.from(context).inflate(R.layout.list_item_cloud, this);
		viewHolder.chart = (KeywordsFlow)findViewById(R.id.keywordsflow);
		viewHolder.title = (TextView)findViewById(R.id.title);

		viewHolder.chart.setDuration(800);
		viewHolder.chart.setOnItemClickListener(clickListener);
		viewHolder.chart.setOnTouchListener(onTouchListener);

	}

	public CloudMarckerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CloudMarckerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	public void go2Show(){
	}
	public void updateView(String[] data){
		ViewHolder viewHolder = new ViewHolder();
		// The chart is looked up again on each call because the holder from the constructor is not
		// kept.
		viewHolder.chart = (KeywordsFlow)findViewById(R.id.keywordsflow);
		feedKeywordsFlow(viewHolder.chart, data);
		viewHolder.chart.go2Show(1);
	}
	private static void feedKeywordsFlow(KeywordsFlow keywordsFlow, String[] arr) {
		Random random = new Random();
		for (int i = 0; i < 10; i++) {
			// Draws with replacement, so duplicates are possible, and an empty array makes nextInt
			// throw IllegalArgumentException.
			int ran = random.nextInt(arr.length);
			String tmp = arr[ran];
			keywordsFlow.feedKeyword(tmp);
		}
	}
	private static class ViewHolder{
		KeywordsFlow chart;
		TextView title;
	}
}
