/*
 * Shows a full-width privacy consent dialog. Its two buttons record the user's choice in
 * SharedPreferenceUtil, and its two text links open PA_PrivacyActivity. Callers construct it,
 * register the OK and cancel listeners, then show it. onCreate inflates the layout and routes all
 * four clickable views to onClick, which saves the choice only after the matching listener has
 * run.
 */
package com.evdeno.comm.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.evdeno.tjdmain.R;
import com.evdeno.tjdmain.ui_page.Act.PA_PrivacyActivity;
import com.evdeno.tjdmain.utils.SharedPreferenceUtil;

/**
 * The dialog is its own click listener, so every view wired in onCreate is dispatched by id in
 * onClick.
 */
public class Vw_Dialog_Privacy extends Dialog implements View.OnClickListener {

	private Button btn_b;
	public Button btn_a;
	private TextView tv_title;
	private TextView tv_content;
	private TextView tv_protection;
	private TextView tv_agreement;//用户协议
	private int title; // 标题
	private int content = 0; // 提示
	private String contentStr = null; // 提示
	private OnCancelClickListener mOnCancelClickListener; // 取消事件监听器
	private OnOKClickListener mOnOKClickListener; // 确认事件监听器
	private Context context;
	private SharedPreferenceUtil sharedPreferenceUtil;

	/**
	 * 构造函数
	 * 
	 * @param context 上下文环境
	 * @param title   标题
	 * @param content 提示
	 */
	public Vw_Dialog_Privacy(Activity context, int title, int content) {
		// This constructor creates sharedPreferenceUtil, which onClick needs when a listener is set.
		super(context, R.style.transparentFrameWindowStyle);
		this.title = title;
		this.content = content;
		this.contentStr = null;
		this.context = context;
		sharedPreferenceUtil = new SharedPreferenceUtil(context);
	}

	/**
	 * This constructor also creates sharedPreferenceUtil, which onClick needs when a listener is
	 * set.
	 */
	public Vw_Dialog_Privacy(Context context) {
		super(context, R.style.transparentFrameWindowStyle);
		this.context = context;
		this.title = this.title;
		sharedPreferenceUtil = new SharedPreferenceUtil(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = getLayoutInflater().inflate(com.evdeno.tjdmain.R.layout.vw_dlg_make_privacy, null);
		// Explicit MATCH_PARENT/WRAP_CONTENT params are passed because a view inflated with a null
		// parent keeps no layout params from its XML root.
		setContentView(view,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
		WindowManager.LayoutParams layoutParams = this.getWindow().getAttributes();
		layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		// Writing the edited attributes back through onWindowAttributesChanged makes the window
		// itself span the screen width, not just the content view.
		this.onWindowAttributesChanged(layoutParams);
		setCanceledOnTouchOutside(true);
		
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_content = (TextView) findViewById(R.id.tv_content);
		tv_protection = (TextView) findViewById(com.evdeno.tjdmain.R.id.tv_protection);
		tv_agreement = (TextView) findViewById(com.evdeno.tjdmain.R.id.tv_agreement);

		btn_a = (Button) findViewById(com.evdeno.tjdmain.R.id.btn_a);
		btn_b = (Button) findViewById(com.evdeno.tjdmain.R.id.btn_b);

		btn_a.setOnClickListener(this);
		btn_b.setOnClickListener(this);
		tv_protection.setOnClickListener(this);
		tv_agreement.setOnClickListener(this);
	}

	public interface OnOKClickListener {
		public void click();
	}

	public interface OnCancelClickListener {
		public void cancel();
	}

	/**
	 * 设置确定按钮的事件监听器
	 * 
	 * @param mOnOKClickListener
	 */
	public void setOnOKClickListener(OnOKClickListener mOnOKClickListener) {
		this.mOnOKClickListener = mOnOKClickListener;
	}

	/**
	 * 设置取消按钮的事件监听器
	 *
	 * @param listener
	 */
	public void setOnCancelClickListener(OnCancelClickListener listener) {
		this.mOnCancelClickListener = listener;
	}

	@Override
	public void onClick(View view) {
		Intent intent=new Intent();
		switch (view.getId()) {
		case com.evdeno.tjdmain.R.id.btn_a: // 按钮1
			// The decline button stores nothing unless a cancel listener is set, and it never
			// dismisses the dialog itself. The listener runs before the flag is saved as false.
			if (mOnCancelClickListener != null) {
				mOnCancelClickListener.cancel();
				sharedPreferenceUtil.setPrivacyEnable(false);
			}
			break;
		case com.evdeno.tjdmain.R.id.btn_b: // 按钮2
			// Accept saves true and dismisses only when an OK listener exists; with none
			// registered the click does nothing and the dialog stays open.
			if (mOnOKClickListener != null) {
				mOnOKClickListener.click();
				sharedPreferenceUtil.setPrivacyEnable(true);
				dismiss();
			}
			break;
		case com.evdeno.tjdmain.R.id.tv_protection:
			// Both links reuse the one Intent created above, and the "User" extra ("Priva" here,
			// "Agree" below) is the only difference between the two launches.
			intent.putExtra("User", "Priva");
			intent.setClass(context, PA_PrivacyActivity.class);
			context.startActivity(intent);
			break;
			case com.evdeno.tjdmain.R.id.tv_agreement:
				intent.putExtra("User", "Agree");
				intent.setClass(context, PA_PrivacyActivity.class);
				context.startActivity(intent);
				break;
			default:
			break;
		} 
	}
}
