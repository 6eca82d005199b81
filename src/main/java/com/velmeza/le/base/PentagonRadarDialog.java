/*
 * Full-screen dialog that shows a title and a description given to the constructor, closed by its
 * single OK button. It also creates its own Volley request queue, whose threads run only while the
 * dialog is started.
 */
package com.velmeza.le.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.velmeza.la.R;

public class PentagonRadarDialog extends Dialog {
	private Button btnKnow;
	TextView textView;
	private Context mContext;
	private RequestQueue queue;

	private TextView tvTips;
	private String mDesc;

	private TextView tvTitle;
	private String mTitle;

	public PentagonRadarDialog(Context context, int theme, String title,
			String desc) {
		super(context, theme);
		mContext = context;
		// The queue is built here from the given context, so it already exists when onStart first
		// starts it.
		queue = Volley.newRequestQueue(this.mContext);
		this.mTitle = title;
		this.mDesc = desc;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before setUpView, since findViewById looks up views in it.
		setContentView(R.layout.dialog_simradar);
		setUpView();
		// Applied after setContentView so the window fills the screen in both directions.
		getWindow().setLayout(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
	}

	/** The queue's threads stop while the dialog is hidden and start again when it shows. */
	@Override
	protected void onStart() {
		super.onStart();
		queue.start();
	}

	@Override
	protected void onStop() {
		super.onStop();
		queue.stop();
	}

	private void setUpView() {
		this.btnKnow = (Button) findViewById(R.id.btn_ok);
		this.btnKnow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				PentagonRadarDialog.this.dismiss();
			}
		});

		tvTips = (TextView) findViewById(R.id.tv_tips);
		// Text is applied once at creation; changing mDesc or mTitle later does not update the
		// views.
		tvTips.setText(mDesc);
		
		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText(mTitle);

	}
}
