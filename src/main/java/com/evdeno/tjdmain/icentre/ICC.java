/*
 * Process-wide holders for a Context and an Application, set by the init methods. Both getters
 * return null until their init runs, and ICC_APPData needs the Application.
 */
package com.evdeno.tjdmain.icentre;

import android.app.Application;
import android.content.Context;

public class ICC {

	public static void initContext(Context context) {
		applctContext = context;
	}

	private static Context applctContext;

	public static Context getApplctContext() {
		return applctContext;
	}

	public static void initApplct(Application appl) {
		applct = appl;
	}

	private static Application applct;

	public static Application getApplct() {
		return applct;
	}
}
