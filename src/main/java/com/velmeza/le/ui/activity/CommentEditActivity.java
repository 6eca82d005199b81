/*
 * Lets the user type a comment and post it from the action bar. init reads type, parentid,
 * requestType and requestId from the Intent extras. Posting happens only when type is "comment",
 * and sends a GET to the discussion endpoint with the trimmed, encoded text and the current user's
 * code. A "result" of "1" shows a toast, sets RESULT_OK and finishes, which lets the caller reload
 * its list; any other response or error leaves the screen open.
 */
package com.velmeza.le.ui.activity;

import android.app.ActionBar;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.Toast;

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

public class CommentEditActivity extends BaseActivity {

	private ActionBar actionBar;
	private String type;
	private String parentid;
	/**
	 * These are static, so their values are shared across instances until the next init overwrites
	 * them.
	 */
	private static String requestType;
	private static String requestId;
	private EditText commentEt;
	private RequestQueue queue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_commentedit);

		actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setTitle("");
		actionBar.setHomeButtonEnabled(true);
		Drawable drawable = getResources().getDrawable(R.drawable.ic_logo);
		actionBar.setIcon(drawable);
		init();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.comment, menu);
		return true;
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		switch (item.getItemId()) {
		// 点击“向左”符号的动作
		case android.R.id.home:
			finish();
			break;
		case R.id.action_comment:
			// For any other type, the send button does nothing.
			if ("comment".equals(type))
				sendCommentDatas();
			break;
		default:
			break;
		}

		return super.onMenuItemSelected(featureId, item);
	}

	/**
	 * @Description:初始化
	 */
	private void init() {
		queue = Volley.newRequestQueue(this);
		// The "" defaults keep the fields non-null when an extra is absent; getExtras is
		// dereferenced directly, so the launching Intent is expected to carry extras.
		type = getIntent().getExtras().getString("type", "");
		parentid = getIntent().getExtras().getString("parentid", "");
		requestType = getIntent().getExtras().getString("requestType", "");
		requestId = getIntent().getExtras().getString("requestId", "");
		commentEt = (EditText) findViewById(R.id.comment_et);
	}

	/**
	 * @Description:发表评论请求数据
	 */
	private void sendCommentDatas() {
		String url = AppContext.baseUrl + "/new_admin/comment/addDiscussion.action?subjectid="
				+ requestId + "&subjecttype=" + requestType + "&text="
				+ Utils.Encode(commentEt.getText().toString().trim()) + "&usercode="
				+ Utils.getUserInfo(CommentEditActivity.this).getUsercode();
		StringRequest stringRequest = new StringRequest(Method.GET, url,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {

						try {
							org.json.JSONObject json = new org.json.JSONObject(response);
							String content = json.getString("result");
							if ("1".equals(content)) {
								Toast.makeText(CommentEditActivity.this, "评论成功", Toast.LENGTH_SHORT)
										.show();
								setResult(RESULT_OK);
								finish();
							}

						} catch (Exception e) {
						}

					}

				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {

					}
				});

		queue.add(stringRequest);
	}

}
