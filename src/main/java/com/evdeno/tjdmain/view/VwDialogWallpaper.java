/*
 * Drives a full-width dialog whose CustomProgressBar serves as both the start button and the
 * progress display for a wallpaper push. mStateType holds the current step. A tap in STATE_DEFAULT
 * calls the listener and moves to STATE_DOWNLOADING, setProgress feeds values until 100 closes the
 * dialog, and a tap in STATE_DOWNLOAD_FINISH resets and closes. Cancelling and
 * customProgressBarDefault also set the shared static WallpaperPushManager.pushType to 1. The
 * views are assigned in onCreate, so the public setters need the dialog to have been shown first.
 */
package com.evdeno.tjdmain.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import com.evdeno.tjdmain.R;
import com.garveVan.tjdmain.ctrls.WallpaperPushManager;

public class VwDialogWallpaper extends Dialog implements
		View.OnClickListener {
	private static final String TAG = "VwDialogWallpaper";
	private static final int STATE_DEFAULT = 101;
	private static final int STATE_DOWNLOADING = 102;
	private static final int STATE_PAUSE = 103;
	private static final int STATE_DOWNLOAD_FINISH = 104;
	private OnOKClickListener mOnOKClickListener;
	private TextView mTvSendSize;
	private Activity context;
	private TextView tv_title;
	private ImageButton btn_left;
	private CustomProgressBar mCustomProgressBar;
	private float mProgress;
	private int mStateType;

	public VwDialogWallpaper(Activity context) {
		super(context, R.style.transparentFrameWindowStyle);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = getLayoutInflater().inflate(R.layout.vw_dialog_wallpaper,
				null);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				android.view.WindowManager.LayoutParams.MATCH_PARENT,
				android.view.WindowManager.LayoutParams.WRAP_CONTENT);
		setContentView(view, params);
		WindowManager.LayoutParams lay = getWindow().getAttributes();
		lay.width = WindowManager.LayoutParams.MATCH_PARENT;
		lay.height = WindowManager.LayoutParams.WRAP_CONTENT;
		onWindowAttributesChanged(lay);
		setCanceledOnTouchOutside(false);
	    tv_title = (TextView)findViewById(R.id.tv_title);
	    btn_left = (ImageButton)findViewById(R.id.btn_left);
	    btn_left.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Progress and the bar are reset to the default step before closing, so the next
				// showing starts from zero.
				mProgress = 0;
				WallpaperPushManager.pushType = 1;
                mStateType = STATE_DEFAULT;
                mCustomProgressBar.setState(mStateType);
				dismiss();
			}
		});
	    mTvSendSize = (TextView)findViewById(R.id.tv_send_size);
		mCustomProgressBar = (CustomProgressBar)findViewById(R.id.customProgress);
		mCustomProgressBar.setOnClickListener(this);
		mStateType = STATE_DEFAULT;
		mCustomProgressBar.setState(mStateType);
	}
	
	public void setmTvSendSize(String string){
		mTvSendSize.setText(string);
	}
	
	/**
	 * This switches the bar to the downloading look without calling the listener, and does nothing
	 * when no listener is set.
	 */
	public void setClick(){
		if (mOnOKClickListener != null) {
            mStateType = STATE_DOWNLOADING;
            mCustomProgressBar.setState(mStateType);
        }
	}
	
	public void customProgressBarDefault(){
		WallpaperPushManager.pushType = 1;
		mStateType = STATE_DEFAULT;
		mCustomProgressBar.setState(mStateType);
	}

	public void setOnOKClickListener(OnOKClickListener onOKClickListener) {
		mOnOKClickListener = onOKClickListener;
	}
	
	public void setProgress(float progress) {
        mProgress = progress;
        mCustomProgressBar.setProgress(mProgress);
        Log.w(TAG,"Progress--->:"+mProgress);
        // Only the back button's visibility is posted to the activity's UI thread; the bar update
        // and the dismiss below run on the calling thread.
        context.runOnUiThread(new Runnable(){
			@Override
			public void run() {
				// The task reads the field when it runs. Any value from 0 up hides the back
				// button, a negative one such as -1 shows it, and a value of 100 that was already
				// reset to 0 below still hides it.
				if(mProgress >= 0){
					btn_left.setVisibility(View.GONE);
				}else{
					btn_left.setVisibility(View.VISIBLE);
				}
			}
		});
        if (mProgress >= 100){
            mProgress = 0;
    		dismiss();
        }
    }

	@Override
	public void onClick(View view) {
        // Taps in STATE_DOWNLOADING or STATE_PAUSE match no case and do nothing.
        switch(mStateType){
            case STATE_DEFAULT:
            	mOnOKClickListener.click();
            	mStateType = STATE_DOWNLOADING;
		        mCustomProgressBar.setState(mStateType);
            	break;
            case STATE_DOWNLOAD_FINISH:
            	mStateType = STATE_DEFAULT;
            	mCustomProgressBar.setState(mStateType);
            	dismiss();
            	break;
        }
	}

	public interface OnOKClickListener {
		public void click();
	}
}
