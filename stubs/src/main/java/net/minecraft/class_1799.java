package net.minecraft;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

/** Stand-in for Minecraft's ItemStack (intermediary class_1799): an item, a count and components (the custom name). */
public final class class_1799 {
    public static final class_1799 field_8037 = new class_1799(null, 0);

    /** Writes and reads {id, count, components: {minecraft:custom_name}}. */
    public static final Codec<class_1799> field_49266 = new Codec<>() {
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, class_1799 stack) {
            if (stack.method_7960()) return DataResult.error("Empty stack");
            Map<String, T> map = new LinkedHashMap<>();
            map.put("id", ops.createString(class_7923.field_41178.method_10221(stack.item).toString()));
            map.put("count", ops.createInt(stack.count));
            if (stack.get(class_9334.field_49631) instanceof class_2561 name) {
                // Only the custom-name component is written; the game's codec writes every
                // component.
                map.put("components", ops.createMap(Map.of(class_9334.field_49631, ops.createString(name.getString()))));
            }
            return DataResult.success(ops.createMap(map));
        }

        public <T> DataResult<class_1799> parse(DynamicOps<T> ops, T input) {
            Optional<class_1792> item = ops.get(input, "id").flatMap(ops::getStringValue).result()
                    .flatMap(id -> class_7923.field_41178.method_17966(class_2960.method_60654(id)));
            if (item.isEmpty()) return DataResult.error("Unknown item in " + input);
            class_1799 stack = new class_1799(item.get(), ops.get(input, "count").flatMap(ops::getNumberValue).result().map(Number::intValue).orElse(1));
            // Only the custom name is read back, where the game's codec reads every component.
            ops.get(input, "components").flatMap(components -> ops.get(components, class_9334.field_49631)).flatMap(ops::getStringValue).result()
                    .ifPresent(name -> stack.method_57379(class_9334.field_49631, class_2561.method_43470(name)));
            return DataResult.success(stack);
        }
    };

    private final class_1792 item;
    private int count;
    private final Map<Object, Object> components = new HashMap<>();

    public class_1799(class_1792 item) {
        this(item, 1);
    }

    public class_1799(class_1792 item, int count) {
        this.item = item;
        this.count = count;
    }

    public void method_57379(Object type, Object value) {
        components.put(type, value);
    }

    public Object get(Object type) {
        return components.get(type);
    }

    /**
     * An empty stack is copied as is, where the game's ItemStack.copy returns EMPTY.
     */
    public class_1799 method_7972() {
        class_1799 copy = new class_1799(item, count);
        copy.components.putAll(components);
        return copy;
    }

    public boolean method_7960() {
        return item == null || item == class_1802.field_8162 || count <= 0;
    }

    public class_1792 method_7909() {
        return method_7960() ? class_1802.field_8162 : item;
    }

    public int method_7947() {
        return method_7960() ? 0 : count;
    }

    public void method_7939(int count) {
        this.count = count;
    }
}
