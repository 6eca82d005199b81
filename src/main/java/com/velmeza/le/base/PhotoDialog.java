/*
 * Full-screen chooser dialog that lets the user take a photo with the camera or pick an image
 * file, passing each choice to the owning UserInfoActivity and then closing itself.
 */
package com.velmeza.le.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.velmeza.la.R;
import com.velmeza.le.ui.activity.UserInfoActivity;

public class PhotoDialog extends Dialog {
	private UserInfoActivity accountActivity;
	private Button btnPhoto;
	private Button btnFile;
	private Button btnCancel;

	public PhotoDialog(Context context, int theme) {
		super(context, theme);
		// The cast throws ClassCastException unless the context is a UserInfoActivity, so this
		// dialog can only be opened from that screen.
		this.accountActivity = ((UserInfoActivity) context);
		setOwnerActivity(accountActivity);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.dialog_uploadphoto);

		setUpView();
		getWindow().setLayout(
				FrameLayout.LayoutParams.FILL_PARENT,
				FrameLayout.LayoutParams.FILL_PARENT);
	}

	private void setUpView() {
		btnPhoto = (Button) findViewById(R.id.btn_photo);
		btnFile = (Button) findViewById(R.id.btn_file);
		btnCancel = (Button) findViewById(R.id.btn_close);

		btnPhoto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The activity method runs before dismiss, so the dialog is still showing while
				// the camera request starts.
				accountActivity.cameraMethod();
				PhotoDialog.this.dismiss();
			}
		});

		// Cancel only closes the dialog without calling the activity.
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				PhotoDialog.this.dismiss();
			}
		});

		btnFile.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				accountActivity.openHeadPhotoFile();
				PhotoDialog.this.dismiss();
			}
		});

	}
}
