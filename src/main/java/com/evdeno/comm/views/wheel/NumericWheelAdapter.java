/*
 * Gives a wheel a run of consecutive integers, computed on demand rather than stored.
 */
package com.evdeno.comm.views.wheel;

/**
 * Wheel items for the whole numbers minValue..maxValue; item i is minValue + i.
 */
public class NumericWheelAdapter implements WheelAdapter {

	private int minValue;
	private int maxValue;

	public NumericWheelAdapter(int minValue, int maxValue) {
		this.minValue = minValue;
		this.maxValue = maxValue;
	}

	@Override
	public String getItem(int index) {
		if (index >= 0 && index < getItemsCount()) {
			return Integer.toString(minValue + index);
		}
		return null;
	}

	@Override
	public int getItemsCount() {
		// Both ends count, so 1..12 gives 12 items.
		return maxValue - minValue + 1;
	}

	@Override
	public int getMaximumLength() {
		// The width is the longer of the two end values' texts, e.g. -10..5 gives 3 from "-10".
		return Math.max(Integer.toString(maxValue).length(), Integer.toString(minValue).length());
	}
}
