/*
 * Registers only these few items, while the game's Items registers every vanilla item.
 */
package net.minecraft;

/** Stand-in for Minecraft's Items (intermediary class_1802): the items the mod names, registered as minecraft:<name> when this class loads. */
public final class class_1802 {
    public static final class_1792 field_8162 = register("air");
    public static final class_1792 field_8279 = register("apple");
    public static final class_1792 field_8687 = register("emerald");
    public static final class_1792 field_8529 = register("book");
    public static final class_1792 field_8674 = register("writable_book");
    public static final class_1792 field_8581 = register("lime_stained_glass_pane");
    public static final class_1792 field_8703 = register("yellow_stained_glass_pane");
    public static final class_1792 field_8196 = register("light_blue_stained_glass_pane");
    public static final class_1792 field_8626 = register("tnt");
    public static final class_1792 field_8340 = register("lime_stained_glass");
    public static final class_1792 field_8636 = register("red_stained_glass");
    public static final class_1792 field_8770 = register("pink_stained_glass");
    public static final class_1792 field_8869 = register("light_blue_stained_glass");
    public static final class_1792 field_8838 = register("purple_stained_glass");
    public static final class_1792 field_8839 = register("lime_concrete");
    public static final class_1792 field_8197 = register("red_concrete");
    public static final class_1792 field_8782 = register("anvil");
    public static final class_1792 field_8793 = register("redstone_block");
    public static final class_1792 field_8831 = register("dirt");

    private static class_1792 register(String name) {
        return class_7923.field_41178.register(class_2960.method_60654(name), new class_1792());
    }
}
