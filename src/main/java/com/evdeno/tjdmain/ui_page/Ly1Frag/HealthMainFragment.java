/*
 * Runs the health home screen: a swipeable pager of health sub-pages with a title and page
 * indicator, a side drawer of device actions, and pull-to-refresh sync with a connected wearable.
 * init_View builds the views and the five fixed pages, and configure_view hooks in the touch
 * filter, the connection-state receiver and the sync-progress callback. onResume restores the page
 * index kept in ICC_APPData and asks a connected device for its info. Device replies arrive in Pro
 * and in the result listener, which store feature flags in SharedPreferenceUtil and call
 * bracelet_watch to append optional pages. Refresh picks the sync command from
 * currentFragmentIndex, and result codes or callbacks stop the spinner and the progress views.
 */
package com.evdeno.tjdmain.ui_page.Ly1Frag;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothGatt;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.jalrarel.app.applist.ApplistActivity;
import com.evdeno.comm.fix.observers.ObjObserver;
import com.evdeno.comm.fix.observers.ObjType;
import com.evdeno.comm.utils.CDownTimer;
import com.evdeno.comm.views.CircleImageView;
import com.evdeno.comm.views.Vw_Dialog_Input;
import com.evdeno.comm.views.Vw_Dialog_Progress;
import com.evdeno.comm.views.Vw_PageIndicator;
import com.evdeno.comm.views.Vw_Toast;
import com.evdeno.other.uiviews.NotificationAppListActivity;
import com.evdeno.tjdmain.Applct;
import com.evdeno.tjdmain.MainActivity;
import com.evdeno.tjdmain.R;
import com.evdeno.tjdmain.config.AdHolder;
import com.evdeno.tjdmain.ctrls.BTMTK_Ctr;
import com.evdeno.tjdmain.ctrls.IMain_Ctr;
import com.evdeno.tjdmain.db.DevListInfoDO;
import com.evdeno.tjdmain.devices.btv1.BtPP_CH;
import com.evdeno.tjdmain.devices.btv1.DevBt_Mgr;
import com.evdeno.tjdmain.icentre.BaseDataList;
import com.evdeno.tjdmain.icentre.ICC_APPData;
import com.evdeno.tjdmain.permissions.PermissionGroup;
import com.evdeno.tjdmain.permissions.PermissionsManager;
import com.evdeno.tjdmain.ui_page.Act.PA_FindActivity;
import com.evdeno.tjdmain.ui_page.Act.PA_FunDataActivity;
import com.evdeno.tjdmain.ui_page.Act.PA_SearchDevActivity;
import com.evdeno.tjdmain.ui_page.Act.PushQRCodeActivity;
import com.evdeno.tjdmain.ui_page.Act.WallDialActivity;
import com.evdeno.tjdmain.ui_page.Ly2Frag.HealthSubFrmt_BldOxyGen;
import com.evdeno.tjdmain.ui_page.Ly2Frag.HealthSubFrmt_Bloodpress;
import com.evdeno.tjdmain.ui_page.Ly2Frag.HealthSubFrmt_Heartrate;
import com.evdeno.tjdmain.ui_page.Ly2Frag.HealthSubFrmt_Sleep;
import com.evdeno.tjdmain.ui_page.Ly2Frag.HealthSubFrmt_StepCnt;
import com.evdeno.tjdmain.ui_page.Ly2Frag.HealthSubFrmt_Tempt;
import com.evdeno.tjdmain.ui_page.Ly2Frag.HealthSubFrmt_TodaySt;
import com.evdeno.tjdmain.utils.AvatarUtils;
import com.evdeno.tjdmain.utils.Check;
import com.evdeno.tjdmain.utils.ClickUtils;
import com.evdeno.tjdmain.utils.LocationUtils;
import com.evdeno.tjdmain.utils.MobShare;
import com.evdeno.tjdmain.utils.PermissionUtil;
import com.evdeno.tjdmain.utils.SharedPreferenceUtil;
import com.evdeno.tjdmain.utils.SystemUtil;
import com.garveVan.tjdmain.Dev;
import com.garveVan.tjdmain.L4M;
import com.garveVan.tjdmain.contrs.L4Comm;

import java.util.ArrayList;
import java.util.UUID;

import libs.tjd_module_base.log.core.TJDLog;
import libs.tjd_module_base.permission.core.TJDPermissionInfo;
import libs.tjd_module_base.permission.tjdImpl.permission.FragmentPermissionManager;
import libs.tjd_module_base.permission.tjdImpl.permission.PermissionCallback;

/**
 * Implements OnRefreshListener for the pull-down gesture and BTPP_Listener so that DevBt_Mgr can
 * deliver raw device text to Pro once onResume registers this fragment.
 */
public class HealthMainFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, BtPP_CH.BTPP_Listener {
    private static final String TAG = "HealthMainFragment";

    /**
     * Page list shared by reference with MyFragmentPagerAdapter, so appending here and notifying
     * the adapter grows the pager; its order must match PageNameLi.
     */
    private ArrayList<Fragment> fragments;
    public ViewPager myViewPager;     //存放不同的页面的容器
    /**
     * Kept in step by onPageSelected and read by Refresh, onResume and the indicator math.
     */
    private int currentFragmentIndex; //显示的页面,默认是0
    // 页面Title
    private ArrayList<String> PageNameLi = null;


    // 控件
    public MainActivity mMainActivity;
    private RelativeLayout left_drawer;
    private DrawerLayout mDrawerLayout;
    private LinearLayout mLinearLayout;
    /**
     * True while the left drawer is open; set by the btn_left toggle and the drawer listener, and
     * cleared in onStop.
     */
    private boolean isDirection_left = false;
    private boolean menuClose = true;
    private View showView;
    private ImageButton btn_left, btn_right;
    private CircleImageView iv_Photo;

    private TextView tv_pname, tv_btconnect_st;
    private Vw_PageIndicator mVw_PageIndicator;
    private ImageView iv_progress;
    /**
     * Countdown started by progress_view_on that hides iv_progress after 15 seconds if
     * progress_view_off has not already done so.
     */
    private CDownTimer CDTimer;

    RelativeLayout rl_sport;
    RelativeLayout rl_sport1, rl_sport2, rl_sport3, rl_sport4, rl_sport5, rl_sport6, rl_sport7;
    RelativeLayout rl_findme;           //found_page
    RelativeLayout rl_wall_dial_push;           //push_dimension
    RelativeLayout rl_fun_sdata;        //function_dimension
    RelativeLayout rl_sportDial;        //sportDial_dimension

    private View ll_push_qr_code, ll_modify_device_name;

    private FrameLayout adBannerContainer;

    private SharedPreferenceUtil sp;


    /**
     * Pixel state for the page indicator: item_width is one slot, beginPosition and endPosition
     * are the last offsets moved to, and isEnd stops onPageScrolled from driving the indicator
     * once the pager settles.
     */
    private int item_width;
    private int beginPosition;
    private int endPosition;
    private boolean isEnd;

    /**
     * Read when the fragment is built and again on each ReCheckPage, which skips all checks
     * while no device is connected.
     */
    private String tempAddr = L4M.GetConnectedMAC();

    private SwipeRefreshLayout mSwipLayout;

    // 滑动参数
    float TouchX0 = 0;
    float TouchY0 = 0;
    float TouchX1 = 0;
    float TouchY1 = 0;
    /**
     * Set to 1 when the touch filter enables pull-to-refresh and back to 0 when a sync result or
     * timeout arrives.
     */
    int mSwipLayoutOn = 0;


    /**
     * Installed into MainActivity by configure_view; enables the SwipeRefreshLayout only for a
     * mostly vertical downward drag, so horizontal swipes go to the ViewPager instead of starting
     * a refresh.
     */
    MainActivity.OnTouchListener TouchListener = new MainActivity.OnTouchListener() {
        @Override
        public boolean onTouch(MotionEvent event) {
            float fDir = 0.0f;
            float fYDir = 0.0f;

            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                TouchX0 = event.getX();//获取点击坐标
                TouchY0 = event.getY();//获取点击坐标
            }
            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                TouchX1 = event.getX();//获取中间坐标
                TouchY1 = event.getY();//获取中间坐标
                fDir = TouchX1 - TouchX0;
                fYDir = TouchY1 - TouchY0;

                // Only the horizontal size is made positive; fYDir keeps its sign, so upward drags
                // never qualify. Example: down at (100, 200) and move to (180, 560) gives fDir 80
                // and fYDir 360, which enables refresh; a move to (300, 560) gives fDir 200 and
                // disables it.
                if (fDir < 0) fDir = -fDir;
                // 向下滑动足够距离且水平偏移较小时才允许下拉刷新
                if ((fYDir > 300) && (fDir < 150)) {
                    mSwipLayoutOn = 1;
                    mSwipLayout.setEnabled(true);
                } else
                    mSwipLayout.setEnabled(false);

            }
            return false;
        }

    };
    /**
     * Used by Refresh to reload the stored device info for the connected MAC.
     */
    private DevListInfoDO mDevListInfoDO;

    public HealthMainFragment() {
        mDevListInfoDO = new DevListInfoDO();
    }

    @Override
    public  View onCreateView(LayoutInflater inflater,
                              @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.health_main, container, false);
        init_View(view);// 控件初始化
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    // 跳转选择
    @Override
    public void onResume() {
        super.onResume();
        // 当前页面 TAG选择
        MainActivity.curFragmentTag = getString(R.string.strid_health_fg);

        // A non-empty HlMainFM_subB wins over HlMainFM_sub; both hold a page index as text, and
        // Integer.valueOf throws if either holds anything else.
        String H_Sub_FM = ICC_APPData.GetInstance().getStringData("HlMainFM_sub");
        String H_Sub_FM_Back = ICC_APPData.GetInstance().getStringData("HlMainFM_subB");
        // 健康-计步-图表 跳转
        if (!H_Sub_FM_Back.isEmpty()) {
            // This branch clears both keys, so the jump applies only once.
            currentFragmentIndex = Integer.valueOf(H_Sub_FM_Back);
            myViewPager.setCurrentItem(currentFragmentIndex);

            mVw_PageIndicator.setIndicator_page(currentFragmentIndex);
            ICC_APPData.GetInstance().setStringData("HlMainFM_sub", "");
            ICC_APPData.GetInstance().setStringData("HlMainFM_subB", "");
        } else if (!H_Sub_FM.isEmpty()) {
            // HlMainFM_sub is also written by onPageSelected, so this restores the last viewed
            // page. ViewPager clamps an out-of-range index, and reading getCurrentItem back keeps
            // currentFragmentIndex within the pages that exist.
            currentFragmentIndex = Integer.valueOf(H_Sub_FM);
            myViewPager.setCurrentItem(currentFragmentIndex);
            currentFragmentIndex = myViewPager.getCurrentItem();

            mVw_PageIndicator.setIndicator_page(currentFragmentIndex);
            ICC_APPData.GetInstance().setStringData("HlMainFM_sub", "");
        } else {
            // With no stored index the in-memory page is reselected, which is 0 on first show.
            myViewPager.setCurrentItem(currentFragmentIndex);
        }

        // Must follow the index choice above, because the title is read from PageNameLi at that
        // position.
        viewPageName(currentFragmentIndex);

        if (AvatarUtils.getImage(mMainActivity) != null) {
            iv_Photo.setImageBitmap(AvatarUtils.getImage(mMainActivity));
        } else {
            iv_Photo.setImageResource(R.drawable.my_icon_touxiang);
        }
        // Rechecks pages against the connected device before registering for its raw replies.
        bracelet_watch();
        DevBt_Mgr.getMe().SetPPListener2(this);
        mMainActivity.runOnUiThread(() -> {
            // Runs only in connection state 2, the state the rest of this class treats as
            // connected; the reply reaches Pro, and its GetDeviceInfo OK result can call
            // bracelet_watch again.
            if (L4M.Get_Connect_flag() == 2) {
                Log.e("发送数据", "1111");
                L4Comm.GetDeviceInfo();
            }

        });
        // Reinstalled on each resume, and again in Refresh and the weather action, so sync results
        // reach this fragment's listener.
        L4M.SetResultListener(mBTResultListenr);
    }

    @Override
    public void Pro(int type, int pos, String data) {
        Log.e("getdata", data);
        if (data.contains("GET,0")){
            String[] split = data.split(",");
            if (split[3].contains("D")){
                Applct.isShowPullWatch=true;
                String[] dataSplit = data.substring(data.lastIndexOf(",") + 1, data.lastIndexOf("#")).split("@");
                // 拉丝数据 如 dpi450x800-size512
                sp.setPullWatchDimen("type"+dataSplit[3]+"-dpi"+dataSplit[0]+"x"+dataSplit[1]+"-size512");
                sp.setPullWatchSize(Integer.parseInt(dataSplit[2].trim()));
                sp.setPullWatchWidth(Integer.parseInt(dataSplit[0].trim()));
                sp.setPullWatchHeight(Integer.parseInt(dataSplit[1].trim()));

                sp.setPullWatchDeviceManufacturer(dataSplit[4]);
                sp.setPullWatchDeviceType(dataSplit[5]);
                sp.setPullWatchSoftwareVersion(dataSplit[6]);
                sp.setPullWatchHardwareVersion(dataSplit[7]);
                // Shows the entry at once, while Applct.isShowPullWatch lets showUI restore the
                // same state after the view is rebuilt.
                rl_wall_dial_push.setVisibility(View.VISIBLE);
            }else {
                Applct.isShowPullWatch=false;
                rl_wall_dial_push.setVisibility(View.GONE);
            }

            // Each flag is written both ways, so a device without the feature clears a value left
            // by an earlier device.
            if (split[3].contains("2503"))
                sp.setSprot(true);  // 显示运动模式
            else
                sp.setSprot(false);
            if (split[3].contains("GH"))
                sp.setHearRate(true);   // 显示 心率页面
            else
                sp.setHearRate(false);
            if (split[3].contains("P"))
                sp.setBloodPre(true);   // 显示血压页面
            else
                sp.setBloodPre(false);
            if (split[3].contains("O"))
                sp.setBloodOxy(true);   // 显示 血氧 页面
            else
                sp.setBloodOxy(false);
            if (split[3].contains("E"))
                sp.setEcg(true);    // 显示 心电 页面
            else
                sp.setEcg(false);
            if (split[3].contains("T"))
                sp.setTemp(true);   // 显示体温页面
            else
                sp.setTemp(false);

        }
    }


    /**
     * Optional pages are appended only once, guarded by isPageExists. Oxygen and temperature pages
     * go at the end, so their positions depend on which were added first. Refresh picks the sync
     * command by the page type at the current position.
     */
    private void ReCheckPage() {
        // Rereads the MAC each time; with no connected device nothing below runs, and the current
        // pages and buttons stay as they are.
        tempAddr = L4M.GetConnectedMAC();
        if (tempAddr == null) {
        } else {
            // Support for feature 1 hides rl_sport5 rather than showing it.
            if (Dev.isSupportFun(1)) {
                rl_sport5.setVisibility(View.GONE);
            } else {
                rl_sport5.setVisibility(View.VISIBLE);
            }
            if (Dev.isSupportFun(2)) {                 //Oxygen.
                if (!isPageExists(getResources().getString(R.string.strId_bldoxygen))) {
                    // The index arguments 5 and 6 become Index 6 and 7 in the bundle, whatever
                    // position the page lands on: if only feature 3 is supported, the temperature
                    // page sits at position 5 with Index 7. The indicator count is reset after
                    // each add to match the list size.
                    addViewPager_and_PageTitleName(fragments, new HealthSubFrmt_BldOxyGen(), 5, R.string.strId_bldoxygen);
                    mVw_PageIndicator.SetIndicator_Num(fragments.size());
                }
            }
            if (Dev.isSupportFun(3)) {                 //body temperature.
                if (!isPageExists(getResources().getString(R.string.strId_tempt))) {
                    addViewPager_and_PageTitleName(fragments, new HealthSubFrmt_Tempt(), 6, R.string.strId_tempt);
                    mVw_PageIndicator.SetIndicator_Num(fragments.size());
                }
            }
            // Both buttons are hidden first and shown only when the feature is supported, so they
            // also disappear after switching to a device without it.
            ll_push_qr_code.setVisibility(View.GONE);
            if (Dev.isSupportFun(4)) {					            //Two-dimensional code display
                ll_push_qr_code.setVisibility(View.VISIBLE);
            }
            ll_modify_device_name.setVisibility(View.GONE);
            if (Dev.isSupportFun(5)) {					        //Change the device name.
                ll_modify_device_name.setVisibility(View.VISIBLE); //Name change button
            }
            //--Get Device information
            if (Dev.isSupportEmpty()) {
                // Passes the result listener, whose GetDeviceInfo OK branch calls bracelet_watch
                // and so comes back into this method.
                L4Comm.GetDeviceInfo(mBTResultListenr);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Closing the drawer and resetting the flag makes the next btn_left press open the drawer
        // rather than close it.
        mDrawerLayout.closeDrawer(left_drawer);
        isDirection_left = false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the progress dialog and unhooks the receiver and the UI callback; onDestroy
        // repeats the same two steps.
        Vw_Dialog_Progress.Stop(mMainActivity, "");

        unconfigure_view();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Vw_Dialog_Progress.Stop(mMainActivity, "");

        unconfigure_view();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Order matters here: views are looked up first, initPage builds fragments before
     * SetIndicator_Num reads its size, and configure_view runs only after the pages exist.
     */
    public void init_View(View view) {
        mMainActivity = (MainActivity) getActivity();
        sp = new SharedPreferenceUtil(getActivity());
        mFragmentManager = getActivity().getSupportFragmentManager();

        // findViewById
        mVw_PageIndicator = (Vw_PageIndicator) view.findViewById(R.id.vw_pi);
        mLinearLayout = (LinearLayout) view.findViewById(R.id.hsv_content);
        myViewPager = (ViewPager) view.findViewById(R.id.pager);
        tv_pname = (TextView) view.findViewById(R.id.tv_pname);
        tv_btconnect_st = (TextView) view.findViewById(R.id.tv_btconnect_st);
        // showView and left_drawer start as the same view; btn_left compares them to decide
        // whether to toggle.
        showView = left_drawer = (RelativeLayout) view.findViewById(R.id.left_drawer);
        mDrawerLayout = (DrawerLayout) view.findViewById(R.id.drawer_layout);
        mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);
        // The listener keeps isDirection_left in step with gestures and hides the DrawerLayout on
        // close.
        mDrawerLayout.setDrawerListener(new DrawerLayoutStateListener());

        // One handler serves every clickable view below and dispatches on view id.
        MyclickOnCl cl = new MyclickOnCl();
        btn_left = (ImageButton) view.findViewById(R.id.btn_left);
        btn_left.setOnClickListener(cl);
        btn_right = (ImageButton) view.findViewById(R.id.btn_right);
        btn_right.setOnClickListener(cl);
        iv_Photo = (CircleImageView) view.findViewById(R.id.iv_head);

        rl_sport = (RelativeLayout) view.findViewById(R.id.rl_sport);
        rl_sport1 = (RelativeLayout) view.findViewById(R.id.rl_sport1);
        rl_sport2 = (RelativeLayout) view.findViewById(R.id.rl_sport2);
        rl_sport3 = (RelativeLayout) view.findViewById(R.id.rl_sport3);
        rl_sport4 = (RelativeLayout) view.findViewById(R.id.rl_sport4);
        rl_sport5 = (RelativeLayout) view.findViewById(R.id.rl_sport5);
        rl_sport6 = (RelativeLayout) view.findViewById(R.id.rl_sport6);
        rl_sport7 = (RelativeLayout) view.findViewById(R.id.rl_sport7);
        rl_findme = (RelativeLayout) view.findViewById(R.id.rl_findme);
        rl_wall_dial_push = (RelativeLayout) view.findViewById(R.id.rl_wall_dial_push);
        rl_fun_sdata = (RelativeLayout) view.findViewById(R.id.rl_fun_sdata);
        rl_sportDial = (RelativeLayout) view.findViewById(R.id.rl_sportDial);

        ll_push_qr_code = view.findViewById(R.id.ll_push_qr_code);
        ll_push_qr_code.setOnClickListener(cl);
        ll_modify_device_name = view.findViewById(R.id.ll_modify_device_name);
        ll_modify_device_name.setOnClickListener(cl);

        adBannerContainer = view.findViewById(R.id.adBannerContainer);

        rl_sport.setOnClickListener(cl);
        rl_sport1.setOnClickListener(cl);
        rl_sport2.setOnClickListener(cl);
        rl_sport3.setOnClickListener(cl);
        rl_sport4.setOnClickListener(cl);
        rl_sport5.setOnClickListener(cl);
        rl_sport6.setOnClickListener(cl);
        rl_sport7.setOnClickListener(cl);
        rl_findme.setOnClickListener(cl);
        rl_fun_sdata.setOnClickListener(cl);
        rl_sportDial.setOnClickListener(cl);
        rl_wall_dial_push.setOnClickListener(cl);


        // 下拉刷新设置
        mSwipLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout_health);
        mSwipLayout.setOnRefreshListener(this);
        // Stays disabled until TouchListener sees a qualifying downward drag.
        mSwipLayout.setEnabled(false);      // 默认禁用下拉刷新
        // 同步动画
        iv_progress = (ImageView) view.findViewById(R.id.iv_progress);
        // The animation is started while hidden, so showing iv_progress later displays it already
        // running.
        AnimationDrawable anim = (AnimationDrawable) iv_progress.getBackground();
        iv_progress.setVisibility(View.GONE);
        anim.start();

        if (Applct.getMe().UiMgr.UiInitFlg == 0) {
            Applct.getMe().UiMgr.UiInitFlg = 1;
        }

        // 套娃小页面设置
        initPage(view);
        mVw_PageIndicator.SetIndicator_Num(fragments.size());
        configure_view();

        // 小米MAX2 首次启动时跳转至GPS设置页面，之后不再跳转
        int GPS_FirstOne = ICC_APPData.GetInstance().getIntData("GPS_FirstOne");
        if (SystemUtil.getSystemModel().equals("MI MAX 2")) {
            if (GPS_FirstOne == 0) {
                LocationUtils.openGpsSettings(mMainActivity);
                ICC_APPData.GetInstance().setIntData("GPS_FirstOne", 1);
            }
        }

        // Applies the last known wall dial flag before any device reply arrives.
        showUI();

        showAdBanner();
    }

    private void showAdBanner() {
        // The banner loads only when AdHolder.isShowAd(3) is true.
        if(AdHolder.isShowAd(3)){
            AdHolder.loadBanner(getActivity(),adBannerContainer);
        }
    }

    private void showUI() {
        // 拉丝表盘入口
        if(Applct.isShowPullWatch){
            rl_wall_dial_push.setVisibility(View.VISIBLE);
        }else {
            rl_wall_dial_push.setVisibility(View.GONE);
        }
    }

    /**
     * Pairs with unconfigure_view: installs the touch filter in MainActivity, registers the
     * connection receiver, and registers and enables myUpDateUiCb under the key
     * Ui_PageData_Health.
     */
    public void configure_view() {
        mMainActivity.SubOnTouchListenerName = "HealthMainFragment";
        mMainActivity.subOnTouchListener = TouchListener;

        initReceiver();    //Register the broadcast.
        Dev.SetUpdateUiListener("Ui_PageData_Health", myUpDateUiCb);
        Dev.EnUpdateUiListener(myUpDateUiCb, 1);

    }

    /**
     * Undoes configure_view by clearing the listener name, unregistering the receiver and
     * disabling the UI callback.
     */
    public void unconfigure_view() {
        mMainActivity.SubOnTouchListenerName = null;

        unReceiver();    //UnRegister the broadcast.
        Dev.EnUpdateUiListener(myUpDateUiCb, 0);
    }

    public void update_View(int type) {
        // 设备名
        TJDLog.log("L4M.Get_Connect_flag()：" + L4M.Get_Connect_flag());
        // State 1 shows the device name with the on-connection text; state 2 saves the MAC,
        // rechecks pages and calls the remote connect; any other state shows the default text and
        // hides the wall dial entry.
        if (L4M.Get_Connect_flag() == 1) {
            String dev_name = L4M.GetConnecteddName();
            tv_btconnect_st.setText(dev_name + getResources().getString(R.string.strId_on_conn));
        } else if (L4M.Get_Connect_flag() == 2) {
            sp.setDevAddress(L4M.GetConnectedMAC());
            String dev_name = L4M.GetConnecteddName();
            tv_btconnect_st.setText(dev_name + getResources().getString(R.string.strId_already_conn));
            bracelet_watch();
            BTMTK_Ctr.getMe().getMtkRemote_Connect();

        } else {
            tv_btconnect_st.setText(getResources().getString(R.string.strId_name_state));
            // Clearing the flag before showUI keeps the wall dial entry hidden until a new device
            // reports support in Pro.
            Applct.isShowPullWatch = false;
            showUI();
        }
    }

    // 根据具体型号显示对应页面功能
    private void bracelet_watch() {
        // Feature-based pages are checked only when GetRemoteType returns 0.
        if (L4M.GetRemoteType() == 0) {
            ReCheckPage();
        }
    }

    /**
     * Used only before the adapter exists, so it neither notifies the adapter nor adds a title;
     * initPageTitleName supplies the matching titles. The bundle stores Index as index plus one,
     * the title resource id and its resolved text, which isPageExists compares.
     */
    private void addViewPager(ArrayList<Fragment> fragments, Fragment fg, int index, int StrID) {
        Bundle bun = new Bundle();
        bun.putInt("Index", index + 1);

        bun.putInt("PageNameStrId", StrID);
        bun.putString("PageName", getResources().getString(StrID));
        fg.setArguments(bun);//fragment需要绑定的参数

        fragments.add(fg);
    }

    /**
     * Runtime version for optional pages: appends the page, notifies the adapter so getCount
     * grows, and appends the title so PageNameLi stays aligned with fragments.
     */
    private void addViewPager_and_PageTitleName(ArrayList<Fragment> fragments, Fragment fg, int index, int StrID) {
        Bundle bun = new Bundle();
        bun.putInt("Index", index + 1);

        bun.putInt("PageNameStrId", StrID);
        bun.putString("PageName", getResources().getString(StrID));
        fg.setArguments(bun);//fragment需要绑定的参数

        fragments.add(fg);

        myViewPager.invalidate();
        myViewPager.getAdapter().notifyDataSetChanged();

        addPageTitleName(StrID);
    }

    /**
     * Builds the five fixed pages in the order Refresh relies on: 0 today, 1 steps, 2 sleep, 3
     * heart rate, 4 blood pressure.
     */
    private void initViewPager() {
        fragments = new ArrayList<>();
        addViewPager(fragments, new HealthSubFrmt_TodaySt(), 0, R.string.strId_todayst);
        addViewPager(fragments, new HealthSubFrmt_StepCnt(), 1, R.string.strId_StepCount);
        addViewPager(fragments, new HealthSubFrmt_Sleep(), 2, R.string.strId_sleep);
        addViewPager(fragments, new HealthSubFrmt_Heartrate(), 3, R.string.strId_heartrate);
        addViewPager(fragments, new HealthSubFrmt_Bloodpress(), 4, R.string.strId_bpress);


        MyFragmentPagerAdapter adapter = new MyFragmentPagerAdapter(getChildFragmentManager(), fragments);
        myViewPager.setAdapter(adapter);
        // Passes the same list the constructor received, so the adapter removes that list's
        // fragments from the child manager and then notifies.
        adapter.setFragments(fragments);

        myViewPager.addOnPageChangeListener(new MyOnPageChangeListener());
        myViewPager.setCurrentItem(0);                  //默认显示第一页
    }

    private void addPageTitleName(int StrId) {
        if (PageNameLi == null) {
            PageNameLi = new ArrayList<>();
        }
        PageNameLi.add(getResources().getString(StrId));
    }

    /**
     * Adds the five fixed titles in the same order initViewPager adds their pages; does nothing
     * when the list already exists.
     */
    private void initPageTitleName(View view) {
        if (PageNameLi == null) {
            PageNameLi = new ArrayList<>();
            addPageTitleName(R.string.strId_todayst);
            addPageTitleName(R.string.strId_StepCount);
            addPageTitleName(R.string.strId_sleep);
            addPageTitleName(R.string.strId_heartrate);
            addPageTitleName(R.string.strId_bpress);
        }
    }

    private void viewPageName(int pos) {
        // pos must be a valid index into PageNameLi or get throws; a null list leaves the title
        // unchanged.
        if (PageNameLi != null) {
            tv_pname.setText(PageNameLi.get(pos));
        }
    }

    /**
     * Matches by the localized title stored in each page's arguments, so every page in fragments
     * must have been added through one of the two add methods.
     */
    private boolean isPageExists(String pageName) {
        for (int i = 0; i < fragments.size(); i++) {
            String PageName = fragments.get(i).getArguments().getString("PageName");
            if (PageName.equals(pageName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Titles first, then pages; both follow the same order.
     */
    private void initPage(View view) {
        initPageTitleName(view);
        initViewPager();
    }

    @Override
    public void onRefresh() {
        if (L4M.Get_Connect_flag() == 1) {
            Vw_Toast.makeText(getResources().getString(R.string.strId_is_conn)).show();
            mSwipLayout.setRefreshing(false);

        } else if (L4M.Get_Connect_flag() == 2) {
            Refresh();

        } else {
            Vw_Toast.makeText(getResources().getString(R.string.strId_not_conn)).show();
            mSwipLayout.setRefreshing(false);
        }
    }

    // 按当前页面同步对应数据
    public void Refresh() {
        // ret is a field so the delayed GetToday below can write it, but the checks at the end see
        // only the value set before they run.
        ret = 0;
        String sec_addr;
        // ---
        if (currentFragmentIndex == 0) {
            if (BaseDataList.mAE_DevInfo.mDevType.contains("_GH")) {
                ret = L4Comm.GetHeart();
            }

            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(() -> ret = L4Comm.GetToday(), 2000);//延迟同步今天数据
        } else if (currentFragmentIndex == 1) {
            ret = L4Comm.GetPedo();
        } else if (currentFragmentIndex == 2) {
            ret = L4Comm.GetSleep();
        } else if (currentFragmentIndex == 3) {
            // Heart rate reloads the stored device info for the connected MAC before checking _GH;
            // a device without it gets a toast and no request.
            sec_addr = L4M.GetConnectedMAC();
            if (sec_addr != null) {
                BaseDataList.mAE_DevInfo = mDevListInfoDO.get(sec_addr);
                if (L4M.GetRemoteType() == 0 && BaseDataList.mAE_DevInfo.mDevType != null) {
                    if (!BaseDataList.mAE_DevInfo.mDevType.contains("_GH")) {
                        mSwipLayout.setRefreshing(false);
                        Vw_Toast.makeText(getResources().getString(R.string.strId_tongbu_hear)).show();
                    } else {
                        ret = L4Comm.GetHeart();
                    }
                }
            }
        } else if (currentFragmentIndex == 4) {
            // Blood pressure has no sync command here, so the spinner just stops.
            mSwipLayout.setRefreshing(false);
        } else if (fragments.get(currentFragmentIndex) instanceof HealthSubFrmt_BldOxyGen) {
            ret = L4Comm.GetBldoxy();
        } else if (fragments.get(currentFragmentIndex) instanceof HealthSubFrmt_Tempt) {
            ret = L4Comm.GetTempt();
        }

        // Negative codes end the spinner and the progress views: -3 and -4 show the BLE error
        // toast, -2 the sync toast, and -1 no toast. Any other value leaves the spinner running
        // until the result listener reports HealthData OK.
        if (ret == -3 || ret == -4) {
            mSwipLayout.setRefreshing(false);
            progress_view_off();
            Vw_Toast.makeText(getResources().getString(R.string.strId_ble_bnormal)).show();
        }
        if (ret == -2) {
            mSwipLayout.setRefreshing(false);
            progress_view_off();
            Vw_Toast.makeText(getResources().getString(R.string.strId_tongbu_shu)).show();
        }
        if (ret == -1) {
            mSwipLayout.setRefreshing(false);
            progress_view_off();
        }
        L4M.SetResultListener(mBTResultListenr);
    }

    /**
     * Shared by Refresh, the weather action, GetDeviceInfo and the T5 calls; it returns early once
     * the fragment has no activity, then handles each result on the UI thread.
     */
    L4M.BTResultListenr mBTResultListenr = new L4M.BTResultListenr() {
        @Override
        public void On_Result(String type, String result, Object obj) {
            if (getActivity() == null) {
                return;
            }
            mMainActivity.runOnUiThread(() -> {
                if (type.equals("HealthData") && result.equals("OK")) {   // Sync Data OK.
                    mSwipLayoutOn = 0;
                    mSwipLayout.setRefreshing(false);
                } else if (type.equals("WEATHER") && result.equals("OK")) {   // Weather Sync Data OK.
                    mSwipLayoutOn = 0;
                    mSwipLayout.setRefreshing(false);
                    progress_view_off();
                    Vw_Toast.makeText(getResources().getString(R.string.strId_tongbu_weather)).show();
                } else if (type.equals("NormalConnection") && result.equals("OK")) {       //正常连接App
                    Log.i(TAG, "App正常运行--->");
                    // A normal connection ends the retry cycle, so a later ERROR TIMEOUT no longer
                    // schedules ConnectedTimeOut.
                    isGet5 = false;
                } else if (type.equals("ERROR") && result.equals("TIMEOUT")) { // Data Timeout
                    mSwipLayoutOn = 0;
                    mSwipLayout.setRefreshing(false);
                    progress_view_off();
                    // isGet5 is true only after DisConnectedT5 was sent, so a timeout then tries
                    // ConnectedTimeOut 20 seconds later.
                    if (isGet5) {
                        handler.postDelayed(() -> {
                            ConnectedTimeOut();
                        }, 20 * 1000);
                    }

                } else if (type.equals("GetDeviceInfo") && result.equals("OK")) {
                    Log.e(TAG, "GetDeviceInfo OK");
                    // Device info arrived, so optional pages and buttons are checked again.
                    bracelet_watch();
                }
            });
        }
    };

    // 注册广播
    private void initReceiver() {
        L4M.registerBTStReceiver(mMainActivity, DataReceiver);
    }

    //广播监听
    private L4M.BTStReceiver DataReceiver = new L4M.BTStReceiver() {
        @Override
        public void OnRec(String ActionName, String DeviceName) {
            // Every branch is empty; whatever text arrives, update_View rereads the connection
            // state and redraws the header.
            if (DeviceName.contains("Connecting")) {

            } else if (DeviceName.contains("BT_BLE_Connected")) {

            } else if (DeviceName.contains("close")) {

            } else if (DeviceName.contains("discon")) {

            } else {

            }
            update_View(0);
        }
    };

    // 取消注册
    private void unReceiver() {
        L4M.unregisterBTStReceiver(mMainActivity, DataReceiver);
    }

    /**
     * Carries the delayed GetToday, ConnectedT5 and ConnectedTimeOut posts; Refresh clears all of
     * them on page 0.
     */
    Handler handler = new Handler();
    int ret = 0;

    /**
     * Shows the small animation for at most 15 seconds through CDTimer and opens a progress dialog
     * with a 20000 timeout argument; progress_view_off can close both sooner.
     */
    private void progress_view_on() {

        iv_progress.setVisibility(View.VISIBLE);

        CDTimer = new CDownTimer(15000, 1000);
        CDTimer.setOnFinishListener(() -> iv_progress.setVisibility(View.GONE));
        CDTimer.start();

        Vw_Dialog_Progress.Start(mMainActivity, getString(R.string.tips_syn_data), 20000, null);
    }

    private void progress_view_off() {
        // Also calls bracelet_watch, so every finished or failed sync rechecks optional pages.
        bracelet_watch();
        iv_progress.setVisibility(View.GONE);
        Vw_Dialog_Progress.Stop(mMainActivity, "");
    }

    /**
     * isMenuClose allows one ConnectedT5 step per full sync and is set again by rl_sport4 and
     * isDisconnected; isTimeOut picks between the first timeout step and the disconnect step;
     * isGet5 marks that DisConnectedT5 was sent.
     */
    private boolean isMenuClose = true;
    private boolean isTimeOut = true;
    private boolean isGet5 = false;

    /**
     * Registered by configure_view. Sync progress 1 opens the progress views; 100 closes them and
     * calls ConnectedT5 20 seconds later; other values are only logged.
     */
    Dev.UpdateUiListenerImpl myUpDateUiCb = new Dev.UpdateUiListenerImpl() {
        @Override
        public void UpdateUi(int MsgId, String result) {
            getActivity().runOnUiThread(() -> {
                Log.d(TAG, "L4UI_DATA_SyncProgress =" + result);
                if (MsgId == Dev.L4UI_DATA_SyncProgress && result.equals("1")) {
                    progress_view_on();
                } else if (MsgId == Dev.L4UI_DATA_SyncProgress && result.equals("100")) {
                    progress_view_off();
                    handler.postDelayed(() -> {
                        ConnectedT5();
                    }, 20 * 1000);//延迟20秒


                }
            });
        }
    };

    /**
     * Works in two stages: the first call with a T5 connection sends DisConnectedT5 and clears
     * isTimeOut, and any later call goes to isDisconnected. Nothing in this class sets isTimeOut
     * back to true, so after the first stage every timeout takes the disconnect path.
     */
    private void ConnectedTimeOut() {
        if (isTimeOut) {
            boolean isConnectedT5 = Dev.isConnectedT5();
            if (isConnectedT5) {//判断后台是否链接成5
                L4Comm.DisConnectedT5(mBTResultListenr);//链接5变成链接3
                isTimeOut = false;
                isGet5 = true;
                Log.i(TAG, "GET5_1--->");
            }
        } else {
            isDisconnected();//断开连接
        }

    }

    /**
     * Runs only while isMenuClose is true and a T5 connection exists, then clears isMenuClose, so
     * later 100% progress reports do nothing until rl_sport4 or isDisconnected sets it again.
     */
    private void ConnectedT5() {
        boolean isConnectedT5 = Dev.isConnectedT5();
        if (isConnectedT5 && isMenuClose) {//判断后台是否链接成5
            L4Comm.DisConnectedT5(mBTResultListenr);//链接5变成链接3
            isMenuClose = false;
            isGet5 = true;
            Log.i(TAG, "GET5_0--->");
        }
    }


    /**
     * Acts only while a T5 connection exists: closes the client if the service is present,
     * disconnects the remote, resets BT_STN, marks the disconnect as manual and enables
     * ConnectedT5 again.
     */
    private void isDisconnected() {
        boolean isConnectedT5 = Dev.isConnectedT5();
        if (isConnectedT5) {
            if (DevBt_Mgr.getMe().mBt_service != null) {
                DevBt_Mgr.getMe().mBt_service.close_Client();
            }
            BTMTK_Ctr.getMe().getMtkRemote_Disconnect();
            DevBt_Mgr.BT_STN.Reset();//更新DevBt_STN对象成员数据
            DevBt_Mgr.getMe().ManualDisconn_Set(true);
            isMenuClose = true;
            Log.i(TAG, "app已断开连接--->");
        }
    }

    Vw_Dialog_Input dialog;

    private void showDialog_inputName() {
        L4Comm.BrltDialPushInit();
        // Cancels any dialog still held before creating a new one filled in with the current
        // device name.
        if (dialog != null) {
            dialog.cancel();
            dialog = null;
        }
        dialog = new Vw_Dialog_Input(getActivity(), R.string.Str_NUll, L4M.GetConnecteddName());

        dialog.setOnOKClickListener(inputStr -> {
            if (TextUtils.isEmpty(inputStr)) {
                Toast.makeText(getActivity(), R.string.device_name_tips, Toast.LENGTH_LONG).show();
            } else {
                // The IO callback is installed before modifyDeviceName is sent, so the reply is
                // not missed. It is cleared after the first onCharacteristicChanged of any
                // content, so only that first notification can confirm the rename; confirming
                // needs at least four bytes whose hex starts with 5A044601, and then saves the
                // name and redraws the header.
                DevBt_Mgr.getMe().SetOnIOCallback(new DevBt_Mgr.OnBLEIOListener() {
                    @Override
                    public boolean onIOData(String action, UUID suuid, UUID chruuid, byte[] data, String strVal) {
                        TJDLog.log("IOData：" + L4Comm.toHexString(data));
                        if (action.equalsIgnoreCase("onCharacteristicChanged")) {
                            // 处理接收到的数据
                            if (data != null) {
                                if (data.length >= 4){
                                    String cmdStr = L4Comm.toHexString(data).toUpperCase();
                                    if (cmdStr.startsWith("5A044601")) {
                                        getActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                L4M.SaveConnectedName(inputStr);
                                                // 修改UI
                                                update_View(0);
                                                Toast.makeText(getActivity(), R.string.install_code_success, Toast.LENGTH_SHORT).show();
                                            }
                                        });
                                    }
                                }
                            }
                            DevBt_Mgr.getMe().SetOnIOCallback(null);
                        }
                        return false;
                    }
                    @Override
                    public void onMtuChanged(BluetoothGatt g, int mtu, int status) {
                    }

                    @Override
                    public void OnRssiChanged(int rssi) {

                    }
                });
                L4Comm.modifyDeviceName(inputStr);
            }

        });

        // Allowed characters are the ten digits plus the 26 letters in both cases, 62 in all,
        // passed to show together with 8.
        String stringChars = "1234567890qwertyuiopasdfghjklzxcvbnm";

        String upperCase = stringChars.toUpperCase();

        String totalChat = stringChars + upperCase;

        dialog.show(totalChat, 8);

    }

    //侧拉栏
    private class MyclickOnCl implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // One Intent is made per click and filled in only by the branches that call setClass.
            Intent intent_ = new Intent();
            int id = v.getId();
            switch (id) {
                case R.id.btn_right:

                    Log.d(TAG, "onClick: showShare");
                    // Sharing needs file permission; the share sheet opens only when it is
                    // granted, and a refusal does nothing.
                    TJDPermissionInfo tjdPermissionInfo = createPermissionStencilInfo();
                    String message = getResources().getString(R.string.storage_permision_for_share);
                    tjdPermissionInfo.setMessage(message);
                    tjdPermissionInfo.setPermissionGroup(PermissionGroup.FILE_PERMISSIONS);

                    basePermissionService.setTjdPermissionInfo(tjdPermissionInfo);

                    FragmentPermissionManager.requestPermission(basePermissionService, HealthMainFragment.this, new PermissionCallback() {
                        @Override
                        public void onDisagree() {

                        }

                        @Override
                        public void onGetPermissionResult(boolean isGranted) {
                            if (isGranted) {
                                MobShare.showShare(getActivity());
                            }
                        }
                    });

                    break;
                case R.id.btn_left:
                    // The DrawerLayout is made visible first because onDrawerClosed hides it;
                    // isDirection_left then picks open or close.
                    if (showView == left_drawer) {
                        mDrawerLayout.setVisibility(View.VISIBLE);
                        if (!isDirection_left) {
                            mDrawerLayout.openDrawer(left_drawer);
                            isDirection_left = true;
                            showView = left_drawer;
                            update_View(0);
                        } else {
                            mDrawerLayout.closeDrawer(left_drawer);
                            isDirection_left = false;
                        }
                    } else {
                        mDrawerLayout.closeDrawer(left_drawer);
                        isDirection_left = false;
                    }
                    break;
                case R.id.rl_sport:
                    // Fast repeats are ignored, and device search opens only after BLE permission
                    // is granted.
                    if (!Check.isFastClick()) {
                        Applct.getInstance().showInterstitialsAds(getActivity());
                        PermissionsManager.queryPermission(new PermissionsManager.Callback() {
                            @Override
                            public void onGranted() {
                                intent_.setClass(mMainActivity, PA_SearchDevActivity.class);
                                startActivity(intent_);
                            }

                            @Override
                            public void onDenied() {
                            }
                        }, PermissionGroup.BLE_PERMISSIONS);
                    }

                    break;
                case R.id.rl_sport1:
                    // Gated by isConnected(true) and a fast-click check; the camera action goes
                    // out as an observer notification.
                    if (isConnected(true)) {
                        if (!ClickUtils.isFastClick()) {
                            ObjObserver.getInstance().notifyObj(ObjType.CAMERA_ACTION, "startUp");
                        }
                    }
                    break;
                case R.id.rl_sport2:

                    if (L4M.Get_Connect_flag() == 2) {
                        verifyCallRemindPermission();

                        Applct.getInstance().showInterstitialsAds(getActivity());

                        startActivity(new Intent(mMainActivity, NotificationAppListActivity.class));
                    } else
                        Vw_Toast.makeText(getResources().getString(R.string.strId_not_conn)).show();

                    break;

                case R.id.rl_sport3:	//Weather synchronous
                    // Needs state 2, location permission and GPS; with GPS off the user is sent to
                    // turn it on and no sync starts. If the main service is missing, the drawer
                    // still closes but no weather loop starts.
                    if (L4M.Get_Connect_flag() != 2) {
                        Vw_Toast.makeText(getResources().getString(R.string.strId_not_conn)).show();
                        return;
                    }

                    TJDPermissionInfo tjdPermissionInfo3 = createPermissionStencilInfo();
                    String message3 = getResources().getString(R.string.location_permission_for_weather);
                    tjdPermissionInfo3.setMessage(message3);
                    tjdPermissionInfo3.setPermissionGroup(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
                    basePermissionService.setTjdPermissionInfo(tjdPermissionInfo3);
                    FragmentPermissionManager.requestPermission(basePermissionService, HealthMainFragment.this, new PermissionCallback() {
                        @Override
                        public void onDisagree() {

                        }

                        @Override
                        public void onGetPermissionResult(boolean isGranted) {
                            if (isGranted) {
                                if (PermissionUtil.isOPenGps(mMainActivity)) {
                                    //-----------------Start the loop weather synchronize!
                                    if (IMain_Ctr.getMe().mIMainService != null) {
                                        IMain_Ctr.getMe().mIMainService.loopWeather(true);
                                        L4M.SetResultListener(mBTResultListenr);

                                        progress_view_on();
                                    }

                                    mDrawerLayout.closeDrawer(left_drawer);
                                    isDirection_left = false;
                                } else {


                                    PermissionUtil.OPenGps(mMainActivity);


                                }
                            }
                        }
                    });


                    break;

                case R.id.rl_sport4:
                    if (L4M.Get_Connect_flag() == 2) {
                        // Enables ConnectedT5 again before a full sync, so the 100% progress
                        // report can repeat the T5 step.
                        isMenuClose = true;
                        L4M.SynAllData();
                        mDrawerLayout.closeDrawer(left_drawer);
                    } else
                        Vw_Toast.makeText(getResources().getString(R.string.strId_not_conn)).show();
                    break;
                case R.id.rl_sport5:

                    // This entry and rl_sport6, the QR code and function data entries open without
                    // a connection check.
                    Applct.getInstance().showInterstitialsAds(getActivity());
                    BTMTK_Ctr.getMe().MTK_startActivity_ApplistActivity(mMainActivity);
                    break;

                case R.id.rl_sport6:

                    Applct.getInstance().showInterstitialsAds(getActivity());
                    BTMTK_Ctr.getMe().MTK_startActivity_AlertSettingPreference(mMainActivity);
                    break;
                case R.id.ll_push_qr_code:

                    Applct.getInstance().showInterstitialsAds(getActivity());
                    startActivity(new Intent(getActivity(), PushQRCodeActivity.class));

                    break;
                case R.id.ll_modify_device_name:
                    showDialog_inputName();
                    break;
                case R.id.rl_findme:
                    if (L4M.Get_Connect_flag() == 2) {

                        if (!Check.isFastClick()) {
                            Applct.getInstance().showInterstitialsAds(getActivity());
                            intent_.setClass(mMainActivity, PA_FindActivity.class);
                            startActivity(intent_);
                        }
                    } else
                        Vw_Toast.makeText(getResources().getString(R.string.strId_not_conn)).show();
                    break;

                case R.id.rl_fun_sdata:

                    Applct.getInstance().showInterstitialsAds(getActivity());
                    intent_.setClass(mMainActivity, PA_FunDataActivity.class);
                    startActivity(intent_);
                    break;

                case R.id.rl_sportDial:
                    if (L4M.Get_Connect_flag() == 2) {
                        Applct.getInstance().showInterstitialsAds(getActivity());
                        startActivity(new Intent(mMainActivity, ApplistActivity.class));
                    } else
                        Vw_Toast.makeText(getResources().getString(R.string.strId_not_conn)).show();
                    break;
                case R.id.rl_wall_dial_push:
                    if (L4M.Get_Connect_flag() == 2) {
                        Applct.getInstance().showInterstitialsAds(getActivity());
                        intent_.setClass(mMainActivity, WallDialActivity.class);
                        startActivity(intent_);
                    } else
                        Vw_Toast.makeText(getResources().getString(R.string.strId_not_conn)).show();
                    break;
            }
        }
    }

    private void verifyCallRemindPermission() {
    }


    //DrawerLayout的状态取值返回
    private class DrawerLayoutStateListener extends DrawerLayout.SimpleDrawerListener {
        @Override
        public void onDrawerSlide(View drawerView, float slideOffset) {
        }

        /**
         * Keeps menuClose and isDirection_left in step with the drawer when a gesture opens or
         * closes it.
         */
        @Override
        public void onDrawerOpened(View drawerView) {
            menuClose = false;
            if (drawerView == left_drawer) {
                isDirection_left = true;
            }
        }

        @Override
        public void onDrawerClosed(View drawerView) {
            menuClose = true;
            if (drawerView == left_drawer) {
                isDirection_left = false;
            }
            // The whole DrawerLayout is hidden once closed and shown again only by btn_left.
            mDrawerLayout.setVisibility(View.GONE);
        }
    }

    //ViewPager滑动时由结果改变时，指示器的跟随移动
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        /**
         * Snaps the indicator to slot arg0 and saves the index under HlMainFM_sub, which onResume
         * reads to restore this page.
         */
        @Override
        public void onPageSelected(int arg0) {//ViewPager选中的页面,arg0,是当前选中的ViewPager的序号
            item_width = mVw_PageIndicator.get_Indicator_w();        //Indicator 1 width pixel
            mVw_PageIndicator.moveIndicator(arg0 * item_width);

            beginPosition = arg0 * item_width;
            currentFragmentIndex = arg0;

            ICC_APPData.GetInstance().setStringData("HlMainFM_sub", "" + currentFragmentIndex);

            //切换页，标题一起变化
            viewPageName(currentFragmentIndex);
        }


        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {//滑动过程中的回调
            //arg0：当前的页面，arg1,当前页面偏移的百分比，arg2，当前页面偏移的像素数
            if (!isEnd) {//正在进行页面切换时，指示器跟随ViewPager移动相同的距离
                item_width = mVw_PageIndicator.get_Indicator_w();        //Indicator 1 width pixel
                if (currentFragmentIndex == arg0) {
                    endPosition = item_width * currentFragmentIndex + (int) (item_width * arg1);
                }

                if (currentFragmentIndex == arg0 + 1) {
                    endPosition = item_width * currentFragmentIndex - (int) (item_width * (1 - arg1));
                }

                mVw_PageIndicator.moveIndicator(endPosition);//切换的时候，不设置动画
                beginPosition = endPosition;
            }
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {//滑动状态的改变，arg0:0，空闲，1，开始拖动，2，松手后自动滑动
            // Dragging lets onPageScrolled move the indicator; settling stops that and animates
            // from the last dragged spot to the slot of currentFragmentIndex, then records that
            // slot as endPosition for the next drag.
            if (arg0 == ViewPager.SCROLL_STATE_DRAGGING)        //开始拖动，正在进行切换
            {
                isEnd = false;
            } else if (arg0 == ViewPager.SCROLL_STATE_SETTLING)        //松手后自动滑动到目标页
            {
                isEnd = true;
                item_width = mVw_PageIndicator.get_Indicator_w();        //Indicator 1 width pixel
                beginPosition = item_width * currentFragmentIndex;
                if (myViewPager.getCurrentItem() == currentFragmentIndex)// 确保最终正常显示
                {
                    item_width = mVw_PageIndicator.get_Indicator_w();        //Indicator 1 width pixel
                    mVw_PageIndicator.moveIndicator_to(endPosition, beginPosition);
                    endPosition = item_width * currentFragmentIndex;
                }
            }
        }
    }

    //在这个类中去加载ViewPager中对应的页面
    private class MyFragmentPagerAdapter extends FragmentPagerAdapter {
        /**
         * Holds the same list object as the outer fragments field, so pages appended there are
         * counted here.
         */
        private ArrayList<Fragment> fragments;
        private FragmentManager fm;

        public MyFragmentPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
            super(fm);
            this.fm = fm;
            this.fragments = fragments;
        }

        @Override
        public int getCount() {
            return fragments.size();

        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        /**
         * 移除旧页面并设置新的页面列表
         *
         * @param fragments
         */
        public void setFragments(ArrayList<Fragment> fragments) {
            if (this.fragments != null) {
                FragmentTransaction ft = fm.beginTransaction();
                for (Fragment f : this.fragments) {
                    ft.remove(f);
                }
                ft.commit();
                // executePendingTransactions carries out the removal now, before
                // notifyDataSetChanged asks for pages again.
                fm.executePendingTransactions();
            }
            this.fragments = fragments;
            notifyDataSetChanged();
        }

        @Override
        public Object instantiateItem(ViewGroup arg0, int p1) {
            return super.instantiateItem(arg0, p1);
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;//使得刷新页面时进入instantiateItem方法改变页面
        }

    }


}
