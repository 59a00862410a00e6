/*
 * Shows a full-width dialog with two radio choices mapped to index 0 (rbtn_time_top) and 1
 * (rbtn_time_bottom), with one preselected from the index given to the constructor. The position
 * field is shared state. The constructor seeds it, the radio group listener rewrites it on each
 * change, and onClick reads it to report the index and the chosen button's label through
 * OnOKClickListener before dismissing.
 */
package com.evdeno.tjdmain.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.evdeno.tjdmain.R;

public class VwDialogTimePush extends Dialog implements
		View.OnClickListener {
	private static final String TAG = "VwDialogTimePust";
	private OnOKClickListener mOnOKClickListener;
	
	private Button btn_b;
	private Activity context;
	private RadioGroup rg_time_push;
	RadioButton rbtn_time_top;
	RadioButton rbtn_time_bottom;
	private int position = 0;
	private ImageButton btn_left;

	public VwDialogTimePush(Activity context,int position) {
		super(context, R.style.transparentFrameWindowStyle);
		this.context = context;
		this.position = position;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = getLayoutInflater().inflate(R.layout.vw_dialog_time_push,
				null);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				android.view.WindowManager.LayoutParams.MATCH_PARENT,
				android.view.WindowManager.LayoutParams.WRAP_CONTENT);
		setContentView(view, params);
		// The content params alone do not widen a Dialog window, so the window's own attributes
		// are set to MATCH_PARENT to make the dialog span the screen width.
		WindowManager.LayoutParams lay = getWindow().getAttributes();
		lay.width = WindowManager.LayoutParams.MATCH_PARENT;
		lay.height = WindowManager.LayoutParams.WRAP_CONTENT;
		onWindowAttributesChanged(lay);
		setCanceledOnTouchOutside(false);
		btn_b = (Button) findViewById(R.id.btn_b);
		btn_b.setOnClickListener(this);
		rg_time_push = (RadioGroup) findViewById(R.id.rg_time_push);
		// The listener is registered before the initial setChecked below, so that programmatic
		// check also passes through this listener and writes the same index back.
		rg_time_push.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == R.id.rbtn_time_bottom) {
					position = 1;
				} else if (checkedId == R.id.rbtn_time_top) {
					position = 0;
				}
			}
		});
		rbtn_time_top = (RadioButton)findViewById(R.id.rbtn_time_top);
		rbtn_time_bottom = (RadioButton)findViewById(R.id.rbtn_time_bottom);
		// A constructor position other than 0 or 1 checks neither button, and OK then reports that
		// raw value with an empty label.
		if(position == 0){
			rbtn_time_top.setChecked(true);
		}else if(position == 1){
			rbtn_time_bottom.setChecked(true);
		}
	}

	public void setOnOKClickListener(OnOKClickListener onOKClickListener) {
		mOnOKClickListener = onOKClickListener;
	}

	@Override
	public void onClick(View view) {
		int viewId = view.getId();
		if (viewId == R.id.btn_b) {
			if (mOnOKClickListener != null) {
				String strName = "";
				if(position == 0){
					strName = rbtn_time_top.getText().toString();
				}else if(position == 1){
					strName = rbtn_time_bottom.getText().toString();
				}
				mOnOKClickListener.click(position,strName);
			}
			// The dialog dismisses whether or not a listener is set.
			dismiss();
		}
	}

	public interface OnOKClickListener {
		public void click(int position,String btn);
	}
}
