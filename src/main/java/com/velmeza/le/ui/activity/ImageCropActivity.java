/*
 * Reads the image at the incoming path, keeps its centred square at no more than SIZE px, and
 * shows it. The button saves that bitmap under a fixed file name and returns the path. A file that
 * cannot be decoded closes the screen with a toast. A failed save finishes without a result, so
 * the caller sees RESULT_CANCELED.
 */
package com.velmeza.le.ui.activity;

import android.app.ActionBar;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.velmeza.la.R;
import com.velmeza.le.AppContext;
import com.velmeza.le.base.BaseActivity;
import com.velmeza.le.util.PictureUtil;

import java.io.File;

/**
 * Crops the image of the extra "path" to the square avatar, saves it and returns its path in the
 * result extra "path".
 */
public class ImageCropActivity extends BaseActivity {
	private static final int SIZE = 300;
	private Bitmap cropped;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_crop);
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setTitle("裁剪头像");
		actionBar.setHomeButtonEnabled(true);
		actionBar.setIcon(getResources().getDrawable(R.drawable.ic_logo));

		cropped = crop(getIntent().getStringExtra("path"));
		if (cropped == null) {
			showToast("图片读取失败");
			finish();
			return;
		}
		((ImageView) findViewById(R.id.image)).setImageBitmap(cropped);
		((Button) findViewById(R.id.btn_ok)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String dirpath = AppContext.LocalFilePath + "wisdomline/";
				new File(dirpath).mkdirs();
				// Every crop overwrites this same file.
				String path = dirpath + "head_crop.jpg";
				if (PictureUtil.saveBitmap(cropped, path)) {
					setResult(RESULT_OK, new Intent().putExtra("path", path));
				} else {
					showToast("图片保存失败");
				}
				finish();
			}
		});
	}

	/** The centred square of the image, scaled down to at most SIZE px; null if unreadable. */
	private static Bitmap crop(String path) {
		if (path == null) {
			return null;
		}
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// The first pass reads only the size, so the full image is never decoded just to choose a
		// sample size.
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		int side = Math.min(opts.outWidth, opts.outHeight);
		if (side <= 0) {
			return null;
		}
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = 1;
		// Doubles the sample size while the next step still leaves at least SIZE px. A 4000×3000
		// photo gives side 3000 and sample 8, because 3000/16 = 187 < 300, which decodes to
		// 500×375.
		while (side / (opts.inSampleSize * 2) >= SIZE) {
			opts.inSampleSize *= 2;
		}
		Bitmap src = BitmapFactory.decodeFile(path, opts);
		if (src == null) {
			return null;
		}
		side = Math.min(src.getWidth(), src.getHeight());
		// The offsets centre the square. From 500×375 it starts at x 62, y 0 and is 375 px wide,
		// and is then scaled down to 300.
		Bitmap square = Bitmap.createBitmap(src, (src.getWidth() - side) / 2,
				(src.getHeight() - side) / 2, side, side);
		return side > SIZE ? Bitmap.createScaledBitmap(square, SIZE, SIZE, true) : square;
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
		}
		return super.onMenuItemSelected(featureId, item);
	}
}
