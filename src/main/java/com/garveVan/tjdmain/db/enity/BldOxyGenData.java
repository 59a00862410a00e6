/*
 * A mutable holder for one reading. The date-time, day, device code and reading are kept as
 * strings with no parsing or checks, and each is passed through its setter unchanged.
 */
package com.garveVan.tjdmain.db.enity;

/**
 * One blood-oxygen reading of BldOxyGen.db.
 */
public class BldOxyGenData {
    private int id;
    private String mDateTime;
    private String mDate;
    private String mAE_DevCode;
    private String mBldOxyGen;

    public void setId(int id) { this.id = id; }

    public String getmDateTime() { return mDateTime; }
    public void setmDateTime(String mDateTime) { this.mDateTime = mDateTime; }

    public String getmDate() { return mDate; }
    public void setmDate(String mDate) { this.mDate = mDate; }

    public void setmAE_DevCode(String mAE_DevCode) { this.mAE_DevCode = mAE_DevCode; }

    public String getmBldOxyGen() { return mBldOxyGen; }
    public void setmBldOxyGen(String mBldOxyGen) { this.mBldOxyGen = mBldOxyGen; }
}
