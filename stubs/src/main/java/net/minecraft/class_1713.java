package net.minecraft;

/** Stand-in for Minecraft's SlotActionType (intermediary class_1713): a plain click (PICKUP) or a shift-click (QUICK_MOVE). */
public enum class_1713 {
    PICKUP,
    field_7794
}
