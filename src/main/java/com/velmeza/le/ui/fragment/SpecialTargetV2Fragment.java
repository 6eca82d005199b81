/*
 * Shows a dial chart inside satisfied_layout and a button that opens PseriDetailActivity; it
 * creates a request queue but sends no requests. init must run first because it finds chart,
 * satisfied_layout and the button. startPlay picks a random target from 0 to 99, then the runnable
 * re-posts itself every 5 ms, raising the dial by 2 points each tick. It also recolours the layout
 * by ten-point bands, and it resets the counter when the target is passed.
 */
package com.velmeza.le.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.velmeza.la.R;
import com.velmeza.le.AppContext;
import com.velmeza.le.model.MSERI;
import com.velmeza.le.ui.activity.PseriDetailActivity;
import com.velmeza.le.ui.activity.SpecialityDetailActivity;
import com.velmeza.le.views.DialChartView;

import java.util.Random;

public class SpecialTargetV2Fragment  extends Fragment {
	
	View uiView;
	private SpecialityDetailActivity mActivity;
	private RequestQueue queue;
	private RelativeLayout satisfied_layout;
	private Button btnDeatil ;

	private MSERI mseri ;
	
	public SpecialTargetV2Fragment() {
	
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		uiView = inflater.inflate(R.layout.targetv2_fragment, container, false);
		return uiView;
	}
	
	public static SpecialTargetV2Fragment newInstance() {
		SpecialTargetV2Fragment targetFrg = new SpecialTargetV2Fragment();
		return targetFrg;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		queue = Volley.newRequestQueue(getActivity());
		init();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		queue.stop();
	}
	
	private void init() {
		mActivity = (SpecialityDetailActivity) getActivity();
		if (queue == null)
			queue = Volley.newRequestQueue(mActivity);
		satisfied_layout = (RelativeLayout)uiView.findViewById(R.id.satisfied_layout);
		chart = (DialChartView) uiView.findViewById(R.id.circle_view);
		btnDeatil = (Button)uiView.findViewById(R.id.btn_detail);
		btnDeatil.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), PseriDetailActivity.class);
				startActivity(intent);
			}
		});
	}

	DialChartView chart = null;
	/**
	 * Current dial position in points out of 100; it is set back to 0 when the animation ends, so
	 * the next startPlay starts from empty.
	 */
	private int recLen = 0;
	int rondomValue ;

	Handler handler = new Handler();
	// Animates the dial up to rondomValue, changing the background colour by range
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			// The two increments move the dial by 2 each tick, so recLen is always even; for a
			// target of 37 the ticks show 2 to 36, then 38 stops it.
			recLen++;
			recLen++;
			if (recLen <= rondomValue) {
				// Dividing by 100f turns points into a fraction, so 36 is drawn as 0.36.
				chart.setCurrentStatus(recLen / 100f);
				chart.invalidate();
				handler.postDelayed(this, 5);
				int bgcolor =0;
				// Bands of ten pick radarcolors[0] to [7], e.g. 24 gives index 2; anything above
				// 80 reuses index 7.
				if (recLen <= 10) {
					bgcolor = AppContext.radarcolors[0];
				}else if (recLen <= 20){
					bgcolor = AppContext.radarcolors[1];
				}else if (recLen <= 30){
					bgcolor = AppContext.radarcolors[2];
				}else if (recLen <= 40){
					bgcolor = AppContext.radarcolors[3];
				}else if (recLen <= 50){
					bgcolor = AppContext.radarcolors[4];
				}else if (recLen <= 60){
					bgcolor = AppContext.radarcolors[5];
				}else if (recLen <= 70){
					bgcolor = AppContext.radarcolors[6];
				}else if (recLen <= 80){
					bgcolor = AppContext.radarcolors[7];
				}else {
					bgcolor = AppContext.radarcolors[7];
				}
				satisfied_layout.setBackgroundColor(bgcolor);
			} else {
				// Clears any pending post of this runnable and resets the counter for the next
				// run.
				handler.removeCallbacks(runnable);
				recLen = 0;
			}
		}
	};

	public void startPlay(){
		Random random = new Random();
		// nextInt(100) gives 0 to 99; with 0 the first tick's value of 2 already exceeds it, so
		// nothing is drawn.
		rondomValue = random.nextInt(100);
		handler.postDelayed(runnable, 5);
	}
}
