/*
 * Shows a full-width dialog for a dial push, with a title, an optional preview image, a size in KB
 * and a count, a cancel button, and a CustomProgressBar that also acts as the start control.
 * Tapping the bar in its default state calls the registered OnOKClickListener and moves the bar to
 * downloading. setProgress then feeds progress into the bar, hides the cancel button and dismisses
 * the dialog at 100. Cancelling and customProgressBarDefault both set DialPushManager.pushType to
 * 1 and return the bar to its default state.
 */
package com.evdeno.tjdmain.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdeno.tjdmain.R;
import com.garveVan.tjdmain.ctrls.DialPushManager;

public class VwDialogDial extends Dialog implements View.OnClickListener{

	private static final String TAG ="VwDialogDial";
	private String title;
	/**
	 * Kept as an Activity so setProgress can post view changes with runOnUiThread.
	 */
	private Activity context;
	private TextView tv_title;
	public LinearLayout ll;
	private OnOKClickListener mOnOKClickListener;
	private String mSize;
	private String imageUrl;
	private Vw_MyImageView imageView;
	private TextView tv_size_push;
	private TextView tv_count_push;
	private ImageView image_push0;
	private String mCount;

	private ImageButton btn_left;
	private CustomProgressBar mCustomProgressBar;
	private static final int STATE_DEFAULT=101;	//默认
	private static final int STATE_DOWNLOADING=102;	//下载中
	private static final int STATE_PAUSE=103;	//暂停
	private static final int STATE_DOWNLOAD_FINISH=104;	//下载完成
	/**
	 * Current step of the start and progress control, one of the STATE_* values; onClick and the
	 * reset paths change it and mirror it into mCustomProgressBar.
	 */
	private int mStateType;
	private float mProgress;

	public VwDialogDial(Activity context, String title, String mSize, String mCount) {
		super(context, R.style.transparentFrameWindowStyle2);
		this.context = context;
		this.title = title;
		this.mSize = mSize;
		this.mCount = mCount;
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(this.getLayoutInflater().inflate(R.layout.vw_dialog_dial, null),
				new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		WindowManager.LayoutParams layoutParams = this.getWindow().getAttributes();
		layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;//宽度 填充屏幕
		layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;//高度 纵向自适应
		this.onWindowAttributesChanged(layoutParams);
		this.setCanceledOnTouchOutside(false);

		tv_title= findViewById(R.id.tv_title);
		imageView = findViewById(R.id.image_push);
		tv_size_push = findViewById(R.id.tv_size_push);
		tv_count_push = findViewById(R.id.tv_count_push);
		image_push0 = findViewById(R.id.image_push0);



		btn_left = findViewById(R.id.btn_left);
		// Cancelling clears progress and performs the same reset as customProgressBarDefault, then
		// dismisses the dialog.
		btn_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mProgress = 0;
				DialPushManager.pushType = 1;
				mStateType=STATE_DEFAULT;
				mCustomProgressBar.setState(mStateType);
				dismiss();
			}
		});


		if(!TextUtils.isEmpty(title)){
			tv_title.setText(title);
		}

		// imageUrl is only read here, so setImageUrl must be called before the dialog is first
		// shown to have any effect.
		if(!TextUtils.isEmpty(imageUrl)){
			imageView.setVisibility(View.VISIBLE);
			imageView.setImageURL(imageUrl);
		}else {
			imageView.setVisibility(View.GONE);

		}

		if(!TextUtils.isEmpty(mSize)){
			tv_size_push.setVisibility(View.VISIBLE);
			// A size of "120", for example, is displayed as "120KB".
			tv_size_push.setText(mSize+"KB");
		}else {
			tv_size_push.setVisibility(View.GONE);
		}
		if(!TextUtils.isEmpty(mCount)){
			tv_count_push.setVisibility(View.VISIBLE);
			tv_count_push.setText(mCount+"");
		}else {
			tv_count_push.setVisibility(View.GONE);
		}

		// The bar is looked up here, so setProgress, setClick and customProgressBarDefault need
		// onCreate to have run first; before that, mCustomProgressBar is still null.
		mCustomProgressBar =findViewById(R.id.customProgress);

		mCustomProgressBar.setOnClickListener(this);
		mStateType=STATE_DEFAULT;
		mCustomProgressBar.setState(mStateType);

	}


	public void setOnOKClickListener(OnOKClickListener onOKClickListener){

		mOnOKClickListener=onOKClickListener;
	}

	/**
	 * Only the cancel-button visibility is posted to the UI thread; the bar update and any dismiss
	 * run on the calling thread.
	 */
	public void setProgress(float progress){
		mProgress=progress;
		mCustomProgressBar.setProgress(progress);

		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Any progress of 0 or more hides the cancel button; only a negative value shows
				// it again.
				if(mProgress>=0){
					btn_left.setVisibility(View.GONE);
				}else {
					btn_left.setVisibility(View.VISIBLE);
				}
			}
		});

		// A value of 100 or more, for example setProgress(100f), dismisses the dialog.
		if(mProgress>=100){
			dismiss();
		}

	}

	public void customProgressBarDefault(){
		DialPushManager.pushType = 1;
		mStateType=STATE_DEFAULT;
		mCustomProgressBar.setState(mStateType);
	}
	public void setImageUrl(String imageUrl1){
		imageUrl=imageUrl1;
	}

	/**
	 * Moves the bar to downloading without calling the listener, and only when a listener has been
	 * set.
	 */
	public void setClick() {
		if(mOnOKClickListener!=null){
			mStateType=STATE_DOWNLOADING;
			mCustomProgressBar.setState(mStateType);

		}

	}

	@Override
	public void onClick(View v) {
		switch (mStateType){
			case STATE_DEFAULT:
				//更新开始之前
				mOnOKClickListener.click();
				mStateType=STATE_DOWNLOADING;
				mCustomProgressBar.setState(mStateType);
				break;
			case STATE_DOWNLOADING:
				//在下载中
				break;
			case STATE_PAUSE:
				//在暂停中
				break;
			case STATE_DOWNLOAD_FINISH:
				//下载结束了
				mStateType=STATE_DEFAULT;
				mCustomProgressBar.setState(mStateType);
				dismiss();
				break;
		}
	}

	public interface OnOKClickListener{
		public void click();
	}

}
