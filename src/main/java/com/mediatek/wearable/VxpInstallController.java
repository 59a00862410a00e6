/*
 * A single shared controller that sends app install, uninstall, delete, status, list and
 * permission commands to the remote device, and turns the device's text replies into listener
 * callbacks. Every request method first appends a one-entry map, {app name or group or "":
 * PENDING_* code}, to pendingQueue. It then builds the header and payload with setPacket and sends
 * them with sendPacket. onReceive takes the oldest entry off the queue to decide which callback a
 * reply belongs to, so replies are assumed to arrive in request order. Replies with codes 3, 9 and
 * -109 are handled without touching the queue. A connection state of 5 empties the queue, and a
 * state of 3 sends the CTA probe to remotes reporting version 331 or above.
 */
package com.mediatek.wearable;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

public class VxpInstallController extends Controller {
	/**
	 * Created lazily by the first getInstance call.
	 */
	private static VxpInstallController instance;
	// pending command for VXP
    private static final int PENDING_INSTALL = 2;
    private static final int PENDING_UNINSTALL = 3;
    private static final int PENDING_STATUS = 4;
    private static final int PENDING_UNINSTALL_ALL = 5;
    private static final int PENDING_DELETE = 6;
    private static final int PENDING_LIST = 7;
    private static final int PENDING_PERMISSION = 8;
    private static final int PENDING_PERMISSION_SET = 9;
    private static final int PENDING_NONE = 1;

	// Private class variables for VXP
	private static final int CMD_RESERVED = 3;
    private static final int CMD_UNINSTALL = -1;
    private static final int RESULT_UNINSTALL_FAIL = -101;
    private static final int CMD_STATUS = -2;
    private static final int CMD_PUSH_INSTALL = -3;    
    private static final int CMD_UNINSTALL_ALL = -4;
    private static final int RESULT_UNINSTALL_ALL_FAIL = -104;
    private static final int CMD_DELETE = -6;
    private static final int RESULT_DELETE_FAIL = -106;
    private static final int CMD_GET_PERMISSION = 7;
    private static final int RESULT_PERMISSION_FAIL = -107;
    private static final int CMD_SET_PERMISSION = 8;
    private static final int RESULT_PERMISSION_SET_FAIL = -108;
    
    private static final String NAME = "VxpInstallController";
    public static final int SMARTWATCH_VXP_TYPE_INSTALL = 1;
    public static final int SMARTWATCH_VXP_TYPE_PUSHONLY = 2;
    private static final String TAG = "[wearable]VxpInstallController";
    
    private static final String RECEIVER_TAG = "mre_installer";
    private static final String DEVICE_KIND = "smartwatch";
    
    // The listeners to notify
    private static HashSet listeners = new HashSet();
    // Construct the packet
    private String command = new String();
    private byte[] payload = null;
    /**
     * The head of the queue is the oldest request still waiting for a reply.
     */
    private ArrayList pendingQueue = new ArrayList();
    /**
     * Starts false and changes only when a reply with code 9 (true) or -109 (false) arrives.
     */
    private boolean ctaSupported = false;
    
    private VxpInstallController() {
        // Registers RECEIVER_TAG as the only receiver tag. onReceive ignores any message whose
        // first token is not in this set.
        super(NAME, 8);
        HashSet tags = new HashSet();
        tags.add(RECEIVER_TAG);
        super.setReceiverTags(tags);
    }
    
    /**
     * Every token, the last one included, is followed by a space. For example, uninstalling
     * "a.vxp" gives the header "mre_installer smartwatch -1 0 8 " with the payload bytes of "-1
     * a.vxp". The payload array is stored by reference.
     */
    private void setPacket(String tags, String property, int cmd, int type, int payload_size, byte[] payload) {
        String command_sub1 = tags + " ";
        String command_sub2 = property + " ";
        String command_sub3 = cmd + " ";
        String command_sub4 = type + " ";
        String command_sub5 = payload_size + " ";
        this.payload = payload;
        this.command = command_sub1 + command_sub2 + command_sub3 + command_sub4 + command_sub5;
    }
    
    /**
     * Send errors are printed and swallowed. When a reliable send fails, the entry just queued for
     * this request is dropped from pendingQueue.
     */
    private void sendPacket(boolean reliable, boolean immediate) {
        try {
        	super.send(this.command, this.payload, reliable, immediate, 0);
        } catch (Exception e) {
            e.printStackTrace();
            // The entry is taken from the tail because the calling request method has just
            // appended it there. For installs, only the second, reliable send can drop it.
            if (reliable && !this.pendingQueue.isEmpty()) {
                this.pendingQueue.remove(this.pendingQueue.size() - 1);
            }
        }
    }
    
    public static void addListener(VxpControllerChangeListener listener) {
        listeners.add(listener);
    }
    
    private void sendCheckCTA2() {
        Log.i(TAG, "sendCheckCTA()");
        // No queue entry is added because the reply codes 9 and -109 are handled before onReceive
        // reads the queue. The payload size is the 5-character length of "9 cta".
        String vxpCmd = "9 cta";
        setPacket(RECEIVER_TAG, DEVICE_KIND, 9, 0, vxpCmd.length(), vxpCmd.getBytes());
        sendPacket(false, false);    	
    }
    
    public static VxpInstallController getInstance() {
        return (instance == null) ? (instance = new VxpInstallController()) : instance;
    }
    
    public static HashSet getListeners() {
        // Returns the live static set, so any change a caller makes to it changes who is notified.
        return listeners;
    }
    
    public static void removeListener(VxpControllerChangeListener listener) {
        listeners.remove(listener);
    }
    
    public boolean isCTASupported() {
        return this.ctaSupported;
    }
    
    @Override
    protected void onConnectionStateChange(int state) {
        super.onConnectionStateChange(state);
        Iterator it = getListeners().iterator();
        while (it.hasNext()) {
            ((VxpControllerChangeListener) it.next())
                    .notifyConnectionChanged(state);
        }
        // Dropping every pending entry here means replies received after this state cannot be
        // matched to requests sent before it.
        if (state == 5) {
            this.pendingQueue = new ArrayList();
        }
        if (state == 3) {
        	// Only remotes reporting version 331 or above are sent the CTA probe.
        	if (WearableManager.getInstance().getRemoteDeviceVersion() >= 331) {
        		this.sendCheckCTA2();
        	}
        }
    }

    @Override
    protected void onProgress(float mProgress) {
        super.onProgress(mProgress);
        Iterator it = listeners.iterator();
        while (it.hasNext()) {
            ((VxpControllerChangeListener) it.next()).notifyProgressChanged(mProgress);
        }
    }

    @Override
    protected void onReceive(byte[] msg) {
        String msgStr = new String(msg);
        // The reply is split on single spaces, and at least a tag and a numeric code are required.
        // For example, "mre_installer -101" with a head entry {"a.vxp": PENDING_UNINSTALL} reports
        // that uninstalling a.vxp failed.
        String[] cmds = msgStr.split(" ");
        Log.i(TAG, "onReceive, command = " + msgStr + ", mVxpQueue = " + this.pendingQueue.toString());
        if (cmds.length < 2) {
            Log.w(TAG, "onReceive, incomplete command: " + msgStr);
            return;
        }
        
        if (getReceiverTags().contains(cmds[0])) {
            int i;
            int code;
            try {
                code = Integer.parseInt(cmds[1]);
            } catch (NumberFormatException e) {
                Log.w(TAG, "onReceive, malformed command: " + msgStr);
                return;
            }
            // Code 3 is reported to listeners as a successful uninstall-all without consuming a
            // queue entry.
            if (code == CMD_RESERVED) {
                Iterator it = getListeners().iterator();
                while (it.hasNext()) {
                    ((VxpControllerChangeListener) it.next()).notifyAllVxpUninstallResult(true);
                }
            } else if (Integer.parseInt(cmds[1]) == 9 || Integer.parseInt(cmds[1]) == -109) {
                if (Integer.parseInt(cmds[1]) == 9) {
                    this.ctaSupported = true;
                } else {
                    this.ctaSupported = false;
                }

            } else {
                // With an empty queue, remove(0) throws. The queue is then reset and action stays
                // -1, so the switch below matches no case and no listener is told anything.
                int action = -1;
                String operatedVxpName = "";
                try {
                    Iterator it = ((HashMap)this.pendingQueue.remove(0)).entrySet().iterator();
                    if (it.hasNext()) {
                        Map.Entry pairs = (Map.Entry) it.next();
                        action = ((Integer) pairs.getValue()).intValue();
                        operatedVxpName = (String) pairs.getKey();
                    }
                } catch (IndexOutOfBoundsException e) {
                    this.pendingQueue = new ArrayList();
                    e.printStackTrace();
                }
                // each pending action only treats its own failure code as a failure
                boolean result = true;
                switch (action) {
                    case PENDING_INSTALL:
                        // Any code of 0 or above, or -3, counts as success, so a reply such as -5
                        // reports failure. Listeners also receive the raw code.
                        result = code == 1 || code == CMD_PUSH_INSTALL || code >= 0;
                        Iterator it = getListeners().iterator();
                        while (it.hasNext()) {
                            ((VxpControllerChangeListener) it.next())
                                    .notifyVxpInstallResult(operatedVxpName, result, Integer.parseInt(cmds[1]));
                        }
                        break;
                    case PENDING_UNINSTALL:
                        if (code == RESULT_UNINSTALL_FAIL) {
                            result = false;
                        }
                        Iterator it2 = getListeners().iterator();
                        while (it2.hasNext()) {
                            ((VxpControllerChangeListener) it2.next())
                                    .notifyVxpUninstallResult(operatedVxpName, result);
                        }
                        break;
                    case PENDING_STATUS:
                        // The stored key is the space-separated group sent by sendGetVxpStatus.
                        // For example, group "a b" with the reply "mre_installer -2 1 0" yields
                        // fields [a, b] and statuses [1, 0]. A non-numeric status ends the case
                        // without notifying anyone.
                        String[] fields = operatedVxpName.split(" ");
                        Integer[] retCmd = new Integer[cmds.length - 2];
                        try {
                            for (i = 0; i < cmds.length - 2; i++) {
                                retCmd[i] = Integer.parseInt(cmds[i + 2]);
                            }
                        } catch (NumberFormatException e) {
                            Log.w(TAG, "onReceive, malformed status: " + msgStr);
                            break;
                        }
                        Iterator it3 = getListeners().iterator();
                        while (it3.hasNext()) {
                            ((VxpControllerChangeListener) it3.next())
                                    .notifyVxpListStatus(fields, retCmd);
                        }
                        break;
                    case PENDING_UNINSTALL_ALL:
                        if (code == RESULT_UNINSTALL_ALL_FAIL) {
                            result = false;
                        }
                        Iterator it4 = getListeners().iterator();
                        while (it4.hasNext()) {
                            ((VxpControllerChangeListener) it4.next())
                                    .notifyAllVxpUninstallResult(result);
                        }
                        break;
                    case PENDING_DELETE:
                        if (code == RESULT_DELETE_FAIL) {
                            result = false;
                        }
                        Iterator it5 = getListeners().iterator();
                        while (it5.hasNext()) {
                            ((VxpControllerChangeListener) it5.next())
                                    .notifyDeleteResult(operatedVxpName, result);
                        }
                        break;
                    case PENDING_LIST:
                        // Every token after the code becomes one app name. For example,
                        // "mre_installer 5 x y" gives [x, y], and a reply with only two tokens
                        // gives an empty array.
                        String[] appList = new String[cmds.length - 2];
                        for (i = 0; i < cmds.length - 2; i++) {
                            appList[i] = cmds[i + 2];
                        }
                        Iterator it6 = getListeners().iterator();
                        while (it6.hasNext()) {
                            ((VxpControllerChangeListener) it6.next()).notifyAllVxpList(appList);
                        }
                        break;
                    case PENDING_PERMISSION:
                        int permission = 0;
                        int specialPermission = 0;
                        // The two fields are parsed as hexadecimal through Long and then narrowed
                        // to int, so "FFFFFFFF" becomes -1 instead of failing as it would with
                        // Integer.parseInt. Code 7 with too few tokens, or code -107, reports
                        // failure with zero values. Any other code reports success with zero
                        // values.
                        if (code == CMD_GET_PERMISSION && cmds.length >= 4) {
                            try {
                                permission = Long.valueOf(cmds[2], 16).intValue();
                                specialPermission = Long.valueOf(cmds[3], 16).intValue();
                            } catch (NumberFormatException e) {
                                permission = 0;
                                specialPermission = 0;
                                result = false;
                            }
                        } else if (code == CMD_GET_PERMISSION || code == RESULT_PERMISSION_FAIL) {
                            result = false;
                        }
                        Iterator it7 = getListeners().iterator();
                        while (it7.hasNext()) {
                            ((VxpControllerChangeListener) it7.next())
                                    .notifyVxpPermissionStatus(operatedVxpName, result, permission, specialPermission);
                        }
                        break;
                    case PENDING_PERMISSION_SET:
                        if (code == RESULT_PERMISSION_SET_FAIL) {
                            result = false;
                        }
                        Iterator it8 = getListeners().iterator();
                        while (it8.hasNext()) {
                            ((VxpControllerChangeListener) it8.next())
                                    .notifyVxpPermissionSettingResult(operatedVxpName, result);
                        }
                        break;
                }

            }
        }
    }
    
    @Override
    public void send(String tags, byte[] msg, boolean reliable, boolean immediate, int count) {
    	// Exceptions are printed and swallowed here. sendPacket calls the parent's send directly,
    	// so it does not pass through this method.
    	try {
    		super.send(tags, msg, reliable, immediate, count);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public void sendAllVxpUninstall() {
        Log.i(TAG, "sendAllVxpUninstall()");
        HashMap exp_map = new HashMap();
        // The empty-string key stands for a request that names no app.
        exp_map.put("", PENDING_UNINSTALL_ALL);
        this.pendingQueue.add(exp_map);
        String vxpCmd = CMD_UNINSTALL_ALL + " ";
        setPacket(RECEIVER_TAG, DEVICE_KIND, CMD_UNINSTALL_ALL, 0, vxpCmd.length(), vxpCmd.getBytes());
        sendPacket(true, false);
    }
    
    public void sendGetAllVxpInfo() {
        Log.i(TAG, "sendGetAllVxpInfo()");
        HashMap exp_map = new HashMap();
        // The hard-coded payload size of 2 matches the length of "5 ".
        String vxpCmd = new String("5 ");
        exp_map.put("", PENDING_LIST);
        this.pendingQueue.add(exp_map);
        setPacket(RECEIVER_TAG, DEVICE_KIND, 5, 0, 2, vxpCmd.getBytes());
        sendPacket(true, false);
    }
    
    public void sendGetVxpPermission(String vxpName) {
        Log.i(TAG, "sendGetVxpPermission(), vxpName = " + vxpName);
        HashMap exp_map = new HashMap();
        exp_map.put(vxpName, PENDING_PERMISSION);
        this.pendingQueue.add(exp_map);
        // The size is the byte length of the encoded payload, not its character count, so names
        // with multi-byte characters are sized correctly.
        vxpName = CMD_GET_PERMISSION + " " + vxpName;
        setPacket(RECEIVER_TAG, DEVICE_KIND, CMD_GET_PERMISSION, 0, vxpName.getBytes().length, vxpName.getBytes());
        sendPacket(true, false);
    }
    
    public void sendGetVxpStatus(String vxpGroup) {
        Log.i(TAG, "sendGetVxpStatus(), vxpList = " + vxpGroup);
        HashMap exp_map = new HashMap();
        exp_map.put(vxpGroup, PENDING_STATUS);
        this.pendingQueue.add(exp_map);
        // The payload ends with a trailing space, for example "-2 a b " for the group "a b".
        vxpGroup = CMD_STATUS + " " + vxpGroup + " ";
        setPacket(RECEIVER_TAG, DEVICE_KIND, CMD_STATUS, 0, vxpGroup.getBytes().length, vxpGroup.getBytes());
        sendPacket(true, false);
    }
    
    public void sendSetVxpPermission(String vxpName, int nPermission) {
        Log.i(TAG,
                "sendSetVxpPermission(), vxpName = " + vxpName + ", permValue = "
                        + String.format("%08x", new Object[] { Integer.valueOf(nPermission) }));
        HashMap exp_map = new HashMap();
        exp_map.put(vxpName, PENDING_PERMISSION_SET);
        this.pendingQueue.add(exp_map);
        String vxpCmd = CMD_SET_PERMISSION + " " + vxpName + " ";
        // The permission is sent as 8 uppercase hex digits, for example 255 becomes "000000FF" and
        // -1 becomes "FFFFFFFF".
        if (nPermission == 0) {
            vxpCmd = vxpCmd + "00000000";
        } else {
            vxpCmd = vxpCmd + String.format("%08X", new Object[] { Integer.valueOf(nPermission) });
        }
        setPacket(RECEIVER_TAG, DEVICE_KIND, CMD_SET_PERMISSION, 0, vxpCmd.getBytes().length, vxpCmd.getBytes());
        sendPacket(true, false);
    }
    
    public void sendVxpDelete(String vxpName) {
        Log.i(TAG, "sendVxpDelete(), vxpName = " + vxpName);
        HashMap exp_map = new HashMap();
        exp_map.put(vxpName, PENDING_DELETE);
        this.pendingQueue.add(exp_map);
        vxpName = CMD_DELETE + " " + vxpName;
        setPacket(RECEIVER_TAG, DEVICE_KIND, CMD_DELETE, 0, vxpName.getBytes().length, vxpName.getBytes());
        sendPacket(true, false);
    }
    
    /**
     * One pending entry covers two sends. The first is an unreliable header packet with type 0 and
     * the payload "<content length> <name>", for example "1024 app.vxp". The second is a reliable,
     * immediate packet with type 1 carrying the content. SMARTWATCH_VXP_TYPE_INSTALL uses command
     * 0, and any other type uses CMD_PUSH_INSTALL.
     */
    public void sendVxpInstall(String vxpName, byte[] content, int type) {
        Log.i(TAG, "sendVxpInstall(), vxpName = " + vxpName + ", vxpType = " + type);
        HashMap exp_map = new HashMap();
        exp_map.put(vxpName, PENDING_INSTALL);
        this.pendingQueue.add(exp_map);
        String vxpCmd = String.valueOf(String.valueOf(content.length)) + " " + vxpName;
        int cmdLength = vxpCmd.getBytes().length;
        if (type == SMARTWATCH_VXP_TYPE_INSTALL) {
            setPacket(RECEIVER_TAG, DEVICE_KIND, 0, 0, cmdLength, vxpCmd.getBytes());
            sendPacket(false, false);
            setPacket(RECEIVER_TAG, DEVICE_KIND, 0, 1, content.length, content);
            sendPacket(true, true);
        } else {
            setPacket(RECEIVER_TAG, DEVICE_KIND, CMD_PUSH_INSTALL, 0, cmdLength, vxpCmd.getBytes());
            sendPacket(false, false);
            setPacket(RECEIVER_TAG, DEVICE_KIND, CMD_PUSH_INSTALL, 1, content.length, content);
            sendPacket(true, true);
        }
    }
    
    public void sendVxpInstall(String vxpName, byte[] content, int type, int permission) {
        Log.i(TAG,
                "sendVxpInstall(), vxpName = " + vxpName + ", vxpType = " + type + ", permValue = "
                        + String.format("%08x", new Object[] { Integer.valueOf(permission) }));
        HashMap exp_map = new HashMap();
        exp_map.put(vxpName, PENDING_INSTALL);
        this.pendingQueue.add(exp_map);
        String vxpCmd = String.valueOf(String.valueOf(content.length)) + " " + vxpName;
        int cmdLength = vxpCmd.length();
        // The 8-digit hex permission is appended to the header payload only for
        // SMARTWATCH_VXP_TYPE_INSTALL; the push-only branch sends the header without it.
        if (type == SMARTWATCH_VXP_TYPE_INSTALL) {
            if (permission == 0) {
                vxpCmd = vxpCmd + " " + "00000000";
            } else {
                vxpCmd = vxpCmd + " " + String.format("%08X", new Object[] { Integer.valueOf(permission) });
            }
            setPacket(RECEIVER_TAG, DEVICE_KIND, 0, 0, vxpCmd.getBytes().length, vxpCmd.getBytes());
            sendPacket(false, false);
            setPacket(RECEIVER_TAG, DEVICE_KIND, 0, 1, content.length, content);
			sendPacket(true, true);
        } else {
            setPacket(RECEIVER_TAG, DEVICE_KIND, CMD_PUSH_INSTALL, 0, vxpCmd.getBytes().length, vxpCmd.getBytes());
            sendPacket(false, false);
            setPacket(RECEIVER_TAG, DEVICE_KIND, CMD_PUSH_INSTALL, 1, content.length, content);
			sendPacket(true, true);
        }
    }
    
    public void sendVxpUnInstall(String vxpName) {
        Log.i(TAG, "sendVxpUnInstall(), vxpName = " + vxpName);
        HashMap exp_map = new HashMap();
        exp_map.put(vxpName, PENDING_UNINSTALL);
        this.pendingQueue.add(exp_map);
        // The payload is "-1 <name>", and its declared size is the byte length of that string.
        vxpName = CMD_UNINSTALL + " " + vxpName;
        setPacket(RECEIVER_TAG, DEVICE_KIND, CMD_UNINSTALL, 0, vxpName.getBytes().length, vxpName.getBytes());
        sendPacket(true, false);
    }
}
