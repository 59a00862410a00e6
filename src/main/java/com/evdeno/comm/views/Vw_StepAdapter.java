/*
 * Feeds a list view with rows of step, energy and distance figures, one row per ContentData held
 * in a LinkedList. getView inflates list_item_health once per recycled row, keeps its ten
 * TextViews in a ViewHolder stored as the view's tag, and copies the item's ten strings into them.
 * Seven strings come through the ContentData constructor and three unit labels through Set_Uint;
 * the unit fields are public and read directly. add appends and refreshes the list, while clear
 * only empties the data.
 */
package com.evdeno.comm.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evdeno.tjdmain.R;

import java.util.LinkedList;

public class Vw_StepAdapter extends BaseAdapter {
	// 填充数据的列表
	private LinkedList<ContentData> mData;//数据
	// 上下文
	private Context mContext;

	// 构造器
	public Vw_StepAdapter(LinkedList<ContentData> mData, Context mContext) {
		// The list is kept by reference, so changes made through clear and add are seen by whoever
		// passed it in, and theirs are seen here.
		this.mData = mData;
		this.mContext = mContext;
	}
	
	public static class ContentData
	{
		private String textView_hour;
		private String textView_stepnum;
		private String textView_kal;
		private String textView_km;
		private String textView_step;
		private String textView_engry;
		private String textView_dis;
		
		/**
		 * These stay null until Set_Uint is called; getView reads them directly rather than
		 * through getters.
		 */
		public String textView_stepnum_unit;
		public String textView_kal_unit;
		public String textView_km_unit;		
		/**
		 * Arguments are not in field order: the second, third and fourth go to textView_step,
		 * textView_engry and textView_dis, the last three to textView_stepnum, textView_kal and
		 * textView_km.
		 */
		public ContentData(String textView_hour,
				String textView_curStep,String textView_engry,String textView_dis,		
				String textView_stepnum,String textView_kal,String textView_km)
		{
			this.textView_hour =textView_hour;
			this.textView_step =textView_curStep;
			this.textView_engry =textView_engry;
			this.textView_dis =textView_dis;
				
			this.textView_stepnum =textView_stepnum;
			this.textView_kal =textView_kal;
			this.textView_km =textView_km;
			
		}
		/**
		 * Sets the three unit labels shown next to the step count, kal and km values.
		 */
		public void Set_Uint(String stepnum,String kal,String km)
		{
			this.textView_stepnum_unit =stepnum;
			this.textView_kal_unit =kal;
			this.textView_km_unit =km;
		}
		public String getTextView_hour() {
			return textView_hour;
		}
		public void setTextView_hour(String textView_hour) {
			this.textView_hour = textView_hour;
		}
		public String getTextView_stepnum() {
			return textView_stepnum;
		}
		public void setTextView_stepnum(String textView_stepnum) {
			this.textView_stepnum = textView_stepnum;
		}
		public String getTextView_kal() {
			return textView_kal;
		}
		public void setTextView_kal(String textView_kal) {
			this.textView_kal = textView_kal;
		}
		public String getTextView_km() {
			return textView_km;
		}
		public void setTextView_km(String textView_km) {
			this.textView_km = textView_km;
		}
		public String getTextView_step() {
			return textView_step;
		}
		public void setTextView_step(String textView_step) {
			this.textView_step = textView_step;
		}
		public String getTextView_engry() {
			return textView_engry;
		}
		public void setTextView_engry(String textView_engry) {
			this.textView_engry = textView_engry;
		}
		public String getTextView_dis() {
			return textView_dis;
		}
		public void setTextView_dis(String textView_dis) {
			this.textView_dis = textView_dis;
		}

	}
	/**
	 * Holds the row's views, looked up once at inflation, so a reused row skips findViewById.
	 */
	private class ViewHolder {
		TextView textView_hour;
		TextView textView_stepnum;
		TextView textView_kal;
		TextView textView_km;
		TextView tt_stepnum_unit;
		TextView tt_kal_unit;
		TextView tt_km_unit;
		TextView textView_step;
		TextView textView_engry;
		TextView textView_dis;
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id names a slot rather than a particular item once
		// items are added or cleared.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder = null;
		// convertView为空时加载布局并创建ViewHolder，否则复用已保存的ViewHolder
		if (convertView == null) {
			// Passing parent with attachToRoot false applies the parent's layout params without
			// adding the row to it; the list view adds the row itself.
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.list_item_health, parent, false);
			viewHolder = new ViewHolder();
			//返回Item中的组件
			viewHolder.textView_hour = (TextView) convertView
					.findViewById(R.id.text_time);
			viewHolder.textView_stepnum = (TextView) convertView
					.findViewById(R.id.tt_stepnum);
			viewHolder.textView_kal = (TextView) convertView
					.findViewById(R.id.tt_kal);
			viewHolder.textView_km = (TextView) convertView
					.findViewById(R.id.tt_km);
			viewHolder.tt_stepnum_unit = (TextView) convertView
					.findViewById(R.id.tt_stepnum_unit);
			viewHolder.tt_kal_unit = (TextView) convertView
					.findViewById(R.id.tt_kal_unit);
			viewHolder.tt_km_unit = (TextView) convertView
					.findViewById(R.id.tt_km_unit);
			viewHolder.textView_step = (TextView) convertView
					.findViewById(R.id.tt_step);
			viewHolder.textView_engry = (TextView) convertView
					.findViewById(R.id.tt_engry);
			viewHolder.textView_dis = (TextView) convertView
					.findViewById(R.id.tt_dis);

			// The tag carries the ViewHolder to later calls that receive this view as convertView.
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Every field is set on each call, so a recycled row keeps none of its previous item's
		// text.
		viewHolder.textView_hour.setText(mData.get(position).getTextView_hour());
		viewHolder.textView_stepnum.setText(mData.get(position).getTextView_stepnum());
		viewHolder.textView_kal.setText(mData.get(position).getTextView_kal());
		viewHolder.textView_km.setText(mData.get(position).getTextView_km());
		viewHolder.tt_stepnum_unit.setText(mData.get(position).textView_stepnum_unit);
		viewHolder.tt_kal_unit.setText(mData.get(position).textView_kal_unit);
		viewHolder.tt_km_unit.setText(mData.get(position).textView_km_unit);
		viewHolder.textView_step.setText(mData.get(position).getTextView_step());
		viewHolder.textView_engry.setText(mData.get(position).getTextView_engry());
		viewHolder.textView_dis.setText(mData.get(position).getTextView_dis());

		
		return convertView;
	}
	/**
	 * Unlike add, this does not call notifyDataSetChanged, so the caller does that to redraw the
	 * list; it needs a non-null list.
	 */
	public void clear() // 清空数据
	{
		this.mData.clear();
	}
	public void add(ContentData contentData) // 添加数据
	{
		// Creates the list when the constructor was given null.
		if (mData == null) {
			mData = new LinkedList<ContentData>();
		}
		mData.add(contentData);
		// Makes the attached list view query getCount and getView again, so the new row appears.
		notifyDataSetChanged(); // 通知重新刷新数据
	}
	
}
