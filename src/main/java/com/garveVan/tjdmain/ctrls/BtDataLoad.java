/*
 * Syncs health data between a connected wearable and a remote HTTP service, and acts only when
 * BTManager reports remote type 1. Device registration runs in two steps: DevInf fetches the
 * user's device list, and its parser calls Device_info to register the connected address when that
 * address is missing, then saves the returned DevId under "D_DevId". Upload methods post
 * caller-built JSON and, on an "ok" status, broadcast a sync intent and notify the static
 * Http_callBack. Download methods send GET requests keyed by device ID and a date or track ID.
 * They parse the returned records and store them through static DDO objects, one per data type,
 * tagged with the currently connected address.
 */
package com.garveVan.tjdmain.ctrls;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.squareup.okhttp.Request;
import com.evdeno.tjdmain.db.AE_BldPrsDDO;
import com.evdeno.tjdmain.db.AE_HrtDDO;
import com.evdeno.tjdmain.db.AE_PedoDDO;
import com.evdeno.tjdmain.db.AE_SlpDDO;
import com.evdeno.tjdmain.devices.DevicePara;
import com.evdeno.tjdmain.devices.btv2.BTManager;
import com.evdeno.tjdmain.icentre.BaseDataList;
import com.evdeno.tjdmain.icentre.ICC_APPData;
import com.utils.okhttp.OkHttpClientManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BtDataLoad {
	private final static String TAG = "BtDataLoad";
	/**
	 * Eager singleton. Every field and method in this class is static, so the instance carries no
	 * state of its own.
	 */
	private static BtDataLoad intance  = new BtDataLoad();
	/**
	 * One shared listener for the whole process. Set_Http_callBack overwrites it, so only the last
	 * registered callback is notified, and a null value makes the upload parsers skip
	 * notification.
	 */
	public static Http_callBack mHttp_callBack = null;
	private BtDataLoad(){
		
	}
	
	public static BtDataLoad getIntance(){
		return intance;
	}
	
	/**
	 * Only dook is invoked here, after an upload of steps, sleep, heart rate or blood pressure
	 * returns status "ok".
	 */
	public interface Http_callBack{
		void dook();
		void dorun();
	}
	
	public static void Set_Http_callBack(Http_callBack callBack){
		mHttp_callBack = callBack;
	}
	
	static Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

			default:
				break;
			}

		};
	};
	
	/**
	 * Replaced with a new empty list at the start of each parseJsonDevInf call.
	 */
	static List<String> DevInfo_list = null;
	/**
	 * Decides whether the connected device still needs registering. It compares the connected
	 * address with the AE_DevAddr of each device the server returned, and calls Device_info when
	 * there is no match.
	 */
	private static void parseJsonDevInf(String jsonData) {  
		// The address is read once, when the response arrives, so every comparison below uses the
		// same value.
		String cur_dev_id = BTManager.GetConnectedAddr();
		DevInfo_list = new ArrayList<String>();
        try {  
        	JSONObject jsonObjectdata = new JSONObject(jsonData);
        	
        	String st = jsonObjectdata.optString("st");
        	String inf = jsonObjectdata.optString("inf");
        	
        	// The server reports that the user has no devices, so the connected device is
        	// registered at once without looking for a data array.
        	if(st.equals("err") && inf.equals("no devices")){
        		Device_info(cur_dev_id);
        	}
        	else{
        		// getJSONArray throws when "data" is absent, for example on an "err" status with
        		// some other inf text. The catch below then ends parsing and no registration
        		// happens.
        		JSONArray jsonObjects = jsonObjectdata.getJSONArray("data");
        		boolean registered = false;
        		
        		// Any entry missing one of the four keys throws in the log calls. That ends the
        		// loop, so a single malformed entry prevents registration even when no entry
        		// matched.
        		for (int i = 0; i < jsonObjects.length(); i++) 
        		{
        			JSONObject jsonObject = jsonObjects.getJSONObject(i);
        			Log.i(TAG, "DevId----->:" + jsonObject.getString("DevId"));
        			Log.i(TAG, "DevType----->:" + jsonObject.getString("DevType"));
        			Log.i(TAG, "AE_DevAddr----->:" + jsonObject.getString("AE_DevAddr"));
        			Log.i(TAG, "AE_DevName----->:" + jsonObject.getString("AE_DevName"));
        			
        			String DevId = jsonObject.getString("DevId");	//设备ID
        			String DevType = jsonObject.getString("DevType");	//设备类型
        			String AE_DevAddr = jsonObject.getString("AE_DevAddr");	//设备唯一号
        			String AE_DevName = jsonObject.getString("AE_DevName");	//设备名称
        			
        			// If no device is connected, cur_dev_id is null and equals returns false, so
        			// the loop never marks the device as registered.
        			if(AE_DevAddr.equals(cur_dev_id)){
        				registered = true;
        			}
        		}
        		// Example: the server lists two devices and neither address matches the connected
        		// one, so Device_info runs once with the connected address read again.
        		if(!registered){
        			Device_info(BTManager.GetConnectedAddr());
        		}
        	}
        	
        } catch (JSONException e) {  
            // JSON errors are only printed. The caller gets no signal and no registration request
            // is sent.
            e.printStackTrace();
        } 
    }
	/**
	 * Posts the stored user key and user ID as form parameters. The response is passed to
	 * parseJsonDevInf, which may go on to call Device_info.
	 */
	public static void DevInf( String serAddrStr){
        	// Any remote type other than 1 skips the request entirely, so no parsing, registration
        	// or callback follows.
        	if(BTManager.Me().GetRemoteType() == 1){
        	OkHttpClientManager.postAsyn("http://app.vendor.example/api/app/0.1/brlt/devInf", new OkHttpClientManager.ResultCallback<String>() {  
            @Override  
            public void onError(Request request, Exception e) {  
				Log.e(TAG, "获取设备信息失败---->"+request);
            }  
            @Override  
            public void onResponse(String response) {  
				Log.i(TAG, "获取设备信息返回结果---->"+response);
                parseJsonDevInf(response);  
            }  
        },new OkHttpClientManager.Param("key", ICC_APPData.GetInstance().getStringData("U_key")),
        new OkHttpClientManager.Param("UserID", ICC_APPData.GetInstance().getStringData("U_UsrId"))
        );
        	}
	}
	
	/**
	 * Reads the registration reply and keeps the DevId the server assigned, so later downloads can
	 * use it.
	 */
	private static void parseJsonDevice(String jsonData) {  
		String st = null;
		String inf = null;
		String DevId = null;
        // If the body is not valid JSON, st stays null. The constant-first equals checks below
        // then evaluate false and nothing is stored.
        try {  
        	JSONObject jsonObjectdata = new JSONObject(jsonData);  
        	st = jsonObjectdata.optString("st");
        	inf = jsonObjectdata.optString("inf");
        	DevId = jsonObjectdata.optString("DevId");
        } catch (JSONException e) {  
            e.printStackTrace(); 
        }  
        // optString yields an empty string for a missing DevId, and the length check keeps that
        // empty value from overwriting a stored ID.
        if("ok".equals(st) && DevId != null && DevId.length() > 0){
        	ICC_APPData.GetInstance().setStringData("D_DevId", DevId);
        }
        
        if("ok".equals(st)&& "check".equals(inf)){
        }
        else if("ok".equals(st)&& "add".equals(inf)){
        }
        else if("err".equals(st)){
        }
    }
	
	/**
	 * Registers the given address for the current user, sending the type code from DevicePara and
	 * the name held in BaseDataList.mAE_DevInfo. That object must be non-null before this is
	 * called, or building the parameters throws.
	 */
	public static void Device_info( String serAddrStr){
		if(BTManager.Me().GetRemoteType() == 1){
        	OkHttpClientManager.postAsyn("http://app.vendor.example/api/app/0.1/brlt/add", new OkHttpClientManager.ResultCallback<String>() {  
            @Override  
            public void onError(Request request, Exception e) {  
				Log.e(TAG, "设备信息上传失败---->"+request);
            }  
            @Override  
            public void onResponse(String response) {  
				Log.i(TAG, "上传设备信息返回结果---->"+response);
                parseJsonDevice(response);
            }  
        },new OkHttpClientManager.Param("key", ICC_APPData.GetInstance().getStringData("U_key")),
        new OkHttpClientManager.Param("UserID", ICC_APPData.GetInstance().getStringData("U_UsrId")),
        new OkHttpClientManager.Param("DevType", DevicePara.GetDev_TypeCode()),  
        new OkHttpClientManager.Param("AE_DevAddr",serAddrStr), 
        new OkHttpClientManager.Param("AE_DevName", BaseDataList.mAE_DevInfo.mAE_DevName)
        );
        	}
	}
	
	
	/**
	 * On status "ok", notifies listeners that the daily step upload succeeded. Any other status,
	 * including "err", has no effect.
	 */
	private static void parseJsonUserData(String jsonData,Context context) {  
        try {  
        	JSONObject jsonObjectdata = new JSONObject(jsonData);  
        	
        	String st = jsonObjectdata.optString("st");
        	String inf = jsonObjectdata.optString("inf");
        	if(st.equals("ok")){
        		// The broadcast goes out before dook runs, so receivers registered for "Syn_Step"
        		// and the static callback both learn of the success.
        		Intent intent = new Intent();  
        		intent.setAction("Syn_Step");  
        		// The extra carries the status string, which is always "ok" on this path.
        		intent.putExtra("SynStep", st);
        		context.sendBroadcast(intent);
        		if(mHttp_callBack!=null)
        			mHttp_callBack.dook();
        		Log.i(TAG, "context.sendBroadcast(intent)---->");
        	}
        	else if(st.equals("err")){
        		
        	}
        } catch (JSONException e) {  
            e.printStackTrace(); 
        }  
    }
	
	/**
	 * Sends obj.toString() as the JSON request body. The context is kept by the callback, so it
	 * must stay valid until the reply arrives and is used to send the "Syn_Step" broadcast.
	 */
	public static void UserDay_Step(JSONObject obj,final Context context) {
		if(BTManager.Me().GetRemoteType() == 1){
		OkHttpClientManager.postAsynJSONObj("http://app.vendor.example/api/app/0.1/brlt/up.pedo.ddat", new OkHttpClientManager.ResultCallback<String>() {  
            @Override  
			public void onError(Request request, Exception e) {
				Log.e(TAG, "天步数上传失败---->" + request);
			}  

            @Override  
            public void onResponse(String response) {  
				Log.i(TAG, "天步数上传结果---->：" + response);
				parseJsonUserData(response,context);
            }  

		}, obj.toString());
        	
        		}
	}
	
	
	/**
	 * Same flow as the step parser, but it broadcasts "Syn_Sleep" with extra "SynSleep" before
	 * calling dook.
	 */
	private static void parseJsonUserSleep(String jsonData,Context context) {  
        try {  
        	JSONObject jsonObjectdata = new JSONObject(jsonData);  
        	String st = jsonObjectdata.optString("st");
        	String inf = jsonObjectdata.optString("inf");
        	
        	if(st.equals("ok")){
        		Intent intent = new Intent();  
        		intent.setAction("Syn_Sleep");  
        		intent.putExtra("SynSleep", st);
        		context.sendBroadcast(intent);
        		if(mHttp_callBack!=null)
        			mHttp_callBack.dook();
        	}
        	else if(st.equals("err")){
        		
        	}
        } catch (JSONException e) {  
            e.printStackTrace(); 
        }  
    }
	
	/**
	 * Uploads one caller-built sleep JSON object. An "ok" reply leads to the "Syn_Sleep" broadcast
	 * through parseJsonUserSleep.
	 */
	public static void UserDay_Sleep(JSONObject obj,final Context context)  
	{	
		if(BTManager.Me().GetRemoteType() == 1){
		OkHttpClientManager.postAsynJSONObj("http://app.vendor.example/api/app/0.1/brlt/up.Slp.ddat", new OkHttpClientManager.ResultCallback<String>() {  
			@Override  
			public void onError(Request request, Exception e) {
				Log.e(TAG, "天睡眠上传失败---->" + request);
			}  

			@Override  
			public void onResponse(String response) {  
				Log.i(TAG, "睡眠天数据上传结果---->：" + response);
				parseJsonUserSleep(response,context);
			}  

		}, obj.toString());  
	}
	}
	
	/**
	 * Same flow as the step parser, but it broadcasts "Syn_HeartRate" with extra "SynHeartRate"
	 * before calling dook.
	 */
	private static void parseJsonUserHeartrate(String jsonData,Context context) {  
        try {  
        	JSONObject jsonObjectdata = new JSONObject(jsonData);  
        	String st = jsonObjectdata.optString("st");
        	String inf = jsonObjectdata.optString("inf");
        	
        	if(st.equals("ok")){
        		Intent intent = new Intent();  
        		intent.setAction("Syn_HeartRate");  
        		intent.putExtra("SynHeartRate", st);
        		context.sendBroadcast(intent);
        		if(mHttp_callBack!=null)
        			mHttp_callBack.dook();
        	}
        	else if(st.equals("err")){
        	}
        } catch (JSONException e) {  
            e.printStackTrace(); 
        }  
    }
	
	/**
	 * Uploads caller-built heart rate JSON. An "ok" reply is turned into the "Syn_HeartRate"
	 * broadcast.
	 */
	public static void UserDay_HearTrate(JSONObject obj, final Context context) {
		if (BTManager.Me().GetRemoteType() == 1){
			OkHttpClientManager.postAsynJSONObj("http://app.vendor.example/api/app/0.1/brlt/up.Hrt.dat",new OkHttpClientManager.ResultCallback<String>() {
				@Override
				public void onError(Request request, Exception e) {
					Log.e(TAG, "天心率上传失败---->" + request);
				}
				@Override
				public void onResponse(String response) {
					Log.i(TAG, "心率天数据上传结果---->：" + response);
					parseJsonUserHeartrate(response, context);
				}
			}, obj.toString());
		}
	}
	
	/**
	 * Same flow as the step parser, but it broadcasts "Syn_BloodPrs" with extra "SynBloodPrs"
	 * before calling dook.
	 */
	private static void parseJsonUserBloodpress(String jsonData,Context context) {  
        try {  
        	JSONObject jsonObjectdata = new JSONObject(jsonData);  
        	String st = jsonObjectdata.optString("st");
        	String inf = jsonObjectdata.optString("inf");
        	
        	if(st.equals("ok")){
        		Intent intent = new Intent();  
        		intent.setAction("Syn_BloodPrs");  
        		intent.putExtra("SynBloodPrs", st);
        		context.sendBroadcast(intent);
        		if(mHttp_callBack!=null)
        			mHttp_callBack.dook();
        	}
        	else if(st.equals("err")){
        	}
        } catch (JSONException e) {  
            e.printStackTrace(); 
        }  
    }
	
	
	/**
	 * Uploads caller-built blood pressure JSON. An "ok" reply is turned into the "Syn_BloodPrs"
	 * broadcast.
	 */
	public static void UserDay_Bloodpress(JSONObject obj,final Context context)
	{
		if(BTManager.Me().GetRemoteType() == 1){
		OkHttpClientManager.postAsynJSONObj("http://app.vendor.example/api/app/0.1/brlt/up.BldPrs.dat", new OkHttpClientManager.ResultCallback<String>() {  
            @Override  
			public void onError(Request request, Exception e) {
				Log.e(TAG, "天血压上传失败---->" + request);
			}  

            @Override  
            public void onResponse(String response) {  
				Log.i(TAG, "血压天数据上传结果---->：" + response);
				parseJsonUserBloodpress(response,context);
            }  

		}, obj.toString());  
			}
	}
	
	/**
	 * Only parses the status of a track summary upload. No broadcast is sent and no callback fires
	 * for either status.
	 */
	private static void parseJsonUserTrajectoryInfo(String jsonData) {  
        try {  
        	JSONObject jsonObjectdata = new JSONObject(jsonData);  
        	String st = jsonObjectdata.optString("st");
        	String inf = jsonObjectdata.optString("inf");
        	if(st.equals("ok")){
        	}
        	else if(st.equals("err")){
        	}
        } catch (JSONException e) {  
            e.printStackTrace(); 
        }  
    }
	
	/**
	 * Uploads track summary JSON. Unlike the health uploads, it takes no context because the reply
	 * triggers nothing.
	 */
	public static void UserDay_TrajectoryInfo(JSONObject obj)  
	{	
		if(BTManager.Me().GetRemoteType() == 1){
		OkHttpClientManager.postAsynJSONObj("http://app.vendor.example/api/app/0.1/brlt/up.trac.Inf", new OkHttpClientManager.ResultCallback<String>() {  
			@Override  
			public void onError(Request request, Exception e) {
				Log.e(TAG, "轨迹信息上传失败---->" + request);
			}  
			@Override  
			public void onResponse(String response) {  
				Log.i(TAG, "轨迹信息上传结果---->：" + response);
				parseJsonUserTrajectoryInfo(response);
			}  

		}, obj.toString());  
	}
	}
	
	
	/**
	 * Only parses the status of a track detail upload. No broadcast is sent and no callback fires.
	 */
	private static void parseJsonUserTrajectoryInfoTime(String jsonData) {  
        try {  
        	JSONObject jsonObjectdata = new JSONObject(jsonData);  
        	String st = jsonObjectdata.optString("st");
        	String inf = jsonObjectdata.optString("inf");
        	if(st.equals("ok")){
        	}
        	else if(st.equals("err")){
        	}
        } catch (JSONException e) {  
            e.printStackTrace(); 
        }  
    }
	
	
	/**
	 * Uploads detailed track points as JSON. The reply is parsed only for its status.
	 */
	public static void UserDay_TrajectoryInfoTime(JSONObject obj)  
	{	
		if(BTManager.Me().GetRemoteType() == 1){
		OkHttpClientManager.postAsynJSONObj("http://app.vendor.example/api/app/0.1/brlt/up.trac.hdat", new OkHttpClientManager.ResultCallback<String>() {  
			@Override  
			public void onError(Request request, Exception e) {
				Log.e(TAG, "轨迹详细信息上传失败---->" + request);
			}  
			@Override  
			public void onResponse(String response) {  
				Log.i(TAG, "轨迹详数据上传结果---->：" + response);
				parseJsonUserTrajectoryInfoTime(response);
			}  

		}, obj.toString());  
			}
		}
	
	/**
	 * Requests one day of step records. ID and date are appended to the query as given, so they
	 * must already be URL-safe, while check is encoded with Uri.encode.
	 */
	public static void UserDownHttpGet_StepDay(String date, String check, String ID)
	{
		if(BTManager.Me().GetRemoteType() == 1){
		OkHttpClientManager.getAsyn("http://app.vendor.example/api/app/0.1/brlt/dw.pedo.ddat" + "?devid="+ ID+"&key="+Uri.encode(check)+"&td="+date, new OkHttpClientManager.ResultCallback<String>() {  
			@Override  
			public void onError(Request request, Exception e) {
				Log.e(TAG, "天步数下载失败---->" + request);
			}  

			@Override  
			public void onResponse(String response) {  
				Log.i(TAG, "天步数下载结果----->:" + response);
				parseJsonDownStep(response);
			}  
		});  
			}
		}
		
		/**
		 * One shared step DDO that every step download saves through.
		 */
		private static AE_PedoDDO mAE_PedoDDO = new AE_PedoDDO();
		/**
		 * Turns downloaded step records into AE_PedoDDat rows and saves them in a single batch.
		 */
		private static void parseJsonDownStep(String jsonData) {  
        try {  
        	JSONObject jsonObjectdata = new JSONObject(jsonData);  
        	// getString throws when st or inf is missing, so a reply without either key saves
        	// nothing.
        	String st = jsonObjectdata.getString("st");	//状态码ok/err
        	String inf = jsonObjectdata.getString("inf");	//状态描述信息
        	
        	// The records are saved before the status is checked. Any reply that carries a
        	// well-formed data array is stored, whatever its status.
        	JSONArray jsonObjects = jsonObjectdata.getJSONArray("data");
        	List<BaseDataList.AE_PedoDDat> mAE_PedoDDatList = new ArrayList<BaseDataList.AE_PedoDDat>();
        	for (int i = 0; i < jsonObjects.length(); i++) 
        	{
        		JSONObject jsonObject = jsonObjects.getJSONObject(i);
        		Log.i(TAG, "Step_DateTime----->:" + jsonObject.getString("DateTime"));
        		Log.i(TAG, "Step_Step----->:" + jsonObject.getString("Step"));
        		Log.i(TAG, "Step_Calorie----->:" + jsonObject.getString("Calorie"));
        		Log.i(TAG, "Step_Distance----->:" + jsonObject.getString("Distance"));
				
        		BaseDataList.AE_PedoDDat mAE_PedoDDat = new BaseDataList.AE_PedoDDat();
        		// Each row is flagged with mSynSerFlg 1, marking it as data that came from the
        		// server.
        		mAE_PedoDDat.mSynSerFlg =1;
				// The device code comes from the current connection, not from the reply. Records
				// downloaded while another device is connected are filed under that device.
				mAE_PedoDDat.mAE_DevCode = BTManager.GetConnectedAddr();	//设备唯一号
				mAE_PedoDDat.mDateTime = jsonObject.getString("DateTime");	//数据记录时间
				// The day is the first 10 characters of DateTime, for example "yyyy-MM-dd" from
				// "yyyy-MM-dd HH:mm:ss". A shorter value throws StringIndexOutOfBoundsException,
				// which the JSONException catch does not handle.
				mAE_PedoDDat.mDate = jsonObject.getString("DateTime").substring(0, 10);
				mAE_PedoDDat.mStep = jsonObject.getString("Step");	//步数
				mAE_PedoDDat.mCalorie = jsonObject.getString("Calorie");	//卡路里
				mAE_PedoDDat.mDistance = jsonObject.getString("Distance");	//距离
				mAE_PedoDDatList.add(mAE_PedoDDat);
			}
        	// The list is complete before this call, so a bad record anywhere aborts the whole
        	// batch rather than saving part of it. An empty data array saves an empty list.
        	mAE_PedoDDO.saveList(mAE_PedoDDatList);
        	if(st.equals("ok"))
        	{
        		
        	}
        	else if(st.equals("err"))
        	{
        		
        	}
        	
        } catch (JSONException e) {  
            e.printStackTrace(); 
        }  
    }
	
	
	/**
	 * Requests one day of sleep records, using the same query layout and encoding rules as the
	 * step download.
	 */
	public static void UserDownHttpGet_Sleep(String date, String check, String ID)
	{
        if(BTManager.Me().GetRemoteType() == 1){
		OkHttpClientManager.getAsyn("http://app.vendor.example/api/app/0.1/brlt/dw.Slp.ddat" + "?devid="+ ID+"&key="+Uri.encode(check)+"&td="+date, new OkHttpClientManager.ResultCallback<String>() {  
			@Override  
			public void onError(Request request, Exception e) {
				Log.e(TAG, "天睡眠下载失败---->" + request);
			}  

			@Override  
			public void onResponse(String response) {  
				Log.i(TAG, "天睡眠下载结果----->:" + response);
				parseJsonDownSleep(response);
			}  
		});  

		}
	}
	
	/**
	 * One shared sleep DDO that every sleep download saves through.
	 */
	private static AE_SlpDDO mAE_SlpDDO = new AE_SlpDDO();
	/**
	 * Turns downloaded sleep records into AE_SlpDDat rows and saves them as one batch, following
	 * the same status and failure rules as the step parser.
	 */
	private static void parseJsonDownSleep(String jsonData) {  
        try {  
        	JSONObject jsonObjectdata = new JSONObject(jsonData);  
        	String st = jsonObjectdata.getString("st");	//状态码ok/err
        	String inf = jsonObjectdata.getString("inf");	//状态描述信息
        	
        	JSONArray jsonObjects = jsonObjectdata.getJSONArray("data");
        	List<BaseDataList.AE_SlpDDat> mAE_SlpDDatlist = new ArrayList<BaseDataList.AE_SlpDDat>();
        	for (int i = 0; i < jsonObjects.length(); i++) 
        	{
        		JSONObject jsonObject = jsonObjects.getJSONObject(i);
				
        		Log.i(TAG, "Sleep_nDate----->:" + jsonObject.getString("nDate"));
        		Log.i(TAG, "Sleep_StartTime----->:" + jsonObject.getString("StartTime"));
        		Log.i(TAG, "Sleep_EndTime----->:" + jsonObject.getString("EndTime"));
        		Log.i(TAG, "Sleep_SoberTimLen----->:" + jsonObject.getString("SoberTimLen"));
        		Log.i(TAG, "Sleep_LightTimLen----->:" + jsonObject.getString("LightTimLen"));
        		Log.i(TAG, "Sleep_DeepTimLen----->:" + jsonObject.getString("DeepTimLen"));
        		Log.i(TAG, "Sleep_SlpLevel----->:" + jsonObject.getString("SlpLevel"));
        		Log.i(TAG, "Sleep_TurnNum----->:" + jsonObject.getString("TurnNum"));
				
        		BaseDataList.AE_SlpDDat mAE_SlpDDat = new BaseDataList.AE_SlpDDat();
        		mAE_SlpDDat.mSynSerFlg =1;
        		mAE_SlpDDat.mAE_DevCode = BTManager.GetConnectedAddr();	//设备唯一号
				// Unlike the step parser, the date is taken directly from the nDate field without
				// being cut down.
				mAE_SlpDDat.mDate = jsonObject.getString("nDate");	//日期
				mAE_SlpDDat.mStartTime = jsonObject.getString("StartTime");	//入睡时间
				mAE_SlpDDat.mEndTime = jsonObject.getString("EndTime");	//起床时间
				mAE_SlpDDat.mSoberTimLen = jsonObject.getString("SoberTimLen");	//清醒时间
				mAE_SlpDDat.mLightTimLen = jsonObject.getString("LightTimLen");	//浅睡时间
				mAE_SlpDDat.mDeepTimLen = jsonObject.getString("DeepTimLen");	//深睡时间
				mAE_SlpDDat.mSlpLevel = jsonObject.getString("SlpLevel");	//睡眠等级 
				mAE_SlpDDat.mTurnNum = jsonObject.getString("TurnNum");	//翻身次数
				
				mAE_SlpDDatlist.add(mAE_SlpDDat);
			}
        	// Nothing is saved unless every entry has all eight keys.
        	mAE_SlpDDO.saveList(mAE_SlpDDatlist);
			if (st.equals("ok")) {
			} else if (st.equals("err")) {

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Requests one day of heart rate records, using the same query layout and encoding rules as
	 * the step download.
	 */
	public static void UserDownHttpGet_HearTrate(String date, String check, String ID)
	{
        if(BTManager.Me().GetRemoteType() == 1){
        	OkHttpClientManager.getAsyn("http://app.vendor.example/api/app/0.1/brlt/dw.Hrt.dat" + "?devid="+ ID+"&key="+Uri.encode(check)+"&td="+date, new OkHttpClientManager.ResultCallback<String>() {  
            @Override  
			public void onError(Request request, Exception e) {
				Log.e(TAG, "天心率下载失败---->" + request);
			}  

            @Override  
            public void onResponse(String response) {  
				Log.i(TAG, "天心率下载结果----->:" + response);
				parseJsonDownHeartrate(response);
            }  
		});  
        	}
	}
	
	/**
	 * One shared heart rate DDO that every heart rate download saves through.
	 */
	private static AE_HrtDDO mAE_HrtDDO = new AE_HrtDDO();
	/**
	 * Turns downloaded measurements into AE_HrtDDat rows, each tagged with the connected address
	 * and mSynSerFlg 1, and saves them as one batch.
	 */
	private static void parseJsonDownHeartrate(String jsonData) {  
        try {  
        	JSONObject jsonObjectdata = new JSONObject(jsonData);  
        	String st = jsonObjectdata.getString("st");	//状态码ok/err
        	String inf = jsonObjectdata.getString("inf");	//状态描述信息
        	
        	JSONArray jsonObjects = jsonObjectdata.getJSONArray("data");   
        	List<BaseDataList.AE_HrtDDat> mAE_HrtDDatList = new ArrayList<BaseDataList.AE_HrtDDat>();
        	for (int i = 0; i < jsonObjects.length(); i++) 
        	{
        		JSONObject jsonObject = jsonObjects.getJSONObject(i);
				
        		Log.i(TAG, "Hear_MsrTime----->:" + jsonObject.getString("MsrTime"));
        		Log.i(TAG, "Hear_MsrType----->:" + jsonObject.getString("MsrType"));
        		Log.i(TAG, "Hear_HrtRate----->:" + jsonObject.getString("HrtRate"));
				
        		BaseDataList.AE_HrtDDat mAE_HrtDDat = new BaseDataList.AE_HrtDDat();
        		mAE_HrtDDat.mSynSerFlg =1;
        		mAE_HrtDDat.mAE_DevCode = BTManager.GetConnectedAddr();	//设备唯一号
				mAE_HrtDDat.mMsrTime = jsonObject.getString("MsrTime");	//测量时间
				mAE_HrtDDat.mMsrType = jsonObject.getString("MsrType");	//测量方式
				mAE_HrtDDat.mHrtRate = jsonObject.getString("HrtRate");	//心率
				
				mAE_HrtDDatList.add(mAE_HrtDDat);
			}
        	// The save happens before the status checks, so those checks do not change what is
        	// stored.
        	mAE_HrtDDO.saveList(mAE_HrtDDatList);
        	if(st.equals("ok"))
        	{
        		
        	}
        	else if(inf.equals("err"))
        	{
        		
        	}
        } catch (JSONException e) {  
            e.printStackTrace(); 
        }  
    }
	
	/**
	 * One shared blood pressure DDO. It is declared above the download method, but only
	 * parseJsonDownBloodpress uses it.
	 */
	private static AE_BldPrsDDO mAE_BldPrsDDO = new AE_BldPrsDDO();
	/**
	 * Requests one day of blood pressure records, using the same query layout and encoding rules
	 * as the step download.
	 */
	public static void UserDownHttpGet_Bloodpress(String date, String check, String ID)
	{
        if(BTManager.Me().GetRemoteType() == 1){
		OkHttpClientManager.getAsyn("http://app.vendor.example/api/app/0.1/brlt/dw.BldPrs.dat" + "?devid="+ ID+"&key="+Uri.encode(check)+"&td="+date, new OkHttpClientManager.ResultCallback<String>() {  
			@Override  
			public void onError(Request request, Exception e) {
				Log.e(TAG, "天血压下载失败---->" + request);
			}  

			@Override  
			public void onResponse(String response) {  
				Log.i(TAG, "天血压下载结果----->:" + response);
				parseJsonDownBloodpress(response);
			}  
		});  

		}
	}
	
	/**
	 * Turns downloaded readings into AE_BldPrsDDat rows holding the time and the high and low
	 * pressures, and saves them as one batch.
	 */
	private static void parseJsonDownBloodpress(String jsonData) {  
        try {  
        	JSONObject jsonObjectdata = new JSONObject(jsonData);  
        	String st = jsonObjectdata.getString("st");	//状态码ok/err
        	String inf = jsonObjectdata.getString("inf");	//状态描述信息
        	
        	JSONArray jsonObjects = jsonObjectdata.getJSONArray("data");   
        	List<BaseDataList.AE_BldPrsDDat> mAE_BldPrsDDatList = new ArrayList<BaseDataList.AE_BldPrsDDat>();
        	for (int i = 0; i < jsonObjects.length(); i++) 
        	{
        		JSONObject jsonObject = jsonObjects.getJSONObject(i);
				
        		Log.i(TAG, "Blood_MsrTime----->:" + jsonObject.getString("MsrTime"));
        		Log.i(TAG, "Blood_HPress----->:" + jsonObject.getString("HPress"));
        		Log.i(TAG, "Blood_LPress----->:" + jsonObject.getString("LPress"));
				
        		BaseDataList.AE_BldPrsDDat mAE_BldPrsDDat = new BaseDataList.AE_BldPrsDDat();
        		mAE_BldPrsDDat.mSynSerFlg = 1;
        		mAE_BldPrsDDat.mAE_DevCode = BTManager.GetConnectedAddr();	//设备唯一号
				mAE_BldPrsDDat.mMsrTime = jsonObject.getString("MsrTime");	//测量时间
				mAE_BldPrsDDat.mHPress = jsonObject.getString("HPress");	//高压
				mAE_BldPrsDDat.mLPress = jsonObject.getString("LPress");	//低压
				
				mAE_BldPrsDDatList.add(mAE_BldPrsDDat);
			}
        	// A missing key in any entry throws before this line, so nothing from that reply is
        	// stored.
        	mAE_BldPrsDDO.saveList(mAE_BldPrsDDatList);
        	if(st.equals("ok"))
        	{
        		
        	}
        	else if(st.equals("err"))
        	{
        	}
        } catch (JSONException e) {  
            e.printStackTrace(); 
        }  
    }
	
	
	/**
	 * Requests the summary of one track, selected by trackid instead of a date. check is encoded
	 * and the other values are appended as given.
	 */
	public static void UserDownHttpGet_TrajectoryInfo(String trackId, String check, String ID)
	{
        if(BTManager.Me().GetRemoteType() == 1){
		OkHttpClientManager.getAsyn("http://app.vendor.example/api/app/0.1/brlt/dw.trac.Inf" + "?devid="+ ID+"&key="+Uri.encode(check)+"&trackid="+trackId, new OkHttpClientManager.ResultCallback<String>() {  
			@Override  
			public void onError(Request request, Exception e) {
				Log.e(TAG, "轨迹信息下载失败---->" + request);
			}  

			@Override  
			public void onResponse(String response) {  
				Log.i(TAG, "轨迹信息下载结果----->:" + response);
				parseJsonDownTrajectoryInfo(response);
			}  
		});  

		}
	}
	
	/**
	 * Only logs the track summaries. Nothing is stored, and a missing key in any entry ends the
	 * loop early.
	 */
	private static void parseJsonDownTrajectoryInfo(String jsonData) {  
        try {  
        	JSONObject jsonObjectdata = new JSONObject(jsonData);  
        	String st = jsonObjectdata.getString("st");	//状态码ok/err
        	String inf = jsonObjectdata.getString("inf");	//状态描述信息
        	JSONArray jsonObjects = jsonObjectdata.getJSONArray("data");   
        	// Each entry must have TrackID, TrackName, TrStartTim and TrEndTim, or getString
        	// throws.
        	for (int i = 0; i < jsonObjects.length(); i++) 
        	{
        		JSONObject jsonObject = jsonObjects.getJSONObject(i);
				
        		Log.i(TAG, "TracInfo_TrackID----->:" + jsonObject.getString("TrackID"));
        		Log.i(TAG, "TracInfo_TrackName----->:" + jsonObject.getString("TrackName"));
        		Log.i(TAG, "TracInfo_TrStartTim----->:" + jsonObject.getString("TrStartTim"));
        		Log.i(TAG, "TracInfo_TrEndTim----->:" + jsonObject.getString("TrEndTim"));
			}

			if (st.equals("ok")) {

			} else if (st.equals("err")) {

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Requests the detailed points of one track, selected by trackid, with the same encoding as
	 * the summary download.
	 */
	public static void UserDownHttpGet_TrajectoryInfoTime(String trackId, String check, String ID)
	{
        if(BTManager.Me().GetRemoteType() == 1){
		OkHttpClientManager.getAsyn("http://app.vendor.example/api/app/0.1/brlt/dw.trac.hdat" + "?devid="+ ID+"&key="+Uri.encode(check)+"&trackid="+trackId, new OkHttpClientManager.ResultCallback<String>() {  
			@Override  
			public void onError(Request request, Exception e) {
				Log.e(TAG, "轨迹详细信息下载失败---->" + request);
			}  

			@Override  
			public void onResponse(String response) {  
				Log.i(TAG, "轨迹详细数据下载结果----->:" + response);
				parseJsonDownTrajectoryInfoTime(response);
			}  
		});  

		}
	}
	
	/**
	 * Only logs each track point's time, position, speed, height, angle and satellite count. None
	 * of these values is stored anywhere.
	 */
	private static void parseJsonDownTrajectoryInfoTime(String jsonData) {  
        try {  
        	JSONObject jsonObjectdata = new JSONObject(jsonData);  
        	String st = jsonObjectdata.getString("st");	//状态码ok/err
        	String inf = jsonObjectdata.getString("inf");	//状态描述信息
        	JSONArray jsonObjects = jsonObjectdata.getJSONArray("data");   
        	for (int i = 0; i < jsonObjects.length(); i++) 
        	{
        		JSONObject jsonObject = jsonObjects.getJSONObject(i);
				
        		Log.i(TAG, "TracInfoTime_TrackID----->:" + jsonObject.getString("TrackID"));
        		Log.i(TAG, "TracInfoTime_RcdTime----->:" + jsonObject.getString("RcdTime"));
        		Log.i(TAG, "TracInfoTime_Lon----->:" + jsonObject.getString("Lon"));
        		Log.i(TAG, "TracInfoTime_Lat----->:" + jsonObject.getString("Lat"));
        		Log.i(TAG, "TracInfoTime_Speed----->:" + jsonObject.getString("Speed"));
        		Log.i(TAG, "TracInfoTime_Height----->:" + jsonObject.getString("Height"));
        		Log.i(TAG, "TracInfoTime_Angle----->:" + jsonObject.getString("Angle"));
        		Log.i(TAG, "TracInfoTime_StarNum----->:" + jsonObject.getString("StarNum"));
			}
			if (st.equals("ok")) {

			} else if (st.equals("err")) {

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
}
