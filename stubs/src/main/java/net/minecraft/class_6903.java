package net.minecraft;

import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import java.util.Map;

/** Stand-in for Minecraft's RegistryOps (intermediary class_6903): another format's ops, with the registries at hand. */
public final class class_6903<T> implements DynamicOps<T> {
    private final DynamicOps<T> delegate;

    private class_6903(DynamicOps<T> delegate) {
        this.delegate = delegate;
    }

    /**
     * The registries are dropped here, so nothing can be looked up through these ops as the game's
     * RegistryOps allows.
     */
    public static <T> class_6903<T> method_46632(DynamicOps<T> delegate, class_7225.class_7874 registries) {
        return new class_6903<>(delegate);
    }

    public T createString(String value) {
        return delegate.createString(value);
    }

    public T createInt(int value) {
        return delegate.createInt(value);
    }

    public T createMap(Map<String, T> map) {
        return delegate.createMap(map);
    }

    public DataResult<String> getStringValue(T input) {
        return delegate.getStringValue(input);
    }

    public DataResult<Number> getNumberValue(T input) {
        return delegate.getNumberValue(input);
    }

    public DataResult<T> get(T input, String key) {
        return delegate.get(input, key);
    }
}
