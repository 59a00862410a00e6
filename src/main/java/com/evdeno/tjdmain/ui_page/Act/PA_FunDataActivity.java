/*
 * Android screen that moves one day's health and track records for the connected device between
 * the local database and a server. onResume, the previous/next buttons and the calendar result all
 * call update_View, which fills the list fields from the DAOs for the connected address. Each
 * checkbox sets a pair of 0/1 flags. The sync and download buttons check the network, show a
 * progress dialog, and then run exactly one checked kind. An upload turns rows whose mSynSerFlg is
 * 0 into a JSON array, wraps it with the stored U_key and D_DevId, and hands it to BtDataLoad; for
 * steps, sleep, heart and blood the list that was sent is kept so DataReceiver can flag it synced
 * on an "ok" broadcast. A download sends the shown date, or the stored InTrackID, with the same
 * key and device ID.
 */
package com.evdeno.tjdmain.ui_page.Act;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.TextView;

import com.evdeno.comm.utils.CDownTimer;
import com.evdeno.comm.utils.TimeUtils;
import com.evdeno.comm.views.Vw_Dialog_Progress;
import com.evdeno.comm.views.Vw_Toast;
import com.evdeno.comm.views.calendar.CalendarView;
import com.evdeno.tjdmain.R;
import com.evdeno.tjdmain.db.AE_BldPrsDDO;
import com.evdeno.tjdmain.db.AE_HrtDDO;
import com.evdeno.tjdmain.db.AE_PedoDDO;
import com.evdeno.tjdmain.db.AE_SlpDDO;
import com.evdeno.tjdmain.db.UsrTrackHisDO;
import com.evdeno.tjdmain.db.UsrTrackInfoDO;
import com.evdeno.tjdmain.devices.btv1.DevBt_Mgr;
import com.evdeno.tjdmain.icentre.BaseDataList;
import com.evdeno.tjdmain.icentre.ICC_APPData;
import com.evdeno.tjdmain.utils.NetworkUtil;
import com.evdeno.tjdmain.utils.RondomDateUtil;
import com.garveVan.tjdmain.ctrls.BtDataLoad;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for every button and for the date text; onClick dispatches on the
 * view ID.
 */
public class PA_FunDataActivity extends Activity implements View.OnClickListener {
    public static final String TAG = "PA_FunDataActivity";
    /**
     * Set to this in init_View; used by onClick to finish the screen and as the context for the
     * progress dialog.
     */
    Activity mActivity = null;
    //设备信息  步数  睡眠 心率 血压 轨迹选择
    private CheckBox cb_device_info,cb_step_data,cb_sleep_data,cb_heartrate_data,cb_blood_data,cb_trajectory_data,cb_trajectory_data_all;
    private Button btn_syn,btn_down;
    private ImageButton btn_left;
    private TextView tv_date;
    private Button btn_right;
    //设备信息  步数  睡眠 心率 血压 轨迹选择  0表示不加载上传或下载。1表示加载上传或下载

    private int deviceInfo = 0,stepUpload = 0,sleepUpload = 0,hearUpload = 0,bloodUpload = 0,traje_Load = 0,traje_AllLoad = 0;
    /**
     * Each checkbox except device info sets its upload flag and its download flag together, so
     * these always match the flags above.
     */
    private int stepUpdown = 0,sleepUpdown = 0,hearUpdown = 0,bloodUpdown = 0,traje_Down = 0,traje_AllDown = 0;

    /**
     * Tracks for the shown day, loaded by update_View. AE_His holds the points of one track,
     * filled by the trajectory upload methods.
     */
    List<BaseDataList.UsrTrackInfo> AE_Info = null;
    List<BaseDataList.UsrTrackHis> AE_His = null;

    private BaseDataList.UsrTrackInfo mTrackInfo = null;
    private UsrTrackInfoDO TrackInfoDO = new UsrTrackInfoDO();

    private BaseDataList.UsrTrackHis mUsrTrackHis = null;
    private UsrTrackHisDO TrackHisDO = new UsrTrackHisDO();

    private AE_PedoDDO mAE_PedoDDO = new AE_PedoDDO();
    private AE_SlpDDO mAE_SlpDDO = new AE_SlpDDO();
    private AE_HrtDDO  mAE_HrtDDO=new AE_HrtDDO();
    private AE_BldPrsDDO mAE_BldPrsDDO = new AE_BldPrsDDO();


    /**
     * Read once, when the activity object is constructed. Only StepUpload checks it; update_View
     * reads the address again on every load.
     */
    private String tempAddr = DevBt_Mgr.GetConnectedAddr();


    /**
     * Refilled by update_View on each load and scanned by the upload methods for rows not yet
     * synced.
     */
    List<BaseDataList.AE_PedoDDat> AE_PedoDDatLi = null;
    List<BaseDataList.AE_SlpDDat> AE_SleepDDatLi = null;
    List<BaseDataList.AE_HrtDDat> AE_HrtDDatLi = null;
    List<BaseDataList.AE_BldPrsDDat> AE_BldPrsDDatLi = null;

    /**
     * Each one points to the list passed to the server in the last upload of its kind, and stays
     * null until that first upload. DataReceiver hands it to the DAO's updateList_SynSerFlg when
     * the matching reply says "ok".
     */
    private List<BaseDataList.AE_PedoDDat> AE_PedoDDatSent = null;
    private List<BaseDataList.AE_SlpDDat> AE_SleepDDatSent = null;
    private List<BaseDataList.AE_HrtDDat> AE_HrtDDatSent = null;
    private List<BaseDataList.AE_BldPrsDDat> AE_BldPrsDDatSent = null;


    /**
     * Working JSON objects for the step upload. stepFlag is reset to 0 at the start of StepUpload
     * and becomes 1 once any unsynced row is seen.
     */
    JSONArray jsonArray_step = null;
    JSONObject jsonObject_step = null;
    JSONObject jsobj_step = null;
    int stepFlag = 0;

    JSONArray jsonArray_sleep = null;
    JSONObject jsonObject_sleep = null;
    JSONObject jsobj_sleep = null;
    int sleepFlag = 0;

    JSONArray jsonArray_heart = null;
    JSONObject jsonObject_heart = null;
    JSONObject jsobj_heart = null;
    int heartFlag = 0;

    JSONArray jsonArray_bp = null;
    JSONObject jsonObject_bp = null;
    JSONObject jsobj_bp = null;
    int bloodFlag = 0;

    JSONArray jsonArray_traj = null;
    JSONObject jsonObject_traj = null;
    JSONObject jsobj_traj = null;
    int trackFlag = 0;

    JSONArray jsonArray_His = null;
    JSONObject jsonObject_I = null;
    JSONObject jsobj_tracInfoTime = null;
    int trackHisFlag = 0;
    /**
     * Per-point values copied from each track point in TrajectoryAllUpload before they are put
     * into JSON.
     */
    private String mAngle;
    private String mStarNum;
    private String mHeight;
    private String mSpeed;
    private String mLat;
    private String mLon;
    private String mRcdTime;
    /**
     * Track ID of the track being scanned in TrajectoryUpload; after the loop it holds the last
     * track's ID.
     */
    private String inTrackID;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pa_data);
        init_View();
        initReceiver();

    }
    //广播 接收器
    private BroadcastReceiver DataReceiver = new BroadcastReceiver() {
        // Dispatches on substrings of the action, so the order of the branches decides which
        // branch handles an action.
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Skips an intent that has no action, because contains would otherwise be called on
            // null.
            if (action == null) {
                return;
            }
            if (action.contains("Syn_Step")) {
                String SynStep = intent.getStringExtra("SynStep");
                // Flags rows only when the reply is exactly "ok" and an upload of this kind has
                // already stored its sent list.
                if (SynStep.equals("ok") && AE_PedoDDatSent != null){
                    // On a successful reply, rows are flagged as synced from the list that was
                    // last sent, so changing the date before the reply arrives does not change
                    // which rows are flagged.
                    mAE_PedoDDO.updateList_SynSerFlg(AE_PedoDDatSent);
                }
            } else if (action.contains("Syn_Sleep")) {
                String SynSleep = intent.getStringExtra("SynSleep");
                if (SynSleep.equals("ok") && AE_SleepDDatSent != null){
                    mAE_SlpDDO.updateList_SynSerFlg(AE_SleepDDatSent);
                }
            } else if (action.contains("Syn_HeartRate")) {
                String SynHeart = intent.getStringExtra("SynHeartRate");
                if (SynHeart.equals("ok") && AE_HrtDDatSent != null){
                    mAE_HrtDDO.updateList_SynSerFlg(AE_HrtDDatSent);
                }
            } else if (action.contains("Syn_BloodPrs")) {
                String SynBldPrs = intent.getStringExtra("SynBloodPrs");
                if (SynBldPrs.equals("ok") && AE_BldPrsDDatSent != null){
                    mAE_BldPrsDDO.updateList_SynSerFlg(AE_BldPrsDDatSent);
                }
            } else if (action.contains("Syn_Track")) {
                String SynTrack = intent.getStringExtra("SynTrack");

            }else if (action.contains("Syn_TrackHis")) {
                String SynTrackHis = intent.getStringExtra("SynTrackHis");

            }

        }
    };
    private void initReceiver() {
        // Registers six actions, one per data kind; this screen acts only on the step, sleep,
        // heart-rate and blood-pressure replies.
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("Syn_Step");
        myIntentFilter.addAction("Syn_Sleep");
        myIntentFilter.addAction("Syn_HeartRate");
        myIntentFilter.addAction("Syn_BloodPrs");
        myIntentFilter.addAction("Syn_Track");
        myIntentFilter.addAction("Syn_TrackHis");
        // RECEIVER_NOT_EXPORTED exists from API 33 (TIRAMISU) and keeps broadcasts from other apps
        // out. Older versions use the two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(DataReceiver, myIntentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(DataReceiver, myIntentFilter);
        }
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
    public void onDestroy() {
        super.onDestroy();
        unReceiver();
    }
    private void unReceiver() {
        // unregisterReceiver throws IllegalArgumentException when the receiver is not registered;
        // the exception is swallowed, so a second call does nothing.
        try {
            unregisterReceiver(DataReceiver);
        } catch (Exception exception) {

        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Reloads data for the date shown on screen on every resume, so the text and the loaded
        // data stay on the same day.
        String date = tv_date.getText().toString();

        // 更新UI
        update_View(date, true);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        switch (requestCode) {
            case 0:
                doReseult(requestCode, resultCode, resultData);
                break;
            default:
                break;
        }
    }

    /**
     * When the calendar returns RESULT_OK, its "Date" extra replaces the shown date and the data
     * for that day is reloaded. Any other result keeps the current date and data.
     */
    public void doReseult(int requestCode, int resultCode, Intent data) {

        switch (requestCode) {
            case 0:
                if (resultCode == RESULT_OK) {
                    String date = data.getStringExtra("Date");

                    tv_date.setText(date);

                    // 更新UI
                    update_View(tv_date.getText().toString(), true);
                }

                break;
        }
    }

    /**
     * Every caller in this file passes flgDat true. The shown text goes through
     * TimeUtils.DateFmt_1to01, and the result is then handled as a yyyy-MM-dd string by
     * Get_DTStr_iToday and the DAOs.
     */
    private void update_View(String mDate, boolean flgDat) {
        String date = TimeUtils.DateFmt_1to01(mDate);

        //加载数据
        if (flgDat) {
            String addr = DevBt_Mgr.GetConnectedAddr();
            // Without a connected device it returns before touching any list, so lists from an
            // earlier load stay in place.
            if (addr == null) {
                return;
            }

            // These results go into static BaseDataList fields, so they can be seen outside this
            // activity.
            BaseDataList.mAE_PedoDDat = mAE_PedoDDO.getMaxOfDate(addr, date);
            BaseDataList.mAE_SlpDDat = mAE_SlpDDO.getMaxOfDate(addr, date);
            BaseDataList.mAE_HrtDDat = mAE_HrtDDO.getMaxOfDate(addr, date);
            BaseDataList.mAE_BldPrsDDat = mAE_BldPrsDDO.getMaxOfDate(addr,date);

            //获取数据 最近30天
            String Sdate = TimeUtils.Get_DTStr_iToday(date, "yyyy-MM-dd", -30);
            // Sdate and Pdate are the same: 30 days before the shown day. The step and sleep lists
            // therefore cover that range up to the shown day.
            String Pdate = TimeUtils.Get_DTStr_iToday(date, "yyyy-MM-dd", -30);
            AE_PedoDDatLi = mAE_PedoDDO.getLists(addr, Pdate, date, 0);
            AE_SleepDDatLi = mAE_SlpDDO.getLists(addr, Sdate, date, 0);
            // Heart-rate and blood-pressure lists are fetched with the address and 10 only, so
            // they do not depend on the shown date.
            AE_HrtDDatLi = mAE_HrtDDO.getLists(addr, 10);
            AE_BldPrsDDatLi = mAE_BldPrsDDO.getLists(addr, 10);
            // The tracks for the shown day; TrajectoryUpload and TrajectoryAllUpload read them.
            AE_Info = TrackInfoDO.getLists(addr,date);
        }

    }

    /**
     * Must run before configure_view and before any call to update_View, because both use the view
     * fields it sets.
     */
    public void init_View(){
        //初始化控件 id
        mActivity = this;

        btn_left = (ImageButton) PA_FunDataActivity.this.findViewById(R.id.btn_left);
        btn_right = (Button) PA_FunDataActivity.this.findViewById(R.id.btn_right);
        btn_syn = (Button) PA_FunDataActivity.this.findViewById(R.id.btn_syn);
        btn_down = (Button) PA_FunDataActivity.this.findViewById(R.id.btn_down);

        //设备信息  步数  睡眠 心率 血压 轨迹选择
        cb_device_info = (CheckBox) PA_FunDataActivity.this.findViewById(R.id.cb_device_info);
        cb_step_data = (CheckBox) PA_FunDataActivity.this.findViewById(R.id.cb_step_data);
        cb_sleep_data = (CheckBox) PA_FunDataActivity.this.findViewById(R.id.cb_sleep_data);
        cb_heartrate_data = (CheckBox) PA_FunDataActivity.this.findViewById(R.id.cb_heartrate_data);
        cb_blood_data = (CheckBox) PA_FunDataActivity.this.findViewById(R.id.cb_blood_data);

        cb_trajectory_data = (CheckBox) PA_FunDataActivity.this.findViewById(R.id.cb_trajectory_data);
        cb_trajectory_data_all = (CheckBox) PA_FunDataActivity.this.findViewById(R.id.cb_trajectory_data_all);


        tv_date = (TextView) PA_FunDataActivity.this.findViewById(R.id.tv_date);

        //默认时间
        String date = TimeUtils.Get_DTStr_Now("yyyy-M-d");
        tv_date.setText(date);
        tv_date.setOnClickListener(this);

        //左右切换
        PA_FunDataActivity.this.findViewById(R.id.btn_last).setOnClickListener(this);
        PA_FunDataActivity.this.findViewById(R.id.btn_next).setOnClickListener(this);
        btn_left.setOnClickListener(this);
        btn_right.setOnClickListener(this);

        //上传 下载事件
        btn_syn.setOnClickListener(this);
        btn_down.setOnClickListener(this);

        //配置界面
        configure_view();
    }

    public void configure_view(){
        // One listener serves all seven checkboxes. It switches on the view ID and maps the
        // checked state to 1 or 0 for that kind.
        CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                switch (compoundButton.getId()){
                    case R.id.cb_device_info:
                        if (b) {
                            deviceInfo = 1;
                        } else {
                            deviceInfo = 0;
                        }
                        break;
                    // Checking or clearing a data kind sets both its upload flag and its download
                    // flag.
                    case R.id.cb_step_data:
                        if (b) {
                            stepUpload = 1;
                            stepUpdown = 1;
                        } else {
                            stepUpload = 0;
                            stepUpdown = 0;
                        }
                        break;
                    case R.id.cb_sleep_data:
                        if (b) {
                            sleepUpload = 1;
                            sleepUpdown = 1;
                        } else {
                            sleepUpload = 0;
                            sleepUpdown = 0;
                        }
                        break;
                    case R.id.cb_heartrate_data:
                        if (b) {
                            hearUpload = 1;
                            hearUpdown = 1;
                        } else {
                            hearUpload = 0;
                            hearUpdown = 0;
                        }
                        break;
                    case R.id.cb_blood_data:
                        if (b) {
                            bloodUpload = 1;
                            bloodUpdown = 1;
                        } else {
                            bloodUpload = 0;
                            bloodUpdown = 0;
                        }
                        break;
                    case R.id.cb_trajectory_data:
                        if (b) {
                            traje_Load = 1;
                            traje_Down = 1;
                        } else {
                            traje_Load = 0;
                            traje_Down = 0;
                        }
                        break;
                    case R.id.cb_trajectory_data_all:
                        if (b) {
                            traje_AllLoad = 1;
                            traje_AllDown = 1;
                        } else {
                            traje_AllLoad = 0;
                            traje_AllDown = 0;
                        }
                        break;

                }
            }
        };

            cb_device_info.setOnCheckedChangeListener(onCheckedChangeListener);
            cb_step_data.setOnCheckedChangeListener(onCheckedChangeListener);
            cb_sleep_data.setOnCheckedChangeListener(onCheckedChangeListener);
            cb_heartrate_data.setOnCheckedChangeListener(onCheckedChangeListener);
            cb_blood_data.setOnCheckedChangeListener(onCheckedChangeListener);
            cb_trajectory_data.setOnCheckedChangeListener(onCheckedChangeListener);
            cb_trajectory_data_all.setOnCheckedChangeListener(onCheckedChangeListener);


    }
    /**
     * Returns at once without a device address from construction time. stepFlag turns 1 for any
     * unsynced row, even one the year test below leaves out. Step sends nothing when the array
     * ends up empty, but AE_PedoDDatSent is still set in that case.
     */
    private void StepUpload(){
        if (tempAddr == null) {
            return;
        }
        if (AE_PedoDDatLi != null) {
            stepFlag = 0;

                jsonArray_step = new JSONArray();
                for (int i = 0; i < AE_PedoDDatLi.size(); i++) {

                    BaseDataList.AE_PedoDDat mAE_PedoDDat = AE_PedoDDatLi.get(i);
                    // A new object is made for every row, but it is only added to the array when
                    // the row is unsynced and passes the year test.
                    jsonObject_step = new JSONObject();

                    if (mAE_PedoDDat.mSynSerFlg == 0) {
                        stepFlag = 1;

                            // Takes the first four characters of mDate as the year and compares
                            // them as text. For example, "2018" compares greater than "2017" and
                            // is sent, while "2017" or "2016" is skipped.
                            String timeDate = mAE_PedoDDat.mDate.substring(0, 4);

                            if (timeDate.compareTo("2017") > 0) {
                                try {
                                    jsonObject_step.put("DateTime",mAE_PedoDDat.mDateTime);
                                    jsonObject_step.put("Step",mAE_PedoDDat.mStep);
                                    jsonObject_step.put("Calorie",mAE_PedoDDat.mCalorie);
                                    jsonObject_step.put("Distance",mAE_PedoDDat.mDistance);

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                jsonArray_step.put(jsonObject_step);
                            }
                        }
                }
                if (stepFlag == 1){
                    // The whole list, including rows that were already synced or were filtered
                    // out, becomes what DataReceiver flags on an "ok" reply.
                    AE_PedoDDatSent = AE_PedoDDatLi;
                    Step(jsonArray_step);
                }
            }

    }

    /**
     * Wraps the array with the stored U_key and D_DevId under "key", "DevId" and "data". Nothing
     * is sent when the array is null or empty. The Syn_Step branch of DataReceiver acts on the
     * reply.
     */
    private void Step(JSONArray jsonArray_step){
        jsobj_step = new JSONObject();
        try {
            jsobj_step.put("key", ICC_APPData.GetInstance().getStringData("U_key"));
            jsobj_step.put("DevId", ICC_APPData.GetInstance().getStringData("D_DevId"));
            jsobj_step.put("data",jsonArray_step);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (jsonArray_step != null && jsonArray_step.length() > 0){
            BtDataLoad.UserDay_Step(jsobj_step,this);
        }

    }

    /**
     * Same pattern as StepUpload for the sleep list, with no address check and no year filter.
     * sleepFlag is reset before the scan.
     */
    private void SleepUpload(){
        if (AE_SleepDDatLi != null){
                    jsonArray_sleep = new JSONArray();
                    sleepFlag = 0;

                    for (int j = 0; j < AE_SleepDDatLi.size(); j++) {
                        BaseDataList.AE_SlpDDat mAE_SlpDDat = AE_SleepDDatLi.get(j);
                        jsonObject_sleep = new JSONObject();

                        if (mAE_SlpDDat.mSynSerFlg == 0) {
                            sleepFlag = 1;
                            try {
                                jsonObject_sleep.put("nDate",mAE_SlpDDat.mDate);
                                jsonObject_sleep.put("StartTime",mAE_SlpDDat.mStartTime);
                                jsonObject_sleep.put("EndTime",mAE_SlpDDat.mEndTime);
                                jsonObject_sleep.put("SoberTimLen",mAE_SlpDDat.mSoberTimLen);
                                jsonObject_sleep.put("LightTimLen",mAE_SlpDDat.mLightTimLen);
                                jsonObject_sleep.put("DeepTimLen",mAE_SlpDDat.mDeepTimLen);
                                jsonObject_sleep.put("SlpLevel",mAE_SlpDDat.mSlpLevel);
                                jsonObject_sleep.put("TurnNum",mAE_SlpDDat.mTurnNum);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            jsonArray_sleep.put(jsonObject_sleep);

                        }
                    }
                    if (sleepFlag == 1){
                        AE_SleepDDatSent = AE_SleepDDatLi;
                        Sleep(jsonArray_sleep);
                    }
                }
        }

    /**
     * Same envelope as Step; the Syn_Sleep branch of DataReceiver acts on the reply.
     */
    private void Sleep(JSONArray jsonArray_sleep){
        jsobj_sleep = new JSONObject();
        try {
            jsobj_sleep.put("key",ICC_APPData.GetInstance().getStringData("U_key"));
            jsobj_sleep.put("DevId",ICC_APPData.GetInstance().getStringData("D_DevId"));
            jsobj_sleep.put("data",jsonArray_sleep);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (jsonArray_sleep != null && jsonArray_sleep.length() > 0){
            BtDataLoad.UserDay_Sleep(jsobj_sleep,this);
        }
    }

    /**
     * Scans the last-10 heart-rate list that update_View loaded, which does not depend on the
     * shown date. It sends MsrTime, MsrType and HrtRate for each unsynced reading.
     */
    private void HeartUpload(){
        if (AE_HrtDDatLi != null){
            heartFlag = 0;

                jsonArray_heart = new JSONArray();
                for (int h = 0; h < AE_HrtDDatLi.size(); h++) {
                    BaseDataList.AE_HrtDDat mAE_HrtDDat = AE_HrtDDatLi.get(h);
                    jsonObject_heart = new JSONObject();

                    if (mAE_HrtDDat.mSynSerFlg == 0) {
                        heartFlag = 1;

                        try {
                            jsonObject_heart.put("MsrTime",mAE_HrtDDat.mMsrTime);
                            jsonObject_heart.put("MsrType",mAE_HrtDDat.mMsrType);
                            jsonObject_heart.put("HrtRate",mAE_HrtDDat.mHrtRate);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        jsonArray_heart.put(jsonObject_heart);

                    }
                }
                if (heartFlag == 1){
                    AE_HrtDDatSent = AE_HrtDDatLi;
                    Heart(jsonArray_heart);
                }
            }
    }
    /**
     * Same envelope as Step; the Syn_HeartRate branch of DataReceiver acts on the reply.
     */
    private void Heart(JSONArray jsonArray_heart){
        jsobj_heart = new JSONObject();
        try {
            jsobj_heart.put("key",ICC_APPData.GetInstance().getStringData("U_key"));
            jsobj_heart.put("DevId",ICC_APPData.GetInstance().getStringData("D_DevId"));
            jsobj_heart.put("data",jsonArray_heart);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (jsonArray_heart != null && jsonArray_heart.length() > 0){
            BtDataLoad.UserDay_HearTrate(jsobj_heart,this);
        }
    }

    /**
     * Same scan as HeartUpload over the blood-pressure list, sending MsrTime, HPress and LPress
     * for each unsynced reading.
     */
    private void BloodUpload(){
        if (AE_BldPrsDDatLi != null){
                jsonArray_bp = new JSONArray();
                for (int k = 0; k < AE_BldPrsDDatLi.size(); k++) {
                    BaseDataList.AE_BldPrsDDat mAE_BldPrsDDat = AE_BldPrsDDatLi.get(k);
                    jsonObject_bp = new JSONObject();

                    if (mAE_BldPrsDDat.mSynSerFlg == 0) {
                        bloodFlag = 1;

                        try {
                            jsonObject_bp.put("MsrTime",mAE_BldPrsDDat.mMsrTime);
                            jsonObject_bp.put("HPress",mAE_BldPrsDDat.mHPress);
                            jsonObject_bp.put("LPress",mAE_BldPrsDDat.mLPress);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        jsonArray_bp.put(jsonObject_bp);

                    }
                }
                if (bloodFlag == 1) {
                    AE_BldPrsDDatSent = AE_BldPrsDDatLi;
                    BloodPress(jsonArray_bp);
                }

        }

    }
    /**
     * Same envelope as Step; the Syn_BloodPrs branch of DataReceiver acts on the reply.
     */
    private void BloodPress(JSONArray jsonArray_bp){
        jsobj_bp = new JSONObject();
        try {
            jsobj_bp.put("key",ICC_APPData.GetInstance().getStringData("U_key"));
            jsobj_bp.put("DevId",ICC_APPData.GetInstance().getStringData("D_DevId"));
            jsobj_bp.put("data",jsonArray_bp);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (jsonArray_bp != null && jsonArray_bp.length() > 0){
            BtDataLoad.UserDay_Bloodpress(jsobj_bp,this);
        }
    }

    /**
     * Puts the unsynced tracks of the shown day into an array. No sent list is kept for tracks, so
     * no row is flagged synced here or in DataReceiver.
     */
    private void  TrajectoryUpload(){
        if (AE_Info != null){

                jsonArray_traj = new JSONArray();
                for (int m = 0; m < AE_Info.size(); m++) {

                    mTrackInfo = AE_Info.get(m);

                    // Taken for every track, synced or not, so after the loop it is the last
                    // track's ID.
                    inTrackID = mTrackInfo.mTrackID;

                    jsonObject_traj = new JSONObject();

                    if (mTrackInfo.mSynSerFlg == 0) {
                        trackFlag = 1;

                        try {
                            jsonObject_traj.put("TrackID",mTrackInfo.mTrackID);
                            jsonObject_traj.put("TrackName",mTrackInfo.mTrackName);
                            jsonObject_traj.put("TrStartTim",mTrackInfo.mTrStartTim);
                            jsonObject_traj.put("TrEndTim",mTrackInfo.mTrEndTim);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        jsonArray_traj.put(jsonObject_traj);
                    }

                    // AE_His is replaced on every pass, so only the points of the last track
                    // remain; TrajectoryAllUpload loads the same track itself.
                    AE_His = TrackHisDO.getLists(inTrackID);
                    //储存轨迹參數
                    ICC_APPData.GetInstance().setStringData("InTrackID",inTrackID);
                }
                if (trackFlag == 1){
                    TrajInfo(jsonArray_traj);
                }

        }
    }

    /**
     * Same envelope as Step, but BtDataLoad.UserDay_TrajectoryInfo gets no context argument.
     */
    private void TrajInfo(JSONArray jsonArray_traj){
        jsobj_traj = new JSONObject();
        try {
            jsobj_traj.put("key",ICC_APPData.GetInstance().getStringData("U_key"));
            jsobj_traj.put("DevId",ICC_APPData.GetInstance().getStringData("D_DevId"));
            jsobj_traj.put("data",jsonArray_traj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (jsonArray_traj != null && jsonArray_traj.length() > 0){
            BtDataLoad.UserDay_TrajectoryInfo(jsobj_traj);
        }
    }

    private void  TrajectoryAllUpload(){
        // The points of the day's last track, the track whose points TrajectoryUpload keeps.
        if (AE_Info != null && AE_Info.size() > 0){
            AE_His = TrackHisDO.getLists(AE_Info.get(AE_Info.size() - 1).mTrackID);
        }
        // When AE_Info is null or empty, AE_His is not reloaded above, so any points a previous
        // TrajectoryUpload left are scanned.
        if (AE_His != null && AE_His.size() > 0){
                jsonArray_His = new JSONArray();
                for (int n = 0; n < AE_His.size(); n++) {
                    mUsrTrackHis = AE_His.get(n);

                    mRcdTime = mUsrTrackHis.mRcdTime;
                    mLon = mUsrTrackHis.mLon;
                    mLat = mUsrTrackHis.mLat;
                    mSpeed = mUsrTrackHis.mSpeed;
                    mHeight = mUsrTrackHis.mHeight;
                    mAngle = mUsrTrackHis.mAngle;
                    mStarNum = mUsrTrackHis.mStarNum;

                    jsonObject_I = new JSONObject();

                    // Only points with mSynSerFlg 0 go into the array; trackHisFlag turns 1 once
                    // such a point is seen.
                    if (mUsrTrackHis.mSynSerFlg == 0) {
                        trackHisFlag = 1;

                        try {
                            jsonObject_I.put("TracIiD",mUsrTrackHis.mTrackID);
                            jsonObject_I.put("RcdTime",mRcdTime);
                            jsonObject_I.put("Lon",mLon);
                            jsonObject_I.put("Lat",mLat);
                            jsonObject_I.put("Speed",mSpeed);
                            jsonObject_I.put("Height",mHeight);
                            jsonObject_I.put("Angle",mAngle);
                            jsonObject_I.put("StarNum",mStarNum);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        jsonArray_His.put(jsonObject_I);
                    }
                }
                if (trackHisFlag == 1){
                    TrajInfo_All(jsonArray_His);
                }

        }
    }

    /**
     * Same envelope as TrajInfo, sent through BtDataLoad.UserDay_TrajectoryInfoTime.
     */
    private void TrajInfo_All(JSONArray jsonArray_His){

        jsobj_tracInfoTime = new JSONObject();
        try {
            jsobj_tracInfoTime.put("key",ICC_APPData.GetInstance().getStringData("U_key"));
            jsobj_tracInfoTime.put("DevId",ICC_APPData.GetInstance().getStringData("D_DevId"));
            jsobj_tracInfoTime.put("data",jsonArray_His);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (jsonArray_His != null && jsonArray_His.length() > 0){
            BtDataLoad.UserDay_TrajectoryInfoTime(jsobj_tracInfoTime);
        }
    }


    /**
     * Sends the download request for the shown day, reading the date from tv_date at call time,
     * with the stored key and device ID. The step, sleep, heart and blood download methods differ
     * only in the BtDataLoad call they make.
     */
    private void StepUpdown(){
        String  FM_Date = TimeUtils.DateFmt_1to01(tv_date.getText().toString());
        String key = ICC_APPData.GetInstance().getStringData("U_key");
        String devids = ICC_APPData.GetInstance().getStringData("D_DevId");
        BtDataLoad.UserDownHttpGet_StepDay(FM_Date,key,devids);
    }

    private void SleepUpdown(){
        String  FM_Date = TimeUtils.DateFmt_1to01(tv_date.getText().toString());
        String key = ICC_APPData.GetInstance().getStringData("U_key");
        String devids = ICC_APPData.GetInstance().getStringData("D_DevId");
        BtDataLoad.UserDownHttpGet_Sleep(FM_Date,key,devids);
    }

    private void HeartUpdown(){
        String  FM_Date = TimeUtils.DateFmt_1to01(tv_date.getText().toString());
        String key = ICC_APPData.GetInstance().getStringData("U_key");
        String devids = ICC_APPData.GetInstance().getStringData("D_DevId");
        BtDataLoad.UserDownHttpGet_HearTrate(FM_Date,key,devids);
    }

    private void BloodUpdown(){
        String  FM_Date = TimeUtils.DateFmt_1to01(tv_date.getText().toString());
        String key = ICC_APPData.GetInstance().getStringData("U_key");
        String devids = ICC_APPData.GetInstance().getStringData("D_DevId");
        BtDataLoad.UserDownHttpGet_Bloodpress(FM_Date,key,devids);
    }


    /**
     * Downloads by the track ID stored as InTrackID rather than by date. Nothing is sent when no
     * ID has been stored.
     */
    private void TrajectoryUpdown(){
        String  trackId = ICC_APPData.GetInstance().getStringData("InTrackID");
        if (!TextUtils.isEmpty(trackId)){
            String key = ICC_APPData.GetInstance().getStringData("U_key");
            String devids = ICC_APPData.GetInstance().getStringData("D_DevId");
            BtDataLoad.UserDownHttpGet_TrajectoryInfo(trackId,key,devids);
        }
    }

    /**
     * Same as TrajectoryUpdown, but it asks for the track's points through
     * UserDownHttpGet_TrajectoryInfoTime.
     */
    private void TrajectoryAllUpdown(){
        String  trackId = ICC_APPData.GetInstance().getStringData("InTrackID");
        if (!TextUtils.isEmpty(trackId)){
            String key = ICC_APPData.GetInstance().getStringData("U_key");
            String devids = ICC_APPData.GetInstance().getStringData("D_DevId");
            BtDataLoad.UserDownHttpGet_TrajectoryInfoTime(trackId,key,devids);
        }
    }


    /**
     * Runs the first set flag in the order steps, sleep, heart, blood, tracks, track points.
     * Upload_AllData lets this run only when exactly one flag is set.
     */
    private void DataUpload(){
        if(stepUpload == 1){
            StepUpload();
        }else if(sleepUpload == 1){
            SleepUpload();
        }else if (hearUpload == 1){
            HeartUpload();
        }else if(bloodUpload == 1){
            BloodUpload();
        }else if(traje_Load == 1){
            TrajectoryUpload();
        }else if(traje_AllLoad == 1){
            TrajectoryAllUpload();
        }
    }
    /**
     * Same order as DataUpload for the download flags, guarded the same way by Updown_AllData.
     */
    private void DataUpdown(){
        if (stepUpdown == 1){
            StepUpdown();
        }else if (sleepUpdown == 1){
            SleepUpdown();
        }else if(hearUpdown == 1){
            HeartUpdown();
        }else if(bloodUpdown == 1){
            BloodUpdown();
        }else if(traje_Down == 1){
            TrajectoryUpdown();
        }else if(traje_AllDown == 1){
            TrajectoryAllUpdown();
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_left:
                // The back image button closes the screen.
                mActivity.finish();
                break;
            case R.id.btn_last:
                String date1 = tv_date.getText().toString();
                // Steps back one day with no lower limit, then reloads the data for the new day.
                date1 = TimeUtils.Get_DTStr_iToday(date1, "yyyy-M-d", -1);

                tv_date.setText(date1);

                update_View(tv_date.getText().toString(), true);
                break;
            case R.id.btn_next:
                String date = tv_date.getText().toString();
                String temp01 = TimeUtils.DateFmt_1to01(date);
                String temp02 = TimeUtils.DateFmt_1to01(TimeUtils.Get_DTStr_Now("yyyy-M-d"));

                // Moves forward only while the shown day is before today. On the day before today
                // the compare is below 0, so one day is added; on today it is 0 and the click does
                // nothing.
                if (temp01.compareTo(temp02) < 0) {
                    date = TimeUtils.Get_DTStr_iToday(date, "yyyy-M-d", 1);
                    tv_date.setText(date);

                    update_View(tv_date.getText().toString(), true);
                }
                break;
            case R.id.tv_date:
                // Opens the calendar with the shown date; the picked date comes back through
                // onActivityResult with request code 0.
                Intent intent1 = new Intent(this, CalendarView.class);
                intent1.putExtra("date", tv_date.getText().toString());
                startActivityForResult(intent1, 0);
                break;

            case R.id.btn_syn:
                // Without a network the click does nothing. With one, the upload runs from the
                // progress dialog's OnEnd callback, not directly in the click.
                if(NetworkUtil.isNetworkAvailable(this)) {
                    Vw_Dialog_Progress.Start(mActivity, null, 3000, new CDownTimer.OnFinishListener() {

                        @Override
                        public void OnEnd() {
                            Upload_AllData();
                        }
                    });
                }
                break;
            case R.id.btn_down:
                // Same pattern as sync, ending in Updown_AllData.
                if(NetworkUtil.isNetworkAvailable(this)) {
                    Vw_Dialog_Progress.Start(mActivity, null, 3000, new CDownTimer.OnFinishListener() {

                        @Override
                        public void OnEnd() {
                            Updown_AllData();
                        }
                    });
                }
                break;

        }
    }

    /**
     * Device info is sent whenever its box is checked, before the count check, so it goes out even
     * when the toast rejects the data choice. The six upload flags must add up to exactly 1. For
     * example, steps and sleep together give 2, and none gives 0; both show the toast asking the
     * user to select one item.
     */
    private void Upload_AllData(){
        if (deviceInfo == 1) {
            BtDataLoad.DevInf(DevBt_Mgr.GetConnectedAddr());
        }
        if((stepUpload + sleepUpload + hearUpload + bloodUpload + traje_Load + traje_AllLoad)<= 0
                || (stepUpload + sleepUpload + hearUpload + bloodUpload + traje_Load + traje_AllLoad)>=2
                ){
            Vw_Toast.makeText("请选择一条").show();
            return;
        }else{
            DataUpload();
        }
    }
    /**
     * Same exactly-one rule over the six download flags; device info plays no part here.
     */
    private void Updown_AllData(){
        if((stepUpdown + sleepUpdown + hearUpdown + bloodUpdown + traje_Down + traje_AllDown)<= 0
                || (stepUpdown + sleepUpdown + hearUpdown + bloodUpdown + traje_Down + traje_AllDown)>=2
                ){
            Vw_Toast.makeText("请选择一条").show();
            return;
        }else{
            DataUpdown();
        }
    }
    /**
     * Touched only by stopTimer in this file.
     */
    private   Timer timer = null;
    private int delay = 1000;  //  1s 后开始
    private int period = 86400;
    private SimpleDateFormat sdf;
    private Date data;

    /**
     * Builds bounds from patterns ending in 17:00:00 and 18:00:00. The Date that
     * RondomDateUtil.randomDate returns for them is formatted and logged, and nothing else is done
     * with it.
     */
    private void TimingUpload(){
        sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
         data = RondomDateUtil.randomDate(TimeUtils.Get_DTStr_Now("yyyy-MM-dd 17:00:00"),TimeUtils.Get_DTStr_Now("yyyy-MM-dd 18:00:00"));
         Log.i(TAG,"DATA:"+sdf.format(data));

    }

    /**
     * Cancels and nulls the timer, so a second call, or a call when no timer exists, does nothing.
     */
    private void stopTimer(){
        if(timer!= null) {
            timer.cancel();
            timer = null;
        }
    }
}
