/*
 * Sends the app's internal broadcasts using the action names and extra keys from ICC_Contents,
 * which must be initialised first. Every sender except broadcast_action goes through
 * sendInPackage. Overloads without a Context use the Application from ICC, so ICC.initApplct must
 * have run.
 */
package com.evdeno.tjdmain.icentre;

import android.content.Context;
import android.content.Intent;

public class ICC_MSwitcher {

	//----------------------------------------------------------------------------------------------

	public static void broadcast_action(Context context,String sAction) {

		// Sends a bare action with no extras and no package set, so receivers in any app
		// registered for that action can get it.
		context.sendBroadcast(new Intent(sAction));
	}



	private static void sendInPackage(Context context, Intent intent) {
		// Restricting the intent to this package means only this app's receivers get the
		// broadcast.
		intent.setPackage(context.getPackageName());
		context.sendBroadcast(intent);
	}

	public static void broadcast_Data(Context context,String sAction,String[] sData0) {
			// The action is always BT_SendDATA, and the string array travels under BT_SendDATA_D0.
			Intent BtSendIntent=new Intent(ICC_Contents.BT_SendDATA);
			BtSendIntent.putExtra(ICC_Contents.BT_SendDATA_D0, sData0);
			sendInPackage(context, BtSendIntent);
	}
	public static void broadcast_Data(String sAction,String[] sData0) {
		Context context = ICC.getApplct().getApplicationContext();
		Intent BtSendIntent=new Intent(ICC_Contents.BT_SendDATA);
		BtSendIntent.putExtra(ICC_Contents.BT_SendDATA_D0, sData0);
		sendInPackage(context, BtSendIntent);
	}
	
	
	public static void broadcastToUi(Context context,String sAction0) {
			Intent BtSendIntent=new Intent(ICC_Contents.ToUi);
			BtSendIntent.putExtra(ICC_Contents.ToUi_D0, sAction0);
			sendInPackage(context, BtSendIntent);
	}
	public static void broadcastToUi(String sAction0) {
		Context context = ICC.getApplct().getApplicationContext();
		Intent BtSendIntent=new Intent(ICC_Contents.ToUi);
		BtSendIntent.putExtra(ICC_Contents.ToUi_D0, sAction0);
		sendInPackage(context, BtSendIntent);
	}
	public static void broadcastToUi(String sKey,String sValue) {
		Context context = ICC.getApplct().getApplicationContext();
		  Intent BtSendIntent=new Intent(ICC_Contents.ToUi);
		  // Puts the value under the caller's key instead of ToUi_D0, so receivers must know that
		  // key.
		  BtSendIntent.putExtra(sKey, sValue);
		  sendInPackage(context, BtSendIntent);
  }


//----------------------------------------------------------------------------------------------
//----------------------------------------------------------------------------------------------
//----------------------------------------------------------------------------------------------
//----------------------------------------------------------------------------------------------
	public static void broadcast_Update_BTACT(Context context,String sAction,String sData0) {

		// A null context or action falls back to the application context and ACT_MSG, so callers
		// may pass null for either.
		if(context==null){
			context = ICC.getApplct().getApplicationContext();
		}

		if(sAction==null){
			sAction = ICC_Contents.ACT_MSG;
		}

		Intent BtSendIntent=new Intent(sAction);
		BtSendIntent.putExtra(ICC_Contents.Act_MsgSeg0, sData0);
		sendInPackage(context, BtSendIntent);
	}


	public static void broadcast_Update_BTData(Context context,String sAction,String sData0) {

		// Same fallbacks as above, with BT_InDATA as the default action and the text stored under
		// BT_InDATA_D0.
		if(context==null){
			context = ICC.getApplct().getApplicationContext();
		}

		if(sAction==null){
			sAction = ICC_Contents.BT_InDATA;
		}
		Intent BtSendIntent=new Intent(sAction);
		BtSendIntent.putExtra(ICC_Contents.BT_InDATA_D0, sData0);
		sendInPackage(context, BtSendIntent);
	}

	public static void broadcast_Test(String sData0) {
		Context context = ICC.getApplct().getApplicationContext();
		// Sends the same intent that broadcast_Update_BTData sends when given a null context and a
		// null action.
		Intent BtSendIntent=new Intent(ICC_Contents.BT_InDATA);
		BtSendIntent.putExtra(ICC_Contents.BT_InDATA_D0, sData0);
		sendInPackage(context, BtSendIntent);}

	
}
