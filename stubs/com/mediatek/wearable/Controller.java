package com.mediatek.wearable;

import java.util.HashSet;

/**
 * Stand-in for the vendor SPP SDK's Controller: one kind of traffic on the watch link. The
 * WearableManager stand-in hands it the link state and the watch's packets for its receiver tags;
 * send() puts a packet on the link.
 */
public class Controller {
    private final String mName;
    private final int mType;
    private HashSet<String> mReceiverTags = new HashSet<>();

    public Controller(String name, int type) {
        mName = name;
        mType = type;
    }

    public String getControllerName() {
        return mName;
    }

    public void setReceiverTags(HashSet<String> tags) {
        mReceiverTags = tags;
    }

    public HashSet<String> getReceiverTags() {
        return mReceiverTags;
    }

    public void init() {
    }

    protected void onConnectionStateChange(int state) {
    }

    protected void onReceive(byte[] data) {
    }

    protected void onProgress(float progress) {
    }

    /** Dropped while the link is down. */
    public void send(String cmd, byte[] data, boolean needResponse, boolean showProgress, int priority) {
        WearableManager.getInstance().write(this, cmd, data);
    }

    public void tearDown() {
    }
}
