package com.mediatek.ctrl.music;

/** Stand-in for the vendor SPP SDK's music-info record: song name, volume, playing. */
class a {
    String sC;
    int sD;
    boolean sE;
}
