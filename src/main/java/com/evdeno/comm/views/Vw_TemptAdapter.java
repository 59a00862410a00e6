/*
 * Backs a list of temperature readings. Each ContentData row holds a time, a head value and a
 * wrist value as strings, plus a unit flag, and getView turns one row into a recycled item view.
 * The head value is parsed as a float and compared with Celsius or Fahrenheit limits, chosen by
 * the flag, to pick a high, low or normal label and a red, blue or white-and-green color scheme.
 * The adapter keeps the caller's LinkedList by reference, so add and clear change the caller's
 * list as well, and add refreshes the attached view.
 */
package com.evdeno.comm.views;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evdeno.tjdmain.R;

import java.util.LinkedList;

/**
 * 体温列表的适配器
 */

public class Vw_TemptAdapter extends BaseAdapter {
    /**
     * Row data in display order. It is the same object the constructor received, so changes made
     * through either reference show up after the next notifyDataSetChanged.
     */
    private LinkedList<ContentData> mData;
    /**
     * Used to inflate rows and to resolve the label strings and colors in getView.
     */
    private Context mContext;

    public Vw_TemptAdapter(LinkedList<ContentData> mData, Context mContext) {
        this.mData = mData;
        this.mContext = mContext;
    }

    /**
     * The row count is the list size, and the position passed to getView indexes straight into
     * this list.
     */
    public int getCount() {
        return mData.size();
    }

    public Object getItem(int position) {
        return mData.get(position);
    }

    public long getItemId(int position) {
        // Ids are just positions, so a row's id changes whenever rows are inserted or removed
        // ahead of it.
        return position;
    }

    /**
     * Reuses convertView when the list view supplies one, then fills it from the row at position.
     * Nothing is written when that row is null, and when its head value is empty every text is
     * blanked instead of colored.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A fresh row inflates the layout once and caches its TextViews in a ViewHolder stored as
        // the view's tag. attachToRoot is false because the list view adds the row itself.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.vw_temp_item, parent, false);
            holder = new ViewHolder();


            //时间
            holder.textView_time = (TextView) convertView.findViewById(R.id.tvId_tempt_time);
            //体温值
            holder.textView_valueHead = (TextView) convertView.findViewById(R.id.tvId_temptHead);
            //℃单位
            holder.textView_temptColorUnitHead = (TextView) convertView.findViewById(R.id.tv_tempHead_color_Unit);
            //体温值
            holder.textView_valueWrist = (TextView) convertView.findViewById(R.id.tvId_temptWrist);
            //℃单位
            holder.textView_temptColorWrist = (TextView) convertView.findViewById(R.id.tv_tempWrist_color);
            //颜色状态判断
            holder.textView_color = (TextView) convertView.findViewById(R.id.tvId_color);
            convertView.setTag(holder);
        } else {
            // A recycled row uses the cached holder and skips the lookups, but the view still
            // carries the texts and colors of whatever row it showed before.
            holder = (ViewHolder) convertView.getTag();
        }
        if (mData.get(position) != null) {
            if (mData.size() > 0) {
                // Only a non-empty head value is parsed and colored, and it must parse as a float,
                // otherwise Float.parseFloat throws NumberFormatException.
                if(!TextUtils.isEmpty(mData.get(position).getTextView_valueHead())) {
                    holder.textView_time.setText(mData.get(position).getTextView_time());
                    float tem = Float.parseFloat(mData.get(position).getTextView_valueHead());
                    holder.textView_valueHead.setText("" + mData.get(position).getTextView_valueHead());
                    // The wrist value is shown exactly as given, with no parsing and no coloring.
                    holder.textView_valueWrist.setText("" + mData.get(position).getTextView_valueWrist());
                    // Flag 0 selects Celsius and flag 1 selects Fahrenheit. Any other flag leaves
                    // the unit, status text and colors as the view already had them.
                    if (mData.get(position).getUnit_flg() == 0) {
                        holder.textView_temptColorUnitHead.setText(" ℃");
                        // Celsius bands: 37.3 and above is high (red), below 35.5 is low (blue),
                        // and everything between is normal. For example, 37.3 is high, 35.5 is
                        // normal and 35.4 is low.
                        if (tem >= 37.3f) {
                            holder.textView_color.setText(mContext.getResources().getString(R.string.strId_high));
                            holder.textView_valueHead.setTextColor(mContext.getResources().getColor(R.color.cl_red));
                            holder.textView_temptColorUnitHead.setTextColor(mContext.getResources().getColor(R.color.cl_red));
                            holder.textView_color.setTextColor(mContext.getResources().getColor(R.color.cl_red));
                        } else if (tem < 35.5) {
                            holder.textView_color.setText(mContext.getResources().getString(R.string.strId_low));
                            holder.textView_valueHead.setTextColor(mContext.getResources().getColor(R.color.cl_theme_blue_a0));
                            holder.textView_temptColorUnitHead.setTextColor(mContext.getResources().getColor(R.color.cl_theme_blue_a0));
                            holder.textView_color.setTextColor(mContext.getResources().getColor(R.color.cl_theme_blue_a0));

                        } else {
                            // A normal reading turns the value and unit white but paints the
                            // status label green.
                            holder.textView_color.setText(mContext.getResources().getString(R.string.strId_normal));
                            holder.textView_valueHead.setTextColor(mContext.getResources().getColor(com.jalrarel.mtklib.R.color.cl_white));
                            holder.textView_temptColorUnitHead.setTextColor(mContext.getResources().getColor(com.jalrarel.mtklib.R.color.cl_white));
                            holder.textView_color.setTextColor(mContext.getResources().getColor(R.color.cl_green));
                        }
                    } else if (mData.get(position).getUnit_flg() == 1) {
                        holder.textView_temptColorUnitHead.setText(" ℉");
                        // Fahrenheit bands: 99.1 and above is high, and 95.9 and below is low.
                        // Unlike the Celsius low limit, the boundary itself counts as low, so 95.9
                        // is low and 96.0 is normal.
                        if (tem >= 99.1f) {
                            holder.textView_color.setText(mContext.getResources().getString(R.string.strId_high));
                            holder.textView_valueHead.setTextColor(mContext.getResources().getColor(R.color.cl_red));
                            holder.textView_temptColorUnitHead.setTextColor(mContext.getResources().getColor(R.color.cl_red));
                            holder.textView_color.setTextColor(mContext.getResources().getColor(R.color.cl_red));
                        } else if (tem <= 95.9f) {
                            holder.textView_color.setText(mContext.getResources().getString(R.string.strId_low));
                            holder.textView_valueHead.setTextColor(mContext.getResources().getColor(R.color.cl_theme_blue_a0));
                            holder.textView_temptColorUnitHead.setTextColor(mContext.getResources().getColor(R.color.cl_theme_blue_a0));
                            holder.textView_color.setTextColor(mContext.getResources().getColor(R.color.cl_theme_blue_a0));
                        } else {
                            holder.textView_color.setText(mContext.getResources().getString(R.string.strId_normal));
                            holder.textView_valueHead.setTextColor(mContext.getResources().getColor(com.jalrarel.mtklib.R.color.cl_white));
                            holder.textView_temptColorUnitHead.setTextColor(mContext.getResources().getColor(com.jalrarel.mtklib.R.color.cl_white));
                            holder.textView_color.setTextColor(mContext.getResources().getColor(R.color.cl_green));
                        }
                    }
                }else {
                    // Clears the time, head value, wrist value, unit and status texts; the text
                    // colors are not reset here.
                    holder.textView_time.setText("");
                    holder.textView_valueHead.setText("");
                    holder.textView_valueWrist.setText("");
                    holder.textView_temptColorUnitHead.setText("");
                    holder.textView_color.setText("");
                }
            }

        }


        return convertView;
    }

    /**
     * Holds one row's TextViews so recycled views skip findViewById. It lives as the row view's
     * tag.
     */
    private class ViewHolder {
        TextView textView_time;
        TextView textView_valueHead;
        TextView textView_color;
        TextView textView_temptColorUnitHead;
        TextView textView_temptColorWrist;
        TextView textView_valueWrist;
    }

    /**
     * 清空数据
     */
    public void clear() {
        // Empties the list in place, which also empties the list the caller passed in. It does not
        // call notifyDataSetChanged itself.
        mData.clear();
    }


    /**
     * One reading as shown in a row. The constructor fills the time, head value, wrist value and
     * unit flag; icon and the three color ints stay 0 until their setters are called, and getView
     * reads none of them.
     */
    public static class ContentData {
        private int icon;

        private String textView_time;
        private String textView_valueHead;
        private int textView_tempcolorHead;
        private String textView_valueWrist;
        private int textView_tempcolorWrist;
        private int textView_color;
        /**
         * 0 for Celsius and 1 for Fahrenheit, as getView interprets it.
         */
        private int unit_flg;

        /**
         * textView_value1 becomes the head value that getView parses and colors.
         */
        public ContentData(String textView_time, String textView_value1, String textView_valueWrist, int unit_flg) {
            this.textView_time = textView_time;
            this.textView_valueHead = textView_value1;
            this.textView_valueWrist = textView_valueWrist;
            this.unit_flg = unit_flg;

        }

        public int getIcon() {
            return icon;
        }

        public void setIcon(int icon) {
            this.icon = icon;
        }


        public String getTextView_time() {
            return textView_time;
        }

        public void setTextView_time(String textView_time) {
            this.textView_time = textView_time;
        }

        public String getTextView_valueHead() {
            return textView_valueHead;
        }

        public void setTextView_valueHead(String textView_valueHead) {
            this.textView_valueHead = textView_valueHead;
        }

        public int getTextView_tempcolorHead() {
            return textView_tempcolorHead;
        }

        public void setTextView_tempcolorHead(int textView_tempcolorHead) {
            this.textView_tempcolorHead = textView_tempcolorHead;
        }

        public String getTextView_valueWrist() {
            return textView_valueWrist;
        }

        public void setTextView_valueWrist(String textView_valueWrist) {
            this.textView_valueWrist = textView_valueWrist;
        }

        public int getTextView_tempcolorWrist() {
            return textView_tempcolorWrist;
        }

        public void setTextView_tempcolorWrist(int textView_tempcolorWrist) {
            this.textView_tempcolorWrist = textView_tempcolorWrist;
        }

        public int getTextView_color() {
            return textView_color;
        }

        public void setTextView_color(int textView_color) {
            this.textView_color = textView_color;
        }

        public int getUnit_flg() {
            return unit_flg;
        }

        public void setUnit_flg(int unit_flg) {
            this.unit_flg = unit_flg;
        }
    }

    /**
     * Creates the list if none exists, appends the row at the end, and calls notifyDataSetChanged
     * so the list view re-reads getCount and getView.
     */
    public void add(Vw_TemptAdapter.ContentData contentData) {
        if (mData == null) {
            mData = new LinkedList<Vw_TemptAdapter.ContentData>();
        }
        mData.add(contentData);
        notifyDataSetChanged();
    }

}
