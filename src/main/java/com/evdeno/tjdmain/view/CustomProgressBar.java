/*
 * A custom-drawn rounded button whose look and text depend on one state field and one progress
 * value. setState and setProgress change these and request a redraw. onDraw paints a full pill in
 * the accent colour in the default state. In every other state it paints a divider-coloured track
 * and an accent fill proportional to progress, then draws centred text chosen by state.
 */
package com.evdeno.tjdmain.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.evdeno.tjdmain.R;

/**
 * The push button of the dial and wallpaper dialogs: it reads "push" before a push, fills up with
 * the percentage while the push runs, and reads "paused" or "done" in those states. setProgress
 * may be called from any thread.
 */
public class CustomProgressBar extends View {

	public static final int STATE_DEFAULT = 101;
	public static final int STATE_DOWNLOADING = 102;
	public static final int STATE_PAUSE = 103;
	public static final int STATE_DOWNLOAD_FINISH = 104;

	private final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF rect = new RectF();
	private int state = STATE_DEFAULT;
	private float progress;

	public CustomProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		bgPaint.setColor(getResources().getColor(R.color.views_divider));
		progressPaint.setColor(getResources().getColor(R.color.views_accent));
		textPaint.setColor(getResources().getColor(R.color.views_text_dark));
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));
	}

	public void setState(int state) {
		this.state = state;
		if (state == STATE_DEFAULT) {
			// Returning to the default state clears progress, so the next push starts its fill
			// from empty.
			progress = 0;
		}
		// postInvalidate rather than invalidate because it may be called off the UI thread.
		postInvalidate();
	}

	/** progress in percent, 0..100. */
	public void setProgress(float progress) {
		// Out-of-range input is clamped: 120 becomes 100 and -5 becomes 0.
		this.progress = Math.max(0, Math.min(100, progress));
		postInvalidate();
	}

	private String getText() {
		switch (state) {
			case STATE_DOWNLOADING:
				// The cast truncates, so 99.7 shows as "99%".
				return (int) progress + "%";
			case STATE_PAUSE:
				return getResources().getString(R.string.views_push_paused);
			case STATE_DOWNLOAD_FINISH:
				return getResources().getString(R.string.views_push_done);
			default:
				return getResources().getString(R.string.views_push_start);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// A corner radius of half the height gives round ends to both the track and the fill.
		float radius = getHeight() / 2f;
		rect.set(0, 0, getWidth(), getHeight());
		canvas.drawRoundRect(rect, radius, radius, state == STATE_DEFAULT ? progressPaint : bgPaint);
		if (state != STATE_DEFAULT) {
			// A finished push always draws full width, whatever progress last held.
			float filled = state == STATE_DOWNLOAD_FINISH ? 100 : progress;
			rect.set(0, 0, getWidth() * filled / 100f, getHeight());
			canvas.drawRoundRect(rect, radius, radius, progressPaint);
		}
		// ascent is negative, so this centres the text box vertically. With height 40, ascent -15
		// and descent 4, the baseline is 20 + 5.5 = 25.5.
		float y = getHeight() / 2f - (textPaint.ascent() + textPaint.descent()) / 2;
		canvas.drawText(getText(), getWidth() / 2f, y, textPaint);
	}
}
