package com.mediatek.ctrl.notification;

/** Stand-in for the vendor SPP SDK's notification record: one phone notification for the watch. */
public class NotificationData {
    private int mAppId;
    private String mPackageName;
    private String mTag;
    private int mMsgId;
    private String mTitle;
    private String mContent;
    private long mWhen;

    public int getAppId() {
        return mAppId;
    }

    public void setAppId(int appId) {
        mAppId = appId;
    }

    public String getPackageName() {
        return mPackageName;
    }

    public void setPackageName(String packageName) {
        mPackageName = packageName;
    }

    public String getTag() {
        return mTag;
    }

    public void setTag(String tag) {
        mTag = tag;
    }

    public int getMsgId() {
        return mMsgId;
    }

    public void setMsgId(int msgId) {
        mMsgId = msgId;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getContent() {
        return mContent;
    }

    public void setContent(String content) {
        mContent = content;
    }

    public long getWhen() {
        return mWhen;
    }

    public void setWhen(long when) {
        mWhen = when;
    }

    @Override
    public String toString() {
        return mPackageName + "#" + mMsgId + " " + mTitle;
    }
}
