package net.minecraft;

import java.util.Optional;

/** Stand-in for Minecraft's TradeOffer (intermediary class_1914). */
public record class_1914(class_9306 firstBuyItem, Optional<class_9306> secondBuyItem, class_1799 sellItem,
                         int uses, int maxUses, int merchantExperience, float priceMultiplier) {
}
