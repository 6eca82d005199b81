/*
 * Signs a user in with an email and password in two network steps and then opens the main screen.
 * Text watchers on both fields show the go button only while both fields are non-blank and the
 * email passes Utils.isEmail. A tap posts the credentials, and only a result of "1" starts a
 * second request that fetches the profile for the same email. That profile is copied into the
 * shared AppContext.user and persisted with Utils.saveUserInfo, and the host activity is replaced
 * by the pad or phone main activity. Both requests go through one Volley queue created in init, so
 * init must run before any click.
 */
package com.velmeza.le.ui.fragment;

import android.content.Intent;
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
import android.widget.TextView;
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
import com.velmeza.le.ui.activity.ForgetpwdActivity;
import com.velmeza.le.ui.activity.MainActivity;
import com.velmeza.le.ui.activityland.Pad_MainActivity;
import com.velmeza.le.util.Utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LoginFragment extends Fragment {
	private EditText emailEt;
	private EditText pswEt;
	private ImageButton goBtn;
	/**
	 * Set in init by casting the host, so the fragment only works inside an AppEnterActivity; any
	 * other host makes the cast throw ClassCastException.
	 */
	private AppEnterActivity mActivity;
	/**
	 * One Volley queue per fragment instance, created in init and shared by the login request and
	 * the profile request.
	 */
	private RequestQueue queue;
	private TextView forgetpwdTv;

	View uiView;

	public static LoginFragment newInstance() {
		LoginFragment fragment = new LoginFragment();
		return fragment;
	}

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {

		// The inflated view is kept because init looks up its children later. attachToRoot is
		// false because the fragment manager adds the view itself.
		uiView = inflater.inflate(R.layout.login_fragment, container, false);
		return uiView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// init runs here rather than in onCreateView because it needs getActivity() for the cast
		// and the queue, and uiView is already set by now.
		init();
	}

	private void init() {
		mActivity = (AppEnterActivity) getActivity();
		queue = Volley.newRequestQueue(mActivity);
		emailEt = (EditText) uiView.findViewById(R.id.email_et);
		pswEt = (EditText) uiView.findViewById(R.id.psw_et);
		// Each field gets its own watcher, and each watcher re-checks both fields, so editing
		// either one updates the button.
		emailEt.addTextChangedListener(new EditChangedListener());
		pswEt.addTextChangedListener(new EditChangedListener());
		goBtn = (ImageButton) uiView.findViewById(R.id.go_btn);
		goBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				login();
			}
		});
		forgetpwdTv = (TextView) uiView.findViewById(R.id.tv_forgetpwd);
		forgetpwdTv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mActivity.startActivity(new Intent(getActivity(),
						ForgetpwdActivity.class));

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
				// Both fields are trimmed, so whitespace-only input counts as empty: a well-formed
				// email with a password of three spaces keeps the button GONE. Only the email goes
				// through Utils.isEmail.
				if ((!emailEt.getText().toString().trim().equals(""))
						&& (!pswEt.getText().toString().trim().equals(""))
						&& Utils.isEmail(emailEt.getText().toString().trim())) {
					goBtn.setVisibility(View.VISIBLE);
				} else {
					goBtn.setVisibility(View.GONE);
				}
			}

		}

		@Override
		public void afterTextChanged(Editable s) {

		}

	}

	/**
	 * Posts the trimmed email and password as form fields, which Volley reads through the
	 * overridden getParams when it builds the body. Success only starts getUserInfo; the main
	 * screen is opened from there.
	 */
	private void login() {
		String zurl = AppContext.baseUrl + "/login/login.action";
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
							// Every square bracket is stripped so that a reply wrapped in an array
							// parses as one object: [{"result":"1"}] becomes {"result":"1"}.
							JSONObject json = new JSONObject(response.replace(
									"[", "").replace("]", ""));
							String result = json.getString("result");
							System.out.println("result:" + result);
							if ("1".equals(result)) {
								getUserInfo();
							} else {
								// Any result other than "1" shows the server's error text. If the
								// error key is missing, getString throws and the catch shows the
								// generic retry toast instead.
								String err = json.getString("error");
								Toast.makeText(mActivity, err,
										Toast.LENGTH_SHORT).show();
							}
						} catch (Exception ex) {
							// Reached when the reply is not valid JSON or lacks the result key.
							Toast.makeText(mActivity, "登陆失败，请重试",
									Toast.LENGTH_SHORT).show();
							System.out.println("json err:" + ex);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// Network failures and error statuses reported by Volley land here and
						// show the same message as a parse failure.
						Toast.makeText(mActivity, "登陆失败，请重试",
								Toast.LENGTH_SHORT).show();
						System.out.println("VolleyError:" + error);
					}
				}) {
			@Override
			protected Map<String, String> getParams() {
				// Returns the map captured when login ran, so later edits to the fields do not
				// change a request that is already queued.
				return params;
			}
		};
		queue.add(stringRequest);
	}

	/**
	 * Looks up the profile by the same trimmed email, URL-encoded with Utils.Encode because it
	 * goes in the query string.
	 */
	private void getUserInfo() {
		String zurl = AppContext.baseUrl
				+ "/login/userinfo.action?usercode="
				+ Utils.Encode(this.emailEt.getText().toString().trim());
		StringRequest stringRequest = new StringRequest(
				Request.Method.GET,
				zurl,
				new Listener<String>() {

					@Override
					public void onResponse(String response) {
						try {
							JSONObject json = new JSONObject(response.replace(
									"[", "").replace("]", ""));
							String result = json.getString("result");
							System.out.println("result:" + result);
							if ("1".equals(result)) {
								Toast.makeText(mActivity, "登陆成功！",
										Toast.LENGTH_SHORT).show();
								// data holds a nested JSON object in string form, so it is parsed
								// a second time. If any key below is missing, getString throws and
								// the retry toast shows before anything is stored.
								String data = json.getString("data");
								JSONObject json1 = new JSONObject(data);
								String usercode = json1.getString("usercode");
								String alias = json1.getString("username");
								String key = json1.getString("userid");
								String headimg = json1.getString("picstr");
								String pid = json1.getString("platformid");
								String userid = json1.getString("userid");
								String degree = json1.getString("degree");
								String realname = json1.getString("realname");
								String cellphone = json1
										.getString("cellphone");
								AppContext.user.setUsercode(usercode);
								AppContext.user.setAlias(alias);
								// Both the user key and the user id are filled from the same
								// userid field.
								AppContext.user.setUserkey(key);
								AppContext.user.setHeaderimg(headimg);
								AppContext.user.setUserid(userid);
								AppContext.user.setDegree(degree);
								AppContext.user.setPlatformid(pid);
								AppContext.user.setRealname(realname);
								// pid is also kept on AppContext directly, next to the copy held
								// in the user.
								AppContext.pid = pid;
								AppContext.user.setCellphone(cellphone);
								// Saved only after every field has been set, so the stored record
								// reflects this login as a whole.
								Utils.saveUserInfo(mActivity, AppContext.user);
								if (AppContext.isPad()) {
									mActivity.startActivity(new Intent(
											getActivity(),
											Pad_MainActivity.class));
								} else {
									mActivity.startActivity(new Intent(
											getActivity(), MainActivity.class));
								}

								// Finishing the entry activity removes the login screen from the
								// back stack, so Back from the main screen does not return here.
								mActivity.finish();
							} else {
								Toast.makeText(mActivity, "登陆失败，请重试",
										Toast.LENGTH_SHORT).show();

							}
						} catch (Exception ex) {
							Toast.makeText(mActivity, "登陆失败，请重试",
									Toast.LENGTH_SHORT).show();
							System.out.println("json err:" + ex);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Toast.makeText(mActivity, "登陆失败，请重试",
								Toast.LENGTH_SHORT).show();
						System.out.println("VolleyError:" + error);
					}
				});
		queue.add(stringRequest);
	}
}
