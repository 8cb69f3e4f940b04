package net.minecraft;

/** Stand-in for Minecraft's TradedItem (intermediary class_9306): what a trader asks for, an item and a count. */
public record class_9306(class_1792 item, int count) {
}
