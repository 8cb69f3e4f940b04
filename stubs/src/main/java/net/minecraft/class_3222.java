package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Minecraft's ServerPlayerEntity (intermediary class_3222): keeps the messages it is sent until the console prints them. */
public class class_3222 extends class_1657 {
    public final List<class_2561> messages = new ArrayList<>();

    public void method_64398(class_2561 message) {
        messages.add(message);
    }
}
