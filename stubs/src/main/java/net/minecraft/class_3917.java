package net.minecraft;

/** Stand-in for Minecraft's ScreenHandlerType (intermediary class_3917): GENERIC_9X6, the six-row chest. */
public final class class_3917 {
    public static final class_3917 field_17327 = new class_3917();
}
