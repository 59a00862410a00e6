/*
 * Answers WheelView's three questions from the array: how many items, the text at an index, and
 * the longest text in characters, which sizes the wheel's width.
 */
package com.evdeno.comm.views.wheel;

/**
 * Wheel items taken from an array, shown through their toString().
 */
public class ArrayWheelAdapter<T> implements WheelAdapter {

	private T[] items;

	public ArrayWheelAdapter(T[] items) {
		this.items = items;
	}

	@Override
	public String getItem(int index) {
		// An index outside the array gives null, and WheelView skips null rows when drawing.
		if (index >= 0 && index < items.length) {
			return items[index].toString();
		}
		return null;
	}

	@Override
	public int getItemsCount() {
		return items.length;
	}

	@Override
	public int getMaximumLength() {
		int max = 0;
		for (T item : items) {
			max = Math.max(max, item.toString().length());
		}
		return max;
	}
}
