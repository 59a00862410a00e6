/*
 * builder() inflates the sheet and creates the dialog, so it must run before setCancelable,
 * addSheetItem or show, which all use the dialog or item list it makes. Items appear in call order
 * and are numbered by their position. Each item and the cancel button dismiss the same dialog.
 */
package com.evdeno.comm.photo;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdeno.tjdmain.R;

/**
 * A sheet of choices that slides up from the bottom, with a cancel button under them. Tapping a
 * choice closes the sheet and tells its listener the choice's number, counted from 1.
 */
public class ActionSheetDialog {

	public enum SheetItemColor {
		Blue(R.color.views_accent), Red(R.color.cl_red);

		private final int colorRes;

		SheetItemColor(int colorRes) {
			this.colorRes = colorRes;
		}
	}

	public interface OnSheetItemClickListener {
		void onClick(int which);
	}

	private final Context context;
	private Dialog dialog;
	private LinearLayout itemsLayout;

	public ActionSheetDialog(Context context) {
		this.context = context;
	}

	public ActionSheetDialog builder() {
		View view = LayoutInflater.from(context).inflate(R.layout.vw_action_sheet, null);
		// The full screen width as the minimum width, with the window pinned bottom-left at offset
		// 0, makes the sheet span the bottom edge.
		view.setMinimumWidth(context.getResources().getDisplayMetrics().widthPixels);
		itemsLayout = (LinearLayout) view.findViewById(R.id.ll_sheet_items);
		dialog = new Dialog(context, R.style.views_action_sheet);
		dialog.setContentView(view);
		view.findViewById(R.id.tv_sheet_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		Window window = dialog.getWindow();
		window.setGravity(Gravity.LEFT | Gravity.BOTTOM);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.x = 0;
		lp.y = 0;
		window.setAttributes(lp);
		return this;
	}

	public ActionSheetDialog setCancelable(boolean cancel) {
		dialog.setCancelable(cancel);
		return this;
	}

	public ActionSheetDialog addSheetItem(String text, SheetItemColor color, final OnSheetItemClickListener listener) {
		// Numbered from the items already added: the first call gives 1 and the third gives 3.
		final int which = itemsLayout.getChildCount() + 1;
		TextView item = (TextView) LayoutInflater.from(context).inflate(R.layout.vw_action_sheet_item, itemsLayout, false);
		item.setText(text);
		// A null color falls back to Blue.
		item.setTextColor(context.getResources().getColor((color == null ? SheetItemColor.Blue : color).colorRes));
		item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismisses before calling the listener; with a null listener a tap just closes
				// the sheet.
				dialog.dismiss();
				if (listener != null) {
					listener.onClick(which);
				}
			}
		});
		itemsLayout.addView(item);
		return this;
	}

	public void show() {
		dialog.show();
	}
}
