/*
 * Lets a logged-in user change their password. The button checks that both fields are non-empty
 * after trimming, and only then does send POST the user code with the old and new passwords
 * through a Volley queue owned by this activity. The server's JSON reply decides the outcome: on
 * success its message is shown and the screen closes, otherwise its error text or a fixed failure
 * toast is shown and the user stays to retry.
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

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Change password: the server checks the old one and stores the new one.
 */
public class ResetPswActivity extends BaseActivity {
	private EditText etOld;
	private EditText etNew;
	private RequestQueue queue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_resetpsw);
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setTitle(R.string.reset_psw);
		actionBar.setHomeButtonEnabled(true);
		actionBar.setIcon(getResources().getDrawable(R.drawable.ic_logo));
		queue = Volley.newRequestQueue(this);
		etOld = (EditText) findViewById(R.id.et_oldpsw);
		etNew = (EditText) findViewById(R.id.et_newpsw);
		((Button) findViewById(R.id.btn_set)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The input is trimmed, so a field holding only spaces counts as empty, and a sent
				// password never has leading or trailing blanks.
				String oldPsw = etOld.getText().toString().trim();
				String newPsw = etNew.getText().toString().trim();
				// The old password is checked first, so with both fields empty only the
				// old-password prompt appears.
				if (oldPsw.equals("")) {
					showToast(getString(R.string.inputold));
				} else if (newPsw.equals("")) {
					showToast(getString(R.string.inputnew));
				} else {
					send(oldPsw, newPsw);
				}
			}
		});
	}

	private void send(String oldPsw, String newPsw) {
		String url = AppContext.baseUrl + "/login/resetpwd.action";
		// the passwords go in the form body, not in the URL
		final Map<String, String> params = new HashMap<String, String>();
		// The user code comes from AppContext.user, which must already hold the logged-in user
		// when the button is pressed.
		params.put("usercode", AppContext.user.getUsercode());
		params.put("oldpassword", oldPsw);
		params.put("newpassword", newPsw);
		StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							// Every square bracket is removed before parsing, so a reply such as
							// [{"result":"1"}] is read as a single object.
							JSONObject json = new JSONObject(response.replace("[", "")
									.replace("]", ""));
							// Comparing against the literal "1" sends a missing or different
							// result to the error branch; getString throws if a key is absent, and
							// that lands in the catch below.
							if ("1".equals(json.getString("result"))) {
								showToast(json.getString("msg"));
								finish();
							} else {
								showToast(json.getString("error"));
							}
						} catch (Exception ex) {
							showToast("修改失败，请重试");
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						showToast("修改失败，请重试");
					}
				}) {
			@Override
			protected Map<String, String> getParams() {
				// For a POST, Volley calls getParams and sends this map form-encoded as the
				// request body.
				return params;
			}
		};
		queue.add(stringRequest);
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
		}
		return super.onMenuItemSelected(featureId, item);
	}
}
