/*
 * A mutable holder for one temperature row. Every field is stored as given with no checks. The
 * reading is a string, so a value such as "365" stands for 36.5 degrees only once the caller
 * divides it by ten.
 */
package com.garveVan.tjdmain.db.enity;

/**
 * One body-temperature reading of Tempt.db; the value is in tenths of a degree.
 */
public class TemptData {
    private int mId;
    private String mDateTime;
    private String mDate;
    private String mAE_DevCode;
    private String mTemptData;

    public void setmId(int mId) { this.mId = mId; }

    public String getmDateTime() { return mDateTime; }
    public void setmDateTime(String mDateTime) { this.mDateTime = mDateTime; }

    public String getmDate() { return mDate; }
    public void setmDate(String mDate) { this.mDate = mDate; }

    public void setmAE_DevCode(String mAE_DevCode) { this.mAE_DevCode = mAE_DevCode; }

    public String getmTemptData() { return mTemptData; }
    public void setmTemptData(String mTemptData) { this.mTemptData = mTemptData; }
}
