/*
 * Adds configurable custom offers to traders as they load, and gives operators chest-style menus
 * plus chat prompts to edit those offers. onInitialize wires three Fabric hooks: an entity-load
 * listener that rolls each enabled TradeGroup from ModConfig.INSTANCE and appends offers built by
 * createCustomOffer, a /trader command tree, and a chat filter that answers pending prompts. The
 * menus open one another from their click handlers. Buttons that need typed input record the
 * player's UUID in one of the static maps, and the chat filter then consumes that player's next
 * message, edits the config and calls ModConfig.save(). Result items round-trip through
 * loadExactItem as Base64 NBT, with a plain item id as fallback.
 */
package com.example;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.fabricmc.fabric.api.message.v1.ServerMessageEvents;
import net.minecraft.class_1277;
import net.minecraft.class_1657;
import net.minecraft.class_1707;
import net.minecraft.class_1713;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1914;
import net.minecraft.class_1916;
import net.minecraft.class_2170;
import net.minecraft.class_2487;
import net.minecraft.class_2505;
import net.minecraft.class_2507;
import net.minecraft.class_2509;
import net.minecraft.class_2520;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_3917;
import net.minecraft.class_3989;
import net.minecraft.class_6903;
import net.minecraft.class_7225;
import net.minecraft.class_747;
import net.minecraft.class_7923;
import net.minecraft.class_9306;
import net.minecraft.class_9334;

/**
 * All state is static, so the maps below are shared by every player and every menu instance. Menu
 * clicks add entries, and only the chat handler removes them.
 */
public class ExampleMod implements ModInitializer {

    /**
     * Players who clicked the add button in the main menu; their next chat message becomes the
     * proposed group name, and the chat handler moves the entry into pendingGroups.
     */
    public static final Set<UUID> enteringGroup = new HashSet<>();
    /**
     * Proposed group name per player, awaiting Yes or No. Yes creates the group, No drops it, and
     * any other reply leaves the entry in place and asks again.
     */
    public static final Map<UUID, String> pendingGroups = new HashMap<>();
    /**
     * Trade awaiting delete confirmation, kept in step with groupOfTradeToDelete, which holds the
     * group to remove it from. Both entries are cleared together on Yes or No.
     */
    public static final Map<UUID, CustomTrade> tradeToDelete = new HashMap<>();
    public static final Map<UUID, TradeGroup> groupOfTradeToDelete = new HashMap<>();
    /**
     * Trade whose max-uses value the next chat message sets. The entry stays until a positive
     * integer arrives, and it is cleared together with editingMaxUsesGroup.
     */
    public static final Map<UUID, CustomTrade> editingMaxUses = new HashMap<>();
    public static final Map<UUID, TradeGroup> editingMaxUsesGroup = new HashMap<>();
    /**
     * Trade renamed by the next chat message. Any message completes the rename, and the entry is
     * cleared together with editingTradeNameGroup.
     */
    public static final Map<UUID, CustomTrade> editingTradeName = new HashMap<>();
    public static final Map<UUID, TradeGroup> editingTradeNameGroup = new HashMap<>();

    /**
     * Group prompts from the settings menu. Unlike the trade prompts, the chance, picks and rename
     * entries are removed after one message whether or not the input was accepted.
     */
    public static final Map<UUID, TradeGroup> editingGroupChance = new HashMap<>();
    public static final Map<UUID, TradeGroup> editingGroupPicks = new HashMap<>();
    public static final Map<UUID, TradeGroup> editingGroupRename = new HashMap<>();
    public static final Map<UUID, TradeGroup> deletingGroup = new HashMap<>();

    /**
     * Registers the entity-load hook, the command tree and the chat filter once, at
     * initialization.
     */
    @Override
    public void onInitialize() {
        // Reads the configuration before the hooks are registered, since each hook reads
        // ModConfig.INSTANCE.
        ModConfig.load();

        ServerEntityEvents.ENTITY_LOAD.register((entity, world) -> {
            // The command tag marks traders that already received the custom trades
            if (entity instanceof class_3989 trader && !trader.method_5752().contains("supertrader_injected")) {
                class_1916 offers = trader.method_8264();
                // A trader without an offer list gets nothing, but it is still tagged below, so it
                // is never retried.
                if (offers != null) {
                    for (TradeGroup group : ModConfig.INSTANCE.groups) {
                        // Each enabled group rolls on its own, so one trader can receive offers
                        // from several groups. With spawnChance 0.25, Math.random() must come out
                        // at or under 0.25, roughly one load in four; 1.0 always passes.
                        if (group.isEnabled && Math.random() <= group.spawnChance) {
                            // Shuffling a copy draws distinct trades at random without reordering
                            // the configured list.
                            List<CustomTrade> availableTrades = new ArrayList<>(group.trades);
                            Collections.shuffle(availableTrades);
                            // The pick count is capped at the group's size: tradesToPick 3 over 2
                            // trades adds both, and a group with no trades adds none.
                            int picks = Math.min(group.tradesToPick, availableTrades.size());
                            for (int i = 0; i < picks; i++) {
                                offers.add(createCustomOffer(availableTrades.get(i), trader.method_56673()));
                            }
                        }
                    }
                }
                // The tag is added even when no group passed its roll, so the random selection
                // happens once per trader rather than at every load.
                trader.method_5780("supertrader_injected");
            }
        });

        // Builds /trader with menu, reload and lang subcommands, each gated by method_9259(2) on
        // the command source.
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> {
            dispatcher.register(class_2170.method_9247("trader")
                    .then(class_2170.method_9247("menu").requires(s -> s.method_9259(2)).executes(context -> {
                        openMainMenu(context.getSource().method_9207());
                        return 1;
                    }))
                    .then(class_2170.method_9247("reload").requires(s -> s.method_9259(2)).executes(context -> {
                        // Rereads the configuration into ModConfig.INSTANCE. Traders already
                        // tagged keep the offers they received and are not rolled again.
                        ModConfig.load();
                        context.getSource().method_9226(() -> class_2561.method_43470(t("§aКонфигурация SuperTrader перезагружена из файла!", "§aSuperTrader configuration reloaded from file!")), false);
                        return 1;
                    }))
                    .then(class_2170.method_9247("lang").requires(s -> s.method_9259(2))
                            .then(class_2170.method_9247("ru").executes(context -> {
                                // The language is stored in the config and saved at once. t()
                                // reads it on every call, so later messages switch right away,
                                // while this confirmation is fixed in the chosen language.
                                ModConfig.INSTANCE.language = "ru";
                                ModConfig.save();
                                context.getSource().method_9226(() -> class_2561.method_43470("§aЯзык плагина изменен на Русский!"), false);
                                return 1;
                            }))
                            .then(class_2170.method_9247("en").executes(context -> {
                                ModConfig.INSTANCE.language = "en";
                                ModConfig.save();
                                context.getSource().method_9226(() -> class_2561.method_43470("§aMod language changed to English!"), false);
                                return 1;
                            }))
                    )
            );
        });

        // Chat input answers pending menu prompts; such messages are not broadcast
        ServerMessageEvents.ALLOW_CHAT_MESSAGE.register((message, sender, params) -> {
            UUID uuid = sender.method_5667();
            // Text is trimmed before it is compared or stored, so surrounding spaces never reach a
            // name or a number.
            String text = message.method_44862().trim();

            // Prompts are checked in a fixed order, and only the first matching one handles the
            // message. Every prompt branch returns false; the final return true lets ordinary chat
            // through.
            if (enteringGroup.contains(uuid)) {
                enteringGroup.remove(uuid);
                pendingGroups.put(uuid, text);
                sender.method_64398(class_2561.method_43470(t("§fВы ввели: §e", "§fYou entered: §e") + text));
                sender.method_64398(class_2561.method_43470(t("§fИспользовать это значение? Введите §aДа §fили §cНет", "§fUse this value? Type §aYes §for §cNo")));
                return false;
            }

            if (pendingGroups.containsKey(uuid)) {
                // Yes and No are accepted in either language, ignoring case.
                if (text.equalsIgnoreCase("Да") || text.equalsIgnoreCase("Yes")) {
                    TradeGroup newGroup = new TradeGroup();
                    // remove() both returns the name and ends the confirmation. The new group
                    // always passes its roll (chance 1.0), picks one trade and starts empty; its
                    // name is kept as typed, with no & conversion.
                    newGroup.groupName = pendingGroups.remove(uuid);
                    newGroup.spawnChance = 1.0;
                    newGroup.tradesToPick = 1;
                    newGroup.trades = new ArrayList<>();
                    ModConfig.INSTANCE.groups.add(newGroup);
                    ModConfig.save();
                    sender.method_64398(class_2561.method_43470(t("§aУспешно создана и перезагружена новая конфигурация!", "§aNew configuration successfully created and reloaded!")));
                } else if (text.equalsIgnoreCase("Нет") || text.equalsIgnoreCase("No")) {
                    pendingGroups.remove(uuid);
                    sender.method_64398(class_2561.method_43470(t("§cСоздание группы отменено.", "§cGroup creation canceled.")));
                } else {
                    sender.method_64398(class_2561.method_43470(t("§cПожалуйста, напишите Да или Нет.", "§cPlease type Yes or No.")));
                }
                return false;
            }

            // A reply that is neither Yes nor No keeps both entries, so the player is asked again.
            if (tradeToDelete.containsKey(uuid)) {
                CustomTrade trade = tradeToDelete.get(uuid);
                TradeGroup group = groupOfTradeToDelete.get(uuid);
                if (text.equalsIgnoreCase("Да") || text.equalsIgnoreCase("Yes")) {
                    group.trades.remove(trade);
                    ModConfig.save();
                    sender.method_64398(class_2561.method_43470(t("§cСделка успешно удалена!", "§cTrade successfully deleted!")));
                    tradeToDelete.remove(uuid);
                    groupOfTradeToDelete.remove(uuid);
                } else if (text.equalsIgnoreCase("Нет") || text.equalsIgnoreCase("No")) {
                    tradeToDelete.remove(uuid);
                    groupOfTradeToDelete.remove(uuid);
                    sender.method_64398(class_2561.method_43470(t("§aУдаление отменено.", "§aDeletion canceled.")));
                } else {
                    sender.method_64398(class_2561.method_43470(t("§cПожалуйста, напишите Да или Нет.", "§cPlease type Yes or No.")));
                }
                return false;
            }

            if (editingMaxUses.containsKey(uuid)) {
                CustomTrade trade = editingMaxUses.get(uuid);
                try {
                    // "0" or "-3" gets the greater-than-zero message and "abc" the not-a-number
                    // message. In both cases the entry stays, so the next message is tried again.
                    int newMaxUses = Integer.parseInt(text);
                    if (newMaxUses > 0) {
                        trade.maxUses = newMaxUses;
                        ModConfig.save();
                        sender.method_64398(class_2561.method_43470(t("§aЛимит покупок успешно изменен на ", "§aPurchase limit successfully changed to ") + newMaxUses + "!"));
                        editingMaxUses.remove(uuid);
                        editingMaxUsesGroup.remove(uuid);
                    } else {
                        sender.method_64398(class_2561.method_43470(t("§cЧисло должно быть больше ноля!", "§cThe number must be greater than zero!")));
                    }
                } catch (NumberFormatException e) {
                    sender.method_64398(class_2561.method_43470(t("§cОшибка: Вы ввели не число. Попробуйте еще раз.", "§cError: You did not enter a number. Try again.")));
                }
                return false;
            }

            if (editingTradeName.containsKey(uuid)) {
                CustomTrade trade = editingTradeName.get(uuid);
                // Reset stores an empty customName, which both menus treat as no custom name. They
                // then show the item id or "Default".
                if (text.equalsIgnoreCase("Сброс") || text.equalsIgnoreCase("Reset")) {
                    trade.customName = "";
                    sender.method_64398(class_2561.method_43470(t("§aИмя сброшено на стандартное.", "§aName reset to default.")));
                } else {
                    // & becomes § so players can type color codes: "&aSword" is stored with § in
                    // front of the a.
                    trade.customName = text.replace('&', '§');
                    sender.method_64398(class_2561.method_43470(t("§aИмя успешно изменено на: ", "§aName successfully changed to: ") + trade.customName));
                }
                // Saves on both branches, and any message ends the rename.
                ModConfig.save();
                editingTradeName.remove(uuid);
                editingTradeNameGroup.remove(uuid);
                return false;
            }

            // Picks must be a positive integer. Zero or non-numeric text is rejected, yet the
            // entry is removed below either way, so a bad value means reopening the settings menu.
            if (editingGroupPicks.containsKey(uuid)) {
                try {
                    int picks = Integer.parseInt(text);
                    if (picks > 0) {
                        editingGroupPicks.get(uuid).tradesToPick = picks;
                        ModConfig.save();
                        sender.method_64398(class_2561.method_43470(t("§aКоличество случайных сделок изменено на ", "§aNumber of random trades changed to ") + picks));
                    } else { sender.method_64398(class_2561.method_43470(t("§cЧисло должно быть больше ноля!", "§cThe number must be greater than zero!"))); }
                } catch (Exception e) { sender.method_64398(class_2561.method_43470(t("§cЭто не число!", "§cThis is not a number!"))); }
                editingGroupPicks.remove(uuid);
                return false;
            }

            if (editingGroupChance.containsKey(uuid)) {
                try {
                    // Input is a percent divided by 100: "25" stores 0.25, and "150" gives 1.5 and
                    // is rejected. "NaN" parses but fails both comparisons, so it is rejected too.
                    double chance = Double.parseDouble(text) / 100.0;
                    if (chance >= 0 && chance <= 1.0) {
                        editingGroupChance.get(uuid).spawnChance = chance;
                        ModConfig.save();
                        // The confirmation echoes the typed percent, not the stored fraction.
                        sender.method_64398(class_2561.method_43470(t("§aШанс появления изменен на ", "§aSpawn chance changed to ") + text + "%"));
                    } else { sender.method_64398(class_2561.method_43470(t("§cШанс должен быть от 0 до 100!", "§cChance must be from 0 to 100!"))); }
                } catch (Exception e) { sender.method_64398(class_2561.method_43470(t("§cЭто не число!", "§cThis is not a number!"))); }
                editingGroupChance.remove(uuid);
                return false;
            }

            if (editingGroupRename.containsKey(uuid)) {
                // The stored name gets & converted to §, while the confirmation echoes the raw
                // typed text.
                editingGroupRename.get(uuid).groupName = text.replace('&', '§');
                ModConfig.save();
                sender.method_64398(class_2561.method_43470(t("§aГруппа переименована в ", "§aGroup renamed to ") + text));
                editingGroupRename.remove(uuid);
                return false;
            }

            if (deletingGroup.containsKey(uuid)) {
                if (text.equalsIgnoreCase("Да") || text.equalsIgnoreCase("Yes")) {
                    // Only Yes deletes the group. Any other answer, a typo included, cancels and
                    // ends the prompt.
                    ModConfig.INSTANCE.groups.remove(deletingGroup.get(uuid));
                    ModConfig.save();
                    sender.method_64398(class_2561.method_43470(t("§cКонфигурация полностью удалена!", "§cConfiguration completely deleted!")));
                } else { sender.method_64398(class_2561.method_43470(t("§aУдаление отменено.", "§aDeletion canceled."))); }
                deletingGroup.remove(uuid);
                return false;
            }

            return true;
        });
    }

    /**
     * Looks up the id in class_7923.field_41178 and wraps the item in a new class_1799. An id that
     * is not found yields class_1802.field_8279 instead.
     */
    private class_1799 getItemStack(String itemId) {
        Optional<class_1792> optionalItem = class_7923.field_41178.method_17966(class_2960.method_60654(itemId));
        if (optionalItem.isPresent()) return new class_1799(optionalItem.get());
        return new class_1799(class_1802.field_8279);
    }

    /**
     * Same lookup, returning the item itself, with class_1802.field_8687 when the id is not found.
     */
    private class_1792 getItem(String itemId) {
        Optional<class_1792> optionalItem = class_7923.field_41178.method_17966(class_2960.method_60654(itemId));
        return optionalItem.orElse(class_1802.field_8687);
    }

    /**
     * Lays out one class_1802.field_8529 icon per group, in config order, from slot 0. A slot's
     * index therefore equals its group's list index, which the click handler relies on. At most 49
     * groups are shown, and slot 49 always holds the add button.
     */
    public static void openMainMenu(class_3222 player) {
        class_1277 inventory = new class_1277(54);
        int slot = 0;
        for (TradeGroup group : ModConfig.INSTANCE.groups) {
            // Stops before slot 49 so the add button is never overwritten. Groups past the 49th
            // are not listed.
            if (slot == 49) break;
            class_1799 book = new class_1799(class_1802.field_8529);
            book.method_57379(class_9334.field_49631, class_2561.method_43470("§e" + group.groupName));
            inventory.method_5447(slot, book);
            slot++;
        }
        class_1799 createBook = new class_1799(class_1802.field_8674);
        createBook.method_57379(class_9334.field_49631, class_2561.method_43470(t("§aДобавить группу", "§aAdd Group")));
        inventory.method_5447(49, createBook);

        // The anonymous class_1707 subclass overrides method_7593 so that clicks on the 54 menu
        // slots act as buttons instead of moving items.
        player.method_17355(new class_747((syncId, playerInventory, playerEntity) -> new class_1707(class_3917.field_17327, syncId, playerInventory, inventory, 6) {
            @Override
            public void method_7593(int slotIndex, int button, class_1713 actionType, class_1657 clickingPlayer) {
                // Only indices 0 to 53 are intercepted. Every other index goes to the default
                // handling in super.
                if (slotIndex >= 0 && slotIndex < 54 && clickingPlayer instanceof class_3222 serverPlayer) {
                    if (slotIndex == 49) {
                        serverPlayer.method_7346();
                        enteringGroup.add(serverPlayer.method_5667());
                        serverPlayer.method_64398(class_2561.method_43470(t("§bВведите имя для новой конфигурации:", "§bEnter a name for the new configuration:")));
                    } else if (inventory.method_5438(slotIndex).method_7909() == class_1802.field_8529) {
                        openGroupMenu(serverPlayer, ModConfig.INSTANCE.groups.get(slotIndex));
                    }
                    // Every intercepted click ends with this.method_34252() and returns, so the
                    // default slot logic never runs for it.
                    this.method_34252(); return;
                }
                super.method_7593(slotIndex, button, actionType, clickingPlayer);
            }
        }, class_2561.method_43470(t("Конфигурации торговли", "Trade Configurations"))));
    }

    /**
     * Lists a group's trades from slot 0 onward, with Back at 45, Add Trade at 49 and Settings at
     * 53. Each icon comes from loadExactItem, so it matches the stored result, and a non-empty
     * customName replaces its displayed name.
     */
    public static void openGroupMenu(class_3222 player, TradeGroup group) {
        class_1277 inventory = new class_1277(54);
        int slot = 0;
        for (CustomTrade trade : group.trades) {
            class_1799 tradeIcon = loadExactItem(trade.resultItemData, trade.itemName, trade.minAmount, player.method_56673());
            if (trade.customName != null && !trade.customName.isEmpty()) { tradeIcon.method_57379(class_9334.field_49631, class_2561.method_43470(trade.customName)); }
            else { tradeIcon.method_57379(class_9334.field_49631, class_2561.method_43470("§b" + trade.itemName)); }
            inventory.method_5447(slot, tradeIcon);
            slot++;
        }

        class_1799 backBtn = new class_1799(class_1802.field_8197); backBtn.method_57379(class_9334.field_49631, class_2561.method_43470(t("§cНазад", "§cBack"))); inventory.method_5447(45, backBtn);
        class_1799 addTradeBtn = new class_1799(class_1802.field_8839); addTradeBtn.method_57379(class_9334.field_49631, class_2561.method_43470(t("§aДобавить сделку", "§aAdd Trade"))); inventory.method_5447(49, addTradeBtn);
        class_1799 settingsBtn = new class_1799(class_1802.field_8782); settingsBtn.method_57379(class_9334.field_49631, class_2561.method_43470(t("§fНастройки конфигурации", "§fConfiguration Settings"))); inventory.method_5447(53, settingsBtn);

        player.method_17355(new class_747((syncId, playerInventory, playerEntity) -> new class_1707(class_3917.field_17327, syncId, playerInventory, inventory, 6) {
            @Override
            public void method_7593(int slotIndex, int button, class_1713 actionType, class_1657 clickingPlayer) {
                if (slotIndex >= 0 && slotIndex < 54 && clickingPlayer instanceof class_3222 serverPlayer) {
                    // Control slots are tested before trade slots, so a click at 45, 49 or 53
                    // always triggers the control even when a trade icon sits there.
                    if (slotIndex == 45) { openMainMenu(serverPlayer); }
                    else if (slotIndex == 49) { openTradeEditor(serverPlayer, group, null); }
                    else if (slotIndex == 53) { openGroupSettingsMenu(serverPlayer, group); }
                    else if (slotIndex < group.trades.size()) {
                        openTradeEditor(serverPlayer, group, group.trades.get(slotIndex));
                    }
                    this.method_34252(); return;
                }
                super.method_7593(slotIndex, button, actionType, clickingPlayer);
            }
        }, class_2561.method_43470(t("Настройка: ", "Editing: ") + group.groupName)));
    }

    /**
     * Slots 29, 31 and 33 hold cost 1, the optional cost 2 and the result, each starting as a
     * placeholder icon. With existingTrade set, those slots are filled from the stored trade and
     * extra buttons appear: exp toggle at 11, name at 13, max uses at 15 and delete at 51. Save at
     * 52 and cancel at 53 are always present, and saving reads back whatever sits in 29, 31 and
     * 33.
     */
    public static void openTradeEditor(class_3222 player, TradeGroup group, CustomTrade existingTrade) {
        class_1277 inventory = new class_1277(54);
        class_1799 cost1Placeholder = new class_1799(class_1802.field_8581); cost1Placeholder.method_57379(class_9334.field_49631, class_2561.method_43470(t("§aОплата 1 (Положите предмет)", "§aCost 1 (Place Item)")));
        class_1799 cost2Placeholder = new class_1799(class_1802.field_8703); cost2Placeholder.method_57379(class_9334.field_49631, class_2561.method_43470(t("§eОплата 2 (Необязательно)", "§eCost 2 (Optional)")));
        class_1799 resultPlaceholder = new class_1799(class_1802.field_8196); resultPlaceholder.method_57379(class_9334.field_49631, class_2561.method_43470(t("§bТовар (Положите предмет)", "§bResult (Place Item)")));
        // method_7972() gives each slot its own copy, so the originals stay reusable for restoring
        // placeholders later.
        inventory.method_5447(29, cost1Placeholder.method_7972()); inventory.method_5447(31, cost2Placeholder.method_7972()); inventory.method_5447(33, resultPlaceholder.method_7972());

        if (existingTrade != null) {
            // An unknown stored id shows as class_1802.field_8687, and counts come from
            // costAmount1 and costAmount2.
            class_1792 item1 = class_7923.field_41178.method_17966(class_2960.method_60654(existingTrade.costItem1)).orElse(class_1802.field_8687);
            inventory.method_5447(29, new class_1799(item1, existingTrade.costAmount1));
            if (existingTrade.costItem2 != null && !existingTrade.costItem2.isEmpty()) {
                class_1792 item2 = class_7923.field_41178.method_17966(class_2960.method_60654(existingTrade.costItem2)).orElse(class_1802.field_8162);
                inventory.method_5447(31, new class_1799(item2, existingTrade.costAmount2));
            }
            // The result is rebuilt with loadExactItem at minAmount count, the same way the live
            // offer is built.
            inventory.method_5447(33, loadExactItem(existingTrade.resultItemData, existingTrade.itemName, existingTrade.minAmount, player.method_56673()));

            class_1799 deleteBtn = new class_1799(class_1802.field_8626); deleteBtn.method_57379(class_9334.field_49631, class_2561.method_43470(t("§cУдалить сделку", "§cDelete Trade"))); inventory.method_5447(51, deleteBtn);
            class_1799 expBtn = new class_1799(existingTrade.giveExp ? class_1802.field_8340 : class_1802.field_8636); expBtn.method_57379(class_9334.field_49631, class_2561.method_43470(existingTrade.giveExp ? t("§aОпыт: Включен", "§aExp: Enabled") : t("§cОпыт: Выключен", "§cExp: Disabled"))); inventory.method_5447(11, expBtn);
            class_1799 nameBtn = new class_1799(class_1802.field_8770);
            String currentName = existingTrade.customName != null && !existingTrade.customName.isEmpty() ? existingTrade.customName : t("Стандартное", "Default");
            nameBtn.method_57379(class_9334.field_49631, class_2561.method_43470(t("§dИмя: §f", "§dName: §f") + currentName)); inventory.method_5447(13, nameBtn);
            class_1799 usesBtn = new class_1799(class_1802.field_8869); usesBtn.method_57379(class_9334.field_49631, class_2561.method_43470(t("§bМакс. покупок: §e", "§bMax Purchases: §e") + existingTrade.maxUses)); inventory.method_5447(15, usesBtn);
        }

        class_1799 saveBtn = new class_1799(class_1802.field_8839); saveBtn.method_57379(class_9334.field_49631, class_2561.method_43470(t("§aСохранить сделку", "§aSave Trade"))); inventory.method_5447(52, saveBtn);
        class_1799 cancelBtn = new class_1799(class_1802.field_8197); cancelBtn.method_57379(class_9334.field_49631, class_2561.method_43470(t("§cОтмена", "§cCancel"))); inventory.method_5447(53, cancelBtn);

        String title = existingTrade == null ? t("Новая сделка", "New Trade") : t("Редактирование сделки", "Edit Trade");

        player.method_17355(new class_747((syncId, playerInventory, playerEntity) -> new class_1707(class_3917.field_17327, syncId, playerInventory, inventory, 6) {
            @Override
            public void method_7593(int slotIndex, int button, class_1713 actionType, class_1657 clickingPlayer) {
                if (slotIndex >= 0 && slotIndex < 54 && clickingPlayer instanceof class_3222 serverPlayer) {
                    // Clicks of action type class_1713.field_7794 are discarded before any slot
                    // logic runs.
                    if (actionType == class_1713.field_7794) { this.method_34252(); return; }

                    // Cost and result slots take a copy of the cursor stack; an empty cursor restores the placeholder
                    if (slotIndex == 29 || slotIndex == 31 || slotIndex == 33) {
                        // The cursor item itself is neither moved nor reduced here, so placing an
                        // item in the editor does not use it up.
                        class_1799 cursorStack = serverPlayer.field_7512.method_34255();
                        if (cursorStack.method_7960()) {
                            if (slotIndex == 29) inventory.method_5447(29, cost1Placeholder.method_7972());
                            if (slotIndex == 31) inventory.method_5447(31, cost2Placeholder.method_7972());
                            if (slotIndex == 33) inventory.method_5447(33, resultPlaceholder.method_7972());
                        } else {
                            inventory.method_5447(slotIndex, cursorStack.method_7972());
                        }
                        this.method_34252(); return;
                    }

                    // Cancel empties the three item slots, then reopens the group menu without
                    // saving them. Changes made through the exp, name and max-uses buttons were
                    // already saved when made.
                    if (slotIndex == 53) { inventory.method_5447(29, class_1799.field_8037); inventory.method_5447(31, class_1799.field_8037); inventory.method_5447(33, class_1799.field_8037); openGroupMenu(serverPlayer, group); return; }

                    if (existingTrade != null) {
                        if (slotIndex == 51) {
                            // Each prompt button empties the item slots, then records the trade
                            // and group so that the chat filter can finish the edit.
                            inventory.method_5447(29, class_1799.field_8037); inventory.method_5447(31, class_1799.field_8037); inventory.method_5447(33, class_1799.field_8037);
                            serverPlayer.method_7346();
                            tradeToDelete.put(serverPlayer.method_5667(), existingTrade);
                            groupOfTradeToDelete.put(serverPlayer.method_5667(), group);
                            serverPlayer.method_64398(class_2561.method_43470(t("§eВы уверены, что хотите удалить эту сделку? Введите §aДа §eили §cНет", "§eAre you sure you want to delete this trade? Type §aYes §eor §cNo")));
                        } else if (slotIndex == 11) {
                            // The toggle saves at once and redraws only the slot-11 icon, so items
                            // placed in the other slots stay in place.
                            existingTrade.giveExp = !existingTrade.giveExp; ModConfig.save();
                            class_1799 expBtn = new class_1799(existingTrade.giveExp ? class_1802.field_8340 : class_1802.field_8636); expBtn.method_57379(class_9334.field_49631, class_2561.method_43470(existingTrade.giveExp ? t("§aОпыт: Включен", "§aExp: Enabled") : t("§cОпыт: Выключен", "§cExp: Disabled"))); inventory.method_5447(11, expBtn);
                        } else if (slotIndex == 13) {
                            inventory.method_5447(29, class_1799.field_8037); inventory.method_5447(31, class_1799.field_8037); inventory.method_5447(33, class_1799.field_8037);
                            serverPlayer.method_7346(); editingTradeName.put(serverPlayer.method_5667(), existingTrade);
                            editingTradeNameGroup.put(serverPlayer.method_5667(), group);
                            serverPlayer.method_64398(class_2561.method_43470(t("§bВведите новое имя (или 'Сброс'):", "§bEnter new name (or 'Reset'):")));
                        } else if (slotIndex == 15) {
                            inventory.method_5447(29, class_1799.field_8037); inventory.method_5447(31, class_1799.field_8037); inventory.method_5447(33, class_1799.field_8037);
                            serverPlayer.method_7346(); editingMaxUses.put(serverPlayer.method_5667(), existingTrade);
                            editingMaxUsesGroup.put(serverPlayer.method_5667(), group);
                            serverPlayer.method_64398(class_2561.method_43470(t("§bВведите максимальное количество покупок:", "§bEnter maximum number of purchases:")));
                        }
                    }

                    // Save is reached for both new and existing trades, after the branches above.
                    if (slotIndex == 52) {
                        // The save button is removed once a save starts, so a repeated click on
                        // slot 52 finds it empty and is ignored; this path returns without calling
                        // this.method_34252().
                        if (inventory.method_5438(52).method_7960()) return;
                        class_1799 cost1 = inventory.method_5438(29); class_1799 cost2 = inventory.method_5438(31); class_1799 result = inventory.method_5438(33);
                        // A slot counts as filled only if it is non-empty and no longer shows its
                        // placeholder item. Cost 1 and the result are required; cost 2 is
                        // optional.
                        boolean valid1 = !cost1.method_7960() && cost1.method_7909() != class_1802.field_8581;
                        boolean validRes = !result.method_7960() && result.method_7909() != class_1802.field_8196;

                        if (valid1 && validRes) {
                            inventory.method_5447(52, class_1799.field_8037);
                            // An existing trade is edited in place, and since it is already in
                            // group.trades, only a new one is appended below.
                            CustomTrade tradeToSave = existingTrade != null ? existingTrade : new CustomTrade();

                            // Ids are stored as registry id strings and amounts as stack counts. A
                            // missing second cost is stored as an empty id with amount 0, which
                            // the editor and createCustomOffer both read as no second cost.
                            tradeToSave.costItem1 = class_7923.field_41178.method_10221(cost1.method_7909()).toString(); tradeToSave.costAmount1 = cost1.method_7947();
                            boolean valid2 = !cost2.method_7960() && cost2.method_7909() != class_1802.field_8703;
                            if (valid2) { tradeToSave.costItem2 = class_7923.field_41178.method_10221(cost2.method_7909()).toString(); tradeToSave.costAmount2 = cost2.method_7947(); }
                            else { tradeToSave.costItem2 = ""; tradeToSave.costAmount2 = 0; }

                            // minAmount and maxAmount both take the result's count, so a result
                            // stack of 16 stores 16 in both.
                            tradeToSave.itemName = class_7923.field_41178.method_10221(result.method_7909()).toString(); tradeToSave.minAmount = result.method_7947(); tradeToSave.maxAmount = result.method_7947();
                            // The full result stack is stored as compressed NBT in Base64
                            try {
                                // Encoding goes through class_1799.field_49266 with the player's
                                // method_56673() lookup, and only a class_2487 result is written
                                // out.
                                class_6903<class_2520> ops = class_6903.method_46632(class_2509.field_11560, serverPlayer.method_56673());
                                Optional<class_2520> resultOpt = class_1799.field_49266.encodeStart(ops, result).result();
                                // If encoding yields nothing, or a value that is not a class_2487,
                                // resultItemData keeps its previous value. Only an exception
                                // resets it to empty, which makes loadExactItem fall back to
                                // itemName.
                                if (resultOpt.isPresent() && resultOpt.get() instanceof class_2487 compound) {
                                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                                    class_2507.method_10634(compound, baos);
                                    tradeToSave.resultItemData = Base64.getEncoder().encodeToString(baos.toByteArray());
                                }
                            } catch (Exception e) { tradeToSave.resultItemData = ""; }

                            if (existingTrade == null) group.trades.add(tradeToSave);
                            ModConfig.save(); inventory.method_5447(29, class_1799.field_8037); inventory.method_5447(31, class_1799.field_8037); inventory.method_5447(33, class_1799.field_8037);
                            serverPlayer.method_64398(class_2561.method_43470(t("§aСделка сохранена!", "§aTrade saved!"))); openGroupMenu(serverPlayer, group);
                        } else { serverPlayer.method_64398(class_2561.method_43470(t("§cОшибка: Положите Валюту 1 и Товар!", "§cError: Place Cost 1 and Result Item!"))); }
                    }
                    this.method_34252(); return;
                }
                super.method_7593(slotIndex, button, actionType, clickingPlayer);
            }
        }, class_2561.method_43470(title)));
    }

    /**
     * Toggle at 11, picks at 13, chance at 15, rename at 29, delete at 33, back at 45. The toggle
     * applies and saves at once; the other four buttons hand off to chat prompts.
     */
    public static void openGroupSettingsMenu(class_3222 player, TradeGroup group) {
        class_1277 inventory = new class_1277(54);

        class_1799 enableBtn = new class_1799(group.isEnabled ? class_1802.field_8340 : class_1802.field_8636); enableBtn.method_57379(class_9334.field_49631, class_2561.method_43470(group.isEnabled ? t("§aСтатус: Включена", "§aStatus: Enabled") : t("§cСтатус: Выключена", "§cStatus: Disabled"))); inventory.method_5447(11, enableBtn);
        class_1799 picksBtn = new class_1799(class_1802.field_8869); picksBtn.method_57379(class_9334.field_49631, class_2561.method_43470(t("§bСлучайных сделок: §e", "§bRandom Trades: §e") + group.tradesToPick)); inventory.method_5447(13, picksBtn);
        // The stored fraction is shown as a percent: 0.25 displays as "25.0%".
        class_1799 chanceBtn = new class_1799(class_1802.field_8838); chanceBtn.method_57379(class_9334.field_49631, class_2561.method_43470(t("§dШанс появления: §e", "§dSpawn Chance: §e") + (group.spawnChance * 100.0) + "%")); inventory.method_5447(15, chanceBtn);
        class_1799 renameBtn = new class_1799(class_1802.field_8770); renameBtn.method_57379(class_9334.field_49631, class_2561.method_43470(t("§dПереименовать группу", "§dRename Group"))); inventory.method_5447(29, renameBtn);
        class_1799 deleteBtn = new class_1799(class_1802.field_8626); deleteBtn.method_57379(class_9334.field_49631, class_2561.method_43470(t("§cУдалить конфигурацию", "§cDelete Configuration"))); inventory.method_5447(33, deleteBtn);
        class_1799 backBtn = new class_1799(class_1802.field_8793); backBtn.method_57379(class_9334.field_49631, class_2561.method_43470(t("§cНазад в группу", "§cBack to Group"))); inventory.method_5447(45, backBtn);

        player.method_17355(new class_747((syncId, playerInventory, playerEntity) -> new class_1707(class_3917.field_17327, syncId, playerInventory, inventory, 6) {
            @Override
            public void method_7593(int slotIndex, int button, class_1713 actionType, class_1657 clickingPlayer) {
                if (slotIndex >= 0 && slotIndex < 54 && clickingPlayer instanceof class_3222 serverPlayer) {
                    if (slotIndex == 45) { openGroupMenu(serverPlayer, group); }
                    else if (slotIndex == 11) { group.isEnabled = !group.isEnabled; ModConfig.save(); openGroupSettingsMenu(serverPlayer, group); }
                    else if (slotIndex == 13) { serverPlayer.method_7346(); editingGroupPicks.put(serverPlayer.method_5667(), group); serverPlayer.method_64398(class_2561.method_43470(t("§bВведите количество случайных сделок (число):", "§bEnter number of random trades (number):"))); }
                    else if (slotIndex == 15) { serverPlayer.method_7346(); editingGroupChance.put(serverPlayer.method_5667(), group); serverPlayer.method_64398(class_2561.method_43470(t("§dВведите шанс появления в процентах (от 0 до 100):", "§dEnter spawn chance in percents (0 to 100):"))); }
                    else if (slotIndex == 29) { serverPlayer.method_7346(); editingGroupRename.put(serverPlayer.method_5667(), group); serverPlayer.method_64398(class_2561.method_43470(t("§dВведите новое имя для конфигурации:", "§dEnter new name for configuration:"))); }
                    else if (slotIndex == 33) { serverPlayer.method_7346(); deletingGroup.put(serverPlayer.method_5667(), group); serverPlayer.method_64398(class_2561.method_43470(t("§cВы уверены, что хотите удалить ВСЮ конфигурацию? Напишите §aДа §cили §cНет", "§cAre you sure you want to delete the WHOLE configuration? Type §aYes §cor §cNo"))); }
                    this.method_34252(); return;
                }
                super.method_7593(slotIndex, button, actionType, clickingPlayer);
            }
        }, class_2561.method_43470(t("Настройки: ", "Settings: ") + group.groupName)));
    }

    /**
     * Cost 1 is always present and falls back to class_1802.field_8687 when its id is unknown. The
     * result comes from loadExactItem at minAmount count. maxUses and giveExp go into the
     * class_1914 constructor, and the last argument is 5 when giveExp is set, otherwise 0.
     */
    private static class_1914 createCustomOffer(CustomTrade trade, class_7225.class_7874 registryManager) {
        class_1792 item1 = class_7923.field_41178.method_17966(class_2960.method_60654(trade.costItem1)).orElse(class_1802.field_8687);
        class_9306 cost1 = new class_9306(item1, trade.costAmount1);
        Optional<class_9306> cost2 = Optional.empty();

        if (trade.costItem2 != null && !trade.costItem2.isEmpty()) {
            // An unknown second-cost id maps to class_1802.field_8162, which the next check treats
            // as no second cost, so such a trade is offered with only one cost.
            class_1792 item2 = class_7923.field_41178.method_17966(class_2960.method_60654(trade.costItem2)).orElse(class_1802.field_8162);
            if (item2 != class_1802.field_8162) { cost2 = Optional.of(new class_9306(item2, trade.costAmount2)); }
        }

        class_1799 result = loadExactItem(trade.resultItemData, trade.itemName, trade.minAmount, registryManager);

        return new class_1914(cost1, cost2, result, 0, trade.maxUses, trade.giveExp, 0, 0, 0.05f, trade.giveExp ? 5 : 0);
    }

    // Accepts Base64 compressed NBT or a JSON stack; falls back to the plain item id
    private static class_1799 loadExactItem(String data, String fallbackId, int count, class_7225.class_7874 registryManager) {
        // A leading "{" selects JSON parsing; anything else is decoded as Base64 and read by
        // class_2507.method_10629 with class_2505.method_53898(). In both paths the parsed stack
        // gets method_7939(count), so the caller's count replaces the stored one, and an empty or
        // unparsable result falls through to the fallback.
        if (data != null && !data.isEmpty()) {
            try {
                if (!data.startsWith("{")) {
                    class_2487 tag = class_2507.method_10629(new ByteArrayInputStream(Base64.getDecoder().decode(data)), class_2505.method_53898());
                    class_6903<class_2520> ops = class_6903.method_46632(class_2509.field_11560, registryManager);
                    Optional<class_1799> stackOpt = class_1799.field_49266.parse(ops, tag).result();
                    if (stackOpt.isPresent() && !stackOpt.get().method_7960()) {
                        class_1799 stack = stackOpt.get(); stack.method_7939(count); return stack;
                    }
                } else {
                    class_6903<JsonElement> ops = class_6903.method_46632(JsonOps.INSTANCE, registryManager);
                    JsonElement json = JsonParser.parseString(data);
                    Optional<class_1799> stackOpt = class_1799.field_49266.parse(ops, json).result();
                    if (stackOpt.isPresent() && !stackOpt.get().method_7960()) {
                        class_1799 stack = stackOpt.get(); stack.method_7939(count); return stack;
                    }
                }
            } catch (Exception ignored) {}
        }

        // The fallback is the bare item named by fallbackId, or class_1802.field_8831 when that id
        // is unknown, with count items and none of the saved data.
        class_1792 fallbackItem = class_7923.field_41178.method_17966(class_2960.method_60654(fallbackId)).orElse(class_1802.field_8831);
        return new class_1799(fallbackItem, count);
    }

    /**
     * Returns en only when a config is loaded and its language equals "en" ignoring case. A null
     * config, a null language or any other value, "ru" included, gives the Russian text.
     */
    public static String t(String ru, String en) {
        if (ModConfig.INSTANCE != null && "en".equalsIgnoreCase(ModConfig.INSTANCE.language)) return en;
        return ru;
    }
}
