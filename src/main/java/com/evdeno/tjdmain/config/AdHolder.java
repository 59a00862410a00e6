/*
 * Shows or skips splash, banner and interstitial ads from the norvebex SDK and tracks how often
 * each has shown today. isShowAd combines several inputs to decide whether an ad type may show: a
 * JSON ad config and country code in Preferences, per-day show counters in CacheManager, and the
 * install age. loadSplash asks it for type 1, and the splash success and interstitial exposure
 * listeners feed the counters back through addSuccessCount. The splash path arms a 5-second
 * main-thread timeout, which clearHandlerMsg cancels when a "csj" supplier reports success. Each
 * loader stores its ad object in the shared baseAD field.
 */
package com.evdeno.tjdmain.config;

import android.app.Activity;
import android.app.Application;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.norvebex.BJAds;
import com.norvebex.core.BJAdBaseAdspot;
import com.norvebex.core.banner.BJAdBanner;
import com.norvebex.core.banner.EABannerListener;
import com.norvebex.core.inter.BJAdInterstitial;
import com.norvebex.core.inter.EAInterstitialListener;
import com.norvebex.core.splash.BJAdSplash;
import com.norvebex.core.splash.EASplashListener;
import com.norvebex.model.EALogLevel;
import com.norvebex.model.EasyAdError;
import com.norvebex.utils.ScreenUtil;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.evdeno.tjdmain.entity.AdInfoData;
import com.evdeno.tjdmain.entity.Ads;
import com.evdeno.tjdmain.storage.CacheManager;
import com.evdeno.tjdmain.storage.Preferences;
import com.evdeno.tjdmain.utils.DateUtil;

public class AdHolder {

    private static final String TAG = "AdHolder";

    /**
     * Bound to the main looper; it only ever holds the splash timeout, and clearHandlerMsg empties
     * it completely.
     */
    private static final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Holds whichever ad object was created last by any loader. The splash success callback reads
     * its supplier tag, so a banner or interstitial created meanwhile would be the object
     * consulted.
     */
    private static BJAdBaseAdspot baseAD;

    /**
     * Goes true only when a "csj" splash succeeds; only then does closing the splash navigate,
     * otherwise the timeout does.
     */
    private static boolean isLoadSuccess = false;
    private static final String CACHE_KEY_INTERSTITIALS = "CACHE_KEY_INTERSTITIALS";
    private static final String CACHE_KEY_OPEN_SCREEN = "CACHE_KEY_OPEN_SCREEN";

    private AdHolder() {
    }

    public static void initAd(Application app) {
        BJAds.setDebug(false, EALogLevel.DEFAULT);
        BJAds.init(app, "YOUR_AD_APP_ID");
    }

    // Splash
    public static void loadSplash(final ViewGroup container, final ViewGroup ll_logo, boolean show, SplashCallBack back, Activity activity) {
        // Reset on every call so a success from an earlier splash cannot make this splash's close
        // navigate.
        isLoadSuccess = false;
        // Type 1 is the splash; when it is not allowed, the caller moves on at once and nothing is
        // requested.
        if (!isShowAd(1)) {
            if (back != null){
                back.jumpMain();
            }
            return;
        }
        EASplashListener splashAdListener = new EASplashListener() {
            @Override
            public void onAdClicked() {
                LogUtils.i(TAG, "开屏广告点击");
            }

            @Override
            public void onAdExposure() {
                if (container != null) {
                    container.setBackgroundColor(Color.WHITE); // 展示后设置背景颜色
                }
                if (ll_logo != null) {
                    ll_logo.setVisibility(View.VISIBLE);
                }
                LogUtils.i(TAG, "开屏广告展示成功");
            }

            @Override
            public void onAdSucceed() {
                LogUtils.i(TAG, "开屏广告加载成功");
                addSuccessCount(1);
                // Only the "csj" supplier cancels the timeout here; for any other supplier the
                // 5-second timeout still destroys the splash and jumps.
                if ("csj".equals(baseAD.getSupplierInf().tag)) {
                    if (ll_logo != null) {
                        ll_logo.setVisibility(View.VISIBLE);
                    }
                    isLoadSuccess = true;
                    clearHandlerMsg();
                }
            }

            @Override
            public void onAdFailed(EasyAdError error) {
                LogUtils.i(TAG, "开屏广告加载失败 code=" + error.code + " msg=" + error.msg);
            }

            @Override
            public void onAdClose() {
                LogUtils.i(TAG, "开屏广告关闭");
                // Requires the "csj" flag, so navigation happens once: either here or from the
                // timeout, which was cleared in that case.
                if (isLoadSuccess && back != null) {
                    back.jumpMain();
                }
            }
        };

        BJAdSplash splash = new BJAdSplash(activity, container, splashAdListener);
        baseAD = splash;
        splash.setShowInSingleActivity(show);
        splash.loadAndShow();
        LogUtils.i(TAG, "开屏广告请求中");

        // Fires 5000 ms after the request unless clearHandlerMsg runs first, and jumps even if an
        // ad is still on screen.
        mHandler.postDelayed(() -> {
            LogUtils.i(TAG, "showSplashAD time out");
            splash.destroy();
            if (back != null){
                back.jumpMain();
            }
        }, 5000);
    }

    // Banner
    public static void loadBanner(Activity activity, ViewGroup container) {
        EABannerListener bannerAdListener = new EABannerListener() {
            @Override
            public void onAdSucceed() {
                LogUtils.i(TAG, "banner广告加载成功");
            }

            @Override
            public void onAdFailed(EasyAdError error) {
                LogUtils.i(TAG, "banner广告加载失败 code=" + error.code + " msg=" + error.msg);
            }

            @Override
            public void onAdExposure() {
                LogUtils.i(TAG, "banner广告展现");
            }

            @Override
            public void onAdClicked() {
                LogUtils.i(TAG, "banner广告点击");
            }

            @Override
            public void onAdClose() {
                LogUtils.i(TAG, "banner广告关闭");
            }
        };

        BJAdBanner banner = new BJAdBanner(activity, container, bannerAdListener);
        baseAD = banner;
        int screenWidth = ScreenUtil.px2dip(activity, ScreenUtil.getScreenWidth(activity));
        // Keeps a 640:100 banner ratio; e.g. a 360 dp wide screen gives 56.25, cast to 56 dp high.
        double screenHeight = screenWidth / 640.0 * 100.0;
        banner.setCsjExpressSize(screenWidth, (int) screenHeight);
        banner.loadAndShow();
        LogUtils.i(TAG, "banner广告请求中");
    }

    // Interstitial
    public static BJAdInterstitial initInterstitial(Activity activity) {
        EAInterstitialListener listener = new EAInterstitialListener() {
            @Override
            public void onAdSucceed() {
                LogUtils.i(TAG, "插屏广告就绪");
            }

            @Override
            public void onAdFailed(EasyAdError error) {
                LogUtils.i(TAG, "插屏广告加载失败 code=" + error.code + " msg=" + error.msg);
            }

            @Override
            public void onAdExposure() {
                addSuccessCount(2);
                LogUtils.i(TAG, "插屏广告展示");
            }

            @Override
            public void onAdClicked() {
                LogUtils.i(TAG, "插屏广告点击");
            }

            @Override
            public void onAdClose() {
                LogUtils.i(TAG, "插屏广告关闭");
            }
        };
        BJAdInterstitial inter = new BJAdInterstitial(activity, listener);
        baseAD = inter;
        return inter;
    }


    /**
     * One day's record per ad type: time is the day-start stamp, count the shows that day,
     * showTime the last show.
     */
    private static class CacheCount {
        public long time;
        public int count;
        public long showTime;
        public int adType;
    }

    private static void addSuccessCount(int adType) {
        CacheCount cacheCount = getAdSuccessCount(adType);
        long currentTime = DateUtil.getDayStartTime();

        // A missing record or one from an earlier day starts over. E.g. yesterday's count of 3
        // becomes a new record with count 1.
        if (cacheCount == null || cacheCount.time != currentTime) {
            cacheCount = new CacheCount();
            cacheCount.time = currentTime;
            cacheCount.adType = adType;
        }

        cacheCount.count++;
        cacheCount.showTime = DateUtil.getCurrentTime();

        LogUtils.i(TAG, "addSuccessCount count: " + cacheCount.count + " addSuccess adType: " + adType);

        // Only types 1 and 2 are persisted; any other type is counted and logged but discarded.
        switch (adType) {
            case 1:
                CacheManager.INSTANCE.saveData(CACHE_KEY_OPEN_SCREEN, cacheCount);
                break;
            case 2:
                CacheManager.INSTANCE.saveData(CACHE_KEY_INTERSTITIALS, cacheCount);
                break;
        }
    }

    /**
     * Returns true only when every check passes: the switch is 1, the country is not closed, the
     * interval has elapsed, today's count is below the limit and the install age is reached. A
     * non-numeric switch, interval or new-user value makes Integer.parseInt throw.
     */
    public static boolean isShowAd(int adType) {
        // 从缓存获取国家代码
        String appCountryCode = Preferences.getString("APP_COUNTRY_CODE");
        if (TextUtils.isEmpty(appCountryCode)) {
            // "-1" stands in for an unknown country and is matched against the closed list like
            // any code.
            appCountryCode = "-1";
        }

        // 获取广告实体
        Ads ads = getAdInfo(adType);
        if (ads == null) {
            LogUtils.i(TAG, "后台广告配置为空，不展示广告");
            return false;
        }

        int showCount = 0;
        long lastShowTime = 0L;

        // Type 3 skips the counters, so its interval is measured from time 0 and its count stays
        // 0.
        if (adType != 3) {
            // 从缓存中获取广告数据
            CacheCount cache = getAdSuccessCount(adType);

            // 如果存在缓存，则获取显示数据
            if (cache != null) {
                // 判断时间是否过期 今天之前的为过期，只存储当天的数据
                if (cache.time == DateUtil.getDayStartTime()) {
                    lastShowTime = cache.showTime;
                    showCount = cache.count;
                }
            }
        }


        long currentTime = DateUtil.getCurrentTime();    // 系统时间

        // 广告间隔时间（分钟）
        String intervalTime = ads.getIntervalTime();
        // The elapsed time divided by 60 is compared with the interval in minutes. E.g. 300
        // elapsed units against interval "5" gives 5 >= 5, which passes.
        boolean intervalBool = (currentTime - lastShowTime) / 60L >= Integer.parseInt(intervalTime); // 判断是否超过时长维度

        // 显示次数
        boolean showNumber = showCount < ads.getShowNum();   // 判断是广告显示次数否达到后台设置的广告次数
        // 从缓存中获取配置时间，计算安装天数
        long time = Preferences.getLong("APP_CONFIG_TIME", 0);
        // With no stored config time the default 0 yields a very large day count, so the new-user
        // check passes.
        int newUserConfig = (int) ((currentTime - time) / (60 * 60 * 24)); // 新用户安装天数
        String newUserConfiguration = ads.getNewUserConfiguration();
        if (TextUtils.isEmpty(newUserConfiguration)) {
            newUserConfiguration = "0";
        }
        // A configured value of 0 turns off the new-user wait entirely.
        boolean newUserBool = Integer.parseInt(newUserConfiguration) == 0 || newUserConfig >= Integer.parseInt(newUserConfiguration); // 判断新用户是否在规定时间内
        int isOpenAd = Integer.parseInt(ads.getAdSwitch());    // 广告开关状态
        // A plain substring test against the closed-places string, so a code matches wherever its
        // characters appear in it.
        boolean adSpotListContains = ads.getClosedPlaces().contains(appCountryCode) && (ads.getClosedPlaces().length() > 0); // 判断是否为被禁国家

        LogUtils.i(TAG, "广告类型 ：" + adType + " 广告开关状态 ：" + isOpenAd + " 是否是被禁止国家 ：" + adSpotListContains + " 时长限制 :" + intervalBool + " 次数限制 :" + showNumber + " 新用户配置 ：" + newUserBool + " 新用户安装天数 ：" + newUserConfig);

        return isOpenAd == 1 && !adSpotListContains && intervalBool && showNumber && newUserBool;

    }

    private static Ads getAdInfo(int adType) {
        // Parses the stored config on every call and returns the first entry whose type matches,
        // or null when none does.
        AdInfoData dialConfig = GsonUtils.fromJson(Preferences.getString("TJD_AD_DIAL_CONFIG"), AdInfoData.class);

        Ads adsResultEntity = null;

        if (dialConfig != null) {
            for (int i = 0; i < dialConfig.getAds().size(); i++) {
                adsResultEntity = dialConfig.getAds().get(i);
                if (adsResultEntity.getAdType() == adType) {
                    return adsResultEntity;
                }
            }
        }
        // 没有匹配类型的广告配置
        return null;
    }

    private static CacheCount getAdSuccessCount(int adType) {
        CacheCount cacheCount;
        switch (adType) {
            case 1:
                cacheCount = CacheManager.INSTANCE.getData(CACHE_KEY_OPEN_SCREEN, CacheCount.class);
                break;
            case 2:
                cacheCount = CacheManager.INSTANCE.getData(CACHE_KEY_INTERSTITIALS, CacheCount.class);
                break;
            default:
                cacheCount = null;
                break;
        }
        // Drops a stored record whose adType does not match the requested type, so it reads as
        // absent.
        if (cacheCount != null && cacheCount.adType == adType) {
            return cacheCount;
        }
        return null;
    }

    public static void clearHandlerMsg(){
        // Passing null removes every pending callback on the handler, including the splash
        // timeout.
        mHandler.removeCallbacksAndMessages(null);
    }

        /**
         * Invoked to leave the splash, from the skip path, the close callback or the timeout.
         */
        public interface SplashCallBack{
            void jumpMain();
        }
}
