/*
 * Shows a full-width dialog where the user picks one of five radio options and confirms with
 * btn_b. When onCreate runs, the position passed to the constructor preselects the matching
 * button. The group's checked listener then keeps position in step with the user's choice. On
 * confirm, the registered OnOKClickListener receives the position and the label of the selected
 * button, and the dialog dismisses.
 */
package com.evdeno.tjdmain.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.evdeno.tjdmain.R;

/**
 *手机翻滚（滑动）对话框
 */
public class VwDialogTime extends Dialog implements View.OnClickListener{

	private static final String TAG ="VwDialogTimePust";
	private String title;
	private Activity context;
	/**
	 * Selected option from 0 to 4, in order from rbtn_time_close to rbtn_time_bldprs; the
	 * constructor replaces the default of 1.
	 */
	private int position = 1;
	private Button btn_b;
	private ImageButton btn_left;
	private TextView tv_title;
	private RadioGroup rg_time_content;
	private OnOKClickListener mOnOKClickListener;
	RadioButton rbtn_time_close;
	RadioButton rbtn_time_date;
	RadioButton rbtn_time_sleep;
	RadioButton rbtn_time_heart;
	RadioButton rbtn_time_bldprs;

	public VwDialogTime(Activity context, String title, int position) {
		super(context, R.style.transparentFrameWindowStyle);
		this.context = context;
		this.title = title;
		this.position = position;
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(this.getLayoutInflater().inflate(R.layout.vw_dialog_time, null),
				new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		WindowManager.LayoutParams layoutParams = this.getWindow().getAttributes();
		layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;//宽度 填充屏幕
		layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;//高度 纵向自适应
		this.onWindowAttributesChanged(layoutParams);
		this.setCanceledOnTouchOutside(false);

		btn_b= findViewById(R.id.btn_b);
		btn_b.setOnClickListener(this);

		tv_title= findViewById(R.id.tv_title);


		if(!TextUtils.isEmpty(title)){
			tv_title.setText(title);
		}

		rg_time_content = findViewById(R.id.rg_time_content);
		// Registered before the preselection below, so the setChecked call there also fires this
		// listener and writes the same value back into position.
		rg_time_content.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {

					case R.id.rbtn_time_close:
						position = 0;
						break;

					case R.id.rbtn_time_date:
						position = 1;
						break;

					case R.id.rbtn_time_sleep:
						position = 2;
						break;

					case R.id.rbtn_time_heart:
						position = 3;
						break;

					case R.id.rbtn_time_bldprs:
						position = 4;
						break;

				}

			}
		});
		rbtn_time_close = findViewById(R.id.rbtn_time_close);
		rbtn_time_date = findViewById(R.id.rbtn_time_date);
		rbtn_time_sleep = findViewById(R.id.rbtn_time_sleep);
		rbtn_time_heart = findViewById(R.id.rbtn_time_heart);
		rbtn_time_bldprs = findViewById(R.id.rbtn_time_bldprs);

		// A position outside 0 to 4 checks no button and leaves position as it was passed in.
		if(position == 0){
			rbtn_time_close.setChecked(true);
		}else if(position == 1){
			rbtn_time_date.setChecked(true);
		}else if(position == 2){
			rbtn_time_sleep.setChecked(true);
		}else if(position == 3){
			rbtn_time_heart.setChecked(true);
		}else if(position == 4){
			rbtn_time_bldprs.setChecked(true);
		}


	}

	public void setOnOKClickListener(OnOKClickListener onOKClickListener){
		this.mOnOKClickListener=onOKClickListener;
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()){

			// The label comes from the selected button's text, so the listener gets the displayed
			// string, or an empty string when position is outside 0 to 4. The dialog closes
			// whether or not a listener is set.
			case R.id.btn_b:
				if(mOnOKClickListener!=null){
					String timeTxt = "";
					if(position == 0){
						timeTxt = rbtn_time_close.getText().toString();
					}else if(position == 1){
						timeTxt = rbtn_time_date.getText().toString();
					}else if(position == 2){
						timeTxt = rbtn_time_sleep.getText().toString();
					}else if(position == 3){
						timeTxt = rbtn_time_heart.getText().toString();
					}else if(position == 4){
						timeTxt = rbtn_time_bldprs.getText().toString();
					}
					mOnOKClickListener.click(position,timeTxt);
				}
				dismiss();
				break;
		}
	}

	public interface OnOKClickListener{
		/**
		 * Called with the selected index and that radio button's text when the confirm button is
		 * tapped.
		 */
		public void click(int position, String timeSetTxt);
	}

}
