package com.evdeno.comm.views.wheel;

/**
 * Wheel adapter interface.
 */
public interface WheelAdapter {

	//单行元素数量
	int getItemsCount();
	
    //单行元素
    String getItem(int index) ;

    //单行最大长度
    int getMaximumLength() ;
}
