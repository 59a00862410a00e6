/*
 * Translates between app-side command keys and the messages exchanged with a connected Bluetooth
 * wearable, in two formats: text lines starting with $LHBT and binary hex frames. Two static maps
 * link each key to an Itf_PP_CB handler and to a PP_CMD_ATOM descriptor that carries the handler
 * and a 3000 timeout; the static block fills both maps when the class loads. An outgoing request
 * goes through a handler's OData, which for binary keys calls O_PP_Brlt to build a length-prefixed
 * frame ending in a CRC. A reply comes back through IData, where I_PP_Brlt decodes the command
 * byte, saves health records through the DO objects and records the reply's key in RecCMD.
 * GRlt_PP_Brlt and Ck_PP_Brlt then report the last decoded reply, and the shared fields mtatal and
 * midx track progress through multi-record history transfers.
 */
package com.evdeno.tjdmain.devices.btv0;

import com.evdeno.comm.utils.Hex;
import com.evdeno.comm.utils.StatsDataUtils;
import com.evdeno.comm.utils.TimeUtils;
import com.evdeno.tjdmain.db.AE_BldPrsDDO;
import com.evdeno.tjdmain.db.AE_HrtDDO;
import com.evdeno.tjdmain.db.AE_PedoDDO;
import com.evdeno.tjdmain.db.AE_PedoTHisDO;
import com.evdeno.tjdmain.db.AE_SlpDDO;
import com.evdeno.tjdmain.db.AE_SlpTHisDO;
import com.evdeno.tjdmain.db.DevListInfoDO;
import com.evdeno.tjdmain.db.UsrListInfoDO;
import com.evdeno.tjdmain.db.UsrSportParaDO;
import com.evdeno.tjdmain.icentre.BaseDataList;
import com.evdeno.tjdmain.icentre.ICC;
import com.evdeno.tjdmain.icentre.ICC_Contents;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Set;
import java.util.TimeZone;

public class BtPP_CH
{
    static final String DEV2APPHead = "5A" ;
    static final String APP2DEVHead = "AB" ;
    static final String CRC_Null ="00" ;
    static final String Len_Null ="00" ;
    public static int SI_CMDATOM = 1 ;
    public static int SI_CMD_PARSER =2 ;
    public static int SI_PPTW =3 ;

    /**
     * Per-command handler: OData returns the strings to transmit for CMDName, and IData takes a
     * reply. Every handler here that parses replies first checks whether Data is the literal
     * TimerOut, meaning the wait expired, and returns without parsing.
     */
    public interface Itf_PP_CB
    {
        String[] OData(int ProtoType,String CMDName,String Data) ;
        void IData(int ProtoType,String CMDName,String Data) ;
    }

    public interface BTPP_Listener
    {
        void Pro(int Type,int Step,String Info) ;
    }

    /**
     * Handler registry keyed by command string. Text commands use comma keys such as X0,GET,1, and
     * binary commands use cmd@sub hex keys such as 04@01. Each binary key gets its own PPCh_Brlt
     * instance, but all of them forward to the same static O_PP_Brlt and I_PP_Brlt.
     */
    private static HashMap<String, Itf_PP_CB>  PPItf_Hsm = new HashMap<String, Itf_PP_CB>() ;
    /**
     * Descriptor registry with the same keys as PPItf_Hsm; each descriptor holds the handler that
     * was registered for its key when the class loaded.
     */
    private static HashMap<String, PP_CMD_ATOM>  PPCMDAtom_Hsm = new HashMap<String, PP_CMD_ATOM>() ;

    /**
     * Persistence objects shared by every handler; the static block creates them once, and decoded
     * device, user and health records are saved through these same instances.
     */
    private static DevListInfoDO mDevListInfoDO;
    private static UsrListInfoDO mUsrListInfoDO;
    private static UsrSportParaDO mUsrSportParaDO;

    private static AE_PedoDDO mAE_PedoDDO;
    private static AE_SlpDDO mAE_SlpDDO;
    private static AE_HrtDDO mAE_HrtDDO;
    private static AE_BldPrsDDO mAE_BldPrsDDO;
    private static AE_PedoTHisDO mAE_PedoTHisDO;
    private static AE_SlpTHisDO  mAE_SlpTHisDO;

    /**
     * Key of the last binary reply decoded by I_PP_Brlt, or empty. O_PP_Brlt clears it before each
     * send, so GRlt_PP_Brlt does not report a reply that belongs to an earlier request.
     */
    public static String RecCMD="";
    /**
     * Total and current index of the multi-record history transfer in progress. Set_PP_Brlt writes
     * them for each record and sets them back to 0,0 when the index reaches the total; midx_rcd is
     * only reset in the static block.
     */
    public static int mtatal=0,midx=0,midx_rcd=0;
    /**
     * Last cmd@flag string built by Ck_PP_Brlt; calls with an index other than 1 return it again.
     */
    private static String Ck_PP_Brlt_RetInfo="" ;

    BtPP_CH()
    {
    }

    /**
     * Returns a new empty map that is not connected to PPItf_Hsm, so filling it registers nothing.
     */
    public static HashMap<String, Itf_PP_CB> DynamicMakeItf_Hsm()
    {
        HashMap<String, Itf_PP_CB> sm = new HashMap<String, Itf_PP_CB>() ;
        return sm ;
    }

    /**
     * Adds or replaces the handler for StrCMD. A replacement does not reach the PP_CMD_ATOM
     * already registered for that key, whose ItfCB still holds the handler captured in the static
     * block.
     */
    public static void DynamicAddItf(String StrCMD,Itf_PP_CB Itf)
    {   PPItf_Hsm.put(StrCMD,Itf) ;
    }

    /**
     * Exact-key lookup; an unregistered command gives null.
     */
    public static Itf_PP_CB GetItf(String StrCMD)
    {
        Itf_PP_CB Itf = PPItf_Hsm.get(StrCMD) ;
        if (Itf == null)
        {
            return  null ;
        }
        return  Itf ;
    }

    //全模糊匹配，只能粗过滤东西
    public static Itf_PP_CB GetItf_Ex(String StrCMD)
    {   Itf_PP_CB Itf = null ;
        // Returns the handler of the first registered key that appears anywhere inside StrCMD, or
        // null when none does. When StrCMD contains several keys, the winner depends on HashMap
        // iteration order, which is not defined.
        for (String K : GetItf_Keys())
        { if (StrCMD.contains(K))
            {
                Itf = PPItf_Hsm.get(K);
                break;
            }
        }
        if (Itf != null)
        {   return Itf ;
        }
        else
        {   return  null ;
        }
    }

    /**
     * Returns the map's live key set rather than a copy, so it reflects registrations made later
     * through DynamicAddItf.
     */
    public static Set<String> GetItf_Keys()
    {   return PPItf_Hsm.keySet() ;
    }

    /**
     * Adds or replaces the descriptor for StrCMD; the caller supplies the handler reference inside
     * Atom, unlike the static block, which takes it from GetItf.
     */
    public static void DynamicAddAtom(String StrCMD,PP_CMD_ATOM Atom)
    {   PPCMDAtom_Hsm.put(StrCMD,Atom) ;
    }

    public static PP_CMD_ATOM GetAtom(String StrCMD)
    {   PP_CMD_ATOM Atom = PPCMDAtom_Hsm.get(StrCMD) ;
        if (Atom == null)
        {   return  null ;
        }
        return  Atom ;
    }

    //全模糊匹配，只能粗过滤东西
    public static PP_CMD_ATOM GetCMDAtom_Ex(String StrCMD)
    {   PP_CMD_ATOM Atom = null ;
        // Same substring search as GetItf_Ex, applied to descriptor keys; when StrCMD contains
        // several keys, the result again depends on HashMap iteration order.
        for (String K : GetCmdAtom_Keys())
            {   if (StrCMD.contains(K))
                {  Atom = PPCMDAtom_Hsm.get(K);
                    break;
                }
            }
        if (Atom != null)
        {   return Atom ;
        }
        else
        {   return  null ;
        }
    }

    public static Set<String> GetCmdAtom_Keys()
    {  return PPCMDAtom_Hsm.keySet() ;
    }





    /**
     * Step state for a sequence of PP_TWCell entries: do_i, doStep and Tmo are counters that Reset
     * zeroes while keeping the cell list. The list constructor runs setDefault first, which nulls
     * the list, and then stores the given list, so only the no-argument constructor keeps the
     * initial empty ArrayList.
     */
    static class BTPP_TWContain
    {
        public int do_i = 0 ;
        public int doStep = 0 ;
        public int Tmo = 0 ;
        ArrayList<PP_TWCell> TWCellLi  = new ArrayList<PP_TWCell>();

        public  BTPP_TWContain(){}
        public  BTPP_TWContain( ArrayList<PP_TWCell> TWCellLi)
        { setDefault() ;
            this.TWCellLi = TWCellLi ;
        }
        private void setDefault()
        {
            do_i = 0 ;
            doStep = 0 ;
            Tmo = 0 ;
            TWCellLi = null ;
        }
        public void Reset()
        {
            do_i = 0 ;
            doStep = 0 ;
            Tmo = 0 ;
        }
    } ;

    /**
     * One entry of such a sequence: a command name with its position and timeout. Every field
     * starts empty or zero, and doStep is not set by either constructor.
     */
    static class PP_TWCell
    {
        public String Cmdname;
        public int do_index;
        public int Tmo;
        public int doStep;
        public PP_TWCell()
        {   SetDefault() ;
        }
        public PP_TWCell( String Cmdname, int do_index, int Tmo)
        {   SetDefault() ;
            this.Cmdname = Cmdname ;
            this.do_index = do_index ;
            this.Tmo = Tmo ;
        }
        private void SetDefault()
        {
            Cmdname = "" ;
            do_index = 0 ;
            Tmo = 0 ;
            doStep = 0 ;
        }
    } ;

    /**
     * Descriptor of one command: its name, timeout TMO and handler ItfCB, plus numeric options.
     * Every descriptor registered in the static block has iTWType and IOType 0 and TMO 3000, and
     * leaves the other options at their defaults.
     */
    public static class PP_CMD_ATOM
    {
        public int iTWType ;
        public String CMD_Name ;
        public int CMD_ID ;
        public int IOType ;
        public int isWait ;
        public int TMO ;
        public int TickUp ;
        public int Astiontype;
        public Itf_PP_CB ItfCB ;
        public String JumpStr;

        public PP_CMD_ATOM(){ setDefault() ;}
        public PP_CMD_ATOM(int iTWType,String CMD_Name,int IOType,int TMO,Itf_PP_CB ItfCB)
        {   setDefault() ;
            this.iTWType = iTWType ;
            this.CMD_Name = CMD_Name ;
            this.IOType = IOType ;
            this.TMO = TMO ;
            this.ItfCB = ItfCB ;
        }
        private void setDefault()
        {   iTWType = 0 ;
            CMD_Name = "" ;
            CMD_ID = 0 ;
            IOType = 0 ;
            isWait = 0;
            TMO = 0 ;
            TickUp = 0 ;
            Astiontype = 0;
            ItfCB = null ;
            JumpStr = "";
        }
        /**
         * Copies every field of Atom except TickUp, which setDefault leaves at 0. ItfCB is copied
         * as a reference, so both descriptors then share one handler object.
         */
        public void Set(PP_CMD_ATOM Atom)
        {   setDefault() ;
            iTWType = Atom.iTWType ;
            CMD_Name = Atom.CMD_Name ;
            CMD_ID = Atom.CMD_ID ;
            IOType = Atom.IOType ;
            isWait = Atom.isWait;
            TMO = Atom.TMO ;
            Astiontype = Atom.Astiontype;
            ItfCB = Atom.ItfCB ;
            JumpStr = Atom.JumpStr;

        }
    }

    ;

    /**
     * mTw is declared in an interface, so it is implicitly public static final: every Itf_TW
     * implementation sees the same single BTPP_TWContain.
     */
    public interface Itf_TW
    {
        public BTPP_TWContain mTw = new BTPP_TWContain() ;
        void Do(int Step,String Info) ;
    }

    ;

    public static String CMD_X1_LINK = "X1,LINK" ;
    public static String CMD_X0_PS_GET = "X0,PS,GET" ;
    public static String CMD_X0_GET_0 = "X0,GET,0" ;
    public static String CMD_X0_GET_1 = "X0,GET,1" ;
    public static String CMD_X0_GET_2 = "X0,GET,2" ;
    public static String CMD_X0_GET_3 = "X0,GET,3" ;
    public static String CMD_X0_GET_4 = "X0,GET,4" ;
    public static String CMD_X1_PRSET_DATETIME = "X1,PRSET,DATETIME" ;
    public static String CMD_X1_PRSET_LANG = "X1,PRSET,LANG" ;

    /**
     * Binary keys have the form cmd@sub in hex. O_PP_Brlt reads the first part as the frame's
     * command byte and the second part as the get/set choice. ALL@FF matches no branch in
     * O_PP_Brlt, and Default sends Info unchanged.
     */
    public static String CMD_Brlt="ALL@FF";
    public static String CMD_Brlt_LINK="00@00";
    public static String CMD_Brlt_BoundAcc="01@00";
    public static String CMD_Brlt_LANGGet="02@00";
    public static String CMD_Brlt_LANGSet="02@01";
    public static String CMD_Brlt_BatLevel="03@00";
    public static String CMD_Brlt_TimeGet="04@00";
    public static String CMD_Brlt_TimeSet="04@01";
    public static String CMD_Brlt_AlarmClockGet="05@00";
    public static String CMD_Brlt_AlarmClockSet="05@01";
    public static String CMD_Brlt_UserParaGet="06@00";
    public static String CMD_Brlt_UserParaSet="06@01";
    public static String CMD_Brlt_UIGet="07@00";
    public static String CMD_Brlt_UISet="07@01";
    public static String CMD_Brlt_FuncGet="08@00";
    public static String CMD_Brlt_FuncSet="08@01";
    public static String CMD_Brlt_FindDev="09@00";
    public static String CMD_Brlt_FindPhone_r="0A@00";
    public static String CMD_Brlt_SedentaryGet="0B@00";
    public static String CMD_Brlt_SedentarySet="0B@01";
    public static String CMD_Brlt_DrinkGet="0C@00";
    public static String CMD_Brlt_DrinkSet="0C@01";
    public static String CMD_Brlt_RemoteCapOn="0D@01";
    public static String CMD_Brlt_RemoteCapOFF="0D@00";
    public static String CMD_Brlt_TakeCap_r="0E@00";
    /**
     * TakeCap_r and TakeCap_O hold the same text, so a 0E reply is reported under the key used to
     * send it. FindPhone_r, OpenResult_r and Default are not put into either map below; I_PP_Brlt
     * stores the first two in RecCMD.
     */
    public static String CMD_Brlt_TakeCap_O="0E@00";
    public static String CMD_Brlt_OpenHearate="0F@01";
    public static String CMD_Brlt_OpenBldPress="0F@02";
    public static String CMD_Brlt_OpenResult_r="10@01";
    public static String CMD_Brlt_GetHearate="11@01";
    public static String CMD_Brlt_GetBldPress="11@02";
    public static String CMD_Brlt_PedoTotalDat="12@00";
    public static String CMD_Brlt_PedoTimeDat="13@00";
    public static String CMD_Brlt_SleepTotalDat="14@00";
    public static String CMD_Brlt_sleepTimeDat="15@00";
    public static String CMD_Brlt_NotiInfo="16@00";
    public static String CMD_Brlt_PushContent="17@00";
    public static String CMD_Brlt_Test="80@00";
    public static String CMD_Brlt_Default="Default@00";

    /**
     * Runs when the class loads: handlers are registered first, then descriptors, then the
     * persistence objects are created and the shared state is reset.
     */
    static
    {

        PPItf_Hsm.put(CMD_X1_LINK,new PPCh_LINK()) ;
        PPItf_Hsm.put(CMD_X0_PS_GET,new PPCh_PS_GET()) ;
        PPItf_Hsm.put(CMD_X0_GET_0 ,new PPCh_Get0()) ;
        PPItf_Hsm.put(CMD_X0_GET_1,new PPCh_Get1()) ;
        PPItf_Hsm.put(CMD_X0_GET_2,new PPCh_Get2()) ;
        PPItf_Hsm.put(CMD_X0_GET_3,new PPCh_Get3()) ;
        PPItf_Hsm.put(CMD_X0_GET_4,new PPCh_Get4()) ;
        PPItf_Hsm.put(CMD_X1_PRSET_DATETIME,new PPCh_PRSET_DATETIME()) ;
        PPItf_Hsm.put(CMD_X1_PRSET_LANG ,new PPCh_PRSET_LANG()) ;
        PPItf_Hsm.put(CMD_Brlt ,new PPCh_Brlt()) ;

        PPItf_Hsm.put(CMD_Brlt_LINK,new PPCh_Brlt()) ;
        PPItf_Hsm.put(CMD_Brlt_BoundAcc,new PPCh_Brlt()) ;
        PPItf_Hsm.put(CMD_Brlt_LANGGet,new PPCh_Brlt()) ;
        PPItf_Hsm.put(CMD_Brlt_LANGSet,new PPCh_Brlt()) ;
        PPItf_Hsm.put(CMD_Brlt_BatLevel ,new PPCh_Brlt()) ;
        PPItf_Hsm.put(CMD_Brlt_TimeGet,new PPCh_Brlt()) ;
        PPItf_Hsm.put(CMD_Brlt_TimeSet,new PPCh_Brlt()) ;
        PPItf_Hsm.put(CMD_Brlt_AlarmClockGet,new PPCh_Brlt()) ;
        PPItf_Hsm.put(CMD_Brlt_AlarmClockSet,new PPCh_Brlt()) ;
        PPItf_Hsm.put(CMD_Brlt_UserParaGet ,new PPCh_Brlt()) ;
        PPItf_Hsm.put(CMD_Brlt_UserParaSet,new PPCh_Brlt()) ;
        PPItf_Hsm.put(CMD_Brlt_UIGet,new PPCh_Brlt()) ;
        PPItf_Hsm.put(CMD_Brlt_UISet,new PPCh_Brlt()) ;
        PPItf_Hsm.put(CMD_Brlt_FuncGet ,new PPCh_Brlt()) ;
        PPItf_Hsm.put(CMD_Brlt_FuncSet,new PPCh_Brlt()) ;
        PPItf_Hsm.put(CMD_Brlt_FindDev,new PPCh_Brlt()) ;
        PPItf_Hsm.put(CMD_Brlt_SedentaryGet,new PPCh_Brlt()) ;
        PPItf_Hsm.put(CMD_Brlt_SedentarySet ,new PPCh_Brlt()) ;
        PPItf_Hsm.put(CMD_Brlt_DrinkGet,new PPCh_Brlt()) ;
        PPItf_Hsm.put(CMD_Brlt_DrinkSet,new PPCh_Brlt()) ;
        PPItf_Hsm.put(CMD_Brlt_RemoteCapOn ,new PPCh_Brlt()) ;
        PPItf_Hsm.put(CMD_Brlt_RemoteCapOFF,new PPCh_Brlt()) ;
        PPItf_Hsm.put(CMD_Brlt_TakeCap_O,new PPCh_Brlt()) ;
        PPItf_Hsm.put(CMD_Brlt_OpenHearate,new PPCh_Brlt()) ;
        PPItf_Hsm.put(CMD_Brlt_OpenBldPress,new PPCh_Brlt()) ;
        PPItf_Hsm.put(CMD_Brlt_GetHearate,new PPCh_Brlt()) ;
        PPItf_Hsm.put(CMD_Brlt_GetBldPress ,new PPCh_Brlt()) ;
        PPItf_Hsm.put(CMD_Brlt_PedoTotalDat,new PPCh_Brlt()) ;
        PPItf_Hsm.put(CMD_Brlt_PedoTimeDat,new PPCh_Brlt()) ;
        PPItf_Hsm.put(CMD_Brlt_SleepTotalDat,new PPCh_Brlt()) ;
        PPItf_Hsm.put(CMD_Brlt_sleepTimeDat,new PPCh_Brlt()) ;
        PPItf_Hsm.put(CMD_Brlt_NotiInfo ,new PPCh_Brlt()) ;
        PPItf_Hsm.put(CMD_Brlt_PushContent,new PPCh_Brlt()) ;
        PPItf_Hsm.put(CMD_Brlt_Test,new PPCh_Brlt()) ;
///////////////////////////////////////////////////////////
        PPCMDAtom_Hsm.put(CMD_X1_LINK,new PP_CMD_ATOM(0,CMD_X1_LINK,0,3000, GetItf(CMD_X1_LINK))) ;
        // Descriptors are built after every handler is in PPItf_Hsm because each one takes its
        // ItfCB from GetItf at this moment; moving these puts above the handler puts would leave
        // ItfCB null.
        PPCMDAtom_Hsm.put(CMD_X0_PS_GET,new PP_CMD_ATOM(0,CMD_X0_PS_GET,0,3000, GetItf(CMD_X0_PS_GET))) ;
        PPCMDAtom_Hsm.put(CMD_X0_GET_0 ,new PP_CMD_ATOM(0,CMD_X0_GET_0,0,3000, GetItf(CMD_X0_GET_0))) ;
        PPCMDAtom_Hsm.put(CMD_X0_GET_1,new PP_CMD_ATOM(0,CMD_X0_GET_1,0,3000, GetItf(CMD_X0_GET_1))) ;
        PPCMDAtom_Hsm.put(CMD_X0_GET_2,new PP_CMD_ATOM(0,CMD_X0_GET_2,0,3000, GetItf(CMD_X0_GET_2))) ;
        PPCMDAtom_Hsm.put(CMD_X0_GET_3,new PP_CMD_ATOM(0,CMD_X0_GET_3,0,3000, GetItf(CMD_X0_GET_3))) ;
        PPCMDAtom_Hsm.put(CMD_X0_GET_4,new PP_CMD_ATOM(0,CMD_X0_GET_4,0,3000, GetItf(CMD_X0_GET_4))) ;
        PPCMDAtom_Hsm.put(CMD_X1_PRSET_DATETIME,new PP_CMD_ATOM(0,CMD_X1_PRSET_DATETIME,0,3000, GetItf(CMD_X1_PRSET_DATETIME))) ;
        PPCMDAtom_Hsm.put(CMD_X1_PRSET_LANG ,new PP_CMD_ATOM(0,CMD_X1_PRSET_LANG,0,3000, GetItf(CMD_X1_PRSET_LANG))) ;
        PPCMDAtom_Hsm.put(CMD_Brlt,new PP_CMD_ATOM(0,CMD_Brlt,0,3000, GetItf(CMD_Brlt))) ;

        PPCMDAtom_Hsm.put(CMD_Brlt_LINK,new PP_CMD_ATOM(0,CMD_Brlt_LINK,0,3000, GetItf(CMD_Brlt_LINK))) ;
        PPCMDAtom_Hsm.put(CMD_Brlt_BoundAcc,new PP_CMD_ATOM(0,CMD_Brlt_BoundAcc,0,3000, GetItf(CMD_Brlt_BoundAcc))) ;
        PPCMDAtom_Hsm.put(CMD_Brlt_LANGGet,new PP_CMD_ATOM(0,CMD_Brlt_LANGGet,0,3000, GetItf(CMD_Brlt_LANGGet))) ;
        PPCMDAtom_Hsm.put(CMD_Brlt_LANGSet,new PP_CMD_ATOM(0,CMD_Brlt_LANGSet,0,3000, GetItf(CMD_Brlt_LANGSet))) ;
        PPCMDAtom_Hsm.put(CMD_Brlt_BatLevel ,new PP_CMD_ATOM(0,CMD_Brlt_BatLevel,0,3000, GetItf(CMD_Brlt_BatLevel))) ;
        PPCMDAtom_Hsm.put(CMD_Brlt_TimeGet,new PP_CMD_ATOM(0,CMD_Brlt_TimeGet,0,3000, GetItf(CMD_Brlt_TimeGet))) ;
        PPCMDAtom_Hsm.put(CMD_Brlt_TimeSet,new PP_CMD_ATOM(0,CMD_Brlt_TimeSet,0,3000, GetItf(CMD_Brlt_TimeSet))) ;
        PPCMDAtom_Hsm.put(CMD_Brlt_AlarmClockGet,new PP_CMD_ATOM(0,CMD_Brlt_AlarmClockGet,0,3000, GetItf(CMD_Brlt_AlarmClockGet))) ;
        PPCMDAtom_Hsm.put(CMD_Brlt_AlarmClockSet,new PP_CMD_ATOM(0,CMD_Brlt_AlarmClockSet,0,3000, GetItf(CMD_Brlt_AlarmClockSet))) ;
        PPCMDAtom_Hsm.put(CMD_Brlt_UserParaGet ,new PP_CMD_ATOM(0,CMD_Brlt_UserParaGet,0,3000, GetItf(CMD_Brlt_UserParaGet))) ;
        PPCMDAtom_Hsm.put(CMD_Brlt_UserParaSet,new PP_CMD_ATOM(0,CMD_Brlt_UserParaSet,0,3000, GetItf(CMD_Brlt_UserParaSet))) ;
        PPCMDAtom_Hsm.put(CMD_Brlt_UIGet,new PP_CMD_ATOM(0,CMD_Brlt_UIGet,0,3000, GetItf(CMD_Brlt_UIGet))) ;
        PPCMDAtom_Hsm.put(CMD_Brlt_UISet,new PP_CMD_ATOM(0,CMD_Brlt_UISet,0,3000, GetItf(CMD_Brlt_UISet))) ;
        PPCMDAtom_Hsm.put(CMD_Brlt_FuncGet ,new PP_CMD_ATOM(0,CMD_Brlt_FuncGet,0,3000, GetItf(CMD_Brlt_FuncGet))) ;
        PPCMDAtom_Hsm.put(CMD_Brlt_FuncSet,new PP_CMD_ATOM(0,CMD_Brlt_FuncSet,0,3000, GetItf(CMD_Brlt_FuncSet))) ;
        PPCMDAtom_Hsm.put(CMD_Brlt_FindDev,new PP_CMD_ATOM(0,CMD_Brlt_FindDev,0,3000, GetItf(CMD_Brlt_FindDev))) ;
        PPCMDAtom_Hsm.put(CMD_Brlt_SedentaryGet,new PP_CMD_ATOM(0,CMD_Brlt_SedentaryGet,0,3000, GetItf(CMD_Brlt_SedentaryGet))) ;
        PPCMDAtom_Hsm.put(CMD_Brlt_SedentarySet ,new PP_CMD_ATOM(0,CMD_Brlt_SedentarySet,0,3000, GetItf(CMD_Brlt_SedentarySet))) ;
        PPCMDAtom_Hsm.put(CMD_Brlt_DrinkGet,new PP_CMD_ATOM(0,CMD_Brlt_DrinkGet,0,3000, GetItf(CMD_Brlt_DrinkGet))) ;
        PPCMDAtom_Hsm.put(CMD_Brlt_DrinkSet,new PP_CMD_ATOM(0,CMD_Brlt_DrinkSet,0,3000, GetItf(CMD_Brlt_DrinkSet))) ;
        PPCMDAtom_Hsm.put(CMD_Brlt_RemoteCapOn ,new PP_CMD_ATOM(0,CMD_Brlt_RemoteCapOn,0,3000, GetItf(CMD_Brlt_RemoteCapOn))) ;
        PPCMDAtom_Hsm.put(CMD_Brlt_RemoteCapOFF,new PP_CMD_ATOM(0,CMD_Brlt_RemoteCapOFF,0,3000, GetItf(CMD_Brlt_RemoteCapOFF))) ;
        PPCMDAtom_Hsm.put(CMD_Brlt_TakeCap_O,new PP_CMD_ATOM(0,CMD_Brlt_TakeCap_O,0,3000, GetItf(CMD_Brlt_TakeCap_O))) ;
        PPCMDAtom_Hsm.put(CMD_Brlt_OpenHearate,new PP_CMD_ATOM(0,CMD_Brlt_OpenHearate,0,3000, GetItf(CMD_Brlt_OpenHearate))) ;
        PPCMDAtom_Hsm.put(CMD_Brlt_OpenBldPress,new PP_CMD_ATOM(0,CMD_Brlt_OpenBldPress,0,3000, GetItf(CMD_Brlt_OpenBldPress))) ;
        PPCMDAtom_Hsm.put(CMD_Brlt_GetHearate,new PP_CMD_ATOM(0,CMD_Brlt_GetHearate,0,3000, GetItf(CMD_Brlt_GetHearate))) ;
        PPCMDAtom_Hsm.put(CMD_Brlt_GetBldPress ,new PP_CMD_ATOM(0,CMD_Brlt_GetBldPress,0,3000, GetItf(CMD_Brlt_GetBldPress))) ;
        PPCMDAtom_Hsm.put(CMD_Brlt_PedoTotalDat,new PP_CMD_ATOM(0,CMD_Brlt_PedoTotalDat,0,3000, GetItf(CMD_Brlt_PedoTotalDat))) ;
        PPCMDAtom_Hsm.put(CMD_Brlt_PedoTimeDat,new PP_CMD_ATOM(0,CMD_Brlt_PedoTimeDat,0,3000, GetItf(CMD_Brlt_PedoTimeDat))) ;
        PPCMDAtom_Hsm.put(CMD_Brlt_SleepTotalDat,new PP_CMD_ATOM(0,CMD_Brlt_SleepTotalDat,0,3000, GetItf(CMD_Brlt_SleepTotalDat))) ;
        PPCMDAtom_Hsm.put(CMD_Brlt_sleepTimeDat,new PP_CMD_ATOM(0,CMD_Brlt_sleepTimeDat,0,3000, GetItf(CMD_Brlt_sleepTimeDat))) ;
        PPCMDAtom_Hsm.put(CMD_Brlt_NotiInfo ,new PP_CMD_ATOM(0,CMD_Brlt_NotiInfo,0,3000, GetItf(CMD_Brlt_NotiInfo))) ;
        PPCMDAtom_Hsm.put(CMD_Brlt_PushContent,new PP_CMD_ATOM(0,CMD_Brlt_PushContent,0,3000, GetItf(CMD_Brlt_PushContent))) ;
        PPCMDAtom_Hsm.put(CMD_Brlt_Test,new PP_CMD_ATOM(0,CMD_Brlt_Test,0,3000, GetItf(CMD_Brlt_Test)));

        mDevListInfoDO=new DevListInfoDO();
        mUsrListInfoDO=new UsrListInfoDO();
        mUsrSportParaDO=new UsrSportParaDO();
        mAE_PedoDDO=new AE_PedoDDO();
        mAE_SlpDDO=new AE_SlpDDO();
        mAE_HrtDDO=new AE_HrtDDO();
        mAE_BldPrsDDO=new AE_BldPrsDDO();
        mAE_PedoTHisDO=new AE_PedoTHisDO();
        mAE_SlpTHisDO=new AE_SlpTHisDO();
        RecCMD="";
        mtatal=0;
        midx=0;
        midx_rcd=0;
        Ck_PP_Brlt_RetInfo="" ;
    }

    /**
     * Builds the text command that sets the device clock by filling the template's placeholders
     * with the local time as yyyyMMdd HHmmss and with the hour part of the default zone's short
     * display name.
     */
    private static String GetTimeStr()
    {   String DtStr = "$LHBT TJD_APP TJD_Dev 0 34 X1,PRSET,DATETIME,(DTStr)," + "(TimeZoneID)#" ;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd HHmmss") ;
        String dtStr = sdf.format(new Date()) ;
        TimeZone zone = TimeZone.getDefault() ;
        String dispName = zone.getDisplayName(false,TimeZone.SHORT) ;
        // Splitting on the colon drops the minutes of the offset. Traced: GMT+08:00 becomes GMT+08
        // and then 08, GMT-05:00 becomes GMT-05 and then -05, and a plain GMT becomes an empty
        // string. So a plus sign is removed, a minus sign is kept, and +05:30 loses its 30.
        String[] strSpl = dispName.split(":") ;
        String GmtZoneStr =strSpl[0] ;

        if (GmtZoneStr.contains("+"))
        {   GmtZoneStr = GmtZoneStr.replace("GMT+","") ;
        }
        else if (GmtZoneStr.contains("-"))
        {
            GmtZoneStr = GmtZoneStr.replace("GMT","") ;
        }
        else
        {
            GmtZoneStr = GmtZoneStr.replace("GMT","") ;
        }
        DtStr = DtStr.replace("(DTStr)",dtStr) ;
        DtStr = DtStr.replace("(TimeZoneID)",GmtZoneStr) ;
        return DtStr ;
    }

    /**
     * Builds the text command that sets the device language from the application's current
     * configuration locale, inserted with Locale.toString, so English in the United States gives
     * en_US.
     */
    private static String GetLanguageStr()
    {   String LanguageStr = "$LHBT TJD_APP TJD_Dev 0 19 X1,PRSET,LANG,(LanguageId)#" ;
        String lang = ICC.getApplct().getResources().getConfiguration().locale.toString();
        LanguageStr=LanguageStr.replace("(LanguageId)",lang);
        return  LanguageStr ;
    }

    /**
     * Maps a text command to the strings to send: X0,PS,GET, X0,GET,1, date-time and language each
     * yield a one-element array, while LINK and any command not matched here return null.
     */
    public static String[] O_PP(String CMD)
    {   String[] OData = null ;
        if (CMD == "LINK")
        {
            OData = null;
        }
        else if (CMD == "X0,PS,GET")
        {   OData = new String[]{"$LHBT TJD_APP TJD_Dev 0 9 X0,PS,GET#"} ;
        }
        else if (CMD == "X0,GET,1")
        {   OData = new String[]{"$LHBT TJD_APP TJD_Dev 0 8 X0,GET,1#"} ;
        }
        else if (CMD == "X1,PRSET,DATETIME")
        {
            OData = new String[] {GetTimeStr()} ;
        }
        else if (CMD == "X1,PRSET,LANG")
        {   OData = new String[] {GetLanguageStr()} ;
        }
        return OData ;
    }

    /**
     * Instance-level handling of text replies. A reply containing X1,LINK marks the data link as
     * up and sets SyS_Step to 3. The other branches return without changing any state.
     */
    public void I_PP(String Data)
    {
        if ( Data.contains("X1,LINK"))
        {
            DevBt_Mgr.BT_STN.DatLink_Ok = 1 ;
            DevBt_Mgr.BT_STN.SyS_Step = 3 ;
            return  ;
        }

        if ( Data.contains("X0,PS,GET,"))
        {
            return  ;
        }

        if ( Data.contains("X1,PRSET,DATETIME") ||
                Data.contains("X1,PRSET,LANG")
        )
        {
            return  ;
        }
        else if (Data.contains("X0,GET,1,"))
        {
            return  ;
        }
        else if (Data.contains("X0,GET,2,"))
        {

            return  ;
        }
        else if (Data.contains("X0,GET,3,"))
        {

            return  ;
        }
        else if (Data.contains("X0,GET,4,"))
        {

            return  ;
        }
        // 天气回复
        else if (Data.contains("X0,WEATHER,OK"))
        {

            return  ;
        }

    }

    // 帧: 头 + 长度 + 命令 [+ 子命令] + 数据 + CRC8
    private static String Build_BrltFrame(String Head,String cmd,String SubCmd,byte[] Info)
    {
        // The length byte counts the whole frame: head, length, command, optional subcommand, data
        // and CRC. Traced: command 04 with subcommand 01 and 6 data bytes gives 6+4+1 = 11,
        // written 0B, and the finished frame is 11 bytes long. %02X stays two characters only up
        // to 255, so a 251-byte payload with a subcommand gives 256, written as the three
        // characters 100.
        String Frm = "" ;
        if (SubCmd.equals(""))
        {
            Frm = Head + String.format("%02X", Info.length+3+1) + cmd + Hex.Bytes2HexStr_f(Info) ;
        }
        else
        {   Frm = Head + String.format("%02X", Info.length+4+1) + cmd + SubCmd + Hex.Bytes2HexStr_f(Info) ;
        }
        // The CRC8 from Hex.CRC8_Check covers every byte before it, including head and length, and
        // is appended as the final byte.
        byte[] TmpByte = Hex.HexChars2Bytes(Frm.toCharArray()) ;
        byte cCrc8 = Hex.CRC8_Check(TmpByte,TmpByte.length) ;
        Frm += Hex.GetOneValueHexStr(cCrc8) ;

        return  Frm;
    }

    // 同上，数据已是十六进制字符串
    private static String Build_BrltFrame_inStr(String Head,String cmd,String SubCmd,String InfoStr)
    {
        String Frm = "" ;
        if (SubCmd.equals(""))
        {
            // The byte count is half the hex string's length, so InfoStr must hold whole bytes; a
            // 5-character string is counted as 2 bytes. Traced: data 0102 for command 12 with no
            // subcommand gives 2+3+1 = 6, written 06. An empty InfoStr gives 04 without a
            // subcommand and 05 with one.
            Frm = Head + String.format("%02X", InfoStr.length()/2 +3+1) + cmd + InfoStr ;
        }
        else
        { Frm = Head + String.format("%02X", InfoStr.length()/2 +4+1) + cmd + SubCmd + InfoStr ;
        }
        byte[] TmpByte = Hex.HexChars2Bytes(Frm.toCharArray()) ;
        byte cCrc8 = Hex.CRC8_Check(TmpByte,TmpByte.length) ;
        Frm += Hex.GetOneValueHexStr(cCrc8) ;

        return  Frm;
    }

    // 重写长度字节和末尾的CRC8
    private static String ReBuild_BrltFrame(String[] Info)
    {
        // Info is a byte template whose index-1 element and last element are placeholders: after
        // conversion, byte 1 is overwritten with the array length and the last byte with the CRC8
        // of all bytes before it. If each element converts to one byte, {AB,00,04,00,00} becomes
        // command 04, subcommand 00 and length 05, so the value written in the template's length
        // slot does not matter.
        byte[] tp = Hex.HexStr00G2BytesG(Info);
        tp[1]=(byte)tp.length;

        byte[] tmp_tp=Arrays.copyOf(tp,tp.length-1);
        byte cCrc8 = Hex.CRC8_Check(tmp_tp,tmp_tp.length);
        tp[tp.length-1]=cCrc8;

        String Frm=Hex.Bytes2HexStr_f(tp);
        return Frm;

    }

    // 按24个十六进制字符分包，每包前加总包数和包序号
    public static String[] Build_BrltFrameDivPkg(String Head,String cmd,String SubCmd,String Info)
    {
        // Splits Info into chunks of 24 hex characters (12 bytes), the last of which may be
        // shorter, and frames each chunk with the total count and a 1-based index as its first two
        // data bytes. Traced: 60 characters give two full chunks plus a 12-character remainder, so
        // three frames whose data start with 0301, 0302 and 0303. An empty Info gives an empty
        // array.
        ArrayList<String> Info_List=new ArrayList<>();
        boolean flgtn=false;
        int tp_len=Info.length();
        String tmp="";
        // True when the length is not a multiple of 24, meaning a shorter tail chunk remains after
        // the full ones.
        if(tp_len>24*(tp_len/24))
        {
            flgtn=true;
        }

        for(int i=0;i<tp_len/24;i++)
        {
            tmp=Info.substring(i*24,(i+1)*24);
            Info_List.add(tmp);
        }
        if(flgtn)
        {
            tmp=Info.substring((tp_len/24)*24);
            Info_List.add(tmp);
        }

        String[] strTmp=new String[Info_List.size()];
        for(int i=0;i<Info_List.size();i++)
        {
            // Both header values are cast to byte, so they are exact only up to 255 chunks; a
            // count of 256 wraps to 00. A full chunk with a subcommand makes a frame of 12+2 data
            // bytes plus 5, so its length byte is 13 in hex.
            String thdr=Hex.GetOneValueHexStr((byte)Info_List.size())+Hex.GetOneValueHexStr((byte)(i+1));
            tmp=thdr+Info_List.get(i);
            strTmp[i]=Build_BrltFrame_inStr(Head,cmd,SubCmd,tmp);
        }
        return  strTmp;
    }

    /**
     * Records the progress reported by a history record; I_PP_Brlt calls it with 0,0 to end a
     * transfer.
     */
    private static  void Set_PP_Brlt(int Tatal,int Idx)
    {
        mtatal=Tatal;
        midx=Idx;
    }
    /**
     * Zeroes both counters; its arguments are not read.
     */
    private static  void ReSet_PP_Brlt(int Tatal,int Idx)
    {
        mtatal=0;
        midx=0;
    }

    /**
     * Builds the outgoing binary frame for a cmd@sub key. Get requests and commands without
     * parameters use fixed templates rebuilt by ReBuild_BrltFrame, set and data commands frame the
     * caller's hex Info, and 04@01 frames the current local time. The result is a one-element
     * array whose element is null for 01, for ALL@FF and for any unknown code.
     */
    public static String[] O_PP_Brlt(String CMD,String Info)
    {
        String[] OData = null ;
        String Frm="";
        // A key without @ yields only strSp[0], so the branches that read strSp[1] need the sub
        // part to be present.
        String[] strSp=CMD.split("@");
        RecCMD="";
        if(strSp[0].equals("00"))
        {
            // LINK request: head, length slot, command 00 and a CRC slot, with no subcommand.
            String[] tmp=new String[]{"AB","04","00","00"};

            Frm=ReBuild_BrltFrame(tmp);
        }
        else if(strSp[0].equals("01"))
        {
            // Key 01 builds no frame, so the caller receives an array holding null.
            Frm=null;
        }
        else if(strSp[0].equals("02"))
        {
            if(strSp[1].equals("01"))
            {
                Frm=Build_BrltFrame_inStr("AB","02","01",Info);
            }
            else
            {
                Frm=Build_BrltFrame_inStr("AB","02","00",Info);
            }

        }
        else if(strSp[0].equals("03"))
        {
            String[] tmp=new String[]{"AB","00","03","00"};
            Frm=ReBuild_BrltFrame(tmp);
        }
        else if(strSp[0].equals("04"))
        {
            if(strSp[1].equals("01"))
            {
                // Time set: the current time is formatted and then turned into bytes with the same
                // pattern by TimeUtils, and those bytes become the data of command 04, subcommand
                // 01.
                byte[]Rand=TimeUtils.Get_GDTByte_inDTStr(TimeUtils.Get_DTStr_Now("yyyy-M-d HH:mm:ss"),"yyyy-M-d HH:mm:ss");
                Frm=Build_BrltFrame("AB","04","01",Rand);
            }
            else
            {
                // Get request: command 04, subcommand 00, then the CRC slot; the same template
                // shape serves the other get branches below.
                String[] tmp=new String[]{"AB","00","04","00","00"};
                Frm=ReBuild_BrltFrame(tmp);
            }

        }
        else if(strSp[0].equals("05"))
        {
            if(strSp[1].equals("01"))
            {
                Frm=Build_BrltFrame_inStr("AB","05","01",Info);
            }
            else
            {
                String[] tmp=new String[]{"AB","00","05","00","00"};
                Frm=ReBuild_BrltFrame(tmp);
            }
        }
        else if(strSp[0].equals(CMD_Brlt_UserParaGet.split("@")[0]))
        {
            if(strSp[1].equals("01"))
            {
                Frm=Build_BrltFrame_inStr("AB","06","01",Info);
            }
            else
            {
                String[] tmp=new String[]{"AB","00","06","00","00"};
                Frm=ReBuild_BrltFrame(tmp);
            }
        }
        else if(strSp[0].equals(CMD_Brlt_UIGet.split("@")[0]))
        {
            if(strSp[1].equals("01"))
            {
                Frm=Build_BrltFrame_inStr("AB","07","01",Info);
            }
            else
            {
                String[] tmp=new String[]{"AB","00","07","00","00"};
                Frm=ReBuild_BrltFrame(tmp);
            }
        }
        else if(strSp[0].equals(CMD_Brlt_FuncGet.split("@")[0]))
        {
            if(strSp[1].equals("01"))
            {
                Frm=Build_BrltFrame_inStr("AB","08","01",Info);
            }
            else
            {
                String[] tmp=new String[]{"AB","00","08","00","00"};
                Frm=ReBuild_BrltFrame(tmp);
            }
        }
        else if(strSp[0].equals(CMD_Brlt_FindDev.split("@")[0]))
        {
            String[] tmp=new String[]{"AB","00","09","00"};
            Frm=ReBuild_BrltFrame(tmp);
        }
        else if(strSp[0].equals(CMD_Brlt_SedentaryGet.split("@")[0]))
        {
            if(strSp[1].equals("01"))
            {
                Frm=Build_BrltFrame_inStr("AB","0B","01",Info);
            }
            else
            {
                String[] tmp=new String[]{"AB","00","0B","00","00"};
                Frm=ReBuild_BrltFrame(tmp);
            }
        }
        else if(strSp[0].equals(CMD_Brlt_DrinkGet.split("@")[0]))
        {
            if(strSp[1].equals("01"))
            {
                Frm=Build_BrltFrame_inStr("AB","0C","01",Info);
            }
            else
            {
                String[] tmp=new String[]{"AB","00","0C","00","00"};
                Frm=ReBuild_BrltFrame(tmp);
            }
        }
        else if(strSp[0].equals(CMD_Brlt_RemoteCapOn.split("@")[0]))
        {
            if(strSp[1].equals("01"))
            {
                Frm=Build_BrltFrame_inStr("AB","0D","01",Info);
            }
            else
            {
                String[] tmp=new String[]{"AB","00","0D","00","00"};
                Frm=ReBuild_BrltFrame(tmp);
            }
        }
        else if(strSp[0].equals(CMD_Brlt_TakeCap_O.split("@")[0]))
        {
            // Commands 0E, 12 to 17 and 80 have no subcommand byte: Info follows the command
            // directly, so the length adds 4 rather than 5 to the data size.
            Frm=Build_BrltFrame_inStr("AB","0E","",Info);
        }
        else if(strSp[0].equals(CMD_Brlt_OpenHearate.split("@")[0]))
        {
            if(strSp[1].equals("01"))
            {
                // For 0F the sub part only chooses the template: 01 sends subcommand 01 and any
                // other value sends 02, and Info is not used. The 11 branch below follows the same
                // rule.
                String[] tmp=new String[]{"AB","00","0F","01","00"};
                Frm=ReBuild_BrltFrame(tmp);
            }
            else
            {
                String[] tmp=new String[]{"AB","00","0F","02","00"};
                Frm=ReBuild_BrltFrame(tmp);
            }
        }
        else if(strSp[0].equals(CMD_Brlt_GetHearate.split("@")[0]))
        {
            if(strSp[1].equals("01"))
            {
                String[] tmp=new String[]{"AB","00","11","01","00"};
                Frm=ReBuild_BrltFrame(tmp);
            }
            else
            {
                String[] tmp=new String[]{"AB","00","11","02","00"};
                Frm=ReBuild_BrltFrame(tmp);
            }
        }
        else if(strSp[0].equals(CMD_Brlt_PedoTotalDat.split("@")[0]))
        {
          Frm=Build_BrltFrame_inStr("AB","12","",Info);
        }
        else if(strSp[0].equals(CMD_Brlt_PedoTimeDat.split("@")[0]))
        {
            Frm=Build_BrltFrame_inStr("AB","13","",Info);
        }
        else if(strSp[0].equals(CMD_Brlt_SleepTotalDat.split("@")[0]))
        {
            Frm=Build_BrltFrame_inStr("AB","14","",Info);
        }
        else if(strSp[0].equals(CMD_Brlt_sleepTimeDat.split("@")[0]))
        {
            Frm=Build_BrltFrame_inStr("AB","15","",Info);
        }
        else if(strSp[0].equals(CMD_Brlt_NotiInfo.split("@")[0]))
        {
            Frm=Build_BrltFrame_inStr("AB","16","",Info);
        }
        else if(strSp[0].equals(CMD_Brlt_PushContent.split("@")[0]))
        {
            Frm=Build_BrltFrame_inStr("AB","17","",Info);
        }
        else if(strSp[0].equals(CMD_Brlt_Test.split("@")[0]))
        {
            Frm=Build_BrltFrame_inStr("AB","80","",Info);
        }
        else if(strSp[0].equals(CMD_Brlt_Default.split("@")[0]))
        {
            // Default passes Info through as the whole frame, with no length or CRC added, so Info
            // must already be a complete frame.
            Frm=Info;
        }
        else
        {
            Frm=null;
        }
        OData = new String[]{Frm};
        return  OData ;
    }

    public static void I_PP_Brlt(String Cmd,String Info)
    {
        // An expired wait returns before RecCMD is touched.
        if(Info.equals("TimerOut"))
        {
            return ;
        }
        // Cleared first so that a reply with an unrecognized command byte leaves RecCMD empty.
        RecCMD="";
        byte[] i_info= Hex.HexChars2Bytes(Info.toCharArray());
        // Reply layout read below: byte 0 head, byte 1 length, byte 2 command, byte 3 get/set or
        // type selector for most commands, then data. Info must hold at least three bytes for this
        // read.
        byte iLine = i_info[2] ;
        if (iLine == 0x00)
        {// 00 LINK
            // The link reply marks the data link ready and moves SyS_Step from 0 to 1; any later
            // step is left as it is.
            DevBt_Mgr.BT_STN.DatLink_Ok = 1 ;
            DevBt_Mgr.BT_STN.DatLink_Step=3;
            if(DevBt_Mgr.BT_STN.SyS_Step==0)
            {
                DevBt_Mgr.BT_STN.SyS_Step=1;
            }

            // Keeps everything between the command byte and the final CRC byte as hex text. For a
            // 6-byte reply of 12 characters, substring(6,10) takes bytes 3 and 4. The result is
            // stored as the device type.
            String AE_DevCode=Info.substring(6,Info.length()-2);

            BaseDataList.AE_DevInfo DevInfo;
            // When BaseDataList.mAE_DevInfo exists it is updated in place; otherwise a new record
            // is filled and saved without being stored back into BaseDataList. The same pattern
            // repeats for each record type below.
            if (BaseDataList.mAE_DevInfo == null)
            {
                DevInfo = new BaseDataList.AE_DevInfo();
            }
            else
            {
                DevInfo = BaseDataList.mAE_DevInfo;
            }

            DevInfo.mAE_DevAddr=DevBt_Mgr.IPara.GetConnectedAddr();
            DevInfo.mAE_DevCode=DevBt_Mgr.IPara.GetConnectedAddr();
            DevInfo.mAE_DevName= DevBt_Mgr.IPara.GetConnecteddName();
            DevInfo.mDevType=AE_DevCode;


            DevBt_Mgr.BT_STN.RemoteDeviceVer_Synflg=1;

            mDevListInfoDO.save(DevInfo);
            RecCMD = CMD_Brlt_LINK;
        }
        else if(iLine==0x01)
        {// 01 Pair
            RecCMD = CMD_Brlt_BoundAcc;
        }
        else if(iLine==0x02)
        {   //0X02语言设置
            if(i_info[3]==0x00)
            {//get

                RecCMD = CMD_Brlt_LANGGet;
            }
            else
            {   //set

                RecCMD = CMD_Brlt_LANGSet;
            }
        }
        else if(iLine==0x03)
        {   //0X03电池电量
            RecCMD = CMD_Brlt_BatLevel;
        }
        else if(iLine==0x04)
        {   //0X04时间设置
            if(i_info[3]==0x00)
            {//get
                RecCMD = CMD_Brlt_TimeGet;
            }
            else
            {   //set
                RecCMD = CMD_Brlt_TimeSet;
            }
        }
        else if(iLine==0x05)
        {   //0X05闹钟
            if(i_info[3]==0x00)
            {//get
                RecCMD = CMD_Brlt_AlarmClockGet;
            }
            else
            {   //set
                RecCMD = CMD_Brlt_AlarmClockSet;
            }
        }
        else if(iLine==0x06)
        {   //0X06用户设置
            if(i_info[3]==0x00)
            {//get

                // User parameters come from bytes 4 to 6, each masked to 0 to 255, so a byte of
                // 0xB4 gives a height of 180 instead of -76. The user name is set to the fixed
                // text defualt.
                BaseDataList.mUsrListInfo.mUserName = "defualt";
                BaseDataList.mUsrListInfo.mSex = String.valueOf((int)i_info[4]&0xff);
                BaseDataList.mUsrListInfo.mHeight = String.valueOf((int)i_info[5]&0xff);

                BaseDataList.mUsrListInfo.mWeight = String.valueOf((int)i_info[6]&0xff);
                mUsrListInfoDO.save(BaseDataList.mUsrListInfo);

                RecCMD = CMD_Brlt_UserParaGet;
            }
            else
            {   //set
                RecCMD = CMD_Brlt_UserParaSet;
            }
        }
        else if(iLine==0x07)
        {   //0X07界面设置

            if(i_info[3]==0x00)

            {//get
                RecCMD = CMD_Brlt_UIGet;
            }
            else
            {   //set
                RecCMD = CMD_Brlt_UISet;
            }
        }
        else if(iLine==0x08)
        {   //0X08功能设置
            if(i_info[3]==0x00)
            {//get
                RecCMD = CMD_Brlt_FuncGet;
            }
            else
            {   //set

                RecCMD = CMD_Brlt_FuncSet;
            }
        }
        else if(iLine==0x09)
        {   //0X09查找设备
            RecCMD = CMD_Brlt_FindDev;
        }
        else if(iLine==0x0A)
        {   //0X0A手表响应响铃
            // Besides setting RecCMD, this reply is broadcast to the UI with the text
            // FindPhone_Ring.
            DevBt_Mgr.getMe().broadcastToUi(ICC_Contents.ToUi_D1, "FindPhone_Ring");
            RecCMD = CMD_Brlt_FindPhone_r;
        }
        else if(iLine==0x0B)
        {   //0X0B久坐提醒
            if(i_info[3]==0x00)
            {//get

                RecCMD = CMD_Brlt_SedentaryGet;
            }
            else
            {   //set

                RecCMD = CMD_Brlt_SedentarySet;
            }
        }
        else if(iLine==0x0C)
        {   //0X0C喝水提醒
            if(i_info[3]==0x00)
            {//get
                RecCMD = CMD_Brlt_DrinkGet;
            }
            else
            {   //set

                RecCMD = CMD_Brlt_DrinkSet;
            }
        }
        else if(iLine==0x0D)
        {   //0X0D遥控相机
            if(i_info[3]==0x00)
            {//get
                // Subcommand 00 maps to the Off key and any other value to the On key, matching
                // the keys that O_PP_Brlt uses for 0D.
                RecCMD = CMD_Brlt_RemoteCapOFF;
            }
            else
            {   //set
                RecCMD = CMD_Brlt_RemoteCapOn;
            }
        }
        else if(iLine==0x0E)
        {   //0X0E拍照
            RecCMD = CMD_Brlt_TakeCap_r;

        }
        else if(iLine==0x0F)
        {   //0X0F开关心率和血压采集
            // Subcommand 01 selects heart rate and any other value is treated as blood pressure,
            // here and in the 10 and 11 branches.
            if(i_info[3]==0x01)
            {   //开启心率

                RecCMD = CMD_Brlt_OpenHearate;
            }
            else
            {   //开启血压
                RecCMD = CMD_Brlt_OpenBldPress;
            }
        }
        else if(iLine==0x10)
        {   //0X10心率血压回复

            // Live measurement result: it is saved through StatsDataUtils and the matching UI
            // panel is refreshed. Both kinds report the single key 10@01.
            if(i_info[3]==0x01)
            {   //开启心率

                // Like the history branches, this reading is masked to 0 to 255.
                StatsDataUtils.SaveHeartNow(String.valueOf((int)i_info[4]&0xff));
                DevBt_Mgr.getMe().UpdateUiListner_Egi("HealthSubFrmt_Heartrate",1,"");

            }
            else
            {   //开启血压

                StatsDataUtils.SaveBloodpressNow(String.valueOf((int)i_info[4]&0xff),String.valueOf((int)i_info[5]&0xff));

                DevBt_Mgr.getMe().UpdateUiListner_Egi("HealthSubFrmt_Bloodpress",1,"");

            }
            RecCMD = CMD_Brlt_OpenResult_r;
        }
        else if(iLine==0x11)
        {   //0X11获取历史心率
            if(i_info[3]==0x01)
            {   //历史心率
                BaseDataList.AE_HrtDDat HrtDDat;
                if (BaseDataList.mAE_HrtDDat == null)
                {
                    HrtDDat = new BaseDataList.AE_HrtDDat();
                }
                else
                {
                    HrtDDat = BaseDataList.mAE_HrtDDat;
                }
                // Total and index are plain signed byte casts, so they read as unsigned counts
                // only from 0 to 127.
                int tatal= (int)i_info[4];
                int idx=(int)i_info[5];


                // The record time is six bytes from index 6 (years after 2000, month, day, hour,
                // minute, second), formatted by TimeUtils as yyyy-MM-dd HH:mm:ss and split on the
                // space into date and time.
                int tys=(int)i_info[6]+2000;
                int tys1=(int)i_info[7];
                int tys2=(int)i_info[8];
                int tys3=(int)i_info[9];
                int tys4=(int)i_info[10];
                int tys5=(int)i_info[11];
                String tystr= TimeUtils.Get_DTStr_in6Int(tys,tys1,tys2,tys3,tys4,tys5,"yyyy-MM-dd HH:mm:ss");

                HrtDDat.mAE_DevCode=DevBt_Mgr.IPara.GetConnectedAddr();
                HrtDDat.mMsrTime=tystr;
                HrtDDat.mDate=tystr.split(" ")[0];
                HrtDDat.mTime=tystr.split(" ")[1];
                HrtDDat.mHrtRate=String.valueOf(Hex.SignToUnSig((byte)i_info[12]));
                mAE_HrtDDO.saveHeart(HrtDDat);//核对获取历史心率，每个数据都保存
                // Every record updates the progress counters. When the index equals the total, the
                // counters return to 0,0 and the heart-rate panel refreshes once for the whole
                // batch, so a transfer whose last record never arrives leaves the counters
                // non-zero.
                Set_PP_Brlt((int)tatal,(int)idx);
                if(tatal==idx) ///注意清零
                {
                    Set_PP_Brlt(0,0);
                    DevBt_Mgr.getMe().UpdateUiListner_Egi("HealthSubFrmt_Heartrate",1,"");
                }
                RecCMD = CMD_Brlt_GetHearate;
            }
            else
            {   //历史血压
                BaseDataList.AE_BldPrsDDat BldPrsDDat;
                if (BaseDataList.mAE_BldPrsDDat == null)
                {
                    BldPrsDDat = new BaseDataList.AE_BldPrsDDat ();
                }
                else
                {
                    BldPrsDDat = BaseDataList.mAE_BldPrsDDat;
                }
                int tatal= (int)i_info[4];
                int idx=(int)i_info[5];

                int tys=(int)i_info[6]+2000;
                int tys1=(int)i_info[7];
                int tys2=(int)i_info[8];
                int tys3=(int)i_info[9];
                int tys4=(int)i_info[10];
                int tys5=(int)i_info[11];
                String tystr= TimeUtils.Get_DTStr_in6Int(tys,tys1,tys2,tys3,tys4,tys5,"yyyy-MM-dd HH:mm:ss");

                BldPrsDDat.mAE_DevCode=DevBt_Mgr.IPara.GetConnectedAddr();
                BldPrsDDat.mMsrTime=tystr;
                BldPrsDDat.mDate=tystr.split(" ")[0];
                // High and low pressure are bytes 12 and 13, each converted by Hex.SignToUnSig.
                BldPrsDDat.mHPress=String.valueOf(Hex.SignToUnSig((byte)i_info[12]));
                BldPrsDDat.mLPress=String.valueOf(Hex.SignToUnSig((byte)i_info[13]));

                mAE_BldPrsDDO.save(BldPrsDDat);
                Set_PP_Brlt((int)tatal,(int)idx);
                if(tatal==idx) ///注意清零
                {
                    Set_PP_Brlt(0,0);
                    DevBt_Mgr.getMe().UpdateUiListner_Egi("HealthSubFrmt_Bloodpress",1,"");
                }
                RecCMD = CMD_Brlt_GetBldPress;

            }

        }
        else if(iLine==0x12)
        {   //0X12历史计步总计
            BaseDataList.AE_PedoDDat PedoDDat;
            if (BaseDataList.mAE_PedoDDat == null)
            {
                PedoDDat = new BaseDataList.AE_PedoDDat();
            }
            else
            {
                PedoDDat = BaseDataList.mAE_PedoDDat;
            }

            // Daily totals: the date is bytes 4 to 6, with the time fixed at 00:00:00.
            int tys=(int)i_info[4]+2000;
            int tys1=(int)i_info[5];
            int tys2=(int)i_info[6];

            String tystr= TimeUtils.Get_DTStr_in6Int(tys,tys1,tys2,0,0,0,"yyyy-MM-dd HH:mm:ss");

            // Steps, distance and calorie are four bytes each, from 7 to 18, and each group is
            // combined by Hex.byte4sToInt.
            String steps=String.valueOf(Hex.byte4sToInt((byte)i_info[7],(byte) i_info[8], (byte)i_info[9], (byte)i_info[10]));
            // Distance is multiplied by 10, so a raw 123 is stored as 1230.
            String distances=String.valueOf(Hex.byte4sToInt((byte)i_info[11],(byte) i_info[12], (byte)i_info[13], (byte)i_info[14])*10);
            // Calorie is divided by 100 with integer division, so a raw 1999 is stored as 19.
            String calorie=String.valueOf(Hex.byte4sToInt((byte)i_info[15],(byte) i_info[16], (byte)i_info[17], (byte)i_info[18])/100);


            PedoDDat.mAE_DevCode=DevBt_Mgr.IPara.GetConnectedAddr();
            PedoDDat.mDateTime=tystr;
            PedoDDat.mDate=tystr.split(" ")[0];
            PedoDDat.mStep=steps;
            PedoDDat.mDistance=distances;
            PedoDDat.mCalorie=calorie;
            mAE_PedoDDO.save(PedoDDat);
            DevBt_Mgr.getMe().UpdateUiListner_Egi("HealthSubFrmt_TodaySt",1,"");
            DevBt_Mgr.getMe().UpdateUiListner_Egi("HealthSubFrmt_StepCnt",1,"");
            RecCMD = CMD_Brlt_PedoTotalDat;

        }
        else if(iLine==0x13)
        {   //0X13历史计步时间
            BaseDataList.AE_PedoTHis PedoTHis;
            if (BaseDataList.mAE_PedoTHis == null)
            {
                PedoTHis =new BaseDataList.AE_PedoTHis();
            }
            else
            {
                PedoTHis = BaseDataList.mAE_PedoTHis;
            }

            // Timed step records: total and index are bytes 4 and 5, and the time is bytes 6 to 10
            // with seconds fixed at 0.
            int tatal= (int)i_info[4];
            int idx=(int)i_info[5];
            int tys=(int)i_info[6]+2000;
            int tys1=(int)i_info[7];
            int tys2=(int)i_info[8];
            int tys3=(int)i_info[9];
            int tys4=(int)i_info[10];

            String tystr= TimeUtils.Get_DTStr_in6Int(tys,tys1,tys2,tys3,tys4,0,"yyyy-MM-dd HH:mm:ss");


            // Steps, distance and calorie are two bytes each (11-12, 13-14 and 15-16), padded with
            // two zero bytes before byte4sToInt.
            String steps=String.valueOf(Hex.byte4sToInt((byte)0,(byte) 0, (byte)i_info[11], (byte)i_info[12]));
            String distances=String.valueOf(Hex.byte4sToInt((byte)0,(byte) 0, (byte)i_info[13], (byte)i_info[14]));
            String calorie=String.valueOf(Hex.byte4sToInt((byte)0,(byte) 0, (byte)i_info[15], (byte)i_info[16]));

            PedoTHis.mAE_DevCode=DevBt_Mgr.IPara.GetConnectedAddr();
            PedoTHis.mRcdTime=tystr;
            PedoTHis.mDate=tystr.split(" ")[0];
            PedoTHis.mTime=tystr.split(" ")[1];
            PedoTHis.mStep=steps;
            PedoTHis.mDistance=distances;
            PedoTHis.mCalorie=calorie;
            mAE_PedoTHisDO.save(PedoTHis);
            Set_PP_Brlt((int)tatal,(int)idx);
            if(tatal==idx) ///注意清零
            {
                Set_PP_Brlt(0,0);
                DevBt_Mgr.getMe().UpdateUiListner_Egi("HealthSubFrmt_StepCnt",1,"");
            }
            RecCMD = CMD_Brlt_PedoTimeDat;

        }
        else if(iLine==0x14)
        {   //0X14 历史睡眠总计
            BaseDataList.AE_SlpDDat SlpDDat;
            if (BaseDataList.mAE_SlpDDat == null)
            {
                SlpDDat = new BaseDataList.AE_SlpDDat();
            }
            else
            {
                SlpDDat = BaseDataList.mAE_SlpDDat;
            }
            int tys=(int)i_info[4]+2000;
            int tys1=(int)i_info[5];
            int tys2=(int)i_info[6];
            String tystr= TimeUtils.Get_DTStr_in6Int(tys,tys1,tys2,0,0,0,"yyyy-MM-dd HH:mm:ss");

            // The sleep total is two bytes, 7 and 8, and is multiplied by 60 before saving, so 7
            // is stored as 420.
            String thour=String.valueOf(Hex.byte4sToInt((byte)0,(byte) 0, (byte)i_info[7], (byte)i_info[8]))  ;
            SlpDDat.mAE_DevCode=DevBt_Mgr.IPara.GetConnectedAddr();
            SlpDDat.mStartTime=tystr;
            SlpDDat.mDate=tystr.split(" ")[0];
            SlpDDat.mTime=tystr.split(" ")[1];
            SlpDDat.mAllTimLen=String.valueOf(Integer.parseInt(thour)*60);
            SlpDDat.mTurnNum="0";//指令里面缺少信息
            SlpDDat.mSlpLevel="0";//指令里面缺少信息
            mAE_SlpDDO.save(SlpDDat);
            DevBt_Mgr.getMe().UpdateUiListner_Egi("HealthSubFrmt_TodaySt",1,"");
            RecCMD = CMD_Brlt_SleepTotalDat;

        }
        else if(iLine==0x15)
        {   //0X15 历史睡眠时间
            BaseDataList.AE_SlpTHis SlpTHis;
            if (BaseDataList.mAE_SlpTHis == null)
            {
                SlpTHis = new BaseDataList.AE_SlpTHis();
            }
            else
            {
                SlpTHis = BaseDataList.mAE_SlpTHis;
            }

            // Unlike the other history commands, total and index here are two bytes each, so
            // counts above 255 are kept; the record time follows in bytes 8 to 12.
            int tatal= Hex.byte4sToInt((byte)0,(byte) 0, (byte)i_info[4], (byte)i_info[5]);
            int idx= Hex.byte4sToInt((byte)0,(byte) 0, (byte)i_info[6], (byte)i_info[7]);

            int tys=(int)i_info[8]+2000;
            int tys1=(int)i_info[9];
            int tys2=(int)i_info[10];
            int tys3=(int)i_info[11];
            int tys4=(int)i_info[12];
            String tystr= TimeUtils.Get_DTStr_in6Int(tys,tys1,tys2,tys3,tys4,0,"yyyy-MM-dd HH:mm:ss");

            SlpTHis.mAE_DevCode=DevBt_Mgr.IPara.GetConnectedAddr();
            SlpTHis.mRcdTime=tystr;
            SlpTHis.mDate=tystr.split(" ")[0];
            SlpTHis.mTime=tystr.split(" ")[1];
            SlpTHis.mTurnNum="0";//指令里面缺少信息
            // A mode byte of 1 to 3 is stored as 0 to 2. A byte of 0, a value above 3, or a byte
            // of 0x80 or more (negative as a signed byte) all become 0.
            if((i_info[13]>0)&&(i_info[13]<4))
            {
                SlpTHis.mSlpMode=String.valueOf(i_info[13]-1);
            }
            else
            {
                SlpTHis.mSlpMode=String.valueOf(0);
            }
            mAE_SlpTHisDO.save(SlpTHis);
            Set_PP_Brlt((int)tatal,(int)idx);
            if(tatal==idx) ///注意清零
            {
                Set_PP_Brlt(0,0);
                DevBt_Mgr.getMe().UpdateUiListner_Egi("HealthSubFrmt_Sleep",1,"");
            }
            RecCMD = CMD_Brlt_sleepTimeDat;

        }
        else if(iLine==0x16)
        {   //0X16消息推送
            RecCMD = CMD_Brlt_NotiInfo;
        }
        else if(iLine==0x17)
        {   //0X17消息内容推送
            RecCMD = CMD_Brlt_PushContent;
        }
        else if(iLine==(byte)0x80)
        {   //0X80 测试

            // The 80 branch compares through a byte cast because iLine is a signed byte, and
            // command 80 arrives as -128.
            RecCMD = CMD_Brlt_Test;
        }

    }
    /**
     * Returns the key recorded by the last I_PP_Brlt call; both arguments are ignored. An empty
     * result means no reply has been decoded since the last O_PP_Brlt call, or the command byte
     * was not recognized.
     */
    public static String GRlt_PP_Brlt(String CMD, String RetInfo)
    {
        return RecCMD;
    }
    /**
     * With index 1, decodes RetInfo and stores command byte 2 and result byte 3 as a cmd@flag
     * string. Any other index returns the string from the last index-1 call, which starts empty.
     */
    public static String Ck_PP_Brlt(int index,String CMD, String RetInfo)
    {
        if (index == 1)
        {
            byte[] i_info=Hex.HexChars2Bytes(RetInfo.toCharArray());
            byte iLine=i_info[2];
            byte iflg=i_info[3];//BLE设置结果信息
            Ck_PP_Brlt_RetInfo=Hex.GetOneValueHexStr(iLine)+"@"+Hex.GetOneValueHexStr(iflg);
        }

        return Ck_PP_Brlt_RetInfo ;
    }

    private String Build_BrltFrame(byte Cmd,byte SubCmd,byte[] Info)
    {
        return "";
    }

    public boolean isOk(String Data)
    {
        return false;
    }

    /**
     * Text-protocol link: it makes the same link-state changes as the binary LINK branch of
     * I_PP_Brlt, but it neither saves device info nor sets RecCMD.
     */
    public static class PPCh_LINK implements Itf_PP_CB
    {   public String[] OData(int ProtoType,String CMDName,String Data)
        {
            String[] Out = new String[]{"$LHBT TJD_APP TJD_Dev 0 7 X1,LINK#"} ;
            return Out ;
        }
        public void IData(int ProtoType,String CMDName,String Data)
        {   if (Data.equals("TimerOut"))
            {   return  ;
            }


            DevBt_Mgr.BT_STN.DatLink_Ok = 1 ;
            DevBt_Mgr.BT_STN.DatLink_Step=3;
            if(DevBt_Mgr.BT_STN.SyS_Step==0)
            {
                DevBt_Mgr.BT_STN.SyS_Step=1;
            }
        }
    }

    public static class PPCh_PS_GET implements Itf_PP_CB
    {   public String[] OData(int ProtoType,String CMDName,String Data)
    {
        String[] Out = new String[]{"$LHBT TJD_APP TJD_Dev 0 9 X0,PS,GET#"} ;
        return Out ;
    }
        public void IData(int ProtoType,String CMDName,String Data)
        {   // X0,PS,GET,10000|185|70#
            if (Data.equals("TimerOut"))
            {   return  ;
            }

            // Traced on the reply format noted above: the part after the prefix is 10000|185|70,
            // which gives goal steps 10000, height 185 and weight 70.
            String DataClip = Data.split("X0,PS,GET,")[1] ;
            DataClip = DataClip.replace("#","") ;
            String[] AllInfo = DataClip.split("\\|") ;

            BaseDataList.mAE_DevInfo.mAE_DevAddr=DevBt_Mgr.IPara.GetConnectedAddr();
            BaseDataList.mAE_DevInfo.mAE_DevName=DevBt_Mgr.IPara.GetConnecteddName();
            BaseDataList.mAE_DevInfo.mDevType="smartwatch";//配置操作

            // The device address is also used as the sport user's ID.
            BaseDataList.mUsrSportPara.mUserID=BaseDataList.mAE_DevInfo.mAE_DevAddr;
            BaseDataList.mUsrSportPara.mGoalStep = AllInfo[0];

            BaseDataList.mUsrListInfo.mUserName = "defualt";
            BaseDataList.mUsrListInfo.mHeight = AllInfo[1];
            BaseDataList.mUsrListInfo.mWeight = AllInfo[2];

            mDevListInfoDO.save(BaseDataList.mAE_DevInfo);
            mUsrListInfoDO.save(BaseDataList.mUsrListInfo);
            mUsrSportParaDO.save(BaseDataList.mUsrSportPara);

        }
    }

    /**
     * Requests the device ID and saves it: only the first comma field after the X0,GET,0 prefix is
     * kept, as the device type, and the remote version flag is set before saving.
     */
    public static class PPCh_Get0 implements Itf_PP_CB
    {   public String[] OData(int ProtoType,String CMDName,String Data)
    {
        String[] Out = new String[]{"$LHBT TJD_APP TJD_Dev 0 8 X0,GET,0#"} ;
        return Out ;
    }
        public void IData(int ProtoType,String CMDName,String Data)
        {   // 设备ID	 X0,GET,0,(DevID)#
            if (Data.equals("TimerOut"))
            {   return  ;
            }

            String DataClip = Data.split("X0,GET,0,")[1] ;
            DataClip = DataClip.replace("#","") ;
            String[] AllInfo = DataClip.split(",") ;

            BaseDataList.AE_DevInfo DevInfo;
            if (BaseDataList.mAE_DevInfo == null)
            {
                DevInfo = new BaseDataList.AE_DevInfo();
            }
            else
            {
                DevInfo = BaseDataList.mAE_DevInfo;
            }
            DevInfo.mAE_DevAddr=DevBt_Mgr.IPara.GetConnectedAddr();
            DevInfo.mAE_DevCode=DevBt_Mgr.IPara.GetConnectedAddr();
            DevInfo.mAE_DevName= DevBt_Mgr.IPara.GetConnecteddName();
            DevInfo.mDevType=AllInfo[0];

            DevBt_Mgr.BT_STN.RemoteDeviceVer_Synflg=1;
            mDevListInfoDO.save(DevInfo);

        }
    }

    /**
     * Parses the daily summary reply, a list of comma-separated records whose fields are split on
     * |, and saves each record by type. Whenever a reply arrives, it then acknowledges with
     * X0,RET,1 and refreshes the step panels.
     */
    public static class PPCh_Get1 implements Itf_PP_CB
    {   public String[] OData(int ProtoType,String CMDName,String Data)
    {
        String[] Out = new String[]{"$LHBT TJD_APP TJD_Dev 0 8 X0,GET,1#"} ;
        return Out ;
    }
        public void IData(int ProtoType,String CMDName,String Data)
        {   // RET X0,GET,1             Data：[0]|[1]|[2]|[3]|[4]
            // 当[0]为0时，则分别为：时间(yyyy-MM-dd hh:mm:ss)|步数|距离(cm）|卡路里(卡）
            // 当[0]为1时，则分别为：开始时间(yyyy-MM-dd hh:mm:ss)|总时长(分)|转身次数|睡眠指标*介于0-2之间，0.00表示优，1.00表示一般，2.00表示加
            // 有心率时[0]为3时，则分别为  [01]时间  [02]心率值 [03]心率趋势
            // 心率趋势：0 平稳，1 上升，2 突变，3 下降，可以用相邻心率值算出来
            if (Data.equals("TimerOut"))
            {   return  ;
            }
            // Set when at least one heart-rate record was saved, so the heart panel refreshes only
            // in that case.
            boolean Syn_HealthData_Ed_Flg=false;
            //判断是否结束
            if (!Data.contains("X0,GET,1#"))
            {
                // A reply that ends right after X0,GET,1 carries no records and skips parsing. The
                // split text omits the comma, so the clipped text starts with one and the first
                // element of the record split is empty; its type matches no branch, so it is
                // skipped.
                String DataClip = Data.split("X0,GET,1")[1] ;
                DataClip = DataClip.replace("#","") ;
                String[] AllInfo = DataClip.split(",") ;
                for(int i=0;i<AllInfo.length;i++)
                {
                    // Type 0 is a daily step total, 1 a sleep summary and 3 a heart-rate record;
                    // other types are ignored. Dates go through the TimeUtils format helpers, and
                    // the time part is taken after the space.
                    String[] InfoTmp =AllInfo[i].split("\\|") ;
                    if(InfoTmp[0].equals("0"))///////////////日常运动数据
                    {
                        BaseDataList.AE_PedoDDat PedoDDat;
                        if (BaseDataList.mAE_PedoDDat == null)
                        {
                            PedoDDat = new BaseDataList.AE_PedoDDat();
                        }
                        else
                        {
                            PedoDDat = BaseDataList.mAE_PedoDDat;
                        }
                        PedoDDat.mAE_DevCode=DevBt_Mgr.IPara.GetConnectedAddr();

                        PedoDDat.mDateTime=TimeUtils.DateFmt_1to01(InfoTmp[1]);
                        PedoDDat.mDate=TimeUtils.DateFmt_1to01(InfoTmp[1].split(" ")[0]);

                        PedoDDat.mStep=InfoTmp[2];
                        PedoDDat.mDistance=InfoTmp[3];
                        PedoDDat.mCalorie=InfoTmp[4];
                        mAE_PedoDDO.save(PedoDDat);
                    }
                    else if(InfoTmp[0].equals("1"))///////////////睡眠数据
                    {
                        BaseDataList.AE_SlpDDat SlpDDat;
                        if (BaseDataList.mAE_SlpDDat == null)
                        {
                            SlpDDat = new BaseDataList.AE_SlpDDat();
                        }
                        else
                        {
                            SlpDDat = BaseDataList.mAE_SlpDDat;
                        }
                        SlpDDat.mAE_DevCode=DevBt_Mgr.IPara.GetConnectedAddr();
                        SlpDDat.mStartTime=TimeUtils.DateTimeFmt_1to01(InfoTmp[1]);
                        SlpDDat.mDate=TimeUtils.DateFmt_1to01(InfoTmp[1].split(" ")[0]);
                        SlpDDat.mTime=InfoTmp[1].split(" ")[1];
                        SlpDDat.mAllTimLen=InfoTmp[2];
                        SlpDDat.mTurnNum=InfoTmp[3];
                        SlpDDat.mSlpLevel=InfoTmp[4];
                        mAE_SlpDDO.save(SlpDDat);
                    }
                    else if(InfoTmp[0].equals("3"))/////////////////心率数据
                    {
                        BaseDataList.AE_HrtDDat HrtDDat;
                        if (BaseDataList.mAE_HrtDDat== null)
                        {
                            HrtDDat = new BaseDataList.AE_HrtDDat();
                        }
                        else
                        {
                            HrtDDat = BaseDataList.mAE_HrtDDat;
                        }
                        HrtDDat.mAE_DevCode=DevBt_Mgr.IPara.GetConnectedAddr();
                        HrtDDat.mMsrTime=TimeUtils.DateTimeFmt_1to01(InfoTmp[1]);
                        HrtDDat.mDate=TimeUtils.DateFmt_1to01(InfoTmp[1].split(" ")[0]);
                        HrtDDat.mTime=InfoTmp[1].split(" ")[1];

                        HrtDDat.mHrtRate=InfoTmp[2];

                        mAE_HrtDDO.saveHeart(HrtDDat);
                        Syn_HealthData_Ed_Flg=true;

                    }
                }
            }

            // The acknowledgement is sent whether or not the reply held any records.
            DevBt_Mgr.getMe().send_data(1,"",new String[]{ "$LHBT TJD_APP TJD_Dev 0 8 X0,RET,1#"});
            DevBt_Mgr.getMe().UpdateUiListner_Egi("HealthSubFrmt_TodaySt",1,"");
            DevBt_Mgr.getMe().UpdateUiListner_Egi("HealthSubFrmt_StepCnt",1,"");

            if(Syn_HealthData_Ed_Flg)
            {
                DevBt_Mgr.getMe().UpdateUiListner_Egi("HealthSubFrmt_Heartrate",1,"");

            }
        }
    }

    /**
     * Timed step records: each comma record is time|steps|distance|calorie and is saved as a
     * PedoTHis entry, and the reply is then acknowledged with X0,RET,2.
     */
    public static class PPCh_Get2 implements Itf_PP_CB
    {   public String[] OData(int ProtoType,String CMDName,String Data)
    {
        String[] Out = new String[]{"$LHBT TJD_APP TJD_Dev 0 8 X0,GET,2#"} ;
        return Out ;
    }
        public void IData(int ProtoType,String CMDName,String Data)
        {   // Data：时间|步数|距离|卡路里

            if (Data.equals("TimerOut"))
            {   return  ;
            }

            if (!Data.contains("X0,GET,2#"))
            {
                // Here the split text includes the comma, so no empty first record arises.
                String DataClip = Data.split("X0,GET,2,")[1] ;
                DataClip = DataClip.replace("#","") ;

                String[] AllInfo = DataClip.split(",") ;
                for(int i=0;i<AllInfo.length;i++)
                {
                    String[] InfoTmp =AllInfo[i].split("\\|") ;

                    BaseDataList.AE_PedoTHis PedoTHis;
                    if (BaseDataList.mAE_PedoTHis == null)
                    {
                        PedoTHis =new BaseDataList.AE_PedoTHis();
                    }
                    else
                    {
                        PedoTHis = BaseDataList.mAE_PedoTHis;
                    }

                    PedoTHis.mAE_DevCode=DevBt_Mgr.IPara.GetConnectedAddr();
                    PedoTHis.mRcdTime=TimeUtils.DateTimeFmt_1to01(InfoTmp[0]);
                    PedoTHis.mDate=TimeUtils.DateFmt_1to01(InfoTmp[0].split(" ")[0]);
                    PedoTHis.mTime=InfoTmp[0].split(" ")[1];
                    PedoTHis.mStep=InfoTmp[1];
                    PedoTHis.mDistance=InfoTmp[2];
                    PedoTHis.mCalorie=InfoTmp[3];
                    mAE_PedoTHisDO.save(PedoTHis);
                }
            }

            DevBt_Mgr.getMe().send_data(1,"",new String[]{ "$LHBT TJD_APP TJD_Dev 0 8 X0,RET,2#"});
            DevBt_Mgr.getMe().UpdateUiListner_Egi("HealthSubFrmt_StepCnt",1,"");

        }
    }

    /**
     * Sleep detail records of the form time|turns|mode are saved as SlpTHis entries and
     * acknowledged with X0,RET,3. The mode text is stored as sent, without the 1-to-3 remapping
     * that I_PP_Brlt applies.
     */
    public static class PPCh_Get3 implements Itf_PP_CB
    {   public String[] OData(int ProtoType,String CMDName,String Data)
    {
        String[] Out = new String[]{"$LHBT TJD_APP TJD_Dev 0 8 X0,GET,3#"} ;
        return Out ;
    }
        public void IData(int ProtoType,String CMDName,String Data)
        {   // Data：时间|转身次数|睡眠模式

            if (Data.equals("TimerOut"))
            {   return  ;
            }

            if (!Data.contains("X0,GET,3#"))
            {
                String DataClip = Data.split("X0,GET,3,")[1] ;
                DataClip = DataClip.replace("#","") ;

                String[] AllInfo = DataClip.split(",") ;
                for(int i=0;i<AllInfo.length;i++)
                {
                    String[] InfoTmp =AllInfo[i].split("\\|") ;

                    BaseDataList.AE_SlpTHis SlpTHis;
                    if (BaseDataList.mAE_SlpTHis == null)
                    {
                        SlpTHis = new BaseDataList.AE_SlpTHis();
                    }
                    else
                    {
                        SlpTHis = BaseDataList.mAE_SlpTHis;
                    }

                    SlpTHis.mAE_DevCode=DevBt_Mgr.IPara.GetConnectedAddr();
                    SlpTHis.mRcdTime= TimeUtils.DateTimeFmt_1to01(InfoTmp[0]);
                    SlpTHis.mDate=TimeUtils.DateFmt_1to01(InfoTmp[0].split(" ")[0]);
                    SlpTHis.mTime=InfoTmp[0].split(" ")[1];
                    SlpTHis.mTurnNum=InfoTmp[1];
                    SlpTHis.mSlpMode=InfoTmp[2];
                    mAE_SlpTHisDO.save(SlpTHis);
                }
            }

            DevBt_Mgr.getMe().send_data(1,"",new String[]{ "$LHBT TJD_APP TJD_Dev 0 8 X0,RET,3#"});
            DevBt_Mgr.getMe().UpdateUiListner_Egi("HealthSubFrmt_Sleep",1,"");

        }
    }

    /**
     * Heart and pressure reply: types 0 and 1 overwrite the shared BaseDataList records in memory,
     * creating them if missing, and type 3 saves a heart-rate history record. The reply is
     * acknowledged with X0,RET,4.
     */
    public static class PPCh_Get4 implements Itf_PP_CB
    {   public String[] OData(int ProtoType,String CMDName,String Data)
    {
        String[] Out = new String[]{"$LHBT TJD_APP TJD_Dev 0 8 X0,GET,4#"} ;
        return Out ;
    }
        public void IData(int ProtoType,String CMDName,String Data)
        {
            if (Data.equals("TimerOut"))
            {   return  ;
            }

            if (!Data.contains("X0,GET,4#"))
            {
                String DataClip = Data.split("X0,GET,4,")[1] ;
                DataClip = DataClip.replace("#","") ;

                String[] AllInfo = DataClip.split(",") ;
                for(int i=0;i<AllInfo.length;i++)
                {
                    String[] InfoTmp =AllInfo[i].split("\\|") ;

                    if(InfoTmp[0].equals("0"))///实时心率
                    {
                        if (BaseDataList.mAE_HrtDDat == null)
                        {
                            BaseDataList.mAE_HrtDDat = new BaseDataList.AE_HrtDDat();
                        }
                        // Neither realtime type is saved.
                        BaseDataList.mAE_HrtDDat.mHrtRate = InfoTmp[1];
                    }
                    else if(InfoTmp[0].equals("1"))///实时血压
                    {
                        if (BaseDataList.mAE_BldPrsDDat == null)
                        {
                            BaseDataList.mAE_BldPrsDDat = new BaseDataList.AE_BldPrsDDat();
                        }
                        BaseDataList.mAE_BldPrsDDat.mHPress = InfoTmp[1];
                        BaseDataList.mAE_BldPrsDDat.mLPress = InfoTmp[2];
                    }
                    else if(InfoTmp[0].equals("3"))////历史心率
                    {
                        // A history record reuses the shared mAE_HrtDDat when it exists, so a
                        // type-0 value set earlier in the same reply is replaced by this record's
                        // rate before saving.
                        BaseDataList.AE_HrtDDat HrtDDat;
                        if (BaseDataList.mAE_HrtDDat== null)
                        {
                            HrtDDat = new BaseDataList.AE_HrtDDat();
                        }
                        else
                        {
                            HrtDDat = BaseDataList.mAE_HrtDDat;
                        }
                        HrtDDat.mAE_DevCode=DevBt_Mgr.IPara.GetConnectedAddr();
                        HrtDDat.mMsrTime=TimeUtils.DateTimeFmt_1to01(InfoTmp[1]);
                        HrtDDat.mDate=TimeUtils.DateFmt_1to01(InfoTmp[1].split(" ")[0]);
                        HrtDDat.mTime=InfoTmp[1].split(" ")[1];
                        HrtDDat.mHrtRate=InfoTmp[2];
                        mAE_HrtDDO.saveHeart(HrtDDat);
                    }

                }
            }

            DevBt_Mgr.getMe().send_data(1,"",new String[]{ "$LHBT TJD_APP TJD_Dev 0 8 X0,RET,4#"});
            DevBt_Mgr.getMe().UpdateUiListner_Egi("HealthSubFrmt_Heartrate",1,"");
         }
    }

    /**
     * Sends the date-time command built by GetTimeStr; the device's reply is ignored.
     */
    public static class PPCh_PRSET_DATETIME implements Itf_PP_CB
    {   public String[] OData(int ProtoType,String CMDName,String Data)
    {
        String[] Out = new String[]{ GetTimeStr()} ;
        return Out ;
    }
        public void IData(int ProtoType,String CMDName,String Data)
        {

        }
    }

    /**
     * Sends the language command built by GetLanguageStr; the device's reply is ignored.
     */
    public static class PPCh_PRSET_LANG implements Itf_PP_CB
    {   public String[] OData(int ProtoType,String CMDName,String Data)
    {
        String[] Out = new String[]{ GetLanguageStr()} ;
        return Out ;
    }
        public void IData(int ProtoType,String CMDName,String Data)
        {

        }
    }

    /**
     * Produces nothing to send and ignores replies; the static block does not register it.
     */
    public static class PPCh_GetNULL implements Itf_PP_CB
    {   public String[] OData(int ProtoType,String CMDName,String Data)
    {
        String[] Out = null;
        return Out ;
    }
        public void IData(int ProtoType,String CMDName,String Data)
        {

        }
    }
    /**
     * Adapter that sends each binary key through the static O_PP_Brlt and I_PP_Brlt, passing the
     * key as CMDName and the hex payload or reply as Data.
     */
    public static class PPCh_Brlt implements Itf_PP_CB
    {
        public String[] OData(int ProtoType,String CMDName,String Data)
        {
            return BtPP_CH.O_PP_Brlt( CMDName,  Data) ;
        }
        public void IData(int ProtoType,String CMDName,String Data)
        {
            if (Data.equals("TimerOut"))
            {   return  ;
            }
            I_PP_Brlt( CMDName,  Data);
        }
    }
}
