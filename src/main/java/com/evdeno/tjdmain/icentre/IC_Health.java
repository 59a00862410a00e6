/*
 * Declares an empty public class with no fields or methods.
 */
package com.evdeno.tjdmain.icentre;

public class IC_Health {
}
