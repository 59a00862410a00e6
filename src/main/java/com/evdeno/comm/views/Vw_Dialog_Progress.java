package com.evdeno.comm.views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdeno.comm.utils.CDownTimer;
import com.evdeno.tjdmain.R;

/**
 * Progress dialog kept as one static instance; a countdown timer dismisses it on its own when time
 * runs out.
 */
public class Vw_Dialog_Progress extends Dialog {
	private Context context = null;
	/**
	 * Shared by every static Start/Stop call, so only one such dialog exists at a time.
	 */
	private static Vw_Dialog_Progress mProgressDialog = null;
	/**
	 * Each dialog has its own timer, so a Start_Ex dialog leaves the shared one's timer alone.
	 */
	private CDownTimer CDTimer;

	private static CDownTimer.OnFinishListener mProgressEndListener = null;

	private String ProgressMsgStr = null;

	public Vw_Dialog_Progress(Context context) {
		super(context);
		this.context = context;
	}

	public Vw_Dialog_Progress(Context context, int themeResId) {
		super(context, themeResId);
	}

	public static Vw_Dialog_Progress createDialog(Context context) {
		Vw_Dialog_Progress dialog = new Vw_Dialog_Progress(context, com.evdeno.tjdmain.R.style.transparentFrameWindowStyle);
		dialog.setContentView(R.layout.vw_dlg_progress);
		dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
		// Default timeout is 10 * 1000 = 10000 ms.
		dialog.initCount(10 * 1000);//默认10秒
		// 开始倒数
		dialog.CDTimer.start();
		return dialog;
	}
	/**
	 * Uses cancel() rather than Stop(), so mProgressEndListener is not cleared.
	 */
	public static void cancelProgressDialog(){
		if(mProgressDialog != null) {
			mProgressDialog.cancel();
			mProgressDialog = null;
		}
	}

	public static Vw_Dialog_Progress createDialog(Context context,int millisInFuture) {
		Vw_Dialog_Progress dialog = new Vw_Dialog_Progress(context, com.evdeno.tjdmain.R.style.transparentFrameWindowStyle);
		dialog.setContentView(R.layout.vw_dlg_progress);
		dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
		dialog.initCount(millisInFuture);
		// 开始倒数
		dialog.CDTimer.start();
		return dialog;
	}

	// 初始化倒数计时器
	private void initCount(int millisInFuture) {
		// Ticks every 1000 ms; only the finish callback is used.
		CDTimer = new CDownTimer(millisInFuture, 1000L);
		CDTimer.setOnFinishListener(new CDownTimer.OnFinishListener() {

			@Override
			public void OnEnd() {
				// Closes this timer's own dialog; the static reference is cleared only when it is
				// the shared one, so the next Start builds a new dialog.
				dismiss();
				if (mProgressDialog != Vw_Dialog_Progress.this) {
					return;
				}
				mProgressDialog = null;

				// Runs after the dialog is gone; Stop clears this listener, so an early stop never
				// fires it.
				if (mProgressEndListener != null) {
					CDownTimer.OnFinishListener listener = mProgressEndListener;
					mProgressEndListener = null;
					listener.OnEnd();
				}
			}
		});
	}

	private void setEndListener(CDownTimer.OnFinishListener listener) {
		mProgressEndListener = listener;
	}

	/**
	 * 开始sport progress
	 * @param context
	 * @param msg
	 */
	public static void Start(Context context, String msg) {
		try {
			// When a dialog already exists, msg and listener are ignored and the old one is just
			// shown again.
			if (mProgressDialog == null) {
				mProgressDialog = Vw_Dialog_Progress.createDialog(context);
				mProgressDialog.setMessage(msg);
				mProgressDialog.setCancelable(false);
			}
			mProgressDialog.show();
		} catch (WindowManager.BadTokenException e) {
		}
	}

	/**
	 * 开始sport progress
	 * @param context
	 * @param msg
	 * @param millisInFuture 超时自动消失时间
	 */
	public static void Start(Context context, String msg,int millisInFuture) {
		try {
			if (mProgressDialog == null) {
				mProgressDialog = Vw_Dialog_Progress.createDialog(context,millisInFuture);
				mProgressDialog.setMessage(msg);
				mProgressDialog.setCancelable(false);
			}
			mProgressDialog.show();
		} catch (WindowManager.BadTokenException e) {
		}
	}
	/**
	 * 开始sport progress
	 * @param context
	 * @param msg
	 * @param millisInFuture 超时自动消失时间
	 */
	public static void Start(Context context, String msg,int millisInFuture,CDownTimer.OnFinishListener listener) {
		try {
			if (mProgressDialog == null) {
				mProgressDialog = Vw_Dialog_Progress.createDialog(context,millisInFuture);
				mProgressDialog.setMessage(msg);
				mProgressDialog.setEndListener(listener);
				mProgressDialog.setCancelable(false);
			}
			mProgressDialog.show();
		} catch (WindowManager.BadTokenException e) {
		}
	}

	/**
	 * progress_ex is a local copy of the argument, so a dialog made here is not returned to the
	 * caller. It is not the shared dialog, so Start and Stop keep theirs.
	 */
	public static void Start_Ex(Context context,Vw_Dialog_Progress progress_ex, String msg) {
		try {
			if (progress_ex == null) {
				progress_ex = Vw_Dialog_Progress.createDialog(context);
				progress_ex.setMessage(msg);
				progress_ex.setCancelable(false);
			}
			progress_ex.show();
		} catch (WindowManager.BadTokenException e) {
		}
	}
	public static void Stop(Context context, String msg) {
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
			mProgressDialog = null;
			mProgressEndListener = null;
		}
	}
	public static void Stop_Ex(Context context, Vw_Dialog_Progress progress_ex, String msg) {
		if (progress_ex != null) {
			progress_ex.dismiss();
		}
	}

	/**
	 * The animation starts only once the window has focus; the null check skips it after
	 * dismissal.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {

		if (mProgressDialog == null) {
			return;
		}

		ImageView imageView = (ImageView) mProgressDialog.findViewById(R.id.iv_dlg_progress);
		AnimationDrawable animationDrawable = (AnimationDrawable) imageView
				.getBackground();
		animationDrawable.start();
	}

	public void setProgressMsg(String msg) {
		ProgressMsgStr = msg;
	}

	/**
	 * 动画说明进度
	 * @param strMessage
	 * @return
	 */
	public Vw_Dialog_Progress setMessage(String strMessage) {
		TextView tvMsg = (TextView) findViewById(R.id.tv_dlg_progress);

		if (tvMsg != null) {
			if(strMessage != null) {
				tvMsg.setText(strMessage);
			}else{
				// A null message falls back to the default progress string.
				tvMsg.setText(R.string.Vw_ProgressStr_Id);
			}
		}
		return this;
	}

	@Override
	public void dismiss() {
		super.dismiss();
		// Dismissing in any way also stops the countdown, so OnEnd does not fire afterwards.
		if (CDTimer != null) {
			CDTimer.cancel();
		}
	}
}
