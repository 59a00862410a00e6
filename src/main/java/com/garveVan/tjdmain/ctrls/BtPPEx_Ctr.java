/*
 * Registers handlers with BtPP_CH for text commands sent to and received from a Bluetooth device,
 * and parses the replies into stored track summaries, track points, blood-oxygen and temperature
 * readings, and camera events. Track sync runs in two stages. GPS1 replies carry one track summary
 * each, and after the last one a queue of GPS2 requests is built in PushMsgs_li for tracks whose
 * points are still missing. A Handler loop then sends those requests one by one, acknowledges each
 * finished track, retries on timeout and signals the end. The handlers share static state
 * (send_index, resend_index, resend_count, PushMsgs_li, TrackIDS), and Init(Context) must run
 * before any reading reply arrives.
 */
package com.garveVan.tjdmain.ctrls;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.evdeno.comm.utils.TimeUtils;
import com.evdeno.tjdmain.db.UsrTrackHisDO;
import com.evdeno.tjdmain.db.UsrTrackInfoDO;
import com.evdeno.tjdmain.devices.btv1.BtPP_CH;
import com.evdeno.tjdmain.devices.btv1.DevBt_Mgr;
import com.evdeno.tjdmain.icentre.BaseDataList;
import com.evdeno.tjdmain.icentre.ICC_APPData;
import com.evdeno.tjdmain.icentre.ICC_Contents;
import com.evdeno.tjdmain.icentre.IC_Sport;
import com.garveVan.tjdmain.L4M;
import com.garveVan.tjdmain.db.database.BldOxyGenDaoImpl;
import com.garveVan.tjdmain.db.database.TemptDaoImpl;
import com.garveVan.tjdmain.utils.L4DateUtils;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class BtPPEx_Ctr {

	private static final String TAG = "BtPPEx_Ctr";
	/**
	 * Created on the first call to getInstance or getMe; constructing it runs Init_Default, so the
	 * command handlers are registered when the instance is first built.
	 */
	public static BtPPEx_Ctr me_Ins;

	public static BtPPEx_Ctr getInstance() {
		if (me_Ins == null)
			me_Ins = new BtPPEx_Ctr();
		return me_Ins;
	}

	public static BtPPEx_Ctr getMe() {
		if (me_Ins == null)
			me_Ins = new BtPPEx_Ctr();
		return me_Ins;
	}

	public static void setDataProgress(TrackDataProgress data) {
		trackDataPro = data;
	}

	/**
	 * Optional listener for sync progress; every call site checks it for null first.
	 */
	public static TrackDataProgress trackDataPro;

	/**
	 * inTrackPro gets a point's total and 1-based index within its track, inTotal gets the queue
	 * size and send_index, and end is called with "END" once the whole queue is done.
	 */
	public interface TrackDataProgress {
		public void inTrackPro(int total, int index);

		public void end(String trackId);

		public void inTotal(int total, int index);
	}

	BtPPEx_Ctr() {
		Init_Default();
	}

	/**
	 * Used by the reading handlers for DAO lookups and broadcasts, so it must be set through Init
	 * before those replies arrive.
	 */
	static Context mContext;
	static int totalPoint;

	public static void Init(Context context) {
		mContext = context;
	}

	/**
	 * Both no-argument Handlers bind to the Looper of the thread that first initialises this
	 * class, so that thread must have one; handler_Send only delays sendLater.
	 */
	static Handler handler_Send = new Handler();

	/**
	 * Message codes: 0 sends the first queued request, 1 acknowledges a finished track and
	 * schedules the next, 2 resends after a timeout, 3 acknowledges the last track and resets the
	 * loop.
	 */
	static Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {// first
				// Expects at least one queued request; afterwards send_index counts the requests
				// already sent, and the timeout is armed for the first one.
				send_index = 0;
				DevBt_Mgr.getMe().OCmd(0, "",
						new String[] { PushMsgs_li.get(send_index) }, 0);
				send_index++;
				handler.postDelayed(checkTimeOut, timeOut);
			} else if (msg.what == 1) {// Send Message
				// A reply has arrived, so the pending checkTimeOut is cancelled before anything
				// else is scheduled.
				handler.removeCallbacksAndMessages(null);
				if (send_index < PushMsgs_li.size()) {
					// The request just answered sits at send_index-1. Splitting "…
					// X1,GPS2,1521270240#" on commas puts "1521270240#" in field 2, and dropping
					// the last character gives the track ID "1521270240".
					String[] smTemp = PushMsgs_li.get(send_index - 1).split(",");
					String id = smTemp[2].substring(0,
							smTemp[2].length() - 1);
					// Acknowledges that track with RET, then sends the next request four seconds
					// later; when the queue is exhausted nothing is sent here, because message 3
					// handles the end.
					DevBt_Mgr
							.getMe()
							.OCmd(
									0,
									"",
									new String[] { "$LHBT TJD_APP TJD_Dev 0 19 X1,RET,GP1,"
											+ id + ",1#" }, 0);

					handler_Send.postDelayed(sendLater, 4000);

				}

			} else if (msg.what == 2) {// Time out
				// Resends the request at resend_index and waits timeOut+timeOutAgain, which is ten
				// minutes with the defaults.
				handler.removeCallbacksAndMessages(null);
				if (resend_index < PushMsgs_li.size()) {
					DevBt_Mgr.getMe().OCmd(0, "",
							new String[] { PushMsgs_li.get(resend_index) }, 0);
					handler.postDelayed(checkTimeOut, timeOut + timeOutAgain);
				}

			} else if (msg.what == 3) {
				// Acknowledges the last track like message 1, then clears pending work, resets
				// both indices, tells the UI "Gps_Data_End" and notifies the listener.
				String[] smTemp = PushMsgs_li.get(send_index - 1).split(",");
				String id = smTemp[2].substring(0, smTemp[2].length() - 1);
				DevBt_Mgr.getMe()
						.OCmd(
								0,
								"",
								new String[] { "$LHBT TJD_APP TJD_Dev 0 19 X1,RET,GP1,"
										+ id + ",1#" }, 0);
				handler.removeCallbacksAndMessages(null);
				send_index = 0;
				resend_index = 0;
				DevBt_Mgr.getMe().BroadcastToUi(ICC_Contents.ToUi_D1,
						"Gps_Data_End");

				Log.i(TAG, "END");
				if (trackDataPro != null)
					trackDataPro.end("END");
			}

		}
	};
	/**
	 * Points resend_index at the last request sent. Each timeout increments resend_count, and once
	 * it reaches 5 the count is cleared and the handler is emptied, which stops the loop without
	 * sending anything more.
	 */
	static Runnable checkTimeOut = new Runnable() {
		public void run() {
			if (send_index >= 1) {
				resend_index = send_index - 1;
			}
			if (resend_count >= 5) {
				resend_count = 0;
				handler.removeCallbacksAndMessages(null);// timeout times
				// over
			} else {
				resend_count++;
				handler.sendEmptyMessage(2);

			}
		}
	};

	/**
	 * Sends the request at send_index, arms its timeout and then advances the index, so
	 * send_index-1 always names the request being waited on.
	 */
	static Runnable sendLater = new Runnable() {
		public void run() {
			if (send_index < PushMsgs_li.size()) {
				DevBt_Mgr.getMe().OCmd(0, "",
						new String[] { PushMsgs_li.get(send_index) }, 0);
				handler.postDelayed(checkTimeOut, timeOut);
				send_index++;
			}

		}
	};

	/**
	 * ID from the latest GPS1 reply; when it is set, GPS2's OData uses it in place of the caller's
	 * param.
	 */
	static String TrackID_Test;

	/**
	 * Total track count and 1-based index taken from the latest GPS1 reply.
	 */
	public static int TracTotal = 0;
	public static int TracIndex = 0;

	/**
	 * Handles one track-summary reply per call and, on the last index, starts fetching points.
	 */
	public static class PPCh_GPS1 implements BtPP_CH.Itf_PP_CB {
		/**
		 * Per-instance running sum of point counts, starting at 1.
		 */
		private int TotalPoint = 1;
		/**
		 * True until the first stored summary, which forces TrackIDS to be allocated on that
		 * reply.
		 */
		private boolean TrackValid = true;

		@Override
		public void IData(int plg, String cmd, String str) {

			Log.i(TAG, "UsrTrackInfo_inStr:" + str);

			if (str != null && str.contains("X1,GPS1,")) {
				// Fields after "X1,GPS1,": total, index, ID, name, start, end, point count,
				// distance, energy, steps, and time with a trailing '#'.
				String[] response = str.split("X1,GPS1,")[1].split("\\,");

				Log.i(TAG, "gps1_total:" + response[0]);
				Log.i(TAG, "gps1_index:" + response[1]);
				Log.i(TAG, "gps1_ID:" + response[2]);
				Log.i(TAG, "gps1_Name:" + response[3]);
				Log.i(TAG, "gps1_start:" + response[4]);
				Log.i(TAG, "gps1_end:" + response[5]);
				int mTotalPoint = 1;

				String gps1_MTotalPoint = response[6];
				Log.i(TAG, "gps1_mTotalPoint:" + gps1_MTotalPoint);

				BaseDataList.UsrTrackInfo trackinfo = new BaseDataList.UsrTrackInfo();

				TrackID_Test = response[2];

				// Nothing is stored without a connected device address, since records are keyed by
				// it.
				String ads = DevBt_Mgr.GetConnectedAddr();
				if (ads != null) {
					trackinfo.mAE_DevCode = ads;

					// A stored summary without "@NULL" already has its points, so the reply only
					// refreshes the UI and returns before the ID bookkeeping below, leaving its
					// TrackIDS slot empty.
					BaseDataList.UsrTrackInfo mtrackinfo = IC_Sport
							.GetTrackInfo(trackinfo.mAE_DevCode, response[2]);
					if (mtrackinfo != null) {

						if (!mtrackinfo.mTrackName.contains("@NULL")) {
							Log.i(TAG, "GPS1_UPDATE");
							DevBt_Mgr.getMe().BroadcastToUi(
									ICC_Contents.ToUi_D1, "GPS1_UPDATE");// 已经保存，更新UI并不处理
							return;
						} else {
							// The "@NULL" suffix marks a track whose points are still to be
							// fetched; GPS2 removes it once the track is complete.
							trackinfo.mTrackName = response[3] + "@NULL";
						}
					} else
						trackinfo.mTrackName = response[3] + "@NULL";

					mTotalPoint = Integer.parseInt(gps1_MTotalPoint);
					TotalPoint += mTotalPoint;
					Log.i(TAG, "mTotalPoint:" + mTotalPoint);

					trackinfo.mTrackID = response[2];
					// Start and end come as Unix seconds and are multiplied by 1000 for
					// milliseconds before being formatted in local time.
					trackinfo.mTrStartTim = (new SimpleDateFormat(
							"yyyy-MM-dd HH:mm:ss")).format((Object) Long
							.valueOf(Long.parseLong(response[4]) * 1000L));
					trackinfo.mTrEndTim = (new SimpleDateFormat(
							"yyyy-MM-dd HH:mm:ss")).format((Object) Long
							.valueOf(Long.parseLong(response[5]) * 1000L));

					trackinfo.mTotalPoint = gps1_MTotalPoint;
					DecimalFormat df = new DecimalFormat("0.00");
					// Distance is in hundredths and energy in tenths, so "1234" becomes "12.34"
					// and "567" becomes "56.70".
					trackinfo.mSumDist = df.format(Integer
							.parseInt(response[7]) / 100.0f);
					trackinfo.mSumEnergy = df.format(Integer
							.parseInt(response[8]) / 10.0f);
					Log.i(TAG, "energy:" + response[8]);
					trackinfo.mSumStep = response[9];
					trackinfo.mSumTime = response[10].substring(0,
							response[10].length() - 1);
					Log.i(TAG, "sumStep:" + trackinfo.mSumStep);
					Log.i(TAG, "sumTime:" + trackinfo.mSumTime);
					// Saved before the queue is built so that TrackInfoDO can find this track's
					// "@NULL" name below.
					IC_Sport.SaveTrackInfo(trackinfo);

					TracTotal = Integer.parseInt(response[0]);
					TracIndex = Integer.parseInt(response[1]);
					// Reallocated on index 1, on the first reply, or when the total changes, so a
					// new sync starts with empty slots; the TracTotal >= 0 check keeps the array
					// size non-negative.
					if ((TrackValid || TracIndex == 1 || TrackIDS == null || TrackIDS.length != TracTotal) && TracTotal >= 0) {
						TrackIDS = new String[TracTotal];

						TrackValid = false;
					}
					// The index is 1-based and bounds-checked before being stored at index-1.
					if (TracIndex >= 1 && TracIndex <= TracTotal
							&& TrackIDS != null && TracIndex <= TrackIDS.length)
					{
						Log.i(TAG, "TotalTrack:" + response[2]);
						TrackIDS[TracIndex - 1] = response[2];
					}
					// Rebuilt on every summary reply and filled only when the last index arrives.
					PushMsgs_li = new ArrayList<>();

					// Queues a GPS2 request for each recorded ID whose stored name still has
					// "@NULL", skipping empty slots. With three tracks where track 2 was already
					// complete, only tracks 1 and 3 are queued.
					if ((TracIndex >= 1) && (TracIndex == TracTotal)
							&& (TrackIDS != null)) {
						for (int i = 0; i < TrackIDS.length; i++) {
							Log.i(TAG, "TrackIDS:" + TrackIDS[i]);
							AE_Info = (TrackIDS[i] != null) ? TrackInfoDO.getLists_ex(TrackIDS[i]) : null;
							if(AE_Info!=null&&AE_Info.size()>0){
							String info = AE_Info.get(0).mTrackName;
							if (info.contains("@NULL")) {
								Log.i(TAG, "TrackIDS@NULL:"
										+ AE_Info.get(0).mTrackID);
								PushMsgs_li.add("$LHBT TJD_APP TJD_Dev 0 19 X1,GPS2,"
										+ AE_Info.get(0).mTrackID + "#");
							}
						}
						}
						handler.sendEmptyMessage(0);

					}
				}
			}
		}

		@Override
		public String[] OData(int plg, String cmd, String param) {
			String[] o = new String[] { "$LHBT TJD_APP TJD_Dev 0 19 X1,GPS1#" };
			return o;
		}

	}

	/**
	 * Scratch holder for the summary lookup made in the queue-building loop.
	 */
	static List<BaseDataList.UsrTrackInfo> AE_Info = null;

	/**
	 * Handles one track point per reply and finishes the track when its last point arrives.
	 */
	public static class PPCh_GPS2 implements BtPP_CH.Itf_PP_CB {
		@Override
		public void IData(int plg, String cmd, String str) {
			if (str != null && str.contains("X1,GPS2,")) {
				// Fields after "X1,GPS2,": ID, point total, index, time, two coordinates, speed,
				// height, and angle with a trailing '#'.
				String[] response = str.split("X1,GPS2,")[1].split("\\,");
				Log.i(TAG, "gps2_ID:" + response[0]);
				Log.i(TAG, "gps2_total:" + response[1]);
				Log.i(TAG, "gps2_index:" + response[2]);
				Log.i(TAG, "gps2_rcdTime:" + response[3]);
				Log.i(TAG, "gps2_lat:" + response[4]);
				Log.i(TAG, "gps2_lon:" + response[5]);
				Log.i(TAG, "gps2_speed:" + response[6]);
				Log.i(TAG, "gps2:" + response[7]);
				Log.i(TAG,
						"gps2:" + response[8].substring(0, response[8].length()
								- 1));

				totalPoint = Integer.parseInt(response[1]) / 4;
				BaseDataList.UsrTrackHis histrack = new BaseDataList.UsrTrackHis();

				String ads = DevBt_Mgr.GetConnectedAddr();
				if (ads != null) {
					histrack.mAE_DevCode = ads;
					int mTotalPoint = Integer.parseInt(response[1]);
					int mindex = Integer.parseInt(response[2]);
					histrack.mTrackID = response[0];
					histrack.mRcdTime = (new SimpleDateFormat(
							"yyyy-MM-dd HH:mm:ss")).format((Object) Long
							.valueOf(Long.parseLong(response[3]) * 1000L));
					// Field 4 is stored as longitude and field 5 as latitude, both in millionths
					// of a degree, so 113876293 becomes "113.876293". If either is zero, both stay
					// unset.
					long locX = Long.parseLong(response[4]);
					long locY = Long.parseLong(response[5]);
					if (locX != 0 && locY != 0) {
						histrack.mLon = (new DecimalFormat("0.000000"))
								.format((double) locX / 1000000.00);
						histrack.mLat = (new DecimalFormat("0.000000"))
								.format((double) locY / 1000000.00);
					}
					int mSpeed = Integer.parseInt(response[6]);
					int mHeight = Integer.parseInt(response[7]);
					int mAngle = Integer.parseInt(response[8].substring(0,
							response[8].length() - 1));

					// Speed, height and angle are in tenths, so a speed of 25 becomes "2.50".
					histrack.mSpeed = (new DecimalFormat("0.00"))
							.format((float) mSpeed / 10.0f);
					histrack.mHeight = (new DecimalFormat("0.0"))
							.format((float) mHeight / 10.0f);
					histrack.mAngle = (new DecimalFormat("0.0"))
							.format((float) mAngle / 10.0f);

					if (trackDataPro != null) {
						trackDataPro.inTrackPro(mTotalPoint, mindex);
						trackDataPro.inTotal(PushMsgs_li.size(), send_index);

					}
					// The point is saved before the completion check, so the recomputation below
					// includes it.
					IC_Sport.SaveTrackHis(histrack);
					if (mTotalPoint > 0) {
						// The summary is finalised only when the index equals the point total,
						// meaning this is the track's last point.
						if (mTotalPoint == mindex) {
							/*********************
							 * UPDATE INFO
							 *************************************/
							BaseDataList.UsrTrackInfo trackinfo = IC_Sport
									.GetTrackInfo(histrack.mAE_DevCode,
											histrack.mTrackID);
							if (trackinfo != null) {
								// Track duration in seconds, taken from the summary's start and
								// end strings.
								long timeDiff = TimeUtils.GetDiffTMSec_inDTStr(
										trackinfo.mTrStartTim,
										trackinfo.mTrEndTim) / 1000;

								List<BaseDataList.UsrTrackHis> temp_lila = new UsrTrackHisDO()
										.getLists(histrack.mTrackID);
								if (temp_lila != null) {
									// calculate distance
									float m = 0;
									float h = 0;
									LatLng preLatLng = null;

									for (int j = 0; j < temp_lila.size(); j++) {
										BaseDataList.UsrTrackHis temp_ua = temp_lila
												.get(j);
										h += Float.parseFloat(temp_ua.mHeight);
										// A point without a fix has no lat/lon and adds no distance.
										if (TextUtils.isEmpty(temp_ua.mLat) || TextUtils.isEmpty(temp_ua.mLon))
											continue;
										LatLng latLng = new LatLng(
												Double
														.parseDouble(temp_ua.mLat),
												Double
														.parseDouble(temp_ua.mLon));

										if (preLatLng != null) {
											m += AMapUtils
													.calculateLineDistance(
															preLatLng, latLng);
										}
										preLatLng = latLng;
									}

									// Metres per second, for example 1200 m over 600 s gives
									// "2.00". The division is floating point, so a zero duration
									// gives an infinite or NaN value rather than an exception.
									trackinfo.mAvrgSpeed = new DecimalFormat(
											"0.00").format(m / timeDiff);// avrgSpeed
									trackinfo.mAvrgHeight = new DecimalFormat(
											"0.0").format(h / temp_lila.size());

								}
								// Dropping "@NULL" marks the track complete, so later GPS1 syncs
								// only refresh the UI for it.
								trackinfo.mTrackName = trackinfo.mTrackName
										.replace("@NULL", "");
								IC_Sport.SaveTrackInfo(trackinfo);
								DevBt_Mgr.getMe().BroadcastToUi(
										ICC_Contents.ToUi_D1,
										"Update_GPS_His_View");

								Log.i(TAG, "PushMsgs_li_index:" + send_index);
								Log.i(TAG, "PushMsgs_li_size:"
										+ PushMsgs_li.size());
								// If this was the last queued request and its ID matches, the loop
								// ends with message 3. If send_index equals the queue size but the
								// ID differs, nothing is sent. Otherwise message 1 acknowledges
								// and moves on.
								if ((send_index > 0)
										&& (send_index == PushMsgs_li.size())) {
									if (PushMsgs_li.get(send_index - 1)
											.contains(response[0])) {
										handler.sendEmptyMessage(3);// END
									}

								} else
									handler.sendEmptyMessage(1);

							}
						}
					} else {
						// A point total of zero means the track has no points, so it is marked
						// complete at once and the loop moves to the next request.
						BaseDataList.UsrTrackInfo trackinfo = IC_Sport
								.GetTrackInfo(histrack.mAE_DevCode,
										histrack.mTrackID);
						if (trackinfo != null) {
							trackinfo.mTrackName = trackinfo.mTrackName
									.replace("@NULL", "");
							IC_Sport.SaveTrackInfo(trackinfo);
							handler.sendEmptyMessage(1);
						}
					}
				}

			}
		}

		@Override
		public String[] OData(int plg, String cmd, String param) {

			// Requests points for the ID from the latest GPS1 reply when there is one, and
			// otherwise for the caller's param.
			if (TrackID_Test != null) {
				String[] o = new String[] { "$LHBT TJD_APP TJD_Dev 0 19 X1,GPS2,"
						+ TrackID_Test + "#" };
				return o;
			} else {
				String[] o = new String[] { "$LHBT TJD_APP TJD_Dev 0 19 X1,GPS2,"
						+ param + "#" };
				return o;
			}
		}

	}

	/**
	 * Strips the trailing '#' from the first field after "X1,GPS0," and stores it under "D_Flag".
	 */
	public static class PPCh_GPS0 implements BtPP_CH.Itf_PP_CB {

		@Override
		public void IData(int plg, String cmd, String str) {
			Log.i(TAG, "UsrTrackInfo:" + str);
			if (str != null && str.contains("X1,GPS0,")) {
				String[] response = str.split("X1,GPS0,")[1].split("\\,");

				Log.i(TAG, "gps0:" + response[0]);

				String gps0_Flag = response[0].substring(0,
						response[0].length() - 1);

				ICC_APPData.GetInstance().setStringData("D_Flag", gps0_Flag);
			}
		}

		@Override
		public String[] OData(int plg, String cmd, String param) {

			String[] o = new String[] { "$LHBT TJD_APP TJD_Dev 0 19 X1,GPS0#" };
			return o;
		}

	}

	/**
	 * The reply is a comma list of time|value entries, with '#' ending the last one. Each entry is
	 * saved under the connected MAC, and one broadcast is sent per entry.
	 */
	public static class PPCh_GET8 implements BtPP_CH.Itf_PP_CB {

		@Override
		public void IData(int plg, String cmd, String str) {
			if (str != null && str.contains("X0,GET,8,")) {
				BldOxyGenDaoImpl impl = BldOxyGenDaoImpl.getInstance(mContext);
				String mac = L4M.GetConnectedMAC();
				String[] response = str.split("X0,GET,8,")[1].split(",");
				for (int i = 0; i < response.length; i++) {
					// The bar is escaped because split takes a regular expression and '|' alone
					// would match empty strings.
					String[] rspInfo = response[i].split("\\|");

					String rcdTime;
					String rcdData;
					if (response[i].contains("#")) {
						rcdTime = rspInfo[0];
						rcdData = rspInfo[1].replace("#", "");
					} else {
						rcdTime = rspInfo[0];
						rcdData = rspInfo[1];

					}
					// The date comes from the first ten characters of the time string and is
					// passed through getDate_1to01 before saving.
					String mdate = L4DateUtils.getDate_1to01(rcdTime
							.substring(0, 10));
					impl.SaveBldOxyGenData(mdate, rcdTime, mac, rcdData);

					// imple成功后发送广播
					Intent intent_OxyGen = new Intent();
					intent_OxyGen.setAction("Ui_PageData_BldOxyGen");
					mContext.sendBroadcast(intent_OxyGen);
				}
			}

		}

		@Override
		public String[] OData(int plg, String cmd, String param) {

			String[] o = new String[] { "$LHBT TJD_APP TJD_Dev 0 8 X0,GET,8#" };
			return o;
		}

	}

	/**
	 * Same parsing as GET8, but entries are saved as temperature readings and announced with
	 * "Ui_PageData_Tempture".
	 */
	public static class PPCh_GET9 implements BtPP_CH.Itf_PP_CB {

		@Override
		public void IData(int plg, String cmd, String str) {

			if (str != null && str.contains("X0,GET,9,")) {

				TemptDaoImpl impl = TemptDaoImpl.getInstance(mContext);
				String mac = L4M.GetConnectedMAC();
				String[] response = str.split("X0,GET,9,")[1].split(",");

				for (int i = 0; i < response.length; i++) {
					String rcdTime;
					String rcdData;
					String[] rspInfo = response[i].split("\\|");

					if (response[i].contains("#")) {
						rcdTime = rspInfo[0];
						rcdData = rspInfo[1].replace("#", "");

					} else {
						rcdTime = rspInfo[0];
						rcdData = rspInfo[1];

					}
					String mdate = L4DateUtils.getDate_1to01(rcdTime
							.substring(0, 10));
					impl.SaveTemptData(mdate, rcdTime, mac, rcdData);

					// imple成功后发送广播
					Intent intent_Wburning = new Intent();
					intent_Wburning.setAction("Ui_PageData_Tempture");
					mContext.sendBroadcast(intent_Wburning);
				}
			}

		}

		@Override
		public String[] OData(int plg, String cmd, String param) {

			String[] o = new String[] { "$LHBT TJD_APP TJD_Dev 0 8 X0,GET,9#" };
			return o;
		}

	}

	/**
	 * Handles a single pushed time|value reading; OData answers with the RET acknowledgement for
	 * BOxyDat.
	 */
	@SuppressWarnings("static-access")
	public static class PPCh_BOxyDat implements BtPP_CH.Itf_PP_CB {

		@Override
		public void IData(int plg, String cmd, String str) {
			if (str != null && str.contains("X1,SEND,BOxyDat,")) {
				BldOxyGenDaoImpl impl = BldOxyGenDaoImpl.getInstance(mContext);
				String mac = L4M.GetConnectedMAC();
				// The '#' is removed before splitting, so the value field holds no terminator.
				String[] response = str.split("X1,SEND,BOxyDat,")[1].replace(
						"#", "").split("\\|");
				String rcdTime = response[0];
				String rcdData = response[1];
				String date = L4DateUtils.getDate_1to01(rcdTime
						.substring(0, 10));
				Log.i(TAG, "BOxyDat--->:" + date + " " + rcdTime + " " + rcdData);

				impl.SaveBldOxyGenData(date, rcdTime, mac, rcdData);
				// imple成功后发送广播
				Intent intent_OxyGen = new Intent();
				intent_OxyGen.setAction("Ui_PageData_BldOxyGen");
				mContext.sendBroadcast(intent_OxyGen);
			}
		}

		@Override
		public String[] OData(int plg, String cmd, String param) {
			String[] o = new String[] { "$LHBT TJD_APP TJD_Dev 0 14 X1,RET,BOxyDat#" };
			return o;
		}

	}

	/**
	 * Like BOxyDat but saves a temperature reading; its OData returns an empty string.
	 */
	@SuppressWarnings("static-access")
	public static class PPCh_BTmpDat implements BtPP_CH.Itf_PP_CB {

		@Override
		public void IData(int plg, String cmd, String str) {
			if (str != null && str.contains("X1,SEND,BTmpDat")) {
				TemptDaoImpl impl = TemptDaoImpl.getInstance(mContext);
				String mac = L4M.GetConnectedMAC();
				String[] response = str.split("X1,SEND,BTmpDat,")[1].replace(
						"#", "").split("\\|");
				String rcdTime = response[0];
				String rcdData = response[1];
				String date = L4DateUtils.getDate_1to01(rcdTime
						.substring(0, 10));

				impl.SaveTemptData(date, rcdTime, mac, rcdData);
				// imple成功后发送广播
				Intent intent_Wburning = new Intent();
				intent_Wburning.setAction("Ui_PageData_Tempture");
				mContext.sendBroadcast(intent_Wburning);

				Log.i(TAG, "BTmpDat--->:" + date + " " + rcdTime + " " + rcdData);

			}
		}

		@Override
		public String[] OData(int plg, String cmd, String param) {

			String[] o = new String[] { "" };
			return o;
		}

	}

	/**
	 * Maps C14 code 0 to StopCamera, 2 to StartCamera and 1 to OpenCamera. The checks are
	 * independent contains tests, and nothing is dispatched without a listener.
	 */
	public static class PPCh_Camera implements BtPP_CH.Itf_PP_CB {

		@Override
		public void IData(int plg, String cmd, String str) {
			Log.e(TAG, "inStr:" + str);

			if (openCameraListener != null) {
				if (str != null && str.contains("X1,SET,C14,0")) {
					Log.e(TAG, "退出拍照--- ");
					openCameraListener.StopCamera();
				}
				if (str != null && str.contains("X1,SET,C14,2")) {
					Log.e(TAG, "开始拍照--- ");
					openCameraListener.StartCamera();
				}
				if (str != null && str.contains("X1,SET,C14,1")) {
					Log.e(TAG, "唤醒相机--- ");
					openCameraListener.OpenCamera();
				}
			}
		}

		@Override
		public String[] OData(int plg, String cmd, String param) {

			String[] o = new String[] { "" };
			return o;
		}

	}

	public interface OpenCameraListener {
		public void OpenCamera();

		public void StartCamera();

		public void StopCamera();
	}

	/**
	 * Set through SetCameraListener; passing null makes PPCh_Camera ignore every event.
	 */
	static OpenCameraListener openCameraListener;

	public static void SetCameraListener(
			OpenCameraListener openCameraListenerinp) {

		openCameraListener = openCameraListenerinp;
	}

	/**
	 * Registers each handler under its command prefix; the camera key ends in a comma, so it
	 * covers every C14 code.
	 */
	private void Init_Default() {
		BtPP_CH.DynamicAddAtom("X1,GPS1", new BtPP_CH.PP_CMD_ATOM(0, "X1,GPS1", 0, 3000,
				new PPCh_GPS1()));
		BtPP_CH.DynamicAddAtom("X1,GPS2", new BtPP_CH.PP_CMD_ATOM(0, "X1,GPS2", 0, 3000,
				new PPCh_GPS2()));
		BtPP_CH.DynamicAddAtom("X1,GPS0", new BtPP_CH.PP_CMD_ATOM(0, "X1,GPS0", 0, 3000,
				new PPCh_GPS0()));
		BtPP_CH.DynamicAddAtom("X0,GET,8", new BtPP_CH.PP_CMD_ATOM(0, "X0,GET,8", 0, 3000,
				new PPCh_GET8()));
		BtPP_CH.DynamicAddAtom("X1,SEND,BOxyDat", new BtPP_CH.PP_CMD_ATOM(0,
				"X1,SEND,BOxyDat", 0, 3000, new PPCh_BOxyDat()));
		BtPP_CH.DynamicAddAtom("X0,GET,9", new BtPP_CH.PP_CMD_ATOM(0, "X0,GET,9", 0, 3000,
				new PPCh_GET9()));
		BtPP_CH.DynamicAddAtom("X1,SEND,BTmpDat", new BtPP_CH.PP_CMD_ATOM(0,
				"X1,SEND,BTmpDat", 0, 3000, new PPCh_BTmpDat()));
		BtPP_CH.DynamicAddAtom("X1,SET,C14,", new BtPP_CH.PP_CMD_ATOM(0, "X1,SET,C14,", 0, 3000, new PPCh_Camera()));
	}

	public static void TestGPS0() {
		DevBt_Mgr.getMe().OCmder(1, 0, "X1,GPS0", "", 3000);
	}

	public static void TestGPS1() {
		DevBt_Mgr.getMe().OCmder(1, 0, "X1,GPS1", "", 3000);
	}

	public static void TestGPS2() {
		DevBt_Mgr.getMe().OCmder(1, 0, "X1,GPS2", "", 3000);
	}

	public static void TestTime1()// 12
	{
		DevBt_Mgr.getMe().OCmder(1, 0, "X1,PRSET,TFMT,12", "", 3000);
	}

	public static void TestTime2()// 24
	{
		DevBt_Mgr.getMe().OCmder(1, 0, "X1,PRSET,TFMT,24", "", 3000);
	}

	public static void savedbTest() {
		PPCh_GPS1 gps1Handler = new PPCh_GPS1();
		gps1Handler.IData(
				0,
				"",
				"$LHBT D A 0 66 X1,GPS2,1521270240,2,0,1521270312,113876293,22595869,2,0,366#");
	}

	/**
	 * Slot i holds the ID of track index i+1 from the current GPS1 sync.
	 */
	static String[] TrackIDS;

	static String[] PushMsgs = null;
	static int send_index = 0; // next message to be sent
	static int resend_index = 0; // next message to be resent
	static int resend_count = 0; // times of resend
	/**
	 * Queue of GPS2 requests built by PPCh_GPS1 and consumed by the send loop and PPCh_GPS2.
	 */
	static List<String> PushMsgs_li = null;
	/**
	 * Five minutes in milliseconds, spent waiting for a GPS2 reply before checkTimeOut runs.
	 */
	static int timeOut = 1000 * 60 * 5;
	static int timeOutAgain = 1000 * 60 * 5;
	/**
	 * Looks up stored summaries by track ID when the GPS2 queue is built.
	 */
	private static UsrTrackInfoDO TrackInfoDO = new UsrTrackInfoDO();

	static long RedoTrackInfo(String id, String alias) {

		return 0;
	}

}
