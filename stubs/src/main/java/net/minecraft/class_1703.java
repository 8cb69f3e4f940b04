package net.minecraft;

/** Stand-in for Minecraft's ScreenHandler (intermediary class_1703): an open menu and the stack on the cursor. */
public abstract class class_1703 {
    private class_1799 cursorStack = class_1799.field_8037;

    /** A click the menu leaves to the game: the stand-in has no player inventory, so nothing moves. */
    public void method_7593(int slotIndex, int button, class_1713 actionType, class_1657 player) {
    }

    /** Sends the slots to the client; the stand-in server prints the screen after each action instead. */
    public void method_34252() {
    }

    public class_1799 method_34255() {
        return cursorStack;
    }

    public void setCursorStack(class_1799 stack) {
        cursorStack = stack;
    }
}
