/*
 * Lists track-history rows in a ListView, each with seven texts taken from a HistoryData in a
 * linked list shared with the caller by reference. getView inflates item_sport_list_h only when no
 * recycled view is passed, keeps the TextViews in a ViewHolder set as the view's tag, and writes
 * all seven texts on every call. add and add_trp append one item and call notifyDataSetChanged,
 * while clear empties the list without notifying. HistoryData simply carries the strings.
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

public class Vw_History_HAdapter extends BaseAdapter {
	private LinkedList<HistoryData> mData;
	private Context mContext;

	/**
	 * The list is not copied, and a null list must be replaced through add before the ListView
	 * first asks for the count.
	 */
	public Vw_History_HAdapter(LinkedList<HistoryData> mData, Context mContext) {
		this.mData = mData;
		this.mContext = mContext;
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
		// The id is the position itself, so it is not stable when earlier rows change.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Layout inflation and view lookups run once per new row; recycled rows reuse the holder
		// kept in the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_sport_list_h, parent, false);
			holder = new ViewHolder();
			holder.tt_city = (TextView) convertView.findViewById(R.id.tt_city);
			holder.tt_motion_pattern = (TextView) convertView.findViewById(R.id.tt_motion_pattern);
			holder.tt_startTime = (TextView) convertView.findViewById(R.id.tt_startTime);
			holder.tt_TrackId = (TextView) convertView.findViewById(R.id.tt_TrackId);
			holder.tt_endTime = (TextView) convertView.findViewById(R.id.tt_endTime);
			holder.tt_Sdistance = (TextView) convertView.findViewById(R.id.tt_Sdistance);
			holder.tt_distance_unit = (TextView) convertView.findViewById(R.id.tt_distance_unit);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();// 直接获取会有优化
		}
		// Every text is rewritten on each bind, which keeps a recycled row from showing data of
		// its previous position.
		HistoryData data = mData.get(position);
		holder.tt_city.setText(data.getTradeCity());
		holder.tt_motion_pattern.setText(data.getTradeMpattern());
		holder.tt_startTime.setText(data.getTradeStartTime());
		holder.tt_TrackId.setText(data.gettradeId());
		holder.tt_endTime.setText(data.getTradeEndTime());
		holder.tt_Sdistance.setText(data.getTradeSdis());
		holder.tt_distance_unit.setText(data.getTradeSdisUnit());

		return convertView;
	}

	/**
	 * Clears without notifying, so the ListView keeps its old rows until notifyDataSetChanged
	 * runs, for example inside add.
	 */
	public void clear() {
		mData.clear();
	}

	public void add(HistoryData data) {
		if (mData == null) {
			mData = new LinkedList<HistoryData>();
		}
		mData.add(data);
		this.notifyDataSetChanged();
	}

	/**
	 * Appends and notifies in the same way as add.
	 */
	public void add_trp(int a_trp, HistoryData data) {
		if (mData == null) {
			mData = new LinkedList<HistoryData>();
		}
		mData.add(data);
		this.notifyDataSetChanged();
	}

	private class ViewHolder {
		TextView tt_city;
		TextView tt_motion_pattern;
		TextView tt_startTime;
		TextView tt_TrackId;
		TextView tt_endTime;
		TextView tt_Sdistance;
		TextView tt_distance_unit;
	}

	/**
	 * Seven strings for one row, all set by the constructor and shown without change by getView.
	 */
	public static class HistoryData {

		private String tradeCity;
		private String tradeMpattern;
		private String tradeStartTime;
		private String tradeId;
		private String tradeEndTime;
		private String tradeSdis;
		private String tradeSdisUnit;

		public HistoryData(String tradeCity, String tradeMpattern, String tradeStartTime, String tradeId,
				String tradeEndTime, String tradeSdis, String tradeSdisUnit) {
			this.tradeCity = tradeCity;
			this.tradeMpattern = tradeMpattern;
			this.tradeStartTime = tradeStartTime;
			this.tradeId = tradeId;
			this.tradeEndTime = tradeEndTime;
			this.tradeSdis = tradeSdis;
			this.tradeSdisUnit = tradeSdisUnit;
		}

		public String gettradeId() {
			return tradeId;
		}

		public void settradeId(String tradeId) {
			this.tradeId = tradeId;
		}

		public String getTradeStartTime() {
			return tradeStartTime;
		}
		
		public String getTradeSdisUnit() {
			return tradeSdisUnit;
		}
		public void setTradeSdisUnit(String tradeSdisUnit) {
			this.tradeSdisUnit = tradeSdisUnit;
		}
		public void setTradeStartTime(String tradeStartTime) {
			this.tradeStartTime = tradeStartTime;
		}

		public String getTradeSdis() {
			return tradeSdis;
		}

		public void setTradeSdis(String tradeSdis) {
			this.tradeSdis = tradeSdis;
		}

		public String getTradeEndTime() {
			return tradeEndTime;
		}

		public void setTradeEndTime(String tradeEndTime) {
			this.tradeEndTime = tradeEndTime;
		}

		public String getTradeCity() {
			return tradeCity;
		}

		public void setTradeCity(String tradeCity) {
			this.tradeCity = tradeCity;
		}

		public String getTradeMpattern() {
			return tradeMpattern;
		}

		public void setTradeMpattern(String tradeMpattern) {
			this.tradeMpattern = tradeMpattern;
		}

	}
}
