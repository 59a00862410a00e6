/*
 * Holds three integer settings that L4Comm.LangSet packs, in order, into a language-set command.
 */
package com.garveVan.tjdmain.contrs;

public class TimeUnitSet {
	public static class TimeUnitSetData {
		public int Sett1 = 0;
		public int Sett2 = 0;
		public int Sett3 = 0;
	}
}
