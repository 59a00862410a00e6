/*
 * Maps command keys to handlers and builds and parses the strings exchanged with a connected
 * device. A static block fills two static HashMaps: one from key to an Itf_PP_CB handler, and one
 * from key to a PP_CMD_ATOM descriptor that holds that handler. Callers look a handler up by exact
 * key or by substring, call OData for the strings to send, and call IData with the device's reply
 * or the "TimerOut" marker. X0/X1 commands travel as "$LHBT ...#" text with ',' and '|' separated
 * fields, while "CC@SS" keys use hex-encoded binary frames: head, frame length, command, optional
 * subcommand, payload and a CRC8 byte. Parsed records go to the static data objects, or to an
 * external Itf_SaveExt_DO sink when SaveExt_Mode is nonzero, and UpdateUI is told which views to
 * refresh; I_PP_Brlt leaves the key it recognised in RecCMD for GRlt_PP_Brlt.
 */
package com.evdeno.tjdmain.devices.btv1;

import com.evdeno.comm.utils.Hex;
import com.evdeno.comm.utils.LLog;
import com.evdeno.comm.utils.StatsDataUtils;
import com.evdeno.comm.utils.TimeUtils;
import com.evdeno.tjdmain.db.AE_BldPrsDDO;
import com.evdeno.tjdmain.db.AE_HrtDDO;
import com.evdeno.tjdmain.db.AE_PedoDDO;
import com.evdeno.tjdmain.db.AE_PedoTHisDO;
import com.evdeno.tjdmain.db.AE_SlpDDO;
import com.evdeno.tjdmain.db.AE_SlpTHisDO;
import com.evdeno.tjdmain.db.DevListInfoDO;
import com.evdeno.tjdmain.db.UsrListInfoDO;
import com.evdeno.tjdmain.db.UsrSportParaDO;
import com.evdeno.tjdmain.devices.DevicePara;
import com.evdeno.tjdmain.devices.UpdateUI;
import com.evdeno.tjdmain.icentre.BData_Ext;
import com.evdeno.tjdmain.icentre.BaseDataList;
import com.evdeno.tjdmain.icentre.ICC;
import com.evdeno.tjdmain.icentre.ICC_Contents;
import com.evdeno.tjdmain.icentre.ICC_MSwitcher;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;

import libs.tjd_module_base.log.core.TJDLog;

/**
 * Almost every member is static, so the registries, counters and cached data objects are shared by
 * every caller of the class.
 */
public class BtPP_CH {

    /**
     * Does nothing; all setup happens in the static initializer, which runs when the class is
     * first used.
     */
    BtPP_CH(){


    }

    //region CMD 定义
    static final String DEV2APPHead = "5A";
    /**
     * Head byte written first in every frame O_PP_Brlt builds; Ck_PP_Brlt and I_PP_Brlt read
     * frames by position and do not check the head byte.
     */
    static final String APP2DEVHead = "AB";
    /**
     * Hex "00" filler for ReBuild_BrltFrame arrays; where it stands before CRC_Null it becomes the
     * subcommand byte, and where it is the last element it is replaced by the CRC.
     */
    static final String Len_Null = "00";
    /**
     * Placeholder for the last element of a ReBuild_BrltFrame array; that method overwrites the
     * final byte with the CRC8 of everything before it, so this value is never sent.
     */
    static final String CRC_Null = "00";

    /**
     * Text command keys: each is both the lookup key in PPItf_Hsm and PPCMDAtom_Hsm and the marker
     * the X0 reply parsers split on, so changing a value changes which replies are recognised.
     */
    public static String CMD_X0_PS_GET = "X0,PS,GET";//获取计步个人信息及目标
    public static String CMD_X0_GET_0 = "X0,GET,0";//获取信息
    public static String CMD_X0_GET_1 = "X0,GET,1";//获取计步今天和睡眠今天
    public static String CMD_X0_GET_2 = "X0,GET,2";//获取计步曾经
    public static String CMD_X0_GET_3 = "X0,GET,3";//获取睡眠曾经
    public static String CMD_X0_GET_4 = "X0,GET,4";//获取心率
    public static String CMD_X1_LINK = "X1,LINK";//连接
    public static String CMD_X1_PRSET_DATETIME = "X1,PRSET,DATETIME";//设置时间
    public static String CMD_X1_PRSET_LANG = "X1,PRSET,LANG";//设置语言


    /**
     * Binary keys have the form "CC@SS", the command byte and subcommand byte as two hex digits
     * each. Ck_PP_Brlt builds the same form from a received frame, which is how an incoming frame
     * finds its handler, and I_PP_Brlt stores one of these keys in RecCMD.
     */
    public static String CMD_Brlt = "ALL@FF";//BraseGet/Set
    public static String CMD_Brlt_LINK = "00@00";//host发出连接命令(链路检验）
    public static String CMD_Brlt_BoundAcc= "01@00";//账号绑定
    public static String CMD_Brlt_LANGGet = "02@00";//语言信息获取
    public static String CMD_Brlt_LANGSet = "02@01";//语言信息设置
    public static String CMD_Brlt_BatLevel = "03@00";//电池信息获取
    public static String CMD_Brlt_TimeGet = "04@00";//获取时间
    public static String CMD_Brlt_TimeSet = "04@01";//设置时间
    public static String CMD_Brlt_AlarmClockGet = "05@00";//获取闹钟
    public static String CMD_Brlt_AlarmClockSet = "05@01";//设置闹钟
    public static String CMD_Brlt_UserParaGet = "06@00";//获取用户资料
    public static String CMD_Brlt_UserParaSet = "06@01";//设置用户资料
    public static String CMD_Brlt_UIGet = "07@00";//获取界面配置
    public static String CMD_Brlt_UISet = "07@01";//设置界面配置
    public static String CMD_Brlt_FuncGet = "08@00";//获取功能配置
    public static String CMD_Brlt_FuncSet = "08@01";//设置功能配置
    public static String CMD_Brlt_FindDev = "09@00";//寻找设备
    public static String CMD_Brlt_FindPhone_r = "0A@00";//寻找手机
    public static String CMD_Brlt_SedentaryGet = "0B@00";//获得久坐参数
    public static String CMD_Brlt_SedentarySet = "0B@01";//设置久坐参数
    public static String CMD_Brlt_DrinkGet = "0C@00";//获得喝水参数
    public static String CMD_Brlt_DrinkSet = "0C@01";//设置喝水参数
    public static String CMD_Brlt_RemoteCapOn = "0D@01";//拍照开关打开
    public static String CMD_Brlt_RemoteCapOFF = "0D@00";//拍照开关关闭
    /**
     * Shares the string "0E@00" with CMD_Brlt_TakeCap_O, so the single registration of TakeCap_O
     * also covers this key.
     */
    public static String CMD_Brlt_TakeCap_r = "0E@00";//收下拍照命令
    public static String CMD_Brlt_TakeCap_O = "0E@00";//打开拍照
    public static String CMD_Brlt_OpenHearate = "0F@01";//打开测心率
    public static String CMD_Brlt_OpenBldPress = "0F@02";//打开测血压
    public static String CMD_Brlt_OpenResult_r = "10@01";//测量结果r
    public static String CMD_Brlt_GetHearate = "11@01";//获取心率
    public static String CMD_Brlt_GetBldPress = "11@02";//获取血压
    public static String CMD_Brlt_Test = "80@00";//测试命令
    /**
     * Not registered in the static block; O_PP_Brlt compares only the part before '@', "Default",
     * and for it returns the caller's data unchanged.
     */
    public static String CMD_Brlt_Default = "Default@00";//默认命令测试
    public static String CMD_Brlt_PedoTotalDat = "12@00";
    public static String CMD_Brlt_PedoTimeDat = "13@00";
    public static String CMD_Brlt_SleepTotalDat = "14@00";
    public static String CMD_Brlt_sleepTimeDat = "15@00";
    public static String CMD_Brlt_NotiInfo = "16@00";//通知推送
    public static String CMD_Brlt_PushContent = "17@00";//消息内容推送
    /**
     * The ECG keys are not registered in the static block, so GetItf and GetAtom return null for
     * them; O_PP_Brlt still builds their frames and I_PP_Brlt maps command bytes 0x18 and 0x19 to
     * them.
     */
    public static String CMD_Brlt_ECG_START = "18@01";//开始ECG测试
    public static String CMD_Brlt_ECG_STOP = "18@02";//停止ECG测试
    public static String CMD_Brlt_ECG_GAIN = "18@03";//ECG增益
    public static String CMD_Brlt_ECG_DATA = "19@00";//ECG数据
    //endregion CMD 定义

    public static int SI_CMDATOM = 1;
    public static int SI_CMD_PARSER = 2;
    public static int SI_PPTW = 3;

    /**
     * Key-to-handler registry shared by every caller; it is a plain HashMap, so the order in which
     * GetItf_Ex and GetCMDAtom_Ex walk its keys is unspecified.
     */
    private static HashMap<String, Itf_PP_CB> PPItf_Hsm = new HashMap();//命令和解析方法映射
    /**
     * Key-to-descriptor registry; each descriptor carries the handler that was registered under
     * the same key when the descriptor was built.
     */
    private static HashMap<String, PP_CMD_ATOM>  PPCMDAtom_Hsm =  new HashMap();//命令和命名信息映射
    /**
     * Returns a new empty map on each call; it is not linked to PPItf_Hsm, so entries put into it
     * are not seen by GetItf.
     */
    public static HashMap<String, Itf_PP_CB> DynamicMakeItf_Hsm(){
        return new HashMap();
    }
    /**
     * Adds or replaces the handler for Cmd; a later call with the same key drops the earlier
     * handler, but descriptors already built keep their own reference to it.
     */
    public static void DynamicAddItf(String Cmd,Itf_PP_CB Hk){
        PPItf_Hsm.put(Cmd,Hk);
    }
    /**
     * Exact-key lookup; returns null for a key that was never registered, such as the ECG and
     * Default keys.
     */
    public static Itf_PP_CB GetItf(String Cmd){
        Itf_PP_CB ret = null;
        ret = PPItf_Hsm.get(Cmd);
        if(ret == null){return null;}
        return ret;
    }

    /**
     * Substring lookup: returns the handler of the first registered key found anywhere in Cmd, so
     * a whole reply such as "$LHBT ... X0,GET,1,...#" finds the X0,GET,1 handler. If Cmd contains
     * more than one key, hash iteration order decides which one wins; Cmd must not be null.
     */
    public static Itf_PP_CB GetItf_Ex(String Cmd){
        Itf_PP_CB ret = null;
        Set<String> keys = GetItf_Keys();
        for(String key:keys){
            if(Cmd.contains(key)){
                ret = PPItf_Hsm.get(key);
                break;
            }
        }
        if(ret == null){return null;}
        return ret;
    }

    /**
     * Returns the map's live key view, not a copy, so keys added later appear in it and removing a
     * key from the set removes its handler.
     */
    public static Set<String> GetItf_Keys(){
        return PPItf_Hsm.keySet();
    }

    /**
     * Adds or replaces the descriptor stored under Cmd.
     */
    public static void DynamicAddAtom(String Cmd,PP_CMD_ATOM Hk){
        PPCMDAtom_Hsm.put(Cmd,Hk);
    }
    /**
     * Exact-key descriptor lookup; null when Cmd was never registered.
     */
    public static  PP_CMD_ATOM GetAtom(String Cmd){
        PP_CMD_ATOM ret = null;
        ret = PPCMDAtom_Hsm.get(Cmd);
        if(ret == null){return null;}
        return ret;
    }

    /**
     * Uses the same substring rule as GetItf_Ex on the descriptor registry: the first key found
     * inside Cmd, in hash order, decides the result.
     */
    public static PP_CMD_ATOM GetCMDAtom_Ex(String Cmd){
        PP_CMD_ATOM ret=null;
        Set<String> keys = GetCmdAtom_Keys();
        for(String key:keys){
            if(Cmd.contains(key)){
                ret = PPCMDAtom_Hsm.get(key);
                break;
            }
        }
        if(ret == null){return null;}
        return ret;
    }
    /**
     * Live key view of the descriptor registry.
     */
    public static Set<String> GetCmdAtom_Keys(){
        return PPCMDAtom_Hsm.keySet();
    }




    static{
        // Handlers must be registered before the descriptors below, because each descriptor reads
        // GetItf(key) once when it is built; with the order reversed, every descriptor would hold
        // a null callback.
        DynamicAddItf(BtPP_CH.CMD_X1_LINK,new PPCh_LINK());
        DynamicAddItf(BtPP_CH.CMD_X0_PS_GET ,new PPCh_PS_GET());
        DynamicAddItf(BtPP_CH.CMD_X0_GET_0  ,new PPCh_Get0());
        DynamicAddItf(BtPP_CH.CMD_X0_GET_1  ,new PPCh_Get1());
        DynamicAddItf(BtPP_CH.CMD_X0_GET_2  ,new PPCh_Get2());
        DynamicAddItf(BtPP_CH.CMD_X0_GET_3  ,new PPCh_Get3());
        DynamicAddItf(BtPP_CH.CMD_X0_GET_4  ,new PPCh_Get4());
        DynamicAddItf(BtPP_CH.CMD_X1_PRSET_DATETIME  ,new PPCh_PRSET_DATETIME());
        DynamicAddItf(BtPP_CH.CMD_X1_PRSET_LANG  ,new PPCh_PRSET_LANG());
        // Each binary key gets its own PPCh_Brlt instance. The class has no fields and branches
        // only on the Cmd it is passed, so the separate instances behave identically.
        DynamicAddItf(BtPP_CH.CMD_Brlt,new PPCh_Brlt());
        DynamicAddItf(BtPP_CH.CMD_Brlt_LINK  ,new PPCh_Brlt());
        DynamicAddItf(BtPP_CH.CMD_Brlt_BoundAcc  ,new PPCh_Brlt());
        DynamicAddItf(BtPP_CH.CMD_Brlt_LANGGet  ,new PPCh_Brlt());
        DynamicAddItf(BtPP_CH.CMD_Brlt_LANGSet  ,new PPCh_Brlt());
        DynamicAddItf(BtPP_CH.CMD_Brlt_BatLevel  ,new PPCh_Brlt());
        DynamicAddItf(BtPP_CH.CMD_Brlt_TimeGet  ,new PPCh_Brlt());
        DynamicAddItf(BtPP_CH.CMD_Brlt_TimeSet  ,new PPCh_Brlt());
        DynamicAddItf(BtPP_CH.CMD_Brlt_AlarmClockGet  ,new PPCh_Brlt());
        DynamicAddItf(BtPP_CH.CMD_Brlt_AlarmClockSet  ,new PPCh_Brlt());
        DynamicAddItf(BtPP_CH.CMD_Brlt_UserParaGet  ,new PPCh_Brlt());
        DynamicAddItf(BtPP_CH.CMD_Brlt_UserParaSet  ,new PPCh_Brlt());
        DynamicAddItf(BtPP_CH.CMD_Brlt_UIGet  ,new PPCh_Brlt());
        DynamicAddItf(BtPP_CH.CMD_Brlt_UISet  ,new PPCh_Brlt());
        DynamicAddItf(BtPP_CH.CMD_Brlt_FuncGet  ,new PPCh_Brlt());
        DynamicAddItf(BtPP_CH.CMD_Brlt_FuncSet  ,new PPCh_Brlt());
        DynamicAddItf(BtPP_CH.CMD_Brlt_FindDev  ,new PPCh_Brlt());
        DynamicAddItf(BtPP_CH.CMD_Brlt_SedentaryGet  ,new PPCh_Brlt());
        DynamicAddItf(BtPP_CH.CMD_Brlt_SedentarySet  ,new PPCh_Brlt());
        DynamicAddItf(BtPP_CH.CMD_Brlt_DrinkGet  ,new PPCh_Brlt());
        DynamicAddItf(BtPP_CH.CMD_Brlt_DrinkSet  ,new PPCh_Brlt());
        DynamicAddItf(BtPP_CH.CMD_Brlt_RemoteCapOn  ,new PPCh_Brlt());
        DynamicAddItf(BtPP_CH.CMD_Brlt_RemoteCapOFF  ,new PPCh_Brlt());
        DynamicAddItf(BtPP_CH.CMD_Brlt_TakeCap_O  ,new PPCh_Brlt());
        DynamicAddItf(BtPP_CH.CMD_Brlt_OpenHearate  ,new PPCh_Brlt());
        DynamicAddItf(BtPP_CH.CMD_Brlt_OpenBldPress  ,new PPCh_Brlt());
        DynamicAddItf(BtPP_CH.CMD_Brlt_GetHearate  ,new PPCh_Brlt());
        DynamicAddItf(BtPP_CH.CMD_Brlt_GetBldPress  ,new PPCh_Brlt());
        DynamicAddItf(BtPP_CH.CMD_Brlt_PedoTotalDat  ,new PPCh_Brlt());
        DynamicAddItf(BtPP_CH.CMD_Brlt_PedoTimeDat  ,new PPCh_Brlt());
        DynamicAddItf(BtPP_CH.CMD_Brlt_SleepTotalDat  ,new PPCh_Brlt());
        DynamicAddItf(BtPP_CH.CMD_Brlt_sleepTimeDat  ,new PPCh_Brlt());
        DynamicAddItf(BtPP_CH.CMD_Brlt_NotiInfo  ,new PPCh_Brlt());
        DynamicAddItf(BtPP_CH.CMD_Brlt_PushContent  ,new PPCh_Brlt());
        DynamicAddItf(BtPP_CH.CMD_Brlt_Test  ,new PPCh_Brlt());
        // Every descriptor is built with iTWType 0, IOType 0 and TMO 3000, and its ItfCB is the
        // handler just registered under the same key.
        DynamicAddAtom(CMD_X1_LINK , new PP_CMD_ATOM(0,CMD_X1_LINK,0,3000,GetItf(CMD_X1_LINK)));
        DynamicAddAtom(CMD_X0_PS_GET , new PP_CMD_ATOM(0,CMD_X0_PS_GET,0,3000,GetItf(CMD_X0_PS_GET)));
        DynamicAddAtom(CMD_X0_GET_0 , new PP_CMD_ATOM(0,CMD_X0_GET_0,0,3000,GetItf(CMD_X0_GET_0)));
        DynamicAddAtom(CMD_X0_GET_1 , new PP_CMD_ATOM(0,CMD_X0_GET_1,0,3000,GetItf(CMD_X0_GET_1)));
        DynamicAddAtom(CMD_X0_GET_2 , new PP_CMD_ATOM(0,CMD_X0_GET_2,0,3000,GetItf(CMD_X0_GET_2)));
        DynamicAddAtom(CMD_X0_GET_3 , new PP_CMD_ATOM(0,CMD_X0_GET_3,0,3000,GetItf(CMD_X0_GET_3)));
        DynamicAddAtom(CMD_X0_GET_4 , new PP_CMD_ATOM(0,CMD_X0_GET_4,0,3000,GetItf(CMD_X0_GET_4)));
        DynamicAddAtom(CMD_X1_PRSET_DATETIME , new PP_CMD_ATOM(0,CMD_X1_PRSET_DATETIME,0,3000,GetItf(CMD_X1_PRSET_DATETIME)));
        DynamicAddAtom(CMD_X1_PRSET_LANG , new PP_CMD_ATOM(0,CMD_X1_PRSET_LANG,0,3000,GetItf(CMD_X1_PRSET_LANG)));
        DynamicAddAtom(CMD_Brlt , new PP_CMD_ATOM(0,CMD_Brlt,0,3000,GetItf(CMD_Brlt)));
        DynamicAddAtom(CMD_Brlt_LINK , new PP_CMD_ATOM(0,CMD_Brlt_LINK,0,3000,GetItf(CMD_Brlt_LINK)));
        DynamicAddAtom(CMD_Brlt_BoundAcc , new PP_CMD_ATOM(0,CMD_Brlt_BoundAcc,0,3000,GetItf(CMD_Brlt_BoundAcc)));
        DynamicAddAtom(CMD_Brlt_LANGGet , new PP_CMD_ATOM(0,CMD_Brlt_LANGGet,0,3000,GetItf(CMD_Brlt_LANGGet)));
        DynamicAddAtom(CMD_Brlt_LANGSet , new PP_CMD_ATOM(0,CMD_Brlt_LANGSet,0,3000,GetItf(CMD_Brlt_LANGSet)));
        DynamicAddAtom(CMD_Brlt_BatLevel , new PP_CMD_ATOM(0,CMD_Brlt_BatLevel,0,3000,GetItf(CMD_Brlt_BatLevel)));
        DynamicAddAtom(CMD_Brlt_TimeGet , new PP_CMD_ATOM(0,CMD_Brlt_TimeGet,0,3000,GetItf(CMD_Brlt_TimeGet)));
        DynamicAddAtom(CMD_Brlt_TimeSet , new PP_CMD_ATOM(0,CMD_Brlt_TimeSet,0,3000,GetItf(CMD_Brlt_TimeSet)));
        DynamicAddAtom(CMD_Brlt_AlarmClockGet , new PP_CMD_ATOM(0,CMD_Brlt_AlarmClockGet,0,3000,GetItf(CMD_Brlt_AlarmClockGet)));
        DynamicAddAtom(CMD_Brlt_AlarmClockSet , new PP_CMD_ATOM(0,CMD_Brlt_AlarmClockSet,0,3000,GetItf(CMD_Brlt_AlarmClockSet)));
        DynamicAddAtom(CMD_Brlt_UserParaGet , new PP_CMD_ATOM(0,CMD_Brlt_UserParaGet,0,3000,GetItf(CMD_Brlt_UserParaGet)));
        DynamicAddAtom(CMD_Brlt_UserParaSet , new PP_CMD_ATOM(0,CMD_Brlt_UserParaSet,0,3000,GetItf(CMD_Brlt_UserParaSet)));
        DynamicAddAtom(CMD_Brlt_UIGet , new PP_CMD_ATOM(0,CMD_Brlt_UIGet,0,3000,GetItf(CMD_Brlt_UIGet)));
        DynamicAddAtom(CMD_Brlt_UISet , new PP_CMD_ATOM(0,CMD_Brlt_UISet,0,3000,GetItf(CMD_Brlt_UISet)));
        DynamicAddAtom(CMD_Brlt_FuncGet , new PP_CMD_ATOM(0,CMD_Brlt_FuncGet,0,3000,GetItf(CMD_Brlt_FuncGet)));
        DynamicAddAtom(CMD_Brlt_FuncSet , new PP_CMD_ATOM(0,CMD_Brlt_FuncSet,0,3000,GetItf(CMD_Brlt_FuncSet)));
        DynamicAddAtom(CMD_Brlt_FindDev , new PP_CMD_ATOM(0,CMD_Brlt_FindDev,0,3000,GetItf(CMD_Brlt_FindDev)));
        DynamicAddAtom(CMD_Brlt_SedentaryGet , new PP_CMD_ATOM(0,CMD_Brlt_SedentaryGet,0,3000,GetItf(CMD_Brlt_SedentaryGet)));
        DynamicAddAtom(CMD_Brlt_SedentarySet , new PP_CMD_ATOM(0,CMD_Brlt_SedentarySet,0,3000,GetItf(CMD_Brlt_SedentarySet)));
        DynamicAddAtom(CMD_Brlt_DrinkGet , new PP_CMD_ATOM(0,CMD_Brlt_DrinkGet,0,3000,GetItf(CMD_Brlt_DrinkGet)));
        DynamicAddAtom(CMD_Brlt_DrinkSet , new PP_CMD_ATOM(0,CMD_Brlt_DrinkSet,0,3000,GetItf(CMD_Brlt_DrinkSet)));
        DynamicAddAtom(CMD_Brlt_RemoteCapOn , new PP_CMD_ATOM(0,CMD_Brlt_RemoteCapOn,0,3000,GetItf(CMD_Brlt_RemoteCapOn)));
        DynamicAddAtom(CMD_Brlt_RemoteCapOFF , new PP_CMD_ATOM(0,CMD_Brlt_RemoteCapOFF,0,3000,GetItf(CMD_Brlt_RemoteCapOFF)));
        DynamicAddAtom(CMD_Brlt_TakeCap_O , new PP_CMD_ATOM(0,CMD_Brlt_TakeCap_O,0,3000,GetItf(CMD_Brlt_TakeCap_O)));
        DynamicAddAtom(CMD_Brlt_OpenHearate , new PP_CMD_ATOM(0,CMD_Brlt_OpenHearate,0,3000,GetItf(CMD_Brlt_OpenHearate)));
        DynamicAddAtom(CMD_Brlt_OpenBldPress , new PP_CMD_ATOM(0,CMD_Brlt_OpenBldPress,0,3000,GetItf(CMD_Brlt_OpenBldPress)));
        DynamicAddAtom(CMD_Brlt_GetHearate , new PP_CMD_ATOM(0,CMD_Brlt_GetHearate,0,3000,GetItf(CMD_Brlt_GetHearate)));
        DynamicAddAtom(CMD_Brlt_GetBldPress , new PP_CMD_ATOM(0,CMD_Brlt_GetBldPress,0,3000,GetItf(CMD_Brlt_GetBldPress)));
        DynamicAddAtom(CMD_Brlt_PedoTotalDat , new PP_CMD_ATOM(0,CMD_Brlt_PedoTotalDat,0,3000,GetItf(CMD_Brlt_PedoTotalDat)));
        DynamicAddAtom(CMD_Brlt_PedoTimeDat , new PP_CMD_ATOM(0,CMD_Brlt_PedoTimeDat,0,3000,GetItf(CMD_Brlt_PedoTimeDat)));
        DynamicAddAtom(CMD_Brlt_SleepTotalDat , new PP_CMD_ATOM(0,CMD_Brlt_SleepTotalDat,0,3000,GetItf(CMD_Brlt_SleepTotalDat)));
        DynamicAddAtom(CMD_Brlt_sleepTimeDat , new PP_CMD_ATOM(0,CMD_Brlt_sleepTimeDat,0,3000,GetItf(CMD_Brlt_sleepTimeDat)));
        DynamicAddAtom(CMD_Brlt_NotiInfo , new PP_CMD_ATOM(0,CMD_Brlt_NotiInfo,0,3000,GetItf(CMD_Brlt_NotiInfo)));
        DynamicAddAtom(CMD_Brlt_PushContent , new PP_CMD_ATOM(0,CMD_Brlt_PushContent,0,3000,GetItf(CMD_Brlt_PushContent)));
        DynamicAddAtom(CMD_Brlt_Test , new PP_CMD_ATOM(0,CMD_Brlt_Test,0,3000,GetItf(CMD_Brlt_Test)));

        // The data objects are created once here and reused by every handler. Their field
        // declarations below have no initializer, so these assignments are not overwritten when
        // those declarations are reached.
        mDevListInfoDO = new DevListInfoDO();
        mUsrListInfoDO = new UsrListInfoDO();
        mUsrSportParaDO = new UsrSportParaDO();
        mAE_PedoDDO = new AE_PedoDDO();
        mAE_SlpDDO = new AE_SlpDDO();
        mAE_HrtDDO = new AE_HrtDDO();
        mAE_BldPrsDDO = new AE_BldPrsDDO();
        mAE_PedoTHisDO = new AE_PedoTHisDO();
        mAE_SlpTHisDO = new AE_SlpTHisDO();

    }

    //数据处理相关变量
    private static DevListInfoDO mDevListInfoDO;
    private static UsrListInfoDO mUsrListInfoDO;
    private static UsrSportParaDO mUsrSportParaDO;
    private static AE_PedoDDO mAE_PedoDDO;
    private static AE_SlpDDO mAE_SlpDDO;
    private static AE_HrtDDO mAE_HrtDDO;
    private static AE_BldPrsDDO mAE_BldPrsDDO;
    private static AE_PedoTHisDO mAE_PedoTHisDO;
    private static AE_SlpTHisDO mAE_SlpTHisDO;

    /**
     * Key of the last frame I_PP_Brlt recognised. O_PP_Brlt clears it on entry, and so does
     * I_PP_Brlt for any input other than a timeout, so after an unrecognised frame, or after
     * sending and before a reply, GRlt_PP_Brlt returns an empty string.
     */
    public static String RecCMD = "";
    /**
     * Progress of a multi-frame history transfer: Set_PP_Brlt writes these from each frame's index
     * and count, and ReSet_PP_Brlt zeroes them once the index equals the count.
     */
    public static int mtatal= 0;
    public static int midx = 0;
    public static int midx_rcd = 0;
    /**
     * Last key built by Ck_PP_Brlt; a call with any flag other than 1 returns this earlier value.
     */
    private static String Ck_PP_Brlt_RetInfo= "";
    private int debug;


    /**
     * Handles the text LINK command. A reply marks the data link as up, sets DatLink_Step to 3,
     * and moves SyS_Step from 0 to 1 only while it is still 0, so a sync already past its first
     * step is not pulled back.
     */
    public static class PPCh_LINK implements Itf_PP_CB {
        @Override
        public void IData(int iFlag,String Cmd,String inData) {
            // A timeout reaches IData as the literal "TimerOut"; returning here leaves the link
            // state untouched.
            if((inData.equals("TimerOut"))){return;}
            BTPP_WKR.DatLink_Ok = 1;
            BTPP_WKR.DatLink_Step = 3;
            if(BTPP_WKR.SyS_Step == 0){BTPP_WKR.SyS_Step = 1;}
        }

        /**
         * The link request is a fixed string that ignores every argument.
         */
        @Override
        public String[] OData(int iFlag,String Cmd,String inData) {
            return  new String[]{"$LHBT TJD_APP TJD_Dev 0 7 X1,LINK#"};
        }
    }

    /**
     * Reads the step goal, height and weight reported by the device and stores them in the shared
     * user and sport records.
     */
    public static class PPCh_PS_GET implements Itf_PP_CB {
        @Override
        public void IData(int iFlag,String Cmd,String inData) {

            if((inData.equals("TimerOut"))){return;}

            // Example: "...X0,PS,GET,8000|170|65#" splits to "8000|170|65#", loses the '#', and
            // splits on '|' into goal 8000, height 170 and weight 65. A reply without this marker,
            // or with fewer than three fields, throws ArrayIndexOutOfBoundsException.
            String[] strs = inData.split("X0,PS,GET,");
            strs = strs[1].replace("#","").split("\\|");
            // The sport parameters are keyed by the connected device address, while the user
            // record below is keyed by BData_Ext.GetUserID().
            BaseDataList.mUsrSportPara.mUserID = DevicePara.GetConnectedAddr();
            BaseDataList.mUsrSportPara.mGoalStep = strs[0];
            // The stored user record is loaded first so only height and weight change and its
            // other fields survive; if none exists, a new record with the current user ID is made.
            BaseDataList.UsrListInfo mUsrListInfo = mUsrListInfoDO.get_uid(BData_Ext.GetUserID());
            if(mUsrListInfo==null){
                mUsrListInfo = new BaseDataList.UsrListInfo();
                mUsrListInfo.mUserID = BData_Ext.GetUserID();
            }
            mUsrListInfo.mHeight=strs[1];//身高
            mUsrListInfo.mWeight=strs[2];//体重
            // The record becomes the shared BaseDataList.mUsrListInfo before both records are
            // saved.
            BaseDataList.mUsrListInfo = mUsrListInfo;
            mUsrListInfoDO.save(BaseDataList.mUsrListInfo);
            mUsrSportParaDO.save(BaseDataList.mUsrSportPara);
        }

        @Override
        public String[] OData(int iFlag,String Cmd,String inData) {
            return new String[]{"$LHBT TJD_APP TJD_Dev 0 9 X0,PS,GET#"};
        }
    }

    /**
     * Stores device identity from the X0,GET,0 reply. Only the first comma-separated field after
     * the marker is used, as the device type; address, code and name come from DevicePara.
     */
    public static class PPCh_Get0 implements Itf_PP_CB {
        @Override
        public void IData(int iFlag,String Cmd,String inData) {
            if((inData.equals("TimerOut"))){return;}

            String[] mstrs =inData.split("X0,GET,0,");
            mstrs = mstrs[1].replace("#","").split(",");
            String DevType = mstrs[0];
            BaseDataList.AE_DevInfo mAE_DevInfo = null;
            // An existing shared BaseDataList.mAE_DevInfo is updated in place, keeping its other
            // fields; otherwise a new object is filled and saved only through mDevListInfoDO.
            if (BaseDataList.mAE_DevInfo == null) {
                mAE_DevInfo = new BaseDataList.AE_DevInfo();
            }else{
                mAE_DevInfo = BaseDataList.mAE_DevInfo;
            }
            mAE_DevInfo.mAE_DevAddr = DevicePara.GetConnectedAddr();
            mAE_DevInfo.mAE_DevCode = DevicePara.GetConnectedAddr();
            mAE_DevInfo.mAE_DevName = DevicePara.GetConnecteddName();
            mAE_DevInfo.mDevType = DevType;
            mDevListInfoDO.save(mAE_DevInfo);
        }

        @Override
        public String[] OData(int iFlag,String Cmd,String inData) {

            return new String[]{"$LHBT TJD_APP TJD_Dev 0 8 X0,GET,0#"};
        }
    }

    /**
     * Records are separated by ',' and their fields by '|', and the first field is the type: 0 for
     * step totals, 1 for sleep, 3 for heart rate; other types are skipped. The three flags record
     * which kinds arrived, so only their views are refreshed.
     */
    public static class PPCh_Get1 implements Itf_PP_CB {
        @Override
        public void IData(int iFlag,String Cmd,String inData) {
            if((inData.equals("TimerOut"))){return;}

            boolean bUp_Stp = false;
            boolean bUp_Slp = false;
            boolean bUp_Hrtrt = false;
            // A reply that ends right after the marker carries no records; parsing is skipped, but
            // the acknowledgement and today-view refresh below still run.
            if(inData.contains("X0,GET,1#")){
            }else{
                // The split pattern has no trailing comma, so mstrs[1] starts with ',' and the
                // first element after splitting is empty; it becomes a single empty field and
                // matches no type.
                String[] mstrs = inData.split("X0,GET,1");
                mstrs = mstrs[1].replace("#","").split(",");
                for(int i=0;i<mstrs.length;i++){
                    String[] ss = mstrs[i].split("\\|");
                    // Step record fields are type|date time|steps|distance|calories; the date is
                    // the part of field 1 before the first space.
                    if(ss[0].equals("0")){//mAE_PedoDDO
                        bUp_Stp = true;
                        // When a shared record exists, every step record in the batch overwrites
                        // that same object, so the save has to stay inside the loop, before the
                        // next record is parsed.
                        BaseDataList.AE_PedoDDat mAE_PedoDDat;
                        if (BaseDataList.mAE_PedoDDat == null) {
                            mAE_PedoDDat = new BaseDataList.AE_PedoDDat();
                        }else{
                            mAE_PedoDDat = BaseDataList.mAE_PedoDDat;
                        }
                        mAE_PedoDDat.mAE_DevCode = DevicePara.GetConnectedAddr();
                        mAE_PedoDDat.mDateTime = TimeUtils.DateFmt_1to01(ss[1]);
                        mAE_PedoDDat.mDate = TimeUtils.DateFmt_1to01(ss[1].split(" ")[0]);
                        mAE_PedoDDat.mStep= ss[2];
                        mAE_PedoDDat.mDistance= ss[3];
                        mAE_PedoDDat.mCalorie= ss[4];
                        mAE_PedoDDO.save(mAE_PedoDDat);
                    }else if(ss[0].equals("1")){//mAE_SlpDDO
                        bUp_Slp = true;
                        BaseDataList.AE_SlpDDat mAE_SlpDDat;
                        if (BaseDataList.mAE_SlpDDat == null) {
                            mAE_SlpDDat = new BaseDataList.AE_SlpDDat();
                        }else{
                            mAE_SlpDDat = BaseDataList.mAE_SlpDDat;
                        }
                        mAE_SlpDDat.mAE_DevCode = DevicePara.GetConnectedAddr();
                        mAE_SlpDDat.mStartTime = TimeUtils.DateTimeFmt_1to01(ss[1]);
                        mAE_SlpDDat.mDate = TimeUtils.DateFmt_1to01(ss[1].split(" ")[0]);
                        mAE_SlpDDat.mTime = ss[1].split(" ")[1];
                        mAE_SlpDDat.mAllTimLen = ss[2];
                        mAE_SlpDDat.mTurnNum = ss[3];
                        mAE_SlpDDat.mSlpLevel = ss[4];
                        mAE_SlpDDO.save(mAE_SlpDDat);
                    }else if(ss[0].equals("3")){//mAE_HrtDDO
                        bUp_Hrtrt = true;
                        BaseDataList.AE_HrtDDat mAE_HrtDDat;
                        if (BaseDataList.mAE_HrtDDat == null) {
                            mAE_HrtDDat = new BaseDataList.AE_HrtDDat();
                        }else{
                            mAE_HrtDDat = BaseDataList.mAE_HrtDDat;
                        }
                        mAE_HrtDDat.mAE_DevCode = DevicePara.GetConnectedAddr();
                        mAE_HrtDDat.mMsrTime = TimeUtils.DateTimeFmt_1to01(ss[1]);
                        mAE_HrtDDat.mDate = TimeUtils.DateFmt_1to01(ss[1].split(" ")[0]);
                        mAE_HrtDDat.mTime = ss[1].split(" ")[1];
                        mAE_HrtDDat.mHrtRate = ss[2];
                        mAE_HrtDDO.saveHeart(mAE_HrtDDat);
                    }
                }
            }
            // X0,RET,1 is acknowledged through BTPP_WKR for every non-timeout reply, with or
            // without records, and only after all records have been saved.
            BTPP_WKR.send_data(1,"",new String[]{"$LHBT TJD_APP TJD_Dev 0 8 X0,RET,1#"});
            UpdateUI.UpdateUi_ForPage("Ui_PageData_Today",1,"");
            if(bUp_Stp){
                UpdateUI.UpdateUi_ForPage("Ui_PageData_Pedo",1,"");
                UpdateUI.UpdateUi_ForData(UpdateUI.UI_DATA_PEDO,"");}
            if(bUp_Slp){
                UpdateUI.UpdateUi_ForPage("Ui_PageData_Sleep",1,"");
                UpdateUI.UpdateUi_ForData(UpdateUI.UI_DATA_SLEEP,"");}
            if(bUp_Hrtrt){
                UpdateUI.UpdateUi_ForPage("Ui_PageData_Heartrate",1,"");
                UpdateUI.UpdateUi_ForData(UpdateUI.UI_DATA_HEARTRATE,"");}
        }

        @Override
        public String[] OData(int iFlag,String Cmd,String inData) {

            return new String[]{"$LHBT TJD_APP TJD_Dev 0 8 X0,GET,1#"};
        }
    }

    /**
     * Handles step history: each ','-separated record is date time|steps|distance|calories, turned
     * into one AE_PedoTHis and saved. The empty reply "X0,GET,2#" skips parsing, and the
     * acknowledgement and pedometer refresh follow either way.
     */
    public static class PPCh_Get2 implements Itf_PP_CB {
        @Override
        public void IData(int iFlag,String Cmd,String inData) {
            if((inData.equals("TimerOut"))){return;}
            if(inData.contains("X0,GET,2#")){

            }else{
                String[] mstrs = inData.split("X0,GET,2,");
                mstrs = mstrs[1].replace("#","").split(",");
                for(int i=0;i<mstrs.length;i++){
                    String[] ss = mstrs[i].split("\\|");
                    BaseDataList.AE_PedoTHis mAE_PedoTHis;
                    // Same sharing rule as the X0,GET,1 batch: an existing
                    // BaseDataList.mAE_PedoTHis is reused and overwritten for each record, then
                    // saved straight away.
                    if (BaseDataList.mAE_PedoTHis == null) {
                        mAE_PedoTHis = new BaseDataList.AE_PedoTHis();
                    }else{
                        mAE_PedoTHis = BaseDataList.mAE_PedoTHis;
                    }
                    mAE_PedoTHis.mAE_DevCode = DevicePara.GetConnectedAddr();
                    // Field 0 holds date and time separated by a space; without the space, the
                    // mTime split throws ArrayIndexOutOfBoundsException.
                    mAE_PedoTHis.mRcdTime = TimeUtils.DateTimeFmt_1to01(ss[0]);
                    mAE_PedoTHis.mDate = TimeUtils.DateFmt_1to01(ss[0].split(" ")[0]);
                    mAE_PedoTHis.mTime = ss[0].split(" ")[1];
                    mAE_PedoTHis.mStep = ss[1];
                    mAE_PedoTHis.mDistance = ss[2];
                    mAE_PedoTHis.mCalorie = ss[3];

                    mAE_PedoTHisDO.save(mAE_PedoTHis);
                }
            }
            BTPP_WKR.send_data(1,"",new String[]{"$LHBT TJD_APP TJD_Dev 0 8 X0,RET,2#"});
            UpdateUI.UpdateUi_ForPage("Ui_PageData_Pedo",1,"");
            UpdateUI.UpdateUi_ForData(UpdateUI.UI_DATA_PEDO,"");
        }

        @Override
        public String[] OData(int iFlag,String Cmd,String inData) {

            return new String[]{"$LHBT TJD_APP TJD_Dev 0 8 X0,GET,2#"};
        }
    }

    /**
     * Handles sleep history: each record is date time|turn count|mode and is saved one by one,
     * then X0,RET,3 is acknowledged and the sleep views are refreshed.
     */
    public static class PPCh_Get3 implements Itf_PP_CB {
        @Override
        public void IData(int iFlag,String Cmd,String inData) {
            if((inData.equals("TimerOut"))){return;}
            if(inData.contains("X0,GET,3#")){
            }else{
                String[] mstrs = inData.split("X0,GET,3,");
                mstrs = mstrs[1].replace("#","").split(",");
                for(int i=0;i<mstrs.length;i++){
                    String[] ss = mstrs[i].split("\\|");

                    BaseDataList.AE_SlpTHis mAE_SlpTHis;
                    if (BaseDataList.mAE_SlpTHis == null) {
                        mAE_SlpTHis = new BaseDataList.AE_SlpTHis();
                    }else{
                        mAE_SlpTHis = BaseDataList.mAE_SlpTHis;
                    }
                    mAE_SlpTHis.mAE_DevCode = DevicePara.GetConnectedAddr();
                    mAE_SlpTHis.mRcdTime = TimeUtils.DateTimeFmt_1to01(ss[0]);
                    mAE_SlpTHis.mDate = TimeUtils.DateFmt_1to01(ss[0].split(" ")[0]);
                    mAE_SlpTHis.mTime = ss[0].split(" ")[1];
                    mAE_SlpTHis.mTurnNum = ss[1];
                    mAE_SlpTHis.mSlpMode = ss[2];
                    mAE_SlpTHisDO.save(mAE_SlpTHis);
                }
            }
            BTPP_WKR.send_data(1,"",new String[]{"$LHBT TJD_APP TJD_Dev 0 8 X0,RET,3#"});
            UpdateUI.UpdateUi_ForPage("Ui_PageData_Sleep",1,"");
            UpdateUI.UpdateUi_ForData(UpdateUI.UI_DATA_SLEEP,"");
        }

        @Override
        public String[] OData(int iFlag,String Cmd,String inData) {

            return new String[]{"$LHBT TJD_APP TJD_Dev 0 8 X0,GET,3#"};
        }
    }

    /**
     * Handles live values and stored heart rates. Type 0 is a current heart rate, type 1 a current
     * blood-pressure pair high|low, and type 3 a dated heart record laid out as in X0,GET,1.
     */
    public static class PPCh_Get4 implements  Itf_PP_CB {
        @Override
        public void IData(int iFlag,String Cmd,String inData) {
            if((inData.equals("TimerOut"))){return;}
            if(inData.contains("X0,GET,4#")){
            }else {
                String[] mstrs = inData.split("X0,GET,4,");
                mstrs = mstrs[1].replace("#", "").split(",");
                for (int i = 0; i < mstrs.length; i++) {
                    String[] ss = mstrs[i].split("\\|");
                    if (ss[0].equals("0")) {
                        // The new object is stored into the shared field itself, so the value set
                        // below stays visible through BaseDataList.mAE_HrtDDat.
                        if (BaseDataList.mAE_HrtDDat == null) {
                            BaseDataList.mAE_HrtDDat = new BaseDataList.AE_HrtDDat();
                        }
                        BaseDataList.mAE_HrtDDat.mHrtRate = ss[1];
                        // A zero rate still updates the shared record but is not passed to
                        // StatsDataUtils; a non-numeric field makes Integer.parseInt throw
                        // NumberFormatException.
                        if(Integer.parseInt(ss[1])!=0)
                        {
                            StatsDataUtils.SaveHeartNow(ss[1]);
                        }

                    } else if (ss[0].equals("1")) {
                        if (BaseDataList.mAE_BldPrsDDat == null) {
                            BaseDataList.mAE_BldPrsDDat = new BaseDataList.AE_BldPrsDDat();
                        }
                        BaseDataList.mAE_BldPrsDDat.mHPress = ss[1];
                        BaseDataList.mAE_BldPrsDDat.mLPress = ss[2];
                        // Only the high value is tested for zero; if it is nonzero, both values
                        // are saved.
                        if(Integer.parseInt(ss[1])!=0)
                        {
                            StatsDataUtils.SaveBloodpressNow(ss[1], ss[2]);
                        }

                    } else if (ss[0].equals("3")) {//mAE_HrtDDO
                        BaseDataList.AE_HrtDDat mAE_HrtDDat;
                        if (BaseDataList.mAE_HrtDDat == null) {
                            mAE_HrtDDat = new BaseDataList.AE_HrtDDat();
                        }else{
                            mAE_HrtDDat = BaseDataList.mAE_HrtDDat;
                        }
                        mAE_HrtDDat.mAE_DevCode = DevicePara.GetConnectedAddr();
                        mAE_HrtDDat.mMsrTime = TimeUtils.DateTimeFmt_1to01(ss[1]);
                        mAE_HrtDDat.mDate = TimeUtils.DateFmt_1to01(ss[1].split(" ")[0]);
                        mAE_HrtDDat.mTime = ss[1].split(" ")[1];
                        mAE_HrtDDat.mHrtRate = ss[2];
                        mAE_HrtDDO.saveHeart(mAE_HrtDDat);
                    }
                }
            }
            // Acknowledged after parsing; then the heart-rate and today views are refreshed
            // whatever types arrived.
            BTPP_WKR.send_data(1,"",new String[]{"$LHBT TJD_APP TJD_Dev 0 8 X0,RET,4#"});
            UpdateUI.UpdateUi_ForPage("Ui_PageData_Heartrate",1,"");
            UpdateUI.UpdateUi_ForPage("Ui_PageData_Today",1,"");
            UpdateUI.UpdateUi_ForData(UpdateUI.UI_DATA_HEARTRATE,"");
        }

        @Override
        public String[] OData(int iFlag,String Cmd,String inData) {

            return new String[]{"$LHBT TJD_APP TJD_Dev 0 8 X0,GET,4#"};
        }
    }

    /**
     * The device's reply is ignored; OData builds the set-time command from the phone clock at the
     * moment of the call.
     */
    public static class PPCh_PRSET_DATETIME implements Itf_PP_CB {
        @Override
        public void IData(int iFlag,String Cmd,String inData) {
        }

        @Override
        public String[] OData(int iFlag,String Cmd,String inData) {
            return new String[]{GetTimeStr()};
        }
    }

    /**
     * The reply is ignored here too, and OData sends the app's current locale.
     */
    public static class PPCh_PRSET_LANG implements Itf_PP_CB {
        @Override
        public void IData(int iFlag,String Cmd,String inData) {

        }

        @Override
        public String[] OData(int iFlag,String Cmd,String inData) {
            return new String[]{GetLanguageStr()};
        }
    }

    /**
     * Bridges the registry to the binary codec: the Cmd key chosen by the caller, such as "04@01",
     * is what O_PP_Brlt and I_PP_Brlt branch on.
     */
    public static class PPCh_Brlt implements Itf_PP_CB {
        @Override
        public void IData(int iFlag,String Cmd,String inData) {
            if((inData.equals("TimerOut"))){return;}
            I_PP_Brlt(Cmd,inData);
        }

        @Override
        public String[] OData(int iFlag,String Cmd,String inData) {
            return O_PP_Brlt(Cmd,inData);
        }
    }

    /**
     * Plain holder for one step of a command sequence; the four-argument constructor sets name,
     * index, timeout and data, and leaves doStep at 0.
     */
    static class PP_TWCell{
        public String Cmdname;
        public int do_index;
        public int Tmo;
        public int doStep;
        public String cmdData;

        private void SetDefault(){
            Cmdname = "";
            do_index = 0;
            Tmo = 0;
            doStep = 0;
            cmdData = "";
        }

        public PP_TWCell(){
            SetDefault();
        }

        public PP_TWCell(String Cmdname,int do_index,int Tmo,String cmdData){
            SetDefault();
            this.Cmdname = Cmdname;
            this.do_index = do_index;
            this.Tmo = Tmo;
            this.cmdData = cmdData;
        }

    }
    /**
     * Holds an ordered list of PP_TWCell, with a cursor do_i plus step and timeout counters.
     */
    static class BTPP_TWContain{
        public int do_i;
        public int Tmo;
        public int doStep;
        ArrayList<PP_TWCell> TWCellLi;

        private void setDefault(){
            do_i = 0;
            doStep = 0;
            Tmo = 0;
            TWCellLi = null;
        }

        public BTPP_TWContain(){
            setDefault();
            TWCellLi = new ArrayList<PP_TWCell>();
        }

        /**
         * Stores the caller's list itself, not a copy, so later changes to that list show up here.
         */
        public BTPP_TWContain(ArrayList<PP_TWCell> li){
            setDefault();
            TWCellLi = li;
        }

        /**
         * Clears the cursor and counters but keeps the list, so the same sequence can run again
         * from the start.
         */
        public void Reset(){
            do_i = 0;
            doStep = 0;
            Tmo = 0 ;
        }
     }

    /**
     * A field declared in an interface is implicitly public static final, so mTw is one
     * BTPP_TWContain shared by every implementer of Itf_TW.
     */
    public interface Itf_TW
    {
        BTPP_TWContain mTw = new BTPP_TWContain();

        void Do(int step,String state);

    }

    /**
     * Descriptor of one command: its type, name, direction, wait flag, timeout, and the handler
     * that produces and consumes its data.
     */
    public static class PP_CMD_ATOM {
        public int iTWType;
        public String CMD_Name;
        public int CMD_ID;
        public int IOType;
        public int isWait;
        public int TMO;
        public int TickUp;
        public int Astiontype;
        public Itf_PP_CB ItfCB;
        public String JumpStr;

        private void setDefault() {
            iTWType = 0;
            CMD_Name = "";
            CMD_ID = 0;
            IOType = 0;
            isWait = 0;
            TMO = 0;
            TickUp = 0;
            Astiontype = 0;
            ItfCB = null;
            JumpStr = "";
        }

        public PP_CMD_ATOM(){
            setDefault();
        }

        /**
         * Sets only type, name, direction, timeout and handler; CMD_ID, isWait, TickUp, Astiontype
         * and JumpStr keep their defaults.
         */
        public PP_CMD_ATOM(int iTWType,String CMD_Name,int IOType,int TMO,Itf_PP_CB CB){
            setDefault();
            this.iTWType = iTWType;
            this.CMD_Name = CMD_Name;
            this.IOType = IOType;
            this.TMO = TMO;
            this.ItfCB = CB;
        }
        /**
         * Copies every field of att except TickUp, which setDefault leaves at 0; ItfCB is shared
         * by reference, so both descriptors call the same handler.
         */
        public void Set(PP_CMD_ATOM att){
            setDefault();
            this.iTWType = att.iTWType;
            this.CMD_Name = att.CMD_Name;
            this.CMD_ID = att.CMD_ID;
            this.IOType = att.IOType;
            this.isWait = att.isWait;
            this.TMO = att.TMO;
            this.Astiontype = att.Astiontype;
            this.ItfCB = att.ItfCB;
            this.JumpStr = att.JumpStr;
        }
    }


    /**
     * Handler contract: OData returns the strings to send for Cmd, and IData receives the device's
     * reply for it, or the string "TimerOut" when the wait expired. The implementations in this
     * class do not read iFlag.
     */
    public interface Itf_PP_CB{
        void IData(int iFlag,String Cmd,String inData);
        String[] OData(int iFlag,String Cmd,String inData);
    }

    /**
     * Handler that sends nothing: OData returns null and IData ignores its input.
     */
    public static class PPCh_GetNULL implements Itf_PP_CB {
        @Override
        public void IData(int iFlag,String Cmd,String inData) {
        }
        @Override
        public String[] OData(int iFlag,String Cmd,String inData) {return null;}
    }

    private void ______________________________EXT_class(){};

    private void ______________________________Protected_api(){};

    /**
     * Progress callback that takes a flag, the current position and the command name.
     */
    public interface BTPP_Listener{
        public void Pro(int flag,int now,String CMD_Name);
    }

    //接数据
    public void I_PP(String CMD){
        // Only a received LINK changes state here, and it sets SyS_Step straight to 3, whereas
        // PPCh_LINK.IData sets DatLink_Step to 3 and SyS_Step to at most 1. The LINK check comes
        // first, so a string holding several markers is treated as LINK.
        if(CMD.contains(CMD_X1_LINK)){
            BTPP_WKR.DatLink_Ok = 1;
            BTPP_WKR.SyS_Step = 3;
        }else if(CMD.contains("X0,PS,GET,")) {

        }else if(CMD.contains(CMD_X1_PRSET_DATETIME)||
                CMD.contains(CMD_X1_PRSET_LANG)||
                CMD.contains(CMD_X0_GET_1+",")||
                CMD.contains(CMD_X0_GET_2+",")||
                CMD.contains(CMD_X0_GET_3+",")||
                CMD.contains(CMD_X0_GET_4+",")){
        }else if(CMD.contains("X0,WEATHER,OK")){

        }
    }

    //发数据
    public static String[] O_PP(String CMD){
        // Returns the same one-element frames as the matching handlers' OData, or null when no
        // branch applies; the "LINK" branch sets nothing, so it also yields null.
        String[] ret = null;
        if(CMD =="LINK"){
        }else if(CMD =="X0,PS,GET"){
            ret = new String[]{"$LHBT TJD_APP TJD_Dev 0 9 X0,PS,GET#"};
        }else if(CMD =="X0,GET,1"){
            ret = new String[]{"$LHBT TJD_APP TJD_Dev 0 8 X0,GET,1#"};
        }else if(CMD =="X1,PRSET,DATETIME"){
            ret = new String[]{GetTimeStr()};
        }else if(CMD =="X1,PRSET,LANG"){
            ret = new String[]{GetLanguageStr()};
        }
        return ret;
    }

    /**
     * Builds the set-time command: local time as "yyyyMMdd HHmmss", followed by the zone's offset
     * hours.
     */
    private  static String GetTimeStr(){

        Long tsLong = System.currentTimeMillis();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd HHmmss");
        String d = formatter.format(new Date(tsLong));
        // Example: when the short zone name is "GMT+08:00", it is cut at ':' to "GMT+08", and
        // removing the "GMT+" prefix leaves "08".
        String TempTimeZone = TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT).split(":")[0];
        if(TempTimeZone.contains("+")){
            TempTimeZone = TempTimeZone.replace("GMT+","");
        } else if(TempTimeZone.contains("-")){
            TempTimeZone = TempTimeZone.replace("GMT-","");
        }else{
            TempTimeZone = TempTimeZone.replace("GMT","");
        }
        return "$LHBT TJD_APP TJD_Dev 0 34 X1,PRSET,DATETIME,"+d+","+TempTimeZone+"#";
    }


    /**
     * Appends Locale.toString() of the app's current configuration, so an English-US setting sends
     * "...X1,PRSET,LANG,en_US#"; ICC.getApplct() must already return the application when this
     * runs.
     */
    private  static String GetLanguageStr(){
        Locale mLocale = ICC.getApplct().getResources().getConfiguration().locale;
        return "$LHBT TJD_APP TJD_Dev 0 19 X1,PRSET,LANG," + mLocale.toString() + "#";
    }

    /**
     * Returns false for every input.
     */
    public boolean isOk(String Cmd){
        return false;
    }

    /**
     * Stores its first argument in mtatal and its second in midx.
     */
    private static void Set_PP_Brlt(int total,int idx){
        mtatal = total;
        midx = idx;
    }
    /**
     * Zeroes both counters, whatever arguments are passed.
     */
    private static void ReSet_PP_Brlt(int total,int idx){
        mtatal = 0;
        midx = 0;

    }
    /**
     * Builds the outgoing binary frame for a "CC@SS" key. The part before '@' selects the command;
     * where it matters, the part after selects the get (00) or set (01) form; and _data supplies
     * the payload as hex. The result is always a one-element array, whose element is null for keys
     * with no frame, such as "01@00" or an unknown command.
     */
    public static String[] O_PP_Brlt(String CMD,String _data){
        String[] ret = null;
        String data = _data;
        // Branches that read strs[1] need an '@' in CMD; without one they throw
        // ArrayIndexOutOfBoundsException.
        String[] strs = CMD.split("@");
        RecCMD = "";
        // ReBuild_BrltFrame arrays hold head, a length slot, command, optional subcommand and a
        // CRC slot. The "04" in the length slot is replaced by the real length, so this frame is
        // head, length, command 00 and CRC.
        if(strs[0].equals("00")){
            data = ReBuild_BrltFrame(new String[]{APP2DEVHead,"04","00",CRC_Null});
        }else if(strs[0].equals("01")){
            data = null;
        }else if(strs[0].equals("02")){
            // The set and get forms differ only in the subcommand; both carry the caller's
            // payload, so even for a get call _data must be valid hex, for example an empty
            // string.
            if(strs[1].equals("01")){
                data = Build_BrltFrame_inStr(APP2DEVHead,"02","01",data);
            }else{
                data = Build_BrltFrame_inStr(APP2DEVHead,"02","00",data);
            }
        }else if(strs[0].equals("03")){
            data = ReBuild_BrltFrame(new String[]{APP2DEVHead,"00","03",CRC_Null});
        }else if(strs[0].equals("04")){
            if(strs[1].equals("01")){
                // The set-time frame carries the current phone time, converted to bytes by
                // TimeUtils; _data is ignored for this key.
                String time = TimeUtils.Get_DTStr_Now("yyyy-M-d HH:mm:ss");
                byte[] d = TimeUtils.Get_GDTByte_inDTStr(time,"yyyy-M-d HH:mm:ss");
                data = Build_BrltFrame(APP2DEVHead,"04","01",d);
            }else{
                // Get form without payload: head, length, command 04, subcommand 00 from Len_Null,
                // and CRC.
                data = ReBuild_BrltFrame(new String[]{APP2DEVHead,"00","04",Len_Null,CRC_Null});
            }
        }else if(strs[0].equals("05")){
            if(strs[1].equals("01")){
                data = Build_BrltFrame_inStr(APP2DEVHead,"05","01",data);
            }else{
                data = ReBuild_BrltFrame(new String[]{APP2DEVHead,"00","05",Len_Null,CRC_Null});
            }
        }else if(strs[0].equals(CMD_Brlt_UserParaGet.split("@")[0])){
            if(strs[1].equals("01")){
                //默认带入身高、体重等
                if(data.equals("SetDefaultData")){
                    // The literal "SetDefaultData" is replaced by the payload from
                    // BtPP_DefaultData.PP_UserParaSet(), and any other value is sent as given;
                    // _data must not be null here, because equals is called on it.
                    data = BtPP_DefaultData.PP_UserParaSet();
                    data = Build_BrltFrame_inStr(APP2DEVHead,"06","01",data);
                }else{
                    data = Build_BrltFrame_inStr(APP2DEVHead,"06","01",data);
                }
            }else{
                data = ReBuild_BrltFrame(new String[]{APP2DEVHead,"00","06",Len_Null,CRC_Null});
            }
        }else if(strs[0].equals(CMD_Brlt_UIGet.split("@")[0])){
            if(strs[1].equals("01")){
                data = Build_BrltFrame_inStr(APP2DEVHead,"07","01",data);
            }else{
                data = ReBuild_BrltFrame(new String[]{APP2DEVHead,"00","07",Len_Null,CRC_Null});
            }
        }else if(strs[0].equals(CMD_Brlt_FuncGet.split("@")[0])){
            if(strs[1].equals("01")){
                data = Build_BrltFrame_inStr(APP2DEVHead,"08","01",data);
            }else{
                data = ReBuild_BrltFrame(new String[]{APP2DEVHead,"00","08",Len_Null,CRC_Null});
            }
        }else if(strs[0].equals(CMD_Brlt_FindDev.split("@")[0])){
            // This array has no CRC_Null, so its last element, Len_Null, becomes the CRC: the
            // frame is head, length, command 09 and CRC, with no subcommand byte.
            data = ReBuild_BrltFrame(new String[]{APP2DEVHead,"00","09",Len_Null});
        }else if(strs[0].equals(CMD_Brlt_SedentaryGet.split("@")[0])){
            if(strs[1].equals("01")){
                data = Build_BrltFrame_inStr(APP2DEVHead,"0B","01",data);
            }else{
                data = ReBuild_BrltFrame(new String[]{APP2DEVHead,"00","0B",Len_Null,CRC_Null});
            }
        }else if(strs[0].equals(CMD_Brlt_DrinkGet.split("@")[0])){
            if(strs[1].equals("01")){
                data = Build_BrltFrame_inStr(APP2DEVHead,"0C","01",data);
            }else{
                data = ReBuild_BrltFrame(new String[]{APP2DEVHead,"00","0C",Len_Null,CRC_Null});
            }
        }else if(strs[0].equals(CMD_Brlt_RemoteCapOn.split("@")[0])){
            if(strs[1].equals("01")){
                data = Build_BrltFrame_inStr(APP2DEVHead,"0D","01",data);
            }else{
                data = ReBuild_BrltFrame(new String[]{APP2DEVHead,"00","0D",Len_Null,CRC_Null});
            }
        }else if(strs[0].equals(CMD_Brlt_TakeCap_O.split("@")[0])){
            // An empty subcommand makes Build_BrltFrame_inStr omit the subcommand byte and count
            // one byte fewer in the length.
            data = Build_BrltFrame_inStr(APP2DEVHead,"0E","",data);
        }else if(strs[0].equals(CMD_Brlt_OpenHearate.split("@")[0])){
            if(strs[1].equals("01")){
                // Subcommand 01 gives the heart-rate form; every other value, not only 02, gives
                // the blood-pressure form.
                data = ReBuild_BrltFrame(new String[]{APP2DEVHead,"00","0F","01",CRC_Null});
            }else{
                data = ReBuild_BrltFrame(new String[]{APP2DEVHead,"00","0F","02",CRC_Null});
            }
        }else if(strs[0].equals(CMD_Brlt_GetHearate.split("@")[0])){
            if(strs[1].equals("01")){
                // The same choice applies to reading stored results: 01 for heart rate, anything
                // else becomes 02.
                data = ReBuild_BrltFrame(new String[]{APP2DEVHead,"00","11","01",CRC_Null});
            }else{
                data = ReBuild_BrltFrame(new String[]{APP2DEVHead,"00","11","02",CRC_Null});
            }
        }else if(strs[0].equals(CMD_Brlt_PedoTotalDat.split("@")[0])){
            // Commands 12 to 16 send the caller's hex with no subcommand byte, so everything that
            // follows the command byte must already be in _data.
            data = Build_BrltFrame_inStr(APP2DEVHead,"12","",data);
        }else if(strs[0].equals(CMD_Brlt_PedoTimeDat.split("@")[0])){
            data = Build_BrltFrame_inStr(APP2DEVHead,"13","",data);
        }else if(strs[0].equals(CMD_Brlt_SleepTotalDat.split("@")[0])){
            data = Build_BrltFrame_inStr(APP2DEVHead,"14","",data);
        }else if(strs[0].equals(CMD_Brlt_sleepTimeDat.split("@")[0])){
            data = Build_BrltFrame_inStr(APP2DEVHead,"15","",data);
        }else if(strs[0].equals(CMD_Brlt_NotiInfo.split("@")[0])){
            data = Build_BrltFrame_inStr(APP2DEVHead,"16","",data);
        }else if(strs[0].equals(CMD_Brlt_PushContent.split("@")[0])){
            data = Build_BrltFrame_inStr(APP2DEVHead,"17","00",data);
            TJDLog.log("消息推送的字符串:" + data);
        }else if(strs[0].equals(CMD_Brlt_ECG_START.split("@")[0])){
            // ECG: 01 sends an empty payload, 02 a fixed frame with subcommand 02 and a CRC, 03
            // the caller's payload; any other subcommand yields null.
            if(strs[1].equals("01")){
                data = Build_BrltFrame_inStr(APP2DEVHead,"18","01","");
            }else if(strs[1].equals("02")){
                data = ReBuild_BrltFrame(new String[]{APP2DEVHead,"00","18","02","00"});
            }else if(strs[1].equals("03")){
                data = Build_BrltFrame_inStr(APP2DEVHead,"18","03",data);
            }
            else{
                data = null;}
        }else if(strs[0].equals(CMD_Brlt_Test.split("@")[0])){
            // The test command 80 is also sent without a subcommand byte.
            data = Build_BrltFrame_inStr(APP2DEVHead,"80","",data);
        }else if(strs[0].equals(CMD_Brlt_Default.split("@")[0])){
            // the data is passed through unchanged
        }else{
            data = null;
        }
        ret = new String[]{data};
        return ret;
    }

    /**
     * Decodes a received binary frame given as hex, acts on it and records its key in RecCMD. Byte
     * 2 is the command, byte 3 usually the subcommand, and payload starts at byte 4; history
     * frames carry an index and count, so counters reset and views refresh when the last frame
     * arrives.
     */
    public static void I_PP_Brlt(String CMD,String _data){
        if(_data.equals("TimerOut")){return;}

        byte[] devda =null;
        RecCMD = "";
        // _data must be an even-length hex frame of at least three bytes, since byte 2 is read
        // without a length check; the branches below read further bytes and need correspondingly
        // longer frames.
        devda=Hex.HexChars2Bytes(_data.toCharArray());
        byte cmd = devda[2];
        TJDLog.log("I_PP_Brlt:"+ cmd);
        if(cmd == 0x00){
            BTPP_WKR.DatLink_Ok = 1;
            BTPP_WKR.DatLink_Step = 3;
            if(BTPP_WKR.SyS_Step == 0){BTPP_WKR.SyS_Step = 1;}
            // Device information is the hex between the first three bytes (six characters) and the
            // CRC byte (two characters). It is then cut by character position: [0,4) support,
            // [4,8) reserved, [8,16) type code, [16,20) hardware version, [20,24) software
            // version, and the rest vendor, so it needs at least 24 characters.
            String devinfor = _data.substring(6,_data.length()-2);
            BaseDataList.AE_DevInfo mAE_DevInfo = null;
            if (BaseDataList.mAE_DevInfo == null) {
                mAE_DevInfo = new BaseDataList.AE_DevInfo();
            }else{
                mAE_DevInfo = BaseDataList.mAE_DevInfo;
            }
            mAE_DevInfo.mAE_DevAddr = DevicePara.GetConnectedAddr();
            mAE_DevInfo.mAE_DevCode = DevicePara.GetConnectedAddr();
            mAE_DevInfo.mAE_DevName = DevicePara.GetConnecteddName();
            mAE_DevInfo.mDevType = devinfor;
            String Str_Support = devinfor.substring(0,4);
            String Str_DevReserve = devinfor.substring(4,8);
            String Str_DevTypeCode = devinfor.substring(8,16);
            String Str_HWVerCode = devinfor.substring(16,20);
            String Str_SWVerCode = devinfor.substring(20,24);
            String Str_VendorCode = "";
            if(devinfor.length()>12) {
                Str_VendorCode = devinfor.substring(24);
            }

            // Each part is persisted through DevicePara. The support code is stored as a decimal
            // string from Hex.bytes2ToInt, and each version as its two bytes, each converted by
            // Hex.HexStr2Int and joined with '.'.
            DevicePara.SaveDev_Infoflg("SynOk");
            DevicePara.SaveDev_InfoCode(devinfor);
            DevicePara.SaveDev_SupportCode(""+Hex.bytes2ToInt(Hex.HexStr2Bytes_f(Str_Support)));
            DevicePara.SaveDev_DevTypeReserveCode(Str_DevReserve);
            DevicePara.SaveDev_TypeClass("1");
            DevicePara.SaveDev_TypeCode(Str_DevTypeCode);
            DevicePara.SaveDev_IDCode(mAE_DevInfo.mAE_DevAddr);
            DevicePara.SaveDev_HWVerCode(Hex.HexStr2Int(Str_HWVerCode.substring(0,2))+ "." +Hex.HexStr2Int(Str_HWVerCode.substring(2)));
            DevicePara.SaveDev_SWVerCode(Hex.HexStr2Int(Str_SWVerCode.substring(0,2)) + "." +Hex.HexStr2Int(Str_SWVerCode.substring(2)));
            DevicePara.SaveDev_VendorCode(Str_VendorCode);

            mDevListInfoDO.save(mAE_DevInfo);
            RecCMD = CMD_Brlt_LINK;
        }else if(cmd == 0x01){
            RecCMD = CMD_Brlt_BoundAcc;
        }else if(cmd == 0x02){
            // For command 02 the subcommand picks the key: 00 means a get reply and any other
            // value a set reply. The same rule is applied below to 04, 05, 06, 07, 08, 0B and 0C.
            if(devda[3] ==0x00){
                RecCMD = CMD_Brlt_LANGGet;

            }else{
                RecCMD = CMD_Brlt_LANGSet;

            }
        }else if(cmd == 0x03){
            RecCMD = CMD_Brlt_BatLevel;

        }else if(cmd == 0x04){
            if(devda[3] ==0x00){
                RecCMD = CMD_Brlt_TimeGet;
            }else{
                RecCMD = CMD_Brlt_TimeSet;
            }
        }else if(cmd == 0x05){
            if(devda[3] ==0x00){
                RecCMD = CMD_Brlt_AlarmClockGet;
            }else{
                RecCMD = CMD_Brlt_AlarmClockSet;
            }
        }else if(cmd == 0x06){
            if(devda[3] ==0x00){
                // Only the get reply updates the user record; as in PPCh_PS_GET, the stored record
                // is loaded first so its other fields are kept.
                BaseDataList.UsrListInfo params = mUsrListInfoDO.get_uid(BData_Ext.GetUserID());
                if(params==null){
                    params = new BaseDataList.UsrListInfo();
                    params.mUserID = BData_Ext.GetUserID();
                }
                // Sex, height and weight are single bytes read as unsigned: & 0xff turns a byte
                // 0xAA, which Java holds as -86, into 170.
                params.mSex=String.valueOf(devda[4] & 0xff);
                params.mHeight=String.valueOf(devda[5] & 0xff);
                params.mWeight=String.valueOf(devda[6] & 0xff);
                BaseDataList.mUsrListInfo = params;
                // SaveExt_Mode 0 writes to the local data object; any other value passes the
                // record to the external sink instead.
                if (SaveExt_Mode == 0) {
                    mUsrListInfoDO.save(BaseDataList.mUsrListInfo);
                } else {
                    _exOnSaveExt("SAVEEXT_USRINFO",0,0,BaseDataList.mUsrListInfo,null);
                }
                RecCMD = CMD_Brlt_UserParaGet;
            }else{
                RecCMD = CMD_Brlt_UserParaSet;
            }
        }else if(cmd == 0x07){
            if(devda[3] == 0x00){
                RecCMD = CMD_Brlt_UIGet;
            }else{
                RecCMD = CMD_Brlt_UISet;
            }
        }else if(cmd == 0x08){
            if(devda[3] == 0x00){
                RecCMD = CMD_Brlt_FuncGet;
            }else{
                RecCMD = CMD_Brlt_FuncSet;
            }
        }else if(cmd == 0x09){
            RecCMD = CMD_Brlt_FindDev;
        }else if(cmd == 0x0A){
            // The device asks the phone to ring; here the request is only broadcast to the UI.
            ICC_MSwitcher.broadcastToUi(ICC_Contents.ToUi_D1, "FindPhone_Ring");
            RecCMD = CMD_Brlt_FindPhone_r;
        }else if(cmd == 0x0B){
            if(devda[3] == 0x00){
                RecCMD = CMD_Brlt_SedentaryGet;
            }else{
                RecCMD = CMD_Brlt_SedentarySet;
            }
        }else if(cmd == 0x0C){
            if(devda[3] == 0x00){
                RecCMD = CMD_Brlt_DrinkGet;
            }else{
                RecCMD = CMD_Brlt_DrinkSet;
            }
        }else if(cmd == 0x0D){
            byte flg = devda[3];
            // 00 means remote capture off; any other value is taken as on.
            if(flg == 0x00){
                RecCMD = CMD_Brlt_RemoteCapOFF;
            }else{
                RecCMD = CMD_Brlt_RemoteCapOn;
            }
        }else if(cmd == 0x0E){
            RecCMD = CMD_Brlt_TakeCap_r;
        }else if(cmd == 0x0F){
            byte flg = devda[3];
            // 01 maps to heart rate; any other value maps to blood pressure.
            if(flg == 0x01){
                RecCMD = CMD_Brlt_OpenHearate;
            }else{
                RecCMD = CMD_Brlt_OpenBldPress;
            }
        }else if(cmd == 0x10){
            // Live measurement result: subcommand 01 carries a heart rate in byte 4, 02 a high and
            // low pressure in bytes 4 and 5, each converted with Hex.SignToUnSig. Other
            // subcommands save nothing but still set RecCMD.
            byte flg = devda[3];
            if(flg == 0x01){
                if (SaveExt_Mode == 0) {
                    StatsDataUtils.SaveHeartNow(String.valueOf(Hex.SignToUnSig(devda[4])));
                } else {
                    _exOnSaveExt("SAVEEXT_HEART_NOW",0,0,String.valueOf(Hex.SignToUnSig(devda[4])),null);
                }
                UpdateUI.UpdateUi_ForPage("Ui_PageData_Heartrate",1,"");
                UpdateUI.UpdateUi_ForPage("Ui_PageData_Today",1,"");
                UpdateUI.UpdateUi_ForData(UpdateUI.UI_DATA_HEARTRATE,"");
            }else if(flg == 0x02){
                if (SaveExt_Mode == 0) {
                    StatsDataUtils.SaveBloodpressNow(String.valueOf(Hex.SignToUnSig(devda[4])),String.valueOf(Hex.SignToUnSig(devda[5])));
                } else {
                    _exOnSaveExt("SAVEEXT_BLDPRESS_NOW",0,0,String.valueOf(Hex.SignToUnSig(devda[4])),String.valueOf(Hex.SignToUnSig(devda[5])));
                }
                UpdateUI.UpdateUi_ForPage("Ui_PageData_Bloodpress",1,"");
                UpdateUI.UpdateUi_ForPage("Ui_PageData_Today",1,"");
                UpdateUI.UpdateUi_ForData(UpdateUI.UI_DATA_BLOODPRESS,"");
            }
            RecCMD = CMD_Brlt_OpenResult_r;
        }else if(cmd == 0x11/*=17*/){
            byte flg = devda[3];
            if(flg == 0x01){
                BaseDataList.AE_HrtDDat mAE_HrtDDat;
                if (BaseDataList.mAE_HrtDDat == null) {
                    mAE_HrtDDat = new BaseDataList.AE_HrtDDat();
                }else{
                    mAE_HrtDDat = BaseDataList.mAE_HrtDDat;
                }
                // One stored heart-rate record per frame: byte 4 index, byte 5 count, bytes 6–11
                // year offset from 2000, month, day, hour, minute and second, and byte 12 the
                // rate.
                byte idx = devda[4];//index
                byte total = devda[5];//total
                String mdate = TimeUtils.Get_DTStr_in6Int(devda[6]+2000,devda[7],devda[8],devda[9],devda[10],devda[11],"yyyy-MM-dd HH:mm:ss");
                mAE_HrtDDat.mAE_DevCode = DevicePara.GetConnectedAddr();
                mAE_HrtDDat.mMsrTime = mdate;
                mAE_HrtDDat.mDate = mdate.split(" ")[0];
                mAE_HrtDDat.mTime = mdate.split(" ")[1];
                mAE_HrtDDat.mHrtRate = String.valueOf(Hex.SignToUnSig(devda[12]));

                if (SaveExt_Mode == 0) {
                    mAE_HrtDDO.saveHeart(mAE_HrtDDat);
                } else {
                    _exOnSaveExt("SAVEEXT_HEART_HISTORY",idx,total,mAE_HrtDDat,null);
                }

                // The counters follow each frame. The record whose index equals the count is taken
                // as the last, so the counters are cleared and the heart-rate and today views
                // refresh once per transfer instead of once per frame.
                Set_PP_Brlt(idx,total);
                if(idx==total){
                    ReSet_PP_Brlt(0,0);
                    UpdateUI.UpdateUi_ForPage("Ui_PageData_Heartrate",1,"");
                    UpdateUI.UpdateUi_ForPage("Ui_PageData_Today",1,"");
                    UpdateUI.UpdateUi_ForData(UpdateUI.UI_DATA_HEARTRATE,"");
                }
                RecCMD = CMD_Brlt_GetHearate;
            }else if(flg == 0x02){
                BaseDataList.AE_BldPrsDDat mAE_BldPrsDDat;
                if (BaseDataList.mAE_BldPrsDDat == null) {
                    mAE_BldPrsDDat = new BaseDataList.AE_BldPrsDDat();
                }else{
                    mAE_BldPrsDDat = BaseDataList.mAE_BldPrsDDat;
                }
                // Blood-pressure records use the same index, count and date layout, with high and
                // low pressure in bytes 12 and 13, and the same once-per-transfer refresh.
                byte idx = devda[4];//index
                byte total = devda[5];//total
                String mdate = TimeUtils.Get_DTStr_in6Int(devda[6]+2000,devda[7],devda[8],devda[9],devda[10],devda[11],"yyyy-MM-dd HH:mm:ss");
                mAE_BldPrsDDat.mAE_DevCode = DevicePara.GetConnectedAddr();
                mAE_BldPrsDDat.mMsrTime = mdate;
                mAE_BldPrsDDat.mDate = mdate.split(" ")[0];
                mAE_BldPrsDDat.mHPress = String.valueOf(Hex.SignToUnSig(devda[12]));
                mAE_BldPrsDDat.mLPress = String.valueOf(Hex.SignToUnSig(devda[13]));
                if (SaveExt_Mode == 0) {
                    mAE_BldPrsDDO.save(mAE_BldPrsDDat);
                } else {
                    _exOnSaveExt("SAVEEXT_BLDPRESS_HISTORY",idx,total,mAE_BldPrsDDat,null);
                }
                Set_PP_Brlt(idx,total);
                if(idx==total){
                    ReSet_PP_Brlt(0,0);
                    UpdateUI.UpdateUi_ForPage("Ui_PageData_Bloodpress",1,"");
                    UpdateUI.UpdateUi_ForPage("Ui_PageData_Today",1,"");
                    UpdateUI.UpdateUi_ForData(UpdateUI.UI_DATA_BLOODPRESS,"");
                }
                RecCMD = CMD_Brlt_GetBldPress;
            }

        }else if(cmd == 0x12/*=18*/){
            BaseDataList.AE_PedoDDat mAE_PedoDDat;
            if (BaseDataList.mAE_PedoDDat == null) {
                mAE_PedoDDat = new BaseDataList.AE_PedoDDat();
            }else{
                mAE_PedoDDat = BaseDataList.mAE_PedoDDat;
            }

            // Daily step totals: bytes 4–6 are year offset, month and day, with the time forced to
            // 00:00:00; steps, distance and calories follow as four bytes each from byte 7.
            String mdate = TimeUtils.Get_DTStr_in6Int(devda[4]+2000,devda[5],devda[6],0,0,0,"yyyy-MM-dd HH:mm:ss");
            mAE_PedoDDat.mAE_DevCode = DevicePara.GetConnectedAddr();
            mAE_PedoDDat.mDateTime = mdate;
            mAE_PedoDDat.mDate = mdate.split(" ")[0];
            mAE_PedoDDat.mStep= String.valueOf(Hex.byte4sToInt(devda[7],devda[8],devda[9],devda[10]));
            // Distance is scaled up by 10 and calories down by 100 with integer division, so a
            // decoded calorie value of 12345 is stored as "123".
            mAE_PedoDDat.mDistance= String.valueOf(Hex.byte4sToInt(devda[11],devda[12],devda[13],devda[14])*10);
            mAE_PedoDDat.mCalorie= String.valueOf(Hex.byte4sToInt(devda[15],devda[16],devda[17],devda[18])/100);

            if (SaveExt_Mode == 0) {
                mAE_PedoDDO.save(mAE_PedoDDat);
            } else {
                _exOnSaveExt("SAVEEXT_PEDO_DAY",0,0,mAE_PedoDDat,null);
            }

            UpdateUI.UpdateUi_ForPage("Ui_PageData_Pedo",1,"");
            UpdateUI.UpdateUi_ForPage("Ui_PageData_Today",1,"");
            UpdateUI.UpdateUi_ForData(UpdateUI.UI_DATA_PEDO,"");
            RecCMD = CMD_Brlt_PedoTotalDat;
        }else if(cmd == 0x13/*=19*/){
            BaseDataList.AE_PedoTHis mAE_PedoTHis;
            if (BaseDataList.mAE_PedoTHis == null) {
                mAE_PedoTHis = new BaseDataList.AE_PedoTHis();
            }else{
                mAE_PedoTHis = BaseDataList.mAE_PedoTHis;
            }
            // Hourly step record: byte 4 index, byte 5 count, bytes 6–10 date, hour and minute,
            // then steps, distance and calories as two bytes each from byte 11, padded with two
            // zero bytes to fit Hex.byte4sToInt.
            byte idx = devda[4];//index
            byte total = devda[5];//total
            String mdate = TimeUtils.Get_DTStr_in6Int(devda[6]+2000,devda[7],devda[8],devda[9],devda[10],0,"yyyy-MM-dd HH:mm:ss");
            mAE_PedoTHis.mAE_DevCode = DevicePara.GetConnectedAddr();
            mAE_PedoTHis.mRcdTime = mdate;
            mAE_PedoTHis.mDate = mdate.split(" ")[0];
            mAE_PedoTHis.mTime = mdate.split(" ")[1];
            mAE_PedoTHis.mStep = String.valueOf(Hex.byte4sToInt((byte) 0x00,(byte) 0x00,devda[11],devda[12]));
            mAE_PedoTHis.mDistance = String.valueOf(Hex.byte4sToInt((byte) 0x00,(byte) 0x00,devda[13],devda[14]));
            mAE_PedoTHis.mCalorie = String.valueOf(Hex.byte4sToInt((byte) 0x00,(byte) 0x00,devda[15],devda[16]));
            // hours of 24 and more are not stored locally
            if(devda[9]<24) {
                if (SaveExt_Mode==0) {
                    mAE_PedoTHisDO.save(mAE_PedoTHis);
                } else {
                    _exOnSaveExt("SAVEEXT_PEDO_TIME_HISTORY",idx,total,mAE_PedoTHis,null);
                }
                LLog.d("BtPP_CH","@"+CMD_Brlt_PedoTimeDat+" hh="+devda[9]);
            }else{
                // In external mode the record is passed on even for such hours, so both branches
                // reach the sink whenever SaveExt_Mode is nonzero.
                if (SaveExt_Mode!=0) {
                    _exOnSaveExt("SAVEEXT_PEDO_TIME_HISTORY",idx,total,mAE_PedoTHis,null);
                }
                LLog.d("BtPP_CH","@"+CMD_Brlt_PedoTimeDat+" over hh="+devda[9]);
            }

            Set_PP_Brlt(idx,total);
            if(idx==total){
                ReSet_PP_Brlt(0,0);
                UpdateUI.UpdateUi_ForPage("Ui_PageData_Pedo",1,"");
                UpdateUI.UpdateUi_ForPage("Ui_PageData_Today",1,"");
                UpdateUI.UpdateUi_ForData(UpdateUI.UI_DATA_PEDO,"");
            }
            RecCMD = CMD_Brlt_PedoTimeDat;
        }else if(cmd == 0x14/*=20*/){
            BaseDataList.AE_SlpDDat mAE_SlpDDat;
            if (BaseDataList.mAE_SlpDDat == null) {
                mAE_SlpDDat = new BaseDataList.AE_SlpDDat();
            }else{
                mAE_SlpDDat = BaseDataList.mAE_SlpDDat;
            }
            // Daily sleep total: date in bytes 4–6, and the two-byte length in bytes 7–8 is
            // multiplied by 60 before storing, so a decoded 480 is stored as "28800". This frame
            // has no turn count or level, so both are stored as "0".
            String mdate = TimeUtils.Get_DTStr_in6Int(devda[4]+2000,devda[5],devda[6],0,0,0,"yyyy-MM-dd HH:mm:ss");
            mAE_SlpDDat.mAE_DevCode = DevicePara.GetConnectedAddr();
            mAE_SlpDDat.mStartTime = mdate;
            mAE_SlpDDat.mDate = mdate.split(" ")[0];
            mAE_SlpDDat.mTime = mdate.split(" ")[1];
            mAE_SlpDDat.mAllTimLen = String.valueOf(Hex.byte4sToInt((byte) 0x00,(byte) 0x00,devda[7],devda[8])*60);
            mAE_SlpDDat.mTurnNum = "0";
            mAE_SlpDDat.mSlpLevel = "0";
            if (SaveExt_Mode==0) {
                mAE_SlpDDO.save(mAE_SlpDDat);
            } else {
                _exOnSaveExt("SAVEEXT_SLEEP_DAY",0,0,mAE_SlpDDat,null);
            }
            UpdateUI.UpdateUi_ForPage("Ui_PageData_Sleep",1,"");
            UpdateUI.UpdateUi_ForPage("Ui_PageData_Today",1,"");
            UpdateUI.UpdateUi_ForData(UpdateUI.UI_DATA_SLEEP,"");
            RecCMD = CMD_Brlt_SleepTotalDat;
        }else if(cmd == 0x15/*=21*/){
            BaseDataList.AE_SlpTHis mAE_SlpTHis;
            if (BaseDataList.mAE_SlpTHis == null) {
                mAE_SlpTHis = new BaseDataList.AE_SlpTHis();
            }else{
                mAE_SlpTHis = BaseDataList.mAE_SlpTHis;
            }
            //两个字节的index和total，然后是年、月、日、时、分
            int idx = Hex.byte4sToInt((byte) 0x00,(byte) 0x00,devda[4],devda[5]);
            int total =Hex.byte4sToInt((byte) 0x00,(byte) 0x00,devda[6],devda[7]);


            // Record time is bytes 8–12 (year offset, month, day, hour, minute) with seconds 0,
            // and the sleep mode follows in byte 13.
            String mdate = TimeUtils.Get_DTStr_in6Int(devda[8]+2000,devda[9],devda[10],devda[11],devda[12],0,"yyyy-MM-dd HH:mm:ss");
            mAE_SlpTHis.mAE_DevCode = DevicePara.GetConnectedAddr();
            mAE_SlpTHis.mRcdTime = mdate;
            mAE_SlpTHis.mDate = mdate.split(" ")[0];
            mAE_SlpTHis.mTime = mdate.split(" ")[1];
            mAE_SlpTHis.mTurnNum = "0";
            // Device modes 1 to 3 are shifted down to 0 to 2, so 2 is stored as "1"; any other
            // byte is stored as "0".
            if(devda[13] > 0 && devda[13] < 4){
                mAE_SlpTHis.mSlpMode = String.valueOf(devda[13] - 1);
            }else{mAE_SlpTHis.mSlpMode = String.valueOf(0) ;}
            if (SaveExt_Mode==0) {
                mAE_SlpTHisDO.save(mAE_SlpTHis);
            } else {
                _exOnSaveExt("SAVEEXT_SLEEP_TIME_HISTORY",idx,total,mAE_SlpTHis,null);
            }
            // Here index and count are two-byte ints rather than single bytes, but the same
            // last-frame test clears the counters and refreshes the sleep views once.
            Set_PP_Brlt(idx,total);
            if(idx==total){
                ReSet_PP_Brlt(0,0);
                UpdateUI.UpdateUi_ForPage("Ui_PageData_Sleep",1,"");
                UpdateUI.UpdateUi_ForPage("Ui_PageData_Today",1,"");
                UpdateUI.UpdateUi_ForData(UpdateUI.UI_DATA_SLEEP,"");
            }

            RecCMD = CMD_Brlt_sleepTimeDat;
        }else if(cmd == 0x16/*=22*/){
            RecCMD = CMD_Brlt_NotiInfo;
        }else if(cmd == 0x17/*=23*/){
            RecCMD = CMD_Brlt_PushContent;

        }else if(cmd == 0x18/*=24*/){
            // Only subcommands 01, 02 and 03 set a key; any other leaves RecCMD empty.
            byte flg = devda[3];
            if(flg == 0x01){
                RecCMD = CMD_Brlt_ECG_START;
            }else if(flg == 0x02){
                RecCMD = CMD_Brlt_ECG_STOP;
            }else if(flg == 0x03){
                RecCMD = CMD_Brlt_ECG_GAIN;
            }
        }else if(cmd == (byte) 0x19/*=25*/){

            RecCMD = CMD_Brlt_ECG_DATA;
        }else if(cmd == (byte) 0x80/*=128*/){
            RecCMD = CMD_Brlt_Test;
        }

    }

    /**
     * Both arguments are ignored; it returns whatever the last I_PP_Brlt or O_PP_Brlt call left in
     * RecCMD.
     */
    public static String GRlt_PP_Brlt(String CMD,String _data){
        return RecCMD;
    }

    /**
     * Builds a frame from raw payload bytes: head, length, command, optional subcommand, payload,
     * then a CRC8 byte. The length counts the whole frame including the CRC, so n payload bytes
     * give n+5 with a subcommand and n+4 without.
     */
    private static String Build_BrltFrame(String HeadStr,String CMDStr,String SubCMDStr,byte[] Data){
        String hexStr = "";
        if(SubCMDStr.equals("")){
            hexStr = HeadStr+String.format("%02X",Data.length+3+1)+CMDStr+Hex.Bytes2HexStr_f(Data);
        }else{
            hexStr = HeadStr+String.format("%02X",Data.length+4+1)+CMDStr+SubCMDStr+Hex.Bytes2HexStr_f(Data);
        }
        // The CRC covers every byte before it, the length included, so the length has to be
        // written before the CRC is computed.
        byte[] Tdata = Hex.HexChars2Bytes(hexStr.toCharArray());
        byte crc = Hex.CRC8_Check(Tdata,Tdata.length);
        return hexStr+Hex.GetOneValueHexStr(crc);
    }

    /**
     * Builds the same frame as Build_BrltFrame, but the payload is already hex, so its byte count
     * is the string length divided by two. Example: subcommand "01" with payload "0102" gives
     * length 2+4+1 = 7, i.e. "AB", "07", command, "01", "0102" and one CRC byte. An odd-length
     * payload is counted one byte short because of the integer division.
     */
    private static String Build_BrltFrame_inStr(String HeadStr,String CMDStr,String SubCMDStr,String inDataStr) {
        String hexStr = "";
        TJDLog.log("HeadStr:"+HeadStr);
        TJDLog.log("CmdStr:"+CMDStr);
        TJDLog.log("subCmdStr:"+SubCMDStr);
        TJDLog.log("inDataStr:"+inDataStr);
        if (SubCMDStr.equals("")) {
            hexStr = HeadStr + String.format("%02X", inDataStr.length() / 2 + 3 + 1) + CMDStr + inDataStr;
        } else {
            hexStr = HeadStr + String.format("%02X", inDataStr.length() / 2 + 4 + 1) + CMDStr + SubCMDStr + inDataStr;
        }
        byte[] Tdata = Hex.HexChars2Bytes(hexStr.toCharArray());
        byte crc = Hex.CRC8_Check(Tdata, Tdata.length);
        return hexStr + Hex.GetOneValueHexStr(crc);
    }

    /**
     * Converts the array with Hex.HexStr00G2BytesG, then sets byte 1 to the array length and the
     * last byte to the CRC8 of all earlier bytes. Callers therefore put placeholders in both
     * slots, and the CRC covers the corrected length.
     */
    private static String ReBuild_BrltFrame(String[] str){
        byte[] ret=Hex.HexStr00G2BytesG(str);
        ret[1] = (byte)ret.length;
        byte[] temp = Arrays.copyOf(ret,ret.length-1);
        byte crc = Hex.CRC8_Check(temp,ret.length-1);
        ret[ret.length-1] = crc;
        return Hex.Bytes2HexStr_f(ret);
    }

    /**
     * Single-frame form of the packet builders below; it only delegates.
     */
    public static String Build_BrltFramePkg(String HeadStr,String CMDStr,String SubCMDStr,String inDataStr){
        return Build_BrltFrame_inStr(HeadStr,CMDStr,SubCMDStr,inDataStr);
    }

    //按24个字符分包，每包前加总包数和包序号
    public static String[] Build_BrltFrameDivPkg(String HeadStr,String CMDStr,String SubCMDStr,String inDataStr){
        // Splits the hex payload into 24-character pieces (12 bytes) and frames each one, prefixed
        // by the piece count and its 1-based number, one byte each. Example: 50 characters give
        // two full pieces and a 2-character rest, so three frames whose data start "0301", "0302"
        // and "0303". An empty payload gives an empty array.
        ArrayList<String> parts = new ArrayList<>();
        TJDLog.log("inDataStr:"+inDataStr);
        int full = inDataStr.length()/24;
        boolean hasRest = inDataStr.length() > full*24;
        int i = 0;
        while(i < full){
            parts.add(inDataStr.substring(i*24,(i+1)*24));
            i++;
        }
        if(hasRest){
            parts.add(inDataStr.substring(i*24));
        }
        String[] ret = new String[parts.size()];
        for(int k=0;k<parts.size();k++){
            String pkgHead = Hex.GetOneValueHexStr((byte)parts.size()) + Hex.GetOneValueHexStr((byte)(k+1));
            ret[k] = Build_BrltFrame_inStr(HeadStr,CMDStr,SubCMDStr,pkgHead+parts.get(k));
        }
        return ret;
    }

    //按240个字符分包，每包前加总包数、包序号和"00"
    public static String[] Build_BrltFrameDivPkgFix(String HeadStr,String CMDStr,String SubCMDStr,String inDataStr){
        // Splits the same way with 240-character pieces (120 bytes) and puts a "00" byte between
        // the count/number prefix and each piece. Example: 500 characters give pieces of 240, 240
        // and 20, framed with "030100", "030200" and "030300" before the data.
        ArrayList<String> parts = new ArrayList<>();
        TJDLog.log("inDataStr:"+inDataStr);
        int full = inDataStr.length()/240;
        boolean hasRest = inDataStr.length() > full*240;
        int i = 0;
        while(i < full){
            parts.add(inDataStr.substring(i*240,(i+1)*240));
            i++;
        }
        if(hasRest){
            parts.add(inDataStr.substring(i*240));
        }
        String[] ret = new String[parts.size()];
        for(int k=0;k<parts.size();k++){
            String pkgHead = Hex.GetOneValueHexStr((byte)parts.size()) + Hex.GetOneValueHexStr((byte)(k+1));
            ret[k] = Build_BrltFrame_inStr(HeadStr,CMDStr,SubCMDStr,pkgHead+"00"+parts.get(k));
        }
        return ret;
    }

    //按24个字符分包，每包前加总包数、包序号和附加串
    public static String[] Build_BrltFrameDivPkg2(String HeadStr,String CMDStr,String SubCMDStr,String extStr,String inDataStr){
        // Like Build_BrltFrameDivPkg with 24-character pieces, but extStr is inserted between the
        // count/number prefix and each piece; extStr must be even-length hex for the frame length
        // to come out right.
        ArrayList<String> parts = new ArrayList<>();
        int full = inDataStr.length()/24;
        boolean hasRest = inDataStr.length() > full*24;
        int i = 0;
        while(i < full){
            parts.add(inDataStr.substring(i*24,(i+1)*24));
            i++;
        }
        if(hasRest){
            parts.add(inDataStr.substring(i*24));
        }
        String[] ret = new String[parts.size()];
        for(int k=0;k<parts.size();k++){
            String pkgHead = Hex.GetOneValueHexStr((byte)parts.size()) + Hex.GetOneValueHexStr((byte)(k+1));
            ret[k] = Build_BrltFrame_inStr(HeadStr,CMDStr,SubCMDStr,pkgHead+extStr+parts.get(k));
        }
        return ret;
    }

    //按240个字符分包，每包前加总包数、包序号和附加串
    public static String[] Build_BrltFrameDivPkg2Fix(String HeadStr,String CMDStr,String SubCMDStr,String extStr,String inDataStr){
        // 240-character version of Build_BrltFrameDivPkg2: each frame holds head, length, command,
        // subcommand, count, number, extStr, piece and CRC.
        ArrayList<String> parts = new ArrayList<>();
        int full = inDataStr.length()/240;
        boolean hasRest = inDataStr.length() > full*240;
        int i = 0;
        while(i < full){
            parts.add(inDataStr.substring(i*240,(i+1)*240));
            i++;
        }
        if(hasRest){
            parts.add(inDataStr.substring(i*240));
        }
        String[] ret = new String[parts.size()];
        for(int k=0;k<parts.size();k++){
            String pkgHead = Hex.GetOneValueHexStr((byte)parts.size()) + Hex.GetOneValueHexStr((byte)(k+1));
            ret[k] = Build_BrltFrame_inStr(HeadStr,CMDStr,SubCMDStr,pkgHead+extStr+parts.get(k));
        }
        return ret;
    }

    /**
     * With iFlag 1, reads bytes 2 and 3 of the hex frame s2 and builds the key "CC@SS" from them;
     * a frame with command byte 0x11 and subcommand 0x01 yields "11@01", the key of
     * CMD_Brlt_GetHearate. s1 is not read, and s2 must hold at least four bytes.
     */
    public static String Ck_PP_Brlt(int iFlag,String s1,String s2){
        if(iFlag == 1){
            byte[] data=Hex.HexChars2Bytes(s2.toCharArray());
            byte cmd = data[2];
            byte cmd2 = data[3];
            Ck_PP_Brlt_RetInfo = Hex.GetOneValueHexStr(cmd) + "@" + Hex.GetOneValueHexStr(cmd2);
        }
        return Ck_PP_Brlt_RetInfo;
    }

    //外部将历史信息都存出来
    static int SaveExt_Mode = 0;
    /**
     * Sink used in place of local storage when SaveExt_Mode is nonzero; it is set through
     * Set_SaveExt_InDo.
     */
    static Itf_SaveExt_DO m_Itf_SaveExt_Do;
    /**
     * Any nonzero mode makes I_PP_Brlt send records to the sink instead of the local data objects;
     * the X0 text handlers do not check this mode.
     */
    public static void Set_SaveExt_Mode(int mode){
        SaveExt_Mode = mode;
    }
    public static void Set_SaveExt_InDo(Itf_SaveExt_DO cd){
        m_Itf_SaveExt_Do  = cd;
    }
    /**
     * Receives each record as a type name and a comma-joined string; _exOnSaveExt calls DoData
     * first and ProgressData second for every record.
     */
    public interface Itf_SaveExt_DO{
        void ProgressData(int iFlag,int total,int idx,String type,String tempData);
        void DoData(int iFlag,String type,String data);

    }
    /**
     * Formats a record for the external sink and returns at once when no sink is set, in which
     * case nothing is stored at all. Example: "SAVEEXT_BLDPRESS_NOW" with "120" and "80" gives
     * type "BLDPRESS_NOW" and data "120,80".
     */
    protected static void _exOnSaveExt(String mExIntfType,int total,int idx,Object obj1,Object obj2){
        String data = "";
        String Type = "";
        if(m_Itf_SaveExt_Do==null)return;

        // Each case casts obj1 to the record type of its key, so a mismatched object throws
        // ClassCastException; an unknown key leaves Type empty, and nothing is sent.
        switch( mExIntfType ){
            case "SAVEEXT_HEART_NOW":Type="HEART_NOW";data=""+(String)obj1;break;
            case "SAVEEXT_BLDPRESS_NOW":Type="BLDPRESS_NOW";data=""+(String)obj1+","+obj2;break;
            case "SAVEEXT_PEDO_TIME_HISTORY":Type="PEDO_TIME_HISTORY";data=""+((BaseDataList.AE_PedoTHis)obj1).mRcdTime+","+((BaseDataList.AE_PedoTHis)obj1).mStep;break;
            case "SAVEEXT_PEDO_DAY":Type="PEDO_DAY";data=""+((BaseDataList.AE_PedoDDat)obj1).mDate+","+((BaseDataList.AE_PedoDDat)obj1).mStep;break;
            case "SAVEEXT_HEART_HISTORY":Type="HEART_HISTORY"; data=""+((BaseDataList.AE_HrtDDat)obj1).mMsrTime+","+((BaseDataList.AE_HrtDDat)obj1).mHrtRate;break;
            case "SAVEEXT_BLDPRESS_HISTORY":Type="BLDPRESS_HISTORY";data=""+((BaseDataList.AE_BldPrsDDat)obj1).mMsrTime+","+((BaseDataList.AE_BldPrsDDat)obj1).mHPress+","+((BaseDataList.AE_BldPrsDDat)obj1).mLPress;break;
            case "SAVEEXT_SLEEP_DAY":Type="SLEEP_DAY";data=""+((BaseDataList.AE_SlpDDat)obj1).mDate+","+((BaseDataList.AE_SlpDDat)obj1).mAllTimLen;break;
            case "SAVEEXT_SLEEP_TIME_HISTORY":Type="SLEEP_TIME_HISTORY";data=""+((BaseDataList.AE_SlpTHis)obj1).mRcdTime+","+((BaseDataList.AE_SlpTHis)obj1).mSlpMode;break;
        }
        if(!Type.equals("")){
            m_Itf_SaveExt_Do.DoData(0,Type,data);
            m_Itf_SaveExt_Do.ProgressData(0,total,idx,Type,data);
        }

    }

    private String Build_BrltFrame(byte HeadStr,byte CMDStr,byte[] Data){
        String hexStr = "";
        return hexStr;
    }

    protected static void _exOnSend(String _Cmd,String[] inStrs){


    }

    protected static void _exOnUpdateUi(String _ui,int idx,String str){

    }
}
