/*
 * Tracks the smallest and largest values passed to setValue, with size as their difference; after
 * 5 and 12, size is 7.
 */
package com.valdelio.model.helper;

public class LangBorder {
	private long firstValue = Long.MAX_VALUE;
	private long lastValue = Long.MIN_VALUE;
	private int size;

	public long getFirstValue() {
		return firstValue;
	}

	public long getLastValue() {
		return lastValue;
	}

	public int getSize() {
		return size;
	}

	public void setValue(long value) {
		if (value > lastValue)
			lastValue = value;
		if (value < firstValue)
			firstValue = value;
		size = (int) (lastValue - firstValue);
	}

}
