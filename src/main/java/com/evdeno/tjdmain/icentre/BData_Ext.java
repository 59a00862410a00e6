/*
 * Seeds and reads the local user profile, stored as strings through the ICC_APPData preferences
 * singleton, and defines a holder for one location fix. The user ID lives under a plain key, while
 * every other profile field is keyed by the current ID. Each Get or Save therefore calls GetUserID
 * first, and the values follow whichever ID is stored. InitUserInfo needs ICC_APPData to be
 * buildable and seeds defaults only when no ID exists yet.
 */
package com.evdeno.tjdmain.icentre;

import android.content.Context;

import com.evdeno.comm.utils.IRes;
import com.evdeno.comm.utils.TimeUtils;

public class BData_Ext {

    /**
     * 本地定位信息
     */
    public static class LocalData {

        public int		 LocType;//定位类型

        public double latD;
        public double lngD;

        public float AccuracyF;  //定位精度
        public double HeightD;//海拔高度
        public float SpeedF;//速度
        public float AngleF;// 角度
        public int StartNumI;//可见卫星：
        public int SignalStrength;//信号强度：
        /**
         * Sets every field to zero, the same values Java already gives fields and the same set
         * Reset writes.
         */
        public LocalData(){

            LocType=0;

            latD=0;
            lngD=0;

            AccuracyF=0;
            HeightD=0;


            SpeedF=0;
            AngleF=0;
            StartNumI=0;
            SignalStrength=0;
        }

        /**
         * Returns the object to its constructor state so one instance can be reused for the next
         * fix.
         */
        public void Reset(){
            LocType=0;
            latD=0;
            lngD=0;
            AccuracyF=0;
            HeightD=0;
            SpeedF=0;
            AngleF=0;
            StartNumI=0;

            SignalStrength=0;
        }
    }

    private void doNothing1(){
    }


    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    //--	保存用户信息到本地
    private static final String BaseDATA_myInfo_UserId		="myInfo_UserId";
    /**
     * Plain key names; apart from the user ID, each is stored with a per-user suffix by
     * ICC_APPData.setStringData_ID.
     */
    private static final String BaseDATA_myInfo_name 		="myInfo_name";
    private static final String BaseDATA_myInfo_gender 	="myInfo_gender";
    private static final String BaseDATA_myInfo_unit 		="myInfo_unit";
    private static final String BaseDATA_myInfo_time 		="myInfo_time";
    private static final String BaseDATA_myInfo_birthday 	="myInfo_birthday";
    private static final String BaseDATA_myInfo_height 	="myInfo_height";
    private static final String BaseDATA_myInfo_weight 	="myInfo_weight";



    public static void InitUserInfo(Context ctx){
        // ICC_APPData returns "" for a missing key, so an empty ID means no profile has been saved
        // yet.
        String sUsrId=GetUserID();
        if(sUsrId.isEmpty() || sUsrId.equals("")){
            // The ID must be saved first, because every later Save keys on GetUserID; gender, for
            // example, lands under ICC.DB.myInfo_gender.ID.0000000000.
            SaveUserID("0000000000");
            SaveUserName("user");
            // The birthday defaults to today's date in yyyy-MM-dd form.
            SaveUser_Birthday(TimeUtils.Get_DTStr_Now("yyyy-MM-dd"));
            SaveUser_Gender("0");

            // A CN locale country gets metric defaults; any other country gets inches and pounds.
            if (IRes.get_LocalCountryStr(ctx).equals("CN")) {
                SaveUser_Unit("CM KG");
                SaveUser_TimeMode("0");
                SaveUser_Height("170CM");
                SaveUser_Weight("60KG");

            } else {
                SaveUser_Unit("IN LB");
                SaveUser_TimeMode("0");
                SaveUser_Height("5'7\"ft-in");
                SaveUser_Weight("132LB");

            }
        }
    }

    public static String	GetUserID(){
        // Stored without an ID suffix, so only one current user ID exists at a time.
        return ICC_APPData.GetInstance().getStringData(BaseDATA_myInfo_UserId);}
    public static void 	SaveUserID(String sID){
        ICC_APPData.GetInstance().setStringData(BaseDATA_myInfo_UserId, sID);}

    public static String	GetUserName(){
        return ICC_APPData.GetInstance().getStringData(BaseDATA_myInfo_name);}
    public static void 	SaveUserName(String sText){
        ICC_APPData.GetInstance().setStringData(BaseDATA_myInfo_name, sText);}


    public static String	GetUser_Gender(){
        // After SaveUserID switches to a new ID, this returns "" until a gender is saved for that
        // ID; older values remain under the old ID.
        return ICC_APPData.GetInstance().getStringData_ID(BaseDATA_myInfo_gender,GetUserID());}
    public static void 	SaveUser_Gender(String sText){
        ICC_APPData.GetInstance().setStringData_ID(BaseDATA_myInfo_gender, GetUserID(), sText);}


    public static String	GetUser_Unit(){
        return ICC_APPData.GetInstance().getStringData_ID(BaseDATA_myInfo_unit,GetUserID());}
    public static void 	SaveUser_Unit(String sText){
        ICC_APPData.GetInstance().setStringData_ID(BaseDATA_myInfo_unit, GetUserID(), sText);}

    public static String	GetUser_TimeMode(){
        return ICC_APPData.GetInstance().getStringData_ID(BaseDATA_myInfo_time,GetUserID());}
    public static void 	SaveUser_TimeMode(String sText){
        ICC_APPData.GetInstance().setStringData_ID(BaseDATA_myInfo_time, GetUserID(), sText);}

    public static String	GetUser_Birthday(){
        return ICC_APPData.GetInstance().getStringData_ID(BaseDATA_myInfo_birthday,GetUserID());}
    public static void 	SaveUser_Birthday(String sText){
        ICC_APPData.GetInstance().setStringData_ID(BaseDATA_myInfo_birthday, GetUserID(), sText);}

    public static String	GetUser_Height(){
        return ICC_APPData.GetInstance().getStringData_ID(BaseDATA_myInfo_height,GetUserID());}
    public static void 	SaveUser_Height(String sText){
        ICC_APPData.GetInstance().setStringData_ID(BaseDATA_myInfo_height, GetUserID(), sText);}

    public static String	GetUser_Weight(){
        return ICC_APPData.GetInstance().getStringData_ID(BaseDATA_myInfo_weight,GetUserID());}
    public static void 	SaveUser_Weight(String sText){
        ICC_APPData.GetInstance().setStringData_ID(BaseDATA_myInfo_weight, GetUserID(), sText);}


}
