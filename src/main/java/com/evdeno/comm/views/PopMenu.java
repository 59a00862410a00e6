/*
 * Texts and icons live in two lists, filled by addItems and addIcons and read by the inner adapter
 * by position. showAsDropDown refreshes the adapter first, so anything added earlier appears. The
 * click listener is set straight on the list, so it gets the row position as an index into the
 * added texts.
 */
package com.evdeno.comm.views;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evdeno.tjdmain.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A drop-down menu of texts, each with an icon, shown under a view.
 */
public class PopMenu {

	private final Context context;
	/**
	 * Grows with every addItems call; nothing here clears it.
	 */
	private final List<String> items = new ArrayList<String>();
	private final List<Integer> icons = new ArrayList<Integer>();
	private final PopupWindow popupWindow;
	private final ListView listView;

	public PopMenu(Context context) {
		this.context = context;
		View view = LayoutInflater.from(context).inflate(R.layout.vw_pop_menu, null);
		listView = (ListView) view.findViewById(R.id.lv_pop_menu);
		listView.setAdapter(new PopAdapter());
		// 180 dp converted to pixels.
		int width = (int) (context.getResources().getDisplayMetrics().density * 180);
		// Focusable, so the popup takes key and touch input while it shows and the back key closes
		// it.
		popupWindow = new PopupWindow(view, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// A transparent background is set together with outside touchability, so a touch outside
		// closes the popup.
		popupWindow.setBackgroundDrawable(new ColorDrawable(0));
		popupWindow.setOutsideTouchable(true);
	}

	public void addItems(String[] items) {
		this.items.addAll(Arrays.asList(items));
	}

	/** Icon i (a drawable id) goes with item i. */
	public void addIcons(Integer[] icons) {
		this.icons.addAll(Arrays.asList(icons));
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		listView.setOnItemClickListener(listener);
	}

	public void showAsDropDown(View parent) {
		((BaseAdapter) listView.getAdapter()).notifyDataSetChanged();
		popupWindow.showAsDropDown(parent);
	}

	public void dismiss() {
		popupWindow.dismiss();
	}

	private class PopAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// Rows are recycled, so the text is set on every call, not only when a row is
				// inflated.
				convertView = LayoutInflater.from(context).inflate(R.layout.vw_pop_menu_item, parent, false);
			}
			((TextView) convertView.findViewById(R.id.tv_pop_menu_item)).setText(items.get(position));
			ImageView icon = (ImageView) convertView.findViewById(R.id.iv_pop_menu_item);
			// Icons pair with texts by index; rows past the end of the icon list get no icon set.
			if (position < icons.size()) {
				icon.setImageResource(icons.get(position));
			}
			return convertView;
		}
	}
}
