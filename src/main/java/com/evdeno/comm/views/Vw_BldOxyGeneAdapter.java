/*
 * Binds a LinkedList of ContentData rows to a list view, filling three text views per row with the
 * row's time, name and value strings. The constructor keeps the caller's list itself, so add,
 * add_trp and clear change that same list, and each then calls notifyDataSetChanged so the list
 * redraws. getView reuses recycled rows through a ViewHolder kept in the view's tag.
 */
package com.evdeno.comm.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdeno.tjdmain.R;

import java.util.LinkedList;

public class Vw_BldOxyGeneAdapter extends BaseAdapter {

	/**
	 * getCount and getView read this directly, so it must be non-null before the adapter is
	 * attached; only add and add_trp create it when null.
	 */
	private LinkedList<ContentData> mData;
	private Context mContext;
	private int fresh_cnt = 0;


	public Vw_BldOxyGeneAdapter(LinkedList<ContentData> mData, Context mContext){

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
		// Inflation and the findViewById lookups happen only when no recycled row is offered; a
		// recycled row brings its holder back from its tag.
		if(convertView == null){
			convertView = LayoutInflater.from(mContext).inflate(R.layout.vw_bldoxygen_item, parent, false);//加载布局
			holder = new ViewHolder();
			holder.textView_time = (TextView)convertView.findViewById(R.id.tvId_bldoxy_time);
			holder.textView_valueName = (TextView)convertView.findViewById(R.id.tvId_bldoxy_name);
			holder.textView_value = (TextView)convertView.findViewById(R.id.tvId_bldoxyInfo1);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		
		// All three texts are set on every binding, so a recycled row never shows the previous
		// row's strings.
		holder.textView_time.setText(mData.get(position).getTextView_t());
		holder.textView_valueName.setText(mData.get(position).getTextView_n());
		holder.textView_value.setText(mData.get(position).getTextView_v());
		return convertView;
	}



	/**
	 * Row record; which constructor is used decides which fields are set, the others keeping their
	 * default 0 or null, and getView here reads only the three strings.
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
	}


	/**
	 * Empties the list in place, which is the caller's own list when it came from the constructor.
	 */
	public void clear() {
		mData.clear();
		this.notifyDataSetChanged();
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
	 * Overwrites any flag given at construction before appending the row.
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

}
