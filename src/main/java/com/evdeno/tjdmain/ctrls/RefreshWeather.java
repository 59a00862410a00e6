/*
 * Fetches a daily weather forecast for the phone's current position and writes it to a connected
 * device, one day per text command. The constructor starts AMap location updates every ten
 * seconds. Each successful fix stores lat/lng, converts the city to pinyin and calls
 * getLoctionCityName; after a translation callback, that method runs ThreadWeather at most once
 * per 20 seconds. ThreadWeather requests the forecast over HTTP and posts the body, or a failure
 * code, to mHandler, which runs on one static HandlerThread shared by every instance. The handler
 * parses at most five days, writes each one through DevBt_Mgr, and stops location updates once it
 * has handled a response.
 */
package com.evdeno.tjdmain.ctrls;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.evdeno.tjdmain.Applct;
import com.evdeno.tjdmain.Constants;
import com.evdeno.tjdmain.devices.btv1.DevBt_Mgr;
import com.evdeno.tjdmain.utils.PinyinUtils;
import com.garveVan.tjdmain.utils.TranslateUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//获取天气数据
public class RefreshWeather {
    private static final String TAG =  "RefreshWeather";
    Context mContext;
    /**
     * Hold the latest successful fix. The listener writes them, and ThreadWeather reads them on
     * its own thread when it builds the request URL.
     */
    private double lat;
    private double lng;
    private boolean isLocation;
    /**
     * Location starts as soon as the object is built. If creating the AMap client fails, the error
     * is rethrown unchecked, so construction itself fails.
     */
    public RefreshWeather(Context mContext) {
        this.mContext = mContext;
     //开启定位
        initLocation();
    }
    private void initLocation() {
        // 初始化定位
        try {
            // The listener is attached before startLocation, so the first fix already reaches
            // onLocationChanged.
            mlocationClient = new AMapLocationClient(mContext);
            // 设置定位回调监听
            mlocationClient.setLocationListener(mLocationListener);

            //初始化AMapLocationClientOption对象
            mLocationOption = new AMapLocationClientOption();

            //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。

            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);

            //设置定位间隔,单位毫秒
            mLocationOption.setInterval(1000 * 10);
            //给定位客户端对象设置定位参数
            mlocationClient.setLocationOption(mLocationOption);
            //启动定位
            mlocationClient.startLocation();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    boolean onGetWeather=false;
    public void turnON(boolean onIT){
        onGetWeather=onIT;
    }

    List<String> pushMsgs = new ArrayList<>();
    public AMapLocationClientOption mLocationOption = null;
    public AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {

            if (amapLocation != null) {
                // AMap reports success as error code 0. Any other code is only logged, and lat/lng
                // keep their previous values.
                if (amapLocation.getErrorCode() == 0) {
                    //可在其中解析amapLocation获取相应内容。
                    //定位类型
                    amapLocation.getLocationType();
                    //纬度
                    lat = amapLocation.getLatitude();
                    //经度
                    lng = amapLocation.getLongitude();
                    //精度
                    amapLocation.getAccuracy();
                    Log.i(TAG, "Lat " + lat + " Lng " + lng + " City " + amapLocation.getCity());
                    isLocation=true;
                    String city = amapLocation.getCity();

                    // If pinyin conversion throws, romaji stays empty. The translate callback then
                    // sees an empty mycityName and makes no request.
                    String romaji = "";
                    try {
                        //转拼音
                          romaji = PinyinUtils.chineseToPinYinF(Applct.getInstance(), city);
                    } catch (BadHanyuPinyinOutputFormatCombination badHanyuPinyinOutputFormatCombination) {
                        badHanyuPinyinOutputFormatCombination.printStackTrace();
                    }
                    // Called on every successful fix, about every ten seconds while location runs.
                    // The 20-second throttle lives inside the callback, not here.
                    getLoctionCityName(romaji);

                } else {
                    Log.e("AmapError", "location Error, ErrCode:"
                            + amapLocation.getErrorCode() + ", errInfo:"
                            + amapLocation.getErrorInfo());
                }
            }
        }
    };
    /**
     * Default name used in the device command until the first translate callback replaces it.
     */
    String mycityName="Shenzhen";

    /**
     * Sends cityExmail to TranslateUtil and does the throttled weather request in the callback.
     * Nothing happens here until translate invokes onTranslateDone.
     */
    public  void getLoctionCityName(String cityExmail){
        TranslateUtil.TranslateCallback translateCallback=new TranslateUtil.TranslateCallback() {
            @Override
            public void onTranslateDone(String resulte) {
                // The stored name is the argument cityExmail, not resulte, so the device receives
                // the pinyin form.
                mycityName=cityExmail;
                Log.e("dev_log_weather","getLoctionCityName--LoctionCity："+mycityName);
                if (!TextUtils.isEmpty(mycityName)) {
                    //正在发送 -->不再请求天气叠加
                    if (System.currentTimeMillis() - lastSnycWeatherTime < 20 * 1000) {
                        return;
                    }
                    //超过20秒再发送
                    Thread t = new Thread(new ThreadWeather());
                    try {

                        //等待的后记录时间
                        lastSnycWeatherTime = System.currentTimeMillis();
                        t.start();
                        // join blocks the callback thread until ThreadWeather finishes, which the
                        // connect and read timeouts below bound.
                        t.join();
                    } catch (Exception e) {
                        System.out.println("thread join exception.");
                    }

                }
            }
        };
        TranslateUtil translateUtil=new TranslateUtil();
        translateUtil.translate(mContext,"auto","en",cityExmail,translateCallback);
    }


    /**
     * Starts at 0, so the first check always passes.
     */
    private long lastSnycWeatherTime = 0;
    /**
     * Does one blocking HTTP GET and reports the outcome to mHandler: what 0 with the body on
     * success, what 1 otherwise.
     */
    class ThreadWeather implements Runnable{

        @Override
        public void run() {

            try {
                URL url = new URL(Constants.toServer("https://api.openweathermap.org/data/2.5/forecast/daily?lat="+String.valueOf(lat)+"&lon="+String.valueOf(lng)+"&appid=YOUR_OPENWEATHERMAP_APP_ID"));
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("GET");//设置请求方法为GET
                connection.setConnectTimeout(10000);//设置连接网络超时为10秒
                connection.setReadTimeout(5000);//设置获取服务器数据超时为5秒
                int code = connection.getResponseCode();
                if (code == HttpURLConnection.HTTP_OK) {
                    InputStream inputStream = connection.getInputStream();
                    String resulte = getStringFromInputStream(inputStream);

                    Message message = new Message();
                    message.what = 0;
                    // Concatenating null yields the text "null<@>" followed by the body. The
                    // handler splits on "<@>" and keeps only the second piece.
                    message.obj = null + "<@>" + resulte;
                    if (mHandler != null)
                        mHandler.sendMessage(message);
                } else {
                    Log.e(TAG, "请求失败");
                    //处理请求失败的情况
                    Message message = new Message();
                    // A non-200 status is sent as what 1, which the handler's default branch
                    // answers by stopping location.
                    message.what = 1;
                    if (mHandler != null)
                        mHandler.sendMessage(message);
                }

            } catch (MalformedURLException e) {
                // A malformed URL or an I/O failure, including a timeout, is reported the same way
                // as a non-200 reply.
                Message message = new Message();
                message.what = 1;
                if (mHandler != null)
                    mHandler.sendMessage(message);
                e.printStackTrace();
            } catch (IOException e) {
                Message message = new Message();
                message.what = 1;
                if (mHandler != null)
                    mHandler.sendMessage(message);
                e.printStackTrace();
            }
        }

    }
    /**
     * One forecast day as sent to the device. min and max are in Celsius, and type is the icon
     * code from the response.
     */
    class WeatherModel {
        String date;
        double max;
        double min;
        String type;
        int week;//1-7表示星期一到星期天
        String typeName;//天气描述
    }

    /**
     * Copies the stream in 1024-byte chunks until read returns -1, then closes it. An empty body
     * gives an empty string.
     */
    private static String getStringFromInputStream(InputStream is)
            throws IOException {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        // 读取输入流
        int len;
        byte[] buffer = new byte[1024];
        while ((len = is.read(buffer)) != -1) {
            os.write(buffer, 0, len);
        }
        is.close();
        // Bytes are decoded with the platform default charset.
        String state = os.toString(); // 把流中的数据转换成字符串,采用默认编码
        os.close();
        return state;
    }
    /**
     * Started once when the class loads and shared by all instances. Messages run one at a time,
     * so two forecasts never interleave their writes.
     */
    private static final HandlerThread SEND_THREAD = new HandlerThread("RefreshWeather");
    static { SEND_THREAD.start(); }
    /**
     * This Handler runs on its own thread, so the one-second sleep after each write (about five
     * seconds for five days) does not block the thread that built this object.
     */
    Handler mHandler=new Handler(SEND_THREAD.getLooper()) {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0: {
                    try {
                        String response = (String) msg.obj;
                        Log.e("dev_log", "收到的天气数据:" + response);
                        String split1[] = response.split("<@>");
                        // Index 1 is the body up to any further "<@>" it might contain.
                        String param = split1[1];


                        JSONObject forecastObject = new JSONObject(param);// 将字符串转换成json对象
                        int code = forecastObject.getInt("cod");
                        // getInt throws JSONException if "cod" is missing. A value other than 200
                        // skips the loop, and stopLocal still runs.
                        if (code == 200) {
                            // The city name in the response is read but not used; the command
                            // carries mycityName instead.
                            forecastObject.getJSONObject("city").getString("name");
                            JSONArray listArr = forecastObject.getJSONArray("list");
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                            //已发送的条数，作为每条数据的序号
                            int sendIndex = 0;
                            //分段发送

                            for (int i = 0; i < listArr.length(); i++) {
                                // Caps the output at five days. This return skips stopLocal, so
                                // the client is stopped but not set to null on this path.
                                if(i>=5&&i<listArr.length()){
                                    Log.e("dev_log_weather","已发送完天气数据:准备停止定位--000");
                                    if (mlocationClient != null) {
                                        mlocationClient.stopLocation();
                                        Log.e("dev_log_weather","已发送完天气数据:停止定位了--000");
                                    }
                                    return;
                                }

                                JSONObject obj = listArr.getJSONObject(i);

                                WeatherModel model = new WeatherModel();
                                // dt is in Unix seconds, so it is multiplied by 1000 for Date. For
                                // example, 1700000000 becomes 1700000000000 ms.
                                Date mDate = new Date(obj.getLong("dt") * 1000);

                                //获取星期几
                                Calendar c = Calendar.getInstance();
                                c.setTime(mDate);
                                int weekday = c.get(Calendar.DAY_OF_WEEK);
                                //周一为1，周日为7
                                model.week = weekday - 1 == 0 ? 7 : (weekday - 1);
                                // Formatted in the phone's default time zone, so the date can
                                // differ from UTC near midnight.
                                model.date = sdf.format(mDate);

                                JSONObject tempObj = obj.getJSONObject("temp");
                                // Example: 300.15 K minus 273.15 gives 27.0 °C.
                                model.max = tempObj.getDouble("max") - 273.15;//将开氏温度换算成摄氏温度
                                model.min = tempObj.getDouble("min") - 273.15;

                                JSONArray weatherArr = obj.getJSONArray("weather");
                                model.type = weatherArr.getJSONObject(0).getString("icon");
                                model.typeName = weatherArr.getJSONObject(0).getString("description");//描述

                                // Pattern "0" prints whole numbers only, using DecimalFormat's
                                // default half-even rounding.
                                DecimalFormat df = new DecimalFormat("0");
                                StringBuilder stringBuilderPush = new StringBuilder();
                                stringBuilderPush.append(model.week);
                                stringBuilderPush.append(',');
                                stringBuilderPush.append(model.date);
                                stringBuilderPush.append(',');
                                stringBuilderPush.append(df.format(model.min));
                                stringBuilderPush.append(',');
                                stringBuilderPush.append(df.format(model.max));
                                stringBuilderPush.append(',');
                                stringBuilderPush.append(model.type);
                                stringBuilderPush.append(',');
                                stringBuilderPush.append(model.typeName);

                                String[] msgs = new String[1];
                                // Payload order is week,date,min,max,icon,description, preceded by
                                // the city and the running sendIndex and ended by "#".
                                msgs[0] = "$LHBT TJD_APP TJD_Dev 0 124 X1,WEATHER;" + mycityName + ";" + sendIndex + "," + stringBuilderPush.toString() + "#";
                                Log.e("dev_log", "Msgs:" + msgs[0]);

                                String[] sdatas = new String[1];
                                // The prefix up to and including "WEATHER;" is 39 characters, so
                                // index 39 is the first character after it. For "Shenzhen" that is
                                // 'S' and the command is kept. An empty city puts ';' there, and
                                // the command becomes "WEATHER;0,...".
                                String itemMsg = msgs[0].substring(39, 40);

                                //WEATHER;后紧跟;时去掉WEATHER后的分号
                                if (!TextUtils.isEmpty(itemMsg) && itemMsg.equals(";")) {
                                    sdatas[0] = "$LHBT TJD_APP TJD_Dev 0 124 X1,WEATHER" + mycityName + ";" + sendIndex + "," + stringBuilderPush.toString() + "#";
                                    Log.e("dev_log", "MsgsData:" + sdatas[0]);
                                } else {
                                    sdatas[0] = "$LHBT TJD_APP TJD_Dev 0 124 X1,WEATHER;" + mycityName + ";" + sendIndex + "," + stringBuilderPush.toString() + "#";
                                }

                                // Asks for an MTU three bytes larger than the command's character
                                // count before each write.
                                DevBt_Mgr.getMe().requestMtu(sdatas[0].length() + 3);
                                // With no GATT connection the day is skipped without a write or a
                                // delay, and sendIndex does not advance.
                                if(DevBt_Mgr.getMe().get_Gatt()!=null){
                                    String send = sdatas[0];
                                    Log.e("dev_log_weather","发送的天气数据:"+send);
                                    DevBt_Mgr.getMe().write_Chara(DevBt_Mgr.getMe().get_LocWChara(), send.getBytes());
                                    sendIndex++;
                                    //延时
                                    try {
                                        Log.e("dev_log_weather","发送的天气数据:延时一秒");
                                        // Sleeps on SEND_THREAD, so the next day's write waits one
                                        // second and later messages queue behind it.
                                        Thread.sleep(1 * 1000);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }


                            }
                            // Reached only when the list has five entries or fewer.
                            Log.e("dev_log_weather","已发送完天气数据:准备停止定位");
                            if (mlocationClient != null) {
                                mlocationClient.stopLocation();
                                Log.e("dev_log_weather","已发送完天气数据:停止定位了");
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }



                    // Runs after a parsed response or a JSONException. It sets the client to null,
                    // so this instance never locates again.
                    stopLocal();
                    break;
                }

                // what 1 (any request failure) only stops location; nothing is sent to the device.
                default: {
                    //处理失败
                    stopLocal();
                    break;
                }
            }
        }
    };

    AMapLocationClient mlocationClient;
    /**
     * initLocation is only called from the constructor, so once the client is null, location
     * cannot restart and later calls do nothing.
     */
    private void stopLocal() {
        if(mlocationClient!=null){
            mlocationClient.stopLocation();
            mlocationClient=null;
            mLocationOption=null;
        }
    }



    public interface Http_callBack{
        void dorun();
    };
}
