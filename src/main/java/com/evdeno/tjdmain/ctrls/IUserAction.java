/*
 * Sends one asynchronous POST to Constants.USER_OPEN_OPERATION recording that the given user
 * opened the main page. The current time goes in as InDateTime, and page, operation and event are
 * fixed values. OperatRecord returns at once, and the reply is only logged.
 */
package com.evdeno.tjdmain.ctrls;

import android.util.Log;

import com.squareup.okhttp.Request;
import com.evdeno.tjdmain.Constants;
import com.garveVan.tjdmain.utils.L4DateUtils;
import com.utils.okhttp.OkHttpClientManager;

import libs.tjd_module_base.log.core.TJDLog;

/**
 * 用户行为监听.
 *
 */
public class IUserAction {
    private static final String TAG = "IUserAction";

    public static void OperatRecord(String AppuserId) {
        TJDLog.log("IUserAction->"+"OperatRecord->"+"   添加操作记录");
        // Taken before the request is queued, so the recorded time is when OperatRecord was
        // called, not when the server received it.
        String times = L4DateUtils.getDateTimeFirst();
        // MobileDevId and OutDateTime are sent as empty strings; only the entry time is recorded.
        OkHttpClientManager.postAsyn(Constants.USER_OPEN_OPERATION, new OkHttpClientManager.ResultCallback<String>() {

            @Override
            public void onError(Request request, Exception e) {
                Log.e(TAG, "app操作记录失败----"+ "->" + request);
            }

            @Override
            public void onResponse(String response) {

                Log.i(TAG, "app操作记录成功----" + "->" + response);

                // Branches on the exact body text "Not Found"; neither branch acts beyond the log
                // above.
                if (response.equals("Not Found")) {

                } else {//成功


                }

            }
        }, new OkHttpClientManager.Param("OpName", "opapplog"),
                new OkHttpClientManager.Param("Key", "YOUR_API_KEY"),
                new OkHttpClientManager.Param("APPId", "YOUR_APP_ID"),
                new OkHttpClientManager.Param("AppUserID", AppuserId),
                new OkHttpClientManager.Param("MobileDevId", ""),
                new OkHttpClientManager.Param("PageType", "load"),
                new OkHttpClientManager.Param("PageInfo", "main"),
                new OkHttpClientManager.Param("Operation", "start"),
                new OkHttpClientManager.Param("Event", "in"),
                new OkHttpClientManager.Param("InDateTime", times),
                new OkHttpClientManager.Param("OutDateTime", "")
        );

    }

}
