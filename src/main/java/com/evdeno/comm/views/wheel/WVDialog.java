/*
 * Dialog with one cyclic numeric wheel for choosing a value from min to max, starting at n. The
 * six-argument constructor stores the range, the start value and the label resource. onCreate
 * builds the window and the wheel from those fields; the other constructors leave them unset.
 * btn_b reports the chosen value to the OnOKClickListener and closes, and btn_a only closes.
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

public class WVDialog extends Dialog implements OnClickListener {
	private Activity context;
	private String title;
	private int suffix;
	private int min;
	private int max;
	private int n;
	public WheelView wv;
	private TextView tv_title;
	public Button btn_a;
	public Button btn_b;
	public LinearLayout ll;

	public WVDialog(Activity context, String title) {
		super(context, R.style.transparentFrameWindowStyle);
		this.title = title;
		this.context = context;
	}

	public WVDialog(Activity context) {
		super(context, R.style.transparentFrameWindowStyle);
		this.context = context;
	}

	public WVDialog(Activity context, String title, int suffix, int min,
			int max, int n) {
		super(context, R.style.transparentFrameWindowStyle);

		this.context = context;
		this.title = title;
		this.suffix = suffix;
		this.min = min;
		this.max = max;
		this.n = n;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = getLayoutInflater().inflate(
				com.evdeno.tjdmain.R.layout.vw_dialog_wheel_one, null);
		setContentView(view, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		// The window is stretched to full width and sized to its content height, and touching
		// outside cancels it.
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

		wv = (WheelView) view.findViewById(com.evdeno.tjdmain.R.id.wv);
		wv.setAdapter(new NumericWheelAdapter(min, max));
		// suffix is a string resource id; its text becomes the wheel label.
		wv.setLabel(context.getString(suffix));
		wv.setCyclic(true);
		// Wheel positions count from 0, so the start value is turned into a position: min 30 and n
		// 60 give position 30.
		wv.setCurrentItem(n - min);
	}

	private OnOKClickListener mOnOKClickListener;

	public void setOnOKClickListener(OnOKClickListener onOKClickListener) {
		mOnOKClickListener = onOKClickListener;
	}

	public interface OnOKClickListener {
		public void click(int i);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();

		if (id == com.evdeno.tjdmain.R.id.btn_a) {
			dismiss();
		} else if (id == com.evdeno.tjdmain.R.id.btn_b) {
			if (mOnOKClickListener != null) {
				// This is the reverse mapping: position 30 with min 30 reports 60. Without a
				// listener, OK only closes the dialog.
				mOnOKClickListener.click(wv.getCurrentItem() + min);
			}
			dismiss();
		}
	}
}
