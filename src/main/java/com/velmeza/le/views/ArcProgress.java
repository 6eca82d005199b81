/*
 * Draws a progress dial as a custom View. The constructor reads every look from XML attributes,
 * with defaults scaled by display density, and each setter changes one value and invalidates.
 * onDraw recomputes the whole layout from the padded size on every frame: the arc square, the
 * filled sweep, the centred number with its suffix and trend text, and the bottom text.
 */
package com.velmeza.le.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.velmeza.la.R;

/**
 * Arc dial: an open arc filled up to progress/max, the progress number in the middle with its
 * suffix, a trend text ("↑"/"↓") beside the number, and a bottom text in the arc's gap.
 */
public class ArcProgress extends View {
	private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF rect = new RectF();

	private int progress;
	private int max;
	private float arcAngle;
	private float strokeWidth;
	private int unfinishedColor;
	private int finishedColor;
	private float textSize;
	private int textColor;
	private String suffixText;
	private float suffixTextSize;
	private float suffixTextPadding;
	private String bottomText;
	private float bottomTextSize;
	private String tendText = "";

	public ArcProgress(Context context) {
		this(context, null);
	}

	public ArcProgress(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ArcProgress(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		float dp = getResources().getDisplayMetrics().density;
		float sp = getResources().getDisplayMetrics().scaledDensity;
		TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ArcProgress, defStyleAttr, 0);
		progress = a.getInt(R.styleable.ArcProgress_arc_progress, 0);
		// Kept at 1 or more, so the division in onDraw never divides by zero.
		max = Math.max(1, a.getInt(R.styleable.ArcProgress_arc_max, 100));
		// The default of 288 degrees leaves a 72 degree gap.
		arcAngle = a.getFloat(R.styleable.ArcProgress_arc_angle, 288f);
		strokeWidth = a.getDimension(R.styleable.ArcProgress_arc_stroke_width, 4 * dp);
		unfinishedColor = a.getColor(R.styleable.ArcProgress_arc_unfinished_color, Color.argb(80, 255, 255, 255));
		finishedColor = a.getColor(R.styleable.ArcProgress_arc_finished_color, Color.WHITE);
		textSize = a.getDimension(R.styleable.ArcProgress_arc_text_size, 24 * sp);
		textColor = a.getColor(R.styleable.ArcProgress_arc_text_color, Color.WHITE);
		suffixText = a.getString(R.styleable.ArcProgress_arc_suffix_text);
		suffixTextSize = a.getDimension(R.styleable.ArcProgress_arc_suffix_text_size, 12 * sp);
		suffixTextPadding = a.getDimension(R.styleable.ArcProgress_arc_suffix_text_padding, 2 * dp);
		bottomText = a.getString(R.styleable.ArcProgress_arc_bottom_text);
		bottomTextSize = a.getDimension(R.styleable.ArcProgress_arc_bottom_text_size, 10 * sp);
		a.recycle();
		arcPaint.setStyle(Paint.Style.STROKE);
		arcPaint.setStrokeCap(Paint.Cap.ROUND);
	}

	public void setStrokeWidth(float strokeWidth) {
		this.strokeWidth = strokeWidth;
		invalidate();
	}

	public void setSuffixTextSize(float suffixTextSize) {
		this.suffixTextSize = suffixTextSize;
		invalidate();
	}

	public void setTextSize(float textSize) {
		this.textSize = textSize;
		invalidate();
	}

	public void setMax(int max) {
		// Zero or a negative value is ignored, and the old max is kept.
		if (max > 0) {
			this.max = max;
			invalidate();
		}
	}

	public void setTextColor(int textColor) {
		this.textColor = textColor;
		invalidate();
	}

	/** Trend text drawn beside the number, e.g. "↑" or "↓"; "" or null shows none. */
	public void setTendText(String tendText) {
		this.tendText = tendText == null ? "" : tendText;
		invalidate();
	}

	public void setProgress(int progress) {
		// The value is not clamped here; onDraw clamps only the arc, and the number shows the raw
		// value.
		this.progress = progress;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 100 dp is the wanted size; resolveSize caps it at an AT_MOST limit and yields to an
		// EXACTLY spec.
		int size = (int) (100 * getResources().getDisplayMetrics().density);
		setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float w = getWidth() - getPaddingLeft() - getPaddingRight();
		float h = getHeight() - getPaddingTop() - getPaddingBottom();
		// Subtracting the stroke width keeps the whole stroke inside the padded area, since half
		// of the stroke falls outside the arc's square on each side.
		float d = Math.min(w, h) - strokeWidth;
		if (d <= 0) {
			return;
		}
		float cx = getPaddingLeft() + w / 2f;
		float cy = getPaddingTop() + h / 2f;
		rect.set(cx - d / 2f, cy - d / 2f, cx + d / 2f, cy + d / 2f);
		// Canvas angles run clockwise from 3 o'clock, so 270 is 12 o'clock and the arc is centred
		// at the top. At 288 degrees it starts at 126 and ends at 54, leaving the gap at the
		// bottom.
		float start = 270 - arcAngle / 2f;
		// Progress is clamped to 0..max: with max 100, a progress of 50 sweeps 144 degrees, 150
		// sweeps the full 288, and -5 sweeps nothing.
		float sweep = arcAngle * Math.max(0, Math.min(progress, max)) / max;
		arcPaint.setStrokeWidth(strokeWidth);
		arcPaint.setColor(unfinishedColor);
		canvas.drawArc(rect, start, arcAngle, false, arcPaint);
		if (sweep > 0) {
			arcPaint.setColor(finishedColor);
			canvas.drawArc(rect, start, sweep, false, arcPaint);
		}

		textPaint.setColor(textColor);
		textPaint.setTextSize(textSize);
		String number = String.valueOf(progress);
		float numberWidth = textPaint.measureText(number);
		// Moving the baseline by half of descent plus ascent centres the glyphs vertically on cy.
		float baseline = cy - (textPaint.descent() + textPaint.ascent()) / 2f;
		canvas.drawText(number, cx - numberWidth / 2f, baseline, textPaint);
		float right = cx + numberWidth / 2f + suffixTextPadding;
		float numberTop = baseline + textPaint.ascent();
		textPaint.setTextSize(suffixTextSize);
		if (!TextUtils.isEmpty(suffixText)) {
			// The suffix is placed using its own ascent, so its top lines up with the number's
			// top, just right of the number.
			canvas.drawText(suffixText, right, numberTop - textPaint.ascent(), textPaint);
		}
		if (tendText.length() > 0) {
			// The trend text sits on the number's baseline at the same x as the suffix, below it
			// and in the suffix size.
			canvas.drawText(tendText, right, baseline, textPaint);
		}
		if (!TextUtils.isEmpty(bottomText)) {
			textPaint.setTextSize(bottomTextSize);
			// centred in the gap at the bottom of the arc
			float gapTop = cy + (float) (d / 2f * Math.cos(Math.toRadians(arcAngle / 2f - 180)));
			float y = (gapTop + rect.bottom) / 2f - (textPaint.descent() + textPaint.ascent()) / 2f;
			canvas.drawText(bottomText, cx - textPaint.measureText(bottomText) / 2f, y, textPaint);
		}
	}
}
