/*
 * Collects a name, email and password and submits them as a registration request. Text watchers
 * keep the go button visible only while all three fields are non-blank. They also drive a second
 * button that appears once the email is non-blank and shows an ok or error icon according to
 * Utils.isEmail. Tapping go posts the request through a Volley queue made in init. A result of "1"
 * shows a message and calls changePage on the host AppEnterActivity.
 */
package com.velmeza.le.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.velmeza.la.R;
import com.velmeza.le.AppContext;
import com.velmeza.le.ui.activity.AppEnterActivity;
import com.velmeza.le.util.Utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RegisterFragment extends Fragment {
	private EditText nameEt;
	private EditText emailEt;
	private EditText pswEt;
	private ImageButton goBtn;
	private ImageButton okBtn;
	/**
	 * Cast from the host in init; the changePage call after a successful submission depends on
	 * this type.
	 */
	private AppEnterActivity mActivity;

	View uiView;

	public static RegisterFragment newInstance() {
		RegisterFragment fragment = new RegisterFragment();
		return fragment;
	}

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {

		uiView = inflater.inflate(R.layout.register_fragment, container, false);
		return uiView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs once the host exists, because init casts getActivity() and builds the queue from
		// it.
		init();
	}

	private void init() {
		mActivity = (AppEnterActivity) getActivity();
		queue = Volley.newRequestQueue(mActivity);
		nameEt = (EditText) uiView.findViewById(R.id.name_et);
		emailEt = (EditText) uiView.findViewById(R.id.email_et);
		pswEt = (EditText) uiView.findViewById(R.id.psw_et);
		// Each field gets its own watcher, and each watcher re-reads all three fields, so any edit
		// refreshes both buttons.
		nameEt.addTextChangedListener(new EditChangedListener());
		emailEt.addTextChangedListener(new EditChangedListener());
		pswEt.addTextChangedListener(new EditChangedListener());
		goBtn = (ImageButton) uiView.findViewById(R.id.go_btn);
		okBtn = (ImageButton) uiView.findViewById(R.id.ok_btn);
		// Only go has a click listener; ok just reflects whether the email is valid.
		goBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				register();
				
			}
		});
	}

	class EditChangedListener implements TextWatcher {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			{
				// Unlike login, go does not require a valid email format. For example, name "x",
				// email "abc" and password "1" show go while ok shows the error icon.
				if ((!(nameEt.getText().toString().trim().equals("")))
						&& (!(emailEt.getText().toString().trim().equals("")))
						&& (!(pswEt.getText().toString().trim().equals("")))) {
					goBtn.setVisibility(View.VISIBLE);
				} else {
					goBtn.setVisibility(View.GONE);
				}
				// ok's visibility and its icon are set independently: a blank email hides it, and
				// any non-blank email shows it with ic_ok or ic_err.
				if ("".equals(emailEt.getText().toString().trim())) {
					okBtn.setVisibility(View.GONE);
				} else {
					okBtn.setVisibility(View.VISIBLE);
				}
				if (Utils.isEmail(emailEt.getText().toString().trim())) {
					
					okBtn.setImageDrawable(getResources().getDrawable(
							R.drawable.ic_ok));
				} else {
					okBtn.setImageDrawable(getResources().getDrawable(
							R.drawable.ic_err));
				}
			}

		}

		@Override
		public void afterTextChanged(Editable s) {

		}

	}

	/**
	 * Declared below its first use but assigned in init, which runs before any click can reach
	 * register.
	 */
	private RequestQueue queue;

	/**
	 * The name travels in the URL query, encoded with Utils.Encode, next to fixed query values.
	 * The email and password go in the form body through getParams.
	 */
	private void register() {
		String zurl = AppContext.baseUrl
				+ "/login/register.action?userid=2&pid=1"
				+ "&type=1&cellphone=123&regtype=1&degree=123&username="
				+ Utils.Encode(this.nameEt.getText().toString().trim());
		Log.i("url", zurl);
		// the account and password go in the form body, not in the URL
		final Map<String, String> params = new HashMap<String, String>();
		params.put("usercode", this.emailEt.getText().toString().trim());
		params.put("password", this.pswEt.getText().toString().trim());
		StringRequest stringRequest = new StringRequest(
				Request.Method.POST,
				zurl,
				new Listener<String>() {

					@Override
					public void onResponse(String response) {
						try {
							// Square brackets are stripped so that an object wrapped in an array
							// parses as one object.
							JSONObject json = new JSONObject(response.replace(
									"[", "").replace("]", ""));
							String result = json.getString("result");
							System.out.println("result:" + result);
							if ("1".equals(result)) {
								Toast.makeText(mActivity, "注册信息提交成功，等待人工确认后即可登陆！",
										Toast.LENGTH_SHORT).show();
								// Only a result of "1" hands control to the host's changePage.
								mActivity.changePage();
							} else {
								String err = json.getString("error");
								Toast.makeText(mActivity, err,
										Toast.LENGTH_SHORT).show();
							}
						} catch (Exception ex) {
							// Parse failures and missing keys are only printed; unlike login, no
							// toast is shown here.
							System.out.println("json err:" + ex);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// Network errors are likewise only printed.
						System.out.println("VolleyError:" + error);
					}
				}) {
			@Override
			protected Map<String, String> getParams() {
				return params;
			}
		};
		queue.add(stringRequest);
	}
}
