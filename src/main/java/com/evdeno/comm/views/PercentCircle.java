/*
 * setProgress clamps the value and redraws. onDraw sizes the stroke, radius and text from the
 * shorter side, so the ring stays round and centred in any view shape.
 */
package com.evdeno.comm.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.evdeno.tjdmain.R;

/**
 * A ring that fills clockwise from the top with the progress (0 to 100) and shows it as a
 * percentage in the middle.
 */
public class PercentCircle extends View {

	private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();
	private int progress;

	public PercentCircle(Context context, AttributeSet attrs) {
		super(context, attrs);
		ringPaint.setStyle(Paint.Style.STROKE);
		ringPaint.setColor(getResources().getColor(R.color.views_divider));
		arcPaint.setStyle(Paint.Style.STROKE);
		arcPaint.setStrokeCap(Paint.Cap.ROUND);
		arcPaint.setColor(getResources().getColor(R.color.views_accent));
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setColor(getResources().getColor(R.color.views_accent));
	}

	public void setProgress(int progress) {
		// Out-of-range values are clamped; for example 150 shows as 100%.
		this.progress = Math.max(0, Math.min(100, progress));
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float size = Math.min(getWidth(), getHeight());
		float stroke = size / 10f;
		ringPaint.setStrokeWidth(stroke);
		arcPaint.setStrokeWidth(stroke);
		textPaint.setTextSize(size / 4f);
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		// Inset by a full stroke so the outer half of the stroke and the round cap stay inside the
		// view. A 200px view gives stroke 20, radius 80 and text size 50.
		float r = size / 2f - stroke;
		oval.set(cx - r, cy - r, cx + r, cy + r);
		canvas.drawOval(oval, ringPaint);
		// -90 degrees is the top, because arc angles count clockwise from 3 o'clock; progress 25
		// gives a 90-degree sweep.
		canvas.drawArc(oval, -90, 360f * progress / 100f, false, arcPaint);
		// ascent is negative, so subtracting half the sum of ascent and descent lowers the
		// baseline until the text is centred vertically.
		canvas.drawText(progress + "%", cx, cy - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
	}
}
