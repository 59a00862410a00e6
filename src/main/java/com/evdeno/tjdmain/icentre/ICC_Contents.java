/*
 * Holds broadcast action names and extra keys. All of them stay null until initAppContext runs,
 * which builds the actions from the package name.
 */
package com.evdeno.tjdmain.icentre;

import android.content.Context;
import android.text.TextUtils;

public class ICC_Contents {

	public static String ACT_MSG;
	public static String Act_MsgSeg0;

	public static String BT_SendDATA;
	public static String BT_SendDATA_D0;

	public static String BT_InDATA;
	public static String BT_InDATA_D0;

	public static String ToUi;
	public static String ToUi_D0;
	public static String ToUi_D1;

	/** Held only by apps signed like this one (manifest); the watch link's receivers ask it of senders. */
	public static final String PERMISSION_WATCH_LINK = "com.evdeno.tjdmain.permission.WATCH_LINK";

	//---------------------------------------------------------------------------------------
	private static String APPName = "tjdsmart";

	/**
	 * 初始化应用程序使用的上下文内容
	 * 
	 * @param context
	 */

	public static void initAppContext(Context context) {
		// Package com.example.app gives the prefix tjdsmart_com.example.app, so ACT_MSG becomes
		// tjdsmart_com.example.app.ACT_MSG; an empty package name falls back to plain tjdsmart.
		String pckName   = context.getApplicationInfo().packageName;
		if (!TextUtils.isEmpty(pckName)){
			APPName  = String.format("tjdsmart_%s", pckName);
		}else
			APPName = "tjdsmart";

		ACT_MSG = APPName + ".ACT_MSG";
		// Extra keys are fixed strings, unlike the actions, which carry the package prefix.
		Act_MsgSeg0 = "Act_MsgSeg0";

		BT_SendDATA = APPName + ".BT_SendDATA";
		BT_SendDATA_D0 = "BtSendDat_d0";

		BT_InDATA = APPName + ".BT_InDATA";
		BT_InDATA_D0 = "BtIndat_d0";

		ToUi = APPName + ".ToUi";
		ToUi_D0 = "ToUi_d0";
		ToUi_D1 = "ToUi_d1";
	}

}
