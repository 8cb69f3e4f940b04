package net.minecraft;

/** Stand-in for Minecraft's GenericContainerScreenHandler (intermediary class_1707): a chest menu over an inventory. */
public class class_1707 extends class_1703 {
    private final class_1277 inventory;

    public class_1707(class_3917 type, int syncId, Object playerInventory, class_1277 inventory, int rows) {
        this.inventory = inventory;
    }

    public class_1277 getInventory() {
        return inventory;
    }
}
