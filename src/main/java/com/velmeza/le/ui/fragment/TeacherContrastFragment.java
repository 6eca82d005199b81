/*
 * Shows a sortable comparison table of teachers, fetched through ResourceFrequencyService under
 * the "T-SERI" key, and opens a teacher's detail page when a row is tapped. Four header layouts
 * are each tied to one sort column, and the shared type field cycles default, up, down on repeated
 * taps of the same header. Each fetch shows the progress dialog. Its callback then redraws the
 * header labels and arrows and swaps in a new list adapter. init must run before the first fetch
 * because it creates the dialog, the request queue and the view lists that the callback uses. The
 * queue is stopped when the view is destroyed.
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
import com.velmeza.le.ui.activity.MainActivity;
import com.velmeza.le.ui.activity.TeacherDetailActivity;
import com.velmeza.le.ui.activity.TeacherDetailInfoActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TeacherContrastFragment extends Fragment {
   /**
    * Set in init from getActivity(); its major field, when not null, overrides the major id sent
    * with every fetch.
    */
   private TeacherDetailActivity mActivity;

   /**
    * Major id sent when the activity has no selected major; it starts at "0" and the popup list
    * can replace it.
    */
   private String majorid = "0";
   /**
    * Sort direction for the current header: "default", "up" or "down". All four headers share it,
    * so switching headers resets it.
    */
   private String type = "default";
   private TextView zeroTv, oneTv, twoTv, thrTv;
   private ImageView zeroIv, oneIv, twoIv, thrIv;
   private LinearLayout zeroLay, oneLay, twoLay, thrLay;
   /**
    * Header labels in column order 0 to 3, filled in init; setTitleContent indexes these lists by
    * position.
    */
   private List<TextView> textViews;
   private List<ImageView> imageViews;
   /**
    * Header layout clicked last; null until the first click, so the first click on any header
    * counts as a switch.
    */
   private LinearLayout tempLay;
   private ListView contentLv;
   private ProgressDialog dialog;
   View uiView;
   // popuwindow
   View popView;
   private PopupWindow popupWindow;
   ListView popupInfoLv;
   private LayoutInflater inflater;
   private TableContentAdapter tableContentAdapter;

   private RequestQueue queue;

   /**
    * Last table received, kept so row clicks can read the hidden id and flag columns of the tapped
    * row.
    */
   private ContrastTable contrastTable;

   public static TeacherContrastFragment newInstance() {
      TeacherContrastFragment contrastFrg = new TeacherContrastFragment();
      return contrastFrg;
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      uiView = inflater.inflate(R.layout.contrast_fragment, container, false);
      return uiView;
   }

   @Override
   public void onActivityCreated(Bundle savedInstanceState) {
      super.onActivityCreated(savedInstanceState);
      init();
      // First load sorts by the "tseri" column with type still "default", so no arrow is shown
      // until a header is tapped.
      getResourceFrequencyData(AppContext.pid, type, "tseri", majorid);

   }

   @Override
   public void onDestroyView() {
      super.onDestroyView();
      queue.stop();
   }

   private void init() {
      mActivity = (TeacherDetailActivity) getActivity();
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
            // On a new header the cycle restarts at default, so the first tap always requests
            // "up". Further taps on the same header go up to down to default to up.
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
            getResourceFrequencyData(AppContext.pid, type, "teachername", majorid);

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
            // Each header sends its own fixed column key, while the direction comes from the
            // shared type field.
            getResourceFrequencyData(AppContext.pid, type, "tseri", majorid);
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
         public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
            Intent intent = new Intent();
            // Each content row holds the visible columns and then extra values. With an order
            // array of 4 entries, tid is read from index 4, iswarn from index 5 and seri from
            // index 1.
            intent.putExtra("tid", contrastTable.getContent().get(position)[contrastTable.getOrder().length]);
            intent.putExtra("seri", contrastTable.getContent().get(position)[1]);
            intent.putExtra("iswarn", contrastTable.getContent().get(position)[contrastTable.getOrder().length + 1]);
            intent.setClass(getActivity(), TeacherDetailInfoActivity.class);
            getActivity().startActivity(intent);

         }
      });

   }


   /**
    * Both lists need at least four entries because the loop reads positions 0 to 3. A null order
    * updates only the labels and leaves the arrow icons as they were.
    */
   private void setTitleContent(List<String> table, List<String> order) {
      for (int i = 0; i < 4; i++) {
         TextView tv = textViews.get(i);
         tv.setText(table.get(i));
         if (order != null) {
            // "default" hides the arrow but still loads the neutral icon, so the image is ready if
            // it is shown later.
            if ("default".equals(order.get(i))) {
               imageViews.get(i).setVisibility(View.GONE);
               imageViews.get(i).setImageDrawable(getResources().getDrawable(R.drawable.ic_screening));
            } else if ("down".equals(order.get(i))) {
               imageViews.get(i).setVisibility(View.VISIBLE);
               imageViews.get(i).setImageDrawable(getResources().getDrawable(R.drawable.ic_descending));
            } else if ("up".equals(order.get(i))) {
               imageViews.get(i).setVisibility(View.VISIBLE);
               imageViews.get(i).setImageDrawable(getResources().getDrawable(R.drawable.ic_ascending));
            } else {
               imageViews.get(i).setVisibility(View.GONE);
            }
         }
      }
   }

   /**
    * The type parameter shadows the field; callers pass the field's current value. On a failed
    * result the previous table and adapter stay on screen, and only the dialog is dismissed.
    */
   private void getResourceFrequencyData(String pid, String type, String order, String mid) {
      openDialog("");
      // A major chosen in the activity takes precedence over both the mid argument and the majorid
      // field.
      if (mActivity.major != null) { // 选择了专业
         mid = mActivity.major.getMajorid();
      }
      ResourceFrequencyService service = new ResourceFrequencyService(getActivity());

      service.getData("T-SERI", pid, type, order, mid, new ServiceCallback() {
         @Override
         public void response(boolean isResult, Object obj) {
            // Returns before touching any view if the fragment is no longer attached to an
            // activity.
            if (!isAdded()) return;
            if (isResult) {
               contrastTable = (ContrastTable) obj;
               setTitleContent(Arrays.asList(contrastTable.getTable()), Arrays.asList(contrastTable.getOrder()));
               // A new adapter is built per response instead of updating the old one, so the list
               // scroll position resets on each sort.
               tableContentAdapter = new TableContentAdapter(getActivity(), contrastTable.getContent());
               contentLv.setAdapter(tableContentAdapter);
            }
            dismissDialog();
         }
      });
   }


   /**
    * 初始化专业弹出窗口
    * 1,初始化popuview
    * 2,设置监听事件
    */
   private void initPopWindow(Context context) {
      if (inflater == null) {
         inflater = LayoutInflater.from(context);
      }
      // Inflates a fresh popup layout on every call, so each call replaces popView, popupWindow
      // and the list listener.
      popView = inflater.inflate(R.layout.popup_layout, null);
      popupWindow = new PopupWindow(popView, LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT);
      if (popupWindow == null) {
         popupWindow = new PopupWindow(popView, LinearLayout.LayoutParams.WRAP_CONTENT,
               LinearLayout.LayoutParams.WRAP_CONTENT);
      }
      popupInfoLv = (ListView) popView.findViewById(R.id.popup_info_lv);
      popupInfoLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
         @Override
         public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The position in the popup list is used directly as an index into
            // MainActivity.majors, so both must share the same order.
            Major major = MainActivity.majors.get(position);
            majorid = major.getMajorid();
            popupWindow.dismiss();
         }
      });
   }


   /**
    * 展示popupview
    */
   private void showPop(View parent) {
      // Dismissing first keeps a window that is already open from being shown twice before it is
      // repositioned under parent.
      popupWindow.dismiss();
      popupWindow.setFocusable(true);
      // Outside-touch dismissal of a PopupWindow relies on a background drawable being set; an
      // empty BitmapDrawable provides one without drawing anything.
      popupWindow.setBackgroundDrawable(new BitmapDrawable());
      popupWindow.showAsDropDown(parent);// 设置显示窗口的位置.
      popupWindow.setOutsideTouchable(true);
      popupWindow.update();
   }

   public void dismissDialog() {
      dialog.dismiss();
   }

   /**
    * Only the message changes if the dialog is already open, so overlapping fetches share one
    * dialog.
    */
   public void openDialog(String messString) {
      dialog.setMessage(messString);
      if (!dialog.isShowing()) {
         dialog.show();
      }
   }
}
