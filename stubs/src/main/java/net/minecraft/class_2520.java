package net.minecraft;

/** Stand-in for Minecraft's NbtElement (intermediary class_2520): a tag, known by its type id in NBT's binary form. */
public interface class_2520 {
    byte getType();
}
