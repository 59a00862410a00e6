/*
 * Bridges a wearable link and the phone's media playback: text commands arriving through onReceive
 * become media key presses, volume steps or a status reply sent back through sendMusicInfo. The
 * command code is the fifth space-separated token. Key presses go through forwardKeyCode, which
 * dispatches via AudioManager on KitKat and later and otherwise broadcasts MEDIA_BUTTON intents,
 * aimed at the package set by setMusicApp when one is set and found. In working mode 0 only,
 * onConnectionStateChange registers mediaButtonReceiver for player metadata broadcasts on state 3
 * and unregisters it on state 5, and one instance is shared through getInstance.
 */
package com.mediatek.ctrl.music;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.media.AudioManager;
import android.os.Build;
import android.os.SystemClock;
import android.util.Log;
import android.view.KeyEvent;

import com.mediatek.wearable.Controller;
import com.mediatek.wearable.WearableManager;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class RemoteMusicController
        extends Controller {
    private static final String CLASS_NAME = "RemoteMusicController";
    private static final String PROTOCOL_PREFIX = "mtk_msctrl";
    private static final String RECEIVER_TAG = "msctrl_apk";
    private static final String TAG = "AppManager/Music/Controller";
    private static final int CMD_NONE = 0;
    private static final int CMD_CODE_1 = 1;
    private static final int CMD_CODE_13 = 13;
    private static final int CMD_CODE_2 = 2;
    private static final int CMD_MUSIC_INFO = 9;
    private static final int CMD_NEXT = 8;
    private static final int CMD_PAUSE = 4;
    private static final int CMD_PLAY = 3;
    private static final int CMD_PREVIOUS = 7;
    private static final int CMD_VOLUME_DOWN = 6;
    private static final int CMD_VOLUME_UP = 5;
    private static RemoteMusicController instance = null;
    private AudioManager audioManager;
    
    private Context mContext;
    
    private final b mediaButtonReceiver;
    
    private String musicAppName = null;
    
    private RemoteMusicController(Context context) {
    super(CLASS_NAME, 9);
    HashSet<String> receiverTags = new HashSet<>();
    receiverTags.add(RECEIVER_TAG);
    // Registers the tag that sendMusicInfo also writes into every outgoing header.
    super.setReceiverTags(receiverTags);
    this.mediaButtonReceiver = new b();
    this.mContext = context;
    // A null context is tolerated here: audioManager then stays null, and the volume and info
    // branches check for that.
    if (this.mContext != null) {
      this.audioManager = (AudioManager)this.mContext.getSystemService(Context.AUDIO_SERVICE);
    }
  }
    
    public static RemoteMusicController getInstance(Context context) {
    // Created lazily on the first call; the context passed then is kept, and contexts passed on
    // later calls are ignored.
    if (instance == null) {
      instance = new RemoteMusicController(context);
    }
    return instance;
  }
    
    private void forwardKeyCode(int keyCode) {
    Log.d(TAG, "forwardKeyCode keycode=" + keyCode);
    // On KitKat and later with an AudioManager present, the key goes through
    // dispatchMediaKeyEvent, so musicAppName is consulted only on older releases or without an
    // AudioManager.
    if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) && (this.audioManager != null)) {
      Log.d(TAG, "forwardKeyCode AudioManager");
      long eventTime = SystemClock.uptimeMillis();
      KeyEvent keyEvent = new KeyEvent(eventTime, eventTime, KeyEvent.ACTION_DOWN, keyCode, 0);
      this.audioManager.dispatchMediaKeyEvent(keyEvent);
      // A press needs a down event followed by an up event; changeAction copies the down event
      // with only the action changed.
      this.audioManager.dispatchMediaKeyEvent(KeyEvent.changeAction(keyEvent, KeyEvent.ACTION_UP));
    }else if ((this.musicAppName == null) || (this.musicAppName == "")) {
      // With no app name set, the key is broadcast to every MEDIA_BUTTON receiver.
      sendKeyEvent(keyCode);
    } else {
      Log.d(TAG, "forwardKeyCode mMusicAppName=" + this.musicAppName);
      sendKeyEventToMusicApp(keyCode);
    }
  }
    
    private void sendKeyEvent(int keyCode){
    long eventTime = SystemClock.uptimeMillis();
    Intent downIntent = new Intent("android.intent.action.MEDIA_BUTTON");
    downIntent.putExtra("android.intent.extra.KEY_EVENT", new KeyEvent(eventTime, eventTime, KeyEvent.ACTION_DOWN, keyCode, 0));
    Intent upIntent = new Intent("android.intent.action.MEDIA_BUTTON");
    upIntent.putExtra("android.intent.extra.KEY_EVENT", new KeyEvent(eventTime, eventTime, KeyEvent.ACTION_UP, keyCode, 0));
    // Down is sent before up, both as ordered broadcasts with an initial result code of -1, which
    // is Activity.RESULT_OK.
    this.mContext.sendOrderedBroadcast(downIntent, null, null, null, -1, null, null);
    this.mContext.sendOrderedBroadcast(upIntent, null, null, null, -1, null, null);
  }
    
    private void sendKeyEventToMusicApp(int keyCode){
    PackageManager packageManager = this.mContext.getPackageManager();
    Intent queryIntent = new Intent("android.intent.action.MEDIA_BUTTON");
    // Lists receivers that declare MEDIA_BUTTON; the loop stops at the first whose package equals
    // musicAppName, leaving receiverInfo pointing at it.
    List<ResolveInfo> receivers = packageManager.queryBroadcastReceivers(queryIntent, 96);
    boolean found = false;
    ResolveInfo receiverInfo = null;
    Iterator<ResolveInfo> iterator = receivers.iterator();
    while (iterator.hasNext()) {
    receiverInfo = iterator.next();
    if (receiverInfo != null) {
    ComponentName componentName = new ComponentName(receiverInfo.activityInfo.packageName, receiverInfo.activityInfo.name);
    if (this.musicAppName.equals(componentName.getPackageName())) {
    found = true;
    break;
    }
    }
    }
if (!found) {
  // No matching receiver, so fall back to the untargeted broadcast.
  sendKeyEvent(keyCode);
  return;
} else {
    long eventTime = SystemClock.uptimeMillis();
    Intent downIntent = new Intent("android.intent.action.MEDIA_BUTTON");
    downIntent.putExtra("android.intent.extra.KEY_EVENT", new KeyEvent(eventTime, eventTime, KeyEvent.ACTION_DOWN, keyCode, 0));
    Intent upIntent = new Intent("android.intent.action.MEDIA_BUTTON");
    upIntent.putExtra("android.intent.extra.KEY_EVENT", new KeyEvent(eventTime, eventTime, KeyEvent.ACTION_UP, keyCode, 0));
    // Setting the component makes each intent explicit, so only the matched receiver gets the
    // press.
    downIntent.setComponent(new ComponentName(receiverInfo.activityInfo.packageName, receiverInfo.activityInfo.name));
    upIntent.setComponent(new ComponentName(receiverInfo.activityInfo.packageName, receiverInfo.activityInfo.name));
    this.mContext.sendOrderedBroadcast(downIntent, null, null, null, -1, null, null);
    this.mContext.sendOrderedBroadcast(upIntent, null, null, null, -1, null, null);
    }
  }
    
    @Override
    public void init(){
        super.init();
    }

    @Override
    public void onConnectionStateChange(int state){
		super.onConnectionStateChange(state);
        // Outside working mode 0 the state change reaches the base class only, with no receiver
        // work.
        if (WearableManager.getInstance().getWorkingMode() != 0) return;
        if (state == 3)
        {
			sendMusicInfo("E FF".getBytes());
			IntentFilter localIntentFilter = new IntentFilter();
			localIntentFilter.addAction("com.amazon.mp3.metachanged");
			localIntentFilter.addAction("com.andrew.apollo.metachanged");
			localIntentFilter.addAction("com.android.music.metachanged");
			localIntentFilter.addAction("com.android.music.playstatechanged");
			localIntentFilter.addAction("com.htc.music.metachanged");
			localIntentFilter.addAction("com.miui.player.metachanged");
			localIntentFilter.addAction("com.rdio.android.metachanged");
			localIntentFilter.addAction("com.real.IMP.metachanged");
			localIntentFilter.addAction("com.samsung.sec.android.MusicPlayer.metachanged");
			localIntentFilter.addAction("com.sec.android.app.music.metachanged");
			localIntentFilter.addAction("com.sonyericsson.music.metachanged");
			localIntentFilter.addAction("com.oppo.music.service.meta_changed");
			localIntentFilter.addAction("com.oppo.music.service.playstate_changed");
			localIntentFilter.addAction("com.lge.music.metachanged");
			// the players are other apps
			if (this.mContext != null && Build.VERSION.SDK_INT >= 33) this.mContext.registerReceiver(this.mediaButtonReceiver, localIntentFilter, Context.RECEIVER_EXPORTED);
			else if (this.mContext != null) this.mContext.registerReceiver(this.mediaButtonReceiver, localIntentFilter);
	    }else if (state == 5) {
			if (this.mContext != null) {
			      // unregisterReceiver throws when the receiver is not registered, for example on
			      // state 5 without an earlier state 3, so the failure is only logged.
			      try{
					this.mContext.unregisterReceiver(this.mediaButtonReceiver);
			      }catch(Exception e){
					Log.i(TAG, "unregisterReceiver failed, e = " + e);
			      }
			}
        }
        
    }

    @Override
    public void onReceive(byte[] data){

        super.onReceive(data);
        String msg = new String(data);
        Log.i(TAG, "onReceive, command = " + msg);
        int cmd = 0;
        // Splits on single spaces, so token 4 holds the command; a message such as "w x y z 9 01"
        // gives cmd 9 and, for the info request, echoes "01" back. A missing or non-numeric fifth
        // token is logged and the message dropped.
        String[] parts = msg.split("\\ ");
        try{
           cmd = Integer.valueOf(parts[4]).intValue();
        }catch (Exception e){
            e.printStackTrace();
            return;
        }
        // Codes not listed here are ignored.
        switch (cmd){
            case CMD_PLAY:
                Log.i(TAG, "onReceive, play");
                forwardKeyCode(KeyEvent.KEYCODE_MEDIA_PLAY);
                break;
            case CMD_CODE_1:
                forwardKeyCode(KeyEvent.KEYCODE_MUSIC);
                break;
            case CMD_PAUSE:
                Log.i(TAG, "onReceive, pause");
                forwardKeyCode(KeyEvent.KEYCODE_MEDIA_PAUSE);
                break;
            case CMD_NEXT:
                forwardKeyCode(KeyEvent.KEYCODE_MEDIA_NEXT);
                break;
            case CMD_PREVIOUS:
                forwardKeyCode(KeyEvent.KEYCODE_MEDIA_PREVIOUS);
                break;
            case CMD_VOLUME_UP:
                if (this.audioManager != null) {
                    // Each volume command moves the music stream by one step.
                    this.audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, 9);
                }
                break;
            case CMD_VOLUME_DOWN:
                if (this.audioManager != null) {
                    this.audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, 9);
                }
                break;
            case CMD_MUSIC_INFO:
                String str = parts[5];

                a localMusicInfo = new a();
                localMusicInfo.sC = b.R();
                localMusicInfo.sE = b.Q();

                if (this.audioManager != null) {
                    localMusicInfo.sD = this.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                }

                // The reply encodes the play state as 1 when sE is true and 0 otherwise.
                int playstatus = 0;
                if (localMusicInfo.sE){
                    playstatus = 1;
                }

                // The fourth field is the byte length of sC in the default charset, not its char
                // count; with str "01", sC "Abc", playstatus 1 and sD 7 the reply reads "9 01 00
                // 31 3 Abc 30 1 1 32 1 7 FF".
                msg = "9 " + str + " 00 31 " + localMusicInfo.sC.getBytes().length + " " + localMusicInfo.sC + " 30 1 " + playstatus + " 32 1 " + localMusicInfo.sD + " FF";
                Log.i(TAG, "onReceive, musicinfo.songname = " + localMusicInfo.sC + " playstatus = " + playstatus);
                sendMusicInfo(msg.getBytes());
                break;
        }

    }

    @Override
    public void send(String cmd, byte[] data, boolean needResponse, boolean showProgress, int priority) {
    // Any exception from the base send is printed and swallowed, so callers get no failure signal.
    try {
      super.send(cmd, data, needResponse, showProgress, priority);
      return;
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
    
    protected void sendMusicInfo(byte[] data) {
    Log.i(TAG, "sendMusicInfo, data = " + Arrays.toString(data));
    // The header carries the protocol prefix, the receiver tag, two zero fields and the payload
    // length; a 14-byte payload gives "mtk_msctrl msctrl_apk 0 0 14 ". A response is requested,
    // with no progress display and priority 0.
    String str = "mtk_msctrl msctrl_apk 0 0 " + data.length + " ";
    send(str, data, true, false, 0);
  }
    
    /**
     * The name is compared with receiver package names in sendKeyEventToMusicApp; null means
     * untargeted broadcasts.
     */
    public void setMusicApp(String musicAppName) {
    this.musicAppName = musicAppName;
  }
    
    @Override
    public void tearDown(){
        super.tearDown();
    }
}
