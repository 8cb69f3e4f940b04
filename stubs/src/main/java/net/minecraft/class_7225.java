package net.minecraft;

/** Stand-in for Minecraft's RegistryWrapper (intermediary class_7225); class_7874 is its WrapperLookup, which the stand-ins need no data from. */
public interface class_7225 {
    interface class_7874 {
    }
}
