/*
 * Process-wide singleton that fans typed events out to registered callbacks. Each notifyObj call
 * passes the ObjType and an optional payload to every callback currently in the set.
 */
package com.evdeno.comm.fix.observers;

import java.util.HashSet;

public class ObjObserver {

    private static final ObjObserver ourInstance = new ObjObserver();

    public static ObjObserver getInstance() {
        return ourInstance;
    }

    /**
     * Because this is a set, registering the same callback twice keeps one entry, and notification
     * order follows hash order rather than registration order.
     */
    private HashSet<ObjCallback> objCallbacks = new HashSet<>();

    private ObjObserver() {
    }

    public void registerCallback(ObjCallback objCallback) {
        if (!objCallbacks.contains(objCallback)) {
            objCallbacks.add(objCallback);
        }
    }

    public void unRegisterCallback(ObjCallback objCallback) {
        if (objCallbacks.contains(objCallback)) {
            objCallbacks.remove(objCallback);
        }
    }

    public void notifyObj(ObjType objType, Object objData) {
        for (ObjCallback objCallback : objCallbacks) {
            objCallback.onObserver(objType, objData);
        }
    }

    public void notifyObj(ObjType objType) {
        notifyObj(objType, null);
    }

    public interface ObjCallback {
        void onObserver(ObjType objType, Object objData);
    }

}
