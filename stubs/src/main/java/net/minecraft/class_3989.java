package net.minecraft;

/** Stand-in for Minecraft's WanderingTraderEntity (intermediary class_3989): its offers, none of the game's own. */
public class class_3989 extends class_1297 {
    private final class_1916 offers = new class_1916();

    public class_1916 method_8264() {
        return offers;
    }
}
