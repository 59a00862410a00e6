/*
 * Forwards the frame to Hex.CRC8_Check with a length one short of the array, and returns the
 * checksum for the caller to store.
 */
package com.garveVan.tjdmain.utils;

import com.evdeno.comm.utils.Hex;

/**
 * CRC of the type 1 (AB/5A) frames.
 */
public class CRC {

    /**
     * CRC8 over every byte of the frame except the last one, which is the slot the caller stores
     * the result in (the same rule BtPP_CH uses for its frames).
     */
    public static byte getCrc8(byte[] frame) {
        return Hex.CRC8_Check(frame, frame.length - 1);
    }
}
