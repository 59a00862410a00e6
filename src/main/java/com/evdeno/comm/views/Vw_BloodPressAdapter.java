/*
 * Binds a LinkedList of ContentData rows to a ListView, and each row layout also carries an end
 * marker, rl_end_trp, shown on at most one flagged row. getView sets the three texts, hides the
 * marker, and for rows whose flag is 1 counts the flagged rows from the start through this
 * position to decide whether to show it. add and add_trp append and notify, while clear only
 * empties the list. addFooterView_fromXML attaches a separate footer whose marker is always
 * visible.
 */
package com.evdeno.comm.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdeno.tjdmain.R;

import java.util.LinkedList;

public class Vw_BloodPressAdapter extends BaseAdapter {

	/**
	 * Held as passed in, not copied; getCount and getView need it non-null, while add and add_trp
	 * create it when null.
	 */
	private LinkedList<ContentData> mData;
	private Context mContext;
	/**
	 * This counter is recomputed from mData for each flagged row in getView.
	 */
	private int fresh_cnt = 0;


	public Vw_BloodPressAdapter(LinkedList<ContentData> mData, Context mContext){

		this.mData = mData;
		this.mContext = mContext;

		fresh_cnt = 0;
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;	
		// The holder caches the marker layout as well, so recycled rows skip every findViewById.
		if(convertView == null){
			convertView = LayoutInflater.from(mContext).inflate(R.layout.vw_bloodpress_item, parent, false);//加载布局
			holder = new ViewHolder();
			holder.textView_time = (TextView)convertView.findViewById(R.id.tvId_heartrate_time);
			holder.textView_valueName = (TextView)convertView.findViewById(R.id.tvId_heartrate_name);
			holder.textView_value = (TextView)convertView.findViewById(R.id.tvId_heartrateInfo);
			holder.rl_end_trp = (RelativeLayout)convertView.findViewById(R.id.rl_end_trp);
			convertView.setTag(holder);
		}
		else
			holder = (ViewHolder)convertView.getTag();
			
		
		holder.textView_time.setText(mData.get(position).getTextView_t());
		holder.textView_valueName.setText(mData.get(position).getTextView_n());
		holder.textView_value.setText(mData.get(position).getTextView_v());

		// getView runs whenever a row is (re)bound. fresh_cnt is therefore recomputed as the number
		// of flagged rows up to and including this position, so it does not depend on scrolling.
		holder.rl_end_trp.setVisibility(View.GONE);
		if(mData.get(position).get_itemFlg() == 1)
		{
			fresh_cnt = 0;
			// subList(0, position + 1) covers this row too; with flags 1,1,0,1,1 the row at
			// position 4 counts 4, equal to size minus one, and shows the marker, while position 3
			// counts only 3.
			for (ContentData d : mData.subList(0, position + 1)) {
				if (d.get_itemFlg() == 1) {
					fresh_cnt++;
				}
			}
		
			// For example, with 5 items the marker shows on the flagged row that brings fresh_cnt to
			// 4.
			if(fresh_cnt + 1 == mData.size())
			{
				// The marker is hidden above on every binding, so a recycled view only shows it
				// for the matching row.
				holder.rl_end_trp.setVisibility(View.VISIBLE);
			}
		}

		
		return convertView;
	}



	/**
	 * Row record; trp_flg equal to 1 makes a row a candidate for the end marker, and only the
	 * four-argument constructor or set_itemFlg sets it.
	 */
	public static class ContentData{
		private int icon;
		private String textView_time;
		private String textView_name;
		private String textView_value;
		private int trp_flg;
		public ContentData(int icon, String textView_time, String textView_name, String textView_value){
			super();
			this.icon = icon;
			this.textView_time = textView_time;
			this.textView_name = textView_name;
			this.textView_value = textView_value;
		}
	
		public ContentData(String textView_time, String textView_name, String textView_value){
			super();			
			this.textView_time = textView_time;
			this.textView_name = textView_name;
			this.textView_value = textView_value;
		}
		
		public ContentData(String textView_time, String textView_name,String textView_value, int itemFlg){
			super();
	
			this.textView_time = textView_time;
			this.textView_name = textView_name;
			this.textView_value = textView_value;
			this.trp_flg = itemFlg;

		}

		public int getIcon() {
			return icon;
		}
		public void setIcon(int icon) {
			this.icon = icon;
		}

		public String getTextView_t(){
			return textView_time;
		}

		public String getTextView_n(){
			return textView_name;
		}
		
		public String getTextView_v(){
			return textView_value;
		}

		public int get_itemFlg(){			
			return trp_flg;
		}
		
		public void setTextView_t(String textView_time){
			this.textView_time = textView_time;
		}
		
		public void setTextView_n(String textView_name){
			this.textView_name = textView_name;
		}
		
		public void setTextView_v(String textView_value){
			this.textView_value = textView_value;
		}

		public int set_itemFlg(int itemFlg){
			trp_flg = itemFlg;
			return trp_flg;
		}	


	}

	
	private class ViewHolder{
		ImageView imageView;
		TextView textView_time,textView_valueName,textView_value;
		RelativeLayout rl_end_trp;
	}


	/**
	 * Unlike add, this does not call notifyDataSetChanged, so the caller has to refresh the list
	 * afterwards.
	 */
	public void clear() {
		mData.clear();
	}

	public void add(ContentData data) {
		if (mData == null) {
			mData = new LinkedList<ContentData>();
		}
		mData.add(data);
		// 提醒刷新视图
		this.notifyDataSetChanged();
	}
	
	/**
	 * Replaces the row's flag with item_type before appending; passing 1 makes it eligible for the
	 * marker.
	 */
	public void add_trp(int item_type, ContentData data) {
		if (mData == null) {
			mData = new LinkedList<ContentData>();
		}
		data.set_itemFlg(item_type);
		mData.add(data);
		// 提醒刷新视图
		this.notifyDataSetChanged();
	}
	
	/**
	 * Inflated with no parent, so the root's layout_ attributes are ignored; the layout named by
	 * rid must contain rl_end_trp, which is made visible, and ListView shows the footer below all
	 * rows.
	 */
	public void addFooterView_fromXML(Context cx, int rid, ListView lv)
	{
		LayoutInflater inflater = LayoutInflater.from(cx);
        View footer = inflater.inflate(rid, null);
        RelativeLayout rl = (RelativeLayout) footer.findViewById(R.id.rl_end_trp);
        rl.setVisibility(View.VISIBLE);
        lv.addFooterView(footer);
	}

}
