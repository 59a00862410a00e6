/*
 * Dialog with a cyclic numeric wheel wv_a whose range depends on a string wheel wv_b. Position 0
 * of wv_b selects min to max, and any other position selects min_a to max_a. The ten-argument
 * constructor stores the ranges, start positions, label and list; onCreate builds both wheels from
 * them. A change listener on wv_b swaps wv_a's range. btn_b reports wv_a's value with the selected
 * string, and btn_a only closes.
 */
package com.evdeno.comm.views.wheel;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdeno.tjdmain.R;

public class WVDialogTwo extends Dialog implements OnClickListener {
	private Activity context;
	private String title;
	private int suffix;
	private int min;
	private int max;
	private int min_a;
	private int max_a;
	private int n;
	private int m;
	private String[] strs;
	public WheelView wv_a;
	public WheelView wv_b;
	private TextView tv_title;
	public Button btn_a;
	public Button btn_b;
	public LinearLayout ll;

	public WVDialogTwo(Activity context, String title) {
		super(context, R.style.transparentFrameWindowStyle);
		this.title = title;
		this.context = context;
	}

	public WVDialogTwo(Activity context) {
		super(context, R.style.transparentFrameWindowStyle);
		this.context = context;
	}

	public WVDialogTwo(Activity context, String title, int suffix, int min, int max, int min_a, int max_a, int n, int m, String[] strs) {
		super(context, R.style.transparentFrameWindowStyle);

		this.context = context;
		this.title = title;
		this.suffix = suffix;
		this.min = min;
		this.max = max;
		this.min_a = min_a;
		this.max_a = max_a;
		this.n = n;
		this.m = m;
		this.strs = strs;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = getLayoutInflater().inflate(com.evdeno.tjdmain.R.layout.vw_dialog_wheel_two, null);
		setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.width = ViewGroup.LayoutParams.FILL_PARENT;
		params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		this.onWindowAttributesChanged(params);

		this.setCanceledOnTouchOutside(true);

		tv_title = (TextView) findViewById(R.id.tv_title);

		if (!TextUtils.isEmpty(title))
			tv_title.setText(title);

		btn_a = (Button) findViewById(com.evdeno.tjdmain.R.id.btn_a);
		btn_b = (Button) findViewById(com.evdeno.tjdmain.R.id.btn_b);

		btn_a.setOnClickListener(this);
		btn_b.setOnClickListener(this);

		wv_a = (WheelView) view.findViewById(com.evdeno.tjdmain.R.id.wv_a);
		// m is both wv_b's start position and the choice of wv_a's range. This mirrors the
		// listener, which is only added after the start positions are set.
		if (m == 0) {
			wv_a.setAdapter(new NumericWheelAdapter(min, max));
		} else {
			wv_a.setAdapter(new NumericWheelAdapter(min_a, max_a));
		}
		// A suffix of -1 leaves wv_a without a label; any other value is read as a string resource
		// id.
		if (suffix != -1) {
			wv_a.setLabel(context.getString(suffix));
		}
		wv_a.setCyclic(true);
		// n is taken as a position in the chosen range, not a value, so min is not subtracted as
		// it is in WVDialog.
		wv_a.setCurrentItem(n);

		wv_b = (WheelView) view.findViewById(com.evdeno.tjdmain.R.id.wv_b);
		wv_b.setAdapter(new ArrayWheelAdapter<String>(strs));
		wv_b.setCyclic(false);
		wv_b.setCurrentItem(m);

		wv_b.addChangingListener(new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				if (newValue == 0) {
					// The index is kept across the range swap; a value beyond the new range's
					// size is moved to its last item.
					wv_a.setAdapter(new NumericWheelAdapter(min, max));
					if (wv_a.getCurrentItem() > max - min) {
						wv_a.setCurrentItem(max - min);
					}
				} else {
					// Example: min 0, max 100, min_a 30, max_a 80, with wv_a at position 70.
					// Moving wv_b off 0 clamps wv_a to position 50, which shows 80.
					wv_a.setAdapter(new NumericWheelAdapter(min_a, max_a));
					if (wv_a.getCurrentItem() > max_a - min_a) {
						wv_a.setCurrentItem(max_a - min_a);
					}
				}
			}
		});
	}

	private OnOKClickListener mOnOKClickListener;

	public void setOnOKClickListener(OnOKClickListener onOKClickListener) {
		mOnOKClickListener = onOKClickListener;
	}

	public interface OnOKClickListener {
		public void click(int i, String s);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();

		if (id == com.evdeno.tjdmain.R.id.btn_a) {
			dismiss();
		} else if (id == com.evdeno.tjdmain.R.id.btn_b) {
			if (mOnOKClickListener != null) {
				// The reported value adds the start of the range that wv_b selects. In the example
				// above, with wv_b at 1, this gives 80 together with strs[1].
				mOnOKClickListener.click(wv_a.getCurrentItem()
						+ (wv_b.getCurrentItem() == 0 ? min : min_a), strs[wv_b
						.getCurrentItem()]);
			}
			dismiss();
		}
	}
}
