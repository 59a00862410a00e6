/*
 * Keeps one process-wide Context that paints and sizing read from, so init must be called before
 * those are used.
 */
package com.lh.maschart;

import android.content.Context;

public class Charts {
    public static Context context;

    public static Context getContext() {
        return context;
    }

    /**
     * Throws NullPointerException if init has not been called yet.
     */
    public static Context getApplicationContext() {
        return context.getApplicationContext();
    }

    public static void init(Context ctx){
        context = ctx;
    }

    /**
     * Looks up a color resource through the stored context.
     */
    public static int Color(int id){
        return getContext().getResources().getColor(id);
    }

}
