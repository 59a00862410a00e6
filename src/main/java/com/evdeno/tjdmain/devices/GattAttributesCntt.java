package com.evdeno.tjdmain.devices;

/**
 * GATT attribute UUIDs used by the BLE link.
 */
public class GattAttributesCntt {
    // Client Characteristic Configuration descriptor: written to turn notifications on.
    public static final String CLIENT_CHARACTERISTIC_CONFIG = "00002902-0000-1000-8000-00805f9b34fb";
}
