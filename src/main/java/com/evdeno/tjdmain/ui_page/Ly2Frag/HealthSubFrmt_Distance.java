/*
 * Shows one day's steps, distance and energy for the connected band. update_View loads the device
 * info and the day's pedometer record by the connected address into static fields of BaseDataList.
 * It then formats them by the "myInfo_unit" setting, choosing metric or imperial units. Arrow
 * buttons move tv_date by one day, never past today. Tapping the date opens CalendarView, whose
 * result comes back through MainActivity to onFmtRslt. onResume and the UpdateUI callback both
 * reload the shown day.
 */
package com.evdeno.tjdmain.ui_page.Ly2Frag;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.evdeno.comm.utils.TimeUtils;
import com.evdeno.comm.views.calendar.CalendarView;
import com.evdeno.tjdmain.MainActivity;
import com.evdeno.tjdmain.R;
import com.evdeno.tjdmain.db.AE_PedoDDO;
import com.evdeno.tjdmain.db.DevListInfoDO;
import com.evdeno.tjdmain.devices.UpdateUI;
import com.evdeno.tjdmain.devices.btv1.DevBt_Mgr;
import com.evdeno.tjdmain.icentre.BaseDataList;
import com.evdeno.tjdmain.icentre.ICC_APPData;
import com.evdeno.tjdmain.ui_page.Ly1Frag.HealthMainFragment;

import java.text.DecimalFormat;

public class HealthSubFrmt_Distance  extends Fragment {
    private static final String TAG = "HealthSubFrmt_Distance";

    private HealthMainFragment HlMainFM;
    TextView tv_date;//中间日期
    TextView tv_circle_stepcnt;//中间步数
    TextView tvId_distance;
    TextView tvId_distance_unit;
    TextView tvId_energy;
    TextView tvId_energy_unit;
    TextView tv_circle_dis_energy;
    private String text = "";

    /**
     * Database helpers kept for the fragment's lifetime. update_View queries them again on each
     * reload.
     */
    private DevListInfoDO mDevListInfoDO=new DevListInfoDO();
    private AE_PedoDDO mAE_PedoDDO=new AE_PedoDDO();
    public MainActivity mMainActivity;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View v = inflater.inflate(R.layout.health_sub_distance, null);
        init_View(v);
        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e(TAG,"ondestory");
        unconfigure_View();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e(TAG,"onresume---->");
        // Reloads the shown day on every resume, which also picks up a date set by the calendar
        // result.
        update_View(tv_date.getText().toString(),true);
    }

    //所需要更新显示的控件 回调：
    public void init_View(View v) {
        mMainActivity = (MainActivity) getActivity();
        HlMainFM = (HealthMainFragment) getParentFragment();

        MyclickOnCl mcl = new MyclickOnCl();
        tv_date = (TextView) v.findViewById(R.id.tv_date);
        // Uses the "yyyy-M-d" pattern, the same one the arrow steps pass to Get_DTStr_iToday, so
        // the text keeps one format.
        tv_date.setText(TimeUtils.Get_DTStr_Now("yyyy-M-d"));
        tv_date.setOnClickListener(mcl);
        v.findViewById(R.id.btn_last).setOnClickListener(mcl);
        v.findViewById(R.id.btn_next).setOnClickListener(mcl);

        tv_circle_stepcnt = (TextView) v.findViewById(R.id.tv_circle_stepcnt);
        tvId_distance=(TextView) v.findViewById(R.id.tvId_distance);
        tvId_distance_unit=(TextView) v.findViewById(R.id.tvId_distance_unit);
        tvId_energy=(TextView) v.findViewById(R.id.tvId_energy);
        tvId_energy_unit=(TextView) v.findViewById(R.id.tvId_energy_unit);
        tv_circle_dis_energy=(TextView) v.findViewById(R.id.tv_circle_dis_energy);
    }

    private class MyclickOnCl implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            switch (id) {
                case R.id.tv_date:
                    // Stores the callback and TAG on the activity so the calendar result is sent
                    // to onFmtRslt with request code 0.
                    mMainActivity.subfragmentResult = onFmtRslt;
                    mMainActivity.SubfragmentName = TAG;
                    Intent intent = new Intent(mMainActivity, CalendarView.class);
                    intent.putExtra("date", tv_date.getText().toString());
                    mMainActivity.startActivityForResult(intent, 0);
                    break;
                case R.id.btn_last:
                    tv_date.setText(TimeUtils.Get_DTStr_iToday(tv_date.getText().toString(), "yyyy-M-d", -1));
                    update_View(tv_date.getText().toString(), true);
                    break;
                case R.id.btn_next:
                    // Both dates are normalised by DateFmt_1to01 before a string comparison.
                    // Forward steps stop once the shown day equals today.
                    String LastDateStr = TimeUtils.DateFmt_1to01(tv_date.getText().toString());
                    String newTodayStr = TimeUtils.DateFmt_1to01(TimeUtils.Get_DTStr_Now("yyyy-M-d"));
                    if (LastDateStr.compareTo(newTodayStr) < 0) {
                        tv_date.setText(TimeUtils.Get_DTStr_iToday(tv_date.getText().toString(), "yyyy-M-d", 1));
                        update_View(tv_date.getText().toString(), true);
                    }
                    break;
            }
        }
    }

    public void configure_data() {

    }

    public void init_data() {

    }

    //开启各种控件的监听
    public void configure_view() {
        // Registers under TAG and enables with flag 1. unconfigure_View only sets the flag back to
        // 0.
        UpdateUI.SetUpdateUiListener(TAG, myUpDateUiCb);
        UpdateUI.EnUpdateUiListener(myUpDateUiCb, 1);
    }

    //取消各种控件的监听
    public void unconfigure_View() {
        UpdateUI.EnUpdateUiListener(myUpDateUiCb, 0);
    }

    //更新设备显示
    public void update_View(String DateStr, boolean UpdFromDev) {
        // The shown date is normalised by DateFmt_1to01 and used as the query key for
        // getMaxOfDate.
        String mString= TimeUtils.DateFmt_1to01(DateStr);
        String mac = null;
        if (UpdFromDev) {
            mac =  DevBt_Mgr.GetConnectedAddr();
            if (mac != null) {
                // The results go into shared static fields of BaseDataList; with no device
                // connected the day record is cleared, so placeholder zeros are shown.
                BaseDataList.mAE_DevInfo =mDevListInfoDO.get(mac);
                BaseDataList.mAE_PedoDDat=mAE_PedoDDO.getMaxOfDate(mac,mString);
            } else {
                BaseDataList.mAE_PedoDDat = null;
            }
        }
        // Read on every refresh, so a unit change shows at the next reload. Only the exact value
        // "IN LB" selects imperial units.
        String myInfo_unit = ICC_APPData.GetInstance().getStringData("myInfo_unit");
        if (BaseDataList.mAE_PedoDDat!=null) {
            // An empty mStep leaves every field as it was.
            if(!TextUtils.isEmpty(BaseDataList.mAE_PedoDDat.mStep)){
                tv_circle_stepcnt.setText(BaseDataList.mAE_PedoDDat.mStep);

                // mDistance is divided by 10 to give metres, which is how the thresholds and unit
                // labels below treat it. For example, 15000 gives 1500.0 m.
                float distanc= Float.valueOf(BaseDataList.mAE_PedoDDat.mDistance)/10.0f;
                int model=0;
                String distance0="";
                String danwei="";
                // Above 1000 m the distance is shown in km or miles with two decimals. For
                // example, 1500 m gives "1.50" km, or 1.5 × 0.6213712 = 0.932 → "0.93" mile.
                // Exactly 1000 m stays in the metre branch.
                if(distanc>1*1000){
                    model=1;
                    DecimalFormat df = new DecimalFormat("0.00");//格式化小数
                  if(myInfo_unit.equals("IN LB")){
                      distance0=df.format(distanc/1000*0.6213712);
                      tvId_distance.setText(distance0);
                      tvId_distance_unit.setText("mile");
                      danwei="mile";
                  }else {distance0=df.format(distanc/1000);
                      tvId_distance.setText(distance0);
                      tvId_distance_unit.setText("km");
                      danwei="km";
                  }
                }else{

                    // At or below 1000 m the distance is shown with one decimal in m or ft. For
                    // example, 500 m gives "500.0" m, or 500 × 3.2808399 = 1640.42 → "1640.4" ft.
                    DecimalFormat df = new DecimalFormat("0.0");//格式化小数
                    if(myInfo_unit.equals("IN LB")){
                        distance0=df.format(distanc*3.2808399);
                        tvId_distance.setText(distance0);
                        tvId_distance_unit.setText("ft");
                        danwei="ft";
                    }else {distance0=df.format(distanc);
                        tvId_distance.setText(distance0);
                        tvId_distance_unit.setText("m");
                        danwei="m";
                    }

                }


                DecimalFormat df2 = new DecimalFormat("0.00");//格式化小数
                // mCalorie is also divided by 10 and shown with two decimals. For example, 1234
                // gives "123.40".
                String  mCalorie= df2.format(Float.valueOf(BaseDataList.mAE_PedoDDat.mCalorie)/10.0f);
                tvId_energy.setText(mCalorie);
                // The circle text joins value, unit and calories, for example "1.50km|123.40kCal".
                if(model==1){
                    tv_circle_dis_energy.setText(distance0+danwei+"|"+mCalorie+"kCal");
                }else{
                    tv_circle_dis_energy.setText(distance0+danwei+"|"+mCalorie+"kCal");
                }

            }

        }else{
            // With no record, fixed placeholder texts are shown, using the unit chosen by the same
            // setting.
            if(myInfo_unit.equals("IN LB")){
                tv_circle_stepcnt.setText("00000");
                tvId_distance.setText("0.00");
                tvId_distance_unit.setText("mile");
                tvId_energy.setText("0000");
                tv_circle_dis_energy.setText("0.0mile|0kCal");
            }else{
                tv_circle_stepcnt.setText("00000");
                tvId_distance.setText("0.00");
                tvId_distance_unit.setText("km");
                tvId_energy.setText("0000");
                tv_circle_dis_energy.setText("0.0km|0kCal");
            }
        }
    }


    //后台刷新前台界面
    UpdateUI.UpdateUiListener myUpDateUiCb = new UpdateUI.UpdateUiListener() {
        @Override
        public void UpdateUiDo(int UpdMask, String btDName) {

            // The callback can arrive off the UI thread, so the reload is posted to it.
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    update_View(tv_date.getText().toString(), true);
                }
            });

        }
    };

    MainActivity.OnFragmentResultListener onFmtRslt = new MainActivity.OnFragmentResultListener() {
        @Override
        public void OnFragmentResult(int requestCode, int resultCode, Intent data) {
            // Only request 0 with RESULT_OK applies. The chosen date arrives in the extra "Date"
            // and is then loaded.
            if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
                String cachedate = data.getStringExtra("Date");
                tv_date.setText(cachedate);
                update_View(tv_date.getText().toString(), true);
            }
        }
    };

}
