/*
 * Replaces ImageView drawing with a circle filled by a BitmapShader. onDraw gets a bitmap from
 * toBitmap, builds a new shader only when the drawable changes, and then scales and centres the
 * bitmap with a matrix so its shorter side fills the circle. Drawables that are not bitmaps are
 * rendered once into cached, and that bitmap is reused while the same drawable is shown.
 */
package com.velmeza.le.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Round avatar: draws its image centre-cropped into the largest circle that fits the view.
 */
public class CircularImage extends ImageView {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Matrix matrix = new Matrix();
	private Drawable shaderSource;
	private Bitmap cached;

	public CircularImage(Context context) {
		super(context);
	}

	public CircularImage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CircularImage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// super.onDraw is never called, so only the circle is drawn.
		Drawable d = getDrawable();
		int w = getWidth() - getPaddingLeft() - getPaddingRight();
		int h = getHeight() - getPaddingTop() - getPaddingBottom();
		if (d == null || w <= 0 || h <= 0) {
			return;
		}
		Bitmap bitmap = toBitmap(d);
		if (bitmap == null) {
			return;
		}
		// An unchanged drawable reuses its shader; only the shader's matrix is reset below.
		if (d != shaderSource || paint.getShader() == null) {
			paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
			shaderSource = d;
		}
		float diameter = Math.min(w, h);
		// centre crop the bitmap onto the circle
		float scale = diameter / Math.min(bitmap.getWidth(), bitmap.getHeight());
		float cx = getPaddingLeft() + w / 2f;
		float cy = getPaddingTop() + h / 2f;
		matrix.setScale(scale, scale);
		matrix.postTranslate(cx - bitmap.getWidth() * scale / 2f, cy - bitmap.getHeight() * scale / 2f);
		paint.getShader().setLocalMatrix(matrix);
		canvas.drawCircle(cx, cy, diameter / 2f, paint);
	}

	private Bitmap toBitmap(Drawable d) {
		if (d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap() != null) {
			return ((BitmapDrawable) d).getBitmap();
		}
		// onDraw updates shaderSource only after this call returns, so this branch applies from
		// the second draw of the same drawable onward.
		if (d == shaderSource && paint.getShader() != null) {
			return cached;
		}
		// A drawable with no intrinsic size, such as a plain colour, is rendered at the view's
		// size.
		int bw = d.getIntrinsicWidth() > 0 ? d.getIntrinsicWidth() : getWidth();
		int bh = d.getIntrinsicHeight() > 0 ? d.getIntrinsicHeight() : getHeight();
		cached = Bitmap.createBitmap(bw, bh, Bitmap.Config.ARGB_8888);
		android.graphics.Rect old = d.copyBounds();
		d.setBounds(0, 0, bw, bh);
		d.draw(new Canvas(cached));
		// Restoring the old bounds leaves the drawable's own bounds as they were before this
		// rendering.
		d.setBounds(old);
		return cached;
	}
}
