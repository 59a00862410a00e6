/*
 * Defines the record shapes for users, sport goals, devices, pedometer, sleep, heart rate, blood
 * pressure, ECG and map tracks, and keeps one shared static instance of each as a working slot.
 * Almost every value is a String, including numbers and times. Each record carries a mSynSerFlg
 * that starts at 0. The static instances are plain mutable fields with no locking, so any code in
 * the process sees and overwrites the same objects.
 */
package com.evdeno.tjdmain.icentre;

import android.content.Context;

import com.evdeno.tjdmain.devices.btv2.BTManager;

public class BaseDataList {


    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    //--	服务器|云端及本地数据表结构定义如下：
    //--	用户表及运动参数结构


    public static  class UsrListInfo{//--	用户列表信息
        /**
         * The ID is kept as a String here, while most other records use an int miID.
         */
        public String miID;//	ID号
        public String mUserID;//	USER-ID
        public String mUserName;//	用户名
        public String mACCode;//	账号
        public String mPWCode;//	密码
        public String mSex;//	性别
        public String mFIconPath;//	save Icon full  Path
        public String mPhNum;//	电话号码
        public String mQQNum;//	qq号码
        public String mEmail;//	邮箱
        public String mBirthday;//	生日
        public String mHeight;//	身高
        public String mWeight;//	体重
        public String mRegTime;//	注册时间

        public int mSynSerFlg=   0;//	服务器同步信息

    }

    public static  class 	UsrSportPara{	//--	用户运动参数
        public int	miID;//	ID号
        public String mUserID;//	USER-ID
        /**
         * The goal step count is stored as text, so callers parse it before comparing it with step
         * totals.
         */
        public String mGoalStep;//	目标步数
        public int mSynSerFlg=   0;//	服务器同步信息

    }

    //--	设备表结构
    public static class AE_DevInfo{
        public int miID;//--	ID号
        public String mUserID;//--	USER-ID
        public String mDevType;//--	设备类型
        /**
         * Pedometer, sleep, heart, pressure, ECG and track records point to a device through this
         * same code in their mAE_DevCode field.
         */
        public String mAE_DevCode;//-	设备编码
        public String mAE_DevName;//-	设备名称
        public String mAE_DevAddr;//-	设备MAC地址

        public int mSynSerFlg=   0;//	服务器同步信息
    }

    //--	计步相关数据表结构定义
    public static class 	AE_PedoDDat{//--	设备计步数据
        public int	    miID;//id号
        public String 	mAE_DevCode;//	AE_DevCode

        public String 	mDate;
        public String 	mTime;
        /**
         * Held alongside separate mDate and mTime fields; nothing here keeps the three consistent,
         * so writers must set all of them.
         */
        public String	mDateTime;
        public String 	mStep;//	步数
        public String 	mDistance;//	距离
        public String 	mCalorie;//	卡路里

        public int 		mSynSerFlg=0;//	服务器同步信息

    }
    /**
     * Hourly pedometer entry, shaped like the daily record plus a mRcdTime.
     */
    public static class AE_PedoTHis{//--	小时计步数据
        public int	    miID;//id号
        public String 	mAE_DevCode;

        public String 	mDate;
        public String 	mTime;
        public String 	mRcdTime;
        public String 	mStep;//	步数
        public String 	mDistance;
        public String 	mCalorie;

        public int 		mSynSerFlg=0;//	服务器同步信息

    }
    /// --睡眠相关数据表结构定义
    public static class AE_SlpDDat{//--	每次睡眠数据记录
        public int		miID;//	ID号
        public String 	mAE_DevCode;//	AE_DevCode

        public String 	mDate;//	日期
        public String 	mTime;//	时刻
        public String 	mStartTime;//	开始时间
        public String 	mEndTime;//	结束时间
        /**
         * Total, deep, awake and light durations are separate strings; their unit is not fixed by
         * this class.
         */
        public String 	mAllTimLen;//	总入睡时间
        public String 	mDeepTimLen;//	深睡时长
        public String 	mSoberTimLen;//清醒时长(醒着)
        public String 	mLightTimLen;//	浅睡时长

        public String 	mTurnNum;//	翻身次数
        public String 	mSlpLevel;//	睡眠质量评级

        public int		mSynSerFlg=0;//服务器同步信息
    }

    /**
     * A single sleep sample, as opposed to the per-session summary above.
     */
    public static class AE_SlpTHis{//--	睡眠数据记录
        public int		miID;//	ID号
        public String 	mAE_DevCode;

        public String 	mDate;//	日期
        public String 	mTime;//	时刻
        public String 	mRcdTime;//	记录时间
        public String 	mSlpLevel;//	睡眠等级
        public String 	mSlpMode;//	模式及体位
        public String 	mTurnNum;//	翻身次数

        public int 		mSynSerFlg=0;//	服务器同步信息

    }
    //--心率血压心电数据表结构定义
    public static class 	AE_HrtDDat{//--	心率测试数据记录
        public int		miID;    //	id号
        public String 	mAE_DevCode;

        public String 	mMsrType;//	测试类型
        public String 	mDate;//	日期
        public String 	mTime;//	时刻
        public String 	mMsrTime;//	测试时间
        public String 	mHrtRate;//	心跳率

        public int 		mSynSerFlg=0;//	服务器同步信息

    }

    /**
     * Holds a pair of readings, high and low pressure, for each measurement time.
     */
    public static class	AE_BldPrsDDat{//--	血压测试数据记录
        public int		miID;//	ID号
        public String 	mAE_DevCode;//	AE_DevCode

        public String 	mDate;//	日期
        public String 	mTime;//	时刻
        public String 	mMsrTime;//	测试时间
        public String 	mHPress;//	高压
        public String 	mLPress;//	低压

        public int		mSynSerFlg=0;//	服务器同步信息
    }

    /**
     * The ECG waveform itself is not stored here, only the path of the file that holds it.
     */
    public static class AE_ECGDDat{//--	心电测试数据记录
        public int		miID;//	ID号
        public String 	mAE_DevCode;//	AE_DevCode

        public String 	mMsrTime;//	测试时间
        public String 	mDataPath;//	存储文档路径

        public int		mSynSerFlg=0;//	服务器同步信息
    }
    //////地图相关数据表结构定义
    public static class UsrTrackInfo{//--	用户跟踪信息
        public int		miID;//	ID号
        /**
         * mTrackID links this summary to its UsrTrackHis points, which carry the same ID.
         */
        public String 	mTrackID;//	轨迹-ID
        public String 	mAE_DevCode;//	AE_DevCode

        public String 	mTrackName;//	轨迹名称
        public String 	mTrStartTim;//	轨迹开始时间
        public String 	mTrEndTim;//	轨迹点结束时间
        public String 	mTotalPoint;//	轨迹点总数
        public String 	mSumDist;//	轨迹里程
        public String 	mAvrgSpeed;//	平均速度
        public String 	mAvrgHeight;//	平均海拔
        public String 	mSumEnergy;//	轨迹消耗能量
        public String 	mSumStep;//	轨迹消耗步数
        public String 	mSumTime;//	轨迹消耗时间

        public int 		mSynSerFlg=0;//	服务器同步信息


        /**
         * Zeroes only the summary totals, each in its display format, such as "0.00" for distance
         * and "+0.0" for height; the IDs, name, device code and times keep their values.
         */
        public void reset() {
            mTotalPoint = "0";
            mSumDist = "0.00";
            mAvrgSpeed = "0.00";
            mAvrgHeight = "+0.0";
            mSumEnergy = "0.0" ;
            mSumStep = "0";
            mSumTime   ="0";

        }

    }

    /**
     * One recorded point of a track, tied to UsrTrackInfo by mTrackID.
     */
    public static class UsrTrackHis{//--	用户轨迹
        public int		miID;//	ID号
        public String 	mTrackID;//轨迹-ID
        public String 	mAE_DevCode;//AE_DevCode

        public String 	mLat;//纬度
        public String 	mLon;//经度
        public String 	mRcdTime;//点记时间
        public String	mSpeed;//运动速度
        public String	mHeight;//海拔高度
        public String	mAngle;//运动方向
        public String	mStarNum;//卫星数

        public int 		mSynSerFlg=0;//服务器同步信息




        /**
         * Clears speed, height, angle and star count but keeps latitude, longitude and time, so a
         * point written after reset still needs its position set.
         */
        public void reset() {
            mSpeed = "0.00";
            mHeight = "+0.0";
            mAngle = "0.0" ;
            mStarNum = "0";
        }

    }





    ////////////////////////////////////////////////////////////////////////////////

    //--	本地用户相关资料	&&	设备资料表+计步信息相关表
    public static   UsrListInfo		mUsrListInfo	=new UsrListInfo();
    /**
     * Each instance is created at class load; the fields are not final, so code may also swap in a
     * new object.
     */
    public static   UsrSportPara 	mUsrSportPara	=new UsrSportPara();
    public static   AE_DevInfo 		mAE_DevInfo		=new AE_DevInfo();
    public static   AE_PedoDDat 	mAE_PedoDDat	=new AE_PedoDDat();
    public static   AE_PedoTHis 	mAE_PedoTHis	=new AE_PedoTHis();
    public static   AE_SlpDDat 		mAE_SlpDDat		=new AE_SlpDDat();
    public static   AE_SlpTHis 		mAE_SlpTHis		=new AE_SlpTHis();
    public static   AE_HrtDDat 		mAE_HrtDDat		=new AE_HrtDDat();
    public static   AE_BldPrsDDat 	mAE_BldPrsDDat	=new AE_BldPrsDDat();
    public static   AE_ECGDDat 		mAE_ECGDDat		=new AE_ECGDDat();


    public static   UsrTrackInfo mUsrTrackInfo		=new UsrTrackInfo();//--	用户跟踪信息
    public static   UsrTrackHis	 mUsrTrackHis		=new UsrTrackHis();//--	本地轨迹记录存储


    public static  void   InitList(Context ctx){
        // Reads the connected device address and the stored user ID, keeping neither. The read
        // also forces the ICC_APPData singleton to be built, which needs ICC.initApplct to have
        // run.
        BTManager.GetConnectedAddr();
        BData_Ext.GetUserID();
    }



}
