/*
 * Holds one Context in a static field shared across the process.
 */
package com.jalrarel.main;

import android.content.Context;

public class MTKContext {
    public static Context mtkContext;
    
    public static void initContext(Context context) {
        mtkContext = context;
    }

}
