/*
 * Static getters and setters map each device value to a named key in the ICC_APPData singleton, so
 * the values are shared across the app rather than held in fields. The connected address, name and
 * code are stored under plain keys. The sync flag and the device info codes go through the _ID
 * store methods together with the current connected BLE address, so each device keeps its own set.
 * Reads and writes of those per-device values therefore depend on SaveConnectedAddr having run for
 * the intended device. The manual-disconnect flag is a single global int.
 */
package com.evdeno.tjdmain.devices;

import com.evdeno.tjdmain.icentre.ICC_APPData;

/**
 * 设备 当前的  全局公共参数
 *
 */
public class DevicePara {

    //已连接设备ID
    private static final String BD_CntedADDR = "ConnectedBDAddress";
    //已连接设备name
    private static final String BD_CntedNAME = "ConnectedBDEName";

    /**
     * The BD address and name use their own keys, separate from the BLE address, name and code
     * below.
     */
    static public String GetConnectedAddr_BD() { return ICC_APPData.GetInstance().getStringData(BD_CntedADDR); }
    static public void SaveConnectedAddr_BD(String tStr) { ICC_APPData.GetInstance().setStringData(BD_CntedADDR, tStr); }

    static public String GetConnecteddName_BD(){ return ICC_APPData.GetInstance().getStringData(BD_CntedNAME); }
    static public void SaveConnectedName_BD(String tStr){ ICC_APPData.GetInstance().setStringData(BD_CntedNAME, tStr);}

    //已连接蓝牙ID
    private static final String BT_CntedADDR = "ConnectedBLEAddress";
    //已连接蓝牙name
    private static final String BT_CntedNAME = "ConnectedBLEName";
    //已连接蓝牙code
    private static final String BT_CntedCODE = "ConnectedBLECode";

    /**
     * The address read here is passed as the ID by every per-device getter and setter in this
     * class, so it decides which device's stored values they touch.
     */
    static public String GetConnectedAddr(){ return ICC_APPData.GetInstance().getStringData(BT_CntedADDR); }
    static public void SaveConnectedAddr(String tStr){ ICC_APPData.GetInstance().setStringData(BT_CntedADDR, tStr); }

    static public String GetConnecteddName(){ return ICC_APPData.GetInstance().getStringData(BT_CntedNAME); }
    /**
     * The name and code are global like the address, so they are overwritten, not kept per device,
     * when another device connects.
     */
    static public void SaveConnectedName(String tStr){ ICC_APPData.GetInstance().setStringData(BT_CntedNAME, tStr);}

    static public String GetConnecteddCode(){ return ICC_APPData.GetInstance().getStringData(BT_CntedCODE); }
    static public void SaveConnectedCode(String tStr){ ICC_APPData.GetInstance().setStringData(BT_CntedCODE, tStr);}

    //同步是否成功标志
    private static final String BT_Dev_InfoFlg = "BT_Dev_InfoFlg";
    /**
     * The sync flag is per device, so switching the connected address makes this return the new
     * device's flag; DeviceManager.Brlt_IsSynInfo compares it with SynOk.
     */
    static public String GetDev_Infoflg(){ return ICC_APPData.GetInstance().getStringData_ID(BT_Dev_InfoFlg, GetConnectedAddr()); }
    static public void SaveDev_Infoflg(String tStr){ ICC_APPData.GetInstance().setStringData_ID(BT_Dev_InfoFlg,GetConnectedAddr(), tStr);}

    //以下信息，按当前连接设备地址分别存储
    private static final String BT_Dev_InfoCode = "BT_Dev_InfoCode";
    private static final String BT_Dev_TypeClass = "BT_Dev_TypeClass";
    private static final String BT_Dev_TypeCode = "BT_Dev_TypeCode";
    private static final String BT_Dev_IDCode = "BT_Dev_IDCode";
    private static final String BT_Dev_HWVerCode = "BT_Dev_HWVerCode";
    private static final String BT_Dev_SWVerCode = "BT_Dev_SWVerCode";
    private static final String BT_Dev_SupportCode = "BT_Dev_SupportCode";
    private static final String BT_Dev_DevTypeReserveCode = "BT_Dev_DevTypeReserveCode";
    private static final String BT_Dev_VendorCode = "BT_Dev_VendorCode";

    //手动断开标志
    private static final String BT_Manual_Flg = "BT_Manual_FLG";

    /**
     * Each field is read and written under its key together with the current connected address, so
     * several devices' values coexist; a Save made before the new address is stored lands under
     * the previous device.
     */
    static public String GetDev_InfoCode(){ return ICC_APPData.GetInstance().getStringData_ID(BT_Dev_InfoCode, GetConnectedAddr()); }
    static public void SaveDev_InfoCode(String tStr){ ICC_APPData.GetInstance().setStringData_ID(BT_Dev_InfoCode, GetConnectedAddr(), tStr);}

    static public String GetDev_TypeClass(){ return ICC_APPData.GetInstance().getStringData_ID(BT_Dev_TypeClass, GetConnectedAddr()); }
    static public void SaveDev_TypeClass(String tStr){ ICC_APPData.GetInstance().setStringData_ID(BT_Dev_TypeClass, GetConnectedAddr(), tStr);}

    static public String GetDev_TypeCode(){ return ICC_APPData.GetInstance().getStringData_ID(BT_Dev_TypeCode, GetConnectedAddr()); }
    static public void SaveDev_TypeCode(String tStr){ ICC_APPData.GetInstance().setStringData_ID(BT_Dev_TypeCode, GetConnectedAddr(), tStr);}

    static public String GetDev_IDCode(){ return ICC_APPData.GetInstance().getStringData_ID(BT_Dev_IDCode, GetConnectedAddr()); }
    static public void SaveDev_IDCode(String tStr){ ICC_APPData.GetInstance().setStringData_ID(BT_Dev_IDCode, GetConnectedAddr(), tStr);}

    static public String GetDev_HWVerCode(){ return ICC_APPData.GetInstance().getStringData_ID(BT_Dev_HWVerCode, GetConnectedAddr()); }
    static public void SaveDev_HWVerCode(String tStr){ ICC_APPData.GetInstance().setStringData_ID(BT_Dev_HWVerCode, GetConnectedAddr(), tStr);}

    static public String GetDev_SWVerCode(){ return ICC_APPData.GetInstance().getStringData_ID(BT_Dev_SWVerCode, GetConnectedAddr()); }
    static public void SaveDev_SWVerCode(String tStr){ ICC_APPData.GetInstance().setStringData_ID(BT_Dev_SWVerCode, GetConnectedAddr(), tStr);}

    //用于判断设备所支持功能，通过按位对比判断功能是否支持
    static public String GetDev_SupportCode(){ return ICC_APPData.GetInstance().getStringData_ID(BT_Dev_SupportCode, GetConnectedAddr()); }
    /**
     * DeviceManager.Brlt_IsSupportFunc parses this text as a decimal int and tests it bit by bit,
     * so a value other than decimal digits or the empty string makes that check throw.
     */
    static public void SaveDev_SupportCode(String tStr){ ICC_APPData.GetInstance().setStringData_ID(BT_Dev_SupportCode, GetConnectedAddr(), tStr);}

    static public String GetDev_DevTypeReserveCode(){ return ICC_APPData.GetInstance().getStringData_ID(BT_Dev_DevTypeReserveCode, GetConnectedAddr()); }
    static public void SaveDev_DevTypeReserveCode(String tStr){ ICC_APPData.GetInstance().setStringData_ID(BT_Dev_DevTypeReserveCode, GetConnectedAddr(), tStr);}

    static public String GetDev_VendorCode(){ return ICC_APPData.GetInstance().getStringData_ID(BT_Dev_VendorCode, GetConnectedAddr()); }
    static public void SaveDev_VendorCode(String tStr){ ICC_APPData.GetInstance().setStringData_ID(BT_Dev_VendorCode, GetConnectedAddr(), tStr);}

    //手动断开标志
    static public int GetDisconectFlg(){ return ICC_APPData.GetInstance().getIntData(BT_Manual_Flg); }
    /**
     * Unlike the device info, this flag is not keyed by address and is stored as an int through
     * getIntData and setIntData.
     */
    static public void SaveDisconectFlg(int val)
    {
        ICC_APPData.GetInstance().setIntData(BT_Manual_Flg, val);
    }

    private void ______________________________0() {}

    private void ______________________________1() {}

    private void ______________________________2() {}

}
