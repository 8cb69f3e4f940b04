/*
 * Drives the mod end to end through StandInServer by feeding it text lines and checking what it
 * prints and what lands in the config file. The lines are commands, chat answers, 'click N' on a
 * menu slot, 'cursor' lines that put a stack on the cursor, and 'spawn' and 'load' for a trader.
 * All tests share one server, one output buffer and the config file. Before each test the file is
 * reset to English with no groups, and the player is made an operator.
 */
package com.example;

import com.google.gson.Gson;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import standin.StandInServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** Plays each job through the stand-in server, which starts the mod once as Fabric does (working directory: target/). */
class ExampleModTest {

    /**
     * The same relative path as ModConfig's file, so the tests read and write the file the mod
     * loads.
     */
    private static final Path CONFIG = Path.of("config", "examplemod.json");
    /**
     * Collects what the server prints; play clears it first, so a result holds only that batch's
     * output.
     */
    private static final ByteArrayOutputStream OUT = new ByteArrayOutputStream();
    /**
     * Single quotes become double quotes in config. With no second cost, name or result data, it
     * spawns as emerald x3 -> apple x2 with the default 10 uses.
     */
    private static final String APPLE_TRADE = "{'costItem1':'minecraft:emerald','costAmount1':3,'itemName':'minecraft:apple','minAmount':2}";
    private static StandInServer server;

    @BeforeAll
    static void start() throws Exception {
        // Removes a file left by an earlier run before the mod starts.
        Files.deleteIfExists(CONFIG);
        // UTF-8 here matches OUT.toString(UTF_8) in play, so Russian text compares exactly.
        server = new StandInServer(new PrintStream(OUT, true, UTF_8));
    }

    @BeforeEach
    void resetConfig() throws IOException {
        // Each test begins from an English config with no groups, reloaded into
        // ModConfig.INSTANCE.
        config("");
        // The /trader commands are unknown to non-operators, so the player is made an operator
        // each time.
        play("op");
    }

    /** What the player is shown while the server takes these lines. */
    private static String play(String... lines) {
        OUT.reset();
        // Lines run in order, so a chat answer must follow the click or command that asked for it.
        for (String line : lines) server.handle(line);
        return OUT.toString(UTF_8);
    }

    private static void config(String groups) throws IOException {
        // A quote inside a JSON string needs a backslash before it, as in
        // offerResultsComeFromNbtJsonOrTheItemId.
        Files.writeString(CONFIG, ("{'language':'en','groups':[" + groups + "]}").replace('\'', '"'));
        // Reloads the static ModConfig.INSTANCE so the running mod sees the new file at once.
        ModConfig.load();
    }

    /** Group "Apples": chance 1, one pick; later keys in {@code fields} override these. */
    private static String group(String fields, String... trades) {
        // fields must be empty or start with a comma, as in ",'isEnabled':false".
        return "{'groupName':'Apples','spawnChance':1.0,'tradesToPick':1,'trades':[" + String.join(",", trades) + "]" + fields + "}";
    }

    private static ModConfig saved() throws IOException {
        // Parses the file afresh instead of reading ModConfig.INSTANCE, so assertions check what
        // was written to disk.
        return new Gson().fromJson(Files.readString(CONFIG), ModConfig.class);
    }

    private static void assertShows(String out, String... expected) {
        for (String text : expected) assertTrue(out.contains(text), () -> "missing <" + text + "> in:\n" + out);
    }

    @Test
    void startWritesTheDefaultConfigAndRegistersTheCommands() throws IOException {
        // resetConfig has just written the file, so delete finds it; load then finds none and
        // writes the defaults.
        Files.delete(CONFIG);
        ModConfig.load();
        assertEquals("ru", saved().language);
        // With the default language ru, the title and the Add Group book in slot 49 come in
        // Russian.
        assertShows(play("/trader menu"), "[screen] Конфигурации торговли\n  49 minecraft:writable_book x1 \"§aДобавить группу\"\n");
    }

    @Test
    void menuListsEveryGroupAsABookAndAddGroup() throws IOException {
        // The second group only renames itself to Pears and has no trades; groups fill slots 0 and
        // 1 in list order.
        config(group("", APPLE_TRADE) + "," + group(",'groupName':'Pears'"));
        assertShows(play("/trader menu"), "[screen] Trade Configurations\n  0 minecraft:book x1 \"§eApples\"\n"
                + "  1 minecraft:book x1 \"§ePears\"\n  49 minecraft:writable_book x1 \"§aAdd Group\"\n");
    }

    @Test
    void createGroupFromChatOnYes() throws IOException {
        // Slot 49 opens a chat prompt for the name; 'Shop' answers it and 'Yes' confirms.
        assertShows(play("/trader menu", "click 49", "Shop", "Yes"), "Enter a name", "You entered: §eShop", "successfully created");
        TradeGroup group = saved().groups.get(0);
        assertEquals(List.of("Shop", true, 1.0, 1), List.of(group.groupName, group.isEnabled, group.spawnChance, group.tradesToPick));
    }

    @Test
    void createGroupAsksAgainOnOtherAnswersAndCancelsOnNo() throws IOException {
        // 'maybe' brings the question back; the Russian 'Нет' cancels even while the language is
        // en.
        String out = play("/trader menu", "click 49", "Shop", "maybe", "Нет");
        assertShows(out, "Please type Yes or No.", "Group creation canceled.");
        assertTrue(saved().groups.isEmpty());
    }

    @Test
    void groupMenuShowsTradesAndLeadsToItsMenus() throws IOException {
        config(group("", APPLE_TRADE.replace("}", ",'customName':'Fancy'}"), "{'costItem1':'minecraft:emerald','itemName':'minecraft:book','minAmount':1}"));
        // A named trade shows its name, an unnamed one its item id after §b, and each icon's count
        // is minAmount. Slots 45, 49 and 53 are Back, Add Trade and Settings.
        assertShows(play("/trader menu", "click 0"), "[screen] Editing: Apples\n  0 minecraft:apple x2 \"Fancy\"\n  1 minecraft:book x1 \"§bminecraft:book\"\n"
                + "  45 minecraft:red_concrete x1 \"§cBack\"\n  49 minecraft:lime_concrete x1 \"§aAdd Trade\"\n  53 minecraft:anvil x1 \"§fConfiguration Settings\"\n");
        assertShows(play("click 45"), "[screen] Trade Configurations");
        assertShows(play("click 0", "click 53"), "[screen] Settings: Apples");
        // Back in Settings returns to the group editor, where 49 opens the trade editor; 53 there
        // leads back to the group editor.
        assertShows(play("click 45", "click 49"), "[screen] New Trade");
        assertShows(play("click 53"), "[screen] Editing: Apples");
    }

    @Test
    void newTradeSavesItemIdsCountsAndTheResultStack() throws IOException {
        config(group(""));
        // In the trade editor, slots 29, 31 and 33 take cost 1, cost 2 and the result from the
        // cursor, and 52 saves.
        String out = play("/trader menu", "click 0", "click 49", "cursor minecraft:emerald 5", "click 29", "cursor minecraft:tnt 2", "click 31",
                "cursor minecraft:apple 4 Golden", "click 33", "click 52");
        // The new trade is listed as apple x4 under its item id, not under the stack's name
        // Golden.
        assertShows(out, "Trade saved!", "[screen] Editing: Apples\n  0 minecraft:apple x4 \"§bminecraft:apple\"");
        CustomTrade trade = saved().groups.get(0).trades.get(0);
        assertEquals(List.of("minecraft:emerald", 5, "minecraft:tnt", 2, "minecraft:apple", 4),
                List.of(trade.costItem1, trade.costAmount1, trade.costItem2, trade.costAmount2, trade.itemName, trade.minAmount));
        assertFalse(trade.resultItemData.isEmpty());
    }

    @Test
    void editorIgnoresShiftClicksRestoresPlaceholdersAndSaveNeedsCostAndResult() throws IOException {
        config(group(""));
        // A shift-click leaves the placeholder pane in slot 29 and the emerald on the cursor.
        String out = play("/trader menu", "click 0", "click 49", "cursor minecraft:emerald 5", "click 29 shift");
        assertShows(out, "  29 minecraft:lime_stained_glass_pane x1");
        // A plain click then places emerald x5, but saving without a result is refused.
        assertShows(play("click 29", "click 52"), "Error: Place Cost 1 and Result Item!", "  29 minecraft:emerald x5");
        // After 'cursor' with no item, clicking 29 empties cost 1 and restores its pane, so saving
        // fails even with a result set.
        out = play("cursor minecraft:apple 1", "click 33", "cursor", "click 29", "click 52");
        assertShows(out, "Error: Place Cost 1 and Result Item!", "  29 minecraft:lime_stained_glass_pane x1 \"§aCost 1 (Place Item)\"");
        assertTrue(saved().groups.get(0).trades.isEmpty());
    }

    @Test
    void editTradeChangesExpNameMaxPurchasesAndCosts() throws IOException {
        config(group("", APPLE_TRADE));
        // Clicking an existing trade opens it in the editor; slot 11 flips giveExp from its
        // default true.
        assertShows(play("/trader menu", "click 0", "click 0", "click 11"), "  11 minecraft:red_stained_glass x1 \"§cExp: Disabled\"");
        assertShows(play("click 13", "&6Fresh"), "Name successfully changed to: §6Fresh");
        // Slot 15 asks until it gets a number above zero: 'abc' and '0' are refused, and 12 is
        // taken.
        assertShows(play("/trader menu", "click 0", "click 0", "click 15", "abc", "0", "12"),
                "You did not enter a number. Try again.", "The number must be greater than zero!", "Purchase limit successfully changed to 12!");
        // Replacing cost 1 with apple x9 and saving keeps the exp, name and limit changes made
        // before.
        assertShows(play("/trader menu", "click 0", "click 0", "cursor minecraft:apple 9", "click 29", "click 52"), "Trade saved!");
        CustomTrade trade = saved().groups.get(0).trades.get(0);
        assertEquals(List.of(false, "§6Fresh", 12, "minecraft:apple", 9), List.of(trade.giveExp, trade.customName, trade.maxUses, trade.costItem1, trade.costAmount1));
        // 'Reset' as the name clears customName to an empty string.
        play("/trader menu", "click 0", "click 0", "click 13", "Reset");
        assertEquals("", saved().groups.get(0).trades.get(0).customName);
    }

    @Test
    void deleteTradeOnlyOnYes() throws IOException {
        config(group("", APPLE_TRADE));
        assertShows(play("/trader menu", "click 0", "click 0", "click 51", "maybe", "No"), "Please type Yes or No.", "Deletion canceled.");
        assertEquals(1, saved().groups.get(0).trades.size());
        assertShows(play("/trader menu", "click 0", "click 0", "click 51", "Yes"), "Trade successfully deleted!");
        assertTrue(saved().groups.get(0).trades.isEmpty());
    }

    @Test
    void groupSettingsChangeTheGroup() throws IOException {
        config(group(""));
        // In settings, slot 11 toggles the group, 13 sets the pick count, 15 the chance in
        // percent, 29 the name, and 33 deletes it.
        assertShows(play("/trader menu", "click 0", "click 53", "click 11"), "\"§cStatus: Disabled\"");
        assertShows(play("click 13", "3"), "Number of random trades changed to 3");
        // A chance of 50 percent is stored as 0.5.
        assertShows(play("/trader menu", "click 0", "click 53", "click 15", "50"), "Spawn chance changed to 50%");
        // The message echoes the name as typed; the saved name has § in place of &.
        assertShows(play("/trader menu", "click 0", "click 53", "click 29", "&aFruit"), "Group renamed to &aFruit");
        TradeGroup group = saved().groups.get(0);
        assertEquals(List.of(false, 3, 0.5, "§aFruit"), List.of(group.isEnabled, group.tradesToPick, group.spawnChance, group.groupName));
        assertShows(play("/trader menu", "click 0", "click 53", "click 33", "Yes"), "Configuration completely deleted!");
        assertTrue(saved().groups.isEmpty());
    }

    @Test
    void groupSettingsRejectWrongInput() throws IOException {
        config(group(""));
        // The chance must be a number from 0 to 100, and the pick count must exceed zero.
        assertShows(play("/trader menu", "click 0", "click 53", "click 15", "150"), "Chance must be from 0 to 100!");
        assertShows(play("/trader menu", "click 0", "click 53", "click 15", "half"), "This is not a number!");
        assertShows(play("/trader menu", "click 0", "click 53", "click 13", "0"), "The number must be greater than zero!");
        assertShows(play("/trader menu", "click 0", "click 53", "click 33", "No"), "Deletion canceled.");
        TradeGroup group = saved().groups.get(0);
        assertEquals(List.of(1.0, 1), List.of(group.spawnChance, group.tradesToPick));
    }

    @Test
    void traderGetsTheTradesOnceWhenItLoads() throws IOException {
        config(group("", APPLE_TRADE));
        // The new trader gets each trade as an offer, with maxUses 10 and giveExp true from the
        // CustomTrade defaults.
        assertShows(play("spawn"), "[trader] 1 offers\n  minecraft:emerald x3 -> minecraft:apple x2, max uses 10, exp 5, player exp yes\n");
        // Loading the same trader again still gives one offer, not two.
        assertShows(play("load"), "[trader] 1 offers\n");
        config(group("", APPLE_TRADE.replace("}", ",'giveExp':false}")));
        assertShows(play("spawn"), ", exp 0, player exp no\n");
    }

    @Test
    void disabledGroupsAndZeroChanceAddNothingAndPicksStopAtTheTrades() throws IOException {
        // A disabled group and a group with chance 0 both add nothing.
        config(group(",'isEnabled':false", APPLE_TRADE) + "," + group(",'spawnChance':0", APPLE_TRADE));
        assertShows(play("spawn"), "[trader] 0 offers\n");
        // tradesToPick 5 over two trades yields 2 offers: picks stop when the trades run out.
        config(group(",'tradesToPick':5", APPLE_TRADE, APPLE_TRADE));
        assertShows(play("spawn"), "[trader] 2 offers\n");
    }

    @Test
    void offerResultsComeFromNbtJsonOrTheItemId() throws IOException {
        // Each \\' becomes an escaped quote in the file. That makes resultItemData a JSON stack: a
        // book named Lore with no count.
        String json = "{'costItem1':'minecraft:diamond','costAmount1':1,'costItem2':'minecraft:stick','costAmount2':2,'itemName':'minecraft:apple','minAmount':3,"
                + "'resultItemData':'{\\'id\\':\\'minecraft:book\\',\\'components\\':{\\'minecraft:custom_name\\':\\'Lore\\'}}'}";
        // The editor below adds a third trade, so tradesToPick 3 takes all three.
        config(group(",'tradesToPick':3", json, "{'costItem1':'minecraft:apple','costAmount1':1,'itemName':'minecraft:diamond','minAmount':1}"));
        play("/trader menu", "click 0", "click 49", "cursor minecraft:emerald 5", "click 29", "cursor minecraft:apple 2 Golden", "click 33", "click 52");
        // The book sells x3, from minAmount, since its stack has no count. The diamond cost is
        // expected as emerald x1 and the diamond result as dirt. The editor's stack keeps its name
        // Golden.
        assertShows(play("spawn"), "[trader] 3 offers\n", "  minecraft:emerald x1 -> minecraft:book x3 \"Lore\"",
                "  minecraft:apple x1 -> minecraft:dirt x1,", "  minecraft:emerald x5 -> minecraft:apple x2 \"Golden\"");
    }

    @Test
    void reloadReadsHandEditsOfTheConfigFile() throws IOException {
        // Written without ModConfig.load, so only /trader reload brings the group into the running
        // mod.
        Files.writeString(CONFIG, ("{'language':'en','groups':[" + group("") + "]}").replace('\'', '"'));
        assertShows(play("/trader reload", "/trader menu"), "configuration reloaded from file!", "  0 minecraft:book x1 \"§eApples\"");
    }

    @Test
    void langSwitchesMessagesAndTitlesAndIsSaved() throws IOException {
        assertShows(play("/trader lang ru", "/trader menu"), "Язык плагина изменен на Русский!", "[screen] Конфигурации торговли");
        assertEquals("ru", saved().language);
        assertShows(play("/trader lang en", "/trader menu"), "Mod language changed to English!", "[screen] Trade Configurations");
        assertEquals("en", saved().language);
    }

    @Test
    void menuReloadAndLangAreUnknownToNonOperators() throws IOException {
        // After deop the three commands are unknown rather than refused, and the language stays
        // en.
        assertShows(play("deop", "/trader lang ru", "/trader reload", "/trader menu"), "Unknown or incomplete command: /trader lang ru",
                "Unknown or incomplete command: /trader reload", "Unknown or incomplete command: /trader menu");
        assertEquals("en", saved().language);
    }

    @Test
    void chatIsBroadcastUnlessItAnswersAPrompt() {
        assertShows(play("hello"), "<Player> hello");
        // Chat lines that answer a prompt are not broadcast.
        assertFalse(play("/trader menu", "click 49", "Shop", "No").contains("<Player>"));
    }
}
