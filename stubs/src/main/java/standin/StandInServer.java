package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mojang.brigadier.CommandDispatcher;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.fabricmc.fabric.api.message.v1.ServerMessageEvents;
import net.minecraft.class_1277;
import net.minecraft.class_1707;
import net.minecraft.class_1713;
import net.minecraft.class_1799;
import net.minecraft.class_1914;
import net.minecraft.class_2168;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_3989;
import net.minecraft.class_7471;
import net.minecraft.class_7923;
import net.minecraft.class_9306;
import net.minecraft.class_9334;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.Reader;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Stand-in for the host: does what Fabric Loader and a Minecraft server do for a mod, and no more.
 * Fills the item registry, starts each "main" entrypoint of fabric.mod.json, fires the command
 * callback, then takes one player's actions, one a line (see the README), and prints what the
 * player gets and the open screen after each.
 */
public final class StandInServer {
    private final PrintStream out;
    private final class_3222 player = new class_3222();
    private final CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();
    private int permissionLevel;
    private class_3989 trader;

    public StandInServer(PrintStream out) throws Exception {
        this.out = out;
        Class.forName("net.minecraft.class_1802"); // registers the items, as the game's bootstrap does
        try (Reader reader = new InputStreamReader(StandInServer.class.getResourceAsStream("/fabric.mod.json"), UTF_8)) {
            // Only plain string entries work here, whereas Fabric Loader also accepts object
            // entries that name a language adapter, which getAsString rejects.
            for (JsonElement entrypoint : JsonParser.parseReader(reader).getAsJsonObject().getAsJsonObject("entrypoints").getAsJsonArray("main")) {
                ((ModInitializer) Class.forName(entrypoint.getAsString()).getDeclaredConstructor().newInstance()).onInitialize();
            }
        }
        // Both extra arguments are null here, while Fabric passes the server's
        // CommandRegistryAccess and RegistrationEnvironment, so a callback that uses either gets
        // null.
        CommandRegistrationCallback.EVENT.invoker().register(dispatcher, null, null);
    }

    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer(System.out);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) server.handle(line.trim());
    }

    public void handle(String line) {
        String[] words = line.split(" ", 4);
        try {
            switch (words[0]) {
                case "op", "deop" -> permissionLevel = words[0].equals("op") ? 4 : 0;
                case "click" -> screen().method_7593(Integer.parseInt(words[1]), 0,
                        words.length > 2 && words[2].equals("shift") ? class_1713.field_7794 : class_1713.PICKUP, player);
                case "cursor" -> screen().setCursorStack(words.length == 1 ? class_1799.field_8037 : stack(words));
                case "spawn", "load" -> loadTrader(words[0].equals("spawn"));
                default -> {
                    // The chat event gets null message parameters here, where the server passes
                    // the message's type parameters.
                    if (line.startsWith("/")) dispatcher.execute(line.substring(1), new class_2168(player, permissionLevel));
                    else if (ServerMessageEvents.ALLOW_CHAT_MESSAGE.invoker().allowChatMessage(new class_7471(line), player, null)) out.println("<Player> " + line);
                }
            }
        } catch (RuntimeException e) {
            out.println("Cannot do \"" + line + "\": " + e.getMessage());
        }
        for (class_2561 message : player.messages) out.println("[message] " + message.getString());
        player.messages.clear();
        if (player.field_7512 instanceof class_1707 screen) {
            out.println("[screen] " + player.getScreenTitle().getString());
            class_1277 inventory = screen.getInventory();
            for (int slot = 0; slot < inventory.size(); slot++) {
                if (!inventory.method_5438(slot).method_7960()) out.println("  " + slot + " " + describe(inventory.method_5438(slot)));
            }
        }
    }

    private class_1707 screen() {
        if (player.field_7512 instanceof class_1707 screen) return screen;
        throw new IllegalStateException("no screen is open");
    }

    private static class_1799 stack(String[] words) {
        class_1799 stack = new class_1799(class_7923.field_41178.method_17966(class_2960.method_60654(words[1]))
                .orElseThrow(() -> new IllegalArgumentException("unknown item " + words[1])), Integer.parseInt(words[2]));
        if (words.length > 3) stack.method_57379(class_9334.field_49631, class_2561.method_43470(words[3]));
        return stack;
    }

    private void loadTrader(boolean spawn) {
        if (spawn) trader = new class_3989();
        if (trader == null) throw new IllegalStateException("no trader has been spawned");
        // The world argument is null here, unlike Fabric, which passes the server world the entity
        // loads into.
        ServerEntityEvents.ENTITY_LOAD.invoker().onLoad(trader, null);
        out.println("[trader] " + trader.method_8264().size() + " offers");
        for (class_1914 offer : trader.method_8264()) {
            out.println("  " + describe(offer.firstBuyItem()) + offer.secondBuyItem().map(cost -> " + " + describe(cost)).orElse("")
                    + " -> " + describe(offer.sellItem()) + ", max uses " + offer.maxUses() + ", exp " + offer.merchantExperience()
                    + ", player exp " + (offer.rewardingPlayerExperience() ? "yes" : "no"));
        }
    }

    private static String describe(class_9306 cost) {
        return class_7923.field_41178.method_10221(cost.item()) + " x" + cost.count();
    }

    private static String describe(class_1799 stack) {
        Object name = stack.get(class_9334.field_49631);
        return class_7923.field_41178.method_10221(stack.method_7909()) + " x" + stack.method_7947()
                + (name instanceof class_2561 text ? " \"" + text.getString() + "\"" : "");
    }
}
