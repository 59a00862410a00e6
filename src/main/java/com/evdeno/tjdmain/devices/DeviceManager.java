/*
 * Derives feature support and sync status for the connected device from strings that DevicePara
 * stores under that device's address.
 */
package com.evdeno.tjdmain.devices;

import com.evdeno.comm.utils.Hex;

import libs.tjd_module_base.log.core.TJDLog;

/**
 * Device 公共信息管理
 *
 */
public class DeviceManager {

    /**判断功能是否支持，根据设备支持码按位判断
     * */
    static public boolean Brlt_IsSupportFunc(int index){
        //读取设备支持码，对应位为1就是支持这个功能
        String tStr = DevicePara.GetDev_SupportCode();
        if(tStr.equals(""))return false;
        // The support code is stored as decimal text, so a non-numeric value makes parseInt throw
        // NumberFormatException.
        int tInt = Integer.parseInt(tStr);
        boolean bIsSupport = Hex.BitMask1( tInt , index);
        return (bIsSupport);
    }

    /**判断同步信息是否成功
     * */
    static public boolean Brlt_IsSynInfo(){
        //读取同步标志，为"SynOk"即同步成功
        String tempStr = DevicePara.GetDev_Infoflg();
        TJDLog.log("tempStr:"+tempStr);
        // An exact, case-sensitive match is needed; an unset or any other value counts as not
        // synced.
        if(tempStr.equals("SynOk"))
        {
            return (true);
        }else
        {
            return (false);
        }
    }

}
