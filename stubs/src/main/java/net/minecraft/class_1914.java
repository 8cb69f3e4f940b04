package net.minecraft;

import java.util.Optional;

/**
 * Stand-in for Minecraft's TradeOffer (intermediary class_1914). The public constructors reward the player with
 * experience; the full one, private in the game and opened by the mod's access widener, sets that flag.
 */
public record class_1914(class_9306 firstBuyItem, Optional<class_9306> secondBuyItem, class_1799 sellItem, int uses, int maxUses,
                         boolean rewardingPlayerExperience, int specialPrice, int demandBonus, float priceMultiplier, int merchantExperience) {

    public class_1914(class_9306 firstBuyItem, Optional<class_9306> secondBuyItem, class_1799 sellItem,
                      int uses, int maxUses, int merchantExperience, float priceMultiplier) {
        this(firstBuyItem, secondBuyItem, sellItem, uses, maxUses, true, 0, 0, priceMultiplier, merchantExperience);
    }
}
