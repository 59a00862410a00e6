package com.mediatek.leprofiles;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * Stand-in for the vendor SDK's proximity/find-me status register: it holds the find-me state
 * (1 idle, 2 the watch is alerting) and tells its listeners when it changes.
 */
public class PxpFmStatusRegister {
    private static PxpFmStatusRegister sInstance;
    private final HashSet<PxpFmStatusChangeListener> mListeners = new HashSet<>();
    private int mFindMeStatus = 1;

    public static PxpFmStatusRegister getInstance() {
        if (sInstance == null) {
            sInstance = new PxpFmStatusRegister();
        }
        return sInstance;
    }

    public void registerFmListener(PxpFmStatusChangeListener listener) {
        mListeners.add(listener);
    }

    public int getFindMeStatus() {
        return mFindMeStatus;
    }

    public void setFindMeStatus(int status) {
        if (mFindMeStatus != status) {
            mFindMeStatus = status;
            for (PxpFmStatusChangeListener l : new ArrayList<>(mListeners)) {
                l.onStatusChange();
            }
        }
    }
}
