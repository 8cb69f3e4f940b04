/*
 * Holds a trade offer whose constructor takes its arguments without storing or checking them.
 */
package com.example;

import net.minecraft.class_1799;

public class TradeOffer {
	public TradeOffer(TradedItem tradedItem,
					class_1799 itemStack,
					int maxUses,
					int experience,
					float priceMultiplier) {}

}
