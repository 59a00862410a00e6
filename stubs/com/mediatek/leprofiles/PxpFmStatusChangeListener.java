package com.mediatek.leprofiles;

/** Stand-in for the vendor SDK's find-me status listener. */
public interface PxpFmStatusChangeListener {
    void onStatusChange();
}
