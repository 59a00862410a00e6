/*
 * mCurrentSelected indexes the centred text, and mMoveLen is the drag offset in pixels not yet
 * turned into a change of selection. Touches update both, and onDraw lays the rows out from them.
 * All index arithmetic goes through wrap, so the list behaves as a loop.
 */
package com.evdeno.comm.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.evdeno.tjdmain.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical picker over a list of texts, running round from the last to the first. Dragging moves
 * the texts; on release it settles on the nearest one, which is the selected text and is reported
 * to the listener. setSelected(int) picks by index without reporting.
 */
public class PickerView extends View {

	/**
	 * Holds the list passed to setData by reference.
	 */
	private List<String> mDataList = new ArrayList<String>();
	private int mCurrentSelected;
	private float mMoveLen;
	private float mLastDownY;
	private final float mItemHeight;
	private final Paint mSelectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mOtherPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private onSelectListener mSelectListener;

	public interface onSelectListener {
		void onSelect(String text);
	}

	public PickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 22, getResources().getDisplayMetrics());
		mSelectedPaint.setTextSize(textSize);
		mSelectedPaint.setTextAlign(Paint.Align.CENTER);
		mSelectedPaint.setColor(getResources().getColor(R.color.views_accent));
		mOtherPaint.setTextSize(textSize * 0.7f);
		mOtherPaint.setTextAlign(Paint.Align.CENTER);
		mOtherPaint.setColor(getResources().getColor(R.color.views_text_grey));
		mItemHeight = textSize * 1.8f;
	}

	public void setOnSelectListener(onSelectListener listener) {
		mSelectListener = listener;
	}

	public void setData(List<String> datas) {
		mDataList = datas;
		// Starts at the middle: five texts select index 2, and an empty list selects 0.
		mCurrentSelected = datas.size() / 2;
		mMoveLen = 0;
		invalidate();
	}

	/** Selects the text at index; an index outside the list is ignored. */
	public void setSelected(int selected) {
		if (selected >= 0 && selected < mDataList.size()) {
			mCurrentSelected = selected;
			mMoveLen = 0;
			invalidate();
		}
	}

	private int wrap(int index) {
		int size = mDataList.size();
		// Works for negative indexes too: with 5 texts, -1 gives 4 and 5 gives 0. It needs a
		// non-empty list, which its callers check first.
		return ((index % size) + size) % size;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mDataList.isEmpty()) {
			return true;
		}
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				mLastDownY = event.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				// Adds the change since the last event, so mMoveLen is the drag not yet turned
				// into a shift; positive means the finger moved down.
				mMoveLen += event.getY() - mLastDownY;
				mLastDownY = event.getY();
				// each whole item moved past shifts the selection by one
				while (mMoveLen > mItemHeight / 2) {
					// Past half an item down, the previous text takes the centre and the offset
					// drops by one item: with 60px items, an offset of 40px becomes -20px and the
					// selection moves back one.
					mMoveLen -= mItemHeight;
					mCurrentSelected = wrap(mCurrentSelected - 1);
				}
				while (mMoveLen < -mItemHeight / 2) {
					mMoveLen += mItemHeight;
					mCurrentSelected = wrap(mCurrentSelected + 1);
				}
				invalidate();
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// Release snaps straight to the current centre without animation, and reports the
				// selection even when it did not change.
				mMoveLen = 0;
				invalidate();
				if (mSelectListener != null) {
					mSelectListener.onSelect(mDataList.get(mCurrentSelected));
				}
				break;
		}
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mDataList.isEmpty()) {
			return;
		}
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		// The number of rows drawn on each side is one more than half the visible count, so partly
		// shown edge rows are filled: a 300px view with 60px items draws 3 above and 3 below.
		int around = (int) (getHeight() / mItemHeight / 2) + 1;
		for (int i = -around; i <= around; i++) {
			Paint paint = i == 0 ? mSelectedPaint : mOtherPaint;
			// Each row sits a whole number of item heights from the centre, shifted by the live
			// drag, with the baseline lowered to centre the text on its row.
			float y = cy + i * mItemHeight + mMoveLen - (paint.ascent() + paint.descent()) / 2;
			canvas.drawText(mDataList.get(wrap(mCurrentSelected + i)), cx, y, paint);
		}
	}
}
