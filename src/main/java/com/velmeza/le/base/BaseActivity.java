/*
 * Base activity giving subclasses helpers to open another activity by class, show a long toast,
 * and show or hide one shared progress dialog.
 */
package com.velmeza.le.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

/**
 * ClassName：BaseActivity<br>
 * <P>
 * 基类Activity <br>
 */
public class BaseActivity extends Activity {

	/**
	 * Created in onCreate, so openDialog and dismissDialog must only be called after onCreate has
	 * run.
	 */
	private ProgressDialog dialog;

	/**
	 * Package-private flag; while it is true, openDialog leaves the dialog untouched.
	 */
	boolean isDispose = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dialog = new ProgressDialog(this);
	}

	/**
	 * 打开指定activity
	 * 
	 * @param cls
	 *            要打开的activity
	 */
	public void openActivity(Class<?> cls) {
		Intent intent = new Intent();
		intent.setClass(this, cls);
		startActivity(intent);
	}

	public void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
	}

	public void dismissDialog() {
		dialog.dismiss();
	}

	public void openDialog(String content) {
		if (!isDispose) {
			dialog.setMessage(content);
			// Only the message changes when the dialog is already visible, so show is not called
			// twice.
			if (!dialog.isShowing()) {
				dialog.show();
			}
		}
	}

}
