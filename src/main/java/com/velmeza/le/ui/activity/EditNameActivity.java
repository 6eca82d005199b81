/*
 * Edits one profile field, chosen by the "type" extra (alias, name, email or phone), in a text box
 * prefilled from the in-memory user. Submitting sends a GET with the encoded value. When the
 * server answers with result 1, the value is written into AppContext.user, saved through
 * Utils.saveUserInfo, and the screen closes. mType is read in onCreate before setUpViews and
 * before any click can reach update.
 */
package com.velmeza.le.ui.activity;

import android.app.ActionBar;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.velmeza.la.R;
import com.velmeza.le.AppContext;
import com.velmeza.le.base.BaseActivity;
import com.velmeza.le.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改个人信息页面
 *
 */
public class EditNameActivity extends BaseActivity implements View.OnClickListener{
	private ActionBar actionBar;
	private EditText etuser;
	private Button btnSet;
	private ImageButton ibBack;
	private TextView tvBack;
	private TextView tvTitle;
	private RequestQueue queue;
	/**
	 * mType decides the title, the prefilled value, the query parameter and which user field
	 * changes; the same four branches repeat in each place.
	 */
	private String mType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The queue is created before the layout so update can always add requests to it.
		queue = Volley.newRequestQueue(this);
		setContentView(R.layout.activity_editname);

		// 平板横屏显示
		if (AppContext.isPad()) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		mType = getIntent().getStringExtra("type");
		setUpViews();
	}

	private void setUpViews() {
		actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		if(mType.equals("alias")){
			actionBar.setTitle("修改昵称");
		}else if(mType.equals("name")){
			actionBar.setTitle("修改名字");
		}else if(mType.equals("email")){
			actionBar.setTitle("绑定邮箱");
		}else if(mType.equals("phone")){
			actionBar.setTitle("绑定手机");
		}
		
		actionBar.setHomeButtonEnabled(true);
		Drawable logo = getResources().getDrawable(R.drawable.ic_logo);
		actionBar.setIcon(logo);
		btnSet = (Button) findViewById(R.id.btn_set);
		btnSet.setOnClickListener(this);
		ibBack = (ImageButton) findViewById(R.id.btn_back);// 返回
		ibBack.setOnClickListener(this);
		tvBack = (TextView) findViewById(R.id.tv_back);// 返回
		tvBack.setOnClickListener(this);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText("修改名字");
		etuser = (EditText) findViewById(R.id.et_user);
		// The prefill comes from the cached user, so the field shows the last value saved locally.
		if(mType.equals("alias")){
			etuser.setText(AppContext.user.getAlias());
		}else if(mType.equals("name")){
			etuser.setText(AppContext.user.getRealname());
		}else if(mType.equals("email")){
			etuser.setText(AppContext.user.getUsercode());
		}else if(mType.equals("phone")){
			etuser.setText(AppContext.user.getCellphone());
		}
		
	}

	public boolean onMenuItemSelected(int featureId, MenuItem item) {

		switch (item.getItemId()) {

		case android.R.id.home:
			this.finish();
			break;
		}

		return super.onMenuItemSelected(featureId, item);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_set:
			String alias = etuser.getText().toString();
			// Only a completely empty field is rejected; any other text goes to update unchanged.
			if (alias.equals("")) {
				showToast("信息不能为空");
			} else {
				update(alias);
			}
			break;
		case R.id.btn_back:
			finish();
			break;
		case R.id.tv_back:
			finish();
			break;
		default:
			break;
		}
		
	}
	private void update(final String name){
		
		// An unknown type leaves params empty, so the request carries only usercode.
		String params = "";
		if(mType.equals("alias")){
			params = "&username="+Utils.Encode(name);
		}else if(mType.equals("name")){
			params = "&realname="+Utils.Encode(name);
		}else if(mType.equals("email")){
			params = "&email="+Utils.Encode(name);
		}else if(mType.equals("phone")){
			params = "&cellphone="+Utils.Encode(name);
		}
		
		// usercode identifies the account, and the single encoded field parameter follows it.
		String url = "http://203.0.113.10:8081//login/info.action?usercode=" + AppContext.user.getUsercode() + params;
		Log.e("url", url);
		StringRequest stringRequest = new StringRequest(Method.GET, url, new Response.Listener<String>() {

			@Override
			public void onResponse(String arg0) {
				try {
					JSONObject jobj = new JSONObject(arg0);
					int result = jobj.getInt("result");
					// The local copy changes only after the server reports result 1, so the cache
					// never holds a value the server refused.
					if (result == 1) {
						if(mType.equals("alias")){
							AppContext.user.setAlias(name);
						}else if(mType.equals("name")){
							AppContext.user.setRealname(name);
						}else if(mType.equals("email")){
							AppContext.user.setUsercode(name);
						}else if(mType.equals("phone")){
							AppContext.user.setCellphone(name);
						}
						// Saved before finish so that screens loading stored user info afterwards
						// see the new value.
						Utils.saveUserInfo(EditNameActivity.this, AppContext.user);
						EditNameActivity.this.finish();
					} else {
						showToast("设置失败");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError arg0) {
				showToast("");
			}
		});
		queue.add(stringRequest);
	}

}
