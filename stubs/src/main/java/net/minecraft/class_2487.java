package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/** Stand-in for Minecraft's NbtCompound (intermediary class_2487): named tags. */
public class class_2487 implements class_2520 {
    /**
     * Keeps keys in insertion order; the game's compound uses a HashMap.
     */
    private final Map<String, class_2520> entries = new LinkedHashMap<>();

    public byte getType() {
        return 10;
    }

    public class_2520 get(String key) {
        return entries.get(key);
    }

    public void put(String key, class_2520 element) {
        entries.put(key, element);
    }

    public Set<String> getKeys() {
        return entries.keySet();
    }
}
