/*
 * Persists settings as key-value pairs in one private SharedPreferences file. Each setter writes
 * one key and the matching getter reads it back with a fixed default. The constructor opens the
 * file and creates a single Editor that all setters reuse. Each setter puts its value and commits
 * at once, apart from setTimePosition, which applies. Clock, Sed and Drink values are stored as
 * strings, and clock values are split into slots by appending an index to the key. The dial
 * background image is kept as Base64 text and decoded back into a Bitmap on read.
 */
package com.evdeno.tjdmain.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayInputStream;

/**
 * 保存一些自定义信息到SharedPreference
 */
public class SharedPreferenceUtil {

	/** 本地化信息 文件名称 */
	public static final String SHARED_FILE_NAME = "SHAREDPREFERENCE_SIM";
	/**
	 * Opened once in the constructor and read by every getter; a value written through any other
	 * instance that uses the same file name is also visible here.
	 */
	private SharedPreferences sp = null;
	/**
	 * Created once and shared by all setters; a put call only buffers a change, and nothing
	 * reaches the stored values until the next commit or apply, which also flushes anything else
	 * still buffered on this editor.
	 */
	private SharedPreferences.Editor editor = null;

	public SharedPreferenceUtil(Context context) {
		sp = context.getSharedPreferences(SHARED_FILE_NAME, Context.MODE_PRIVATE);
		editor = sp.edit();
	}

	/**
	 * 设置备份APP名称信息
	 * 
	 * @param appName
	 */
	public void setUName(String appName) {
		editor.putString("U_NAME", appName);
		// commit writes synchronously on the calling thread, and its boolean success result is
		// discarded; the other commit-based setters follow the same pattern.
		editor.commit();
	}

	public String getUName() {
		// An unset key reads as an empty string rather than null, so callers can test with isEmpty
		// instead of a null check.
		String appName = sp.getString("U_NAME", "");
		return appName;
	}

	public void setFMSex(String sex) {
		editor.putString("FM_SEX", sex);
		editor.commit();
	}

	public String getFMSex() {
		String sex = sp.getString("FM_SEX", "");
		return sex;
	}

	public void setReciprocal(String r) {
		editor.putString("RECIPROCAL", r);
		editor.commit();
	}

	public String getReciprocal() {
		// Unlike the other string getters, an unset value here reads as "5" rather than an empty
		// string.
		String r = sp.getString("RECIPROCAL", "5");
		return r;
	}

	public void setMovTarget(String m) {
		editor.putString("TARGET", m);
		editor.commit();
	}

	public String getMovTarget() {
		String r = sp.getString("TARGET", "");
		return r;
	}
	
	public void setTargetStep(String m) {
		editor.putString("TargetStep", m);
		editor.commit();
	}

	public String getTargetStep() {
		String r = sp.getString("TargetStep", "");
		return r;
	}
	
	public void setUserId(String id) {
		editor.putString("UserId", id);
		editor.commit();
	}

	public String getUserId() {
		String r = sp.getString("UserId", "");
		return r;
	}
	
	public void setUserKey(String key) {
		editor.putString("UserKey", key);
		editor.commit();
	}

	public String getUserKey() {
		String r = sp.getString("UserKey", "");
		return r;
	}

	public void setU_Name(String uname) {
		editor.putString("UName", uname);
		editor.commit();
	}

	public String getU_Name() {
		String r = sp.getString("UName", "");
		return r;
	}

	/**
	 * 判断 密码是否启用
	 */
	public boolean getPwdEnable(){
		// Defaults to true, so this reads as enabled until setPwdEnable(false) has been stored;
		// getPwdRemEnable below works the same way.
		boolean r = sp.getBoolean("Pwd_ENABLE", true);
		return r;
	}
	/**
	 * 设置 密码是否启用
	 */
	public void setPwdEnable(boolean r){
		editor.putBoolean("Pwd_ENABLE", r);
		editor.commit();
	}

	/**
	 * 判断 记住密码是否启用
	 */
	public boolean getPwdRemEnable(){
		boolean r = sp.getBoolean("PwdRem_ENABLE", true);
		return r;
	}
	/**
	 * 设置 记住密码是否启用
	 */
	public void setPwdRemEnable(boolean r){
		editor.putBoolean("PwdRem_ENABLE", r);
		editor.commit();
	}

/**
 *  设置 手机翻滚（滑动）显示位置
 */
	public void setTimePosition(int position) {
		editor.putInt("TimePosition", position);
		// apply updates the in-memory value at once and writes to disk in the background, so a
		// following getTimePosition already sees the new position before the write finishes.
		editor.apply();
	}
	/**
	 *  获取 手机翻滚（滑动）显示位置
	 */
	public int getTimePosition() {
		int r = sp.getInt("TimePosition", 0);
		return r;
	}
	/**
	 * 存储值 手机翻滚（滑动）显示内容 1的值
	 */
	public void setTimeContentTop(int position){
		editor.putInt("TimeContentTop",position);
		editor.commit();
	}
	/**
	 *  获取值 手机翻滚（滑动）显示内容 1的值
	 */
	public int getTimeContentTop(){
		int r = sp.getInt("TimeContentTop",0);
		return r;
	}

	/**
	 *  存储值 手机翻滚（滑动）显示内容 2的值
	 */
	public void setTimeContentBottom(int position){
		editor.putInt("TimeContentBottom",position);
		editor.commit();
	}
	/**
	 *  获取 手机翻滚（滑动）显示内容 2 的值
	 */
	public int getTimeContentBottom(){
		// Defaults to 1 while getTimeContentTop defaults to 0, so before either is set the two
		// slots read as different values.
		int r = sp.getInt("TimeContentBottom",1);
		return r;
	}
	/**
	 *  存取内容显示的颜色
	 */
	public void setContentColor(int value){
		editor.putInt("ContentColor" , value);
		editor.commit();
	}
	/**
	 *  获取内容显示的颜色
	 */
	public int getContentColor(){
		int r = sp.getInt("ContentColor" ,0);
		return r;
	}
	/**表盘初始化数据保存*/
	public void setDialDefault(boolean dial){
		editor.putBoolean("DialDefault",dial);
		editor.commit();
	}

	public boolean getDialDefault(){
		boolean r = sp.getBoolean("DialDefault",false);//false 初始化表盘
		return r;
	}
	//默认背景
	public boolean getDialDefaultBackGround(){
		// Defaults to true, the reverse of getDialDefault, so this reads true until false is
		// stored.
		boolean r = sp.getBoolean("DialDefaultBackGround",true);
		return r;
	}

	public void setDialDefaultBackGround(boolean backGround){
		editor.putBoolean("DialDefaultBackGround",backGround);
		editor.commit();
	}

//	文化色墙纸保存
	public void setWallperDefault(int color){
		editor.putInt("WallperDefault",color);
		editor.commit();
	}
	public int getWallperDefault(){
		int r = sp.getInt("WallperDefault",0);
		return r;
	}
//	自定义壁纸路径:DialBg_Image
	/**存储Base64位码到手机中*/
	public void setDialBgImage(String value){
		// Expects Base64 text of encoded image file bytes, because getDialBgImage decodes it with
		// Base64.DEFAULT and then BitmapFactory; raw pixel data would not decode.
		editor.putString("DialBg_Image",value);
		editor.commit();
	}
	/**取出数据*/
	public Bitmap getDialBgImage() {
		String value = sp.getString("DialBg_Image", "");
		// Base64.decode throws IllegalArgumentException if the stored text is not valid Base64.
		byte[] decode = Base64.decode(value, Base64.DEFAULT);
		ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(decode);
		// BitmapFactory returns null when the bytes are not a decodable image, so callers must
		// handle a null Bitmap; the whole image is decoded again on every call.
		Bitmap bitmap = BitmapFactory.decodeStream(byteArrayInputStream);
		return bitmap;
	}

	/**
	 * 自定义设备地址
	 */
	public void setDevAddress(String address){
		editor.putString("DevAddress", address);
		editor.commit();
	}

	public String getDevAddress(){
		String t = sp.getString("DevAddress", "");
		return t;
	}

	/**
	 * 隐私政策
	 */
	public boolean getPrivacyEnable(){
		boolean r = sp.getBoolean("Privacy_new", false);// false 未勾选
		return r;
	}
	public void setPrivacyEnable(boolean r){
		editor.putBoolean("Privacy_new", r);
		editor.commit();
	}
	/*********  记录用户第一次打开APP********/
	public boolean getFirstOpenApp(){
		boolean r = sp.getBoolean("FirstOpenApp",false);// false 未勾选隐私协议
		return r;
	}

	public void setFirstOpenApp(boolean r){
		editor.putBoolean("FirstOpenApp", r);
		editor.commit();
	}

	/*********  记录开屏广告是否打开APP********/
	public boolean getFirstOpenScreenAd(){
		boolean r = sp.getBoolean("FirstOpenAd",false);// false 未点击开屏广告
		return r;
	}

	public void setFirstOpenScreenAd(boolean r){
		editor.putBoolean("FirstOpenAd", r);
		editor.commit();
	}

	/********  存取AppUserID数据**********/
	public void setAppUserID(String userID){
		editor.putString("AppUserID",userID);
		editor.commit();
	}
	/***********   获取AppUserID数据**********/
	public String getAppUserID(){
		String r = sp.getString("AppUserID","");
		return r;
	}
	/**
	 * 手录数据
	 */
	public boolean getPullWatch(){
		boolean r = sp.getBoolean("PullWatch", false);// false 未勾选
		return r;
	}

	public void setPullWatch(boolean r){
		editor.putBoolean("PullWatch", r);
		editor.commit();
	}

/**
 * 手录的源码
 */
	public String getPullWatchDimen(){
		return sp.getString("PullWatchDimen", "");
	}

	public void setPullWatchDimen(String dimen){
		editor.putString("PullWatchDimen", dimen);
		editor.commit();
	}
	/**
	 *  手录图片大小递减的数据
	 */
	public int getPullWatchSize(){
		return sp.getInt("PullWatchSize", 0);
	}

	public void setPullWatchSize(int dimen){
		editor.putInt("PullWatchSize", dimen);
		editor.commit();
	}
	/**
	 *  手录图片数据宽度
	 */
	public int getPullWatchWidth(int dimenWidth){
		// The caller supplies the fallback, so getPullWatchWidth(240) returns 240 until
		// setPullWatchWidth has stored a value; getPullWatchHeight works the same way.
		return sp.getInt("PullWatchWidth", dimenWidth);
	}

	public void setPullWatchWidth(int dimenWidth){
		editor.putInt("PullWatchWidth", dimenWidth);
		editor.commit();
	}
	/**
	 *  手录图片数据的高度
	 */
	public int getPullWatchHeight(int dimenHeight){
		return sp.getInt("PullWatchHeight", dimenHeight);
	}

	public void setPullWatchHeight(int dimenHeight){
		editor.putInt("PullWatchHeight", dimenHeight);
		editor.commit();
	}

	/**
	 *  获取设备型号
	 */
	public String getPullWatchDeviceType(){
		return sp.getString("PullWatchDeviceType", "");
	}

	public void setPullWatchDeviceType(String deviceType){
		editor.putString("PullWatchDeviceType", deviceType);
		editor.commit();
	}

	/**
	 *  手表生产厂家
	 */
	public String getPullWatchDeviceManufacturer(){
		return sp.getString("PullWatchDeviceManufacturer", "");
	}

	public void setPullWatchDeviceManufacturer(String deviceManufacturer){
		editor.putString("PullWatchDeviceManufacturer", deviceManufacturer);
		editor.commit();
	}
	/**
	 *  手表软件版本
	 */
	public String getPullWatchSoftwareVersion(){
		return sp.getString("PullWatchSoftwareVersion", "");
	}

	public void setPullWatchSoftwareVersion(String softwareVersion){
		editor.putString("PullWatchSoftwareVersion", softwareVersion);
		editor.commit();
	}
	/**
	 *  手表硬件版本
	 */
	public String getPullWatchHardwareVersion(){
		return sp.getString("PullWatchHardwareVersion", "");
	}

	public void setPullWatchHardwareVersion(String hardwareVersion){
		editor.putString("PullWatchHardwareVersion", hardwareVersion);
		editor.commit();
	}

	/***
	 * 获取历史运动数据
	 */
	public boolean getSprot(){
		// Reads false until setSprot(true) has been committed; the HearRate, BloodPre, BloodOxy,
		// Ecg and Temp flags below follow the same pattern, each under its own key.
		return sp.getBoolean("SprotValue", false);
	}
	//设置历史运动数据
	public void setSprot(boolean sprot){
		editor.putBoolean("SprotValue", sprot);
		editor.commit();
	}
	/***
	 * 获取历史心率
	 */
	public boolean getHearRate(){
		return sp.getBoolean("HearRate", false);
	}
	//保存历史心率
	public void setHearRate(boolean hearRate){
		editor.putBoolean("HearRate", hearRate);
		editor.commit();
	}
	/***
	 * 获取历史血压
	 */
	public boolean getBloodPre(){
		return sp.getBoolean("BloodPre", false);
	}
	//保存历史血压
	public void setBloodPre(boolean bloodPre){
		editor.putBoolean("BloodPre", bloodPre);
		editor.commit();
	}
	/***
	 * 获取血氧
	 */
	public boolean getBloodOxy(){
		return sp.getBoolean("BloodOxy", false);
	}
	//保存血氧
	public void setBloodOxy(boolean bloodOxy){
		editor.putBoolean("BloodOxy", bloodOxy);
		editor.commit();
	}
	/***
	 * 获取历史的ECG
	 */
	public boolean getEcg(){
		return sp.getBoolean("Ecg", false);
	}
	//保存历史的Ecg
	public void setEcg(boolean ecg){
		editor.putBoolean("Ecg", ecg);
		editor.commit();
	}
	/***
	 * 获取历史体温
	 */
	public boolean getTemp(){
		return sp.getBoolean("Temp", false);
	}
	//保存历史体温
	public void setTemp(boolean temp){
		editor.putBoolean("Temp", temp);
		editor.commit();
	}



	/********权限问题********/
	//访问通知权限
	public boolean getPermLaucharActEnable() {
		boolean r = sp.getBoolean("PermLaucharAct", false);//false 默认显示
		return r;
	}

	public void setPermLaucharActEnable(boolean r) {
		editor.putBoolean("PermLaucharAct", r);
		editor.commit();
	}
	/**来电提醒*/
	public boolean getCallreminder(){
		boolean r = sp.getBoolean("Callreminder", false);//false默认没有开启
		return r;
	}

	public void setCallreminder(boolean call){
		editor.putBoolean("Callreminder", call);
		editor.commit();
	}
// 短信提醒
	public boolean getSmseminder(){
		boolean r = sp.getBoolean("Smseminder",false);
		return r;
	}

	public void setSmseminder(boolean sms){
		editor.putBoolean("Smseminder", sms);
		editor.commit();
	}

	/** 闹钟、久坐、喝水提醒 (old-version screens): a value per clock index, null until the watch has sent it */
	private void putString(String key, String value) {
		// Used by the indexed and fixed-key setters below, so each of their writes is committed at
		// once, like the explicit setters above.
		editor.putString(key, value);
		editor.commit();
	}

	private void putBoolean(String key, boolean value) {
		editor.putBoolean(key, value);
		editor.commit();
	}

	/**
	 * The index is appended directly to the prefix, so setClockId(2, id) writes the key
	 * "CLOCK_ID2"; each slot index gets its own set of CLOCK_* keys.
	 */
	public void setClockId(int i, String id) { putString("CLOCK_ID" + i, id); }
	/**
	 * Returns null rather than an empty string when the slot has no stored id, so callers must
	 * check for null before using the value.
	 */
	public String getClockId(int i) { return sp.getString("CLOCK_ID" + i, null); }
	public void setClockRet(int i, String ret) { putString("CLOCK_RET" + i, ret); }
	public void setClockInterval(int i, String interval) { putString("CLOCK_INTERVAL" + i, interval); }
	public String getClockInterval(int i) { return sp.getString("CLOCK_INTERVAL" + i, null); }
	public void setClockWeek(int i, String week) { putString("CLOCK_WEEK" + i, week); }
	public String getClockWeek(int i) { return sp.getString("CLOCK_WEEK" + i, null); }
	public void setClockHour(int i, String hour) { putString("CLOCK_HOUR" + i, hour); }
	public String getClockHour(int i) { return sp.getString("CLOCK_HOUR" + i, null); }
	public void setClockMinute(int i, String minute) { putString("CLOCK_MINUTE" + i, minute); }
	public String getClockMinute(int i) { return sp.getString("CLOCK_MINUTE" + i, null); }
	/**
	 * Per-slot on/off flag that reads false until a value is stored for that index.
	 */
	public void setSwitchEnable(int i, boolean on) { putBoolean("SWITCH_ENABLE" + i, on); }
	public boolean getSwitchEnable(int i) { return sp.getBoolean("SWITCH_ENABLE" + i, false); }
	/**
	 * The key puts the slot index before the day, despite the parameter order, so setWeek_day(3,
	 * 1, true) writes "WEEK_DAY1_3". The underscore keeps slot 1 day 12 ("WEEK_DAY1_12") apart
	 * from slot 11 day 2 ("WEEK_DAY11_2").
	 */
	public void setWeek_day(int day, int i, boolean on) { putBoolean("WEEK_DAY" + i + "_" + day, on); }
	public boolean getWeek_day(int day, int i) { return sp.getBoolean("WEEK_DAY" + i + "_" + day, false); }

	/** the clock being edited, as last confirmed on the add-clock screen */
	public void setClockHour_mid(String hour) { putString("CLOCK_HOUR_MID", hour); }
	/**
	 * The _MID keys hold a single slot that is separate from the indexed ones, so writing them
	 * leaves every indexed CLOCK_* value untouched.
	 */
	public void setClockMinute_mid(String minute) { putString("CLOCK_MINUTE_MID", minute); }
	public void setClockInterval_mid(String interval) { putString("CLOCK_INTERVAL_MID", interval); }
	/**
	 * Uses the WEEK_DAY_MID prefix, so setWeek_day_mid(3, 1, true) writes "WEEK_DAY_MID1_3" and
	 * does not overwrite "WEEK_DAY1_3".
	 */
	public void setWeek_day_mid(int day, int i, boolean on) { putBoolean("WEEK_DAY_MID" + i + "_" + day, on); }
	/**
	 * The int is stored as its decimal string, so setSwitch_mid(1) stores "1"; setClockId_mid does
	 * the same, so reading either back needs getString plus a parse, not getInt.
	 */
	public void setSwitch_mid(int on) { putString("SWITCH_MID", String.valueOf(on)); }
	public void setClockId_mid(int i) { putString("CLOCK_ID_MID", String.valueOf(i)); }

	/**
	 * Sed and Drink values use single fixed keys with no index, and their getters return null
	 * until a value has been stored.
	 */
	public void setSedHour(String hour) { putString("SED_HOUR", hour); }
	public String getSedHour() { return sp.getString("SED_HOUR", null); }
	public void setSedMinute(String minute) { putString("SED_MINUTE", minute); }
	public String getSedMinute() { return sp.getString("SED_MINUTE", null); }
	public void setDrinkHour(String hour) { putString("DRINK_HOUR", hour); }
	public String getDrinkHour() { return sp.getString("DRINK_HOUR", null); }
	public void setDrinkMinute(String minute) { putString("DRINK_MINUTE", minute); }
	public String getDrinkMinute() { return sp.getString("DRINK_MINUTE", null); }
}
