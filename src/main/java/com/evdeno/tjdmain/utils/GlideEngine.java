/*
 * Returns whatever the base module's GlideEngine factory returns, unchanged.
 */
package com.evdeno.tjdmain.utils;

/**
 * The app's name for the picture selector's Glide loader, which lives in the base module.
 */
public class GlideEngine {

    public static libs.tjd_module_base.util.GlideEngine createGlideEngine() {
        return libs.tjd_module_base.util.GlideEngine.createGlideEngine();
    }
}
