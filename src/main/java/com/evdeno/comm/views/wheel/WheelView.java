/*
 * Draws a vertical picker whose current item sits between two lines at the centre, with its
 * neighbours above and below. Touch goes to a GestureDetector: drags call doScroll directly, while
 * flings start the Scroller, and computeScroll replays the Scroller's movement as further doScroll
 * deltas each frame. doScroll keeps scrollingOffset within one row by moving currentItem through
 * setCurrentItem whenever a whole row height is passed. justify then scrolls whatever offset is
 * left to zero. The item texts, their count and the width come from the WheelAdapter on each
 * layout and draw.
 */
package com.evdeno.comm.views.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import java.util.LinkedList;
import java.util.List;

/**
 * A vertical wheel of items: dragging or flinging scrolls it, it settles on the nearest item, and
 * the item in the middle is the current one. A cyclic wheel runs round from the last item to the
 * first; a wheel that is not stops at its ends.
 */
public class WheelView extends View {

	/**
	 * Rows measured for the height. Drawing paints one more row above and below, so rows entering
	 * during a scroll appear at once.
	 */
	private static final int VISIBLE_ITEMS = 5;

	private WheelAdapter adapter;
	private int currentItem = 0;
	private boolean isCyclic = false;
	private String label;

	private final Paint itemPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint currentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint linePaint = new Paint();
	/**
	 * Twice the text size in pixels. It is both the row pitch and the unit that scrollingOffset is
	 * divided by, e.g. 20 sp at scaled density 2 gives 40 px text and 80 px rows.
	 */
	private final int itemHeight;

	/** How far, in pixels, the items are moved off their rest position by a scroll in progress. */
	private int scrollingOffset;
	/**
	 * The Scroller position already passed to doScroll. computeScroll sends only the difference,
	 * so this is zeroed before each fling or settle that starts from 0.
	 */
	private int lastScrollY;
	private final Scroller scroller;
	private final GestureDetector gestureDetector;

	private final List<OnWheelChangedListener> changingListeners = new LinkedList<OnWheelChangedListener>();

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20, getResources().getDisplayMetrics());
		itemPaint.setTextSize(textSize);
		itemPaint.setTextAlign(Paint.Align.CENTER);
		itemPaint.setColor(Color.GRAY);
		currentPaint.setTextSize(textSize);
		currentPaint.setTextAlign(Paint.Align.CENTER);
		currentPaint.setColor(Color.BLACK);
		currentPaint.setTypeface(Typeface.DEFAULT_BOLD);
		linePaint.setColor(Color.LTGRAY);
		linePaint.setStrokeWidth(2);
		itemHeight = (int) (textSize * 2);
		scroller = new Scroller(context);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Stops a fling or settle in progress so the finger takes over. Returning true
				// lets the detector receive the rest of the gesture.
				scroller.forceFinished(true);
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// distanceY is the previous position minus the current one, so it is negated:
				// moving the finger down gives a positive delta that brings earlier items into
				// view.
				doScroll((int) -distanceY);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				lastScrollY = 0;
				int maxY = Integer.MAX_VALUE;
				// Flings from 0 with practically unbounded limits. The wheel's own ends are
				// enforced in doScroll, not by the Scroller.
				scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -maxY, maxY);
				invalidate();
				return true;
			}
		});
		gestureDetector.setIsLongpressEnabled(false);
	}

	public WheelAdapter getAdapter() {
		return adapter;
	}

	/** Swapping the adapter keeps the current index as it is. */
	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		scrollingOffset = 0;
		// The measured width depends on the adapter's longest item, so layout is redone.
		requestLayout();
		invalidate();
	}

	public void setLabel(String label) {
		this.label = label;
		requestLayout();
		invalidate();
	}

	public void setCyclic(boolean isCyclic) {
		this.isCyclic = isCyclic;
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * Makes index the current item: a cyclic wheel wraps an index outside its items round, any
	 * other wheel ignores it. The changing listeners hear of every change.
	 */
	public void setCurrentItem(int index) {
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		int count = adapter.getItemsCount();
		if (index < 0 || index >= count) {
			if (!isCyclic) {
				return;
			}
			// Wraps in both directions, e.g. with 12 items -1 becomes 11 and 13 becomes 1. Java's
			// % keeps the sign of index, hence count is added before the second %.
			index = ((index % count) + count) % count;
		}
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			scrollingOffset = 0;
			for (OnWheelChangedListener listener : changingListeners) {
				listener.onChanged(this, old, index);
			}
			invalidate();
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	/** Moves the items by delta pixels, stepping the current item for each whole item passed. */
	private void doScroll(int delta) {
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		scrollingOffset += delta;
		// Integer division truncates toward zero, so only whole rows move the current item. E.g.
		// with 80 px rows, current 5 and offset 190, steps is 2, pos is 3 and 30 px remain.
		int steps = scrollingOffset / itemHeight;
		int pos = currentItem - steps;
		int count = adapter.getItemsCount();
		if (isCyclic) {
			pos = ((pos % count) + count) % count;
		} else if (pos < 0) {
			// On a non-cyclic wheel, clamp at the first item and move only as many rows as exist,
			// e.g. current 1 with steps 3 becomes steps 1.
			steps = currentItem;
			pos = 0;
		} else if (pos >= count) {
			// Same clamp at the last item, with steps negative. E.g. 10 items, current 8 and steps
			// -3 become steps -1 and pos 9.
			steps = currentItem - count + 1;
			pos = count - 1;
		}
		// Kept because setCurrentItem zeroes scrollingOffset. The remainder after the whole steps
		// is restored from this copy below.
		int offset = scrollingOffset;
		if (pos != currentItem) {
			setCurrentItem(pos);
		}
		scrollingOffset = offset - steps * itemHeight;
		// At an end of a non-cyclic wheel, any pull further outward is dropped, so the wheel
		// cannot be dragged past its first or last item.
		if (!isCyclic && ((currentItem == 0 && scrollingOffset > 0)
				|| (currentItem == count - 1 && scrollingOffset < 0))) {
			scrollingOffset = 0;
		}
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (adapter == null) {
			return true;
		}
		// A slow drag ends with the detector returning false on ACTION_UP, so the wheel is settled
		// here. A fling is handled by the detector and settles later, in computeScroll.
		if (!gestureDetector.onTouchEvent(event) && event.getAction() == MotionEvent.ACTION_UP) {
			justify();
		}
		return true;
	}

	/** Settles the wheel on the nearest item. */
	private void justify() {
		lastScrollY = 0;
		int offset = scrollingOffset;
		// Past half a row, the wheel settles on the neighbour instead of springing back. E.g. with
		// 80 px rows, an offset of 50 becomes -30: scrolling 30 more reaches 80, doScroll steps
		// one item and leaves 0.
		if (Math.abs(offset) > itemHeight / 2) {
			offset += offset < 0 ? itemHeight : -itemHeight;
		}
		if (offset != 0) {
			// Runs from 0 over 300 ms. computeScroll feeds its progress to doScroll.
			scroller.startScroll(0, 0, 0, -offset, 300);
			invalidate();
		}
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			int y = scroller.getCurrY();
			int delta = y - lastScrollY;
			lastScrollY = y;
			if (delta != 0) {
				doScroll(delta);
			}
			// When the movement ends, justify runs again. With no offset left it starts nothing,
			// which ends the cycle.
			if (scroller.isFinished()) {
				justify();
			} else {
				postInvalidate();
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Without an adapter, the width is sized for two characters.
		int maxLength = adapter != null ? adapter.getMaximumLength() : 2;
		// The width of "0" stands in for each character, with two extra. A label adds twice its
		// own width, because the item text is centred and the label is drawn to its right.
		float width = currentPaint.measureText("0") * (maxLength + 2);
		if (label != null) {
			width += currentPaint.measureText(label) * 2;
		}
		setMeasuredDimension(resolveSize((int) width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
				resolveSize(itemHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int centerX = getWidth() / 2;
		int centerY = getHeight() / 2;
		// The lines lie half a row above and below the centre, framing the current row. They are
		// drawn even when there are no items.
		canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, linePaint);
		canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, linePaint);
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		int count = adapter.getItemsCount();
		// ascent is negative, so this offset centres the text vertically on the row's y.
		float baseline = -(currentPaint.ascent() + currentPaint.descent()) / 2;
		int half = VISIBLE_ITEMS / 2 + 1;
		for (int i = -half; i <= half; i++) {
			int index = currentItem + i;
			if (isCyclic) {
				// A non-cyclic wheel leaves out-of-range indexes as they are. The adapters return
				// null for them, so the rows beyond the ends stay blank.
				index = ((index % count) + count) % count;
			}
			String text = adapter.getItem(index);
			if (text == null) {
				continue;
			}
			// Row i sits i rows from the centre, moved by the scroll in progress.
			float y = centerY + i * itemHeight + scrollingOffset + baseline;
			canvas.drawText(text, centerX, y, i == 0 ? currentPaint : itemPaint);
		}
		if (label != null) {
			String current = adapter.getItem(currentItem);
			float textWidth = current == null ? 0 : currentPaint.measureText(current);
			// The label is centre-aligned too. Its centre is therefore placed half the current
			// text plus half the label plus 8 px right of the middle, leaving an 8 px gap.
			canvas.drawText(label, centerX + textWidth / 2 + currentPaint.measureText(label) / 2 + 8,
					centerY + baseline, currentPaint);
		}
	}
}
