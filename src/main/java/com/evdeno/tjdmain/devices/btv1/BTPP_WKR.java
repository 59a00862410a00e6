/*
 * Runs a command-and-reply protocol with a Bluetooth device, all through static state. Commands go
 * out through OCmder, Sender and send_data. Replies come back through BTPPParser, or through
 * BTPPParser1 for multi-packet data. A periodic caller drives SRun, which counts ticks for reply
 * timeouts, link polling and timed auto-sync. A sync is a chain of commands (PP_TW_Def) picked by
 * name from PPTW_Hsm; each step sends the next cell once SendcmdAtom.isWait is 0 and raises the
 * progress shown on two UI pages. Connection checks and buffer lengths come from the WKR_Callback,
 * and Init_PPTW must run after AutoSysnData_Mode is set.
 */
package com.evdeno.tjdmain.devices.btv1;

import android.content.Context;

import com.evdeno.comm.utils.Hex;
import com.evdeno.comm.utils.LLog;
import com.evdeno.comm.utils.StatsDataUtils;
import com.evdeno.tjdmain.devices.UpdateUI;
import com.evdeno.tjdmain.devices.btv2.BTManager;
import com.evdeno.tjdmain.icentre.ICC_MSwitcher;

import java.util.HashMap;

import libs.tjd_module_base.log.core.TJDLog;

/**
 * 蓝牙协议工作类
 * 提供：蓝牙指令收发、链接检测与自动同步时序
 * 通过 {@link WKR_Callback} 获取连接状态与缓冲数据长度
 */
public class BTPP_WKR {
    private static final String TAG = "BTPP_WKR";

    //region *对外服务接口*

    public static int PPType; //当前通讯类型
    /**
     * PPType 0 keeps the plain X0/X1 command names and chains. Any other value makes OCmder map
     * generic commands to Brlt ones, and makes Post_SysnTW(int) pick the chain named with a
     * "_Brlt" suffix.
     */
    public static String PPType_Ver = "";

    public static int RecvType = 1; //接收模式
    public static int SendType = 1; //发送模式(0:ICC 1:BT发送)

    /**
     * Both values are read at send time and chain start, so set them before a sync begins.
     */
    public static void Set_ppType_Ver(int PPType, String PPType_Ver) {
        BTPP_WKR.PPType = PPType;
        BTPP_WKR.PPType_Ver = PPType_Ver;
    }

    /**
     * 设置发送模式
     *
     * @param sendType 0:ICC 1:BT发送
     */
    public static void Set_SendType(int sendType) {
        SendType = sendType;
    }

    /**
     * Post_SysnTW(int) does nothing when this is 0 or below. Only the value 2 enables the timed
     * data requests in SRun, so the default 1 allows started syncs but no timed ones.
     */
    public static int En_AutoSyS_function = 1; // 0:不启用 2:定时自动同步

    /**
     * 清除变量
     */
    public static void Clear() {
        // Zeroing DatLink_Cnt lets LookLink send up to five LINK commands again. SyS_TWType,
        // Now_TW and SendcmdAtom are left as they are.
        SysnDO.Reset();
        DatLink_Cnt = DatLink_Ok = DatLink_Step = DatLink_LookTick = 0;
        DevBufDataLenRcd = 0;
    }
    //endregion


    //region *Data Sync define*

    public static int SyS_Step;// 1:请求启动同步 2:已启动
    /**
     * Selects SRun's branch: 0 is idle with timed sync and reply timeouts, 1 is a single awaited
     * command, and any other value steps Now_TW. Finishing a chain sets it back to 0, and both
     * parsers drop 1 back to 0 on any reply. SyS_Step above is read only by SRun, where 1 starts
     * the SysOne chain once and moves to 2.
     */
    public static int SyS_TWType;// 2:SysOne 时序同步
    public static final int TWTypeID_SYSONE = 2;// 自动同步的 TW ID

    /**
     * Tick counters for SRun's timed sync. AutoSYS_Tick spaces the GET_1 request, and the TimeData
     * pair spaces the GET_2 and GET_3 requests.
     */
    public static class SysnDO {
        public static int AutoSYS_Tick;

        public static int AutoSYS_TimeData_Tick;
        public static int AutoSYS_TimeData_Step;

        public static void Reset() {
            AutoSYS_Tick = 0;
            AutoSYS_TimeData_Tick = 0;
            AutoSYS_TimeData_Step = 0;
        }
    }
    //endregion

    //region *属性，状态*

    // 当前命令
    public static BtPP_CH.PP_CMD_ATOM NowcmdAtom;
    /**
     * Holds the command in flight: isWait, TickUp and TMO drive every timeout check here, and its
     * ItfCB gets the timeout notice. Sender copies a looked-up atom into this same instance with
     * Set.
     */
    public static BtPP_CH.PP_CMD_ATOM SendcmdAtom = new BtPP_CH.PP_CMD_ATOM();
    /**
     * BTPPParser copies the atom matched by an incoming line into this instance.
     */
    public static BtPP_CH.PP_CMD_ATOM RecvcmdAtom = new BtPP_CH.PP_CMD_ATOM();

    //region * BTPP_TW *  自动化同步任务链

    private static HashMap<String, PP_TW_Def> PPTW_Hsm = new HashMap<>();
    /**
     * Set only by Post_SysnTW and null before that; SRun and TWNext_Default return early while it
     * is null.
     */
    public static PP_TW_Def Now_TW; //当前时序任务指针

    /**
     * Each chain fixes its cell list in its constructor from AutoSysnData_Mode, so a later mode
     * change has no effect until this runs again. The key "2" is the SysOne chain for PPType 0 and
     * "2_Brlt" the one for other types. The Brlt_toGet names are started by OCmder.
     */
    public static void Init_PPTW() {
        // One
        PPTW_Hsm.put("2", new PPTw_ONE());
        PPTW_Hsm.put("2_Brlt", new PPTw_ONE_Brlt());

        // Brlt  To get  dat
        PPTW_Hsm.put("Brlt_toGet1", new PPTw_Brlt_toGet1());
        PPTW_Hsm.put("Brlt_toGet2", new PPTw_Brlt_toGet2());
        PPTW_Hsm.put("Brlt_toGet3", new PPTw_Brlt_toGet3());
    }

    /**
     * Returns null for an unregistered name; both Post_SysnTW overloads use the result at once, so
     * the name must be registered first.
     */
    public static PP_TW_Def GetPPTW(String twName) {
        PP_TW_Def tPPTw = PPTW_Hsm.get(twName);
        if (tPPTw == null) return null;
        return tPPTw;
    }

    /**
     * Putting an existing name replaces the earlier chain.
     */
    public static void DynamicAddPPTW(String name, PP_TW_Def defa) {
        PPTW_Hsm.put(name, defa);
    }

    /**
     * Keys by decimal text, so DynamicAddPPTW(2, x) replaces the chain that Post_SysnTW(2) uses
     * when PPType is 0.
     */
    public static void DynamicAddPPTW(int name, PP_TW_Def defa) {
        PPTW_Hsm.put("" + name, defa);
    }

    /**
     * 执行当前时序任务的下一步
     *
     * @param i
     * @param str
     */
    public static void TWNext_Default(int i, String str) {
        // BTPPParser1 calls this once a reply is complete, so the next cell goes out at once
        // instead of on the next SRun tick. It acts only during a SysOne chain: mTwDo_flag 0 uses
        // the shared stepping in Do_Default, and 1 hands control to the subclass Do.
        if (BTPP_WKR.SyS_TWType == TWTypeID_SYSONE) {
            if (Now_TW == null) return;
            if (Now_TW.mTwDo_flag == 0) {
                Now_TW.Do_Default(0, null);
            } else if (Now_TW.mTwDo_flag == 1) {
                Now_TW.Do(0, null);
            }
        }
    }

    /**
     * Same stepping as PP_TW_Def.Do_Default, but on a container the caller passes in. It sends no
     * listener notices, does not zero TickUp before a send and does not restart the count on
     * buffer growth while waiting.
     */
    public static void TWDo_Default(BtPP_CH.BTPP_TWContain mTw, int i, String str) {
        if (BTPP_WKR.SyS_TWType != BTPP_WKR.TWTypeID_SYSONE) return;

        // Returns only when neither link flag is set. A reply alone (DatLink_Step 3) is enough to
        // proceed.
        if (BTPP_WKR.DatLink_Ok != 1 && BTPP_WKR.DatLink_Step != 3) {
            return;
        }

        if (BTPP_WKR.SendcmdAtom.isWait == 0) {
            if (mTw.do_i < mTw.TWCellLi.size()) {
                BtPP_CH.PP_TWCell tc = mTw.TWCellLi.get(mTw.do_i);

                mTw.do_i++;
                BTPP_WKR.OCmder(1, tc.Cmdname, tc.cmdData, tc.Tmo);

                // UI update
                int sy_Prg = (int) ((mTw.do_i * 100d) / mTw.TWCellLi.size());
                UpdateUI.UpdateUi_ForPage("Ui_PageData_Main", UpdateUI.UI_DATA_SyncProgress, String.valueOf(sy_Prg));
                UpdateUI.UpdateUi_ForPage("Ui_PageData_Health", UpdateUI.UI_DATA_SyncProgress, String.valueOf(sy_Prg));
            } else {
                // Reached once the last cell's reply or timeout has cleared isWait. doStep 0xFF
                // marks the chain done, and SyS_TWType 0 returns SRun to its idle branch.
                mTw.doStep = 0xFF;//End
                BTPP_WKR.SyS_TWType = 0;
                UpdateUI.UpdateUi_ForPage("Ui_PageData_Main", UpdateUI.UI_DATA_SyncProgress, "100");
                UpdateUI.UpdateUi_ForPage("Ui_PageData_Health", UpdateUI.UI_DATA_SyncProgress, "100");
            }
        } else {
            // Each call while waiting adds one tick. TMO / 1000 is integer division, so a 3000 ms
            // timeout gives up on the fourth call, and a TMO under 1000 gives up on the first.
            BTPP_WKR.SendcmdAtom.TickUp++;
            if (BTPP_WKR.SendcmdAtom.TickUp > BTPP_WKR.SendcmdAtom.TMO / 1000) {
                BTPP_WKR.SendcmdAtom.TickUp = 0;
                BTPP_WKR.SendcmdAtom.isWait = 0;
                BtPP_CH.Itf_PP_CB t_ItfCB = BTPP_WKR.SendcmdAtom.ItfCB;
                if (t_ItfCB != null) {
                    t_ItfCB.IData(-1, BTPP_WKR.SendcmdAtom.CMD_Name, "TimerOut");
                    // -100 tells both pages the step failed; it is sent only when the atom has a
                    // callback.
                    UpdateUI.UpdateUi_ForPage("Ui_PageData_Main", UpdateUI.UI_DATA_SyncProgress, "-100");
                    UpdateUI.UpdateUi_ForPage("Ui_PageData_Health", UpdateUI.UI_DATA_SyncProgress, "-100");
                }
            }
        }
    }

    /**
     * Setting 0 stops stepping of Now_TW. LookLink and SRun do this before sending a command
     * outside a chain.
     */
    public static void Bt_SysnTWType(int type) {
        SyS_TWType = type;
    }

    /**
     * Stores the type, fetches the chain by its decimal name for PPType 0 or by name plus "_Brlt"
     * otherwise, and calls Reset on its container before stepping starts. For example, type 2 with
     * PPType 1 loads "2_Brlt". Progress 1 tells both pages a sync began.
     */
    public static void Post_SysnTW(int type) {
        if (En_AutoSyS_function > 0) {
            SyS_TWType = type;
            if (PPType == 0) {
                TJDLog.log("协议类型:0");
                Now_TW = GetPPTW("" + type);
                TJDLog.log("得到手表的时序任务列表:" + type);
                Now_TW.mTw.Reset();
            } else {
                TJDLog.log("协议类型:" + PPType);
                (Now_TW = GetPPTW(type + "_Brlt")).mTw.Reset();
            }
            if (type == TWTypeID_SYSONE) {
                TJDLog.log("告知界面 在开始刷新记步数据 和健康数据");
                UpdateUI.UpdateUi_ForPage("Ui_PageData_Main", UpdateUI.UI_DATA_SyncProgress, "1");
                UpdateUI.UpdateUi_ForPage("Ui_PageData_Health", UpdateUI.UI_DATA_SyncProgress, "1");
            }
        } else {
            LLog.d(TAG, "====Stop  in Post_SysnTW");
        }
    }

    /**
     * Forces SyS_TWType to SysOne whatever En_AutoSyS_function holds, so OCmder can run the
     * Brlt_toGet chains through the same stepping. Replacing Now_TW drops any running chain
     * without an End notice to the listener.
     */
    public static void Post_SysnTW(String twName) {
        SyS_TWType = TWTypeID_SYSONE;
        (Now_TW = GetPPTW(twName)).mTw.Reset();
        if (SyS_TWType == TWTypeID_SYSONE) {
            UpdateUI.UpdateUi_ForPage("Ui_PageData_Main", UpdateUI.UI_DATA_SyncProgress, "1");
            UpdateUI.UpdateUi_ForPage("Ui_PageData_Health", UpdateUI.UI_DATA_SyncProgress, "1");
        }
    }

    public void Next_TW_idx(int code, String msg) {
        if (SyS_TWType == TWTypeID_SYSONE && Now_TW.mTw.do_i < Now_TW.mTw.TWCellLi.size()) {
            msg.contains(SendcmdAtom.CMD_Name);
        }
    }

    //endregion


    public static int DevBufDataLenRcd = 0;
    /**
     * Makes DevBufData_GetCountChg report the first packet (2) only once per transfer. It is
     * cleared when the index advances, on the last packet and by DevBufData_CountChg_TMOReset.
     */
    private static int countchg_flg = 0;

    //region * 缓冲数据状态*

    private static int DevBufData_GetSt() {
        // Returns 1 when the callback reports more buffered bytes than last recorded, else 0.
        return _exCallGetBufDataLen();
    }

    // 返回 1:包序号增加 0xFF:最后一包 2:首包 0:无变化
    public static int DevBufData_GetCountChg() {
        int st = 0;
        // Checks run in this order: an advanced index, then the last packet, then the first
        // packet. Example with mtatal 3: midx 0 gives 2 once, midx 1 gives 1, and midx 2 gives 1.
        // A repeat call with midx still 2 then gives 0xFF, since 3 == 2 + 1.
        if (BtPP_CH.midx > BtPP_CH.midx_rcd) {
            st = 1;
            BtPP_CH.midx_rcd = BtPP_CH.midx;
            countchg_flg = 0;
            BTPP_WKR.SendcmdAtom.TickUp = 0;
        } else {
            if (BtPP_CH.mtatal > 0 && (BtPP_CH.mtatal == BtPP_CH.midx + 1)) {
                st = 0xFF;
                BtPP_CH.midx_rcd = BtPP_CH.midx;
                countchg_flg = 0;
                BTPP_WKR.SendcmdAtom.TickUp = 0;
            } else {
                if (BtPP_CH.mtatal > 0 && BtPP_CH.midx == 0 && countchg_flg == 0) {
                    countchg_flg = 1;
                    st = 2;
                }
            }
        }

        return st;
    }

    /**
     * Run on a PPType 1 timeout, and when the last packet arrives, so that a finished or
     * half-received multi-packet transfer does not leave stale counters for the next command.
     */
    private static void DevBufData_CountChg_TMOReset() {
        BtPP_CH.mtatal = 0;
        BtPP_CH.midx = 0;
        BtPP_CH.midx_rcd = 0;
        countchg_flg = 0;
    }

    /**
     * With the record at 0, any later length above 0 counts as new data. It is called when a reply
     * is parsed or a wait times out.
     */
    public static void DevBufData_ResetSt() {
        DevBufDataLenRcd = 0;
    }
    //endregion


    //endregion

    //region *再工作设置*

    public static void PreInit_Set_SyncMode(int mode) {
        // Only chains built afterwards see the mode, so call this before Init_PPTW.
        AutoSysnData_Mode = mode;
    }

    //endregion

    //region *链接处理，再链接，自动启动同步*

    // 同步模式: 0、-1、-2 选择不同的时序任务列表; -2 时不自动请求数据
    public static int AutoSysnData_Mode;

    /**
     * Counts LINK sends from LookLink: values 1 to 5 are sends, and 6 means it has given up, after
     * which LookLink can return -1.
     */
    public static int DatLink_Cnt;    //当前Link 询问计数

    public static int DatLink_Ok;    //当前Link 标志(0:未链接 1:已链接)
    public static int DatLink_LookTick;    //当前Link轮询计数
    /**
     * 0x80 asks LookLink for a device reset and becomes 0x81. Both parsers set 3 on any reply, and
     * Do_Default and SRun accept step 3 as linked.
     */
    public static int DatLink_Step;    //当前Link 步骤

    /**
     * LookLink returns only 1, 0 or -1, so this is true only when DatLink_Ok is non-zero and the
     * step is not 0x80. Each call also advances the polling counters.
     */
    public static boolean isLinkOk() {
        int step = LookLink();
        return step != 0 && step != -1;
    }

    //返回 1:已链接 0:等待 -1:多次尝试失败
    public static int LookLink() {
        // Step 0x80 clears the link flag and lets the callback decide on a device reset (see
        // _exOnOperate). Moving to 0x81 keeps the reset from repeating.
        if (DatLink_Step == 0x80) {
            DatLink_Step = 0x81;
            DatLink_Ok = 0;
            _exOnOperate("Reset RemoteDev");
            DatLink_LookTick = 0;
        } else {
            if (DatLink_Ok != 0) {
                DatLink_LookTick = 0;
                return 1;
            }
            DatLink_LookTick++;
            // Every fifth unlinked call sends one LINK, up to five. With no reply, calls 5, 10,
            // 15, 20 and 25 send, call 30 moves the count to 6, and call 35 is the first to return
            // -1. After that, only every fifth call returns -1 and the ones between return 0.
            if (DatLink_LookTick >= 5) {
                DatLink_LookTick = 0;

                if (DatLink_Ok == 0) {
                    if (DatLink_Cnt == 5) {
                        DatLink_Cnt++;
                    } else if (DatLink_Cnt < 5) {
                        DatLink_Cnt++;
                        // Chain stepping stops while linking. SOrT 1 lets the LINK go out although
                        // DatLink_Ok is 0, and its parsed reply is what sets the link flags.
                        Bt_SysnTWType(0);
                        TJDLog.log("发送LINK 指令");
                        BTPP_WKR.OCmder(1, "X1,LINK", "", 0);
                    } else if (DatLink_Cnt == 6) {
                        return -1;
                    }
                }
                LLog.d(TAG, "Bt_Link_Cnt=" + DatLink_Cnt);
            }
        }
        return 0;
    }
//endregion


    //region *自动时序执行处理*

    public static void SRun() {

        // Moving to step 2 before starting keeps later ticks from restarting the chain; a new
        // request needs SyS_Step set to 1 again.
        if (BTPP_WKR.SyS_Step == 1) {
            SyS_Step = 2;
            Post_SysnTW(TWTypeID_SYSONE);
        }

        if (BTPP_WKR.SyS_TWType == 0) {

            // Runs only when En_AutoSyS_function is 2 and a link flag is set. The TimeData tick
            // sends GET_2 above 600 while the step is 0, then GET_3 above 660, and starts over.
            // Without replies the pair repeats every 661 ticks, with GET_3 coming 60 ticks after
            // GET_2. A GET_2 reply zeroes the tick in BTPPParser, which postpones GET_3.
            if ((BTPP_WKR.En_AutoSyS_function == 2) && ((BTPP_WKR.DatLink_Step == 3) || (BTPP_WKR.DatLink_Ok == 1))) {
                BTPP_WKR.SysnDO.AutoSYS_Tick++;

                BTPP_WKR.SysnDO.AutoSYS_TimeData_Tick++;
                LLog.d(TAG, "AutoSYS_TimeData_Tick=" + BTPP_WKR.SysnDO.AutoSYS_TimeData_Tick);
                if (BTPP_WKR.SysnDO.AutoSYS_TimeData_Tick > 600 && BTPP_WKR.SysnDO.AutoSYS_TimeData_Step == 0) {
                    BTPP_WKR.SysnDO.AutoSYS_Tick = 0;
                    BTPP_WKR.SysnDO.AutoSYS_TimeData_Step = 1;
                    Bt_SysnTWType(0);
                    // Mode -2 keeps the counters running but sends neither request.
                    if (BTPP_WKR.AutoSysnData_Mode != -2)
                        BTPP_WKR.OCmder(1, BtPP_CH.CMD_X0_GET_2, "00", -1);
                } else {
                    if (BTPP_WKR.SysnDO.AutoSYS_TimeData_Tick > 660) {
                        BTPP_WKR.SysnDO.AutoSYS_Tick = 0;
                        BTPP_WKR.SysnDO.AutoSYS_TimeData_Tick = 0;
                        BTPP_WKR.SysnDO.AutoSYS_TimeData_Step = 0;
                        if (BTPP_WKR.AutoSysnData_Mode != -2)
                            BTPP_WKR.OCmder(1, BtPP_CH.CMD_X0_GET_3, "00", -1);
                    }
                }

                // For PPType 0, GET_1 goes out on the 61st tick after AutoSYS_Tick was last
                // zeroed. Replies and the timed GET_2 and GET_3 requests also zero it, so the
                // spacing runs from the last activity.
                if (BTPP_WKR.PPType == 0) {
                    if (BTPP_WKR.SysnDO.AutoSYS_Tick > 60) {
                        BTPP_WKR.SysnDO.AutoSYS_Tick = 0;
                        Bt_SysnTWType(0);
                        BTPP_WKR.OCmder(1, BtPP_CH.CMD_X0_GET_1, "", -1);
                    }
                }
            }


            // 等待应答：有新数据时重置计时，超时后通知回调
            if (BTPP_WKR.SendcmdAtom.isWait == 1) {
                // New buffered bytes or a new packet index restart the count. A long multi-packet
                // reply therefore times out only after TMO / 1000 ticks with no progress.
                int Rxdat_St = BTPP_WKR.DevBufData_GetSt();
                if (Rxdat_St > 0) {
                    BTPP_WKR.SendcmdAtom.TickUp = 0;
                }
                if (BTPP_WKR.PPType == 1 && DevBufData_GetCountChg() > 0) {
                    BTPP_WKR.SendcmdAtom.TickUp = 0;
                }

                BTPP_WKR.SendcmdAtom.TickUp++;
                if (BTPP_WKR.SendcmdAtom.TickUp > BTPP_WKR.SendcmdAtom.TMO / 1000) {
                    // On timeout, the command's callback and the outside listener both get
                    // "TimerOut", and the packet and buffer records are cleared so the next
                    // command starts fresh.
                    if (BTPP_WKR.PPType == 1) DevBufData_CountChg_TMOReset();
                    BTPP_WKR.SendcmdAtom.TickUp = 0;
                    BTPP_WKR.SendcmdAtom.isWait = 0;
                    BtPP_CH.Itf_PP_CB t_ItfCB = BTPP_WKR.SendcmdAtom.ItfCB;
                    if (t_ItfCB != null)
                        t_ItfCB.IData(-1, null, "TimerOut");

                    BtPP_CH.BTPP_Listener t_Listener = BTPP_WKR.ForOutSide_BTPPListener;
                    if (t_Listener != null)
                        t_Listener.Pro(BtPP_CH.SI_CMDATOM, -1, "TimerOut");

                    DevBufData_ResetSt();
                }
            }

        } else if (BTPP_WKR.SyS_TWType == 1) {

            // A single awaited command gets the same timeout handling as the idle branch, without
            // timed requests; a parsed reply drops the type back to 0.
            if (BTPP_WKR.SendcmdAtom.isWait == 1) {
                int Rxdat_St = BTPP_WKR.DevBufData_GetSt();
                if (Rxdat_St > 0) {
                    BTPP_WKR.SendcmdAtom.TickUp = 0;
                }
                if (BTPP_WKR.PPType == 1 && DevBufData_GetCountChg() > 0) {
                    BTPP_WKR.SendcmdAtom.TickUp = 0;
                }
                BTPP_WKR.SendcmdAtom.TickUp++;
                if (BTPP_WKR.SendcmdAtom.TickUp > BTPP_WKR.SendcmdAtom.TMO / 1000) {
                    if (BTPP_WKR.PPType == 1) DevBufData_CountChg_TMOReset();
                    BTPP_WKR.SendcmdAtom.TickUp = 0;
                    BTPP_WKR.SendcmdAtom.isWait = 0;
                    BtPP_CH.Itf_PP_CB t_ItfCB = BTPP_WKR.SendcmdAtom.ItfCB;
                    if (t_ItfCB != null)
                        t_ItfCB.IData(-1, null, "TimerOut");

                    BtPP_CH.BTPP_Listener t_Listener = BTPP_WKR.ForOutSide_BTPPListener;
                    if (t_Listener != null)
                        t_Listener.Pro(BtPP_CH.SI_CMDATOM, -1, "TimerOut");

                    DevBufData_ResetSt();
                }
            }
        } else {
            // Any type other than 0 or 1 steps the current chain once per tick.
            TJDLog.log("在这里开始执行下去:");
            if (Now_TW == null) return;
            if (BTPP_WKR.Now_TW.mTwDo_flag == 0) {
                Now_TW.Do_Default(0, null);
            } else if (BTPP_WKR.Now_TW.mTwDo_flag == 1) {
                Now_TW.Do(0, null);
            }
        }
    }

//endregion


    //region 执行发送

    /**
     * 指令发送；PPType 不为 0 时把通用指令转换为 Brlt 指令或时序任务
     *
     * @param SOrT
     * @param CMD_Name
     * @param CMD_Data
     * @param tmo0
     * @return
     */
    public static int OCmder(int SOrT, String CMD_Name, String CMD_Data, int tmo0) {

        int rs = 0;

        // For PPType other than 0, LINK and GET_0 become the Brlt LINK and GET_4 becomes the Brlt
        // heart rate request. GET_1 to GET_3 instead start a Brlt_toGet chain and pass "" as the
        // name to Sender.
        if (BTPP_WKR.PPType != 0) {
            if (CMD_Name.equals(BtPP_CH.CMD_X1_LINK)) {
                CMD_Name = BtPP_CH.CMD_Brlt_LINK;
            } else if (CMD_Name.equals(BtPP_CH.CMD_X0_GET_0)) {
                CMD_Name = BtPP_CH.CMD_Brlt_LINK;
            } else if (CMD_Name.equals(BtPP_CH.CMD_X0_GET_1)) {
                // Keeps the request's data so the chain's cells can reuse it. For example, a timed
                // GET_2 with "00" makes both step cells of Brlt_toGet2 carry "00".
                if (!BTPP_WKR.Mid_Strdat.equals(CMD_Data)) BTPP_WKR.Mid_Strdat = CMD_Data;
                Post_SysnTW("Brlt_toGet1");
                CMD_Name = "";
            } else if (CMD_Name.equals(BtPP_CH.CMD_X0_GET_2)) {
                if (!BTPP_WKR.Mid_Strdat.equals(CMD_Data)) BTPP_WKR.Mid_Strdat = CMD_Data;
                Post_SysnTW("Brlt_toGet2");
                CMD_Name = "";
            } else if (CMD_Name.equals(BtPP_CH.CMD_X0_GET_3)) {
                if (!BTPP_WKR.Mid_Strdat.equals(CMD_Data)) BTPP_WKR.Mid_Strdat = CMD_Data;
                Post_SysnTW("Brlt_toGet3");
                CMD_Name = "";
            } else if (CMD_Name.equals(BtPP_CH.CMD_X0_GET_4)) {
                CMD_Name = BtPP_CH.CMD_Brlt_GetHearate;
            } else if (BTPP_WKR.SyS_TWType == TWTypeID_SYSONE && CMD_Data == "") // SysTW 数据填补
            {
                // During a SysOne chain, the four Brlt data commands whose data is the "" literal
                // take Mid_Strdat when it is non-empty, or else the hex text of a zero byte.
                if (CMD_Name.equals(BtPP_CH.CMD_Brlt_PedoTotalDat)) {
                    if (!BTPP_WKR.Mid_Strdat.isEmpty() && !BTPP_WKR.Mid_Strdat.equals("")) {
                        CMD_Data = BTPP_WKR.Mid_Strdat;
                    } else {
                        CMD_Data = Hex.GetOneValueHexStr((byte) 0);
                    }
                } else if (CMD_Name.equals(BtPP_CH.CMD_Brlt_PedoTimeDat)) {
                    if (!BTPP_WKR.Mid_Strdat.isEmpty() && !BTPP_WKR.Mid_Strdat.equals("")) {
                        CMD_Data = BTPP_WKR.Mid_Strdat;
                    } else {
                        CMD_Data = Hex.GetOneValueHexStr((byte) 0);
                    }
                } else if (CMD_Name.equals(BtPP_CH.CMD_Brlt_SleepTotalDat)) {
                    if (!BTPP_WKR.Mid_Strdat.isEmpty() && !BTPP_WKR.Mid_Strdat.equals("")) {
                        CMD_Data = BTPP_WKR.Mid_Strdat;
                    } else {
                        CMD_Data = Hex.GetOneValueHexStr((byte) 0);
                    }
                } else if (CMD_Name.equals(BtPP_CH.CMD_Brlt_sleepTimeDat)) {
                    if (!BTPP_WKR.Mid_Strdat.isEmpty() && !BTPP_WKR.Mid_Strdat.equals("")) {
                        CMD_Data = BTPP_WKR.Mid_Strdat;
                    } else {
                        CMD_Data = Hex.GetOneValueHexStr((byte) 0);
                    }
                }

            }
        }

        rs = Sender(SOrT, CMD_Name, CMD_Data, tmo0);

        return rs;
    }

    /**
     * PPType 的 指令发送
     *
     * @param SOrT
     * @param CMD_Name
     * @param lines
     * @param tmo0
     * @return
     */
    public static int OCmd(int SOrT, String CMD_Name, String[] lines, int tmo0) {
        int rt = 0;
        String cmdname = CMD_Name;
        if (BTPP_WKR.PPType != 0) {
            cmdname = "";
        }
        rt = send_data(SOrT, cmdname, lines, tmo0);
        return rt;
    }

    /**
     * 通过命令原子的 OData 生成数据并发送
     *
     * @param SOrT     0:需要已建立链接
     * @param CMD_Name
     * @param CMD_Data
     * @param tmo0     &lt;0:使用命令原子的超时 0:不等待 &gt;0:等待超时(ms)
     */
    public static int Sender(int SOrT, String CMD_Name, String CMD_Data, int tmo0) {
        // Return codes: -3 not connected, -2 link required but not up, -1 a reply still pending,
        // else 0. A 0 also comes back when nothing is sent: no atom, no callback, or OData
        // returning null, in which last case SendcmdAtom already holds the atom.
        int rt = 0;

        TJDLog.log("直接发送数据:" + CMD_Name + "->" + CMD_Data);

        boolean btok = _exCallBTConected();
        if (!btok) {
            rt = -3;
        } else {

            if ((SOrT == 0) && (BTPP_WKR.DatLink_Ok == 0)) {
                rt = -2;
            } else {
                if (BTPP_WKR.SendcmdAtom.isWait == 1) {

                    rt = -1;
                } else //可发
                {
                    BtPP_CH.PP_CMD_ATOM Tat = BtPP_CH.GetCMDAtom_Ex(CMD_Name);
                    if (Tat != null) {
                        if (Tat.ItfCB != null) {
                            BTPP_WKR.SendcmdAtom.Set(Tat);//用cmdAtom 发送
                            BtPP_CH.Itf_PP_CB t_ItfCB = Tat.ItfCB;

                            String[] lines = t_ItfCB.OData(0, Tat.CMD_Name, CMD_Data);
                            if (lines != null) {
                                // Negative tmo0 defers to the atom's TMO. send_data then waits if
                                // that is positive and clears the wait if it is 0.
                                if (tmo0 < 0) {
                                    send_data(SOrT, "", lines, Tat.TMO);
                                } else if (tmo0 == 0) {
                                    // The three-argument send_data never touches the wait flags,
                                    // so they are set here. Zero means no wait, and a positive
                                    // value sets the timeout in ms.
                                    send_data(SOrT, "", lines);
                                    BTPP_WKR.SendcmdAtom.isWait = 0;
                                    BTPP_WKR.SendcmdAtom.TMO = 0;
                                } else if (tmo0 > 0) {
                                    send_data(SOrT, "", lines);
                                    BTPP_WKR.SendcmdAtom.isWait = 1;

                                    BTPP_WKR.SendcmdAtom.TMO = tmo0;
                                }
                            }

                        }

                    }
                }
            }
        }
        return rt;

    }

    /**
     * Sends one raw string with no connection, link or wait checks, and always returns null.
     */
    public static String Send_Test(Context actx, String lable, String str) {
        String rt = null;

        if (BTPP_WKR.SendType == 0) {
            ICC_MSwitcher.broadcast_Data(actx, lable, new String[]{str});
        } else if (BTPP_WKR.SendType == 1) {
            BTManager.Me().SendDataMutil_direct(new String[]{str});
        }
        return rt;
    }

    /**
     * Same checks and return codes as the four-argument form, but isWait and TMO are left
     * unchanged.
     */
    public static int send_data(int SOrT, String lable, String[] lines) {
        int rt = 0;
        if (!_exCallBTConected()) {
            rt = -3;
        } else {
            if ((SOrT == 0) && (DatLink_Ok == 0)) {
                rt = -2;
            } else {
                if (BTPP_WKR.SendcmdAtom.isWait == 1) {
                    rt = -1;
                } else {
                    if (BTPP_WKR.SendType == 0) {
                        ICC_MSwitcher.broadcast_Data(lable, lines);
                    } else if (BTPP_WKR.SendType == 1) {
                        BTManager.Me().SendDataMutil_direct(lines);
                    }
                }
            }
        }

        return rt;
    }

    /**
     * rt:  0 已发送,-1:正在等待应答,-2:链接未建立,-3:蓝牙未连接
     * tmo0: 0 不等待应答, &gt;0 等待应答的超时(ms), &lt;0 不改变等待状态
     *
     * @param lines
     * @param lable
     */
    public static int send_data(int SOrT, String lable, String[] lines, int tmo0) {
        int rt = 0;
        TJDLog.log("发送数据:" + BTPP_WKR.SendType);
        boolean btok = _exCallBTConected();
        if (!btok) {
            rt = -3;
        } else {
            if ((SOrT == 0) && (DatLink_Ok == 0)) {
                rt = -2;
            } else {
                if (BTPP_WKR.SendcmdAtom.isWait == 1) {
                    rt = -1;
                } else {

                    // SendType 0 broadcasts through ICC with the label, and 1 writes straight to
                    // BTManager. Any other value sends nothing yet still sets the wait state
                    // below.
                    if (BTPP_WKR.SendType == 0) {
                        ICC_MSwitcher.broadcast_Data(lable, lines);

                    } else if (BTPP_WKR.SendType == 1) {
                        BTManager.Me().SendDataMutil_direct(lines);
                    }

                    if (tmo0 == 0) {
                        BTPP_WKR.SendcmdAtom.isWait = 0;
                        BTPP_WKR.SendcmdAtom.TMO = 0;
                    } else if (tmo0 > 0) {
                        BTPP_WKR.SendcmdAtom.isWait = 1;
                        BTPP_WKR.SendcmdAtom.TMO = tmo0;
                    }
                }
            }
        }

        return rt;

    }

    //endregion


    //region* 处理接收*

    public static String BTPPParser(String rxdat) {
        // Any parsed line counts as proof of link. It clears the wait, the buffer record and the
        // GET_1 spacing tick, drops a single-command wait back to idle and sets both link flags.
        BTPP_WKR.DevBufData_ResetSt();
        BTPP_WKR.SendcmdAtom.isWait = 0;
        BTPP_WKR.SysnDO.AutoSYS_Tick = 0;
        if (BTPP_WKR.SyS_TWType == 1) {
            BTPP_WKR.SyS_TWType = 0;
        }

        BTPP_WKR.DatLink_Ok = 1;
        BTPP_WKR.DatLink_Step = 3;

        // The matched atom's callback gets the raw line first, and RecvcmdAtom keeps a copy of
        // that atom.
        BtPP_CH.PP_CMD_ATOM Tat = BtPP_CH.GetCMDAtom_Ex(rxdat);// 取CMD 分析处理
        if (Tat != null) {
            if (Tat.ItfCB != null) {

                //可以识别cmd 的处理
                BTPP_WKR.RecvcmdAtom.Set(Tat);
                BtPP_CH.Itf_PP_CB t_ItfCB = Tat.ItfCB;
                t_ItfCB.IData(0, Tat.CMD_Name, rxdat);

            }
        }


        // Zeroing this tick postpones the timed GET_3 request in SRun.
        if (rxdat.contains("X0,GET,2")) {
            SysnDO.AutoSYS_TimeData_Tick = 0;
        }


        String updatemsg;
        // Live readings other than "0" are saved, and the line is rewritten before the listeners
        // see it. Example: "X1,GET,BldPrDat,120,80#" saves 120 and 80, and listeners get
        // "X1,GET,BldPrDat,SaveOk,0#".
        if (rxdat.contains("X1,GET,HrvDat")) {
            updatemsg = rxdat.split("X1,GET,HrvDat,")[1].replace("#", "");
            if (updatemsg != null && !updatemsg.equals("0")) {
                StatsDataUtils.SaveHeartNow(updatemsg);
                rxdat = "X1,GET,HrvDat,SaveOk#";
                UpdateUI.UpdateUi_ForPage("Ui_PageData_Heartrate", 1, "");
                UpdateUI.UpdateUi_ForPage("Ui_PageData_Today", 1, "");
                UpdateUI.UpdateUi_ForData(UpdateUI.UI_DATA_HEARTRATE, "");
            }
        } else {
            if (rxdat.contains("X1,GET,BldPrDat")) {
                updatemsg = rxdat.split("X1,GET,BldPrDat,")[1].replace("#", "");
                String[] t = updatemsg.split(",");
                if (t != null && !t[0].equals("0")) {
                    StatsDataUtils.SaveBloodpressNow(t[0], t[1]);
                    rxdat = "X1,GET,BldPrDat,SaveOk,0#";
                    UpdateUI.UpdateUi_ForPage("Ui_PageData_Bloodpress", 1, "");
                    UpdateUI.UpdateUi_ForPage("Ui_PageData_Today", 1, "");
                    UpdateUI.UpdateUi_ForData(UpdateUI.UI_DATA_BLOODPRESS, "");
                }
            }
        }

        // Listener2 gets the line, possibly rewritten. The main listener gets the atom's name with
        // code 0, or the line with code 1 when no atom matched.
        if (BTPP_WKR.ForOutSide_BTPPListener2 != null)
            BTPP_WKR.ForOutSide_BTPPListener2.Pro(BtPP_CH.SI_CMD_PARSER, 0, rxdat);

        if (BTPP_WKR.ForOutSide_BTPPListener != null) {
            if (Tat != null)
                BTPP_WKR.ForOutSide_BTPPListener.Pro(BtPP_CH.SI_CMD_PARSER, 0, Tat.CMD_Name);
            else
                BTPP_WKR.ForOutSide_BTPPListener.Pro(BtPP_CH.SI_CMD_PARSER, 1, rxdat);
        }


        return null;
    }

    /**
     * Marks the link up like BTPPParser, but passes decoding to BtPP_CH.I_PP_Brlt. It clears the
     * wait only once the reply is complete, then advances the chain at once.
     */
    public static String BTPPParser1(String rxdat) {
        BTPP_WKR.DevBufData_ResetSt();
        BTPP_WKR.SysnDO.AutoSYS_Tick = 0;
        if (BTPP_WKR.SyS_TWType == 1) {
            BTPP_WKR.SyS_TWType = 0;
        }

        BTPP_WKR.DatLink_Ok = 1;
        BTPP_WKR.DatLink_Step = 3;

        BtPP_CH.I_PP_Brlt("", rxdat);

        // 多包数据只在最后一包时结束等待并进入下一步
        if (DevBufData_GetCountChg() > 0) {
            // This second call sees the index the first call just recorded. On the final packet
            // the first call gives 1 and this one gives 0xFF; earlier packets give 0 here, so the
            // wait goes on. With mtatal 1 both calls give 0xFF.
            if (DevBufData_GetCountChg() == 0xFF) {
                BTPP_WKR.SendcmdAtom.isWait = 0;
                DevBufData_CountChg_TMOReset();
                TWNext_Default(0, null);
            }
        } else {
            // When the first call reports no change, the reply is treated as complete.
            BTPP_WKR.SendcmdAtom.isWait = 0;
            TWNext_Default(0, null);
        }


        // The main listener always gets code 1 with the raw line on this path.
        if (BTPP_WKR.ForOutSide_BTPPListener != null)
            BTPP_WKR.ForOutSide_BTPPListener.Pro(BtPP_CH.SI_CMD_PARSER, 1, rxdat);
        return null;
    }
    //endregion


    //region* 回调监听 接口*

    public static BtPP_CH.BTPP_Listener ForOutSide_BTPPListener = null;
    public static BtPP_CH.BTPP_Listener ForOutSide_BTPPListener2 = null;

    public static void SetPPListener(BtPP_CH.BTPP_Listener listener) {
        ForOutSide_BTPPListener = listener;
    }

    public static void SetPPListener2(BtPP_CH.BTPP_Listener listener) {
        ForOutSide_BTPPListener2 = listener;
    }

    // 数据自动同步到数据库
    public static void Set_HealDBListener(BtPP_CH.Itf_SaveExt_DO ext_do) {
        BtPP_CH.Set_SaveExt_InDo(ext_do);
    }

    /**
     * Null until Set_WKR_Callback runs. With null, connection reads false so every send returns
     * -3, the buffer length reads 0 and no reset is asked for.
     */
    private static WKR_Callback mWKR_Callback = null;

    //对外设置 callback 接口
    public static void Set_WKR_Callback(WKR_Callback extcallback) {
        mWKR_Callback = extcallback;
    }

    public static void UpdateAllUi() {
        UpdateUI.UpdateUi_ForData(0, "");
    }


    /**
     * Data of the last GET_1, GET_2 or GET_3 mapped in OCmder. It is filled into the Brlt data
     * commands of a SysOne chain.
     */
    static String Mid_Strdat = "";

    /**
     * Handles only "Reset RemoteDev". The callback decides; for PPType 0 a true answer also sends
     * the reset line, and for other types nothing is sent here.
     */
    protected static void _exOnOperate(String operate) {
        if (operate.equals("Reset RemoteDev")) {
            WKR_Callback callback = BTPP_WKR.mWKR_Callback;
            if (callback == null) {
                return;
            }
            if (callback.onOperate("Reset RemoteDev") && PPType == 0) {
                // SOrT 1 lets this go out although DatLink_Ok was just cleared, and tmo0 0 leaves
                // no wait behind.
                send_data(1, "", new String[]{"$LHBT TJD_APP TJD_Dev 0 19 X1,RESET#"}, 0);
            }
        }
    }

    // 缓冲数据长度增加时返回 1 并重置等待计时
    protected static int _exCallGetBufDataLen() {
        WKR_Callback callback = BTPP_WKR.mWKR_Callback;
        if (callback == null) {
            return 0;
        }
        // Only growth counts. A shorter length returns 0, and the higher record stays until
        // DevBufData_ResetSt.
        int bufDataLen = callback.callGetBufDataLen();
        if (bufDataLen > DevBufDataLenRcd) {
            DevBufDataLenRcd = bufDataLen;
            SendcmdAtom.TickUp = 0;
            return 1;
        }
        return 0;
    }

    protected static boolean _exCallBTConected() {
        WKR_Callback callback = BTPP_WKR.mWKR_Callback;
        if (callback == null) {
            return false;
        }
        // A callback must be set, but the answer comes from DevBt_Mgr.BT_STN.Connect_flag being 2,
        // not from callGetBTConnectSt.
        return DevBt_Mgr.BT_STN.Connect_flag == 2;
    }

    private void ______________________________Protected_api() {}

    private void ______________________________iner_class() {}

    /**
     * callGetBufDataLen feeds the reply-progress check and onOperate decides on device resets;
     * callGetBTConnectSt is not called in this class.
     */
    public interface WKR_Callback {
        boolean callGetBTConnectSt();

        int callGetBufDataLen();

        boolean onOperate(String operate);
    }

    //endregion


    //region * 时序任务定义*

    public static class PPTw_Brlt_toGet3 extends PP_TW_Def {
        /**
         * Mode -1 asks sleep totals for "01" then "00", and modes 0 and -2 also ask sleep times.
         * Any other mode leaves the chain empty, so starting it ends at once with progress 100.
         */
        PPTw_Brlt_toGet3() {
            mTw = new BtPP_CH.BTPP_TWContain();
            if (BTPP_WKR.AutoSysnData_Mode == -1) {
                mTw.TWCellLi.add(new BtPP_CH.PP_TWCell(BtPP_CH.CMD_Brlt_SleepTotalDat, 1, 3000, "01"));
                mTw.TWCellLi.add(new BtPP_CH.PP_TWCell(BtPP_CH.CMD_Brlt_SleepTotalDat, 1, 3000, "00"));
            } else if (BTPP_WKR.AutoSysnData_Mode == 0 || BTPP_WKR.AutoSysnData_Mode == -2) {
                mTw.TWCellLi.add(new BtPP_CH.PP_TWCell(BtPP_CH.CMD_Brlt_SleepTotalDat, 1, 3000, "01"));
                mTw.TWCellLi.add(new BtPP_CH.PP_TWCell(BtPP_CH.CMD_Brlt_sleepTimeDat, 1, 3000, "01"));
                mTw.TWCellLi.add(new BtPP_CH.PP_TWCell(BtPP_CH.CMD_Brlt_SleepTotalDat, 1, 3000, "00"));
                mTw.TWCellLi.add(new BtPP_CH.PP_TWCell(BtPP_CH.CMD_Brlt_sleepTimeDat, 1, 3000, "00"));
            }
            mTwDo_flag = 0;
        }

        @Override
        public void Do(int code, String msg) {}
    }

    /**
     * The cells carry "" data, so OCmder fills them from Mid_Strdat, which holds the data of the
     * GET_2 request that started this chain.
     */
    public static class PPTw_Brlt_toGet2 extends PP_TW_Def {
        PPTw_Brlt_toGet2() {
            mTw = new BtPP_CH.BTPP_TWContain();
            if (BTPP_WKR.AutoSysnData_Mode == -1) {
                mTw.TWCellLi.add(new BtPP_CH.PP_TWCell(BtPP_CH.CMD_Brlt_PedoTotalDat, 1, 3000, ""));
            } else if (BTPP_WKR.AutoSysnData_Mode == 0 || BTPP_WKR.AutoSysnData_Mode == -2) {
                mTw.TWCellLi.add(new BtPP_CH.PP_TWCell(BtPP_CH.CMD_Brlt_PedoTotalDat, 1, 3000, ""));
                mTw.TWCellLi.add(new BtPP_CH.PP_TWCell(BtPP_CH.CMD_Brlt_PedoTimeDat, 1, 3000, ""));
            }
            mTwDo_flag = 0;
        }

        @Override
        public void Do(int code, String msg) {}
    }

    /**
     * Mode -1 requests heart rate, blood pressure and the step and sleep totals; modes 0 and -2
     * add the step and sleep time data.
     */
    public static class PPTw_Brlt_toGet1 extends PP_TW_Def {
        PPTw_Brlt_toGet1() {
            mTw = new BtPP_CH.BTPP_TWContain();
            if (BTPP_WKR.AutoSysnData_Mode == -1) {
                mTw.TWCellLi.add(new BtPP_CH.PP_TWCell(BtPP_CH.CMD_Brlt_GetHearate, 1, 3000, ""));
                mTw.TWCellLi.add(new BtPP_CH.PP_TWCell(BtPP_CH.CMD_Brlt_GetBldPress, 1, 3000, ""));
                mTw.TWCellLi.add(new BtPP_CH.PP_TWCell(BtPP_CH.CMD_Brlt_PedoTotalDat, 1, 3000, ""));
                mTw.TWCellLi.add(new BtPP_CH.PP_TWCell(BtPP_CH.CMD_Brlt_SleepTotalDat, 1, 3000, ""));
            } else if (BTPP_WKR.AutoSysnData_Mode == 0 || BTPP_WKR.AutoSysnData_Mode == -2) {
                mTw.TWCellLi.add(new BtPP_CH.PP_TWCell(BtPP_CH.CMD_Brlt_GetHearate, 1, 3000, ""));
                mTw.TWCellLi.add(new BtPP_CH.PP_TWCell(BtPP_CH.CMD_Brlt_GetBldPress, 1, 3000, ""));
                mTw.TWCellLi.add(new BtPP_CH.PP_TWCell(BtPP_CH.CMD_Brlt_PedoTotalDat, 1, 3000, ""));
                mTw.TWCellLi.add(new BtPP_CH.PP_TWCell(BtPP_CH.CMD_Brlt_SleepTotalDat, 1, 3000, ""));
                mTw.TWCellLi.add(new BtPP_CH.PP_TWCell(BtPP_CH.CMD_Brlt_PedoTimeDat, 1, 3000, ""));
                mTw.TWCellLi.add(new BtPP_CH.PP_TWCell(BtPP_CH.CMD_Brlt_sleepTimeDat, 1, 3000, ""));
            }
            mTwDo_flag = 0;
        }

        @Override
        public void Do(int code, String msg) {}
    }

    /**
     * Full sync for PPType other than 0. Mode 0 sends link, user settings, time set twice, then
     * step and sleep data for "00", "01" and "02", 17 cells in all, so the first send shows 100 /
     * 17 = 5. Mode -1 sends 7 cells and -2 only link and time.
     */
    public static class PPTw_ONE_Brlt extends PP_TW_Def {
        PPTw_ONE_Brlt() {
            mTw = new BtPP_CH.BTPP_TWContain();
            if (BTPP_WKR.AutoSysnData_Mode == -2) {
                mTw.TWCellLi.add(new BtPP_CH.PP_TWCell(BtPP_CH.CMD_Brlt_LINK, 1, 3000, ""));
                mTw.TWCellLi.add(new BtPP_CH.PP_TWCell(BtPP_CH.CMD_Brlt_TimeSet, 1, 3000, ""));
                mTw.TWCellLi.add(new BtPP_CH.PP_TWCell(BtPP_CH.CMD_Brlt_TimeSet, 1, 3000, ""));
            } else if (BTPP_WKR.AutoSysnData_Mode == -1) {
                mTw.TWCellLi.add(new BtPP_CH.PP_TWCell(BtPP_CH.CMD_Brlt_LINK, 1, 3000, ""));
                mTw.TWCellLi.add(new BtPP_CH.PP_TWCell(BtPP_CH.CMD_Brlt_UserParaSet, 1, 3000, "SetDefaultData"));
                mTw.TWCellLi.add(new BtPP_CH.PP_TWCell(BtPP_CH.CMD_Brlt_UserParaGet, 1, 3000, ""));
                mTw.TWCellLi.add(new BtPP_CH.PP_TWCell(BtPP_CH.CMD_Brlt_TimeSet, 1, 3000, ""));
                mTw.TWCellLi.add(new BtPP_CH.PP_TWCell(BtPP_CH.CMD_Brlt_TimeSet, 1, 3000, ""));
                mTw.TWCellLi.add(new BtPP_CH.PP_TWCell(BtPP_CH.CMD_Brlt_PedoTotalDat, 1, 3000, "00"));
                mTw.TWCellLi.add(new BtPP_CH.PP_TWCell(BtPP_CH.CMD_Brlt_SleepTotalDat, 1, 3000, "00"));
            } else if (BTPP_WKR.AutoSysnData_Mode == 0) {
                mTw.TWCellLi.add(new BtPP_CH.PP_TWCell(BtPP_CH.CMD_Brlt_LINK, 1, 3000, ""));
                mTw.TWCellLi.add(new BtPP_CH.PP_TWCell(BtPP_CH.CMD_Brlt_UserParaSet, 1, 3000, "SetDefaultData"));
                mTw.TWCellLi.add(new BtPP_CH.PP_TWCell(BtPP_CH.CMD_Brlt_UserParaGet, 1, 3000, ""));
                mTw.TWCellLi.add(new BtPP_CH.PP_TWCell(BtPP_CH.CMD_Brlt_TimeSet, 1, 3000, ""));
                mTw.TWCellLi.add(new BtPP_CH.PP_TWCell(BtPP_CH.CMD_Brlt_TimeSet, 1, 3000, ""));
                mTw.TWCellLi.add(new BtPP_CH.PP_TWCell(BtPP_CH.CMD_Brlt_PedoTotalDat, 1, 3000, "00"));
                mTw.TWCellLi.add(new BtPP_CH.PP_TWCell(BtPP_CH.CMD_Brlt_SleepTotalDat, 1, 3000, "00"));
                mTw.TWCellLi.add(new BtPP_CH.PP_TWCell(BtPP_CH.CMD_Brlt_PedoTimeDat, 1, 3000, "00"));
                mTw.TWCellLi.add(new BtPP_CH.PP_TWCell(BtPP_CH.CMD_Brlt_sleepTimeDat, 1, 3000, "00"));
                mTw.TWCellLi.add(new BtPP_CH.PP_TWCell(BtPP_CH.CMD_Brlt_PedoTotalDat, 1, 3000, "01"));
                mTw.TWCellLi.add(new BtPP_CH.PP_TWCell(BtPP_CH.CMD_Brlt_SleepTotalDat, 1, 3000, "01"));
                mTw.TWCellLi.add(new BtPP_CH.PP_TWCell(BtPP_CH.CMD_Brlt_PedoTimeDat, 1, 3000, "01"));
                mTw.TWCellLi.add(new BtPP_CH.PP_TWCell(BtPP_CH.CMD_Brlt_sleepTimeDat, 1, 3000, "01"));
                mTw.TWCellLi.add(new BtPP_CH.PP_TWCell(BtPP_CH.CMD_Brlt_PedoTotalDat, 1, 3000, "02"));
                mTw.TWCellLi.add(new BtPP_CH.PP_TWCell(BtPP_CH.CMD_Brlt_SleepTotalDat, 1, 3000, "02"));
                mTw.TWCellLi.add(new BtPP_CH.PP_TWCell(BtPP_CH.CMD_Brlt_PedoTimeDat, 1, 3000, "02"));
                mTw.TWCellLi.add(new BtPP_CH.PP_TWCell(BtPP_CH.CMD_Brlt_sleepTimeDat, 1, 3000, "02"));
            }
            mTwDo_flag = 0;
        }

        @Override
        public void Do(int code, String msg) {}
    }

    /**
     * Only mode 0 fills this chain: link, a settings read, date-time and language sets, then GET_0
     * to GET_3. The language cell has Tmo 0, so the chain moves on without waiting for its reply;
     * any other mode leaves it empty.
     */
    public static class PPTw_ONE extends PP_TW_Def {
        PPTw_ONE() {
            mTw = new BtPP_CH.BTPP_TWContain();
            if (BTPP_WKR.AutoSysnData_Mode != -1 && BTPP_WKR.AutoSysnData_Mode == 0) {
                mTw.TWCellLi.add(new BtPP_CH.PP_TWCell(BtPP_CH.CMD_X1_LINK, 1, 3000, ""));
                mTw.TWCellLi.add(new BtPP_CH.PP_TWCell(BtPP_CH.CMD_X0_PS_GET, 1, 3000, ""));
                mTw.TWCellLi.add(new BtPP_CH.PP_TWCell(BtPP_CH.CMD_X1_PRSET_DATETIME, 1, 3000, ""));
                mTw.TWCellLi.add(new BtPP_CH.PP_TWCell(BtPP_CH.CMD_X1_PRSET_LANG, 1, 0, ""));
                mTw.TWCellLi.add(new BtPP_CH.PP_TWCell(BtPP_CH.CMD_X0_GET_0, 1, 3000, ""));
                mTw.TWCellLi.add(new BtPP_CH.PP_TWCell(BtPP_CH.CMD_X0_GET_1, 1, 3000, ""));
                mTw.TWCellLi.add(new BtPP_CH.PP_TWCell(BtPP_CH.CMD_X0_GET_2, 1, 3000, ""));
                mTw.TWCellLi.add(new BtPP_CH.PP_TWCell(BtPP_CH.CMD_X0_GET_3, 1, 3000, ""));
            }
            mTwDo_flag = 0;
        }

        @Override
        public void Do(int code, String msg) {}
    }

    /**
     * Each chain defined here sets mTwDo_flag to 0 and uses Do_Default; a value of 1 routes
     * stepping to the subclass Do.
     */
    public abstract static class PP_TW_Def {
        public BtPP_CH.BTPP_TWContain mTw;
        public int mTwDo_flag = 0;

        /**
         * Runs on each SRun tick and after complete replies through TWNext_Default. It tells the
         * listener each cell index before sending. A timeout does not abort the chain: isWait
         * clears, and the next call sends the following cell, so a missing reply skips one step
         * after progress shows -100.
         */
        private void Do_Default(int code, String msg) {
            if (BTPP_WKR.SyS_TWType == BTPP_WKR.TWTypeID_SYSONE && (BTPP_WKR.DatLink_Ok == 1 || BTPP_WKR.DatLink_Step == 3)) {
                if (BTPP_WKR.SendcmdAtom.isWait == 0) {
                    BTPP_WKR.SendcmdAtom.TickUp = 0;
                    if (mTw.do_i < mTw.TWCellLi.size()) {
                        BtPP_CH.PP_TWCell tc = mTw.TWCellLi.get(mTw.do_i);
                        if (BTPP_WKR.ForOutSide_BTPPListener != null) {
                            BTPP_WKR.ForOutSide_BTPPListener.Pro(BtPP_CH.SI_PPTW, mTw.do_i, "do_index");
                        }
                        mTw.do_i++;
                        BTPP_WKR.OCmder(1, tc.Cmdname, tc.cmdData, tc.Tmo);
                        int sy_Prg = (int) (mTw.do_i * 100.0 / mTw.TWCellLi.size());
                        UpdateUI.UpdateUi_ForPage("Ui_PageData_Main", UpdateUI.UI_DATA_SyncProgress, String.valueOf(sy_Prg));
                        UpdateUI.UpdateUi_ForPage("Ui_PageData_Health", UpdateUI.UI_DATA_SyncProgress, String.valueOf(sy_Prg));
                    } else {
                        mTw.doStep = 0xFF;//End
                        BTPP_WKR.SyS_TWType = 0;
                        if (BTPP_WKR.ForOutSide_BTPPListener != null) {
                            BTPP_WKR.ForOutSide_BTPPListener.Pro(BtPP_CH.SI_PPTW, 0xFF, "End");
                        }
                        UpdateUI.UpdateUi_ForPage("Ui_PageData_Main", UpdateUI.UI_DATA_SyncProgress, "100");
                        UpdateUI.UpdateUi_ForPage("Ui_PageData_Health", UpdateUI.UI_DATA_SyncProgress, "100");
                    }
                } else {
                    if (BTPP_WKR.DevBufData_GetSt() > 0) {
                        BTPP_WKR.SendcmdAtom.TickUp = 0;
                    }
                    if (BTPP_WKR.PPType == 1 && BTPP_WKR.DevBufData_GetCountChg() > 0) {
                        BTPP_WKR.SendcmdAtom.TickUp = 0;
                    }
                    BTPP_WKR.SendcmdAtom.TickUp++;
                    if (BTPP_WKR.SendcmdAtom.TickUp > BTPP_WKR.SendcmdAtom.TMO / 1000) {
                        if (BTPP_WKR.PPType == 1) {
                            BTPP_WKR.DevBufData_CountChg_TMOReset();
                        }
                        BTPP_WKR.SendcmdAtom.TickUp = 0;
                        BTPP_WKR.SendcmdAtom.isWait = 0;
                        BtPP_CH.Itf_PP_CB t_ItfCB = BTPP_WKR.SendcmdAtom.ItfCB;
                        if (t_ItfCB != null) {
                            t_ItfCB.IData(-1, BTPP_WKR.SendcmdAtom.CMD_Name, "TimerOut");
                            UpdateUI.UpdateUi_ForPage("Ui_PageData_Main", UpdateUI.UI_DATA_SyncProgress, "-100");
                            UpdateUI.UpdateUi_ForPage("Ui_PageData_Health", UpdateUI.UI_DATA_SyncProgress, "-100");
                        }
                        if (BTPP_WKR.ForOutSide_BTPPListener != null) {
                            BTPP_WKR.ForOutSide_BTPPListener.Pro(BtPP_CH.SI_PPTW, mTw.do_i, "TimerOut");
                        }
                        BTPP_WKR.DevBufData_ResetSt();
                    }
                }
            }
        }

        private void Next_Default(int code, String msg) {}

        public abstract void Do(int code, String msg);
    }

    public abstract static class PP_TW_DefA {
        public BtPP_CH.BTPP_TWContain mTw;

        public abstract void Do(int code, String msg);
    }

    //endregion
}
