/*
 * Fills a ListView with heart-rate rows, each showing a time, a name and a value from a
 * ContentData held in a linked list that the caller also holds. getView inflates vw_heartrate_item
 * when it gets no recycled view and caches the child views in a ViewHolder kept as the view's tag.
 * On every call it binds the three texts, hides the end marker, and shows it again only for a
 * flagged row whose count of flagged rows so far is one less than the list size. add and add_trp
 * append and notify the ListView, and addFooterView_fromXML adds a footer whose marker is forced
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

public class Vw_HeartrateAdapter extends BaseAdapter {
    private LinkedList<ContentData> mData;
    private Context mContext;
    /**
     * Number of flagged rows from the first row up to and including the row being bound.
     */
    private int fresh_cnt = 0;
    /**
     * Keeps the given list by reference. A null list breaks getCount and getView unless add or
     * add_trp replaces it first.
     */
    public Vw_HeartrateAdapter(LinkedList<ContentData> mData, Context mContext){
        this.mData = mData;
        this.mContext = mContext;
        this.fresh_cnt = 0;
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
        // Ids equal positions, so they shift whenever rows before them are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflation and view lookups happen only for a new row; a recycled view supplies its
        // holder from the tag set below.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.vw_heartrate_item, parent, false);
            holder = new ViewHolder();
            holder.textView_time = (TextView) convertView.findViewById(R.id.tvId_heartrate_time);
            holder.textView_valueName = (TextView) convertView.findViewById(R.id.tvId_heartrate_name);
            holder.textView_value = (TextView) convertView.findViewById(R.id.tvId_heartrateInfo1);
            holder.rl_end_trp = (RelativeLayout)convertView.findViewById(R.id.rl_end_trp);
            convertView.setTag(holder);
        } else {
        	holder = (ViewHolder) convertView.getTag();// 直接获取会有优化
        }
        holder.textView_time.setText(mData.get(position).getTextView_t());
        holder.textView_valueName.setText(mData.get(position).getTextView_n());
        holder.textView_value.setText(mData.get(position).getTextView_v());
        // The end marker is hidden first, so a recycled row does not keep showing it.
        holder.rl_end_trp.setVisibility(View.GONE);
        // The count is computed only for rows flagged 1, so unflagged rows never show the marker
        // whatever the list size.
        if(mData.get(position).get_itemFlg()==1){
        	fresh_cnt = 0;
        	// subList excludes its end index, so position + 1 covers rows 0 through position
        	// inclusive. With flags 1,0,1,1 in a list of 4, position 3 counts 3 and 3 + 1 equals
        	// 4, so the marker shows there.
        	for (ContentData d : mData.subList(0, position + 1)) {
        		if (d.get_itemFlg() == 1) {
        			fresh_cnt++;
        		}
        	}
            // Example: with 5 rows, the marker shows on the fourth flagged row, since 4
            // + 1 == 5.
            if(fresh_cnt+1 == mData.size()){
                holder.rl_end_trp.setVisibility(View.VISIBLE);
            }
        }

        return convertView;
    }

    /**
     * Clears the shared list but does not notify, so the ListView keeps its old rows until
     * notifyDataSetChanged runs, as it does inside add.
     */
    public void clear(){
        mData.clear();
    }

    /**
     * Appends the item with its flag unchanged and triggers a rebind of the visible rows.
     */
    public void add(ContentData data) {
        if (mData == null) {
            mData = new LinkedList<>();
        }
        mData.add(data);
        this.notifyDataSetChanged();
    }

    /**
     * Sets the item's flag to a_trp before appending, which is how a row is made to count toward
     * the end marker.
     */
    public void add_trp(int a_trp, ContentData data) {
        if (mData == null) {
            mData = new LinkedList<>();
        }
        data.set_itemFlg(a_trp);
        mData.add(data);
        this.notifyDataSetChanged();
    }

    /**
     * Builds a footer from resId, shows its rl_end_trp view, and adds it to the given ListView.
     * The layout needs a RelativeLayout with that id, or the cast or the visibility call throws.
     */
    public void addFooterView_fromXML(Context context, int resId, ListView of) {
        View root = View.inflate(context, resId, null);
        RelativeLayout tmp = (RelativeLayout)root.findViewById(R.id.rl_end_trp);
        tmp.setVisibility(View.VISIBLE);
        of.addFooterView(root);
    }

    /**
     * Caches the child views of one row, so rebinding a recycled view needs no lookups.
     */
    private class ViewHolder {
        ImageView imageView;
        TextView textView_valueName;
        TextView textView_time;
        TextView textView_value;
        RelativeLayout rl_end_trp;
    }

    /**
     * Row data with three texts, an icon value and a flag. The flag is 0 unless passed as the last
     * constructor argument or set with set_itemFlg.
     */
    public static class ContentData {
        private int icon;

        private String textView_time;
        private String textView_name;
        private String textView_value;
        private int trp_flg;

        public ContentData(int icon, String textView_time, String textView_name,String textView_value) {
            this.icon = icon;
            this.textView_time = textView_time;
            this.textView_name = textView_name;
            this.textView_value = textView_value;
        }
        public ContentData(String textView_time, String textView_name,String textView_value) {
            this.textView_time = textView_time;
            this.textView_name = textView_name;
            this.textView_value = textView_value;
        }
        public ContentData(String textView_time, String textView_name,String textView_value, int trp_flg) {
            this.textView_time = textView_time;
            this.textView_name = textView_name;
            this.textView_value = textView_value;
            this.trp_flg = trp_flg;
        }

        public int getIcon() {
            return icon;
        }
        public void setIcon(int icon) {
            this.icon = icon;
        }
        public String getTextView_t() {
            return textView_time;
        }
        public String getTextView_n() {
            return textView_name;
        }
        public String getTextView_v() {
            return textView_value;
        }
        public int get_itemFlg(){
            return trp_flg;
        }
        public void setTextView_t(String textView_time) {
            this.textView_time = textView_time;
        }
        public void setTextView_n(String textView_name) {
            this.textView_name = textView_name;
        }
        public void setTextView_v(String textView_value) {
            this.textView_value = textView_value;
        }
        /**
         * Returns the flag value it has just assigned.
         */
        public int set_itemFlg(int a_item){
            return trp_flg = a_item;
        }
    }
}
