/*
 * Provides static helpers for the connected device: forwarding UI-update listeners to UpdateUI,
 * deciding device capability, and holding a list of thirteen app package names that
 * isCkeckedIgnore checks against. Capability checks look up the record stored in DevListInfoDO
 * under the currently connected Bluetooth address and test substrings of its mDevType. As a side
 * effect, each of them overwrites the shared BaseDataList.mAE_DevInfo with that record.
 * isConnectedT5 instead compares the connected device name with four fixed names. mPackageList
 * stays empty until InitDataIgnore fills it.
 */
package com.garveVan.tjdmain;

import android.text.TextUtils;
import android.util.Log;

import com.evdeno.tjdmain.db.DevListInfoDO;
import com.evdeno.tjdmain.devices.UpdateUI;
import com.evdeno.tjdmain.devices.btv1.DevBt_Mgr;
import com.evdeno.tjdmain.devices.btv1.DevBt_Service;
import com.evdeno.tjdmain.icentre.BaseDataList;

import java.util.ArrayList;
import java.util.List;

public class Dev {
    public static final String PackageNameQQ = "com.tencent.mobileqq";
    public static final String PackageNameWechat = "com.tencent.mm";
    
    public static final String PackageNameWhatsApp = "com.whatsapp";
    public static final String PackageNameWhatsAppBusiness = "com.whatsapp.w4b";
    public static final String PackageNamemMessage = "com.facebook.orca";
    
    public static final String PackageNameTwitter = "com.twitter.android";
    public static final String PackageNameLinked = "com.linkedin.android";
    public static final String PackageNameInstsgram = "com.instagram.android";
    public static final String PackageNameFaceBook = "com.facebook.katana";
    
    public static final String PackageNamemLine = "jp.naver.line.android";
    public static final String PackageNamemKakao = "com.kakao.talk";
    public static final String PackageNamemViber = "com.viber.voip";
    public static final String PackageNamemOutLook = "com.microsoft.office.outlook";

    public static   final   int     L4UI_DATA_SyncProgress                     = 200  ; 
     
     public static   final   String  L4UI_PageDATA_TODAY                        ="Ui_PageData_Today"                      ;           //今日数据
     public static   final   String  L4UI_PageDATA_HEALTH                       ="Ui_PageData_Health"                     ;          //健康数据
     public static   final   String  L4UI_PageDATA_SLEEP                        ="Ui_PageData_Sleep"                      ;          //睡眠数据
     public static   final   String  L4UI_PageDATA_PEDO                         ="Ui_PageData_Pedo"                       ;        //计步数据
     public static   final   String  L4UI_PageDATA_TEMPTURE                     ="Ui_PageData_Tempture"                   ;            //测温数据
     public static   final   String  L4UI_PageDATA_HEARTRATE                    ="Ui_PageData_Heartrate"                  ;             //心率数据
     public static   final   String  L4UI_PageDATA_BLOODPRESS                   ="Ui_PageData_Bloodpress"                 ;              //血压数据
     public static   final   String  L4UI_PageDATA_BLDOXYGEN                    ="Ui_PageData_BldOxyGen"                  ;               //血氧数据    
     public static   final   String  L4UI_PageDATA_MAIN                         ="Ui_PageData_Main"                       ;        //主界面 
     
    /**
     * isConnectedT5 matches these by exact, case-sensitive equality.
     */
    private final static String mDevName1 = "T5-PRO";
    private final static String mDevName2 = "T8";
    private final static String mDevName3 = "S18";
    private final static String mDevName4 = "Penta5";
    
  	public static List<String> mPackageList = new ArrayList<String>();
     
     
      /**
       * UpdateUI calls UpdateUiDo, which forwards both arguments unchanged to the subclass's
       * UpdateUi, so subclasses implement only that method.
       */
      public static abstract class UpdateUiListenerImpl extends UpdateUI.UpdateUiListener
	    {
	    	@Override
			public void UpdateUiDo(int msg,String key)
	    	{
	    		UpdateUi(msg, key);
	    	}
	    	
	    	public abstract void UpdateUi(int msg,String key);
	    }
	     
	    
	    /**
	     * These are pure pass-throughs to UpdateUI; the string key and the mode are interpreted
	     * there.
	     */
	    public static void SetUpdateUiListener(String str,UpdateUiListenerImpl UpdateUiCallback )
	    {
	    	 UpdateUI.SetUpdateUiListener(str, UpdateUiCallback);
	    }
	    
	    public static void EnUpdateUiListener(UpdateUiListenerImpl UpdateUiCallback,int mode)
	    {
	    	UpdateUI.EnUpdateUiListener(UpdateUiCallback, mode);   	
	    }
	    
	    
	    public static boolean isConnectedT5() {
			boolean res = false;
			String strName = "";
			strName = L4M.GetConnecteddName();
			// A null or empty name returns false, as do names that differ only in case or carry
			// extra characters.
			if (!TextUtils.isEmpty(strName) && (strName.equals(mDevName1) || strName.equals(mDevName2) || strName.equals(mDevName3) || strName.equals(mDevName4))) {
				res = true;
			}
			return res;
		}
	    
		/**
		 * 判断是否为运动手表
		 */
		public static boolean isSport() {
			// This is the same test as isSupportFun(1): it returns true only when a device is
			// connected and its stored type string contains "2503". With no connection it returns
			// false without touching mAE_DevInfo.
			boolean result = false;
			DevListInfoDO mClockDO = new DevListInfoDO();
			String addr = DevBt_Mgr.GetConnectedAddr();
			if (!TextUtils.isEmpty(addr)) {
				// 查找连接该设备的参数对象
				BaseDataList.mAE_DevInfo = mClockDO.get(addr);
				if(BaseDataList.mAE_DevInfo.mDevType!=null &&
						BaseDataList.mAE_DevInfo.mDevType.contains("2503")){
					result = true;
				}
			}
			return result;
		}
		/**
		 * 判断功能是否支持
		 */
		public static boolean isSupportFun(int funId) {
			// Each funId from 1 to 5 tests for one fixed substring in mDevType, and any other id,
			// a null type or no connection gives false. For example, a type of "xTW" makes ids 3
			// and 4 true and ids 1, 2 and 5 false.
			boolean result = false;
			DevListInfoDO mClockDO = new DevListInfoDO();
			String addr = DevBt_Mgr.GetConnectedAddr();
			if (!TextUtils.isEmpty(addr)) {
				// 查找连接该设备的参数对象
				BaseDataList.mAE_DevInfo = mClockDO.get(addr);
				// The raw type string is logged at error level on every call that finds a
				// connection.
				Log.e("tag", "BaseDataList.mAE_DevInfo.mDevType:"+BaseDataList.mAE_DevInfo.mDevType);
				if(BaseDataList.mAE_DevInfo.mDevType!=null){
					switch(funId){
					case 1:
						if(BaseDataList.mAE_DevInfo.mDevType.contains("2503")){
							result = true;
						}
						break;
					case 2:
						if(BaseDataList.mAE_DevInfo.mDevType.contains("O")){
							result = true;
						}
						break;
					case 3:
						if(BaseDataList.mAE_DevInfo.mDevType.contains("T")){
							result = true;
						}
						break;
					case 4:
						if(BaseDataList.mAE_DevInfo.mDevType.contains("W")){
							result = true;
						}
						break;
					case 5:
						if(BaseDataList.mAE_DevInfo.mDevType.contains("N")){
							result = true;
						}
						break;
					}
				}
			}
			return result;
		}
		/**
		 * 判断是否未连接设备或设备类型为空
		 */
		public static boolean isSupportEmpty() {
			// The result starts true, so no connection counts as empty. It turns false only when
			// the stored record has a non-null mDevType, whatever its contents.
			boolean result = true;
			DevListInfoDO mClockDO = new DevListInfoDO();
			String addr = DevBt_Mgr.GetConnectedAddr();
			if (!TextUtils.isEmpty(addr)) {
				// 查找连接该设备的参数对象
				BaseDataList.mAE_DevInfo = mClockDO.get(addr);
				if(BaseDataList.mAE_DevInfo.mDevType!=null){
					result = false;
				}
			}
			return result;
		}

	    
	    public static void UpdateBattValue()
	    {
	    	  DevBt_Service mBt_service = DevBt_Mgr.getMe().mBt_service;
	    }
	    
	 
	    
	    /**
	     * Each call appends all thirteen names, so calling it twice leaves duplicates. Lookups are
	     * unaffected because isCkeckedIgnore only tests for presence.
	     */
	    public static void InitDataIgnore()
	    {
	    	mPackageList.add(PackageNameQQ);
	    	mPackageList.add(PackageNameWechat);
	    	mPackageList.add(PackageNameWhatsApp);
	    	mPackageList.add(PackageNameWhatsAppBusiness);
	    	mPackageList.add(PackageNamemMessage);
	    	
	    	mPackageList.add(PackageNameTwitter);
	    	mPackageList.add(PackageNameLinked);
	    	mPackageList.add(PackageNameInstsgram);
	    	mPackageList.add(PackageNameFaceBook);
	    	
	    	mPackageList.add(PackageNamemLine);
	    	mPackageList.add(PackageNamemKakao);
	    	mPackageList.add(PackageNamemViber);
	    	mPackageList.add(PackageNamemOutLook);
	    }
	    
	    public static boolean isCkeckedIgnore(String packageName){
	    	boolean result = false;
	    	// Before InitDataIgnore runs, the list is empty and every name returns false. The loop
	    	// keeps scanning after a match, but the result stays true. Once the list has entries,
	    	// a null packageName throws NullPointerException from equals.
	    	if(mPackageList!=null && mPackageList.size()>0){
	    		for(int i=0;i<mPackageList.size();i++){
	    			if(packageName.equals(mPackageList.get(i))){
	    				result = true;
	    			}
	    		}
	    	}
	    	return result;
	    }
	    
}
