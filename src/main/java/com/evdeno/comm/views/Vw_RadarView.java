/*
 * The turn runnable reposts itself on the view's handler while running is set. Each step advances
 * the beam angle and redraws, and onDraw draws the beam only while running.
 */
package com.evdeno.comm.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.evdeno.tjdmain.R;

/**
 * A radar screen shown while the phone looks for the watch: rings with a sweeping beam that turns
 * between start() and stop().
 */
public class Vw_RadarView extends View {

	private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint beamPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float angle;
	private boolean running;

	private final Runnable turn = new Runnable() {
		@Override
		public void run() {
			if (running) {
				// 6 degrees every 30 ms makes a full turn in 60 steps, about 1.8 seconds.
				angle = (angle + 6) % 360;
				invalidate();
				postDelayed(this, 30);
			}
		}
	};

	public Vw_RadarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		ringPaint.setStyle(Paint.Style.STROKE);
		ringPaint.setStrokeWidth(3);
		ringPaint.setColor(getResources().getColor(R.color.views_accent));
		beamPaint.setColor(getResources().getColor(R.color.views_accent));
		beamPaint.setAlpha(90);
	}

	public void start() {
		// The guard stops a second loop from being posted, which would double the speed.
		if (!running) {
			running = true;
			post(turn);
		}
	}

	public void stop() {
		running = false;
		removeCallbacks(turn);
	}

	@Override
	protected void onDetachedFromWindow() {
		// Ends the reposting loop when the view leaves the window.
		stop();
		super.onDetachedFromWindow();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		// The 4px inset keeps the 3px ring stroke inside the view.
		float r = Math.min(cx, cy) - 4;
		for (int i = 1; i <= 3; i++) {
			canvas.drawCircle(cx, cy, r * i / 3f, ringPaint);
		}
		if (running) {
			// A 45-degree wedge that ends at the current angle, so the beam trails behind its
			// leading edge.
			canvas.drawArc(cx - r, cy - r, cx + r, cy + r, angle - 45, 45, true, beamPaint);
		}
	}
}
