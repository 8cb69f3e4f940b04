package net.minecraft;

import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import java.util.Map;

/** Stand-in for Minecraft's NbtOps (intermediary class_2509): DynamicOps on NBT tags. */
public final class class_2509 implements DynamicOps<class_2520> {
    public static final class_2509 field_11560 = new class_2509();

    public class_2520 createString(String value) {
        return new class_2519(value);
    }

    public class_2520 createInt(int value) {
        return new class_2497(value);
    }

    public class_2520 createMap(Map<String, class_2520> map) {
        class_2487 compound = new class_2487();
        map.forEach(compound::put);
        return compound;
    }

    public DataResult<String> getStringValue(class_2520 input) {
        return input instanceof class_2519 string ? DataResult.success(string.value()) : DataResult.error("Not a string: " + input);
    }

    /**
     * Only int tags count as numbers here, while the game's NbtOps takes any numeric tag.
     */
    public DataResult<Number> getNumberValue(class_2520 input) {
        return input instanceof class_2497 number ? DataResult.success(number.value()) : DataResult.error("Not a number: " + input);
    }

    public DataResult<class_2520> get(class_2520 input, String key) {
        class_2520 value = input instanceof class_2487 compound ? compound.get(key) : null;
        return value != null ? DataResult.success(value) : DataResult.error("No key " + key);
    }
}
