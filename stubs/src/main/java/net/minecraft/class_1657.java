package net.minecraft;

/** Stand-in for Minecraft's PlayerEntity (intermediary class_1657): the menu it has open (null when none) and its title. */
public class class_1657 extends class_1297 {
    public class_1703 field_7512;
    private class_2561 screenTitle;

    public void method_17355(class_747 factory) {
        field_7512 = factory.createMenu(0, null, this);
        screenTitle = factory.getDisplayName();
    }

    public void method_7346() {
        field_7512 = null;
        screenTitle = null;
    }

    public class_2561 getScreenTitle() {
        return screenTitle;
    }
}
