package net.minecraft;

/** Stand-in for Minecraft's NbtInt (intermediary class_2497). */
public record class_2497(int value) implements class_2520 {
    public byte getType() {
        return 3;
    }
}
