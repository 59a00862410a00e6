/*
 * Shows eight switches for a wristband's display items and keeps them in step with the device over
 * the DevBt_Mgr command channel. On each resume it sends a UIGet query and registers a listener.
 * The reply's flag byte is split into bits that set the switches, and a shared checked-change
 * listener copies each switch into a 0/1 int field. Pressing the right button packs those eight
 * fields into a UISet command. A UISet reply triggers one more UIGet and closes the page;
 * otherwise only the left button closes it, since the back key is consumed.
 */
package com.evdeno.tjdmain.ui_page;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.Switch;

import com.evdeno.comm.utils.Hex;
import com.evdeno.comm.views.Vw_Toast;
import com.evdeno.tjdmain.R;
import com.evdeno.tjdmain.devices.btv1.BtPP_CH;
import com.evdeno.tjdmain.devices.btv1.DevBt_Mgr;

/**
 * 手环设置页
 */
public class PA_BractletSettActivity extends Activity implements View.OnClickListener
{
    /**
     * Tag used when logging each message that reaches the command listener.
     */
    public static final String TAG = "PA_BractletSettActivity";

    private ImageButton iBtn_left;//返回按钮
    private Button btn_qnuser;//发送设置命令
    private Switch sw_step;//计步
    private Switch sw_dis;//距离
    private Switch sw_kal;//卡路里
    private Switch sw_hear;//心跳
    private Switch sw_pree;//血压
    private Switch sw_find;//find phone
    private Switch sw_mac;
    private Switch sw_shut;
    /**
     * Set to this in init_View so the anonymous listener and Runnable can call finish; it stays
     * null until onCreate has run init_View.
     */
    Activity mActivity = null;

    /**
     * Each flag is 0 or 1 and mirrors one switch. They start at 0, change only through the
     * checked-change listener, and onClick sends them in this order, step first and shut last.
     */
    private int step    = 0;
    private int dis     = 0;
    private int kal     = 0;
    private int hear    = 0;
    private int press   = 0;
    private int find    = 0;
    private int mac     = 0;
    private int shut    = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pa__bractlet_sett);
        this.init_View();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // Asks the device for its current settings each time the page returns to the front; the
        // answer arrives through the listener registered on the next line.
        DevBt_Mgr.getMe().OCmder(1, BtPP_CH.CMD_Brlt_UIGet, "", 3000);
        this.switch_listener();
    }

    public void switch_listener(){
        DevBt_Mgr.getMe().SetPPListener(new BtPP_CH.BTPP_Listener() {
            @Override
            public void Pro(int iparaA, int iparaB,final String inTempStr) {
                Log.e(TAG,"inTempStr:"+inTempStr);
                // Messages of type SI_PPTW and any text containing "TimerOut" are dropped, so
                // neither a timeout nor that message type touches the switches.
                if(iparaA!=BtPP_CH.SI_PPTW && !inTempStr.contains("TimerOut"))
                {
                    BtPP_CH.Ck_PP_Brlt(1, "", inTempStr);
                    // GRlt_PP_Brlt yields the command name the reply belongs to; it is compared
                    // below against UISet and UIGet, and any other result is ignored.
                    final String retstr1=BtPP_CH.GRlt_PP_Brlt("", inTempStr);
                    // Switch changes must run on the UI thread, so the handling is posted there;
                    // retstr1 and inTempStr are final so the Runnable can read them.
                    runOnUiThread(new Runnable()
                        {
                            @Override
                            public void run(){
                                // A UISet reply means the settings were accepted, so the page
                                // requests the settings once more and closes.
                                if(retstr1.equals(BtPP_CH.CMD_Brlt_UISet))
                                {
                                    DevBt_Mgr.getMe().OCmder(1, BtPP_CH.CMD_Brlt_UIGet, "", 3000);
                                    mActivity.finish();
                                }
                                else if(retstr1.equals(BtPP_CH.CMD_Brlt_UIGet))
                                {
                                    // 每一位对应一个开关
                                    int switch_UI=Integer.parseInt(inTempStr.substring(8,12),16);
                                    // The four hex characters at positions 8 to 11 are parsed as
                                    // base 16, and the byte cast keeps only the low 8 bits, so
                                    // only the last two characters count: "00A5" gives 165, cast
                                    // to 0xA5. A reply shorter than 12 characters throws
                                    // StringIndexOutOfBoundsException, and non-hex text throws
                                    // NumberFormatException.
                                    byte[] bits0 = Hex.GetByte8BitG((byte) switch_UI);
                                    // Indices 0 to 7 of bits0 map to step, distance, calories,
                                    // heart, pressure, find, mac and shut, the same order onClick
                                    // packs them. When setChecked changes a switch's state,
                                    // sw_chgListener fires and updates the matching int field.
                                    if(bits0[0]==1){
                                        sw_step.setChecked(true);
                                    }else{
                                        sw_step.setChecked(false);
                                    }if(bits0[1]==1){
                                        sw_dis.setChecked(true);
                                    }else{
                                        sw_dis.setChecked(false);
                                    }if(bits0[2]==1){
                                        sw_kal.setChecked(true);
                                    }else{
                                        sw_kal.setChecked(false);
                                    }if(bits0[3]==1){
                                        sw_hear.setChecked(true);
                                    }else{
                                        sw_hear.setChecked(false);
                                    }if(bits0[4]==1){
                                        sw_pree.setChecked(true);
                                    }else{
                                        sw_pree.setChecked(false);
                                    }if(bits0[5]==1){
                                        sw_find.setChecked(true);
                                    }else{
                                        sw_find.setChecked(false);
                                    }if(bits0[6]==1){
                                        sw_mac.setChecked(true);
                                    }else{
                                        sw_mac.setChecked(false);
                                    }if(bits0[7]==1){
                                        sw_shut.setChecked(true);
                                    }else{
                                        sw_shut.setChecked(false);
                                    }
                                }
                            }
                        }
                    );
                }
            }
        });
    }

    /**
     * 初始化页面控件
     */
    public void init_View()
    {
        // Sets mActivity before any listener exists, since both the click handler and the reply
        // handler call finish through it.
        mActivity = this;
        iBtn_left = (ImageButton)this.findViewById(R.id.btn_left);
        btn_qnuser=(Button) this.findViewById(R.id.btn_right);
        sw_step =(Switch) this.findViewById(R.id.cb_call_reminder1);
        sw_dis = (Switch)this.findViewById(R.id.cb_call_reminder2);
        sw_kal =(Switch) this.findViewById(R.id.cb_call_reminder3);
        sw_hear =(Switch) this.findViewById(R.id.cb_call_reminder4);
        sw_pree =(Switch) this.findViewById(R.id.cb_call_reminder5);
        sw_find =(Switch) this.findViewById(R.id.cb_call_reminder6);
        sw_mac =(Switch) this.findViewById(R.id.cb_call_reminder7);
        sw_shut =(Switch) this.findViewById(R.id.cb_call_reminder8);

        iBtn_left.setOnClickListener(this);
        btn_qnuser.setOnClickListener(this);

        // configure_view must run after the lookups above, because it attaches listeners to the
        // switch fields and would hit null before them.
        this.configure_view();
    }


    /**
     * 控件配置
     */
    public void configure_view()
    {

        // One listener serves all eight switches and chooses the field by view id; an id outside
        // the cases is ignored.
        CompoundButton.OnCheckedChangeListener sw_chgListener=new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                switch(buttonView.getId())
                {
                    case R.id.cb_call_reminder1:
                        if(isChecked) {step=1;}
                        else{step=0;}

                        break;
                    case R.id.cb_call_reminder2:
                        if(isChecked) {dis=1;}
                        else{    dis=0;}
                        break;
                    case R.id.cb_call_reminder3:
                        if(isChecked) {kal=1;}
                        else{        kal=0;}
                        break;
                    case R.id.cb_call_reminder4:
                        if(isChecked) {hear=1;}
                        else{        hear=0;}
                        break;

                    case R.id.cb_call_reminder5:
                        if(isChecked) {press=1;}
                        else{        press=0;}
                        break;

                    case R.id.cb_call_reminder6:
                        if(isChecked) {find=1;}
                        else{        find=0;}
                        break;

                    case R.id.cb_call_reminder7:
                        if(isChecked) {mac=1;}
                        else{        mac=0;}
                        break;
                    case R.id.cb_call_reminder8:
                        if(isChecked) {shut=1;}
                        else{        shut=0;}
                        break;



                }
            }
        };
        sw_step.setOnCheckedChangeListener(sw_chgListener);
        sw_dis.setOnCheckedChangeListener(sw_chgListener);
        sw_kal.setOnCheckedChangeListener(sw_chgListener);
        sw_hear.setOnCheckedChangeListener(sw_chgListener);
        sw_pree.setOnCheckedChangeListener(sw_chgListener);
        sw_find.setOnCheckedChangeListener(sw_chgListener);
        sw_mac.setOnCheckedChangeListener(sw_chgListener);
        sw_shut.setOnCheckedChangeListener(sw_chgListener);

    }



    @Override
    public void onClick(View v)
    {
        switch(v.getId())
        {
            case R.id.btn_left:
                mActivity.finish();
                break;
            case R.id.btn_right://更新用户设置
                // The payload is two hex strings joined together. The first is built from eight
                // zero entries and the second from the eight flags in bit order. The returned code
                // picks the toast below.
                int ret = DevBt_Mgr.getMe().OCmder(
                        1, BtPP_CH.CMD_Brlt_UISet,
                       Hex.GetOneValueHexStr(Hex.SetByte8G(new byte[8]))+
                       Hex.GetOneValueHexStr(Hex.SetByte8G(new byte[]{(byte)step,(byte) dis,(byte) kal,(byte) hear,(byte) press,(byte) find,(byte) mac,(byte) shut})), 3000);

                // -3 and -4 share one message, while -2 and -1 each have their own. Any other
                // value, including success, shows nothing.
                if(ret==-3||ret==-4)
                {
                    Vw_Toast.makeText(this.getResources().getString(R.string.strId_ble_bnormal)).show();
                }
                else if(ret==-2)
                {
                    Vw_Toast.makeText(this.getResources().getString(R.string.strId_tongbu_shu)).show();
                }
                else if(ret==-1)
                {
                    Vw_Toast.makeText(this.getResources().getString(R.string.strId_later)).show();
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Returning true consumes the back key, so the page closes only through the left button or
        // a UISet reply. Other keys return false without calling super, so they are reported as
        // unhandled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }

        return false;
    }

}
