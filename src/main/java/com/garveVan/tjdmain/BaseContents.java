/*
 * Holds app-wide constants: request codes, unit conversion factors, notification length limits,
 * and three mutable static data strings.
 */
package com.garveVan.tjdmain;

public class BaseContents  {

	public static final int SELECTDATE = 0x00000000;
    public static final int REQUEST_ENABLE_BT = 0x00000001;
    public static final int CAMERA = 0x00000002;
    public static final int SEARCHBLE = 0x00000003;
    public static final int UpdateView = 0x00000004;
 
    /**
     * Multiply a distance in km by this factor, so 10 km gives about 6.21 miles.
     */
    public static final double KM_TO_Mile = 0.62137119999999994;//1公里=0.62137119999999994英里
    
    public static final double MI_TO_FT = 3.2808399;//1米=3.2808399英尺
    
    public static final double FT_TO_MI = 0.3048;//1英尺=0.3048米
    
    
    public static final double CM_TO_IN = 0.394;//1厘米=0.394英寸
    
    public static final double IN_TO_CM = 2.54;//1英寸=2.54厘米
    
    /**
     * This is not an exact reciprocal of KG_TO_LBS: 1 kg becomes 2.205 lb and comes back as
     * 1.00107 kg after a round trip.
     */
    public static final double LBS_TO_KG =0.454;//1磅=0.454公斤
    
    public static final double KG_TO_LBS = 2.205;//1公斤=2.205磅
    
    /**
     * These start as null until some caller assigns them, so readers must handle null.
     */
    public static String dataStr_Today = null;
    public static String dataStr_Sleep= null;
    public static String dataStr_StepCnt = null;
    
    
	public static final int NOTIFYMINIHEADERLENTH = 0x0008;
	  
	public static final int NOTIFYSYNCLENTH = 0x0004;
	
	 /**
	  * Nothing in this class enforces these limits.
	  */
	 public final static int TITLE_TEXT_MAX_LENGH = 128;
	 public final static int TICKER_TEXT_MAX_LENGH = 128;
	 
	 public final static int APP_ICON_WIDTH = 40;
	 public final static int APP_ICON_HEIGHT = 40;
	 public final static int TEXT_MAX_LENGH = 256;
	 public final static String TEXT_POSTFIX = "...";
	 
}
