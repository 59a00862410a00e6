/*
 * Shows four switches for push messages, each mirroring an int flag in ICC_APPData under
 * pushMsg_QQ, pushMsg_Wx, pushMsg_Call or pushMsg_Sms. init_View finds the switches and
 * configure_view loads the stored flags into them, then attaches one shared listener that writes 1
 * or 0 back whenever the user flips a switch. The back button closes the page; nothing else is
 * saved on exit, because every change is written as it happens.
 */
package com.evdeno.tjdmain.ui_page;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.Switch;

import com.evdeno.tjdmain.R;
import com.evdeno.tjdmain.icentre.ICC_APPData;

public class PA_PushMsgActivity extends Activity implements View.OnClickListener{
	    public static final String TAG="PA_PushMsgActivity";
	    private ImageButton iBtn_left;
		private Switch sw_QQ, sw_Wx, sw_Call, sw_Sms;
        
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
	        setContentView(R.layout.pa_pushmsg_main);
	        init_View();   
		}
//==ui事件生命周期函数=====================================================						
	    @Override
		public void onDestroy(){
			super.onDestroy();
		}
		@Override
	    protected void onStop(){
	    	super.onStop();
	    }	    
	    @Override
	    protected void onStart(){
	    	super.onStart();
	    }	    
        @Override
        protected void onResume(){
            super.onResume();
        }
//==独有事件处理==========================================================		
		public void init_View(){
			iBtn_left=(ImageButton) findViewById(R.id.btn_left);
			iBtn_left.setOnClickListener(this);
			sw_QQ = (Switch) findViewById(R.id.cb_QQ);
			sw_Wx = (Switch) findViewById(R.id.cb_Wx);
			sw_Call = (Switch) findViewById(R.id.cb_call);
			sw_Sms = (Switch) findViewById(R.id.cb_Sms);
			configure_view();//初始化推送开关
		}
		/**
		 * Only a stored value of 1 checks a switch; 0 or any other value leaves it unchecked.
		 */
		public void configure_view(){
			int sw_QQ_flg=ICC_APPData.GetInstance().getIntData("pushMsg_QQ");
			if(sw_QQ_flg==1){
				sw_QQ.setChecked(true);     
    	    }
    	    else{
    	    	sw_QQ.setChecked(false);
    	    }	
			int sw_Wx_flg=ICC_APPData.GetInstance().getIntData("pushMsg_Wx");
			if(sw_Wx_flg==1){
				sw_Wx.setChecked(true);     
    	    }
    	    else{
    	    	sw_Wx.setChecked(false);
    	    }	
			int sw_call_flg=ICC_APPData.GetInstance().getIntData("pushMsg_Call");
			if(sw_call_flg==1){
				sw_Call.setChecked(true);     
    	    }
    	    else{
    	    	sw_Call.setChecked(false);
    	    }	
			int sw_Sms_flg=ICC_APPData.GetInstance().getIntData("pushMsg_Sms");
			if(sw_Sms_flg==1){
				sw_Sms.setChecked(true);     
    	    }
    	    else{
    	    	sw_Sms.setChecked(false);
    	    }	
			// Attached only after the switches are set, so the setChecked calls above do not write
			// the flags back; from here on each toggle is saved at once.
			CompoundButton.OnCheckedChangeListener sw_chgListener=new CompoundButton.OnCheckedChangeListener() {
		        @Override
		        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		            // One listener serves all four switches and tells them apart by view id; each
		            // id maps to its own key, with 1 for checked and 0 for unchecked.
		            switch(buttonView.getId()){
		                case R.id.cb_QQ:
		                	if(isChecked){
		                		ICC_APPData.GetInstance().setIntData("pushMsg_QQ", 1);
		                	}
		        			else{
		        				ICC_APPData.GetInstance().setIntData("pushMsg_QQ", 0);
		        			}
		         		    break;
		                case R.id.cb_Wx:
    	                	if(isChecked){
    	                		ICC_APPData.GetInstance().setIntData("pushMsg_Wx", 1);
    	                	}
    	        			else{
    	        				ICC_APPData.GetInstance().setIntData("pushMsg_Wx", 0);
    	        			}
    		               break;
		                case R.id.cb_call:
    	                	if(isChecked){
    	                		ICC_APPData.GetInstance().setIntData("pushMsg_Call", 1);
    	                	}
    	        			else{
    	        				ICC_APPData.GetInstance().setIntData("pushMsg_Call", 0);
    	        			}
    	                	break;
		                case R.id.cb_Sms:
    	                	if(isChecked){
    	                		ICC_APPData.GetInstance().setIntData("pushMsg_Sms", 1);
    	                	}
    	        			else{
    	        				ICC_APPData.GetInstance().setIntData("pushMsg_Sms", 0);
    	        			}
    		                break;
		            }
		            }
		    };  
			sw_QQ.setOnCheckedChangeListener(sw_chgListener);
			sw_Wx.setOnCheckedChangeListener(sw_chgListener);
			sw_Call.setOnCheckedChangeListener(sw_chgListener);
			sw_Sms.setOnCheckedChangeListener(sw_chgListener);		
		   
			
		}
		
//==处理中消息生成函数======================================= 
		public void init_data(){
		}
		//处理中消息生成函数
		public void configure_data(){
		}
		
	    /**
	     * The back button finishes the activity; any other id does nothing.
	     */
	    public void onClick(View v) {
			switch(v.getId()){
			case R.id.btn_left:		finish();       break;
			}
		}
}
