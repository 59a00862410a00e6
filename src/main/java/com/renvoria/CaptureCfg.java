/*
 * Holds one global, mutable path string, empty until other code assigns it.
 */
package com.renvoria;

public class CaptureCfg {

	/**
	 * 拍摄的照片存放特定文件
	 */

	public static String CameraPath = "";
}
