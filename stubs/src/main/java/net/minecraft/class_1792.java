package net.minecraft;

/** Stand-in for Minecraft's Item (intermediary class_1792): one object a kind of item, named by the item registry. */
public class class_1792 {
}
