/*
 * Shows the side menu for MainActivity, filled with the current user's alias and header image from
 * AppContext.user. Each menu entry either starts a detail or settings activity, or asks the host
 * to swap in a new ChartFragment. The layout is inflated in onCreateView and kept in uiView. The
 * listeners are wired in init, called from onActivityCreated, because init needs both that view
 * and the attached MainActivity. Exit replaces the user with a blank User, saves it, opens
 * AppEnterActivity and finishes the host.
 */
package com.velmeza.le.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velmeza.la.R;
import com.velmeza.le.AppContext;
import com.velmeza.le.model.User;
import com.velmeza.le.ui.activity.AppEnterActivity;
import com.velmeza.le.ui.activity.ClassDetailActivity;
import com.velmeza.le.ui.activity.MainActivity;
import com.velmeza.le.ui.activity.SettingActivity;
import com.velmeza.le.ui.activity.SpecialityDetailActivity;
import com.velmeza.le.ui.activity.StudentDetailActivity;
import com.velmeza.le.ui.activity.TeacherDetailActivity;
import com.velmeza.le.ui.activity.UserInfoActivity;
import com.velmeza.le.util.Utils;
import com.velmeza.le.util.VolleyLoadImg;
import com.velmeza.le.views.CircularImage;

public class AutoMenuFragment extends Fragment {

    CircularImage ivHead;
    TextView tvMain;
    TextView tvSpeciality;
    TextView tvClasses;
    TextView tvTeacher;
    TextView tvStudent;
    TextView tvSetting;
    TextView tvExit;
    TextView tvName;

    View uiView;
    /**
     * Host activity cast to MainActivity in init; attaching this fragment to any other activity
     * makes that cast throw ClassCastException.
     */
    private MainActivity mActivity;
    /**
     * Created per init call with the host activity and used once, to load the header image into
     * ivHead.
     */
    private VolleyLoadImg volleyLoadImg;

    public AutoMenuFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself; the view is also kept in uiView so init can look up children later.
        uiView = inflater.inflate(R.layout.automenu_fragment, container, false);
        return uiView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Called here rather than in onCreateView because init needs getActivity() as a
        // MainActivity as well as the already inflated uiView.
        init();
    }

    private void init() {
        mActivity = (MainActivity) getActivity();
        volleyLoadImg = new VolleyLoadImg(getActivity());
        this.tvName = (TextView) uiView.findViewById(R.id.user_name_tv);
        // AppContext.user must be non-null by the time the activity is created, since both its
        // alias and header image are read immediately.
        this.tvName.setText(AppContext.user.getAlias());
        this.ivHead = (CircularImage) uiView.findViewById(R.id.user_icon_img);
        volleyLoadImg.loadImg(ivHead, AppContext.user.getHeaderimg());
        this.ivHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), UserInfoActivity.class);
                startActivity(intent);
            }
        });
        this.tvStudent = (TextView) uiView.findViewById(R.id.tv_student);
        this.tvStudent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // The value is read from ChartFragment.platformInfo at tap time, not at init, so
                // it must be populated before any of the four detail entries is tapped. Student,
                // teacher, class and speciality all use the same "seri" key with different
                // getters.
                intent.putExtra("seri", ChartFragment.platformInfo.getSSERI());
                intent.setClass(getActivity(), StudentDetailActivity.class);
                startActivity(intent);
            }
        });
        this.tvTeacher = (TextView) uiView.findViewById(R.id.tv_teacher);
        this.tvTeacher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("seri", ChartFragment.platformInfo.getTSERI());
                intent.setClass(getActivity(), TeacherDetailActivity.class);
                startActivity(intent);
            }
        });
        this.tvClasses = (TextView) uiView.findViewById(R.id.tv_classes);
        this.tvClasses.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("seri", ChartFragment.platformInfo.getCSERI());
                intent.setClass(getActivity(), ClassDetailActivity.class);
                startActivity(intent);
            }
        });
        this.tvMain = (TextView) uiView.findViewById(R.id.tv_main);
        this.tvMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new ChartFragment with an empty arguments Bundle is built on every tap; how it
                // replaces the current content is up to the host's switchContent.
                ChartFragment chartFragment = new ChartFragment();
                Bundle bundle = new Bundle();
                chartFragment.setArguments(bundle);
                mActivity.switchContent(chartFragment);
            }
        });
        this.tvSpeciality = (TextView) uiView.findViewById(R.id.tv_speciality);
        this.tvSpeciality.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("seri", ChartFragment.platformInfo.getMSERI());
                intent.setClass(getActivity(), SpecialityDetailActivity.class);
                startActivity(intent);
            }
        });
        this.tvSetting = (TextView) uiView.findViewById(R.id.tv_me);
        tvSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Settings is started through the host activity with no extras.
                mActivity.startActivity(new Intent(getActivity(), SettingActivity.class));
            }
        });
        this.tvExit = (TextView) uiView.findViewById(R.id.tv_exit);
        this.tvExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logout overwrites the shared user with a blank User and saves that blank one
                // through Utils.saveUserInfo. finish() then removes MainActivity, so Back does not
                // return to this menu.
                AppContext.user = new User();
                Utils.saveUserInfo(mActivity, AppContext.user);
                mActivity.startActivity(new Intent(getActivity(), AppEnterActivity.class));
                mActivity.finish();
            }
        });
    }
}
