/*
 * Wraps Android BLE scanning in a lazily created singleton that callers reach through Me(), with
 * Init supplying an Application that methods fall back to when given a null context. An adapter
 * must be cached by get_Adapter or get_Adapter_fastCheck before isEnabled reports true or any scan
 * can start. set_ModScanCallback wraps a LeBTModScanCB in either a platform ScanCallback or a
 * legacy LeScanCallback, and that wrapper checks each advertisement against the single filter from
 * SetScanFilter and the list from SetScanFilterLi/AddScanFilterLi before forwarding it. The start
 * and stop methods share the mStarted and mScanning flags under the instance lock, and
 * PostScan_AutoStop posts stopScanRun on a Handler so that the scan ends after a delay.
 */
package com.evdeno.tjdmain.devices.btv2;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import com.evdeno.comm.utils.Hex;
import com.evdeno.comm.utils.LLog;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Filters, flags, wrappers and the client callback live on the one instance from Me(), so anything
 * one caller sets is seen by all callers.
 */
public class LeBTMod {
	public static final String TAG="LeBTMod";
	//--------
	private static Context toApplication=null;
	//Message.
	public static final int em_REQUEST_ENABLE=1;
	//错误类型.
	public static final int em_SCAN_ERROR_TYPE=4;

	private static LeBTMod Self_Ins=null;
	/**
	 * Set by a start before the platform call and cleared on failure or by a stop, so a second
	 * start is refused while one is under way.
	 */
	private volatile boolean mStarted=false;						//是否已经开启扫描.
	/**
	 * True only after the platform accepted the scan; both stop methods return at once while this
	 * is false.
	 */
	private volatile boolean mScanning=false;						//是否正在扫碰.
	private LeBTModScanCB	mLeBTModScanCB;
	/**
	 * Created by PostScan_AutoStop and bound to the looper of the thread that first calls it;
	 * stopScan() drops all of its pending messages.
	 */
	private Handler mHandler;
	private BluetoothAdapter mBluetoothAdapter;						//此变量只在为null时被赋值.
	/**
	 * Kept from scan so that stopScan(em_REQUEST_ENABLE) stops the scanner the scan was started
	 * on.
	 */
	private BluetoothLeScanner mScanner;

	/**
	 * At most one of these two wrappers is non-null after set_ModScanCallback builds one, because
	 * building either clears the other.
	 */
	private BluetoothAdapter.LeScanCallback	mLeScanCallback;
	private ScanCallback	mLeScanCallback_New;

	//--------
	private Runnable stopScanRun = new Runnable() {
		// Posted by PostScan_AutoStop; it calls stopScan(), which stops through the legacy
		// stopLeScan API.
		public void run() {
			stopScan();
		}
	};

	//--------
	public interface LeBTModScanCB {
		//'onLeScan':   当BLE设备有广播数据返回时回调.
		public void onLeScan(BluetoothDevice dev,int rssi,byte[] scanRecord,String infoStr);
		//'onScanErr':  扫描失败回调.
		public void onScanErr(int err);
		//'onStartedScan':正式开始扫描时回调.
		public void onStartedScan();
		//'onStoppedScan':正式停止扫描时回调.
		public void onStoppedScan();
	}

	private LeBTMod () {
	}
	//get实例对象.
	public static LeBTMod Me() {
		// Creation happens under the class lock, so concurrent first calls share a single
		// instance.
		synchronized (LeBTMod.class) {
			if (Self_Ins==null) {
				Self_Ins=new LeBTMod();
			}
		}
		return Self_Ins;
	}
	//Init初始化. 
	public void Init(Application inApplication) {
		LeBTMod.toApplication=inApplication;
	}
	//--------
	//自动选择上下文(当context传入为null或者空时,尝试全局Application)
	private Context AutoSelectContext(Context context) {
		// Returns the given context when it is non-null, otherwise the Application from Init, or
		// null when neither exists.
		if ((context==null)) {
			//如果有全局Application则使用它.
			if (toApplication!=null) {
				context=toApplication;
			}
			//如果都为null,那么返回null.
			if ((context==null)) {
				return null;
			}
		}
		return context;
	}
	//--------
	//蓝牙开启状态.
	public boolean isEnabled() {
		// Reports false until an adapter has been cached, even when Bluetooth is actually on.
		if (mBluetoothAdapter==null)
			return false;
		return (mBluetoothAdapter.isEnabled());
	}
	//用户主动开启蓝牙(当蓝牙已经开启时,这里也会返回true)
	public boolean enable() {
		if (isEnabled())
			return true;
		// A null context falls back to the Init Application; this returns false when neither a
		// context nor an adapter is available.
		if (get_Adapter(null)==null)
			return false;
		// A true result means the platform has begun turning the adapter on, not that it is
		// already on.
		return mBluetoothAdapter.enable();
	}
	//判断手机是否支持BLE.
	public boolean isSupport(Context context) {
		Context toCon=AutoSelectContext(context);
		if ((toCon==null))
			return false;
		//这里不判断版本号,如果检测不到就判断为不支持.
		return get_Adapter(toCon)!=null;
	}
	//支持Lollipop.
	public boolean isSupportLollipop() {
		return (Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP);
	}
	//当前是否正在扫描.
	public boolean isScanning() {
		synchronized (this) {
			return mScanning;
		}
	}
	//--------
	public BluetoothAdapter get_Adapter(Context context) {
		Context toCon=AutoSelectContext(context);
		if ((toCon==null)) {
			return null;
		}

		synchronized (this) {
			// Only the first successful lookup fills the cache; later calls return it whatever
			// context they pass.
			if (mBluetoothAdapter==null) {
				//不再做手机是否支持蓝牙功能的检测.
				final BluetoothManager bluetoothManager =(BluetoothManager) toCon.getSystemService(Context.BLUETOOTH_SERVICE);
				mBluetoothAdapter = bluetoothManager.getAdapter();
			}
		}
		return mBluetoothAdapter;
	}
	//--------
	public BluetoothAdapter get_Adapter_fastCheck(Context context) {
		Context toCon=AutoSelectContext(context);
		if ((toCon==null)) {
			return null;
		}
		//这里只加一个条件.
		if (!toCon.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE))
			return null;
		// Unlike get_Adapter, this checks the BLE system feature first and fills the cache without
		// taking the instance lock.
		final BluetoothManager bluetoothManager =(BluetoothManager) toCon.getSystemService(Context.BLUETOOTH_SERVICE);
		if (mBluetoothAdapter==null) {
			mBluetoothAdapter = bluetoothManager.getAdapter();
			if (mBluetoothAdapter==null)
				return null;
		}
		return mBluetoothAdapter;
	}
	//根据addr(地址),获取Device.
	public BluetoothDevice get_remoteDevice(Context context,String inStr) {
		Context toCon=AutoSelectContext(context);
		if ((toCon==null)) {
			return null;
		}
		if (get_Adapter_fastCheck(toCon)==null)
			return null;

		// Uses the adapter cached by get_Adapter_fastCheck; a malformed address string makes the
		// platform throw IllegalArgumentException instead of returning null.
		final BluetoothDevice device=mBluetoothAdapter.getRemoteDevice(inStr);
		if (device==null) {
			LLog.w(TAG,"Device not found.  Unable to connect.");
			return null;
		}
		return device;
	}
	//--------
	//自定义设置回调,(在5.0以上需要设置回调符合5.0以上的用法.)
	public void set_ModScanCallback(int inVerCode, LeBTModScanCB mod_LeBTScanCB) {
		// Passing the same non-null callback again is a no-op when the requested callback style
		// already exists, so the wrapped scan callbacks are reused instead of rebuilt.
		boolean toNew=(isSupportLollipop() && (inVerCode==em_REQUEST_ENABLE));
		if ((this.mLeBTModScanCB!=null) && (this.mLeBTModScanCB==mod_LeBTScanCB)
				&& ((toNew && mLeScanCallback_New!=null) || (!toNew && mLeScanCallback!=null)))
			return;
		//进行机事包装回调.
		this.mLeBTModScanCB=mod_LeBTScanCB;
		// A null callback is stored while the existing wrappers are kept, so results stop being
		// forwarded until a new callback is set.
		if (mod_LeBTScanCB==null)
			return;
		//--------
		//如果已经创建过对应的扫描回调,则不再重新创建.
		if ((isSupportLollipop() && (inVerCode==em_REQUEST_ENABLE))) {
			// Only the platform wrapper is kept in this branch; an existing one is reused even
			// when the client callback has changed, since it reads mLeBTModScanCB at call time.
			mLeScanCallback=null;
			if (mLeScanCallback_New!=null)
				return;
			// This path consults only the single filter (One_ScanFilter_*); neither the
			// ScanFilterLi list nor the info extraction is applied here.
			mLeScanCallback_New=new ScanCallback() {
				@Override
				public void onScanResult(int callbackType, ScanResult result) {
					if (isSupportLollipop()) {
						byte[] scanRecord=null;
						if ((result.getScanRecord()!=null)) {
							//这里给出一个原始的字节数组以供自己处理.
							scanRecord = result.getScanRecord().getBytes();
						}
						//当过滤条件不符合时,我们会drop掉此广播数据.
						if ((LeBTMod.this.mLeBTModScanCB!=null) ) {
							//--------
							if (!TextUtils.isEmpty(One_ScanFilter_Str) && One_ScanFilter_Type==ScanFilterClass.SF_Type_ADV)  {
								// ADV mode turns bytes 28 to 31 of the raw record into a string
								// that must equal the filter text, so a missing record or one
								// shorter than 32 bytes is dropped.
								if (scanRecord==null || scanRecord.length<32)
									return;
								String toCompare = Hex.NewStrFromBytes(new byte[] {scanRecord[28],scanRecord[29],scanRecord[30],scanRecord[31]});
								if (!toCompare.equals(One_ScanFilter_Str))
									return;
							}else if (!TextUtils.isEmpty(One_ScanFilter_Str) && One_ScanFilter_Type==ScanFilterClass.SF_Type_VER )  {
								// VER mode converts the filter text with Hex.SUcs2toAsciiArray and
								// requires it to occur somewhere in the record; a negative index
								// means no match.
								byte[] tmpCdidArray = Hex.SUcs2toAsciiArray(One_ScanFilter_Str);
								//广播数据包含此数据则符合,否则舍弃.
								if (Hex.BytesContainBytes_R(scanRecord,tmpCdidArray)<0)
									return;
							}
							// Passes an empty info string, since the bytes set up by
							// SetScanFilter_GetInfo are extracted only in the legacy path.
							LeBTMod.this.mLeBTModScanCB.onLeScan(result.getDevice(), result.getRssi(),scanRecord,"");
						}
					}
				}
				public void onScanFailed(int err) {
					// SCAN_FAILED_ALREADY_STARTED means a scan with this callback is already
					// running; every other code reaches the client as em_SCAN_ERROR_TYPE.
					if (err==ScanCallback.SCAN_FAILED_ALREADY_STARTED) {
						//当是这一个错误时，可以跳过.
						return;
					}

					if (LeBTMod.this.mLeBTModScanCB!=null) {
						LeBTMod.this.mLeBTModScanCB.onScanErr(em_SCAN_ERROR_TYPE);
					}
				}
			};
		}else{
			mLeScanCallback_New=null;
			if (mLeScanCallback!=null) {
				return;
			}
			// A device is forwarded when any list filter matches it by name or advertisement, when
			// the single filter matches, or when no list entry and no single filter text exist.
			mLeScanCallback=new BluetoothAdapter.LeScanCallback() {
				@Override
				public void onLeScan(final BluetoothDevice device, final int rssi, final byte[] scanRecord) {
					LLog.i(TAG,"onscan DevName="+device.getName());
					LLog.i(TAG,"onscan Addr="+device.getAddress());
					LLog.i(TAG,"onscan  record="+Hex.Bytes2HexStr_f(scanRecord));
					if (LeBTMod.this.mLeBTModScanCB!=null) {
						String infoStr="";
						boolean	sameDevName=false;
						boolean sameCName=false;
						String toCompare=device.getName();
						// SF_Type_DevName entries need an exact name match and SF_Type_ADV entries
						// need their converted bytes somewhere in the record; SF_Type_VER entries
						// in the list have no check in this loop.
						for (int i=0;i<ScanFilterLi.size();i++) {
							ScanFilterClass tmpScanFilter = ScanFilterLi.get(i);
							if (!TextUtils.isEmpty(toCompare) && (tmpScanFilter.filterType == ScanFilterClass.SF_Type_DevName)) {
								if (tmpScanFilter.filterContent.equals(toCompare))
									sameDevName=true;
							}
							if (tmpScanFilter.filterType==ScanFilterClass.SF_Type_ADV) {
								byte[] tmpCdidArray = Hex.SUcs2toAsciiArray(tmpScanFilter.filterContent);
								//广播数据包含此数据则符合,否则舍弃.
								if (Hex.BytesContainBytes_R(scanRecord,tmpCdidArray)>=0)
									sameCName=true;
							}
						}
						if (!TextUtils.isEmpty(One_ScanFilter_Str) && One_ScanFilter_Type==ScanFilterClass.SF_Type_ADV)  {
							LLog.i(TAG,"record="+Hex.Bytes2HexStr_f(scanRecord));
							LLog.i(TAG,"Addr="+device.getAddress());
							device.getAddress().equals("21:31:35:35:46:54");
							byte[] tmpCdidArray = Hex.SUcs2toAsciiArray(One_ScanFilter_Str);
							int idx=Hex.BytesContainBytes_R(scanRecord,tmpCdidArray);
							//单条过滤的结果替代列表中的广播匹配结果.
							sameCName = idx>=0;
						}else if (!TextUtils.isEmpty(One_ScanFilter_Str) && One_ScanFilter_Type==ScanFilterClass.SF_Type_VER )  {
							LLog.i(TAG,"record="+Hex.Bytes2HexStr_f(scanRecord));
							LLog.i(TAG,"Addr="+device.getAddress());
							device.getAddress().equals("63:32:00:00:13:59");
							//软件版本
							int idx=-1;
							// Copies record bytes 27 and 28 into a four-byte array whose last two
							// bytes stay zero, compares its string form with the filter text, and
							// on a match sets idx to 27 and sameCName to true.
							if (scanRecord!=null && scanRecord.length>28) {
								byte[] realVer=new byte[4];
								realVer[0]=scanRecord[27];
								realVer[1]=scanRecord[28];
								String toCompare_c =Hex.NewStrFromBytes(realVer);
								if (toCompare_c!=null) {
									if (toCompare_c.equals(One_ScanFilter_Str)) {
										idx=27;
										sameCName=true;
									}
								}
							}
							//--------
							if (idx>=0) {
								// Copies GetLen bytes starting GetStart bytes past idx; for
								// example, start 2 and length 3 read record bytes 29, 30 and 31.
								if (One_ScanFilter_GetStart>=0 && One_ScanFilter_GetLen>=0) {
									//返回字节Bytes的如果没用异常,则正常提取数据.
									byte[] tmpCdidArray = new byte[One_ScanFilter_GetLen];
									for (int i = 0; i < One_ScanFilter_GetLen; i++) {
										int we_idx = One_ScanFilter_GetStart + idx + i;
										// An index past 61 or past the end of the record drops the
										// whole advertisement, not only its info string.
										if(we_idx > 61 || we_idx >= scanRecord.length){
											LLog.i(TAG, "idx="+we_idx+",idx is too long");
											return;
										}

										tmpCdidArray[i] = scanRecord[we_idx];
									}
									// Format 0 builds a string from the bytes and 16 builds a hex
									// string; any other value leaves infoStr empty.
									if (One_ScanFilter_GetDataFormat==0) {
										infoStr = Hex.NewStrFromBytes(tmpCdidArray);
									}else if (One_ScanFilter_GetDataFormat==16) {
										infoStr = Hex.Bytes2HexStr_f(tmpCdidArray);
									}
								}
							}
						}
						if(ScanFilterLi.size()==0 && TextUtils.isEmpty(One_ScanFilter_Str))
							sameDevName = true;
						// The device name check and the advertisement check are alternatives, so a
						// device passing either one is forwarded.
						if ((sameDevName==true) || (sameCName==true)) {
							LeBTMod.this.mLeBTModScanCB.onLeScan(device, rssi,scanRecord,infoStr);
						}
					}
				}
			};
		}
	}
	//--------
	private void scan(UUID[] uu) {
		// Lollipop and later use the ScanCallback wrapper, which set_ModScanCallback builds only
		// for em_REQUEST_ENABLE; uu is passed only on the legacy path.
		if (isSupportLollipop()) {
			mScanner = mBluetoothAdapter.getBluetoothLeScanner();
			// A null scanner, as the platform returns while Bluetooth is off, clears both flags so
			// a later start can retry, and reports em_SCAN_ERROR_TYPE.
			if (mScanner == null) {
				synchronized (this) {
					mScanning = false;
					mStarted = false;
				}
				if (this.mLeBTModScanCB != null) {
					this.mLeBTModScanCB.onScanErr(em_SCAN_ERROR_TYPE);
				}
			} else {
				// Failures of this call arrive later through onScanFailed, so mScanning is set
				// straight after it.
				mScanner.startScan(this.mLeScanCallback_New);
				synchronized (this) {
					mScanning = true;
				}
				if (this.mLeBTModScanCB != null) {
					this.mLeBTModScanCB.onStartedScan();
				}
			}
		}else{
			// startLeScan returns false when the scan cannot start; both flags are cleared so that
			// a later call can retry.
			if (!mBluetoothAdapter.startLeScan(uu,mLeScanCallback)) {
				synchronized (this) {
					mScanning = false;
					mStarted = false;
				}
				if (this.mLeBTModScanCB!=null) {
					this.mLeBTModScanCB.onScanErr(em_SCAN_ERROR_TYPE);
				}
			}else{
				synchronized (this) {
					mScanning = true;
				}
				if (this.mLeBTModScanCB!=null) {
					this.mLeBTModScanCB.onStartedScan();
				}
			}
		}
	}
	//开启扫描.
	public boolean startScan(UUID[] uu) {
		// Returns true without a new scan when a scan is running or a start is pending; taking the
		// same monitor twice is allowed because Java locks are reentrant.
		synchronized (this) {synchronized (this) {
			if ((mScanning || mStarted)) {
				return true;
			}
		}
		//--------
		if (!this.isEnabled())
			return false;
		//--------
		synchronized (this) {
			// mStarted is set before scanning and is cleared again by scan() when the scan cannot
			// start, so a later startScan call retries.
			mStarted=true;
			// scan runs while this lock is held, so the client's onStartedScan or onScanErr also
			// runs under it.
			scan(uu);
		}
		// True means a start was attempted or was already active; a failed platform call shows up
		// only through onScanErr.
		return true;}
	}
	//开启扫描.
	public boolean startScan() {
		// Same guard as startScan(UUID[]), but this variant uses the legacy LeScanCallback without
		// a UUID filter at every API level.
		synchronized (this) {synchronized (this) {
			if ((mScanning) || (mStarted)) {
				return true;
			}
		}
		//--------
		if (!this.isEnabled())
			return false;
		//--------
		synchronized (this) {
			mStarted=true;
			// A false return resets both flags so the next call retries, and the client receives
			// em_SCAN_ERROR_TYPE.
			if (!mBluetoothAdapter.startLeScan(mLeScanCallback)) {
				synchronized (this) {
					mScanning = false;
					mStarted = false;
				}
				if (this.mLeBTModScanCB!=null) {
					this.mLeBTModScanCB.onScanErr(em_SCAN_ERROR_TYPE);
				}
			}else{
				synchronized (this) {
					mScanning = true;
				}
				if (this.mLeBTModScanCB!=null) {
					this.mLeBTModScanCB.onStartedScan();
				}
			}
		}
		return true;}
	}
	//--------
	//开启扫描,通过回调.
	synchronized
	public boolean startScan(LeBTModScanCB mod_LeBTScanCB) {
		// Passing 0 selects the legacy wrapper, which matches the startLeScan call made by
		// startScan().
		set_ModScanCallback(0,mod_LeBTScanCB);
		return startScan();
	}
	//停止扫描.
	public void stopScan(int inVerCode) {
		synchronized (this) {synchronized (this) {
			// A start that is pending but not yet accepted has mScanning false and is left alone.
			if ((!mScanning)) {
				return;
			}
		}

		synchronized (this) {
			// inVerCode has to match the one given to set_ModScanCallback, so the stop call
			// receives the same callback object that started the scan.
			if (isSupportLollipop() && (inVerCode==em_REQUEST_ENABLE)) {
				if (mScanner!=null)
					mScanner.stopScan(this.mLeScanCallback_New);
			}else{
				if (mBluetoothAdapter!=null)
					mBluetoothAdapter.stopLeScan(this.mLeScanCallback);
			}
			// Both flags are cleared under the lock, and onStoppedScan is then called outside it.
			mStarted=false;
			mScanning=false;
		}
		if (this.mLeBTModScanCB!=null) {
			this.mLeBTModScanCB.onStoppedScan();
		}
		return;}
	}
	//(响应式)停止扫描1.
	public void stopScan() {
		synchronized (this) {synchronized (this) {
			if ((!mScanning)) {
				return;
			}
		}

		synchronized (this) {
			// This stop uses the legacy API and also removes every pending Handler message, the
			// auto-stop runnable included.
			if (mBluetoothAdapter!=null)
				mBluetoothAdapter.stopLeScan(this.mLeScanCallback);
			//移除所有
			if (mHandler!=null) {
				mHandler.removeCallbacksAndMessages(null);
			}
			mStarted=false;
			mScanning=false;
		}
		if (this.mLeBTModScanCB!=null) {
			this.mLeBTModScanCB.onStoppedScan();
		}
		return;}
	}
	//Post后(自动)停止扫描(Activity,回调,自动停止时间).
	synchronized
	public boolean PostScan_AutoStop(Context context,LeBTModScanCB mod_LeBTScanCB,int inwait) {
		if (mHandler == null) {
			mHandler=new Handler();
		}
		//------------
		Context toCon=AutoSelectContext(context);
		if ((toCon==null)) {
			return false;
		}
		//------------
		if (get_Adapter_fastCheck(toCon)==null)
			return false;
		// The result of the start is not checked; when nothing started, the scheduled stopScan()
		// later returns at once because mScanning is false.
		startScan(mod_LeBTScanCB);
		// Removing the runnable first restarts the timer, so the scan stops inwait milliseconds
		// after the latest call.
		mHandler.removeCallbacks(stopScanRun);
		mHandler.postDelayed(stopScanRun,inwait);
		return true;
	}
	//--------
	//检测蓝牙开启状态,返回结果. (option),-1不支持.1,支持(未开启时会请求开启,结果在回调中).
	public int ModCheckOn_AskResult(Activity activity) {
		// Returns -1 when no context is found or no adapter exists, otherwise 1; the enable
		// dialog's answer reaches the activity's onActivityResult with request code
		// em_REQUEST_ENABLE.
		Activity toCon=(Activity) AutoSelectContext(activity);
		if ((toCon==null)) {
			return -1;
		}
		if (!isSupport(toCon))
			return -1;
		//--------
		if (!mBluetoothAdapter.isEnabled()) {
			Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
			toCon.startActivityForResult(enableBtIntent, em_REQUEST_ENABLE);
		}
		return 1;//支持.
	}
	//--------
	//释放Mod中资源
	public void ModAdapterRelease() {
		if(mBluetoothAdapter != null){
			// Cancels classic discovery only; an LE scan must be stopped with stopScan.
			mBluetoothAdapter.cancelDiscovery();
		}
	}
	//--------
	//(目前支持一种)filterType 增加一种New方式匹名称,"CName":扫描返回数据相匹配.
	private int One_ScanFilter_Type=0;
	/**
	 * With the type in One_ScanFilter_Type choosing ADV or VER matching, an empty string here
	 * turns the single filter off in both wrappers.
	 */
	private String One_ScanFilter_Str="";
	/**
	 * GetStart, GetLen and GetDataFormat describe the info bytes taken after a VER match in the
	 * legacy path; SetScanFilter_GetInfo sets all three together.
	 */
	private int One_ScanFilter_GetStart=0;
	private int One_ScanFilter_GetLen=0;
	private int One_ScanFilter_GetDataFormat=0;
	public void SetScanFilter(int filterType,String filterContent) {
		// A null content leaves both the type and the text unchanged, while an empty string
		// disables the single filter.
		if (filterContent==null)
			return;
		One_ScanFilter_Type=filterType;
		One_ScanFilter_Str=filterContent;
	}
	public void SetScanFilter_GetInfo(int getStart,int getLength,int DataFormat) {
		One_ScanFilter_GetStart=getStart;
		One_ScanFilter_GetLen=getLength;
		One_ScanFilter_GetDataFormat=DataFormat;

	}
	//--------
	private List<ScanFilterClass> ScanFilterLi=new ArrayList<ScanFilterClass>();
	/**
	 * Non-static inner class, so each entry belongs to a LeBTMod instance; it pairs a match type
	 * with its text.
	 */
	public class ScanFilterClass {
		public final static int SF_Type_DevName=0;
		public final static int SF_Type_ADV=1;
		public final static int SF_Type_VER=2;
		/**
		 * 0为名称匹配, 1为(ADV)类似于新版 "CName":广播数据匹配, 2为扫描返回数据相匹配(解析广播数据)
		 */
		public int filterType=0;
		public String filterContent="";
		//创建ScanFilterClass.
		public ScanFilterClass(int inType,String inContent) {
			filterType=inType;
			filterContent=inContent;
		}
	};
	private boolean isSetScanFilterLi = false;
	//--------
	//是否设置过SetScanFilterLi了.
	public boolean isSetScanFilterLi() {
		return this.isSetScanFilterLi;
	}
	//--------
	/**
	 * 将新的过滤数组中尚未存在的项加入到过滤列表中.使用方法:
		if (LeBTMod.Me().isSetScanFilterLi() == false) {
			String[] sz = {"safdf","safdf","sfasafd"};
			LeBTMod.Me().SetScanFilterLi(ScanFilterClass.SF_Type_DevName, sz);
		}

	 * @param inType 可选取值:
	 * LeBTMod.Me().ScanFilterClass.SF_Type_DevName  名称匹配
	 * LeBTMod.Me().ScanFilterClass.SF_Type_ADV  广播匹配
	 * LeBTMod.Me().ScanFilterClass.SF_Type_VER  扫描返回数据匹配(解析广播数据)
	 * @param inContentArr 设备名称的过滤字符串.
	 */
	public void SetScanFilterLi(int inType,final String[] inContentArr) {
		// Adds only input items with no entry of the same type and text; for example, list
		// [('a',0)] and input ['a','b'] with type 0 adds just 'b', while repeats inside the input
		// are each added.
		if (inContentArr==null || inContentArr.length==0)
			return;
		int dlen = inContentArr.length;
		int[] nameMatch = new int[dlen];
		for(int i = 0; i < nameMatch.length; i++){
			nameMatch[i] = 0;//全部设置为0.
		}
		//--------
		for (int i=0;i<ScanFilterLi.size();i++) {
			ScanFilterClass tmpScanFilter = ScanFilterLi.get(i);
			for (int j = 0 ; j < inContentArr.length; j++){
				if(tmpScanFilter.filterContent.equals(inContentArr[j])){
					if(tmpScanFilter.filterType == inType)
						nameMatch[j] = 1;//设置匹配.
				}
			}
		}
		//--------
		//mScanFilterLi必须有元素才行,不然不进行过滤.
		for( int j = 0; j < nameMatch.length; j ++){
			if(nameMatch[j] == 0)
			ScanFilterLi.add(new ScanFilterClass(inType,inContentArr[j]));
		}
	}
	//AddScanFilterLi 将新的过滤数组加入到老的过滤数组中,不会清除老的.
	public void AddScanFilterLi(int inType,String newFilter) {
		//--------
		for (int i=0;i<ScanFilterLi.size();i++) {
			// Stops at the first entry with equal text and type; the same text under a different
			// type is still added.
			ScanFilterClass tmpScanFilter = ScanFilterLi.get(i);
			if(tmpScanFilter.filterContent.equals(newFilter)){
				if(tmpScanFilter.filterType == inType)
					return;//已存在.
			}
		}
		//--------
		ScanFilterLi.add(new ScanFilterClass(inType,newFilter));
	}
	//--------
	private String DevFilter_Addr="";
	private String DevFilter_Name="";
	/**
	 * 设置一个设备过滤.
	 * @param inName  设备名称过滤1.
	 * @param inAddr  设备地址过滤2.
	 * .(注意如要过滤这两个值无非三种 设置3个空或者设置1一个或者2个都行.)
	 */
	public void SetDevFilter(String inName, String inAddr) {
		// A null or empty value turns that half of the check in DevFilter_Is off.
		DevFilter_Name = inName;
		DevFilter_Addr = inAddr;
	}
	//--------
	//设备过滤.  返回false时 给予过滤,否则正常处理.
	public boolean DevFilter_Is(final BluetoothDevice device) {
		// Yields true only when the device passes: with only an address filter set, the address
		// must match; with a name filter set and a device name present, the name must match, and
		// the address too when both are set and present.
		String nameStr = device.getName();
		String macStr = device.getAddress();

		int disposeType_name = 0;
        boolean nameMatched = false;

        if((TextUtils.isEmpty(DevFilter_Name))){
            disposeType_name = 0;
            nameMatched = false;
        }else if((TextUtils.isEmpty(nameStr))){//设置过名称,DevName为空.
            disposeType_name = -1;
            nameMatched = false;
        }else if(nameStr.equals(DevFilter_Name)){//正常比较
            disposeType_name = 1;
            nameMatched = true;
        }else{//正常比较
            disposeType_name= 1;
            nameMatched = false;
        }

        //---
		int disposeType_mac = 0;
		boolean macMatched=false;

		if(TextUtils.isEmpty(DevFilter_Addr)){
			disposeType_mac = 0;
			macMatched = false;
		}else if(TextUtils.isEmpty(macStr)){
			disposeType_mac = -1;
			macMatched = false;
		}else if(macStr.equals(DevFilter_Addr)){
			disposeType_mac = 1;
			macMatched = true;
		}else{
			disposeType_mac = 1;
			macMatched = false;
		}
		//--------
		if ((disposeType_name == 0) || (disposeType_name == -1)){//没有名字或者设置了，名字为空。只依赖地址.
			// The name is not usable here, so the address alone decides; with no address filter or
			// no device address the result is false, which makes every device fail when no filter
			// is set.
			if (disposeType_mac == -1) {//设置地址，地址为空。
				return false;
			}else if(disposeType_mac==0) {//没有设置地址。
				return false;
			}
			//比较地址.
			return macMatched;
		}else if(disposeType_name == 1){//有名字.
			// A device that reports no address is judged by its name alone, even when an address
			// filter is set.
			if ((disposeType_mac == -1)) {//设置地址，地址为空。
				return nameMatched;
			}else if(disposeType_mac==0) {//没有设置地址。
				return nameMatched;
			}//有地址并且不为空.
			else if (disposeType_mac==1) {
				// Both filters set and both values present: for example, a matching name with a
				// different address gives false.
				if (nameMatched && macMatched) {
					return true;
				}else{
					return false;
				}
			}
		}
		return false;
	}
}
