/*
 * Holds watch wallpaper settings as public integer fields: time placement, content color, dial
 * choice and default background.
 */
package com.garveVan.tjdmain.contrs;

public class BracltWallPaperSet {

    public static class WallPaperSetData{
        public int timePosition = 0;
        public int timeTop = 1;
        public int timeBottom = 3;

        public int ContentColor = 0;
        public int DialSelect = 0;
        public int DefaultBg = 0;
    }

}
