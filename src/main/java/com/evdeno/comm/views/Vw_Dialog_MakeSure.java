/*
 * A full-width confirmation dialog showing a title and a message, with a cancel and a confirm
 * button. The message comes from a string resource id or a plain string; btn_b calls
 * OnOKClickListener and then dismisses, while btn_a only dismisses.
 */
package com.evdeno.comm.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.evdeno.tjdmain.R;

public class Vw_Dialog_MakeSure extends  Dialog implements View.OnClickListener{


	/** 上下文对象 */
	private Context context;
	/** 标题控件 */
	private TextView tv_title, tv_content;
	/** 按钮控件 */
	public Button btn_a;
	private Button btn_b;

	/**
	 * content 0 means no resource message; the String constructor sets it so, and onCreate then
	 * uses contentStr.
	 */
	private int title, content = 0;
	private String contentStr = null;

	public Vw_Dialog_MakeSure(Activity context, int title,int content) {
		super(context, R.style.transparentFrameWindowStyle);
		this.title = title;
		this.content = content;	
		this.contentStr = null;
		this.context = context;
	}

	/**
	 * Takes any Context, while the resource constructor needs an Activity.
	 */
	public Vw_Dialog_MakeSure(Context context, int title,String contentStr) {
		super(context, R.style.transparentFrameWindowStyle);
		this.title = title;
		this.content =0;	
		this.contentStr = contentStr;
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = getLayoutInflater().inflate(com.evdeno.tjdmain.R.layout.vw_dlg_make_sure, null);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		setContentView(view, params);
		// Stretches the window to full width and content height before the views are set up.
		WindowManager.LayoutParams lay = getWindow().getAttributes();
		lay.width = WindowManager.LayoutParams.FILL_PARENT;
		lay.height = WindowManager.LayoutParams.WRAP_CONTENT;
		onWindowAttributesChanged(lay);
		setCanceledOnTouchOutside(true);
		

		/** 初始化界面控件 */		
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_content = (TextView) findViewById(R.id.tv_content);
		btn_a = (Button) findViewById(com.evdeno.tjdmain.R.id.btn_a);
		btn_b = (Button) findViewById(com.evdeno.tjdmain.R.id.btn_b);
		
		
		tv_title.setText(title);
		// A nonzero content is read as a string resource id; with neither set, the message view
		// keeps its layout text.
		if(content != 0){
			tv_content.setText(content);
		}else if(contentStr != null){
			tv_content.setText(contentStr);
		}
		btn_a.setOnClickListener(this);
		btn_b.setOnClickListener(this);
	}
	private OnOKClickListener mOnOKClickListener;
	public interface OnOKClickListener{
		public void click();
	}
	public void setOnOKClickListener(OnOKClickListener mOnOKClickListener){
		this.mOnOKClickListener = mOnOKClickListener;
	}
	
	@Override
	public void onClick(View v) {
		int i = v.getId();
		if (i == com.evdeno.tjdmain.R.id.btn_a) {
			dismiss();
		} else if (i == com.evdeno.tjdmain.R.id.btn_b) {
			// The callback runs before dismissal and takes no arguments; with no listener set, the
			// button just closes the dialog.
			if(mOnOKClickListener != null){
				mOnOKClickListener.click();
			}
			dismiss();
		}
	}

}
