/*
 * Declares an empty public class with no fields, methods or behaviour.
 */
package com.evdeno.tjdmain.devices.btv2;

public class BTPP_Main {

}
