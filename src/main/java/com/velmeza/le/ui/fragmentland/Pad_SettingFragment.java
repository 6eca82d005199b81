/*
 * Shows a tablet settings screen that only inflates the pad_fragment layout and, once the host
 * activity is created, paints its bg_layout container dark gray.
 */
package com.velmeza.le.ui.fragmentland;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.velmeza.la.R;

public class Pad_SettingFragment extends Fragment {
	
	View uiView;
	private  LinearLayout linearLayout;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		uiView=inflater.inflate(R.layout.pad_fragment, container, false);
		return uiView;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The lookup needs uiView, so it runs after onCreateView has inflated the layout.
		linearLayout=(LinearLayout) uiView.findViewById(R.id.bg_layout);
		linearLayout.setBackgroundColor(Color.DKGRAY);
	}
}
