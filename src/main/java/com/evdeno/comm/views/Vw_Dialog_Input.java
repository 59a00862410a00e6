/*
 * A full-width input dialog with a title, one text field and two buttons. The field starts with
 * text from a string resource or a plain string; btn_b hands the current text to
 * OnOKClickListener, and both buttons hide the soft keyboard and dismiss. Views are found in
 * onCreate, which Dialog runs on the first show, so nothing may touch the field before that.
 */
package com.evdeno.comm.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.evdeno.tjdmain.R;

public class Vw_Dialog_Input extends  Dialog implements View.OnClickListener{


	private Activity context;
	/** 标题控件 */
	private TextView tv_title;
	private EditText edt_content_input;
	/** 按钮控件 */
	public Button btn_a;
	private Button btn_b;

	/**
	 * contentId 0 means no resource text; the String constructor sets it so, letting onCreate fall
	 * back to contentStr.
	 */
	private int title,contentId=0;
	private String contentStr;

	public Vw_Dialog_Input(Activity context, int title,int contentId) {
		super(context, R.style.transparentFrameWindowStyle);
		this.title = title;
		this.contentId = contentId;	
		this.contentStr = null;
		this.context = context;
	}

	public Vw_Dialog_Input(Activity context, int title,String contentStr) {
		super(context, R.style.transparentFrameWindowStyle);
		this.title = title;
		this.contentId =0;	
		this.contentStr = contentStr;
		this.context = context;
	}

	/** 显示对话框，并限制可输入的字符和长度 */
	public void show(final String digits,int length){
		// show() must come first because it runs onCreate on first display, which is where
		// edt_content_input is assigned; with length 6 and digits "0123456789" the field then
		// accepts at most six digits.
		show();
		edt_content_input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
		edt_content_input.setKeyListener(DigitsKeyListener.getInstance(digits));
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = getLayoutInflater().inflate(com.evdeno.tjdmain.R.layout.vw_dlg_inputbar, null);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		setContentView(view, params);
		WindowManager.LayoutParams lay = getWindow().getAttributes();
		// The window is stretched to full width and sized to its content;
		// onWindowAttributesChanged applies the edited attributes.
		lay.width = WindowManager.LayoutParams.FILL_PARENT;
		lay.height = WindowManager.LayoutParams.WRAP_CONTENT;
		onWindowAttributesChanged(lay);
		setCanceledOnTouchOutside(true);
		

		/** 初始化界面控件 */		
		tv_title = (TextView) findViewById(R.id.tv_title);
		edt_content_input = (EditText) findViewById(com.evdeno.tjdmain.R.id.edt_content_input);
		btn_a = (Button) findViewById(com.evdeno.tjdmain.R.id.btn_a);
		btn_b = (Button) findViewById(com.evdeno.tjdmain.R.id.btn_b);
		
		tv_title.setText(title);
		if(contentId != 0){
			edt_content_input.setText(contentId);
		}else if(contentStr != null){
			edt_content_input.setText(contentStr);
		}
		
		edt_content_input.requestFocus();
		btn_a.setOnClickListener(this);
		btn_b.setOnClickListener(this);
	}
	private OnOKClickListener mOnOKClickListener;
	public interface OnOKClickListener{
		public void click(String str);
	}
	public void setOnOKClickListener(OnOKClickListener mOnOKClickListener){
		this.mOnOKClickListener = mOnOKClickListener;
	}

	@Override
	public void onClick(View v) {
		int i = v.getId();
		if (i == com.evdeno.tjdmain.R.id.btn_a) {
			closeKeybord(edt_content_input,getContext());
			dismiss();
		} else if (i == com.evdeno.tjdmain.R.id.btn_b) {
			// The listener receives the text before the dialog closes and is called even when the
			// text is empty.
			if(mOnOKClickListener != null){
				mOnOKClickListener.click(edt_content_input.getText().toString());
			}
			closeKeybord(edt_content_input,getContext());
			dismiss();
		}
	}

	/**
	 * 隐藏虚拟键盘
	 * */
	public static void closeKeybord(EditText mEditText, Context mContext){ 	
		// Static so other code can hide the keyboard for any EditText; the flag 0 requests no
		// special hide mode.
		InputMethodManager imm = (InputMethodManager)mContext.getSystemService(Context.INPUT_METHOD_SERVICE);

		imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0); 
	}   

}
