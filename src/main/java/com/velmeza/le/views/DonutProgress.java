/*
 * Reads all of its look once from the DonutProgress styleable attributes in the constructor. A few
 * setters later change progress, max, colours and start angle, each calling invalidate so that
 * onDraw repaints. onDraw fits one square rectangle inside the view, inset by the wider stroke. It
 * then draws, in order, the inner fill, the unfinished arc, the finished arc and the texts, so
 * later layers cover earlier ones. Without a size from the parent the view is 100dp square.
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
 * Donut progress ring: the finished part (progress/max of the circle, from the starting degree)
 * over the unfinished ring, a filled inner circle, the percentage text and an inner bottom text.
 */
public class DonutProgress extends View {
	/**
	 * Shared by every draw step. onDraw sets the style, colour, stroke width or text size before
	 * each use, so no step may rely on what the previous one left.
	 */
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Reused on every draw, so onDraw allocates no rectangle.
	 */
	private final RectF rect = new RectF();

	private int progress;
	/**
	 * Always at least 1, because the constructor clamps it and setMax ignores non-positive values,
	 * so the division in onDraw never divides by zero.
	 */
	private int max;
	private int finishedColor;
	private int unfinishedColor;
	private float finishedStrokeWidth;
	private float unfinishedStrokeWidth;
	private float textSize;
	private int textColor;
	private String prefixText;
	private String suffixText;
	private String text;
	private int innerBackgroundColor;
	private String innerBottomText;
	private float innerBottomTextSize;
	private int innerBottomTextColor;
	/**
	 * In degrees, as Canvas.drawArc takes it: 0 is the three o'clock position and angles grow
	 * clockwise.
	 */
	private int startingDegree;

	public DonutProgress(Context context) {
		this(context, null);
	}

	public DonutProgress(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public DonutProgress(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		float dp = getResources().getDisplayMetrics().density;
		// sp also follows the user's font scale, so it is used only for the two text sizes; dp
		// serves the stroke widths.
		float sp = getResources().getDisplayMetrics().scaledDensity;
		TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.DonutProgress, defStyleAttr, 0);
		progress = a.getInt(R.styleable.DonutProgress_donut_progress, 0);
		// A max of 0 or less in the layout becomes 1.
		max = Math.max(1, a.getInt(R.styleable.DonutProgress_donut_max, 100));
		finishedColor = a.getColor(R.styleable.DonutProgress_donut_finished_color, Color.rgb(66, 145, 241));
		unfinishedColor = a.getColor(R.styleable.DonutProgress_donut_unfinished_color, Color.rgb(204, 204, 204));
		finishedStrokeWidth = a.getDimension(R.styleable.DonutProgress_donut_finished_stroke_width, 10 * dp);
		unfinishedStrokeWidth = a.getDimension(R.styleable.DonutProgress_donut_unfinished_stroke_width, 10 * dp);
		textSize = a.getDimension(R.styleable.DonutProgress_donut_text_size, 18 * sp);
		textColor = a.getColor(R.styleable.DonutProgress_donut_text_color, Color.rgb(66, 145, 241));
		prefixText = a.getString(R.styleable.DonutProgress_donut_prefix_text);
		// hasValue tells an absent attribute, which gives the percent sign, from one the layout
		// sets itself, whose value is kept as given.
		suffixText = a.hasValue(R.styleable.DonutProgress_donut_suffix_text)
				? a.getString(R.styleable.DonutProgress_donut_suffix_text) : "%";
		text = a.getString(R.styleable.DonutProgress_donut_text);
		innerBackgroundColor = a.getColor(R.styleable.DonutProgress_donut_background_color, Color.TRANSPARENT);
		innerBottomText = a.getString(R.styleable.DonutProgress_donut_inner_bottom_text);
		innerBottomTextSize = a.getDimension(R.styleable.DonutProgress_donut_inner_bottom_text_size, 18 * sp);
		innerBottomTextColor = a.getColor(R.styleable.DonutProgress_donut_inner_bottom_text_color, Color.rgb(66, 145, 241));
		startingDegree = a.getInt(R.styleable.DonutProgress_donut_circle_starting_degree, 0);
		// Returns the TypedArray to the system; a must not be read after this.
		a.recycle();
	}

	public void setMax(int max) {
		// Non-positive values are dropped silently, keeping max at least 1.
		if (max > 0) {
			this.max = max;
			invalidate();
		}
	}

	public void setProgress(int progress) {
		// Not clamped here. onDraw clamps only the arc, so progress 120 of max 100 draws a full
		// ring while the label reads 120%.
		this.progress = progress;
		invalidate();
	}

	public void setFinishedStrokeColor(int color) {
		this.finishedColor = color;
		invalidate();
	}

	public void setUnfinishedStrokeColor(int color) {
		this.unfinishedColor = color;
		invalidate();
	}

	public void setStartingDegree(int startingDegree) {
		this.startingDegree = startingDegree;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// resolveSize takes this 100dp default under UNSPECIFIED, the parent's size under EXACTLY,
		// and the smaller of the two under AT_MOST.
		int size = (int) (100 * getResources().getDisplayMetrics().density);
		setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float stroke = Math.max(finishedStrokeWidth, unfinishedStrokeWidth);
		// Both strokes are centred on the same circle, so insetting by the wider one keeps both
		// inside the view. A 200x300 view with 10px strokes gets d = 190.
		float d = Math.min(getWidth(), getHeight()) - stroke;
		// A view too small for its stroke draws nothing at all, not even the text.
		if (d <= 0) {
			return;
		}
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		rect.set(cx - d / 2f, cy - d / 2f, cx + d / 2f, cy + d / 2f);
		// Progress 30 of max 120 gives 360*30/120 = 90 degrees. A negative progress gives 0 and
		// anything above max gives 360.
		float sweep = 360f * Math.max(0, Math.min(progress, max)) / max;

		paint.setStyle(Paint.Style.FILL);
		paint.setColor(innerBackgroundColor);
		// A radius of d/2 - stroke/2 ends at the inner edge of the widest stroke, so the fill
		// stays inside the ring.
		canvas.drawCircle(cx, cy, d / 2f - stroke / 2f, paint);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(unfinishedColor);
		paint.setStrokeWidth(unfinishedStrokeWidth);
		// The unfinished arc starts where the finished one ends and sweeps the rest, so together
		// they close the circle without overlapping.
		canvas.drawArc(rect, startingDegree + sweep, 360 - sweep, false, paint);
		paint.setColor(finishedColor);
		paint.setStrokeWidth(finishedStrokeWidth);
		canvas.drawArc(rect, startingDegree, sweep, false, paint);

		paint.setStyle(Paint.Style.FILL);
		// A text attribute replaces the whole prefix, progress and suffix label. No setter changes
		// text, so once it is set in the layout the label no longer follows setProgress.
		String centre = text != null ? text
				: (prefixText == null ? "" : prefixText) + progress + (suffixText == null ? "" : suffixText);
		paint.setColor(textColor);
		paint.setTextSize(textSize);
		// ascent is negative, so subtracting half of descent plus ascent moves the baseline until
		// the glyphs are centred on cy. x is moved left by half the measured width.
		canvas.drawText(centre, cx - paint.measureText(centre) / 2f, cy - (paint.descent() + paint.ascent()) / 2f, paint);
		if (!TextUtils.isEmpty(innerBottomText)) {
			paint.setColor(innerBottomTextColor);
			paint.setTextSize(innerBottomTextSize);
			// Its baseline sits a quarter of the diameter below the centre, inside the inner
			// circle.
			canvas.drawText(innerBottomText, cx - paint.measureText(innerBottomText) / 2f, cy + d / 4f, paint);
		}
	}
}
