/*
 * Lazily created singleton that wraps the private "config" SharedPreferences with typed getters
 * and setters. Each setter commits synchronously, and each getter falls back to "", 0 or false for
 * a missing key. The _ID variants prefix the key with ICC.DB. and append an ID, so one logical key
 * can hold a value per user or item.
 */
package com.evdeno.tjdmain.icentre;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import libs.tjd_module_base.log.core.TJDLog;

public class ICC_APPData {

	public String PackageName;
	
	 private static   ICC_APPData me_obj=null;
	 private static Lock lockHelper =new ReentrantLock();
	 
	 public static   ICC_APPData  GetInstance(){		 
		 // The lock makes the null check and the creation one step, so concurrent first calls
		 // build only one instance.
		 lockHelper.lock();		 
		 if(me_obj==null){
			 me_obj=new ICC_APPData(); 			 
			}
		 lockHelper.unlock();		 
		 return me_obj;		
	 }
	 private Context content;
	 	
	public ICC_APPData() {
		// Needs ICC.initApplct to have run; otherwise getApplct() is null and this line throws
		// NullPointerException.
		content = ICC.getApplct().getApplicationContext();
		sp = content.getSharedPreferences("config", Context.MODE_PRIVATE);
		try {
			PackageName =content.getPackageManager().getPackageInfo(content.getPackageName(), 0).packageName;
		} catch (PackageManager.NameNotFoundException e) {
			// On failure PackageName stays null.
			e.printStackTrace();
		}
	}
	
	private SharedPreferences sp;

	private void doNothing4(){
		
	}
	
	public String getStringData(String key){
		return sp.getString(key, "");
	}
	public void setStringData(String key,String value){
		TJDLog.log("保存数据->key:" + key + ";value:" + value);
		sp.edit().putString(key, value).commit();
	}
	
	public int getIntData(String key){
		return sp.getInt(key, 0);
	}
	public void addIntData(String key){
		// A missing key reads as 0, so the first call stores 1.
		setIntData(key, getIntData(key) + 1);
	}
	public void setIntData(String key,int value){
		sp.edit().putInt(key, value).commit();
	}
	
	public boolean getBooleanData(String key){
		return sp.getBoolean(key, false);
	}
	public void setBooleanData(String key,boolean flag){
		sp.edit().putBoolean(key, flag).commit();
	}
	
	public float getFloatData(String key){
		return sp.getFloat(key, 0);
	}
	public void setFloatData(String key,float flag){
		sp.edit().putFloat(key, flag).commit();
	}
	public long getLongData(String key){
		return sp.getLong(key, 0);
	}
	public void setLongData(String key,long flag){
		sp.edit().putLong(key, flag).commit();
	}
	//通过内容ID的拓展字符存储
	public String getStringData_ID(String key,String sID){
		// The key is ICC.DB.<key>.ID.<sID>; key myInfo_unit with ID 42 becomes
		// ICC.DB.myInfo_unit.ID.42.
		return sp.getString("ICC.DB."+key+".ID."+sID, "");
	}
	public void setStringData_ID(String key,String sID,String value){
		sp.edit().putString("ICC.DB."+key+".ID."+sID, value).commit();
	}

	public String getStringData_ID(String key,int iID){
		// Builds the same key as the String form, so ID 7 and "7" share ICC.DB.<key>.ID.7.
		return sp.getString("ICC.DB."+key+".ID."+String.valueOf(iID), "");
	}
	public void setStringData_ID(String key,int iID,String value){
		sp.edit().putString("ICC.DB."+key+".ID."+String.valueOf(iID), value).commit();
	}

	//通过内容ID的拓展整型存储

	public int getIntData_ID(String key, int iID) {
		// Int keys have no dot after ID: key steps with ID 3 becomes ICC.DB.steps.ID3, which is
		// distinct from the string-valued keys.
		return sp.getInt("ICC.DB."+key+".ID"+String.valueOf(iID), 0);
	}
	public void addIntData_ID(String key,int iID){
		setIntData_ID(key,iID,  getIntData_ID(key,iID) + 1);
	}
	public void setIntData_ID(String key,int iID,int value){
		sp.edit().putInt("ICC.DB."+key+".ID"+String.valueOf(iID), value).commit();
	}

}
