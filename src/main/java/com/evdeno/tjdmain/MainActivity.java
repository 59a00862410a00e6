/*
 * Hosts the app's bottom tab bar and swaps tab fragments inside R.id.content, while starting the
 * Bluetooth controllers and routing permission requests. onCreate finds the views, shows the
 * health tab (or the tab a restored fragment manager still holds), then initializes the
 * controllers and requests Bluetooth connect permission on API 31 and above. A tab click goes
 * through setTabSelection, which greys every tab, highlights the chosen one and calls
 * switchFragment. switchFragment detaches the fragment named by the static curFragmentTag,
 * attaches or adds the fragment for the new tag, and commits the one pending transaction kept in
 * mFragmentTransaction. Child fragments register a listener and a name string, and the activity
 * forwards activity results and touch events to them.
 */
package com.evdeno.tjdmain;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.jalrarel.fix.CameraHelper;
import com.evdeno.tjdmain.ctrls.BTMTK_Ctr;
import com.evdeno.tjdmain.ctrls.IMain_Ctr;
import com.evdeno.tjdmain.db.DevListInfoDO;
import com.evdeno.tjdmain.devices.btv1.DevBt_Mgr;
import com.evdeno.tjdmain.icentre.BaseDataList;
import com.evdeno.tjdmain.icentre.ICCManager;
import com.evdeno.tjdmain.permissions.PermissionGroup;
import com.evdeno.tjdmain.ui_page.Act.BaseActivity;
import com.evdeno.tjdmain.ui_page.Ly1Frag.BaseFragment;
import com.evdeno.tjdmain.ui_page.Ly1Frag.HealthMainFragment;
import com.evdeno.tjdmain.ui_page.Ly1Frag.MineMainFragment;
import com.evdeno.tjdmain.ui_page.Ly1Frag.SimpleFragment;
import com.evdeno.tjdmain.ui_page.Ly1Frag.SportMainFragment;
import com.evdeno.tjdmain.ui_page.Ly1Frag.SportMain_GoogleFragment;
import com.evdeno.tjdmain.ui_page.Ly1Frag.SportMain_HisFragment;
import com.evdeno.tjdmain.ui_page.Ly1Frag.TrendMainFragment;
import com.evdeno.tjdmain.utils.LocationUtils;
import com.evdeno.tjdmain.utils.SharedPreferenceUtil;
import com.garveVan.tjdmain.ctrls.BtPPEx_Ctr;

import java.util.Locale;

import libs.tjd_module_base.log.core.TJDLog;
import libs.tjd_module_base.permission.core.TJDPermissionInfo;
import libs.tjd_module_base.permission.tjdImpl.permission.ActivityPermissionManager;
import libs.tjd_module_base.permission.tjdImpl.permission.PermissionCallback;

public class MainActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "MainActivity";
    /**
     * Static flag cleared in onDestroy; this class never reads it.
     */
    public static boolean hadLoadAD = false;
    public HealthMainFragment healthmainFragment;
    private FragmentManager fragmentManager;
    private FragmentTransaction mFragmentTransaction;
    /**
     * Read by onActivityResult for request code 0, so a child fragment sets it, together with
     * subfragmentResult, before a result with that code can arrive.
     */
    public  String SubfragmentName = null;
    /**
     * Touch events are forwarded to subOnTouchListener only while this name contains
     * "HealthMainFragment".
     */
    public  String SubOnTouchListenerName = null;
    //定义一个表示当前正在显示的Fragmnet
    public static String curFragmentTag;
    private View healthmain_Layout;
    private ImageView healthmain_Image;
    private TextView healthmain_Text;
    private SimpleFragment simpleFragment;
    private ImageView sportmain_Image;
    private TextView sportmain_Text;
    private View sportmain_Layout;
    private SportMainFragment sportmainFragment;
    private SportMain_HisFragment sportmain_hisFragment;
    private ImageView trendmain_Image;
    private TextView trendmain_Text;
    private TrendMainFragment trendmainFragment;
    private View trendmain_Layout;
    private ImageView minemain_Image;
    private TextView minemain_Text;
    private MineMainFragment minemainFragment;
    private View minemain_Layout;
    private SportMain_GoogleFragment sportmain_googleFragment;

    private LinearLayout ll_btmNavbar;
    public Activity mContext;
    public OnFragmentResultListener subfragmentResult;
    public OnTouchListener subOnTouchListener;
    /**
     * Created in initViews and read in onResume to decide whether location setup runs.
     */
    private SharedPreferenceUtil sharedPreferenceUtil;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mContext = this;
        TJDLog.log("log----");
        // Must run before setCurrentFragment, which writes tab highlights into the image and text
        // views found here.
        initViews();
        // Assigned before setCurrentFragment because every fragment lookup and transaction below
        // goes through it.
        fragmentManager = getSupportFragmentManager();
        setCurrentFragment();

        BtPPEx_Ctr.Init(mContext);
        IMain_Ctr.getMe().IMainService_Init();
        BTMTK_Ctr.getInstance().SetApplication(Applct.getInstance());

        // From API 31 the Bluetooth proxy is started only after the BLUETOOTH_CONNECT grant is
        // reported; on older releases it starts at once. A refusal leaves the proxy unstarted.
        if (Build.VERSION.SDK_INT >= 31) {
            TJDPermissionInfo tjdPermissionStencilInfo = createPermissionStencilInfo();
            tjdPermissionStencilInfo.setMessage(getResources().getString(R.string.permisison_ble_location));
            tjdPermissionStencilInfo.setPermissionGroup(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_CONNECT);
            basePermissionService.setTjdPermissionInfo(tjdPermissionStencilInfo);
            ActivityPermissionManager.requestPermission(basePermissionService,
                    MainActivity.this, new PermissionCallback() {
                        @Override
                        public void onGetPermissionResult(boolean isAgree) {
                            if (isAgree) {
                                BTMTK_Ctr.getMe().initBTProxy(Applct.getInstance());
                            }
                        }

                        @Override
                        public void onDisagree() {
                        }
                    });
        } else {
            BTMTK_Ctr.getMe().initBTProxy(Applct.getInstance());
        }

        // Runs only below Marshmallow, where the app has no runtime permission step. If ICCManager
        // returns a lock page tag, that tab is selected.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {//6.0才用动态权限

            BTMTK_Ctr.getMe().MTK_ApplistActivity(this);

            if (ICCManager.GetLockPage() != null) {
                setTabSelection(ICCManager.GetLockPage());
            }
        }
        // The permission request is posted with runOnUiThread, so the dialog is built on the main
        // thread whichever thread the helper calls from. After a grant the helper is told through
        // getPermission.
        CameraHelper.getInstance().registerCallback(new CameraHelper.CameraCallback() {
            @Override
            public void onRequestPermission() {
                runOnUiThread(()->{
                    TJDPermissionInfo tjdPermissionStencilInfo = createPermissionStencilInfo();
                    tjdPermissionStencilInfo.setMessage(getResources().getString(R.string.camera_storage_permission_for_camera));
                    tjdPermissionStencilInfo.setPermissionGroup(PermissionGroup.CAMERA_PERMISSIONS);
                    basePermissionService.setTjdPermissionInfo(tjdPermissionStencilInfo);
                    ActivityPermissionManager.requestPermission(basePermissionService,
                            activity, new PermissionCallback() {
                                @Override
                                public void onGetPermissionResult(boolean isAgree) {
                                    if (isAgree) {
                                        CameraHelper.getInstance().getPermission();
                                    }
                                }

                                @Override
                                public void onDisagree() {
                                }
                            });
                });
            }

            @Override
            public void onGetPermission() {

            }
        });
    }

    @Override
    public void onDestroy() {

        super.onDestroy();

        // Controller teardown happens after the superclass destroy, and the static ad flag is
        // reset so a new activity instance starts with it false.
        BTMTK_Ctr.getMe().unInit_mtk(this);
        hadLoadAD = false;
    }

    @Override
    protected void onPause() {
        super.onPause();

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

        // The XFC notification check runs only below Marshmallow; the Mtk notification check below
        // runs on every release.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {//6.0才用动态权限

            BTMTK_Ctr.getMe().TJD_onResume_XFC_BTNotiPermission(this);
        }
        BTMTK_Ctr.getMe().Mtk_onResume_Ask_BTNotiPermission(this);
        // Location data is initialized only when the preference reports the app is not being
        // opened for the first time.
        if(sharedPreferenceUtil.getFirstOpenApp()){

        }else {
            LocationUtils.getInstance(mContext).initData();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 0 is forwarded. Every listed name goes to the same subfragmentResult,
        // so the chain acts as an allow-list: with SubfragmentName "HealthSubFrmt_Sleep" the
        // result is delivered, while a name not listed drops it silently.
        if(requestCode == 0){
            if(SubfragmentName.contentEquals("HealthSubFrmt_TodaySt")){
                subfragmentResult.OnFragmentResult(requestCode,resultCode,data);
            }else if(SubfragmentName.contentEquals("HealthSubFrmt_StepCnt")){
                subfragmentResult.OnFragmentResult(requestCode,resultCode,data);
            }else if(SubfragmentName.contentEquals("HealthSubFrmt_Sleep")) {
                subfragmentResult.OnFragmentResult(requestCode,resultCode,data);
            }else if(SubfragmentName.contentEquals("HealthSubFrmt_Heartrate")){
                subfragmentResult.OnFragmentResult(requestCode,resultCode,data);
            }else if(SubfragmentName.contentEquals("HealthSubFrmt_Energy")){
                subfragmentResult.OnFragmentResult(requestCode,resultCode,data);
            }else if(SubfragmentName.contentEquals("HealthSubFrmt_Distance")){
                subfragmentResult.OnFragmentResult(requestCode,resultCode,data);
            }else if(SubfragmentName.contentEquals("HealthSubFrmt_Bloodpress")){
                subfragmentResult.OnFragmentResult(requestCode,resultCode,data);
            }else if(SubfragmentName.contentEquals("HealthSubFrmt_BldOxyGen")){
                subfragmentResult.OnFragmentResult(requestCode,resultCode,data);
            }else if(SubfragmentName.contentEquals("HealthSubFrmt_Tempt")){
                subfragmentResult.OnFragmentResult(requestCode,resultCode,data);
            }else if(SubfragmentName.contentEquals("SportMain_HisFragment")){
                subfragmentResult.OnFragmentResult(requestCode,resultCode,data);
            }else if(SubfragmentName.contentEquals("SportMain_GoogleFragment")){
                subfragmentResult.OnFragmentResult(requestCode,resultCode,data);
            }else if(SubfragmentName.contentEquals("TrendMainFragment")){
                subfragmentResult.OnFragmentResult(requestCode,resultCode,data);
            }
        }


    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The registered child gets the first look at each event; if its onTouch returns true, the
        // event is consumed and the window's views never see it.
        if(SubOnTouchListenerName!=null&&SubOnTouchListenerName.contains("HealthMainFragment")) {
            if (subOnTouchListener != null) {
                if (subOnTouchListener.onTouch(event)) {
                    return true;
                }
            }
        }
        // Normal dispatch to the window's view tree; only an event nobody consumed reaches the
        // activity's onTouchEvent.
        if (getWindow().superDispatchTouchEvent(event)) {//默认为true表示消费了触摸事件 true表示就不要交给父控件onTouchEvent，
            return true;
        }
        return onTouchEvent(event);
    }

    // 子fragment 交互接口
    public interface OnFragmentResultListener{
        void OnFragmentResult(int requestCode,
                              int resultCode, Intent data);
    }
    // 子view交互接口
    public interface OnTouchListener{
        boolean onTouch(MotionEvent ev);
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        sharedPreferenceUtil = new SharedPreferenceUtil(mContext);
        healthmain_Layout = findViewById(R.id.Health_layout);
        sportmain_Layout = findViewById(R.id.Sport_layout);
        trendmain_Layout = findViewById(R.id.Trend_layout);
        minemain_Layout = findViewById(R.id.Mine_layout);

        healthmain_Layout.setOnClickListener(this);
        sportmain_Layout.setOnClickListener(this);
        trendmain_Layout.setOnClickListener(this);
        minemain_Layout.setOnClickListener(this);

        healthmain_Image = (ImageView) findViewById(R.id.health_image);
        sportmain_Image = (ImageView) findViewById(R.id.sport_image);
        trendmain_Image = (ImageView) findViewById(R.id.trend_image);
        minemain_Image = (ImageView) findViewById(R.id.mine_image);

        healthmain_Text = (TextView) findViewById(R.id.health_text);
        sportmain_Text = (TextView) findViewById(R.id.sport_text);
        trendmain_Text = (TextView) findViewById(R.id.trend_text);
        minemain_Text  = (TextView) findViewById(R.id.mine_text);

        ll_btmNavbar   = (LinearLayout)findViewById(R.id.ll_btmNavbar);
    }

    /**
     * Starts the app on the health tab, unless the fragment manager restored the current tab's
     * fragment. The fragment is added under the same tag string that
     * curFragmentTag is set to, so a later switch away finds it by tag and detaches it.
     */
    private void setCurrentFragment() {
        // Rebinding a restored health fragment makes the public field refer to the instance the
        // manager holds rather than staying null.
        Fragment restoredHealth = fragmentManager.findFragmentByTag(getString(R.string.strid_health_fg));
        if (healthmainFragment == null && restoredHealth instanceof HealthMainFragment) {
            healthmainFragment = (HealthMainFragment) restoredHealth;
        }
        // After recreation, the tag still matches a managed fragment. setTabSelection then finds
        // tag equal to curFragmentTag, so switchFragment returns early; only the tab highlight is
        // restored.
        if (curFragmentTag != null && fragmentManager.findFragmentByTag(curFragmentTag) != null) {
            setTabSelection(curFragmentTag);
            return;
        }
        clearSelection();
        mFragmentTransaction = fragmentManager.beginTransaction();
//        设置选中图片和字体颜色
        healthmain_Image.setImageResource(R.drawable.home_health_per);
        healthmain_Text.setTextColor(Color.WHITE);
        //为空则初始化fragment
        if (healthmainFragment == null) {
            healthmainFragment = new HealthMainFragment();
            // Added under the same tag string that curFragmentTag gets below, so a later
            // switchFragment can find it with getFragment and detach it.
            mFragmentTransaction.add(R.id.content, healthmainFragment, getString(R.string.strid_health_fg));
            // The commit also nulls mFragmentTransaction, so the next switch starts a new
            // transaction.
            commitTransactions();
        }
        curFragmentTag = getString(R.string.strid_health_fg);
    }

    /**
     * 底部Tab的切换
     */
    public void setTabSelection(String tag) {
        // Greys every tab first, so exactly one highlight remains after the branch below.
        clearSelection();
        // A transaction begun here carries no fade, because ensureTransaction only sets the
        // transition on transactions it creates.
        mFragmentTransaction = fragmentManager.beginTransaction();
        if (TextUtils.equals(tag ,getString(R.string.strid_health_fg))) {
            healthmain_Image.setImageResource(R.drawable.home_health_per);
            healthmain_Text.setTextColor(Color.WHITE);
            if (healthmainFragment == null) {
                healthmainFragment = new HealthMainFragment();
            }
        }else if(TextUtils.equals(tag ,getString(R.string.strid_sport_fg))){
            sportmain_Image.setImageResource(R.drawable.home_sport_per);
            sportmain_Text.setTextColor(Color.WHITE);
            Log.e(TAG, "contact");
            // The sport tab picks its fragment class from the connected device's stored record.
            // With no connected address, or a record without a device type, SportMainFragment is
            // used.
            DevListInfoDO dlido = new DevListInfoDO();
            String addrString = DevBt_Mgr.GetConnectedAddr();
            if(!TextUtils.isEmpty(addrString)){
                // Stores the record in the shared static BaseDataList.mAE_DevInfo, where other
                // code can read the connected device's info.
                BaseDataList.mAE_DevInfo = dlido.get(addrString);
                if (BaseDataList.mAE_DevInfo.mDevType != null) {

                    if (BaseDataList.mAE_DevInfo.mDevType.contains("2503") == true) {
                        // For a device type containing "2503", a "zh" default language picks
                        // SportMain_HisFragment, and any other language picks
                        // SportMain_GoogleFragment.
                        String lang = Locale.getDefault().getLanguage();
                        switch (lang) {
                            case "zh":
                                if (sportmain_hisFragment == null ) {
                                    sportmain_hisFragment = new SportMain_HisFragment();

                                }

                                break;
                            default:
                                if (sportmain_googleFragment == null) {
                                    sportmain_googleFragment = new SportMain_GoogleFragment();
                                }

                        }

                    } else {
                        // The instances made in these branches are kept in fields; the fragment
                        // actually shown is whatever getFragment returns for the tag.
                        if (sportmainFragment == null) {
                            sportmainFragment = new SportMainFragment();
                        }

                    }

                } else {

                    if (sportmainFragment == null) {
                        sportmainFragment = new SportMainFragment();
                    }

                }

            }else {
                if (sportmainFragment == null) {
                    sportmainFragment = new SportMainFragment();
                }
            }



        }else if(TextUtils.equals(tag ,getString(R.string.strid_trend_fg))){
            trendmain_Image.setImageResource(R.drawable.home_trend_per);
            trendmain_Text.setTextColor(Color.WHITE);
            if (trendmainFragment == null) {
                trendmainFragment = new TrendMainFragment();
            }
        }else if(TextUtils.equals(tag ,getString(R.string.strid_mine_fg))){
            minemain_Image.setImageResource(R.drawable.home_me_per);
            minemain_Text.setTextColor(Color.WHITE);

            if (minemainFragment == null) {
                minemainFragment = new MineMainFragment();
            }
        }else if(TextUtils.equals(tag ,getString(R.string.strid_sample_fg))){
            // The sample tag reuses the health tab's image and text views, but with the mine icon.
            healthmain_Image.setImageResource(R.drawable.home_me_per);
            healthmain_Text.setTextColor(Color.WHITE);

            if (simpleFragment == null) {
                simpleFragment = new SimpleFragment();
            }
        }

        switchFragment(tag);
    }

        public void switchFragment(String tag) {
            // Selecting the visible tab again is a no-op, so the shown fragment is not detached
            // and re-attached.
            if (TextUtils.equals(tag, MainActivity.curFragmentTag)) {
                Log.e("switchFragment","curTag == tag");
                return;
            }

            if (MainActivity.curFragmentTag != null) {
                // Detaching rather than removing keeps the fragment in the manager under its tag,
                // so switching back reattaches the same instance.
                detachFragment(getFragment(curFragmentTag));
            }

            // Looked up by tag first; a new instance from BaseFragment.newInstance is made only
            // when the manager has none.
            Fragment currentfragment = getFragment(tag);//找不到时新建fragment
            attachFragment(R.id.content, currentfragment, tag);

            // Updated before the commit, so the next switch detaches this tag even though the
            // commit runs asynchronously.
            MainActivity.curFragmentTag = tag;

            Log.e(" after switchFrag", "currenttag--->"+MainActivity.curFragmentTag);

            commitTransactions();
        }
        private void detachFragment(Fragment f) {//如果已经沉睡就不处理
            // A null or already detached fragment needs no detach operation.
            if (f != null && !f.isDetached()) {
                Log.d("detachFragment-->", f.getTag());
                ensureTransaction();
                mFragmentTransaction.detach(f);
            }
        }

        /**
         * Creates a transaction with a fade only when none is pending; otherwise operations join
         * the transaction already begun.
         */
        private FragmentTransaction ensureTransaction() {
            if (mFragmentTransaction == null) {
                mFragmentTransaction = fragmentManager.beginTransaction();
                //添加动画
                mFragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            }
            return mFragmentTransaction;
        }

        /**
         * A detached fragment is re-attached, and a fragment not yet added is added into container
         * cid under tag. One already added and attached needs nothing.
         */
        private void attachFragment(int cid, Fragment f, String tag) {
            if (f != null) {
                if (f.isDetached()) {
                    ensureTransaction();
                    mFragmentTransaction.attach(f);
                } else if (!f.isAdded()) {//如果新建的
                    ensureTransaction();
                    mFragmentTransaction.add(cid, f, tag);
                }
            }
        }


    private void commitTransactions() {
        // An empty transaction is left uncommitted. After a commit the field is cleared, so later
        // steps begin a new transaction instead of reusing a committed one.
        if(mFragmentTransaction!=null && !mFragmentTransaction.isEmpty()) {
            mFragmentTransaction.commit();
            mFragmentTransaction = null;
        }
    }



    /**
     * Returns the managed fragment for the tag, or a new one that attachFragment will add under
     * that tag.
     */
    private Fragment getFragment(String tag) {
        Fragment f = fragmentManager.findFragmentByTag(tag);
        if (f == null) {
            f = (Fragment) BaseFragment.newInstance(getApplicationContext(), tag);

        }
        return f;
    }

    /**
     * 清除掉所有的选中状态。
     */
    private void clearSelection() {
        // Sets every tab to its normal icon and grey text; setTabSelection then highlights one
        // tab.
        healthmain_Image.setImageResource(R.drawable.home_health_nor);
        healthmain_Text.setTextColor(Color.parseColor("#82858b"));
        sportmain_Image.setImageResource(R.drawable.home_sport_nor);
        sportmain_Text.setTextColor(Color.parseColor("#82858b"));
        trendmain_Image.setImageResource(R.drawable.home_trend_nor);
        trendmain_Text.setTextColor(Color.parseColor("#82858b"));
        minemain_Image.setImageResource(R.drawable.home_me_nor);
        minemain_Text.setTextColor(Color.parseColor("#82858b"));
    }

    @Override
    public void onClick(View v) {
        // Each of the four tab layouts maps to its fragment tag; any other id is ignored.
        switch (v.getId()) {
            case R.id.Health_layout:
                setTabSelection(getString(R.string.strid_health_fg));

                break;
            case R.id.Mine_layout:
                setTabSelection(getString(R.string.strid_mine_fg));
                break;
            case R.id.Sport_layout:
                setTabSelection(getString(R.string.strid_sport_fg));

                break;
            case R.id.Trend_layout:
                setTabSelection(getString(R.string.strid_trend_fg));

                break;
            default:
                break;
        }
    }

    // 隐藏or展示底部栏
    public void Hide_BtmNavBar(int iShow) {
        // iShow 1:表示展示
        // 其它  :表示隐藏
        if (iShow == 1) {
            ll_btmNavbar.setVisibility(View.VISIBLE);
        } else {
            // GONE also frees the bar's layout space, so the content area can take that room.
            ll_btmNavbar.setVisibility(View.GONE) ;
        }

    }
}
