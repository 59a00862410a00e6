/*
 * Every change goes through the private setProgress, which clamps the value, redraws and notifies
 * the listener. Touches turn the finger's angle around the centre into a progress value, and
 * onDraw turns the value back into an angle for the arc and the thumb.
 */
package com.evdeno.comm.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.evdeno.tjdmain.R;

/**
 * A round seek bar: the progress (0 to MAX) runs clockwise from the top, and dragging round the
 * ring sets it. The listener hears every change, from the user or from setProgress.
 */
public class Vw_CircularSeekBar extends View {

	/**
	 * A full turn is 300 steps of 1.2 degrees each.
	 */
	public static final int MAX = 300;

	private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();
	private int progress;
	private OnCircularSeekBarChangeListener listener;

	public interface OnCircularSeekBarChangeListener {
		void onProgressChanged(Vw_CircularSeekBar seekBar, int progress, boolean fromUser);

		void onStartTrackingTouch(Vw_CircularSeekBar seekBar);

		void onStopTrackingTouch(Vw_CircularSeekBar seekBar);
	}

	public Vw_CircularSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		ringPaint.setStyle(Paint.Style.STROKE);
		ringPaint.setColor(getResources().getColor(R.color.views_divider));
		arcPaint.setStyle(Paint.Style.STROKE);
		arcPaint.setStrokeCap(Paint.Cap.ROUND);
		arcPaint.setColor(getResources().getColor(R.color.views_accent));
		thumbPaint.setColor(getResources().getColor(R.color.views_accent));
	}

	public void setOnSeekBarChangeListener(OnCircularSeekBarChangeListener listener) {
		this.listener = listener;
	}

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		setProgress(progress, false);
	}

	private void setProgress(int progress, boolean fromUser) {
		// Clamped to 0..MAX, and the listener is called even when the value did not change.
		this.progress = Math.max(0, Math.min(MAX, progress));
		invalidate();
		if (listener != null) {
			listener.onProgressChanged(this, this.progress, fromUser);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				// Start is reported before the first value, so a listener sees start, then
				// changes, then stop.
				if (listener != null) listener.onStartTrackingTouch(this);
				// A touch jumps straight to the angle touched; it does not need to land on the
				// thumb.
				setProgress(progressAt(event.getX(), event.getY()), true);
				return true;
			case MotionEvent.ACTION_MOVE:
				setProgress(progressAt(event.getX(), event.getY()), true);
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (listener != null) listener.onStopTrackingTouch(this);
				return true;
		}
		return super.onTouchEvent(event);
	}

	/** The progress at a touch point: its angle clockwise from the top, as a share of MAX. */
	private int progressAt(float x, float y) {
		// atan2(dx, -dy) measures clockwise from the top, because screen y grows downward: a touch
		// right of centre gives 90 degrees and one left of it gives -90.
		double degrees = Math.toDegrees(Math.atan2(x - getWidth() / 2f, getHeight() / 2f - y));
		if (degrees < 0) {
			// -90 becomes 270, which is progress 225.
			degrees += 360;
		}
		// Rounding maps angles near 360 to MAX, and a touch exactly at the centre (both distances
		// 0) to 0.
		return (int) Math.round(degrees / 360 * MAX);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float size = Math.min(getWidth(), getHeight());
		float stroke = size / 14f;
		ringPaint.setStrokeWidth(stroke);
		arcPaint.setStrokeWidth(stroke);
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		// The radius is inset by one stroke, so the thumb, whose radius is also one stroke,
		// reaches just to the view's edge.
		float r = size / 2f - stroke;
		oval.set(cx - r, cy - r, cx + r, cy + r);
		canvas.drawOval(oval, ringPaint);
		float sweep = 360f * progress / MAX;
		canvas.drawArc(oval, -90, sweep, false, arcPaint);
		double rad = Math.toRadians(sweep);
		// sin for x and minus cos for y put angle 0 at the top and run clockwise, matching
		// progressAt.
		canvas.drawCircle(cx + (float) (r * Math.sin(rad)), cy - (float) (r * Math.cos(rad)), stroke, thumbPaint);
	}
}
