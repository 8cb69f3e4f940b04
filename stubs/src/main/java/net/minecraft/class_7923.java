package net.minecraft;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

/** Stand-in for Minecraft's Registries (intermediary class_7923): the item registry, by id and by item. */
public final class class_7923 {
    public static final ItemRegistry field_41178 = new ItemRegistry();

    public static final class ItemRegistry {
        private final Map<class_2960, class_1792> items = new HashMap<>();
        private final Map<class_1792, class_2960> ids = new HashMap<>();

        public class_1792 register(class_2960 id, class_1792 item) {
            items.put(id, item);
            ids.put(item, id);
            return item;
        }

        public Optional<class_1792> method_17966(class_2960 id) {
            return Optional.ofNullable(items.get(id));
        }

        /**
         * An unregistered item gives null here; the game's defaulted registry gives air's id.
         */
        public class_2960 method_10221(class_1792 item) {
            return ids.get(item);
        }
    }
}
