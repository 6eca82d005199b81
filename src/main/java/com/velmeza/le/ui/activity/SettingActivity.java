/*
 * Shows the app version, lets the user pick the test or formal server, and logs out. The radio
 * group starts from the stored server type and writes the new type straight back on every change.
 * Logging out replaces the in-memory user with an empty one, stores it, and restarts at
 * AppEnterActivity in a fresh task.
 */
package com.velmeza.le.ui.activity;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.velmeza.la.R;
import com.velmeza.le.AppContext;
import com.velmeza.le.base.BaseActivity;
import com.velmeza.le.model.User;
import com.velmeza.le.util.AppUtils;
import com.velmeza.le.util.Utils;

/**
 * Settings: the version, the server AppContext uses from the next start, and log out.
 */
public class SettingActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account);
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setTitle("设置");
		actionBar.setHomeButtonEnabled(true);
		actionBar.setIcon(getResources().getDrawable(R.drawable.ic_logo));

		((TextView) findViewById(R.id.tv_versioncode)).setText(AppUtils.getPackageVersion());

		RadioGroup group = (RadioGroup) findViewById(R.id.radiogroup);
		// 0 = test server (radio_dev), 1 = formal server (radio_normal)
		group.check(Utils.getServerType(this) == 0 ? R.id.radio_dev : R.id.radio_normal);
		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Any button other than radio_dev stores 1, which matches the default that
				// getServerType returns when nothing is stored.
				Utils.saveServerType(SettingActivity.this, checkedId == R.id.radio_dev ? 0 : 1);
			}
		});

		Button logout = (Button) findViewById(R.id.login_out_btn);
		logout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The empty User is also stored, so the next Utils.getUserInfo returns an empty
				// user as well.
				AppContext.user = new User();
				Utils.saveUserInfo(SettingActivity.this, AppContext.user);
				// The logged-in screens below this one are closed as well.
				Intent intent = new Intent(SettingActivity.this, AppEnterActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);
				finish();
			}
		});
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		// The up arrow closes only this screen; the event still goes on to the superclass.
		if (item.getItemId() == android.R.id.home) {
			finish();
		}
		return super.onMenuItemSelected(featureId, item);
	}
}
