/*
 * All four choices share one click listener, which tells them apart by view id. The panel fills
 * the width and wraps its height. Dimming starts when the panel is constructed, not when it is
 * shown, and ends on any dismissal, so build it only just before showing it.
 */
package com.evdeno.comm.views;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.evdeno.tjdmain.R;

/**
 * The alarm's snooze-interval choice (none, 10, 20 or 30 minutes) as a panel from the bottom of
 * the screen, which is dimmed while it shows.
 */
public class RewritePopwindow extends PopupWindow {

	public RewritePopwindow(final Activity context, View.OnClickListener itemsOnClick) {
		super(LayoutInflater.from(context).inflate(R.layout.vw_pop_interval, null),
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		View view = getContentView();
		view.findViewById(R.id.tt_wu_time).setOnClickListener(itemsOnClick);
		view.findViewById(R.id.lay_one_time).setOnClickListener(itemsOnClick);
		view.findViewById(R.id.lay_two_time).setOnClickListener(itemsOnClick);
		view.findViewById(R.id.lay_three_time).setOnClickListener(itemsOnClick);
		setBackgroundDrawable(new ColorDrawable(0));
		setOutsideTouchable(true);
		backgroundAlpha(context, 0.5f);
		setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				backgroundAlpha(context, 1f);
			}
		});
	}

	/** Dims (below 1) or undims the activity's window behind the panel. */
	public void backgroundAlpha(Activity context, float bgAlpha) {
		WindowManager.LayoutParams lp = context.getWindow().getAttributes();
		// lp.alpha applies to the whole activity window: 0.5 halves its opacity and 1 restores it.
		lp.alpha = bgAlpha;
		context.getWindow().setAttributes(lp);
	}
}
