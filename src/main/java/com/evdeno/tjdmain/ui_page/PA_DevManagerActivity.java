/*
 * Runs the device-management screen for the connected Bluetooth device. It shows the device's
 * name, address and version numbers, and for non-classic devices it drives a firmware update. A
 * check button opens a timed progress dialog and then sends a background GET for version JSON. The
 * handler parses that JSON, saves it through FileReadWrite, reads it back into the T* fields and
 * compares the server version with the shown one. If the server version is newer, a description
 * text is downloaded and shown. The update button then disconnects the device if needed, asks for
 * confirmation, downloads the binary and hands its file name and the device address to
 * UpdateManager.
 */
package com.evdeno.tjdmain.ui_page;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evdeno.comm.utils.CDownTimer;
import com.evdeno.comm.views.Vw_Dialog_MakeSure;
import com.evdeno.comm.views.Vw_Dialog_Progress;
import com.evdeno.comm.views.Vw_Toast;
import com.evdeno.tjdmain.R;
import com.evdeno.tjdmain.ctrls.UpdateManager;
import com.evdeno.tjdmain.db.DevListInfoDO;
import com.evdeno.tjdmain.devices.bt.DevBt_Mgr;
import com.evdeno.tjdmain.devices.bt.DevBt_Service;
import com.evdeno.tjdmain.icentre.BaseDataList;
import com.evdeno.tjdmain.utils.ByteUtil;
import com.evdeno.tjdmain.utils.FileReadWrite;
import com.evdeno.tjdmain.utils.NetworkUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

import org.apache.http.util.EncodingUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class PA_DevManagerActivity extends Activity implements View.OnClickListener{
	public static final String TAG = "PA_DevManagerActivity";
	private ImageButton iBtn_left;
	
	private Button btn_ota, btn_ota_update;
	private LinearLayout lay_full;
	private LinearLayout lay_ota;
	
	private ProgressBar progesss;
	private TextView progesssValue,
					tt_progress;
	
	private Activity mActivity;
	private TextView tt_model, tt_mac, tt_version, tt_version_y,tt_content, tt_content_version;
	/**
	 * Looks up stored device info by Bluetooth address; Equ_infi reads from it on every resume.
	 */
	private DevListInfoDO mDevListInfoDO = new DevListInfoDO();
	/**
	 * Address of the currently connected device, refreshed in each onResume and null when nothing
	 * is connected; the handler later passes it to UpdateManager as the update target.
	 */
	private String tempAddr;
	private DevBt_Service mBTService;
	
	/**
	 * These T* fields are filled only in conserve, from values read back out of storage rather
	 * than from the parsed JSON directly. TupPath feeds the binary download, TdiscrPath feeds the
	 * description download, and TsVer is compared against the device version.
	 */
	private String TdevType=null;	
	private String TmiD=null;	
	private String ThVer=null;
	private String TsVer=null;
	private String TbuildTime=null;	
	private String TupPath=null;	
	private String TdiscrPath=null;	
	private String TfileSize=null;	
	
	//用于更新UI
	private final int DOWN_SUCCESS = 1;	
	private final int OTA_SUCCESS = 2;
	private final int TXT_SUCCESS = 3;
	
		/**
		 * This Handler is built on the UI thread with the activity, so messages from the download
		 * threads are handled there. Each what code carries one Bundle key: DOWN_SUCCESS carries
		 * "DOWN_UPDATE" (the JSON text), OTA_SUCCESS carries "OTA_VALUE" (the binary path) and
		 * TXT_SUCCESS carries "TXT_VALUE" (the description path).
		 */
		Handler handler = new Handler() {
			public void handleMessage(Message msg) {
	            super.handleMessage(msg);  
	            Bundle bundle;
	            bundle = msg.getData();
	            switch (msg.what) {
				case DOWN_SUCCESS:
					
					String strRes1 = bundle.getString("DOWN_UPDATE");
					Log.e(TAG, "版本信息-->" + strRes1);
					
					JSONAnalysis(strRes1);
					
					
					break;
				case OTA_SUCCESS:
					
					String strRes2 = bundle.getString("OTA_VALUE");	
					Log.e(TAG, "升级文件路径-->" + strRes2);
					
					File newFile = new File(strRes2);
					
					// A new UpdateManager is made for each downloaded binary; updateOTA gets only
					// the file name, not the full path, plus the address captured in Equ_infi,
					// while lay_full is shown as the progress overlay.
					UpdateManager updateManager2 = new UpdateManager(mActivity);
					
					updateManager2.updateOTA(newFile.getName(), tempAddr);
					lay_full.setVisibility(View.VISIBLE);
					updateManager2.setOnOTAUpdateListener(new UpdateManager.OnOTAUpdateListener() {
						/** 开始OTA升级 **/
						@Override
						public void startOTA(int total) {	
						}
						
						/** 升级进度变化 **/
						@Override
						public void progressChanged(int total, int progress) {
							// Multiplying before dividing keeps the percentage from truncating to
							// zero: progress 37 of total 50 gives 3700/50 = 74, whereas 37/50
							// first would give 0.
							int progre_num = progress*100/total;
							progesss.setProgress(progre_num);
							progesssValue.setText(""+progre_num);
							// At 100% the bar is reset and both the overlay and the update panel
							// are hidden, so a new version check is needed before the update
							// button is shown again.
							if (progre_num == 100) {
								Vw_Toast.makeText(getResources().getString(R.string.strId_ota_success)).show();	
								
								progesss.setProgress(0);
								progesssValue.setText("0");
								lay_full.setVisibility(View.GONE);
								lay_ota.setVisibility(View.GONE);
							}

						}
						
						/** 升级完成 **/
						@Override
						public void finishOTA(boolean success) {
							// On failure only the overlay is hidden; lay_ota stays visible so the
							// update can be started again.
							if (!success) {
								Vw_Toast.makeText(getResources().getString(R.string.strId_ota_fail)).show();	
								lay_full.setVisibility(View.GONE);
							}							
						}

					});
					
					break;
				case TXT_SUCCESS:
					
					String strRes3 = bundle.getString("TXT_VALUE");
					Log.e(TAG, "描述文档路径-->" + strRes3);
					try {
						// The description text holds the two-character sequence backslash-n; the
						// replacement turns each one into a real line break before display.
						tt_content.setText(readFile(strRes3).replace("\\n", "\n"));
					} catch (IOException e) {
						e.printStackTrace();
					}
					break;
				default:
					break;
				}
	                 
	        };  
	    };  

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pa_device_manager);
		init_View();
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reading device info in onResume rather than onCreate refreshes the address and versions
		// whenever the screen comes back, for example after a disconnect.
		Equ_infi();
	}
	
    /**解析本地保存的txt文件**/
    public String readFile(String txt_path) throws IOException{
        // Reads the whole file into one buffer and decodes it as GBK; any error is only printed,
        // so the result is then the empty string and the declared IOException is never thrown from
        // here.
        String res="";
        try{
            FileInputStream fin = new FileInputStream(txt_path);
            // For a local file, available() is used as the full file length, so one read fills the
            // buffer.
            int length = fin.available();
            byte [] buffer = new byte[length];
            fin.read(buffer);
            res = EncodingUtils.getString(buffer, "GBK");
            fin.close();
            
        } 
        catch(Exception e){
            e.printStackTrace();
        }
        return res;
    }
	
	public void Equ_infi() {
		/** 设备信息 **/
		tempAddr = DevBt_Mgr.IPara.GetConnectedAddr();
			/** 经典 **/
		if (DevBt_Mgr.getMe().GetRemoteType() == 0){
			btn_ota.setVisibility(View.GONE);
			if (tempAddr != null) {
				// Besides filling the views, this stores the record in the shared
				// BaseDataList.mAE_DevInfo, whose device name executeHttpGet later sends to the
				// server.
				BaseDataList.mAE_DevInfo = mDevListInfoDO.get(tempAddr);
				tt_model.setText(BaseDataList.mAE_DevInfo.mAE_DevName);
				tt_mac.setText(tempAddr);
				
				String devTypeHex = BaseDataList.mAE_DevInfo.mDevType;
				
				if (devTypeHex != null) {				
					tt_version.setText(devTypeHex);
				}
				
			}
		}else{
			btn_ota.setVisibility(View.VISIBLE);
			/** BLE **/
			if (tempAddr != null) {
				BaseDataList.mAE_DevInfo = mDevListInfoDO.get(tempAddr);
				tt_model.setText(BaseDataList.mAE_DevInfo.mAE_DevName);
				tt_mac.setText(tempAddr);
				
				String devTypeHex = BaseDataList.mAE_DevInfo.mDevType;
				//mDevType 16-20 与 20-24 位为两段版本号
				if (devTypeHex != null) {
					// Each pair of hex characters becomes one number. For example, if characters
					// 16–23 are "01020103", tt_version_y shows "1.2" and tt_version shows "1.3".
					// mDevType must be at least 24 characters long. tt_version is later parsed as
					// a double in conserve.
					tt_version_y.setText(ByteUtil.hexStringToInt(devTypeHex.substring(16, 18))+"."+ByteUtil.hexStringToInt(devTypeHex.substring(18, 20)));
					tt_version.setText(ByteUtil.hexStringToInt(devTypeHex.substring(20, 22))+"."+ByteUtil.hexStringToInt(devTypeHex.substring(22, 24)));
				}
							}
		}
	}
	/**
	 * Binds every view and sets mActivity; it runs from onCreate, before the first onResume calls
	 * Equ_infi, which writes into these views.
	 */
	public void init_View() {
		mActivity = this;
		
		iBtn_left = (ImageButton) findViewById(R.id.btn_left);
		tt_model = (TextView) findViewById(R.id.tt_equ_model);
		tt_mac = (TextView) findViewById(R.id.tt_equ_mac);
		tt_version = (TextView) findViewById(R.id.tt_equ_version);	
		tt_version_y = (TextView) findViewById(R.id.tt_equ_version_y);	
		tt_content = (TextView) findViewById(R.id.tt_content_ota);
		tt_content_version = (TextView) findViewById(R.id.tt_content_version);		
		tt_progress = (TextView) findViewById(R.id.tt_progress);
		btn_ota = (Button) findViewById(R.id.btn_ota);
		btn_ota_update = (Button) findViewById(R.id.btn_ota_update);
		
		
		lay_ota = (LinearLayout) findViewById(R.id.lay_ota);	
		lay_full = (LinearLayout) findViewById(R.id.lay_full);	
		progesss = (ProgressBar) findViewById(R.id.progesss1);
		progesssValue = (TextView) findViewById(R.id.progesss_value1);
	
		iBtn_left.setOnClickListener(this);
		btn_ota.setOnClickListener(this);		
		btn_ota_update.setOnClickListener(this);
	
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			mActivity.finish();
			break;
		case R.id.btn_ota:
			// 检测更新
			Vw_Dialog_Progress.Start(mActivity, null, 3000, new CDownTimer.OnFinishListener(){
				@Override
				public void OnEnd(){
					OTA_upgrade();
				}
			});
			break;
		case R.id.btn_ota_update:
			// OTA升级提示 
			if (DevBt_Mgr.BT_STN.Connect_flag == 2) {
					if (DevBt_Mgr.getMe().mBt_service != null) {
						DevBt_Mgr.getMe().mBt_service.close_Client();
					}
					DevBt_Mgr.BT_STN.Reset();
					DevBt_Mgr.getMe().ManualDisconn_Set(true);
					//延时 开始升级
					handler.postDelayed(new Runnable() {
						public void run() {
							OTA_dis();
						}
					}, 3000);
			}else{
				OTA_dis();			            	
			}						
			break;
		default:
			break;
		}
	}
	public void OTA_dis() {
			Vw_Dialog_MakeSure tDialog_MakeSur = new Vw_Dialog_MakeSure(mActivity, R.string.Str_NUll, getResources().getString(R.string.strId_update_whether));
			tDialog_MakeSur.setOnOKClickListener(new Vw_Dialog_MakeSure.OnOKClickListener() {			
			@Override
			public void click() {
				// Confirming starts the binary download on a background thread using TupPath,
				// which holds whatever the last conserve read back.
				OTA_upgrade_bin();
			}
		});
		tDialog_MakeSur.show();
	}
	/** OTA 升级 文件 **/
	public void OTA_upgrade_bin()
	{ 	
		new Thread(new Runnable() {	            
		  public void run() {			  
			  download_bin(TupPath);			  
	            }
	         }).start();
	}
	
	public void OTA_upgrade()
	{
		// The request thread starts only when a network is available; otherwise only a toast is
		// shown.
		if (NetworkUtil.isNetworkAvailable(mActivity)) {
			new Thread(new Runnable() {	            
			  public void run() {
		            	executeHttpGet();		            	
	            }
	         }).start();
		} else {
			Vw_Toast.makeText(getResources().getString(R.string.strId_net_work)).show();
		}
	}
	
	/**解析版本信息**/
	protected void JSONAnalysis(String strRes1) {		
		String DevType = null;
		String MID = null;
		String HVer = null;	
		String SVer = null;	
		String BuildTime = null;
		String DiscrPath = null;	
		String UpPath = null;
		String fileSize = null;
		try {
			// optString returns an empty string for absent keys, so missing fields become "" and
			// only text that is not valid JSON ends the parse early.
			JSONObject object = new JSONObject(strRes1);
			DevType = object.optString("DevType");
			MID = object.optString("MID");
			HVer = object.optString("HVer");
			SVer = object.optString("SVer");
			BuildTime = object.optString("BuildTime");
			DiscrPath = object.optString("DiscrPath");
			UpPath = object.optString("UpPath");
			fileSize = object.optString("fileSize");
		
			} catch (JSONException e) {
			e.printStackTrace();
			return;
		}
		
		// The server's software version is shown next to the device's own version.
		tt_content_version.setText(SVer);
		
		/** 本地保存 **/ 
		conserve(DevType, MID, HVer, SVer, BuildTime, DiscrPath, UpPath, fileSize);
	}
	/** 本地保存 **/ 
	public void conserve(String devType, String miD, String hVer, String sVer, String  buildTime, String discrPath, String upPath, String fileSize) 
	{
		// Every field is saved first and then read back into the T* fields, so the later steps use
		// what storage returns, not the method's parameters.
		FileReadWrite frw = new FileReadWrite(mActivity);
		
		 try {
			 frw.save("devType",devType);
			 frw.save("miD",miD);
			 frw.save("hVer",hVer);
			 frw.save("sVer",sVer);
			 frw.save("buildTime",buildTime);
			 frw.save("discrPath",discrPath);
			 frw.save("upPath",upPath);
			 frw.save("fileSize",fileSize);
		   
		 } catch (Exception e) {
		   e.printStackTrace();
		  }
		 try {
			 
			   TdevType = frw.read("devType");
			   TmiD = frw.read("miD");
			   ThVer = frw.read("hVer");
			   TsVer = frw.read("sVer");
			   TbuildTime = frw.read("buildTime");
			   TdiscrPath = frw.read("discrPath");
			   TupPath = frw.read("upPath");
			   TfileSize = frw.read("fileSize");
			   
			  } catch (Exception e) {
			   e.printStackTrace();
			  }
		
		// Versions are compared as decimal numbers. For example, TsVer "1.3" against a shown "1.2"
		// gives 1.3 > 1.2, so the update panel appears and the description is fetched.
		double f_ver = Double.parseDouble(TsVer);
		double y_ver = Double.parseDouble(tt_version.getText().toString());
		
		Log.e(TAG, "f_ver----->:" + f_ver);
		Log.e(TAG, "y_ver----->:" + y_ver);
		
		if (f_ver > y_ver) {
			lay_ota.setVisibility(View.VISIBLE);
			// 下载描述文档
			new Thread(new Runnable() {
			  public void run() {
				 download_txt(TdiscrPath);
				}
			 }).start();
		} else {
			lay_ota.setVisibility(View.GONE);
			Vw_Toast.makeText(getResources().getString(R.string.strId_up_version)).show();
		}
		 
	}
	/** OTA 下载**/
	public void download_bin(String upPath) {
		try {
			// The path from the JSON is appended directly after the host, so it must begin with
			// "/".
			URL url = new URL("http://203.0.113.10"+upPath);
			URLConnection conn = url.openConnection();
			conn.setConnectTimeout(5000);

			InputStream is = conn.getInputStream();
			conn.getContentLength();

			// 初始化内存文件地址
			String downLoadPath = getFilesDir().getAbsolutePath() + "/MyDownLoad/";
			File dwFile = new File(downLoadPath);
			if (!dwFile.exists()) {
				dwFile.mkdir();
			}
			/* 先删除文件 再下载文件 */
			String name = "dxy_Bracelet8266.bin";
			String fileS = downLoadPath + name;
			File olFile = new File(fileS);
			//删除
			if (olFile.exists()) {
				olFile.delete();
			}
			byte[] data = new byte[1024];
			int len;
            /**生成一个空文件**/
			OutputStream os = new FileOutputStream(fileS);
			// Copies the response in 1024-byte chunks until read returns -1 at end of stream.
			while ((len = is.read(data)) != -1) {
				os.write(data, 0, len);
			}
		
			Log.e(TAG, "download_bin_finish");
			Message msg = new Message();  
            Bundle bundle = new Bundle();  
            bundle.putString("OTA_VALUE", fileS);  
            msg.setData(bundle);  
            msg.what = OTA_SUCCESS;
            // Posts the full local path; the handler, on the UI thread, turns it into a File and
            // starts the update with its name.
            handler.sendMessage(msg);
					
			os.close();
			is.close();
			
		} catch (Exception e) {
			e.printStackTrace();
			}
		}
		     
	/**
	 * Follows the same steps as download_bin but saves to its own fixed text file name and reports
	 * with TXT_SUCCESS, so the handler shows the text instead of starting an update.
	 */
	public void download_txt(String discrPath) {
		try {
			URL url = new URL("http://203.0.113.10"+discrPath);
			URLConnection conn = url.openConnection();
			conn.setConnectTimeout(5000);

			InputStream is = conn.getInputStream();
			conn.getContentLength();
		
			// 初始化内存文件地址
			String downLoadPath = getFilesDir().getAbsolutePath() + "/MyDownLoad/";
			File dwFile = new File(downLoadPath);
			if (!dwFile.exists()) {
				dwFile.mkdir();
			}
			/* 先删除文件 再下载文件 */
			String name = "discr_f3.txt";
			String fileS = downLoadPath + name;
			File olFile = new File(fileS);
			//删除
			if (olFile.exists()) {
				olFile.delete();
			}
			byte[] data = new byte[1024];
			int len;
			OutputStream os = new FileOutputStream(fileS);
			while ((len = is.read(data)) != -1) {
				os.write(data, 0, len);
			}
			Log.e(TAG, "download_txt_finish");
			Message msg = new Message();  
            Bundle bundle = new Bundle();  
            bundle.putString("TXT_VALUE", fileS);  
            msg.setData(bundle);
            
            msg.what = TXT_SUCCESS;
            handler.sendMessage(msg);
			
			os.close();
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
				
	/**
	 * HttpURLConnection GET 请求版本信息
	 */
	 public void executeHttpGet() {
		 // The first version pair shown on screen is parsed here only for the log.
		 double y = Double.parseDouble(tt_version_y.getText().toString());
		 Log.e(TAG, "y----->:" + y);
		    HttpURLConnection connection = null;
		    InputStreamReader in = null;
			// The device name comes from the shared record set in Equ_infi; String.valueOf turns a
			// null name into the text "null" before URL encoding, and hver is always sent as 1.0.
			String unameString = BaseDataList.mAE_DevInfo.mAE_DevName;
			
		    try {
		        URL url = null;
		        try {
		        	url = new URL("http://203.0.113.10/api/ota/0.1/inf.bracelet_new?devtype="+URLEncoder.encode(String.valueOf(unameString), "UTF-8")+"&hver=1.0");
		           
		        } catch (Exception e) {
		            e.printStackTrace();
		            return;
		        }
		        connection = (HttpURLConnection) url.openConnection();// 得到http url connection 对象
		        // 对象设置请求的方式GET、POST
		        connection.setRequestMethod("GET");
		        // 设置请求的超时时间
		        connection.setConnectTimeout(5 * 1000);
		        // 读取输入流超时时间
		        connection.setReadTimeout(5 * 1000);
		        // Any status other than 200 ends the request with a toast, and no message is
		        // posted, so the handler never runs for it.
		        int code = connection.getResponseCode();
		        // 只有当服务器返回200的时候 才是请求成功
		        if (code != 200) {
		    		Vw_Toast.makeText(getResources().getString(R.string.strId_later)).show();
		            return;
		        }
		        // 得到输入流
		        in = new InputStreamReader(
		                connection.getInputStream());
		        BufferedReader br = new BufferedReader(in);

		        // 使用循环来读取没有输出流内容 读取网页返回的数据
		        StringBuffer buffer = new StringBuffer();
		        String line = "";
		        while ((line = br.readLine()) != null) {
		            // 先得到一行的数据 在追加上换行
		            buffer.append(line + "\r\n");
		        }
		        String strRes = buffer.toString();
		     
		        // 把得到的内容交给Handler处理
		       Message msg = new Message();  
	            Bundle bundle = new Bundle();  
	            bundle.putString("DOWN_UPDATE", strRes);  
	            msg.setData(bundle);  
	            msg.what = DOWN_SUCCESS;
	            handler.sendMessage(msg);
		    }
		    catch (Exception e) {
		        e.printStackTrace();
		    } finally {
		        if (connection != null) {
		            connection.disconnect();
		        }
		        if (in != null) {
		            try {
		                in.close();
		            } catch (IOException e) {
		                e.printStackTrace();
		            }
		        }
		    }
		}
	
}
