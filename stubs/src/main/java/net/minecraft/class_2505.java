package net.minecraft;

/** Stand-in for Minecraft's NbtSizeTracker (intermediary class_2505): only the unlimited one, which never refuses. */
public final class class_2505 {
    public static class_2505 method_53898() {
        return new class_2505();
    }
}
