package net.minecraft;

/** Stand-in for Minecraft's SimpleNamedScreenHandlerFactory (intermediary class_747): makes a menu, with its title. */
public final class class_747 {
    private final Factory factory;
    private final class_2561 title;

    public class_747(Factory factory, class_2561 title) {
        this.factory = factory;
        this.title = title;
    }

    /**
     * The inventory is typed Object here, not the game's PlayerInventory.
     */
    public class_1703 createMenu(int syncId, Object playerInventory, class_1657 player) {
        return factory.createMenu(syncId, playerInventory, player);
    }

    public class_2561 getDisplayName() {
        return title;
    }

    @FunctionalInterface
    public interface Factory {
        class_1703 createMenu(int syncId, Object playerInventory, class_1657 player);
    }
}
