package net.minecraft;

/** Stand-in for Minecraft's DataComponentTypes (intermediary class_9334): a component type is its id here. */
public final class class_9334 {
    public static final String field_49631 = "minecraft:custom_name";
}
