/*
 * Sends the typed account to the server's forgotten-password action and shows the reply as a
 * toast. An empty field stops at a prompt before any request is made. Otherwise send encodes the
 * account into a GET URL on the activity's own Volley queue. Every reply, parse failure and
 * network error ends in exactly one toast.
 */
package com.velmeza.le.ui.activity;

import android.app.ActionBar;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.velmeza.la.R;
import com.velmeza.le.AppContext;
import com.velmeza.le.base.BaseActivity;
import com.velmeza.le.util.Utils;

import org.json.JSONObject;

/**
 * Forgotten password: sends the account to the server and shows its answer.
 */
public class ForgetpwdActivity extends BaseActivity {
	private EditText etUsercode;
	private RequestQueue queue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forgetpsw);
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setTitle(R.string.forget_psw);
		actionBar.setHomeButtonEnabled(true);
		actionBar.setIcon(getResources().getDrawable(R.drawable.ic_logo));
		queue = Volley.newRequestQueue(this);
		etUsercode = (EditText) findViewById(R.id.et_usercode);
		((Button) findViewById(R.id.btn_set)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Trimmed, so an account of only spaces counts as empty.
				String usercode = etUsercode.getText().toString().trim();
				if (usercode.equals("")) {
					showToast(getString(R.string.inputusercode));
				} else {
					send(usercode);
				}
			}
		});
	}

	private void send(String usercode) {
		String url = AppContext.baseUrl + "/login/forgetpwd.action?usercode="
				+ Utils.Encode(usercode);
		StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							// Removing every bracket turns a reply wrapped as a one-element array,
							// such as [{"result":"1","msg":"…"}], into the object itself.
							JSONObject json = new JSONObject(response.replace("[", "")
									.replace("]", ""));
							// getString turns a number into text, so a result of 1 and of "1" both
							// count as success. A missing msg or error key throws and ends in the
							// catch.
							if ("1".equals(json.getString("result"))) {
								showToast(json.getString("msg"));
							} else {
								showToast(json.getString("error"));
							}
						} catch (Exception ex) {
							showToast("提交失败，请重试");
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						showToast("提交失败，请重试");
					}
				});
		queue.add(stringRequest);
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			// Up closes this screen; the call still falls through to the superclass.
			finish();
		}
		return super.onMenuItemSelected(featureId, item);
	}
}
