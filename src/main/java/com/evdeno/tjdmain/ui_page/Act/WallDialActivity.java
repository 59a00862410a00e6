/*
 * Lets the user put a watch face on a connected watch in one of two ways: pick a ready-made dial
 * from a server page, or build a custom dial from a photo. When a watch is connected, device
 * details from SharedPreferenceUtil are posted to the dial server and the reply is rendered in the
 * WebView. Page script calls back through the Java bridge named "Android" to download a dial bin,
 * which DialPushManager then sends over Bluetooth. The custom editor keeps time position, the
 * above and below slots and the text color both in fields and in preferences, and sends them
 * through L4Comm or WallpaperPushManager. The push dialogs are shared fields that the connection
 * receiver closes when the link state changes.
 */
package com.evdeno.tjdmain.ui_page.Act;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.donkingliang.imageselector.utils.ImageSelector;
import com.evdeno.comm.photo.PhotoUtil;
import com.evdeno.comm.photo.UriPathUtils;
import com.evdeno.comm.views.Vw_Toast;
import com.evdeno.tjdmain.Constants;
import com.evdeno.tjdmain.R;
import com.evdeno.tjdmain.devices.btv1.DevBt_Mgr;
import com.evdeno.tjdmain.permissions.PermissionGroup;
import com.evdeno.tjdmain.utils.AsDownloadManagerUitls;
import com.evdeno.tjdmain.utils.SharedPreferenceUtil;
import com.evdeno.tjdmain.view.VwDialogDial;
import com.evdeno.tjdmain.view.VwDialogTime;
import com.evdeno.tjdmain.view.VwDialogTimePush;
import com.evdeno.tjdmain.view.VwDialogWallpaper;
import com.garveVan.tjdmain.L4M;
import com.garveVan.tjdmain.contrs.BracltWallPaperSet;
import com.garveVan.tjdmain.contrs.L4Comm;
import com.garveVan.tjdmain.ctrls.DialPushManager;
import com.garveVan.tjdmain.ctrls.WallpaperPushManager;
import com.garveVan.tjdmain.utils.FileUtils;

import id.zelory.compressor.Compressor;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import libs.tjd_module_base.log.core.TJDLog;
import libs.tjd_module_base.permission.core.TJDPermissionInfo;
import libs.tjd_module_base.permission.tjdImpl.permission.ActivityPermissionManager;
import libs.tjd_module_base.permission.tjdImpl.permission.PermissionCallback;

/**
 * Setup order matters: onCreate runs initView, which creates sharedPreferenceUtil and registers
 * the connection receiver, before onResume reads preferences. onDestroy tears these down again.
 */
public class WallDialActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Static and assigned only in update_View, so it holds the last server address built while a
     * watch was connected.
     */
    private static String DIAL_PUSH_URL;
    private static final String IMAGE_UNSPECIFIED = "image/*";
    /**
     * The three request codes tell onActivityResult which flow returned: camera capture, album
     * pick through ImageSelector, or the system crop activity.
     */
    private static final int PHOTOGRAPH = 1;// 拍照
    private static final int PHOTOZOOM = 2; // 缩放
    private static final int PHOTORESOULT = 3;// 结果
    /**
     * Compared against resultCode; 0 is the value of Activity.RESULT_CANCELED, so a cancelled
     * picker or crop ends onActivityResult at once.
     */
    private static final int NONE = 0;
    /**
     * About 1/1024, so a byte count times this gives kilobytes; for example 20480 bytes gives
     * about 20.0008.
     */
    public static final double BYTE_TO_KB = 0.0009766;
    private static final String TAG = "WallDialActivity_He";
    /**
     * Appended straight to a directory's string form in the camera branch, so it needs a leading
     * separator to name a file inside that directory.
     */
    public static String imageName;
    private SharedPreferenceUtil sharedPreferenceUtil;
    private ImageView iv01, iv02, iv03;
    private ImageView iv_time_one, iv_time_two, iv_time;
    private Activity mActivity;
    private WebView webview_push;
    private Button btn_next, btn_edit, btn_select, btn_default;
    private RadioButton rbtn_push0, rbtn_push1, rbtn_push2, rbtn_push3, rbtn_push4, rbtn_push5, rbtn_push6, rbtn_push7, rbtn_push8;
    /**
     * The last scaled background chosen by the user; the wallpaper success callback compresses it
     * and stores it so initView can restore it later.
     */
    private Bitmap bitmap;
    private RelativeLayout rl_dial_edit, rl_time_position, rl_time_above, rl_time_below, rl_dial_time;
    private TextView tv_time_position, tv_time_above, tv_time_below, mTvDial, mTvDialCustomize;
    private RadioGroup radioGroup;
    /**
     * Device type, hardware and software versions and vendor code, read from preferences on each
     * connected resume and sent in the dial catalog request.
     */
    private String mEquType, mHVer, mSVer, mVendorCode;
    /**
     * Form-encoded body for the dial catalog POST, rebuilt by update_View on every connected
     * resume.
     */
    String postData;
    private VwDialogWallpaper mVwDialogWallpaper;
    private VwDialogDial mVwDialogDial;
    private ImageButton btn_left;
    private Button btn_right;
    /**
     * Last transfer percentage, 0 to 100, shared by the dial and wallpaper progress callbacks; it
     * is reset to 0 after a saved wallpaper push.
     */
    private float mProgress = 0.0f;

    //dialDate
    private LinearLayout mRlDialContent;
    /**
     * Full image address of the dial last chosen in the web page, set by JSTest and shown by
     * VwDialogDial.
     */
    private String imgUrl;//图片地址
    private String path; //图片路径
    /**
     * Dial size in KB with two decimals, formatted by JSTest from the byte count the page passes
     * in.
     */
    private String mSize;//表盘大小
    /**
     * Dial count string, passed through unchanged from the page to VwDialogDial.
     */
    private String mCount;//表盘总数量
    /**
     * Pattern "0.00" always prints two decimals, so 20.000768 becomes "20.00".
     */
    private DecimalFormat decimalFormat;

    /**
     * Default of 240 is used only until initView reads the watch's reported width and height; both
     * bound the scaled background bitmap and the crop output.
     */
    public int PICTURE_HEIGHT = 240;
    public int PICTURE_WIDTH = 240;
    /**
     * 0 places the time block at the top of the preview and 1 at the bottom; selectPosition and
     * the position label read it.
     */
    private int timePosition = 0;
    /**
     * Slot code shared with timeBottom: 0 hides the slot, and 1 to 4 show date, sleep, heart rate
     * or step count (see selectTopDate).
     */
    private int timeTop = 0;
    /**
     * Starts at 1 so the lower slot shows the date by default, the same value DialInfoDefaultSet
     * restores.
     */
    private int timeBottom = 1;
    /**
     * Index 0 to 8 of the preview color set; it picks both the checked radio button and which
     * colored icon drawables selectTopDate loads.
     */
    private int textColor = 0;
    private boolean mDefaultBg = false;
    /**
     * True after the default-background button, which makes the wallpaper progress callback return
     * early; cleared when a new album image is chosen.
     */
    private boolean mDefaultBgType = false;
    /**
     * Set once the wallpaper dialog appears; it lets progress reach the dialog and lets OnSucc
     * store the background, then OnSucc clears it.
     */
    private boolean mOnSuccess = false;
    /**
     * Encoded bytes of the scaled background, produced in onActivityResult and possibly replaced
     * by a smaller JPEG in onDeviceNoCap; they are what startWallpaperPush sends.
     */
    private byte[] fileBytes = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before anything reads sharedPreferenceUtil, because it creates it;
        // onResume relies on that.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wall_dial);
        initView();
        deleteBin();
        L4Comm.BrltDialPushInit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the server catalog and the editor state on every return to the screen, so
        // changes made elsewhere, such as a new connection, show up.
        update_View(null, true);
        update_Dial();
    }

    @Override
    protected void onDestroy() {
        if (webview_push != null) {
            // Loading blank content and clearing history first stops page activity before the view
            // is taken out of the layout and destroyed.
            webview_push.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webview_push.clearHistory();
            ((ViewGroup) webview_push.getParent()).removeView(webview_push);
            webview_push.destroy();
            webview_push = null;
        }
        super.onDestroy();
        // Unregisters the Bluetooth status receiver from initView and clears the shared IO
        // callback, so no push listener outlives the screen.
        unReceiver();
        DevBt_Mgr.getMe().SetOnIOCallback(null);
    }

    /*Load DialInfo*/
    private void update_Dial() {
        // Reads the four saved dial settings even without a connection, so the editor preview
        // always matches the stored values.
        timePosition = sharedPreferenceUtil.getTimePosition();
        timeTop = sharedPreferenceUtil.getTimeContentTop();
        timeBottom = sharedPreferenceUtil.getTimeContentBottom();
        textColor = sharedPreferenceUtil.getContentColor();
        selectTopDate();
    }

    /**
     * Only the conn flag is checked; with false, or with no connected MAC, the page is not loaded
     * and the fields keep their values.
     */
    private void update_View(String MAC, boolean conn) {
        if (conn) {
            // A null connected MAC means no watch, so no catalog is requested and the WebView
            // keeps whatever it last showed.
            if (L4M.GetConnectedMAC() != null) {
                mEquType = sharedPreferenceUtil.getPullWatchDeviceType();
                mHVer = sharedPreferenceUtil.getPullWatchHardwareVersion();
                mSVer = sharedPreferenceUtil.getPullWatchSoftwareVersion();
                mVendorCode = sharedPreferenceUtil.getPullWatchDeviceManufacturer();
                // Built fresh each time because Constants.toServer may resolve a different server;
                // the static field then keeps it for the POST below.
                DIAL_PUSH_URL = Constants.toServer(Constants.USER_DIAL_PUSH2);
                try {
                    // Every value is URL-encoded as UTF-8 into an
                    // application/x-www-form-urlencoded body; OpName TypeList, AppOS, AppName and
                    // AppUI are fixed, and the rest describe the connected watch.
                    postData = "OpName=" + URLEncoder.encode("TypeList", "UTF-8") +
                            "&devSCode=" + URLEncoder.encode(sharedPreferenceUtil.getPullWatchDimen(), "UTF-8") +
                            "&Vendor=" + URLEncoder.encode(mVendorCode, "UTF-8") +
                            "&devType=" + URLEncoder.encode(mEquType, "UTF-8") +
                            "&HVer=" + URLEncoder.encode(mHVer, "UTF-8") +
                            "&AppOS=" + URLEncoder.encode("Android", "UTF-8") +
                            "&AppName=" + URLEncoder.encode("lefunwear", "UTF-8") +
                            "&AppLang=" + URLEncoder.encode(mActivity.getResources().getConfiguration().locale.getLanguage(), "UTF-8") +
                            "&AppUI=" + URLEncoder.encode("xml2", "UTF-8") +
                            "&SVer=" + URLEncoder.encode(mSVer, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                // The server's reply is rendered in the WebView; its script later calls
                // webAppInterface.JSTest when the user picks a dial.
                webview_push.postUrl(DIAL_PUSH_URL, postData.getBytes());
                TJDLog.log("postData:" + postData);
                // The editor settings are re-read here so the position label and layout below
                // reflect stored values; update_Dial repeats the slot and color part.
                timePosition = sharedPreferenceUtil.getTimePosition();
                timeTop = sharedPreferenceUtil.getTimeContentTop();
                timeBottom = sharedPreferenceUtil.getTimeContentBottom();
                textColor = sharedPreferenceUtil.getContentColor();
                // Only positions 0 and 1 have labels; any other stored value leaves the label text
                // as it was.
                switch (timePosition) {
                    case 0:
                        tv_time_position.setText(getResources().getString(R.string.strId_above));
                        break;
                    case 1:
                        tv_time_position.setText(getResources().getString(R.string.strId_below));
                        break;
                    default:
                        break;
                }

                // Applies the stored position to the time block's layout, then selectTopDate
                // redraws the slot icons and labels in the stored color.
                selectPosition();
                selectTopDate();
            }
        }

    }

    private void initView() {
        // Stored first because preferences, dialogs and download helpers below all take mActivity
        // as their context.
        mActivity = this;
        initReceiver();
        // Changes the process-wide default locale, so later String.format calls with
        // Locale.getDefault() print decimals with a dot.
        Locale.setDefault(Locale.US);//设置成美国本地语言环境

        // Must exist before the size reads below and before onResume; it is the only store for the
        // dial settings and the saved background.
        sharedPreferenceUtil = new SharedPreferenceUtil(mActivity);
        PICTURE_HEIGHT = sharedPreferenceUtil.getPullWatchHeight(240);
        PICTURE_WIDTH = sharedPreferenceUtil.getPullWatchWidth(240);
        // Used by JSTest to format dial sizes in KB.
        decimalFormat = new DecimalFormat("0.00");
        btn_next = findViewById(R.id.btn_next);
        btn_next.setOnClickListener(this);
        btn_left = findViewById(R.id.btn_left);
        btn_left.setOnClickListener(this);

        webview_push = findViewById(R.id.webview_push);
        WebSettings webSettings = webview_push.getSettings();
        // JavaScript must be on for the server page to call the "Android" bridge registered below.
        webSettings.setJavaScriptEnabled(true);
        // Wide viewport with overview mode makes the page lay out at its own width and then zoom
        // out to fit the screen.
        webSettings.setUseWideViewPort(true);//设置此属性，可任意比例缩放
        webSettings.setLoadWithOverviewMode(true);
        webview_push.setVerticalScrollBarEnabled(false);
        // Exposes a webAppInterface instance to page script as window.Android; only its
        // @JavascriptInterface method JSTest can be called.
        webview_push.addJavascriptInterface(new webAppInterface(), "Android");
        // With false, only the in-memory cache is cleared and cached disk files are kept.
        webview_push.clearCache(false);
        webview_push.setBackgroundColor(ContextCompat.getColor(this, R.color.cl_black));
        webview_push.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                view.loadUrl(request.getUrl().toString());
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });
        webview_push.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
            }
        });

        // Three test thumbnails; onClick sends a fixed file name for each straight to
        // BrltDialPush, with no download.
        iv01 = findViewById(R.id.iv_test01);
        iv02 = findViewById(R.id.iv_test02);
        iv03 = findViewById(R.id.iv_test03);
        iv01.setOnClickListener(this);
        iv02.setOnClickListener(this);
        iv03.setOnClickListener(this);

        //表盘自定义
        mTvDial = (TextView) findViewById(R.id.tv_dial);
        // The two tab labels switch between the web catalog and the custom editor through
        // selectShowView.
        mTvDial.setOnClickListener(this);
        mTvDialCustomize = (TextView) findViewById(R.id.tv_dial_customize);
        mTvDialCustomize.setOnClickListener(this);

        mRlDialContent = (LinearLayout) findViewById(R.id.rl_dial_content);
        mRlDialContent.setOnClickListener(this);

        //自定义表盘
        btn_left = findViewById(R.id.btn_left);
        btn_right = findViewById(R.id.btn_right);
        btn_select = findViewById(R.id.btn_select);
        btn_default = findViewById(R.id.btn_default);
        radioGroup = findViewById(R.id.rg_content);
        rl_time_position = findViewById(R.id.rl_time_position);
        tv_time_position = findViewById(R.id.tv_time_position);
        rl_time_above = findViewById(R.id.rl_time_above);
        tv_time_above = findViewById(R.id.tv_time_above);
        rl_time_below = findViewById(R.id.rl_time_below);
        tv_time_below = findViewById(R.id.tv_time_below);
        iv_time_one = findViewById(R.id.iv_time_one);
        iv_time = findViewById(R.id.iv_time);
        iv_time_two = findViewById(R.id.iv_time_two);
        rl_dial_edit = findViewById(R.id.rl_dial_edit);
        rl_dial_time = findViewById(R.id.rl_dial_time);
        rl_time_position.setOnClickListener(this);
        rl_time_position.setOnClickListener(this);
        rl_time_above.setOnClickListener(this);
        rl_time_below.setOnClickListener(this);
        btn_left.setOnClickListener(this);
        btn_right.setOnClickListener(this);
        btn_select.setOnClickListener(this);
        btn_default.setOnClickListener(this);
        rbtn_push0 = findViewById(R.id.rbtn_push0);
        rbtn_push1 = findViewById(R.id.rbtn_push1);
        rbtn_push2 = findViewById(R.id.rbtn_push2);
        rbtn_push3 = findViewById(R.id.rbtn_push3);
        rbtn_push4 = findViewById(R.id.rbtn_push4);
        rbtn_push5 = findViewById(R.id.rbtn_push5);
        rbtn_push6 = findViewById(R.id.rbtn_push6);
        rbtn_push7 = findViewById(R.id.rbtn_push7);
        rbtn_push8 = findViewById(R.id.rbtn_push8);
        rbtn_push0.setOnClickListener(this);
        rbtn_push1.setOnClickListener(this);
        rbtn_push2.setOnClickListener(this);
        rbtn_push3.setOnClickListener(this);
        rbtn_push4.setOnClickListener(this);
        rbtn_push5.setOnClickListener(this);
        rbtn_push6.setOnClickListener(this);
        rbtn_push7.setOnClickListener(this);
        rbtn_push8.setOnClickListener(this);
        // When a custom background has been pushed before, the Base64 PNG stored by the wallpaper
        // success callback is decoded and shown in the editor preview.
        if (!sharedPreferenceUtil.getDialDefaultBackGround()) {
            Bitmap cmpImage = sharedPreferenceUtil.getDialBgImage();
            Drawable drawable = new BitmapDrawable(getResources(), cmpImage);
            rl_dial_edit.setBackground(drawable);
        }
    }

    /*JavaScriptInterface*/
    public class webAppInterface {

        /**
         * Called from page script as Android.JSTest(url, imgUrls, size, count); size must be a
         * decimal integer string, since Integer.parseInt throws NumberFormatException on anything
         * else.
         */
        @JavascriptInterface
        public void JSTest(String url, String imgUrls, String size, String count) {
            // Byte count to KB: for size "20480", 20480 times 0.0009766 is about 20.0008, which
            // the formatter below turns into "20.00".
            float kb = (float) (Integer.parseInt(size) * BYTE_TO_KB);
            // Both paths from the page are relative; they get the EXTRANET prefix and are then
            // resolved to a full address by Constants.toServer.
            String tempBin = Constants.toServer(Constants.EXTRANET + url);
            String tempImage = Constants.toServer(Constants.EXTRANET + imgUrls);
            imgUrl = tempImage;
            mSize = String.valueOf(decimalFormat.format(kb));
            // The raw byte count, not the KB value, is compared with the watch capacity stored in
            // preferences.
            int sizeInt = Integer.parseInt(size);
            mCount = count;
            Log.w("WallDialActivity_He", "urlStr--->:" + tempBin + "--" + imgUrl + "--" + mSize + "--" + mCount);
            // Connect flag 2 is the only state in which a download starts; every other value shows
            // the not-connected toast.
            if (L4M.Get_Connect_flag() == 2) {
                // A dial larger than the stored watch capacity is refused with a toast, and
                // nothing is downloaded.
                if (sizeInt > sharedPreferenceUtil.getPullWatchSize()) {

                    Vw_Toast.makeTextColor(getResources().getString(R.string.tips_watch_no_cap)).show();

                } else {
                    // The storage permission prompt is shown first; the bin is downloaded only if
                    // it is granted, and a refusal ends the flow silently.
                    TJDPermissionInfo permissionInfo = createPermissionStencilInfo();
                    permissionInfo.setMessage(getResources().getString(R.string.storage_permision_for_dial));
                    permissionInfo.setPermissionGroup(PermissionGroup.FILE_PERMISSIONS);//这里显示的是存储权限的图片
                    basePermissionService.setTjdPermissionInfo(permissionInfo);//把这个权限实例传给权限服务
                    ActivityPermissionManager.requestPermission(basePermissionService, WallDialActivity.this, new PermissionCallback() {
                        @Override
                        public void onGetPermissionResult(boolean isAllow) {
                            if (isAllow) {
                                DownDialBin(tempBin);
                            }


                        }

                        @Override
                        public void onDisagree() {

                        }
                    });

                }

            } else {
                Vw_Toast.makeTextColor(getResources().getString(R.string.strId_not_conn)).show();
            }
        }

    }

    /*Download Bin File*/
    void DownDialBin(final String finalPath) {
        finalPath.substring(finalPath.lastIndexOf("/") + 1);
        getTupPath();

        // Downloads the bin from the full address; on success the listener gets the local file
        // path and starts the Bluetooth push.
        AsDownloadManagerUitls uitls = new AsDownloadManagerUitls(mActivity, finalPath);
        uitls.setListener(new AsDownloadManagerUitls.ListenerImpl() {
            @Override
            public void onPrepare() {
                super.onPrepare();
            }

            @Override
            public void onSuccess(String binPatch) {
                super.onSuccess(binPatch);
                // The progress dialog is created only after the download finishes, with the size,
                // count and image that JSTest stored; it cannot be cancelled by back or an outside
                // tap.
                mVwDialogDial = new VwDialogDial(mActivity, getResources().getString(R.string.strId_dial_simple), mSize, mCount);
                mVwDialogDial.setImageUrl(imgUrl);
                mVwDialogDial.setOnOKClickListener(new VwDialogDial.OnOKClickListener() {
                    @Override
                    public void click() {

                    }
                });
                mVwDialogDial.setCancelable(false);
                mVwDialogDial.show();
                mVwDialogDial.setClick();
                // pushType is a static on DialPushManager and is set to 0 before every push
                // started from this screen.
                DialPushManager.pushType = 0;
                BrltDialPush(binPatch);
            }

            @Override
            public void onFailed(Throwable e) {
                super.onFailed(e);
            }

            @Override
            public void onDownloadPercent(long downledBytes, long totalBytes) {
                super.onDownloadPercent(downledBytes, totalBytes);
            }
        }).download();
    }

    /*Dial Push*/
    void BrltDialPush(String patch) {
        // The shared Bluetooth IO callback is cleared before a new push manager is made, and
        // cleared again when the push ends in OnFail or OnSucc.
        DevBt_Mgr.getMe().SetOnIOCallback(null);
        DialPushManager dialPushManager = new DialPushManager(mActivity);
        dialPushManager.startDialPush(patch, new DialPushManager.OnDialPushListener() {
            @Override
            public void OnStart(final String type) {
                // "StartNo" means the watch declined; the toast and dismiss are posted to the UI
                // thread. "StartCan" needs no action, because progress then drives the dialog.
                switch (type) {
                    case "StartNo":
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Vw_Toast.makeTextColor(getResources().getString(R.string.strId_no_watch_push)).show();
                                mVwDialogDial.dismiss();
                            }
                        });
                        break;
                    case "StartCan":
                        break;
                }
            }

            @Override
            public void OnFail(String type) {
                Log.w(TAG, "DialPushFail--->");
                // The dialog is dismissed and the field nulled, so later progress calls fail the
                // null check in OnProgress and do nothing.
                mVwDialogDial.dismiss();
                mVwDialogDial = null;
                DevBt_Mgr.getMe().SetOnIOCallback(null);
            }

            @Override
            public void OnErr(String type, final String errorCode) {
                // Connect errors are recognised but produce no message for a dial push; the
                // wallpaper listener shows toasts for the same codes.
                switch (type) {
                    case "Connect":
                        switch (errorCode) {
                            case "AreSynchronized"://正在同步
                                break;
                            case "ConnectLater":
                                break;
                            case "WrongConnection":
                                break;
                        }
                        break;

                }
            }

            @Override
            public void OnProgress(int total, int cur) {
                // Percentage from block counts: cur 30 of total 120 gives 25.0. "%s" prints the
                // float's own string, and the comma swap makes the text parseable in any locale.
                String formatNum = String.format(Locale.getDefault(), "%s", (float) cur * 1.f / (float) total * 100).replace(",", ".");
                mProgress = Float.parseFloat(formatNum);
                // Progress is only shown while the dialog exists and is visible; after OnFail or
                // OnSucc the field is null and updates are dropped.
                if (null != mVwDialogDial && mVwDialogDial.isShowing()) {
                    mVwDialogDial.setProgress(mProgress);
                }
            }

            @Override
            public void OnSucc(String s) {
                Log.w(TAG, "DialPushSuccess--->");
                Log.e("蓝牙传输", " OnSucc --->");
                // Same cleanup as OnFail: close the dialog, drop the reference and clear the IO
                // callback for the next transfer.
                mVwDialogDial.dismiss();
                mVwDialogDial = null;
                DevBt_Mgr.getMe().SetOnIOCallback(null);
            }
        });
    }

    public String getTupPath() {
        return FileUtils.GetPath(3, "TjdTFit", null);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        // All clickable views share this listener and are told apart by view id; ids not listed
        // here do nothing.
        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.btn_default:
                // mDefaultBgType stops wallpaper progress updates while the defaults are sent;
                // DialInfoDefaultSet then resets the settings and the preview.
                mDefaultBgType = true;
                DialInfoDefaultSet();
                break;
            case R.id.btn_select:
                // A new image is being chosen, so the default-background state is cleared; the
                // picked image reaches onActivityResult with request code PHOTOZOOM.
                mDefaultBg = true;
                mDefaultBgType = false;
                selectPictureFromAlbum();
                break;
            case R.id.rbtn_push0:
                // Each color button follows the same order: set the index, redraw the preview in
                // that color, save it, then send the full settings to the watch.
                textColor = 0;
                selectTopDate();
                sharedPreferenceUtil.setContentColor(textColor);
                DialInfoSet();
                break;
            case R.id.rbtn_push1:
                textColor = 1;
                selectTopDate();
                sharedPreferenceUtil.setContentColor(textColor);
                DialInfoSet();
                break;
            case R.id.rbtn_push2:
                textColor = 2;
                selectTopDate();
                sharedPreferenceUtil.setContentColor(textColor);
                DialInfoSet();
                break;
            case R.id.rbtn_push3:
                textColor = 3;
                selectTopDate();
                sharedPreferenceUtil.setContentColor(textColor);
                DialInfoSet();
                break;
            case R.id.rbtn_push4:
                textColor = 4;
                selectTopDate();
                sharedPreferenceUtil.setContentColor(textColor);
                DialInfoSet();
                break;
            case R.id.rbtn_push5:
                textColor = 5;
                selectTopDate();
                sharedPreferenceUtil.setContentColor(textColor);
                DialInfoSet();
                break;
            case R.id.rbtn_push6:
                textColor = 6;
                selectTopDate();
                sharedPreferenceUtil.setContentColor(textColor);
                DialInfoSet();
                break;
            case R.id.rbtn_push7:
                textColor = 7;
                selectTopDate();
                sharedPreferenceUtil.setContentColor(textColor);
                DialInfoSet();
                break;
            case R.id.rbtn_push8:
                textColor = 8;
                selectTopDate();
                sharedPreferenceUtil.setContentColor(textColor);
                DialInfoSet();
                break;

            // The three rows open pickers; each confirmed value is saved and sent immediately,
            // with no separate apply step.
            case R.id.rl_time_position:
                timePosition();
                break;

            case R.id.rl_time_above:
                timeTop();
                break;

            case R.id.rl_time_below:
                timeBelow();
                break;

            case R.id.iv_test01:
                // Test entries show the dial dialog first and push only when its OK is pressed,
                // passing a fixed file name as the bin path.
                mVwDialogDial = new VwDialogDial(mActivity, "", mSize, mCount);
                mVwDialogDial.setImageUrl(imgUrl);
                mVwDialogDial.setOnOKClickListener(new VwDialogDial.OnOKClickListener() {
                    @Override
                    public void click() {
                        DialPushManager.pushType = 0;
                        BrltDialPush("watchload.txt");
                    }
                });
                mVwDialogDial.setCancelable(false);
                mVwDialogDial.show();
                break;
            case R.id.iv_test02:
                mVwDialogDial = new VwDialogDial(mActivity, "", mSize, mCount);
                mVwDialogDial.setImageUrl(imgUrl);
                mVwDialogDial.setOnOKClickListener(new VwDialogDial.OnOKClickListener() {
                    @Override
                    public void click() {
                        DialPushManager.pushType = 0;
                        BrltDialPush("digital_6.txt");
                    }
                });
                mVwDialogDial.setCancelable(false);
                mVwDialogDial.show();
                break;
            case R.id.iv_test03:
                mVwDialogDial = new VwDialogDial(mActivity, "", mSize, mCount);
                mVwDialogDial.setImageUrl(imgUrl);
                mVwDialogDial.setOnOKClickListener(new VwDialogDial.OnOKClickListener() {
                    @Override
                    public void click() {
                        DialPushManager.pushType = 0;
                        BrltDialPush("digital_7.txt");
                    }
                });
                mVwDialogDial.setCancelable(false);
                mVwDialogDial.show();
                break;
            case R.id.tv_dial:
                selectShowView(true);
                break;
            case R.id.tv_dial_customize:
                selectShowView(false);
                break;
            default:
                break;
        }
    }

    /**
     * Drives the two tabs: the chosen label gets the highlight underline and color, and true shows
     * the WebView while false shows the editor.
     */
    private void selectShowView(boolean showDial) {
        // setCompoundDrawables uses the drawable's own bounds, so bounds are set to the intrinsic
        // minimum size; without them the underline would have zero size.
        Drawable drawable = getResources().getDrawable(R.drawable.select_bottom_line);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());

        Drawable drawable_def = getResources().getDrawable(R.drawable.select_bottom_line_def);
        drawable_def.setBounds(0, 0, drawable_def.getMinimumWidth(), drawable_def.getMinimumHeight());

        if (showDial) {
            mTvDial.setCompoundDrawables(null, null, null, drawable);
            mTvDial.setTextColor(ContextCompat.getColor(this, R.color._018dfe));

            mTvDialCustomize.setCompoundDrawables(null, null, null, drawable_def);
            mTvDialCustomize.setTextColor(ContextCompat.getColor(this, R.color._b0b0b0));

            webview_push.setVisibility(View.VISIBLE);
            mRlDialContent.setVisibility(View.GONE);
        } else {
            mTvDialCustomize.setCompoundDrawables(null, null, null, drawable);
            mTvDialCustomize.setTextColor(ContextCompat.getColor(this, R.color._018dfe));

            mTvDial.setCompoundDrawables(null, null, null, drawable_def);
            mTvDial.setTextColor(ContextCompat.getColor(this, R.color._b0b0b0));

            webview_push.setVisibility(View.GONE);
            mRlDialContent.setVisibility(View.VISIBLE);
        }
    }

    /*Load Dial Date*/
    private void selectTopDate() {
        // Nine color branches run the same slot logic with a different icon set. Example:
        // textColor 2, timeTop 3, timeBottom 0 checks rbtn_push2, shows the yellow heart-rate icon
        // with its label above, hides the lower icon with the close label, and sets the yellow
        // clock.
        if (textColor == 0) {
            rbtn_push0.setChecked(true);
            // Slot value 0 hides the icon and shows the close label; values outside 0 to 4 change
            // neither the icon nor the label.
            if (timeTop == 0) {
                iv_time_one.setVisibility(View.GONE);
                tv_time_above.setText(getResources().getString(R.string.strId_close));
            } else if (timeTop == 1) {
                iv_time_one.setVisibility(View.VISIBLE);
                iv_time_one.setImageResource(R.drawable.icon_dial_date_white);
                tv_time_above.setText(getResources().getString(R.string.strId_notise_date));
            } else if (timeTop == 2) {
                iv_time_one.setVisibility(View.VISIBLE);
                iv_time_one.setImageResource(R.drawable.icon_dial_sleep_white);
                tv_time_above.setText(getResources().getString(R.string.strId_sleep));
            } else if (timeTop == 3) {
                iv_time_one.setVisibility(View.VISIBLE);
                iv_time_one.setImageResource(R.drawable.icon_dial_hrt_white);
                tv_time_above.setText(getResources().getString(R.string.strId_heartrate));
            } else if (timeTop == 4) {
                iv_time_one.setVisibility(View.VISIBLE);
                iv_time_one.setImageResource(R.drawable.icon_dial_step_white);
                tv_time_above.setText(getResources().getString(R.string.strId_StepCount));
            }

            // The lower slot uses the same 0 to 4 coding as the upper one, read from timeBottom.
            if (timeBottom == 0) {
                iv_time_two.setVisibility(View.GONE);
                tv_time_below.setText(getResources().getString(R.string.strId_close));
            } else if (timeBottom == 1) {
                iv_time_two.setVisibility(View.VISIBLE);
                iv_time_two.setImageResource(R.drawable.icon_dial_date_white);
                tv_time_below.setText(getResources().getString(R.string.strId_notise_date));
            } else if (timeBottom == 2) {
                iv_time_two.setVisibility(View.VISIBLE);
                iv_time_two.setImageResource(R.drawable.icon_dial_sleep_white);
                tv_time_below.setText(getResources().getString(R.string.strId_sleep));
            } else if (timeBottom == 3) {
                iv_time_two.setVisibility(View.VISIBLE);
                iv_time_two.setImageResource(R.drawable.icon_dial_hrt_white);
                tv_time_below.setText(getResources().getString(R.string.strId_heartrate));
            } else if (timeBottom == 4) {
                iv_time_two.setVisibility(View.VISIBLE);
                iv_time_two.setImageResource(R.drawable.icon_dial_step_white);
                tv_time_below.setText(getResources().getString(R.string.strId_StepCount));
            }
            // The central clock icon is always reset to match the color, whatever the slot values
            // are.
            iv_time.setImageResource(R.drawable.icon_dial_time_white);
        } else if (textColor == 1) {
            // Index 1 uses the black icon set; the slot handling is the same as for index 0.
            rbtn_push1.setChecked(true);
            if (timeTop == 0) {
                iv_time_one.setVisibility(View.GONE);
                tv_time_above.setText(getResources().getString(R.string.strId_close));
            } else if (timeTop == 1) {
                iv_time_one.setVisibility(View.VISIBLE);
                iv_time_one.setImageResource(R.drawable.icon_dial_date_black);
                tv_time_above.setText(getResources().getString(R.string.strId_notise_date));
            } else if (timeTop == 2) {
                iv_time_one.setVisibility(View.VISIBLE);
                iv_time_one.setImageResource(R.drawable.icon_dial_sleep_black);
                tv_time_above.setText(getResources().getString(R.string.strId_sleep));
            } else if (timeTop == 3) {
                iv_time_one.setVisibility(View.VISIBLE);
                iv_time_one.setImageResource(R.drawable.icon_dial_hrt_black);
                tv_time_above.setText(getResources().getString(R.string.strId_heartrate));
            } else if (timeTop == 4) {
                iv_time_one.setVisibility(View.VISIBLE);
                iv_time_one.setImageResource(R.drawable.icon_dial_step_black);
                tv_time_above.setText(getResources().getString(R.string.strId_StepCount));
            }

            if (timeBottom == 0) {
                iv_time_two.setVisibility(View.GONE);
                tv_time_below.setText(getResources().getString(R.string.strId_close));
            } else if (timeBottom == 1) {
                iv_time_two.setVisibility(View.VISIBLE);
                iv_time_two.setImageResource(R.drawable.icon_dial_date_black);
                tv_time_below.setText(getResources().getString(R.string.strId_notise_date));
            } else if (timeBottom == 2) {
                iv_time_two.setVisibility(View.VISIBLE);
                iv_time_two.setImageResource(R.drawable.icon_dial_sleep_black);
                tv_time_below.setText(getResources().getString(R.string.strId_sleep));
            } else if (timeBottom == 3) {
                iv_time_two.setVisibility(View.VISIBLE);
                iv_time_two.setImageResource(R.drawable.icon_dial_hrt_black);
                tv_time_below.setText(getResources().getString(R.string.strId_heartrate));
            } else if (timeBottom == 4) {
                iv_time_two.setVisibility(View.VISIBLE);
                iv_time_two.setImageResource(R.drawable.icon_dial_step_black);
                tv_time_below.setText(getResources().getString(R.string.strId_StepCount));
            }
            iv_time.setImageResource(R.drawable.icon_dial_time_black);
        } else if (textColor == 2) {
            // Index 2 uses the yellow icon set.
            rbtn_push2.setChecked(true);
            if (timeTop == 0) {
                iv_time_one.setVisibility(View.GONE);
                tv_time_above.setText(getResources().getString(R.string.strId_close));
            } else if (timeTop == 1) {
                iv_time_one.setVisibility(View.VISIBLE);
                iv_time_one.setImageResource(R.drawable.icon_dial_date_yellow);
                tv_time_above.setText(getResources().getString(R.string.strId_notise_date));
            } else if (timeTop == 2) {
                iv_time_one.setVisibility(View.VISIBLE);
                iv_time_one.setImageResource(R.drawable.icon_dial_sleep_yellow);
                tv_time_above.setText(getResources().getString(R.string.strId_sleep));
            } else if (timeTop == 3) {
                iv_time_one.setVisibility(View.VISIBLE);
                iv_time_one.setImageResource(R.drawable.icon_dial_hrt_yellow);
                tv_time_above.setText(getResources().getString(R.string.strId_heartrate));
            } else if (timeTop == 4) {
                iv_time_one.setVisibility(View.VISIBLE);
                iv_time_one.setImageResource(R.drawable.icon_dial_step_yellow);
                tv_time_above.setText(getResources().getString(R.string.strId_StepCount));
            }
            if (timeBottom == 0) {
                iv_time_two.setVisibility(View.GONE);
                tv_time_below.setText(getResources().getString(R.string.strId_close));
            } else if (timeBottom == 1) {
                iv_time_two.setVisibility(View.VISIBLE);
                iv_time_two.setImageResource(R.drawable.icon_dial_date_yellow);
                tv_time_below.setText(getResources().getString(R.string.strId_notise_date));
            } else if (timeBottom == 2) {
                iv_time_two.setVisibility(View.VISIBLE);
                iv_time_two.setImageResource(R.drawable.icon_dial_sleep_yellow);
                tv_time_below.setText(getResources().getString(R.string.strId_sleep));
            } else if (timeBottom == 3) {
                iv_time_two.setVisibility(View.VISIBLE);
                iv_time_two.setImageResource(R.drawable.icon_dial_hrt_yellow);
                tv_time_below.setText(getResources().getString(R.string.strId_heartrate));
            } else if (timeBottom == 4) {
                iv_time_two.setVisibility(View.VISIBLE);
                iv_time_two.setImageResource(R.drawable.icon_dial_step_yellow);
                tv_time_below.setText(getResources().getString(R.string.strId_StepCount));
            }
            iv_time.setImageResource(R.drawable.icon_dial_time_yellow);
        } else if (textColor == 3) {
            // Index 3 uses the orange icon set.
            rbtn_push3.setChecked(true);
            if (timeTop == 0) {
                iv_time_one.setVisibility(View.GONE);
                tv_time_above.setText(getResources().getString(R.string.strId_close));
            } else if (timeTop == 1) {
                iv_time_one.setVisibility(View.VISIBLE);
                iv_time_one.setImageResource(R.drawable.icon_dial_date_orange);
                tv_time_above.setText(getResources().getString(R.string.strId_notise_date));
            } else if (timeTop == 2) {
                iv_time_one.setVisibility(View.VISIBLE);
                iv_time_one.setImageResource(R.drawable.icon_dial_sleep_orange);
                tv_time_above.setText(getResources().getString(R.string.strId_sleep));
            } else if (timeTop == 3) {
                iv_time_one.setVisibility(View.VISIBLE);
                iv_time_one.setImageResource(R.drawable.icon_dial_hrt_orange);
                tv_time_above.setText(getResources().getString(R.string.strId_heartrate));
            } else if (timeTop == 4) {
                iv_time_one.setVisibility(View.VISIBLE);
                iv_time_one.setImageResource(R.drawable.icon_dial_step_orange);
                tv_time_above.setText(getResources().getString(R.string.strId_StepCount));
            }

            if (timeBottom == 0) {
                iv_time_two.setVisibility(View.GONE);
                tv_time_below.setText(getResources().getString(R.string.strId_close));
            } else if (timeBottom == 1) {
                iv_time_two.setVisibility(View.VISIBLE);
                iv_time_two.setImageResource(R.drawable.icon_dial_date_orange);
                tv_time_below.setText(getResources().getString(R.string.strId_notise_date));
            } else if (timeBottom == 2) {
                iv_time_two.setVisibility(View.VISIBLE);
                iv_time_two.setImageResource(R.drawable.icon_dial_sleep_orange);
                tv_time_below.setText(getResources().getString(R.string.strId_sleep));
            } else if (timeBottom == 3) {
                iv_time_two.setVisibility(View.VISIBLE);
                iv_time_two.setImageResource(R.drawable.icon_dial_hrt_orange);
                tv_time_below.setText(getResources().getString(R.string.strId_heartrate));
            } else if (timeBottom == 4) {
                iv_time_two.setVisibility(View.VISIBLE);
                iv_time_two.setImageResource(R.drawable.icon_dial_step_orange);
                tv_time_below.setText(getResources().getString(R.string.strId_StepCount));
            }
            iv_time.setImageResource(R.drawable.icon_dial_time_orange);
        } else if (textColor == 4) {
            // Index 4 uses the pink icon set.
            rbtn_push4.setChecked(true);
            if (timeTop == 0) {
                iv_time_one.setVisibility(View.GONE);
                tv_time_above.setText(getResources().getString(R.string.strId_close));
            } else if (timeTop == 1) {
                iv_time_one.setVisibility(View.VISIBLE);
                iv_time_one.setImageResource(R.drawable.icon_dial_date_pink);
                tv_time_above.setText(getResources().getString(R.string.strId_notise_date));
            } else if (timeTop == 2) {
                iv_time_one.setVisibility(View.VISIBLE);
                iv_time_one.setImageResource(R.drawable.icon_dial_sleep_pink);
                tv_time_above.setText(getResources().getString(R.string.strId_sleep));
            } else if (timeTop == 3) {
                iv_time_one.setVisibility(View.VISIBLE);
                iv_time_one.setImageResource(R.drawable.icon_dial_hrt_pink);
                tv_time_above.setText(getResources().getString(R.string.strId_heartrate));
            } else if (timeTop == 4) {
                iv_time_one.setVisibility(View.VISIBLE);
                iv_time_one.setImageResource(R.drawable.icon_dial_step_pink);
                tv_time_above.setText(getResources().getString(R.string.strId_StepCount));
            }


            if (timeBottom == 0) {
                iv_time_two.setVisibility(View.GONE);
                tv_time_below.setText(getResources().getString(R.string.strId_close));
            } else if (timeBottom == 1) {
                iv_time_two.setVisibility(View.VISIBLE);
                iv_time_two.setImageResource(R.drawable.icon_dial_date_pink);
                tv_time_below.setText(getResources().getString(R.string.strId_notise_date));
            } else if (timeBottom == 2) {
                iv_time_two.setVisibility(View.VISIBLE);
                iv_time_two.setImageResource(R.drawable.icon_dial_sleep_pink);
                tv_time_below.setText(getResources().getString(R.string.strId_sleep));
            } else if (timeBottom == 3) {
                iv_time_two.setVisibility(View.VISIBLE);
                iv_time_two.setImageResource(R.drawable.icon_dial_hrt_pink);
                tv_time_below.setText(getResources().getString(R.string.strId_heartrate));
            } else if (timeBottom == 4) {
                iv_time_two.setVisibility(View.VISIBLE);
                iv_time_two.setImageResource(R.drawable.icon_dial_step_pink);
                tv_time_below.setText(getResources().getString(R.string.strId_StepCount));
            }
            iv_time.setImageResource(R.drawable.icon_dial_time_pink);
        } else if (textColor == 5) {
            // Index 5 uses the purple icon set.
            rbtn_push5.setChecked(true);
            if (timeTop == 0) {
                iv_time_one.setVisibility(View.GONE);
                tv_time_above.setText(getResources().getString(R.string.strId_close));
            } else if (timeTop == 1) {
                iv_time_one.setVisibility(View.VISIBLE);
                iv_time_one.setImageResource(R.drawable.icon_dial_date_purple);
                tv_time_above.setText(getResources().getString(R.string.strId_notise_date));
            } else if (timeTop == 2) {
                iv_time_one.setVisibility(View.VISIBLE);
                iv_time_one.setImageResource(R.drawable.icon_dial_sleep_purple);
                tv_time_above.setText(getResources().getString(R.string.strId_sleep));
            } else if (timeTop == 3) {
                iv_time_one.setVisibility(View.VISIBLE);
                iv_time_one.setImageResource(R.drawable.icon_dial_hrt_purple);
                tv_time_above.setText(getResources().getString(R.string.strId_heartrate));
            } else if (timeTop == 4) {
                iv_time_one.setVisibility(View.VISIBLE);
                iv_time_one.setImageResource(R.drawable.icon_dial_step_purple);
                tv_time_above.setText(getResources().getString(R.string.strId_StepCount));

            }
            if (timeBottom == 0) {
                iv_time_two.setVisibility(View.GONE);
                tv_time_below.setText(getResources().getString(R.string.strId_close));
            } else if (timeBottom == 1) {
                iv_time_two.setVisibility(View.VISIBLE);
                iv_time_two.setImageResource(R.drawable.icon_dial_date_purple);
                tv_time_below.setText(getResources().getString(R.string.strId_notise_date));
            } else if (timeBottom == 2) {
                iv_time_two.setVisibility(View.VISIBLE);
                iv_time_two.setImageResource(R.drawable.icon_dial_sleep_purple);
                tv_time_below.setText(getResources().getString(R.string.strId_sleep));
            } else if (timeBottom == 3) {
                iv_time_two.setVisibility(View.VISIBLE);
                iv_time_two.setImageResource(R.drawable.icon_dial_hrt_purple);
                tv_time_below.setText(getResources().getString(R.string.strId_heartrate));
            } else if (timeBottom == 4) {
                iv_time_two.setVisibility(View.VISIBLE);
                iv_time_two.setImageResource(R.drawable.icon_dial_step_purple);
                tv_time_below.setText(getResources().getString(R.string.strId_StepCount));
            }
            iv_time.setImageResource(R.drawable.icon_dial_time_purple);
        } else if (textColor == 6) {
            // Index 6 uses the blue icon set.
            rbtn_push6.setChecked(true);
            if (timeTop == 0) {
                iv_time_one.setVisibility(View.GONE);
                tv_time_above.setText(getResources().getString(R.string.strId_close));
            } else if (timeTop == 1) {
                iv_time_one.setVisibility(View.VISIBLE);
                iv_time_one.setImageResource(R.drawable.icon_dial_date_blue);
                tv_time_above.setText(getResources().getString(R.string.strId_notise_date));
            } else if (timeTop == 2) {
                iv_time_one.setVisibility(View.VISIBLE);
                iv_time_one.setImageResource(R.drawable.icon_dial_sleep_blue);
                tv_time_above.setText(getResources().getString(R.string.strId_sleep));
            } else if (timeTop == 3) {
                iv_time_one.setVisibility(View.VISIBLE);
                iv_time_one.setImageResource(R.drawable.icon_dial_hrt_blue);
                tv_time_above.setText(getResources().getString(R.string.strId_heartrate));
            } else if (timeTop == 4) {
                iv_time_one.setVisibility(View.VISIBLE);
                iv_time_one.setImageResource(R.drawable.icon_dial_step_blue);
                tv_time_above.setText(getResources().getString(R.string.strId_StepCount));
            }
            if (timeBottom == 0) {
                iv_time_two.setVisibility(View.GONE);
                tv_time_below.setText(getResources().getString(R.string.strId_close));
            } else if (timeBottom == 1) {
                iv_time_two.setVisibility(View.VISIBLE);
                iv_time_two.setImageResource(R.drawable.icon_dial_date_blue);
                tv_time_below.setText(getResources().getString(R.string.strId_notise_date));
            } else if (timeBottom == 2) {
                iv_time_two.setVisibility(View.VISIBLE);
                iv_time_two.setImageResource(R.drawable.icon_dial_sleep_blue);
                tv_time_below.setText(getResources().getString(R.string.strId_sleep));
            } else if (timeBottom == 3) {
                iv_time_two.setVisibility(View.VISIBLE);
                iv_time_two.setImageResource(R.drawable.icon_dial_hrt_blue);
                tv_time_below.setText(getResources().getString(R.string.strId_heartrate));
            } else if (timeBottom == 4) {
                iv_time_two.setVisibility(View.VISIBLE);
                iv_time_two.setImageResource(R.drawable.icon_dial_step_blue);
                tv_time_below.setText(getResources().getString(R.string.strId_StepCount));
            }
            iv_time.setImageResource(R.drawable.icon_dial_time_blue);

        } else if (textColor == 7) {
            // Index 7 uses the cyanblue icon set.
            rbtn_push7.setChecked(true);
            if (timeTop == 0) {
                iv_time_one.setVisibility(View.GONE);
                tv_time_above.setText(getResources().getString(R.string.strId_close));
            } else if (timeTop == 1) {
                iv_time_one.setVisibility(View.VISIBLE);
                iv_time_one.setImageResource(R.drawable.icon_dial_date_cyanblue);
                tv_time_above.setText(getResources().getString(R.string.strId_notise_date));
            } else if (timeTop == 2) {
                iv_time_one.setVisibility(View.VISIBLE);
                iv_time_one.setImageResource(R.drawable.icon_dial_sleep_cyanblue);
                tv_time_above.setText(getResources().getString(R.string.strId_sleep));
            } else if (timeTop == 3) {
                iv_time_one.setVisibility(View.VISIBLE);
                iv_time_one.setImageResource(R.drawable.icon_dial_hrt_cyanblue);
                tv_time_above.setText(getResources().getString(R.string.strId_heartrate));
            } else if (timeTop == 4) {
                iv_time_one.setVisibility(View.VISIBLE);
                iv_time_one.setImageResource(R.drawable.icon_dial_step_cyanblue);
                tv_time_above.setText(getResources().getString(R.string.strId_StepCount));
            }
            if (timeBottom == 0) {
                iv_time_two.setVisibility(View.GONE);
                tv_time_below.setText(getResources().getString(R.string.strId_close));
            } else if (timeBottom == 1) {
                iv_time_two.setVisibility(View.VISIBLE);
                iv_time_two.setImageResource(R.drawable.icon_dial_date_cyanblue);
                tv_time_below.setText(getResources().getString(R.string.strId_notise_date));
            } else if (timeBottom == 2) {
                iv_time_two.setVisibility(View.VISIBLE);
                iv_time_two.setImageResource(R.drawable.icon_dial_sleep_cyanblue);
                tv_time_below.setText(getResources().getString(R.string.strId_sleep));
            } else if (timeBottom == 3) {
                iv_time_two.setVisibility(View.VISIBLE);
                iv_time_two.setImageResource(R.drawable.icon_dial_hrt_cyanblue);
                tv_time_below.setText(getResources().getString(R.string.strId_heartrate));
            } else if (timeBottom == 4) {
                iv_time_two.setVisibility(View.VISIBLE);
                iv_time_two.setImageResource(R.drawable.icon_dial_step_cyanblue);
                tv_time_below.setText(getResources().getString(R.string.strId_StepCount));
            }
            iv_time.setImageResource(R.drawable.icon_dial_time_cyanblue);
        } else if (textColor == 8) {
            // Index 8 uses the green icon set; any textColor outside 0 to 8 leaves the whole
            // preview untouched.
            rbtn_push8.setChecked(true);
            if (timeTop == 0) {
                iv_time_one.setVisibility(View.GONE);
                tv_time_above.setText(getResources().getString(R.string.strId_close));
            } else if (timeTop == 1) {
                iv_time_one.setVisibility(View.VISIBLE);
                iv_time_one.setImageResource(R.drawable.icon_dial_date_green);
                tv_time_above.setText(getResources().getString(R.string.strId_notise_date));
            } else if (timeTop == 2) {
                iv_time_one.setVisibility(View.VISIBLE);
                iv_time_one.setImageResource(R.drawable.icon_dial_sleep_green);
                tv_time_above.setText(getResources().getString(R.string.strId_sleep));
            } else if (timeTop == 3) {
                iv_time_one.setVisibility(View.VISIBLE);
                iv_time_one.setImageResource(R.drawable.icon_dial_hrt_green);
                tv_time_above.setText(getResources().getString(R.string.strId_heartrate));
            } else if (timeTop == 4) {
                iv_time_one.setVisibility(View.VISIBLE);
                iv_time_one.setImageResource(R.drawable.icon_dial_step_green);
                tv_time_above.setText(getResources().getString(R.string.strId_StepCount));
            }
            if (timeBottom == 0) {
                iv_time_two.setVisibility(View.GONE);
                tv_time_below.setText(getResources().getString(R.string.strId_close));
            } else if (timeBottom == 1) {
                iv_time_two.setVisibility(View.VISIBLE);
                iv_time_two.setImageResource(R.drawable.icon_dial_date_green);
                tv_time_below.setText(getResources().getString(R.string.strId_notise_date));
            } else if (timeBottom == 2) {
                iv_time_two.setVisibility(View.VISIBLE);
                iv_time_two.setImageResource(R.drawable.icon_dial_sleep_green);
                tv_time_below.setText(getResources().getString(R.string.strId_sleep));
            } else if (timeBottom == 3) {
                iv_time_two.setVisibility(View.VISIBLE);
                iv_time_two.setImageResource(R.drawable.icon_dial_hrt_green);
                tv_time_below.setText(getResources().getString(R.string.strId_heartrate));
            } else if (timeBottom == 4) {
                iv_time_two.setVisibility(View.VISIBLE);
                iv_time_two.setImageResource(R.drawable.icon_dial_step_green);
                tv_time_below.setText(getResources().getString(R.string.strId_StepCount));
            }
            iv_time.setImageResource(R.drawable.icon_dial_time_green);
        }
    }

    /*注册回调*/
    private void initReceiver() {
        // Registered in initView and removed in onDestroy, so status changes arrive for the whole
        // life of the screen.
        L4M.registerBTStReceiver(mActivity, DataReceiver);
    }

    /*取消回调*/
    private void unReceiver() {
        L4M.unregisterBTStReceiver(mActivity, DataReceiver);
    }

    private L4M.BTStReceiver DataReceiver = new L4M.BTStReceiver() {
        @Override
        public void OnRec(String addr, String sta) {
            // A null status is ignored; any other status, whatever its value, makes isConnect
            // re-read the global connect flag.
            if (null == sta) {
                return;
            }
            isConnect();
        }
    };

    /*判断连接状态*/
    public void isConnect() {
        // Flag 2 leaves open transfers alone; flag 1 and every other value reset and close any
        // visible dial or wallpaper dialog, because the transfer cannot continue.
        if (L4M.Get_Connect_flag() == 1) {
            if (null != mVwDialogDial && mVwDialogDial.isShowing()) {
                // The progress bar is reset before dismissing, so a dialog shown again starts from
                // zero.
                mVwDialogDial.customProgressBarDefault();
                mVwDialogDial.dismiss();
                deleteBin();

            }
            if (null != mVwDialogWallpaper && mVwDialogWallpaper.isShowing()) {
                mVwDialogWallpaper.customProgressBarDefault();
                mVwDialogWallpaper.dismiss();
            }
        } else if (L4M.Get_Connect_flag() == 2) {

        } else {
            if (null != mVwDialogDial && mVwDialogDial.isShowing()) {
                mVwDialogDial.customProgressBarDefault();
                mVwDialogDial.dismiss();
                deleteBin();
            }
            if (null != mVwDialogWallpaper && mVwDialogWallpaper.isShowing()) {
                mVwDialogWallpaper.customProgressBarDefault();
                mVwDialogWallpaper.dismiss();
            }

        }
    }

    private void timePosition() {
        // The picker opens on the current position; on confirm the value is saved, the time block
        // moves and the settings are sent to the watch.
        VwDialogTimePush timePush = new VwDialogTimePush(mActivity, timePosition);
        timePush.setOnOKClickListener(new VwDialogTimePush.OnOKClickListener() {
            @Override
            public void click(int value, String content) {
                timePosition = value;
                tv_time_position.setText(content);
                sharedPreferenceUtil.setTimePosition(value);
                selectPosition();
                DialInfoSet();
            }
        });
        timePush.show();
    }

    private void timeTop() {
        String content = getResources().getString(R.string.strId_time_top_content);
        // Opens the slot picker on the current upper value; on confirm the value is saved and
        // sent, then the preview is redrawn.
        VwDialogTime timePush = new VwDialogTime(mActivity, content, timeTop);
        timePush.setOnOKClickListener(new VwDialogTime.OnOKClickListener() {
            @Override
            public void click(int value, String content) {
                tv_time_above.setText(content);
                timeTop = value;
                sharedPreferenceUtil.setTimeContentTop(timeTop);
                DialInfoSet();
                // selectTopDate runs last and resets the label from the slot value, so the label
                // always ends up as that value's string, whatever text the dialog returned.
                selectTopDate();
            }
        });
        timePush.show();
    }

    private void timeBelow() {
        String content = getResources().getString(R.string.strId_time_bottom_content);
        // Same flow as timeTop, but for the lower slot and its own prompt text.
        VwDialogTime timePush = new VwDialogTime(mActivity, content, timeBottom);
        timePush.setOnOKClickListener(new VwDialogTime.OnOKClickListener() {
            @Override
            public void click(int value, String content) {
                tv_time_below.setText(content);
                timeBottom = value;
                sharedPreferenceUtil.setTimeContentBottom(timeBottom);
                DialInfoSet();
                selectTopDate();
            }
        });
        timePush.show();
    }

    private void selectPosition() {
        // Changes the existing layout params of the time block and assigns them back, so other
        // rules and sizes already set in the layout stay in place.
        RelativeLayout.LayoutParams mParams = (RelativeLayout.LayoutParams) rl_dial_time.getLayoutParams();
        if (timePosition == 0) {
            // Margins are left, top, right, bottom in pixels: top placement leaves 15 above and
            // 200 below, and bottom placement mirrors it with 210 and 5.
            mParams.setMargins(100, 15, 10, 200);
            mParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        } else if (timePosition == 1) {
            mParams.setMargins(100, 210, 10, 5);
            mParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        }
        rl_dial_time.setLayoutParams(mParams);
    }

    /*Select Image From Album*/
    private void selectPictureFromAlbum() {
        // Opens the picker library for one image, with camera and preview, cropped square at ratio
        // 1; the chosen path comes back under the key "select_result".
        ImageSelector.builder()
                .useCamera(true) // 设置是否使用拍照
                .setCrop(true)  // 设置是否要裁剪图片
                .setCropRatio(1f)  // 图片裁剪比例
                .setSingle(true)  //设置是否单选
                .canPreview(true) //是否可以预览图片
                .start(this, PHOTOZOOM); // 打开相册
    }

    /*Get TimeStemp*/
    private String getStringToday() {
        // Timestamp of 14 digits: year, month, day, hour, minute and second, in that order, with
        // no separators.
        Date currentTime = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
        return formatter.format(currentTime);
    }

    // 裁剪
    private void startPhotoZoom(Uri uri, int length_height, int length_width, Uri takePhotoUri) {
        // Starts a square crop of the captured photo. The result is written to takePhotoUri rather
        // than returned in the intent, and comes back under PHOTORESOULT.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");

        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);

        // The output size follows the watch's stored width and height, so the crop comes back at
        // the screen's own dimensions.
        intent.putExtra("outputX", length_width);
        intent.putExtra("outputY", length_height);

        intent.putExtra("noFaceDetection", true);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, takePhotoUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        startActivityForResult(intent, PHOTORESOULT);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.e(TAG, "onActivityResult()...");
        // A cancelled activity returns here with no further work, so no background is pushed.
        if (resultCode == NONE) {
            return;
        }

        // 拍照
        if (requestCode == PHOTOGRAPH) {
            // The camera branch runs before the null-data check because a capture reports through
            // the file, not through the returned intent.
            File file = null;
            if ("mounted".equals(Environment.getExternalStorageState())) {
                file = new File(Environment.getExternalStorageDirectory() + imageName);
                if (!file.exists()) {
                    file = new File(Environment.getExternalStorageDirectory() + imageName);
                }
            } else {
                file = new File(getFilesDir() + imageName);
                if (!file.exists()) {
                    file = new File(getFilesDir() + imageName);
                }
            }

            // PhotoUtil.getPath supplies the file the crop writes to; it is kept in path so the
            // PHOTORESOULT branch can read it back.
            path = PhotoUtil.getPath(mActivity);
            if (TextUtils.isEmpty(path)) {
                Log.e(TAG, "随机生成的用于存放剪辑后的图片的地址失败");
                return;
            }

            Uri takePhoto = UriPathUtils.getUri(mActivity,path);

            startPhotoZoom(Uri.fromFile(file), PICTURE_HEIGHT, PICTURE_WIDTH, takePhoto);
        }
        // The album and crop branches below need the returned intent, so they are skipped when it
        // is null.
        if (data == null) {
            return;
        }

        // 读取相册缩放图片
        if (requestCode == PHOTOZOOM) {
            // path is replaced by the first selected file a few lines down; onDeviceNoCap later
            // recompresses from that same path.
            path = PhotoUtil.getPath(mActivity);
            if (TextUtils.isEmpty(path)) {
                Log.e(TAG, "随机生成的用于存放剪辑后的图片的地址失败");
                return;
            }
            Uri uri = UriPathUtils.getUri(mActivity,path);
            List<String> select_result = data.getStringArrayListExtra("select_result");
            path = select_result.get(0);
            // The selection is scaled to the watch's width and height before encoding, so
            // fileBytes matches the screen size.
            bitmap = PhotoUtil.convertToBitmap(select_result.get(0), PICTURE_WIDTH, PICTURE_HEIGHT);
            fileBytes = PhotoUtil.Bitmap2Bytes(bitmap);
            mDefaultBg = true;
            Drawable drawable = new BitmapDrawable(getResources(), bitmap);
            rl_dial_edit.setBackground(drawable);
            // Shows the new image in the preview, then starts the wallpaper push with the current
            // slot, position and color settings.
            SelectDialInfoSet();
        }
        // 处理结果
        if (requestCode == PHOTORESOULT) {
            // Reads the cropped file written to path in the camera branch and follows the same
            // encode, preview and push steps as the album case.
            bitmap = PhotoUtil.convertToBitmap(path, PICTURE_WIDTH, PICTURE_HEIGHT);

            fileBytes = PhotoUtil.Bitmap2Bytes(bitmap);
            mDefaultBg = true;
            Drawable drawable = new BitmapDrawable(getResources(), bitmap);
            rl_dial_edit.setBackground(drawable);
            SelectDialInfoSet();
        }

        // super is called only on paths that reach the end; the early returns above skip it.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Binary units with two decimals: 500 gives "500bytes", 1536 gives "1.50KB" and 115200 gives
     * "112.50KB". Sizes of 1 GiB or more give "size: error".
     */
    public static String getDataSize(long size) {
        DecimalFormat format = new DecimalFormat("####.00");
        if (size < 1024) {
            return size + "bytes";
        } else if (size < 1024 * 1024) {
            float kbsize = size / 1024.0f;
            return format.format(kbsize) + "KB";
        } else if (size < 1024 * 1024 * 1024) {
            float mbsize = size / 1024.0f / 1024.0f;
            return format.format(mbsize) + "MB";
        } else if (size < 0) {
            float gbsize = size / 1024.0f / 1024.0f / 1024.0f;
            return format.format(gbsize) + "GB";
        } else {
            return "size: error";
        }
    }

    /*Get Picture Pixels*/
    public byte[] getPicturePixels(Bitmap bmp) {
        // Packs every pixel into little-endian RGB565, two bytes per pixel, in the row order given
        // by getPixels, so a 240 by 240 bitmap gives 115200 bytes.
        int imgWidth = bmp.getWidth();
        int imgHeight = bmp.getHeight();
        int imgSize = imgHeight * imgWidth;
        int[] imgPixel = new int[imgSize];
        bmp.getPixels(imgPixel, 0, imgWidth, 0, 0, imgWidth, imgHeight);
        byte[] rgb565s = new byte[imgSize * 2];

        for (int i = 0; i < imgSize; i++) {
            // The byte casts keep the low 8 bits of each channel from the ARGB int; alpha is
            // dropped.
            byte r = (byte) (imgPixel[i] >> 16);
            byte g = (byte) (imgPixel[i] >> 8);
            byte b = (byte) (imgPixel[i]);
            // Worked example for opaque red 0xFFFF0000: r is 0xFF, r<<8 masked by 0xF800 is
            // 0xF800, and g and b are 0, so rgb565 is 0xF800.
            int rgb565 = ((r << 8) & 0xf800) | ((g << 3) & 0x07e0) | ((b & 0xff) >> 3);
            byte first = (byte) (rgb565 & 0xff);
            byte second = (byte) ((rgb565 >> 8) & 0xff);
            // The low byte is stored first, so red is written as 0x00 followed by 0xF8.
            rgb565s[i * 2] = first;
            rgb565s[i * 2 + 1] = second;
        }
        return rgb565s;
    }

    /*BaseInfoSet*/
    private void DialInfoSet() {
        // Sends only the layout settings, never image data; it is used when the position, a slot
        // or the color changes.
        BracltWallPaperSet.WallPaperSetData DialData = new BracltWallPaperSet.WallPaperSetData();
        DialData.timePosition = timePosition;
        DialData.timeTop = timeTop;
        DialData.timeBottom = timeBottom;
        DialData.ContentColor = textColor;
        DialData.DialSelect = 0;
        // DefaultBg is the inverse of the stored flag: 1 when a custom background has been pushed,
        // 0 when the default one is in use.
        if (!(sharedPreferenceUtil.getDialDefaultBackGround())) {
            DialData.DefaultBg = 1;
        } else {
            DialData.DefaultBg = 0;
        }
        // Settings are sent straight through L4Comm, with no dialog or progress, unlike the image
        // push below.
        L4Comm.DialInfoSet(DialData);
    }

    //WallpaperPush
    private void SelectDialInfoSet() {
        // Pushes a new background image together with the current settings. The listener drives
        // the progress dialog, and the saved background is updated only on success.
        BracltWallPaperSet.WallPaperSetData DialData = new BracltWallPaperSet.WallPaperSetData();
        DialData.timePosition = timePosition;
        DialData.timeTop = timeTop;
        DialData.timeBottom = timeBottom;
        DialData.ContentColor = textColor;
        DialData.DialSelect = 0;
        // Always 1 here because this path always sends a custom image.
        DialData.DefaultBg = 1;
        DevBt_Mgr.getMe().SetOnIOCallback(null);
        WallpaperPushManager wallpaperPushManager = new WallpaperPushManager(mActivity);
        // The manager gets the image bytes and the listener first; sendBaseInfo at the end of the
        // method sends the settings last.
        wallpaperPushManager.startWallpaperPush(fileBytes, new WallpaperPushManager.OnWallpaperPushListener() {
            @Override
            public void OnErr(String type, final String errorCode) {
                // Only connect errors are reported: wrong connection and sync-in-progress each
                // show a toast, and "ConnectLater" is silent.
                switch (type) {
                    case "Connect":
                        switch (errorCode) {
                            case "WrongConnection":
                                Vw_Toast.makeText(getResources().getString(R.string.strId_ble_bnormal)).show();
                                break;
                            case "AreSynchronized":
                                Vw_Toast.makeText(getResources().getString(R.string.strId_tongbu_shu)).show();
                                break;
                            case "ConnectLater":
                                break;
                        }
                        break;
                }
            }

            @Override
            public void OnStart(final String type) {
                switch (type) {
                    // The watch declined the wallpaper; the toast and dismiss are posted to the UI
                    // thread, and the dismiss happens only if the dialog is visible.
                    case "StartNo":
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Vw_Toast.makeText(getResources().getString(R.string.strId_no_wallpaper_push)).show();
                                if (null != mVwDialogWallpaper && mVwDialogWallpaper.isShowing()) {
                                    mVwDialogWallpaper.dismiss();
                                }
                            }
                        });
                        break;
                    case "StartCan":
                        Log.w(TAG, "WallpaperPush Can--->");

                        break;
                }
            }

            @Override
            public void OnFail(String str) {
                Log.w(TAG, "WallpaperPushFail--->");

                // On failure a capacity toast is shown; only when the dialog was still showing is
                // it closed and the watch and editor returned to default settings.
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Vw_Toast.makeTextColor(getResources().getString(R.string.tips_watch_no_cap)).show();
                        if (null != mVwDialogWallpaper && mVwDialogWallpaper.isShowing()) {
                            mVwDialogWallpaper.dismiss();
                            DevBt_Mgr.getMe().SetOnIOCallback(null);
                            DialInfoDefaultSet();
                        }
                    }
                });
            }

            @Override
            public void OnProgress(int total, int cur) {
                // After the default-background button no progress is tracked, so a push started
                // then does not move the dialog.
                if (mDefaultBgType) return;
                // Same percentage math as the dial push: cur 60 of total 240 gives 25.0.
                String formatNum = String.format(Locale.getDefault(), "%s", ((float) cur * 1.f / (float) total * 100)).replace(",", ".");
                mProgress = Float.parseFloat(formatNum);
                // Progress reaches the dialog only after onStartSendImage has shown it and set
                // mOnSuccess.
                if (mOnSuccess) {
                    if (null != mVwDialogWallpaper && mVwDialogWallpaper.isShowing()) {
                        mVwDialogWallpaper.setProgress(mProgress);
                    }
                }
            }

            @Override
            public void OnSucc(String openUrl) {
                // Success handling runs only for pushType 0, set in onStartSendImage; the IO
                // callback is cleared in that case even when mOnSuccess is false.
                if (WallpaperPushManager.pushType == 0) {
                    if (mOnSuccess) {
                        Log.w(TAG, "WallpaperPushSuccess--->");
                        mOnSuccess = false;
                        sharedPreferenceUtil.setDialDefaultBackGround(false);
                        // Nothing is stored when the bitmap is missing or recycled, and the
                        // preview and saved image stay as they were.
                        if (null != bitmap && !bitmap.isRecycled()) {
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Drawable drawable = new BitmapDrawable(bitmap);
                                    rl_dial_edit.setBackground(drawable);

                                }
                            });

                            ByteArrayOutputStream baos = new ByteArrayOutputStream();
                            // PNG is lossless, so the quality argument 80 has no effect on the
                            // stored image.
                            bitmap.compress(Bitmap.CompressFormat.PNG, 80, baos);
                            byte[] picBytes = baos.toByteArray();
                            // The PNG is stored as Base64 text in preferences; initView reads it
                            // back with getDialBgImage whenever the default-background flag is
                            // false.
                            String baseBytes = new String(android.util.Base64.encodeToString(picBytes, android.util.Base64.DEFAULT));
                            sharedPreferenceUtil.setDialBgImage(baseBytes);
                            sharedPreferenceUtil.setDialDefaultBackGround(false);
                            mDefaultBg = false;
                            mProgress = 0.0f;
                        }
                    }
                    DevBt_Mgr.getMe().SetOnIOCallback(null);
                }
            }

            @Override
            public void onStartSendImage() {
                // The dialog is built on the UI thread; its OK button sets mOnSuccess again only
                // if there are image bytes.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mVwDialogWallpaper = new VwDialogWallpaper(mActivity);
                        mVwDialogWallpaper.setOnOKClickListener(new VwDialogWallpaper.OnOKClickListener() {
                            @Override
                            public void click() {
                                if (fileBytes != null) {
                                    mOnSuccess = true;
                                }
                            }
                        });
                        mVwDialogWallpaper.setCancelable(false);
                        mVwDialogWallpaper.show();
                        WallpaperPushManager.pushType = 0;
                        // Shows the payload size, for example 115200 bytes as "112.50KB", using
                        // the current fileBytes.
                        mVwDialogWallpaper.setmTvSendSize(getDataSize((long) fileBytes.length));
                        mVwDialogWallpaper.setClick();
                        // Set as soon as the dialog is up, so progress and success are handled
                        // without the user pressing OK.
                        mOnSuccess = true;
                    }
                });
            }

            @Override
            public void onDeviceNoCap(int size) {
                File compressedImageFile;
                try {
                    // When the watch reports too little room, the source image at path is
                    // recompressed to a JPEG of quality 30, at most PICTURE_WIDTH on both sides,
                    // in the public Pictures folder.
                    compressedImageFile = new Compressor(mActivity)
                            .setMaxWidth(PICTURE_WIDTH)//设置了最大宽度
                            .setMaxHeight(PICTURE_WIDTH)//设置了最大高度
                            .setQuality(30)//要转换的jpg质量
                            .setCompressFormat(Bitmap.CompressFormat.JPEG)//要转换
                            .setDestinationDirectoryPath(Environment.getExternalStoragePublicDirectory(
                                    Environment.DIRECTORY_PICTURES).getAbsolutePath())
                            .compressToFile(new File(path));
                    // The recompressed file is scaled back to the watch size and encoded again,
                    // replacing fileBytes for the rest of the transfer.
                    fileBytes = PhotoUtil.Bitmap2Bytes(PhotoUtil.convertToBitmap(compressedImageFile.getPath(), PICTURE_WIDTH, PICTURE_HEIGHT));

                    // A total-count header is written only when the push write characteristic
                    // exists; the count comes from the new payload length and the size the watch
                    // reported, minus 4.
                    if (null != L4Comm.PushDialGattChara_W) {
                        int total = fileBytes.length;
                        int cur = size - 4;
                        int byte_num = (int) Math.ceil(total / cur) + 1;
                        byte[] info = L4Comm.BrltTotalWallpaperPush(byte_num);
                        DevBt_Mgr.getMe().write_Chara(L4Comm.PushDialGattChara_W, info);
                    }
                } catch (IOException e) {
                    // If compression throws, the exception is printed and fileBytes keeps the
                    // previous image.
                    e.printStackTrace();
                }

            }
        });
        // Sends the settings that begin the exchange; the image phases then report back through
        // the listener above.
        wallpaperPushManager.sendBaseInfo(DialData);
    }

    /*DefaultBaseInfoSet*/
    private void DialInfoDefaultSet() {
        // Restores the factory dial on the watch, in preferences and in the preview: top position,
        // upper slot closed, lower slot date, color 0 and the built-in background.
        BracltWallPaperSet.WallPaperSetData DialData = new BracltWallPaperSet.WallPaperSetData();
        DialData.timePosition = 0;
        DialData.timeTop = 0;
        DialData.timeBottom = 1;
        DialData.ContentColor = 0;
        DialData.DialSelect = 0;
        // DefaultBg 0 tells the watch to use its own background, matching the true flag saved
        // below.
        DialData.DefaultBg = 0;
        L4Comm.DialInfoSet(DialData);
        mDefaultBg = false;
        rbtn_push0.setChecked(true);
        // The top placement with margins 100, 15, 10 and 200 is set by hand here, the same values
        // selectPosition uses for position 0.
        RelativeLayout.LayoutParams mParams = (RelativeLayout.LayoutParams) rl_dial_time.getLayoutParams();
        mParams.setMargins(100, 15, 10, 200);
        mParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        rl_dial_time.setLayoutParams(mParams);
        // The views are set directly instead of through selectTopDate; the white clock and date
        // icons match what selectTopDate draws for color 0 with slots 0 and 1.
        rl_dial_edit.setBackgroundResource(R.drawable.icon_dial_push_wall_one);
        iv_time_one.setVisibility(View.GONE);
        iv_time.setImageResource(R.drawable.icon_dial_time_white);
        iv_time_two.setImageResource(R.drawable.icon_dial_date_white);
        // Marking the background as default stops initView from loading the stored custom image
        // next time.
        sharedPreferenceUtil.setDialDefaultBackGround(true);
        timePosition = 0;
        timeTop = 0;
        timeBottom = 1;
        textColor = 0;
        sharedPreferenceUtil.setTimePosition(0);
        sharedPreferenceUtil.setTimeContentTop(0);
        sharedPreferenceUtil.setTimeContentBottom(1);
        sharedPreferenceUtil.setContentColor(0);
        // The labels are set to the strings that the restored values 0, 0 and 1 map to elsewhere,
        // so the rows match the preview.
        tv_time_position.setText(getResources().getString(R.string.strId_above));
        tv_time_above.setText(getResources().getString(R.string.strId_close));
        tv_time_below.setText(getResources().getString(R.string.strId_notise_date));
    }

    private void deleteBin() {
    }
}
