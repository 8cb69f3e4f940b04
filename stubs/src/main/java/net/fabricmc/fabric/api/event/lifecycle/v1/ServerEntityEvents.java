package net.fabricmc.fabric.api.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_1297;

/** Stand-in for Fabric API's ServerEntityEvents: ENTITY_LOAD fires when an entity loads into a world. */
public final class ServerEntityEvents {
    public static final Event<Load> ENTITY_LOAD = new Event<>(listeners -> (entity, world) ->
            listeners.forEach(listener -> listener.onLoad(entity, world)));

    @FunctionalInterface
    public interface Load {
        void onLoad(class_1297 entity, Object world);
    }
}
