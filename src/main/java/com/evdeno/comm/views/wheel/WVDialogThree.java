/*
 * Dialog with four wheels: numeric columns wv_cl0 and wv_cl1, and string columns wv_cft and
 * wv_cl2. The SetCl setters store the ranges, lists and start positions that onCreate reads, so
 * they are called before the dialog is first shown. The position of wv_cl2 decides the layout. At
 * 0, wv_cl0 uses min_0 to max_0 and wv_cl1 is visible; otherwise wv_cl0 uses 50 to 230 and wv_cl1
 * is hidden. OK passes the positions of wv_cl0, wv_cl1 and wv_cl2 to the listener; wv_cft is not
 * reported.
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

public class WVDialogThree extends Dialog implements OnClickListener {
	private Activity context;// activity名称
	private String title;// 需要显示的对话框名称
	public WheelView wv_cl0;// 第一列wheelview
	private int min_0;
	private int max_0;
	private int select_i0;
	public WheelView wv_cft;// 中引列wheelview
	private int select_ift0;
	private String[] listStrft;
	public WheelView wv_cl1;// 第二列wheelview
	private int min_1;
	private int max_1;
	private int select_i1;

	public WheelView wv_cl2;// 第三列wheelview
	private int min_2;
	private int max_2;
	private int select_i2;
	private String[] listStr2;
	private int select_ift1;
	private int select_ift2;

	private TextView tv_title;// 显示的对话框名称
	public Button btn_Cancel, btn_Ok;// 取消,确定按钮
	public LinearLayout ll;
	private int DisMode = 0;

	public WVDialogThree(Activity context) {
		super(context, R.style.transparentFrameWindowStyle);
		this.context = context;
	}

	/**
	 * This constructor zeroes every range and start position, so any column whose setter is never
	 * called gets min and max 0.
	 */
	public WVDialogThree(Activity context, String title) {
		super(context, R.style.transparentFrameWindowStyle);
		this.title = title;
		this.context = context;

		min_0 = 0;
		max_0 = 0;
		select_i0 = 0;
		select_ift0 = 0;

		min_1 = 0;
		max_1 = 0;
		select_i1 = 0;
		select_ift1 = 0;

		min_2 = 0;
		max_2 = 0;
		select_i2 = 0;
		select_ift2 = 0;
	}

	public void SetCl0(int min_0, int max_0, int select_i0) {
		this.min_0 = min_0;
		this.max_0 = max_0;
		this.select_i0 = select_i0;

	}

	public void SetCl1(int min_1, int max_1, int select_i1) {
		this.min_1 = min_1;
		this.max_1 = max_1;
		this.select_i1 = select_i1;
	}

	public void SetCl2(int min_2, int max_2, int select_i2) {
		this.min_2 = min_2;
		this.max_2 = max_2;
		this.select_i2 = select_i2;
	}

	/**
	 * Sets the entries of wv_cl2. The given position also picks the starting layout in onCreate.
	 */
	public void SetCl2_List(int select_i2, String[] strs2) {
		this.select_i2 = select_i2;
		listStr2 = strs2;
	}

	/**
	 * Sets the entries of wv_cft; the given index becomes that wheel's start position at the
	 * setCurrentItem call below.
	 */
	public void SetCl2_ListFt(int select_ift2, String[] strsCft) {
		this.select_ift2 = select_ift2;
		listStrft = strsCft;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = getLayoutInflater().inflate(
				com.evdeno.tjdmain.R.layout.vw_dialog_wheel_three, null);
		setContentView(view, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.width = ViewGroup.LayoutParams.FILL_PARENT;
		params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		this.onWindowAttributesChanged(params);

		this.setCanceledOnTouchOutside(true);
		// 显示对话框名称
		tv_title = (TextView) findViewById(R.id.tv_title);
		if (!TextUtils.isEmpty(title))
			tv_title.setText(title);

		// 取消，确定按钮
		btn_Cancel = (Button) findViewById(R.id.btn_cancel);
		btn_Ok = (Button) findViewById(com.evdeno.tjdmain.R.id.btn_ok);

		btn_Cancel.setOnClickListener(this);
		btn_Ok.setOnClickListener(this);

		// 第0行
		wv_cl0 = (WheelView) view.findViewById(com.evdeno.tjdmain.R.id.wv_col0);
		wv_cl0.setAdapter(new NumericWheelAdapter(min_0, max_0));
		wv_cl0.setCyclic(true);
		wv_cl0.setCurrentItem(select_i0);

		// 第1行
		wv_cft = (WheelView) view.findViewById(com.evdeno.tjdmain.R.id.wv_coft);
		wv_cft.setAdapter(new ArrayWheelAdapter<String>(listStrft));
		wv_cft.setCyclic(false);
		wv_cft.setCurrentItem(select_ift2);

		// 第2行
		wv_cl1 = (WheelView) view.findViewById(com.evdeno.tjdmain.R.id.wv_col1);
		wv_cl1.setAdapter(new NumericWheelAdapter(min_1, max_1));
		wv_cl1.setCyclic(true);
		wv_cl1.setCurrentItem(select_i1);

		// 第3行
		wv_cl2 = (WheelView) view.findViewById(com.evdeno.tjdmain.R.id.wv_col2);
		wv_cl2.setAdapter(new ArrayWheelAdapter<String>(listStr2));
		wv_cl2.setCyclic(false);
		wv_cl2.setCurrentItem(select_i2);

		// The listener is registered after wv_cl2's start position is set, so it is not notified
		// of that start position. The block after it applies the same layout for the start.
		wv_cl2.addChangingListener(new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				if (newValue == 0) {
					wv_cl0.setAdapter(new NumericWheelAdapter(min_0, max_0));
					// If wv_cl0's position is above 10 after its adapter is replaced, it is moved
					// to 5.
					if (wv_cl0.getCurrentItem() > 10)
						wv_cl0.setCurrentItem(5);
					wv_cl1.setAdapter(new NumericWheelAdapter(min_1, max_1));
					wv_cl1.setVisibility(View.VISIBLE);
				} else {
					// Any non-zero position uses the fixed range 50 to 230 and restores select_i0,
					// so position 0 here shows 50. wv_cl1 is made INVISIBLE rather than GONE and
					// keeps its space in the layout.
					wv_cl0.setAdapter(new NumericWheelAdapter(50, 230));
					wv_cl0.setCurrentItem(select_i0);

					wv_cl1.setAdapter(new NumericWheelAdapter(min_1, max_1));
					wv_cl1.setVisibility(View.INVISIBLE);
				}
			}
		});

		if (select_i2 == 0) {
			wv_cl0.setAdapter(new NumericWheelAdapter(min_0, max_0));
			wv_cl1.setAdapter(new NumericWheelAdapter(min_1, max_1));
			// At start the stored select_i0 is tested with the same above-10 rule the listener
			// applies to the current item.
			if (select_i0 > 10)
				wv_cl0.setCurrentItem(5);
			wv_cl1.setVisibility(View.VISIBLE);
		} else {
			wv_cl0.setAdapter(new NumericWheelAdapter(50, 230));
			wv_cl0.setCurrentItem(select_i0);

			wv_cl1.setAdapter(new NumericWheelAdapter(min_1, max_1));
			wv_cl1.setVisibility(View.INVISIBLE);
		}
	}

	private OnOKClickListener mOnOKClickListener;

	public void setOnOKClickListener(OnOKClickListener onOKClickListener) {
		mOnOKClickListener = onOKClickListener;
	}

	public interface OnOKClickListener {
		public void click(int index0, int index1, int index2);
	}

	/**
	 * 按键处理
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();

		if (id == R.id.btn_cancel) {
			dismiss();
		} else if (id == com.evdeno.tjdmain.R.id.btn_ok) {
			// Positions are reported, not the numbers shown. With wv_cl2 at 1, wv_cl0 position 0
			// shows 50 and is reported as 0. Without a listener, OK only closes the dialog.
			if (mOnOKClickListener != null) {
				mOnOKClickListener.click(wv_cl0.getCurrentItem(),
						wv_cl1.getCurrentItem(), wv_cl2.getCurrentItem());
			}

			dismiss();
		}
	}
}
