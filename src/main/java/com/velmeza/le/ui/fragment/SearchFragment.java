/*
 * Shows search results of one of four kinds in a list and opens a detail screen when a row is
 * tapped. The host fills the list through notifyData, which records the kind in mtype, rebuilds
 * the shared datas list from the matching list in SearchInfo and tells the adapter to redraw. The
 * adapter is built on that same list object, so clearing and refilling it in place is what updates
 * the screen. The click handler reads mtype to choose the extras and the target activity. On a pad
 * it always opens SearchResActivity; otherwise it opens a detail activity for that kind.
 */
package com.velmeza.le.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.velmeza.la.R;
import com.velmeza.le.AppContext;
import com.velmeza.le.adapter.SearchAdapter;
import com.velmeza.le.model.SearchInfo;
import com.velmeza.le.model.SearchInfo.SearchItem;
import com.velmeza.le.ui.activity.ClassDetailInfoActivity;
import com.velmeza.le.ui.activity.MajorDetailInfoActivity;
import com.velmeza.le.ui.activity.TeacherDetailInfoActivity;
import com.velmeza.le.ui.activityland.SearchResActivity;

import java.util.ArrayList;
import java.util.List;

public class SearchFragment extends Fragment {
	View uiView;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		uiView = inflater.inflate(R.layout.fragment_search, container, false);
		return uiView;
	}
	
	public static SearchFragment newInstance() {
		SearchFragment targetFrg = new SearchFragment();
		return targetFrg;
	}

	private SearchAdapter mAdapter;
	private TextView tvNull;
	private ListView contentList;
	/**
	 * The adapter holds this exact instance, so notifyData must change its contents rather than
	 * assign a new list.
	 */
	List<SearchItem> datas;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Created before init because the adapter is built around this list.
		datas = new ArrayList<SearchInfo.SearchItem>();
		init();
	}

	private void init() {
		
		tvNull = (TextView) uiView.findViewById(R.id.tv_null);
		contentList = (ListView) uiView.findViewById(R.id.lv_comment);
		mAdapter = new SearchAdapter(datas);
		// The empty view set next shows tvNull while the adapter has no rows, for example before
		// the first notifyData or after a search with no matches.
		contentList.setAdapter(mAdapter);
		//展示空数据
		contentList.setEmptyView(tvNull);

		contentList.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The row position indexes into the adapter, which reads datas, so this is the
				// item notifyData built for that row.
				SearchItem item = (SearchItem) mAdapter.getItem(position);
				
				String sid = item.getId();
				String seri = item.getSeri();
				// While mtype is still the initial empty string, no branch matches.
				if(mtype.equals("major")){
					Intent intent = new Intent();
					intent.putExtra("mid", sid);
					intent.putExtra("seri", seri);
					intent.putExtra("iswarn", "false");
					// On a pad, one SearchResActivity serves every kind, and the type extra
					// (M-SERI, T-SERI or C-SERI) tells it which. On a phone, the target activity
					// alone carries that information.
					if(AppContext.isPad()){
						intent.putExtra("type", "M-SERI");
						intent.setClass(getActivity(), SearchResActivity.class);
					}else{
						intent.setClass(getActivity(), MajorDetailInfoActivity.class);
					}
					getActivity().startActivity(intent);
				}else if(mtype.equals("student")){
					if(AppContext.isPad()){
						
					}else{
						
					}
				}else if(mtype.equals("teacher")){
					Intent intent = new Intent();
					intent.putExtra("tid", sid);
					intent.putExtra("seri", seri);
					intent.putExtra("iswarn", "false");
					if(AppContext.isPad()){
						intent.putExtra("type", "T-SERI");
						intent.setClass(getActivity(), SearchResActivity.class);
					}else{
						intent.setClass(getActivity(), TeacherDetailInfoActivity.class);
					}
					getActivity().startActivity(intent);
				}else if(mtype.equals("course")){
					Intent intent = new Intent();
					intent.putExtra("courseid", sid);
					intent.putExtra("seri", seri);
					intent.putExtra("iswarn", "false");
					if(AppContext.isPad()){
						intent.putExtra("type", "C-SERI");
						intent.setClass(getActivity(), SearchResActivity.class);
					}else{
						intent.setClass(getActivity(), ClassDetailInfoActivity.class);
					}
					getActivity().startActivity(intent);
				}
			}
		});
	}
	
	/**
	 * The last kind passed to notifyData. The click handler relies on it matching the rows
	 * currently in datas.
	 */
	String mtype = "";
	/**
	 * Replaces the rows with ones built from the list in info that matches type. An unknown type
	 * leaves the rows as they were, but mtype is still updated and the adapter still refreshes.
	 */
	public void notifyData(String type,SearchInfo info){
		mtype = type;
		if(type.equals("major")){
			// Only the major branch checks for a null info or a null list; when either is null,
			// the old rows stay.
			if(info!=null&&info.getMajorList()!=null){
				datas.clear();
				for(int i = 0;i<info.getMajorList().size();i++){
					SearchItem item = new SearchItem();
					item.setImg("");
					item.setName(info.getMajorList().get(i).getMajorname());
					// value1 joins two values with three spaces: course "Math" and total 12 give
					// "Math   12".
					item.setValue1(info.getMajorList().get(i).getCourse()+"   "+info.getMajorList().get(i).getCourseopentotal());
					item.setValue2(info.getMajorList().get(i).getMSERI());
					// Appending "" turns the id and the MSERI field into strings. seri reads the
					// field directly, while value2 uses the getter.
					item.setId(info.getMajorList().get(i).getMajorid()+"");
					item.setSeri(info.getMajorList().get(i).MSERI+"");
					datas.add(item);
				}
			}
		}else if(type.equals("student")){
			// Student rows carry only an image, a name and a major; no id or seri is set on them.
			datas.clear();
			for(int i = 0;i<info.getStudentList().size();i++){
				SearchItem item = new SearchItem();
				item.setImg(info.getStudentList().get(i).getStudentpic());
				item.setName(info.getStudentList().get(i).getStudentname());
				item.setValue1(info.getStudentList().get(i).getMajorname());
				item.setValue2("");
				datas.add(item);
			}
		}else if(type.equals("teacher")){
			datas.clear();
			for(int i = 0;i<info.getTeacherList().size();i++){
				SearchItem item = new SearchItem();
				item.setImg(info.getTeacherList().get(i).getTeacherpic());
				item.setName(info.getTeacherList().get(i).getTeachername());
				item.setValue1(info.getTeacherList().get(i).getFullname());
				item.setValue2(info.getTeacherList().get(i).getTseri());
				item.setId(info.getTeacherList().get(i).getTeacherid()+"");
				// The TSERI field is cast to int before it becomes text, so any fractional part is
				// dropped: 3.7 gives "3".
				item.setSeri((int) info.getTeacherList().get(i).TSERI+"");
				datas.add(item);
			}
		}else if(type.equals("course")){
			datas.clear();
			for(int i = 0;i<info.getCourseList().size();i++){
				SearchItem item = new SearchItem();
				item.setImg(info.getCourseList().get(i).getCoursepic());
				item.setName(info.getCourseList().get(i).getFullname());
				item.setValue1(info.getCourseList().get(i).getMajorname()+"   "+info.getCourseList().get(i).getStudentactivitytotal());
				item.setValue2(info.getCourseList().get(i).getCseri());
				item.setId(info.getCourseList().get(i).getCourseid()+"");
				// The same int cast as for teachers applies to CSERI.
				item.setSeri((int) info.getCourseList().get(i).CSERI+"");
				datas.add(item);
			}
		}
		// Runs for every type, including unmatched ones, so the list always redraws from datas.
		mAdapter.notifyDataSetChanged();
	}
}
