package net.minecraft;

import java.util.function.Supplier;

/** Stand-in for Minecraft's ServerCommandSource (intermediary class_2168): the player running a command and its permission level. */
public class class_2168 {
    private final class_3222 player;
    private final int permissionLevel;

    public class_2168(class_3222 player, int permissionLevel) {
        this.player = player;
        this.permissionLevel = permissionLevel;
    }

    public class_3222 method_9207() {
        return player;
    }

    public boolean method_9259(int level) {
        return permissionLevel >= level;
    }

    public void method_9226(Supplier<class_2561> feedback, boolean broadcastToOps) {
        player.method_64398(feedback.get());
    }
}
