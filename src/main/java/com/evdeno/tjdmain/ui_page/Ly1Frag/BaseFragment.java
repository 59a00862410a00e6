/*
 * Base class for the main tabs: it logs every lifecycle callback it overrides under one tag, and
 * it offers a static factory that picks a concrete tab fragment from a localized tab title. For
 * the sport tab, the factory also reads the stored record of the connected device and the device
 * locale. isConnected gives subclasses a single connection check with an optional toast.
 */
package com.evdeno.tjdmain.ui_page.Ly1Frag;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.evdeno.comm.views.Vw_Toast;
import com.evdeno.tjdmain.MainActivity;
import com.evdeno.tjdmain.R;
import com.evdeno.tjdmain.db.DevListInfoDO;
import com.evdeno.tjdmain.devices.btv1.DevBt_Mgr;
import com.evdeno.tjdmain.icentre.BaseDataList;
import com.evdeno.tjdmain.ui_page.base.CheckPermissionFragment;
import com.garveVan.tjdmain.L4M;

import java.util.Locale;

public class BaseFragment extends CheckPermissionFragment {

    private static final String TAG = "BaseFragment";
    /**
     * Copied once from MainActivity.curFragmentTag when this class is initialized; later writes to
     * MainActivity's field, such as those in subclass onResume methods, do not change this copy.
     */
    public static String curFragmentTag = MainActivity.curFragmentTag;

    public FragmentManager mFragmentManager;
    public FragmentTransaction mFragmentTransaction;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Log.d(TAG,"onAttach------");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG,"onCreate------");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG,"onCreateView-------");
        return super.onCreateView(inflater, container, savedInstanceState);
    }



    /**
     * Matches the title against each localized tab string in turn and returns null when none
     * matches, so callers must handle a null fragment; passing the result of
     * getString(R.string.strid_trend_fg), for example, yields a TrendMainFragment.
     */
    public static BaseFragment newInstance(Context context,String string) {
        BaseFragment fragment = null;

        if(TextUtils.equals(string, context.getString(R.string.strid_health_fg))){// "健康"
            fragment = new HealthMainFragment();
        }
        else if(TextUtils.equals(string, context.getString(R.string.strid_sport_fg))){// "运动"
            // The sport tab falls back to SportMainFragment in three cases: when no address is
            // connected, when the stored type is null, or when the type lacks "2503".
            DevListInfoDO devListInfo_DO = new DevListInfoDO();
            String devAddr = DevBt_Mgr.GetConnectedAddr();
            if(TextUtils.isEmpty(devAddr)==false){
                // Side effect: the shared static BaseDataList.mAE_DevInfo is replaced with the
                // connected device's record, and other code reading that field sees it.
                BaseDataList.mAE_DevInfo = devListInfo_DO.get(devAddr);
                if(BaseDataList.mAE_DevInfo.mDevType!=null){
                    if (BaseDataList.mAE_DevInfo.mDevType.contains("2503")) {//2503 google 界面
                        // getLanguage returns only the language code, so every Chinese locale,
                        // whatever its region, picks SportMain_HisFragment; for example, type
                        // "X2503" with language "en" gives SportMain_GoogleFragment.
                        String language = Locale.getDefault().getLanguage();
                        if (language.equals("zh")) {//中文
                            fragment = new SportMain_HisFragment();//原来的中文界面
                        } else {//外文
                            fragment = new SportMain_GoogleFragment();//谷歌界面
                        }
                    } else {
                        fragment = new SportMainFragment();
                    }
                }
                else{
                    fragment = new SportMainFragment();
                }
            }
            else{
                fragment = new SportMainFragment();
            }
        }
        else if(TextUtils.equals(string, context.getString(R.string.strid_trend_fg))){// "记录"
            fragment = new TrendMainFragment();
        }
        else if(TextUtils.equals(string, context.getString(R.string.strid_mine_fg))){// "我的"
            fragment = new MineMainFragment();
        }
        else if(TextUtils.equals(string, context.getString(R.string.strid_sample_fg))){// "sample测试"
            fragment = new SimpleFragment();
        }
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.d(TAG,"onActivityCreated------");
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.d(TAG,"onStart------");
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG,"onResume------");
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d(TAG,"onPause------");
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.d(TAG,"onStop------");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.d(TAG,"onDestroyView------");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG,"onDestroy------");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Log.d(TAG,"onDetach------");
    }
    /**
     Dlog:查询是否设备连接成功
     */
    protected boolean isConnected(boolean bToast) {
        boolean bOk=false;
        if( L4M.Get_Connect_flag() == 2){
            bOk=true;
        }
        if((bOk==false)&&(bToast))Vw_Toast.makeText(getResources().getString(R.string.strId_not_conn)).show();
        return bOk;
    }
}
