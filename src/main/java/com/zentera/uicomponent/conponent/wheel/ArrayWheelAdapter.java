/*
 * Exposes an array to the wheel, using each element's toString() as its text and the longest text
 * length as the maximum length.
 */
package com.zentera.uicomponent.conponent.wheel;

/**
 * 数组滚轮适配器，子项内容为元素的toString()
 */
public class ArrayWheelAdapter<T> implements WheelAdapter {

	private T[] items;
	private int length;

	public ArrayWheelAdapter(T[] items) {
		this.items = items;
		for (T item : items) {
			// Every element must be non-null, since toString() is called on each one here and
			// again in getItem.
			length = Math.max(length, item.toString().length());
		}
	}

	@Override
	public int getMaximumLength() {
		return length;
	}

	@Override
	public int getItemsCount() {
		return items.length;
	}

	@Override
	public String getItem(int index) {
		return items[index].toString();
	}
}
