/*
 * Routes UI update messages to listeners kept in a static map, one per page key, where a later
 * registration replaces an earlier one. A listener gets nothing until EnUpdateUiListener sets it
 * to 1. A listener whose WantDataType is -1, the default left by the two-argument registration, is
 * reached only through UpdateUi_ForPage. One given a data kind is reached only through
 * UpdateUi_ForData, where 0 on either side matches every kind.
 */
package com.evdeno.tjdmain.devices;

import com.evdeno.comm.utils.LLog;

import java.util.HashMap;
import java.util.Iterator;

/**
 * 背景：读取数据App主页数据数据要回调  图表数据也要回调，手环绑定也要回调状态，其他页面也要部分回调
 * 其实是调用一套 函数集合，按照需求设定为 回调或者不回调
 */

public class UpdateUI{
    private static final String TAG = "UpdateUI";

    /**根据页面的不同设置更新监听者的凭证*/
    static public final String UI_PageDATA_MAIN = "Ui_PageData_Main";
    static public final String UI_PageDATA_TODAY = "Ui_PageData_Today";
    static public final String UI_PageDATA_PEDO = "Ui_PageData_Pedo";
    static public final String UI_PageDATA_SLEEP = "Ui_PageData_Sleep";
    static public final String UI_PageDATA_HEARTRATE = "Ui_PageData_Heartrate";
    static public final String UI_PageDATA_BLOODPRESS = "Ui_PageData_Bloodpress";
    static public final String UI_PageDATA_HEALTH = "Ui_PageData_Health";

    /**更新数据类型*/
    static public final int UI_DATA_PEDO = 1;
    static public final int UI_DATA_SLEEP = 2;
    static public final int UI_DATA_HEARTRATE = 3;
    static public final int UI_DATA_BLOODPRESS = 4;

    //同步进度信息
    static public final int UI_DATA_SyncProgress = 200;

    static public void SetUpdateUiListener(String UI_PageData, UpdateUiListener listener)  //不设定数据过滤，只接收页面更新
    {
        // This replaces any listener already stored under the page key and leaves the listener's
        // WantDataType unchanged.
        UpUiListenerHsM.put(UI_PageData, listener );
    }
    static public void SetUpdateUiListener(String UI_PageData, UpdateUiListener listener, int UI_DataKind)
    {
        // Any value other than -1 takes the listener off UpdateUi_ForPage; 0 makes it accept every
        // data kind.
        listener.WantDataType = UI_DataKind;        //设定过滤数据
        UpUiListenerHsM.put(UI_PageData, listener);
    }
    static public void EnUpdateUiListener(UpdateUiListener listener, int EnFlg){
        // Only 1 enables delivery; any other value, including the default 0, silences the
        // listener.
        listener.isActive = EnFlg;
    }
    static public UpdateUiListener GetUpdateUiListener(String UI_PageData)
    {
        UpdateUiListener tUIL = UpUiListenerHsM.get(UI_PageData);
        if(tUIL != null)
        {
            return tUIL;
        }
        return null;
    }

    private static HashMap<String, UpdateUiListener> UpUiListenerHsM = new HashMap<>();
    /**
     * 界面更新的监听接口
     **/
    public static abstract class UpdateUiListener {

        private int isActive = 0;     //状态
        private int WantDataType = -1;   //-1 不接收数据更新  0 接收所有类型
        //更新界面
        public abstract void UpdateUiDo(int DataType, String MsgString);
    }

    static public void UpdateUi_ForPage(String UI_PageData, int DataType, String MsgString)
    {
        LLog.d(TAG, "UpdateUiListener=" + UI_PageData + " DataType=" + DataType);

        UpdateUiListener tUIL = GetUpdateUiListener(UI_PageData);
        if(null != tUIL){
            // DataType is passed through without filtering; only page-only listeners, with
            // WantDataType -1, are called here.
            if (1 == tUIL.isActive) {              //激活才会执行
                if (-1 == tUIL.WantDataType)    //过滤明确的页面信息，对所有的参数都处理
                {
                    tUIL.UpdateUiDo(DataType, MsgString);
                }
            }
        }
    }
    static public void UpdateUi_ForData(int UI_DataKind, String MsgString)
    {
        Iterator iterator = UpUiListenerHsM.keySet().iterator();
        String key;

        while (iterator.hasNext())
        {
            key = (String) iterator.next();
            //更新此界面的内容
            UpdateUiListener tUIL =  UpUiListenerHsM.get(key);
            if(tUIL != null){
                if(1 == tUIL.isActive){              //激活才会执行
                    // Page-only listeners are skipped, so a data broadcast never reaches them.
                    if(-1 != tUIL.WantDataType )    //
                    {
                        // For example, a listener wanting 3 (heart rate) receives kinds 3 and 0
                        // and skips 2, while a listener wanting 0 receives every kind.
                        if((0 == tUIL.WantDataType) || (0 == UI_DataKind)){  //0即是所有的类型
                            tUIL.UpdateUiDo(UI_DataKind, MsgString);
                        }else{
                            if( tUIL.WantDataType == UI_DataKind ){
                                tUIL.UpdateUiDo(UI_DataKind, MsgString);   //只更新所需类型的数据
                            }
                        }
                    }
                }
            }
        }
    }
}
