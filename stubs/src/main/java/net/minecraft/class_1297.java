package net.minecraft;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

/** Stand-in for Minecraft's Entity (intermediary class_1297): a uuid and command tags. */
public class class_1297 {
    private final UUID uuid = UUID.randomUUID();
    private final Set<String> commandTags = new HashSet<>();

    public UUID method_5667() {
        return uuid;
    }

    public Set<String> method_5752() {
        return commandTags;
    }

    /**
     * No 1024-tag cap here, unlike Entity.addCommandTag in the game.
     */
    public boolean method_5780(String tag) {
        return commandTags.add(tag);
    }

    public class_7225.class_7874 method_56673() {
        return new class_7225.class_7874() {};
    }
}
