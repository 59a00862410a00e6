/*
 * Sends queued strings one at a time through an OutDataCB: post_OData enqueues and, when nothing
 * is in flight, process_OData takes the head, waits delay ms on the main looper if delay is
 * positive, hands it to the callback and arms a TMO timeout. The next item goes out when that
 * timeout fires or when Ex_NextDo is called, since both reach NextDo, which clears processing and
 * takes the next item. delay and TMO are shared by all items and hold the values of the latest
 * post.
 */
package com.evdeno.tjdmain.devices.btv2;

import android.os.Handler;
import android.os.Looper;

import com.evdeno.comm.utils.LLog;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

//具体处理功能.
public class LeOQueue {
    private static final String TAG = "LeOQueue";

	public static interface OutDataCB {
		public int outdata(String inData);
	}
	//--------
	protected final Queue<String> mDATA_Queue = new ConcurrentLinkedQueue<String>();
	protected String mSendDataStr = null;
	private final class DATA_TimeoutRun implements Runnable {
		public void run() {
			NextDo();
		}
	};
	private final class DATA_DelayRun implements Runnable {
		public void run() {
			mDelayPending = false;
			Send_OData(mSendDataStr);
		}
	};
	protected final Handler mTimeoutHandler = new Handler(Looper.getMainLooper());
	protected final Runnable mDATA_TimeoutRun = new DATA_TimeoutRun();
	protected final Handler mDelayHandler = new Handler(Looper.getMainLooper());
	protected final Runnable mDATA_DelayRun = new DATA_DelayRun();
	//--------
	private final Object mProcessLock = new Object();
	/**
	 * True from the moment an item is taken until NextDo runs, so a new post only enqueues while a
	 * send awaits its reply or timeout.
	 */
	protected Boolean processing=false;
	private int delay=0;            //发送前延迟多久.
	private volatile boolean mDelayPending = false;
	/**
	 * Zero or less arms no timeout, so only Ex_NextDo can advance the queue.
	 */
	private int TMO=0;              //发送后等待返回的时长，超过这么久没返回，就接着处理下一条.
	//--------
	private OutDataCB mOutDataCB=null;
	//--------
	public int getSize() {
		return mDATA_Queue.size();
	}
	//post_OData
	public void post_OData(String inData_Hex,int pri_delay,int pri_TMO) {
		// Overwrites the timing for every item still waiting, not just the one posted here.
		delay = pri_delay;
		TMO = pri_TMO;
		LLog.d(TAG, "post_OData add:" + inData_Hex);
		mDATA_Queue.add(inData_Hex);

		synchronized (mProcessLock) {
			if (!processing) {
				process_OData();
			}
		}
	}
	//
	private void process_OData() {
		LLog.d(TAG, "process_OData : " + processing);
		String outData;
		synchronized (mDATA_Queue) {
			if (mDATA_Queue.isEmpty())
				return;
			outData = mDATA_Queue.poll();
		}
		if (outData == null){
			return;
		}
		mSendDataStr = outData;
		synchronized (mProcessLock) {
			// Marked busy before the send, so a post arriving during the delay or the callback
			// only enqueues.
			if (!processing)
				processing = true;
		}
		//--------
		if (delay>0) {
			mDelayPending = true;
			mDelayHandler.postDelayed(mDATA_DelayRun,delay);
		} else
			Send_OData(mSendDataStr);
	}
	//
	synchronized
	private void Send_OData(String inData_Hex) {
		LLog.d(TAG, "process_OData Out: " +(inData_Hex == null ? "null" : inData_Hex));
		if (inData_Hex==null)
			return;
		//--------
		CheckTimeout();
		if (mOutDataCB!=null) {
			mOutDataCB.outdata(inData_Hex);
		}
	}
	//清理.
	public void clear() {
		LLog.d(TAG, " clear ");
		mDelayHandler.removeCallbacksAndMessages(null);
		mDelayPending = false;
	}
	//调用完成后下一条
	private void NextDo() {
		clear();
		processing=false;
		process_OData();
	}
	//不用等待超时,直接调用下一条.
	public void Ex_NextDo() {
		// Ignored while a delayed send is pending, so the item already taken from the queue is not
		// skipped.
		if (mDelayPending)
			return;
		cancelCheckTimeout();
		NextDo();
	}
	//--------
	private void CheckTimeout(){
		if(TMO <= 0){
			return;
		}
		// Replaces any earlier timeout so that only the latest send can trigger NextDo.
		mTimeoutHandler.removeCallbacksAndMessages(null);
		mTimeoutHandler.postDelayed(mDATA_TimeoutRun, TMO);
	}
	public void cancelCheckTimeout() {
		mTimeoutHandler.removeCallbacksAndMessages(null);
	}
	//--------
	// 数据发送回调.
	public void SetOutDataCB(OutDataCB inCB) {
		mOutDataCB=inCB;
	}
}
