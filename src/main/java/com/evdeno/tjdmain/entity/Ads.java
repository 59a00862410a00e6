/*
 * Plain data holder for one ad configuration record. It carries the ad's identity, type and on/off
 * switch, the apps, companies, devices and places it is blocked for, the display interval and
 * count, and new-user settings, with no logic beyond getters and setters.
 */
package com.evdeno.tjdmain.entity;

public class Ads {
    /**
     * Fields are package-private, so code in this package can read them without the getters.
     */
    String id;
    String adName;

    /**
     * Integer fields are boxed and may be null; unboxing an unset value into an int throws
     * NullPointerException.
     */
    Integer adType; // 广告类型

    /**
     * A String, not a boolean; the values it accepts are not fixed by this class.
     */
    String adSwitch;//广告开关

    String closedApps;//屏蔽应用
    String closedCompanies;//关闭屏蔽厂商
    String closedDevices;//关闭屏蔽设备

    String closedPlaces;//屏蔽地区

    /**
     * Kept as a String, so callers must parse it before using it as a number.
     */
    String intervalTime; // 广告显示间隔时间

    String newUserConfiguration; // 新用户设置
    Integer regionType; //地区类型
    Integer showNum; // 显示次数



    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAdName() {
        return adName;
    }

    public void setAdName(String adName) {
        this.adName = adName;
    }

    public String getAdSwitch() {
        return adSwitch;
    }

    public void setAdSwitch(String adSwitch) {
        this.adSwitch = adSwitch;
    }

    public Integer getAdType() {
        return adType;
    }

    public void setAdType(Integer adType) {
        this.adType = adType;
    }

    public String getClosedApps() {
        return closedApps;
    }

    public void setClosedApps(String closedApps) {
        this.closedApps = closedApps;
    }

    public String getClosedCompanies() {
        return closedCompanies;
    }

    public void setClosedCompanies(String closedCompanies) {
        this.closedCompanies = closedCompanies;
    }

    public String getClosedDevices() {
        return closedDevices;
    }

    public void setClosedDevices(String closedDevices) {
        this.closedDevices = closedDevices;
    }

    public String getClosedPlaces() {
        return closedPlaces;
    }

    public void setClosedPlaces(String closedPlaces) {
        this.closedPlaces = closedPlaces;
    }

    public String getIntervalTime() {
        return intervalTime;
    }

    public void setIntervalTime(String intervalTime) {
        this.intervalTime = intervalTime;
    }

    public String getNewUserConfiguration() {
        return newUserConfiguration;
    }

    public void setNewUserConfiguration(String newUserConfiguration) {
        this.newUserConfiguration = newUserConfiguration;
    }

    public Integer getRegionType() {
        return regionType;
    }

    public void setRegionType(Integer regionType) {
        this.regionType = regionType;
    }

    /**
     * Returns null when no count was set, so compare with null before doing arithmetic.
     */
    public Integer getShowNum() {
        return showNum;
    }

    public void setShowNum(Integer showNum) {
        this.showNum = showNum;
    }
}
