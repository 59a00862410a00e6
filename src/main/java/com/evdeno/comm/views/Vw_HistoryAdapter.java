/*
 * Shows a list of sport-history rows, each made of nine text fields drawn from a HistoryData in a
 * linked list that the caller passes in and still holds. getView inflates item_sport_list only
 * when no recycled view is offered, stores the looked-up TextViews in a ViewHolder attached as the
 * view's tag, and fills the texts from the row's HistoryData on every call. add and add_trp append
 * one item and call notifyDataSetChanged, while clear empties the list without notifying.
 * HistoryData is a plain holder of strings with getters and setters.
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

public class Vw_HistoryAdapter extends BaseAdapter {
	private LinkedList<HistoryData> mData;
	private Context mContext;

	/**
	 * Uses the caller's list directly, so rows the caller adds or removes appear after the next
	 * notifyDataSetChanged. A null list must be replaced through add before the ListView calls
	 * getCount.
	 */
	public Vw_HistoryAdapter(LinkedList<HistoryData> mData, Context mContext) {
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
		// The position doubles as the id, so ids move when rows ahead of them change.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// First use of a row: inflate the layout and look up each TextView once, then keep them in
		// the tag for later recycling.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_sport_list, parent, false);
			holder = new ViewHolder();
			holder.tt_yesterday = (TextView) convertView.findViewById(R.id.tt_yesterday);
			holder.tt_yesterday_time = (TextView) convertView.findViewById(R.id.tt_yesterday_time);
			holder.tt_run = (TextView) convertView.findViewById(R.id.tt_run);
			holder.tt_when_long = (TextView) convertView.findViewById(R.id.tt_when_long);
			holder.tt_distance = (TextView) convertView.findViewById(R.id.tt_distance);
			holder.tt_consume = (TextView) convertView.findViewById(R.id.tt_consume);
			holder.tt_hour_time = (TextView) convertView.findViewById(R.id.tt_hour_time);
			holder.tt_distance_st = (TextView) convertView.findViewById(R.id.tt_distance_st);
			holder.tt_km = (TextView) convertView.findViewById(R.id.tt_km);
			holder.tt_num = (TextView) convertView.findViewById(R.id.tt_num);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();// 直接获取会有优化
		}
		// Each of the nine texts is set on every call, so a recycled view never keeps the texts of
		// the row it showed before.
		HistoryData data = mData.get(position);
		holder.tt_yesterday.setText(data.getTradeYesterday());
		holder.tt_yesterday_time.setText(data.getTradeYTime());
		holder.tt_run.setText(data.getTradeRun());
		holder.tt_when_long.setText(data.getTradeWhenLong());
		holder.tt_distance.setText(data.getTradeDistance());
		holder.tt_consume.setText(data.getTradeConsune());
		holder.tt_hour_time.setText(data.getTradeHourTime());
		holder.tt_distance_st.setText(data.getTradeDistanceSt());
		holder.tt_num.setText(data.getTradeNum());

		return convertView;
	}

	/**
	 * The shared list is emptied without a notification, so the ListView updates only after a
	 * later notifyDataSetChanged, such as the one in add.
	 */
	public void clear() {
		mData.clear();
	}

	/**
	 * Appends at the end and asks the ListView to rebind.
	 */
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

	/**
	 * Holds the row's TextViews, so rebinding avoids findViewById.
	 */
	private class ViewHolder {
		TextView tt_yesterday;
		TextView tt_yesterday_time;
		TextView tt_run;
		TextView tt_when_long;
		TextView tt_distance;
		TextView tt_consume;
		TextView tt_hour_time;
		TextView tt_distance_st;
		TextView tt_km;
		TextView tt_num;
	}

	/**
	 * Strings for one history row, passed as they are to the TextViews in getView.
	 */
	public static class HistoryData {

		private String tradeYesterday;
		private String tradeYTime;
		private String tradeRun;
		private String tradeWhenLong;
		private String tradeDistance;
		private String tradeConsune;
		private String tradeHourTime;
		private String tradeDistanceSt;

		private String tradeNum;

		/**
		 * tradeYesterday is not among the parameters and stays null until setTradeYesterday is
		 * called.
		 */
		public HistoryData(String tradeYTime, String tradeRun, String tradeWhenLong, String tradeDistance,
				String tradeConsune, String tradeHourTime, String tradeDistanceSt, String tradeNum) {
			this.tradeYTime = tradeYTime;
			this.tradeRun = tradeRun;
			this.tradeWhenLong = tradeWhenLong;
			this.tradeDistance = tradeDistance;
			this.tradeConsune = tradeConsune;
			this.tradeHourTime = tradeHourTime;
			this.tradeDistanceSt = tradeDistanceSt;
			this.tradeNum = tradeNum;
		}

		public String getTradeYesterday() {
			return tradeYesterday;
		}

		public void setTradeYesterday(String tradeYesterday) {
			this.tradeYesterday = tradeYesterday;
		}

		public String getTradeYTime() {
			return tradeYTime;
		}

		public void setTradeYTime(String tradeYTime) {
			this.tradeYTime = tradeYTime;
		}

		public String getTradeRun() {
			return tradeRun;
		}

		public void setTradeRun(String tradeRun) {
			this.tradeRun = tradeRun;
		}

		public String getTradeWhenLong() {
			return tradeWhenLong;
		}

		public void setTradeWhenLong(String tradeWhenLong) {
			this.tradeWhenLong = tradeWhenLong;
		}

		public String getTradeDistance() {
			return tradeDistance;
		}

		public void setTradeDistance(String tradeDistance) {
			this.tradeDistance = tradeDistance;
		}

		public String getTradeConsune() {
			return tradeConsune;
		}

		public void setTradeConsune(String tradeConsune) {
			this.tradeConsune = tradeConsune;
		}

		public String getTradeHourTime() {
			return tradeHourTime;
		}

		public void setTradeHourTime(String tradeHourTime) {
			this.tradeHourTime = tradeHourTime;
		}

		public String getTradeDistanceSt() {
			return tradeDistanceSt;
		}

		public void setTradeDistanceSt(String tradeDistanceSt) {
			this.tradeDistanceSt = tradeDistanceSt;
		}

		public String getTradeNum() {
			return tradeNum;
		}

		public void setTradeNum(String tradeNum) {
			this.tradeNum = tradeNum;
		}

	}
}
