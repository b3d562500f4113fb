package com.zentera.uicomponent.conponent.wheel;

/**
 * 滚轮适配器
 */
public interface WheelAdapter {

	//获取子项宽度（以字符为单位）
	public int getMaximumLength();

	//获取子项个数
    public int getItemsCount();

	//获取子项内容
    public String getItem(int index);
}
