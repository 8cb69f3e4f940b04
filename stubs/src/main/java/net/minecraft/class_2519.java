package net.minecraft;

/** Stand-in for Minecraft's NbtString (intermediary class_2519). */
public record class_2519(String value) implements class_2520 {
    public byte getType() {
        return 8;
    }
}
