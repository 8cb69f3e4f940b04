package net.minecraft;

/** Stand-in for Minecraft's SignedMessage (intermediary class_7471): what a player wrote in chat. */
public class class_7471 {
    private final String content;

    public class_7471(String content) {
        this.content = content;
    }

    public String method_44862() {
        return content;
    }
}
