/*
 * Static lock-page state made of a page name and a flag; init only zeroes the flag, while
 * ClearLockPage sets the name back to null.
 */
package com.evdeno.tjdmain.icentre;

public class ICCManager {


    public static int LockApp_flag;

    public static void  init(){
        LockApp_flag = 0;
    }

    public static void  SetLockPage(String PageName){
        LockPageName= PageName;
    }
    public static  String  GetLockPage(){

        return LockPageName;
    }
    public static void  ClearLockPage(){
        LockPageName= null;
    }

    public static String LockPageName=null;



}
