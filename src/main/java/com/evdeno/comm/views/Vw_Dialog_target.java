/*
 * Asks the user for a numeric target in a full-width dialog with an edit box, prefilled from
 * either a string resource or a plain string. onCreate fills the box and focuses it. On OK,
 * onClick checks that the text is digits only and then passes it, unparsed, to the listener; the
 * dialog closes either way.
 */
package com.evdeno.comm.views;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.evdeno.tjdmain.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Vw_Dialog_target extends Dialog implements View.OnClickListener {

	/* 用户输入框 */
	private EditText edt_content_input;
	private Button btn_b;
	public Button btn_a;
	private TextView tv_title;
	private int title; // 标题
	/**
	 * 0 means no resource prefill; the String constructor sets it to 0, so only contentStr applies
	 * there.
	 */
	private int contentId = 0; // 提示
	private String contentStr = null; // 提示
	private String typeNameStr = null;
	private OnOKClickListener mOnOKClickListener; // 确认事件监听器
	private Activity context;

	/**
	 * 构造函数
	 * 
	 * @param context 上下文环境
	 * @param title   标题
	 * @param contentId 内容
	 */
	public Vw_Dialog_target(Activity context, int title, int contentId) {
		super(context, R.style.transparentFrameWindowStyle);
		this.title = title;
		this.contentId = contentId;
		this.contentStr = null;
		this.context = context;
	}
	public Vw_Dialog_target(Activity context, int title, String contentStr) {
		super(context, R.style.transparentFrameWindowStyle);
		this.title = title;
		this.contentId = 0;
		this.contentStr = contentStr;
		this.context = context;
		this.typeNameStr = null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = getLayoutInflater().inflate(com.evdeno.tjdmain.R.layout.vw_dlg_target, null);
		setContentView(view,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
		WindowManager.LayoutParams layoutParams = this.getWindow().getAttributes();
		layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		this.onWindowAttributesChanged(layoutParams);
		setCanceledOnTouchOutside(true);
		
		tv_title = (TextView) findViewById(R.id.tv_title);
		edt_content_input = (EditText) findViewById(com.evdeno.tjdmain.R.id.edt_content_input);
		btn_a = (Button) findViewById(com.evdeno.tjdmain.R.id.btn_a);
		btn_b = (Button) findViewById(com.evdeno.tjdmain.R.id.btn_b);

		
		tv_title.setText(title);
		
		if (contentId != 0) {
			edt_content_input.setText(contentId);
		}
		// This check runs after the resource id, so a non-null contentStr would win if both were
		// set.
		if (contentStr != null) {
			edt_content_input.setText(contentStr);
		}
		// Focus goes to the box so that typing lands in it straight after the prefill.
		edt_content_input.requestFocus();

		btn_a.setOnClickListener(this);
		btn_b.setOnClickListener(this);
		
	}

	public interface OnOKClickListener {
		public void click(String content);
	};

	/**
	 * 设置确定按钮的事件监听器
	 *
	 * @param listener
	 */
	public void setOnOKClickListener(OnOKClickListener listener) {
		this.mOnOKClickListener = listener;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case com.evdeno.tjdmain.R.id.btn_a: // 按钮1
			dismiss();
			break;
	
		case com.evdeno.tjdmain.R.id.btn_b: // 按钮2
			if (mOnOKClickListener != null) {
				String string = this.edt_content_input.getText().toString();
				// The pattern allows zero or more digits, and matches() needs the whole text to
				// fit. So "120" and the empty string are passed on, while "12a", "-5" or "1.5"
				// trigger the toast. The listener must therefore cope with an empty value.
				Matcher match = Pattern.compile("[0-9]*").matcher(string);
				if(match.matches()) {
					mOnOKClickListener.click(this.edt_content_input.getText().toString());
				}else{
					Vw_Toast.makeText(this.context.getResources().getString(com.evdeno.tjdmain.R.string.strid_sport_target)).show();
 				}
			}
			// The dialog closes after both valid and rejected input, so a rejected entry cannot be
			// corrected in place.
			dismiss();
			break;
		default:
			break;
		} 
	}

}
