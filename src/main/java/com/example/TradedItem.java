/*
 * Holds a traded item whose constructor takes an item and count, keeping neither.
 */
package com.example;

import net.minecraft.class_1792;

public class TradedItem {
	public TradedItem(class_1792 emerald, int count) {

	}
}
