/*
 * Runs an animated on-screen countdown that ends with "GO" and then calls back. onCreate reads the
 * start count from SharedPreferenceUtil and starts a looping animation on one text view. Each
 * animation end goes to ReStartAnimationListener, which advances the shared static counters,
 * updates the text and restarts the animation. When the count is used up, it dismisses the dialog
 * and calls the Itf_EndCB set by set_EndCB.
 */
package com.evdeno.comm.views;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.evdeno.tjdmain.R;
import com.evdeno.tjdmain.utils.SharedPreferenceUtil;

public class Vw_Dialog_trp extends Dialog implements View.OnClickListener {

	
	private TextView tv_tick_cnt;
	private String title;
	public int num; 
	private Activity context;
	/**
	 * Static counters are shared by all instances and reset when a countdown starts or finishes.
	 */
	static int end_flg = 1;
	static  int loop = 0;
	
	Itf_EndCB mItfCB;
	private SharedPreferenceUtil sp;
	
	public interface Itf_EndCB{
		
		void endcbFunc(int result);
	}
	public Vw_Dialog_trp(Activity context, String title) {
		super(context, R.style.transparentFrameWindowStyle);
		this.title = title;
		this.context = context;
	}
	public Vw_Dialog_trp(Activity context) {
		super(context, R.style.transparentFrameWindowStyle);
		this.context = context;
	}

	public Vw_Dialog_trp(Activity context, String title, int i, int b) {
		super(context, R.style.transparentFrameWindowStyle);
		this.context = context;
		this.title = title;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sp = new SharedPreferenceUtil(context);
		View view = getLayoutInflater().inflate(com.evdeno.tjdmain.R.layout.vw_dlg_tickon, null);
		setContentView(view,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
		WindowManager.LayoutParams layoutParams = this.getWindow().getAttributes();
		layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		this.onWindowAttributesChanged(layoutParams);
		setCanceledOnTouchOutside(true);
		
		tv_tick_cnt = (TextView) findViewById(com.evdeno.tjdmain.R.id.tv_tick_cnt);
		try {
			// Unparseable or null stored values fall back to 5. The first digit shown is num-1,
			// for example 4 when num is 5.
			this.num = Integer.parseInt(this.sp.getReciprocal());
		}catch (NumberFormatException e){
			this.num = 5;
		}
		tv_tick_cnt.setText(""+(this.num-1));
		end_flg = 1;
		loop = 0;
		
		Animation stop_anim = AnimationUtils.loadAnimation(getContext(), com.evdeno.tjdmain.R.anim.anim_set_ab1);
		stop_anim.setRepeatCount(Animation.INFINITE);
		tv_tick_cnt.startAnimation(stop_anim);
		stop_anim.setAnimationListener(new ReStartAnimationListener());
	}

	public void set_EndCB(Itf_EndCB cb){
		mItfCB = cb;
	}
	@Override
	public void onClick(View view) {
	}
	private class ReStartAnimationListener implements Animation.AnimationListener {
		
		@Override
		public void onAnimationStart(Animation animation) {

		}

		@Override
		public void onAnimationRepeat(Animation animation) {

		}

		@Override
		public void onAnimationEnd(Animation animation) {
			// Every number stays up for two animation runs: the first end only restarts the
			// animation, and the second advances end_flg.
			loop++;
			if(loop > 1) {
				end_flg ++;
				loop = 0;
			}else{
				animation.start();
				return;
			}
			
			// With num 5 the text goes 4, 3, 2, 1, GO, and on the sixth step (end_flg 6) the last
			// branch closes the dialog. The middle test acts as end_flg < num, since equality is
			// caught first.
			if(end_flg == num){
				tv_tick_cnt.setText("GO");
				animation.reset();
				animation.setAnimationListener(new ReStartAnimationListener());
				animation.start();
			}else if(end_flg < (num+1)){
				tv_tick_cnt.setText(""+(num-end_flg));
				animation.reset();
				animation.setAnimationListener(new ReStartAnimationListener());
				animation.start();
			}
			else{
				dismiss();
				animation.cancel();
				end_flg = 1;
				loop = 0;
				// mItfCB is used without a null check, so set_EndCB must be called before the
				// countdown ends; the result passed is 0.
				mItfCB.endcbFunc(0);
			}
		}
	}
}
