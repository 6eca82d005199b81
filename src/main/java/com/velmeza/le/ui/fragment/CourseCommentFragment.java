/*
 * Lists the comments on one subject, given by the type and id stored in the arguments, and lets
 * the user reply, praise or open a full comment editor. getCommentDatas fetches the list with a
 * Volley GET ordered by the checked radio button and refills one shared list; successful replies
 * and praise call it again. startReport opens the input bar and records the reply target in
 * requestLevelType, tousercode and parentid. The send button reads these to choose between
 * postReportData and sendReportDatas. A layout listener hides the bar when the keyboard closes.
 * init must run before the first fetch.
 */
package com.velmeza.le.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.velmeza.la.R;
import com.velmeza.le.AppContext;
import com.velmeza.le.adapter.EvaluteAdapter;
import com.velmeza.le.adapter.MainListViewAdapter;
import com.velmeza.le.base.CommentInfo;
import com.velmeza.le.ui.activity.CommentEditActivity;
import com.velmeza.le.util.GsonUtils;
import com.velmeza.le.util.Utils;
import com.velmeza.le.views.XListView;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CourseCommentFragment extends Fragment{
	View uiView;
	
	private EvaluteAdapter mAdapter;
	/**
	 * Built on the first successful fetch and then kept; later fetches refill commentInfos, the
	 * list it was built on.
	 */
	private MainListViewAdapter mainListViewAdapter;
	
	private XListView contentList;
	private TextView tv_comment;
	private List<CommentInfo> commentInfos;
	private RequestQueue queue;
	//输入板相关组件
	private TextView testtv;
	public LinearLayout footLayout;
	/**
	 * The largest height gap between the root view and this view since the bar was last hidden; it
	 * rises while the keyboard is up.
	 */
	int heightDiffMax = 0;
	private EditText sendEt;
	private Button sendBtn;
	private RadioGroup radiogroup;
	private RadioButton radio_hot,radio_time;
	
	private int requestLevelType;//请求类别，类别默认为大类级别，请求类别为是大类还是小类级别
	/**
	 * Target user of a reply, set by startReport; null means a reply to the subject itself.
	 */
	private String tousercode;
	/**
	 * Set by startReport and sent by both send methods.
	 */
	private String parentid;
	
	/**
	 * The subject of this instance, kept in its arguments, so a recreated fragment has it again.
	 */
	private String requestType;
	private String requestId;
	
	public static CourseCommentFragment newInstance(String type,String id) {
		CourseCommentFragment fragment = new CourseCommentFragment();
		Bundle args = new Bundle();
		args.putString("requestType", type);
		args.putString("requestId", id);
		fragment.setArguments(args);
		return fragment;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Read from the arguments that newInstance sets; a fragment built with the plain
		// constructor has no arguments and fails here.
		requestType = getArguments().getString("requestType");
		requestId = getArguments().getString("requestId");
		uiView = inflater.inflate(R.layout.fragment_coursecomment, container, false);
		return uiView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		queue = Volley.newRequestQueue(getActivity());
		init();
		getCommentDatas();
	}
	
	private void init() {
		queue = Volley.newRequestQueue(getActivity());
		commentInfos = new ArrayList<CommentInfo>();
		tv_comment = (TextView) uiView.findViewById(R.id.tv_comment);
		testtv = (TextView) uiView.findViewById(R.id.title);
		contentList = (XListView) uiView.findViewById(R.id.lv_comment);
		// With no comments, tv_comment takes the list's place, and tapping it opens the comment
		// editor.
		contentList.setEmptyView(tv_comment);
		
		footLayout = (LinearLayout) uiView.findViewById(R.id.layout_foot);

		sendEt = (EditText) uiView.findViewById(R.id.report_et);
		// 这里为编辑框增加事件监听
		sendEt.addTextChangedListener(new EditChangedListener());

		sendBtn = (Button) uiView.findViewById(R.id.send_btn);
		radiogroup = (RadioGroup) uiView.findViewById(R.id.radiogroup);
		radio_hot = (RadioButton) uiView.findViewById(R.id.radio_hot);
		radio_time = (RadioButton) uiView.findViewById(R.id.radio_time);
		// Any change between the heat and time buttons refetches the list in the new order.
		radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				getCommentDatas();
			}
		});

		tv_comment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				addNewComment();
			}
		});
		
		sendBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both send methods read sendEt themselves, so they must run before the text is
				// cleared below. If startReport was never called, requestLevelType is still 0,
				// nothing is sent, and the bar just closes.
				if(requestLevelType == 1){
					postReportData();	
				}else if(requestLevelType == 2){
					sendReportDatas();
				}
				sendEt.setText("");
				Utils.hideInputMethod(getActivity(), sendEt);
				footLayout.setVisibility(View.GONE);
			}
		});
		// Loading more by pulling is turned off; each fetch asks for the whole list with no paging
		// parameter.
		contentList.setPullLoadEnable(false);

		uiView.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						// 根视图与当前视图的高度差变小时视为键盘已收起，隐藏输入栏
						int heightDiff = uiView.getRootView()
								.getHeight() - uiView.getHeight();
						// Say the keyboard opens and the gap grows from 100 to 800 px, so
						// heightDiffMax becomes 800. When the keyboard closes the gap falls to
						// 100, which is below 800, so the bar is hidden, the maximum drops to 0,
						// and the next check sets it to 100.
						if (heightDiff < heightDiffMax) {
							footLayout.setVisibility(View.GONE);
							heightDiffMax = 0;
						}
						if (heightDiffMax < heightDiff) {
							heightDiffMax = heightDiff;
						}
					}
				});
	}
	
	/**
	 * 进入评论编辑界面
	 */
	public void addNewComment(){
		Intent intent = new Intent(getActivity(), CommentEditActivity.class);
		intent.putExtra("type", "comment");
		intent.putExtra("requestType", requestType);
		intent.putExtra("requestId", requestId);
		// Started from the activity, so the result goes to the activity's onActivityResult, not to
		// this fragment's.
		getActivity().startActivityForResult(intent, 0);
	}
	
	/**
	 * 关闭键盘
	 */
	public void hideInputView(){
		if (footLayout.getVisibility() == View.VISIBLE) {
			sendEt.setText("");
			footLayout.setVisibility(View.GONE);
			Utils.hideInputMethod(getActivity(), sendEt);
		}
	}

	/**
	 * 网络请求获取评论列表数据
	 */
	public void getCommentDatas() {
		// Stays empty when neither button is checked, and is sent that way.
		String ordertype = "";
		if (radio_time.isChecked()) {
			ordertype = "time";
		} else if (radio_hot.isChecked()) {
			ordertype = "heat";
		}
		String path = AppContext.baseUrl + "/new_admin/comment/getComment.action?subjectid="+requestId+"&subjecttype="+requestType+"&usercode="+Utils.getUserInfo(getActivity()).getUsercode()+"&ordertype=" + ordertype;
		System.out.println("路径：" + path);
		// The list is emptied when the request goes out, but the adapter is only notified once the
		// response arrives.
		commentInfos.clear();
		StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.GET, path,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String s) {
						try {
							JSONObject obj = new JSONObject(s);
							String datastring = obj.getString("data");
							System.out.println("回复列表："+datastring);
							System.out.println(commentInfos.size()+"");
							if (mainListViewAdapter == null) {
								// The first response replaces commentInfos with the parsed list
								// and builds the adapter on it. Later responses add into that same
								// list object, so the adapter shows them after
								// notifyDataSetChanged.
								commentInfos = GsonUtils.json2List(datastring, new TypeToken<List<CommentInfo>>(){
								});
								mainListViewAdapter = new MainListViewAdapter(CourseCommentFragment.this, commentInfos);
								contentList.setAdapter(mainListViewAdapter);
							} else {
								commentInfos.addAll(GsonUtils.json2List(datastring, new TypeToken<List<CommentInfo>>(){}));
							}
							mainListViewAdapter.notifyDataSetChanged();
						} catch (Exception e) {
						}
					}
				}, new Response.ErrorListener(){
					@Override
					public void onErrorResponse(VolleyError arg0) {
					}
				});
		queue.add(stringRequest);
	}
	
	/**
	 * 发送回复数据
	 */
	private void postReportData() {
		// Kept final so replyFailed can put the exact text back if the server does not store it.
		final String text = sendEt.getText().toString().trim();
		// Sent as a GET query string in which only the text goes through Utils.Encode.
		String path = AppContext.baseUrl+ "/new_admin/comment/addPost.action"+
				"?subjectid=" + requestId +
				"&subjecttype=" + requestType +
				"&parentid=" + parentid +
				"&text=" + Utils.Encode(text) +
				"&usercode=" + Utils.getUserInfo(getActivity()).getUsercode() +
				"&tousercode=" + tousercode;
		System.out.println("回复路径："+path);
		StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.GET, path,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String s) {
						try {
							JSONObject obj = new JSONObject(s);
							String datastring = obj.getString("result");
							// Only the result 1 counts as stored, and any other value restores the
							// text; a body that fails to parse does neither.
							if("1".equals(datastring)){
								Toast.makeText(getActivity(), "回复成功", Toast.LENGTH_SHORT).show();
								getCommentDatas();
							} else {
								replyFailed(text);
							}
						} catch (Exception e) {
						}
					}
				}, new Response.ErrorListener(){
					@Override
					public void onErrorResponse(VolleyError arg0) {
						replyFailed(text);
					}
				});
		queue.add(stringRequest);
	}
	
	/**
	 * A reply the server did not store: says so and puts its text back in the bar, to send again.
	 */
	private void replyFailed(String text) {
		// Once the fragment is detached there is no activity to show the toast, so nothing is
		// shown.
		if (getActivity() == null)
			return;
		Toast.makeText(getActivity(), "回复失败，请重试", Toast.LENGTH_SHORT).show();
		sendEt.setText(text);
		footLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * 监听编辑框
	 *
	 */
	class EditChangedListener implements TextWatcher {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Text made only of whitespace counts as empty and leaves the send button unclickable
			// and in its plain style.
			if (sendEt.getText().toString().trim().equals("")) {
				// 没有输入
				sendBtn.setClickable(false);
				sendBtn.setTextColor(AppContext.padpentagoncolor);
				sendBtn.setBackground(getResources().getDrawable(R.drawable.input_norm_shape));
			} else {
				sendBtn.setClickable(true);
				sendBtn.setTextColor(Color.WHITE);
				sendBtn.setBackground(getResources().getDrawable(R.drawable.input_edit_shape));
			}
		}

		@Override
		public void afterTextChanged(Editable s) {
			
		}
		
	}
	
	/**
	 * 开启评论输入框
	 */
	public void startReport(String tousercode, String parentid, String hint) {
		// A null user means a reply to the subject itself, sent by sendReportDatas; any user means
		// a reply to that person, sent by postReportData.
		if(tousercode == null){
			requestLevelType = 2;
		}else{
			requestLevelType = 1;
		}
		this.tousercode = tousercode;
		this.parentid = parentid;
		footLayout.setVisibility(View.VISIBLE);
		sendEt.setFocusable(true);
		sendEt.setHint(hint);
		sendEt.setFocusableInTouchMode(true);
		sendEt.requestFocus();
 
		// 强制开启键盘
		InputMethodManager inputManager = (InputMethodManager) sendEt
				.getContext().getSystemService(
						Context.INPUT_METHOD_SERVICE);
		// Flag 0 asks for the keyboard with no extra options; the layout listener hides the bar
		// again when the keyboard closes.
		inputManager.showSoftInput(sendEt, 0);
	}
	
	/**
	 * 网络连接添加点赞
	 * @param parentid
	 */
	public void addPraise(String parentid) {
		String path = AppContext.baseUrl+ "/new_admin/comment/addPraise.action"+
				"?subjectid=" + requestId +
				"&subjecttype=" + requestType +
				"&parentid=" + parentid +
				"&usercode=" + Utils.getUserInfo(getActivity()).getUsercode();
		StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.GET, path,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String s) {
						try {
							JSONObject obj = new JSONObject(s);
							String datastring = obj.getString("result");
							// Only the toast depends on the result; the list is refetched for any
							// response that has a result field.
							if("1".equals(datastring)){
								Toast.makeText(getActivity(), "点赞成功", Toast.LENGTH_SHORT).show();
							}
							getCommentDatas();
						} catch (Exception e) {
						}
					}
				}, new Response.ErrorListener(){
					// A network error leaves the list unchanged and shows nothing.
					@Override
					public void onErrorResponse(VolleyError arg0) {
					}
				});
		queue.add(stringRequest);
	}
	
	/**
	 * 发送回复数据（无回复对象）
	 */
	private void sendReportDatas() {
		// Works like postReportData but without tousercode; parentid is whatever startReport last
		// received.
		final String text = sendEt.getText().toString().trim();
		String path = AppContext.baseUrl+ "/new_admin/comment/addPost.action"+
					"?subjectid=" + requestId +
					"&subjecttype=" + requestType +
					"&text=" + Utils.Encode(text) +
					"&usercode=" + Utils.getUserInfo(getActivity()).getUsercode() +
					"&parentid=" + parentid;
		StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.GET, path,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String s) {
						try {
							JSONObject obj = new JSONObject(s);
							String datastring = obj.getString("result");
							if("1".equals(datastring)){
								Toast.makeText(getActivity(), "回复成功", Toast.LENGTH_SHORT).show();
								getCommentDatas();
							} else {
								replyFailed(text);
							}
						} catch (Exception e) {
						}
					}
				}, new Response.ErrorListener(){
					@Override
					public void onErrorResponse(VolleyError arg0) {
						replyFailed(text);
					}
				});
		queue.add(stringRequest);
	}
	
}
