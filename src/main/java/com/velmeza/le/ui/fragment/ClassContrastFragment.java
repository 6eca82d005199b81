/*
 * Shows a sortable comparison table inside ClassDetailActivity, fetched through
 * ResourceFrequencyService with the fixed key "C-SERI". onActivityCreated runs init to bind views
 * and listeners, then issues the first request with sort "default" on order "cseri". Each of the
 * four header columns cycles its sort direction and re-requests with its own order key. The four
 * listeners share tempLay and type, so switching columns restarts the cycle. Every response
 * replaces contrastTable, redraws header titles and arrows, and installs a new adapter; row taps
 * read trailing hidden cells to open ClassDetailInfoActivity.
 */
package com.velmeza.le.ui.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.velmeza.la.R;
import com.velmeza.le.AppContext;
import com.velmeza.le.adapter.TableContentAdapter;
import com.velmeza.le.base.ServiceCallback;
import com.velmeza.le.model.ContrastTable;
import com.velmeza.le.model.Major;
import com.velmeza.le.service.ResourceFrequencyService;
import com.velmeza.le.ui.activity.ClassDetailActivity;
import com.velmeza.le.ui.activity.ClassDetailInfoActivity;
import com.velmeza.le.ui.activity.MainActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ClassContrastFragment extends Fragment {

    private TextView oneTv;
    private ListView contentLv;
    private TextView twoTv;
    private TextView thrTv;
    private TextView zeroTv;
    /**
     * Header title views in column order zero, one, two, thr; index-matched with imageViews and
     * with the entries of ContrastTable.getTable() and getOrder().
     */
    private List<TextView> textViews;

    private ProgressDialog dialog;
    private LayoutInflater inflater;
    private PopupWindow popupWindow;

    private LinearLayout oneLay;
    private LinearLayout twoLay;
    private LinearLayout thrLay;
    private LinearLayout zeroLay;

    /**
     * Created in init and stopped in onDestroyView; init runs after onCreateView, so it is set
     * before onDestroyView.
     */
    private RequestQueue queue;

    private ClassDetailActivity mActivity;

    /**
     * Fallback major id passed as mid; getResourceFrequencyData replaces it whenever the host
     * activity has a non-null major.
     */
    private String majorid = "0";
    private List<ImageView> imageViews;
    private ImageView zeroIv;
    private ImageView oneIv;
    private ImageView twoIv;
    private ImageView thrIv;
    /**
     * Current sort direction, one of "default", "up" or "down", shared by all four header
     * listeners.
     */
    private String type = "default";
    private ContrastTable contrastTable;
    private TableContentAdapter tableContentAdapter;
    /**
     * Last header layout tapped; a tap on a different layout resets type before advancing it.
     */
    private LinearLayout tempLay;
    View uiView;
    ListView popupInfoLv;
    View popView;

    public static ClassContrastFragment newInstance() {
        ClassContrastFragment contrastFrg = new ClassContrastFragment();
        return contrastFrg;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        uiView = inflater.inflate(R.layout.contrast_fragment, container, false);
        return uiView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        queue.stop();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init();
        // Initial load uses order "cseri", the same key as the second column.
        getResourceFrequencyData(AppContext.pid, type, "cseri", majorid);
    }

    private void init() {

        mActivity = (ClassDetailActivity) getActivity();

        textViews = new ArrayList<TextView>();
        imageViews = new ArrayList<ImageView>();

        contentLv = (ListView) uiView.findViewById(R.id.content_lv);

        zeroLay = (LinearLayout) uiView.findViewById(R.id.zero_lay);
        oneLay = (LinearLayout) uiView.findViewById(R.id.one_lay);
        twoLay = (LinearLayout) uiView.findViewById(R.id.two_lay);
        thrLay = (LinearLayout) uiView.findViewById(R.id.thr_lay);

        zeroTv = (TextView) uiView.findViewById(R.id.zero_tv);
        textViews.add(zeroTv);
        oneTv = (TextView) uiView.findViewById(R.id.one_tv);
        textViews.add(oneTv);
        twoTv = (TextView) uiView.findViewById(R.id.two_tv);
        textViews.add(twoTv);
        thrTv = (TextView) uiView.findViewById(R.id.thr_tv);
        textViews.add(thrTv);

        zeroIv = (ImageView) uiView.findViewById(R.id.zero_iv);
        imageViews.add(zeroIv);
        oneIv = (ImageView) uiView.findViewById(R.id.one_iv);
        imageViews.add(oneIv);
        twoIv = (ImageView) uiView.findViewById(R.id.two_iv);
        imageViews.add(twoIv);
        thrIv = (ImageView) uiView.findViewById(R.id.thr_iv);
        imageViews.add(thrIv);

        dialog = new ProgressDialog(getActivity());
        queue = Volley.newRequestQueue(getActivity());

        zeroLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trace: the first tap on a column sets type to "default" here, and the cycle
                // below turns it into "up". The second tap on the same column gives "down", the
                // third "default", the fourth "up" again.
                if (v != tempLay) {
                    tempLay = (LinearLayout) v;
                    type = "default";
                }
                if ("default".equals(type)) {
                    type = "up";
                } else if ("up".equals(type)) {
                    type = "down";
                } else if ("down".equals(type)) {
                    type = "default";
                }
                getResourceFrequencyData(AppContext.pid, type, "coursename", majorid);
            }
        });
        oneLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v != tempLay) {
                    tempLay = (LinearLayout) v;
                    type = "default";
                }
                if ("default".equals(type)) {
                    type = "up";
                } else if ("up".equals(type)) {
                    type = "down";
                } else if ("down".equals(type)) {
                    type = "default";
                }
                getResourceFrequencyData(AppContext.pid, type, "cseri", majorid);
            }
        });
        twoLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v != tempLay) {
                    tempLay = (LinearLayout) v;
                    type = "default";
                }
                if ("default".equals(type)) {
                    type = "up";
                } else if ("up".equals(type)) {
                    type = "down";
                } else if ("down".equals(type)) {
                    type = "default";
                }
                getResourceFrequencyData(AppContext.pid, type, "state", majorid);
            }
        });
        thrLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v != tempLay) {
                    tempLay = (LinearLayout) v;
                    type = "default";
                }
                if ("default".equals(type)) {
                    type = "up";
                } else if ("up".equals(type)) {
                    type = "down";
                } else if ("down".equals(type)) {
                    type = "default";
                }
                getResourceFrequencyData(AppContext.pid, type, "change", majorid);
            }
        });
        contentLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View v, int arg2, long arg3) {
                Intent intent = new Intent();
                // Each row array holds the visible columns followed by extra cells. With
                // getOrder().length of 4, index 4 is the course id and index 5 is the warning
                // flag, while index 1 supplies seri.
                intent.putExtra("courseid", contrastTable.getContent().get(arg2)[contrastTable.getOrder().length]);
                intent.putExtra("seri", contrastTable.getContent().get(arg2)[1]);
                intent.putExtra("iswarn", contrastTable.getContent().get(arg2)[contrastTable.getOrder().length + 1]);
                intent.setClass(getActivity(), ClassDetailInfoActivity.class);
                getActivity().startActivity(intent);
            }
        });
    }

    /**
     * Sets header text per column and chooses the arrow icon from that column's sort state.
     */
    private void setTitleContent(List<String> list, List<String> types) {

        // list must have at most four entries, matching textViews; when types is non-null it must
        // be at least as long as list, or get(i) throws.
        for (int i = 0; i < list.size(); i++) {
            TextView tv = textViews.get(i);
            tv.setText(list.get(i));
            if (types != null) {
                // "default" hides the icon while still loading the screening drawable; any
                // unrecognised state only hides it.
                if ("default".equals(types.get(i))) {
                    imageViews.get(i).setVisibility(View.GONE);
                    imageViews.get(i).setImageDrawable(getResources().getDrawable(R.drawable.ic_screening));
                } else if ("down".equals(types.get(i))) {
                    imageViews.get(i).setVisibility(View.VISIBLE);
                    imageViews.get(i).setImageDrawable(getResources().getDrawable(R.drawable.ic_descending));
                } else if ("up".equals(types.get(i))) {
                    imageViews.get(i).setVisibility(View.VISIBLE);
                    imageViews.get(i).setImageDrawable(getResources().getDrawable(R.drawable.ic_ascending));
                } else {
                    imageViews.get(i).setVisibility(View.GONE);
                }
            }
        }
    }

    private void getResourceFrequencyData(String pid, String type, String order, String mid) {
        // The dialog covers the request and is dismissed in the callback whatever the result, so a
        // failed request leaves the previous table on screen.
        openDialog("");
        String requestMid = mid;
        // The host activity's major takes precedence over the mid argument.
        if (mActivity.major != null) {
            requestMid = mActivity.major.getMajorid();
        }
        ResourceFrequencyService service = new ResourceFrequencyService(getActivity());
        service.getData("C-SERI", pid, type, order, requestMid, new ServiceCallback() {
            @Override
            public void response(boolean result, Object obj) {
                if (result) {
                    contrastTable = (ContrastTable) obj;
                    // getOrder() is read as per-column sort state for the header arrows, and its
                    // length also serves as the row offset of the hidden cells used on row tap.
                    setTitleContent(Arrays.asList(contrastTable.getTable()), Arrays.asList(contrastTable.getOrder()));
                    tableContentAdapter = new TableContentAdapter(getActivity(), contrastTable.getContent());
                    contentLv.setAdapter(tableContentAdapter);
                }
                dismissDialog();
            }
        });
    }

    private void initPopWindow(Context context) {
        // The inflater is created once and reused on later calls.
        if (inflater == null) {
            inflater = LayoutInflater.from(context);
        }
        popView = inflater.inflate(R.layout.popup_layout, null);
        popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (popupWindow == null) {
            popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        popupInfoLv = (ListView) popView.findViewById(R.id.popup_info_lv);
        popupInfoLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // The list position indexes MainActivity.majors directly, so the popup's items
                // must be in the same order as that list.
                Major major = MainActivity.majors.get(position);
                majorid = major.getMajorid();
                popupWindow.dismiss();
            }
        });
    }

    private void showPop(View parent) {
        // Dismissed first so repeated calls re-anchor the popup instead of stacking it;
        // initPopWindow must have run, or popupWindow is null.
        popupWindow.dismiss();
        popupWindow.setFocusable(true);
        // On older platform versions a PopupWindow dismisses on outside touch or Back only when a
        // background drawable is set.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAsDropDown(parent);
        // Set after showing, so update() is called next to apply it to the visible popup.
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
    }

    public void dismissDialog() {
        dialog.dismiss();
    }

    public void openDialog(String content) {
        dialog.setMessage(content);

        // Guards against calling show() again while an earlier request still has the dialog up.
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

}
