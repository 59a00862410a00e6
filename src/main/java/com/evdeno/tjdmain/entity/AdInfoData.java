/*
 * Carries the ad list; getAds returns the field itself, null if never filled.
 */
package com.evdeno.tjdmain.entity;

import java.util.List;

/**
 * The ad configuration as stored (JSON): one entry per ad type.
 */
public class AdInfoData {
    List<Ads> ads;

    public List<Ads> getAds() {
        return ads;
    }
}
