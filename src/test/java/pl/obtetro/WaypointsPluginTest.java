/*
 * Exercises the Waypoints plug-in end to end against an in-process test server, acting as a player
 * would through commands, menu clicks, chat lines and server ticks. Each test starts from a fresh
 * server with the worlds "world" and "world_nether", a plug-in whose data folder sits in a
 * temporary directory, and one player, Steve, standing at 0, 64, 0. The tests check what the
 * player ends up with: chat messages, the action bar, the open menu and its slots, the player's
 * location, and the plug-in's config under the player's UUID.
 */
package pl.obtetro;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Drives the plug-in on the stand-in server as a player would. */
class WaypointsPluginTest {
    /**
     * A new temporary directory for each test; the plug-in's data folder, and so its config.yml,
     * is created under it.
     */
    @TempDir
    Path dir;
    Server server;
    JavaPlugin plugin;
    Player player;
    String wp;

    @BeforeEach
    void start() throws Exception {
        // These maps are static, so they outlive the plug-in and server instances; clearing them
        // keeps trackers and pending name prompts from an earlier test, or from before a restart,
        // out of this one.
        TrackerTask.activeTrackers.clear();
        WaypointsPlugin.awaitingName.clear();
        // The constructor registers itself with Bukkit.setServer, so it must run before loadPlugin
        // for the plug-in's static Bukkit calls to reach this server.
        server = new Server("world", "world_nether");
        plugin = server.loadPlugin(dir.toFile());
        // The UUID is derived from the name, so a restart by calling start() again gives Steve the
        // same UUID and the same config paths.
        player = server.join("Steve", at(0, 64, 0));
        // Prefix of this player's config entries, e.g. wp + "home.icon" reads
        // "gracze.<uuid>.home.icon".
        wp = "gracze." + player.getUniqueId() + ".";
    }

    Location at(double x, double y, double z) {
        return new Location(server.getWorld("world"), x, y, z);
    }

    String last() {
        // Throws IndexOutOfBoundsException if the player has not been sent any message yet.
        return player.messages.get(player.messages.size() - 1);
    }

    /**
     * Clicks a slot of the menu that is open now, so a menu must be open first or
     * getOpenInventory() gives null and this throws; the event is returned so the caller can check
     * whether it was cancelled.
     */
    InventoryClickEvent click(int slot) {
        InventoryClickEvent event = new InventoryClickEvent(player.getOpenInventory(), player,
                player.getOpenInventory().getTopInventory(), slot);
        server.getPluginManager().callEvent(event);
        return event;
    }

    /**
     * Fired directly on the test thread; work that the plug-in hands to the scheduler takes effect
     * only at the next ticks call.
     */
    AsyncPlayerChatEvent chat(String text) {
        AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(player, text);
        server.getPluginManager().callEvent(event);
        return event;
    }

    String title() {
        return player.getOpenInventory().getTitle();
    }

    Material slot(int slot) {
        // Throws NullPointerException on an empty slot.
        return player.getOpenInventory().getTopInventory().getItem(slot).getType();
    }

    /**
     * In the list and delete menus, slot 0 holds the first waypoint, so its display name shows
     * which waypoint comes first.
     */
    String firstName() {
        return player.getOpenInventory().getTopInventory().getItem(0).getItemMeta().getDisplayName();
    }

    void ticks(int n) {
        // Each tick runs the tasks that are due and then advances the tick count; the tests wait
        // 20 ticks before reading the tracker's action bar.
        for (int i = 0; i < n; i++) server.tick();
    }

    // --- One test a job ---

    @Test
    void startMakesConfigAnswersBothNamesAndStopDisables() {
        assertTrue(new File(dir.toFile(), "Waypoints/config.yml").exists());
        assertTrue(player.performCommand("wp help"));
        assertTrue(player.performCommand("waypoint help"));
        // The two calls must give the same five-line help each, ten messages in all, which shows
        // both command names reach the same handler.
        assertEquals(10, player.messages.size());

        List<String> log = new ArrayList<>();
        Handler handler = new Handler() {
            public void publish(LogRecord r) { log.add(r.getMessage()); }
            public void flush() { }
            public void close() { }
        };
        // Catches what onDisable logs during stop; it is removed right after, so only that single
        // record is checked.
        Logger.getLogger("Waypoints").addHandler(handler);
        server.stop();
        Logger.getLogger("Waypoints").removeHandler(handler);
        assertEquals(List.of("Plugin na Waypointy zostal wylaczony."), log);
    }

    @Test
    void helpListsTheCommands() {
        player.performCommand("wp help");
        assertEquals("§e--- Waypoints Help ---", player.messages.get(0));
        assertEquals("§b/wp change lan §7- Open language menu", player.messages.get(4));
    }

    @Test
    void addStoresLocationAndIconThatSurviveARestart() throws Exception {
        player.getInventory().setItemInMainHand(new ItemStack(Material.EMERALD));
        player.moveTo(at(10.5, 70, -3));
        player.performCommand("wp add home");
        // With an empty hand the waypoint gets COMPASS as its icon, as the success message below
        // confirms.
        player.getInventory().setItemInMainHand(null);
        player.performCommand("wp add mine");
        assertEquals("§aSuccessfully created waypoint with your item icon: §emine (COMPASS)", last());
        // Stopping and starting again builds a new server and plug-in on the same directory, so
        // the assertions below can only pass if the values were written to config.yml and read
        // back.
        server.stop();

        start();
        assertEquals("EMERALD", plugin.getConfig().getString(wp + "home.icon", null));
        assertEquals("COMPASS", plugin.getConfig().getString(wp + "mine.icon", null));
        Location home = plugin.getConfig().getLocation(wp + "home.location");
        // The world comes back by name from the new server, so it equals that server's "world" and
        // not the old instance.
        assertEquals(server.getWorld("world"), home.getWorld());
        assertEquals(10.5, home.getX());
        assertEquals(70, home.getBlockY());
        assertEquals(-3, home.getZ());
    }

    @Test
    void tpTakesThePlayerToTheWaypoint() {
        player.performCommand("wp add home");
        // moveTo walks the player without a teleport, so the only teleport is the one the command
        // makes, back to the waypoint saved at 0, 64, 0.
        player.moveTo(at(100, 64, 100));
        player.performCommand("wp tp home");
        assertEquals(0, player.getLocation().getX());
        assertEquals(0, player.getLocation().getZ());
        assertEquals("§aTeleported to waypoint: §ehome", last());
    }

    @Test
    void delRemovesTheWholeWaypoint() {
        player.performCommand("wp add home");
        player.performCommand("wp del home");
        assertFalse(plugin.getConfig().contains(wp + "home"));
        assertEquals("§cSuccessfully deleted waypoint: §ehome", last());
    }

    @Test
    void trackShowsDistanceAndDirectionUntilStopped() {
        player.performCommand("wp add home");
        player.moveTo(at(0, 64, -30));
        player.performCommand("wp track home");
        ticks(20);
        // Waypoint at 0, 0 and player at 0, -30 at the same height: the distance is sqrt(30²) =
        // 30.0, and the target lies toward +z from the player, which is South.
        assertEquals("§eWaypoint: §bhome §7| Dist: §a30.0m §7| Dir: §fSouth (⬇)", player.actionBar);

        player.performCommand("wp track");
        assertEquals("§cStopped tracking waypoint.", last());
        // Resetting the bar means any later update would set it again, so its staying null over 40
        // ticks shows the tracker has stopped.
        player.actionBar = null;
        ticks(40);
        assertNull(player.actionBar);
    }

    @Test
    void mainMenuHasFourButtonsAndFiller() {
        player.performCommand("wp");
        assertEquals("Waypoint Menu", title());
        assertEquals(Material.BARRIER, slot(2));
        assertEquals(Material.EMERALD, slot(4));
        assertEquals(Material.COMPASS, slot(6));
        assertEquals(Material.PLAYER_HEAD, slot(8));
        for (int i : new int[] {0, 1, 3, 5, 7}) assertEquals(Material.GRAY_STAINED_GLASS_PANE, slot(i));
    }

    @Test
    void addButtonThenChatMakesAPrivateWaypoint() {
        player.performCommand("wp");
        // The click must be cancelled so the button cannot be taken, and the menu closes so the
        // player can type the name in chat.
        assertTrue(click(4).isCancelled());
        assertNull(player.getOpenInventory());
        // The name line is cancelled so it is not broadcast as chat.
        assertTrue(chat("base").isCancelled());
        // Chat comes off the main thread, so the config is changed only at the main thread's tick.
        assertFalse(plugin.getConfig().contains(wp + "base.location"));
        ticks(1);
        assertTrue(plugin.getConfig().contains(wp + "base.location"));
        assertFalse(WaypointsPlugin.awaitingName.contains(player.getUniqueId()));
    }

    @Test
    void listMenuTeleportsOnClick() {
        player.performCommand("wp add home");
        player.moveTo(at(50, 64, 50));
        player.performCommand("wp");
        click(6);
        // The list menu's title reads the same in English as in Polish, and pages are numbered
        // from 1.
        assertEquals("Twoje Waypointy #1", title());
        assertEquals("§bhome", firstName());
        click(0);
        assertEquals(0, player.getLocation().getX());
        assertNull(player.getOpenInventory());
    }

    @Test
    void deleteMenuDeletesAndReopensWithoutIt() {
        player.performCommand("wp add a");
        player.performCommand("wp add b");
        player.performCommand("wp");
        // Slot 2 of the main menu opens the delete menu, and a click on slot 0 there deletes "a",
        // the first waypoint.
        click(2);
        click(0);
        assertFalse(plugin.getConfig().contains(wp + "a"));
        assertEquals("Usun Waypoint #1", title());
        assertEquals("§bb", firstName());
        // Only "b" is left, so slot 1 holds filler.
        assertEquals(Material.GRAY_STAINED_GLASS_PANE, slot(1));
    }

    @Test
    void languageMenuSwitchesTextsAndMenus() {
        player.performCommand("wp change lan");
        assertEquals("Language / Język", title());
        // Slot 3 of the language menu chooses Polish, which is stored per player under "lang" and
        // changes the later menu titles.
        click(3);
        assertEquals("pl", plugin.getConfig().getString(wp + "lang", null));
        assertEquals("§aZmieniono język na: §ePolski", last());
        player.performCommand("wp");
        assertEquals("Menu Waypointów", title());
        click(6);
        assertEquals("Twoje Waypointy #1", title());
    }

    @Test
    void mainPrintsHelloWorld() {
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buffer));
        try {
            // The finally block puts System.out back even if main throws, so later tests still
            // print to the console.
            Main.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        assertEquals("Hello world!", buffer.toString().trim());
    }

    // --- Rules and error paths ---

    @Test
    void namelessSubcommandsGiveUsage() {
        for (String sub : new String[] {"add", "tp", "del"}) {
            player.performCommand("wp " + sub);
            assertEquals("§cUsage: /wp " + sub + " [name]", last());
        }
    }

    @Test
    void dottedAndEmptyNamesAreRefusedAndThePromptWaits() {
        // Config paths split on dots, so "a.b" would make a nested section "a"; the check below
        // shows nothing was stored.
        player.performCommand("wp add a.b");
        assertEquals("§cName cannot contain dots!", last());
        assertNull(plugin.getConfig().getConfigurationSection(wp + "a"));

        player.performCommand("wp");
        click(4);
        // A dotted name and a blank name are both refused, and the player stays in awaitingName,
        // so the prompt keeps waiting for another name.
        for (String name : new String[] {"a.b", "  "}) {
            chat(name);
            assertEquals("§cInvalid name! Type another name or 'cancel':", last());
            assertTrue(WaypointsPlugin.awaitingName.contains(player.getUniqueId()));
        }
        assertNull(plugin.getConfig().getConfigurationSection(wp + "a"));
    }

    @Test
    void cancelWordsEndThePrompt() {
        // "Cancel" in mixed case and the Polish "anuluj" both end the prompt; afterwards an
        // ordinary chat line is no longer cancelled.
        for (String word : new String[] {"Cancel", "anuluj"}) {
            player.performCommand("wp");
            click(4);
            chat(word);
            assertEquals("§cWaypoint creation cancelled.", last());
            assertFalse(WaypointsPlugin.awaitingName.contains(player.getUniqueId()));
            assertFalse(chat("hello").isCancelled());
        }
        // No cancelled prompt stores anything, not even the player's section.
        assertNull(plugin.getConfig().getConfigurationSection("gracze"));
    }

    @Test
    void unknownWaypointsDoNotExist() {
        // For track as well, no tracker is started for an unknown name.
        for (String sub : new String[] {"tp", "del", "track"}) {
            player.performCommand("wp " + sub + " nowhere");
            assertEquals("§cThis waypoint no longer exists!", last());
        }
        assertTrue(TrackerTask.activeTrackers.isEmpty());
    }

    @Test
    void consoleAndUnknownSubcommandsAreTurnedAway() {
        List<String> console = new ArrayList<>();
        // The console here is a lambda that collects messages; it is turned away even for help.
        server.dispatchCommand(console::add, "wp help");
        assertEquals(List.of("Only players can use this command!"), console);
        player.performCommand("wp fly");
        assertEquals("§cInvalid usage! Type /wp help", last());
    }

    @Test
    void trackerNamesAllEightDirections() {
        player.performCommand("wp add home");
        player.performCommand("wp track home");
        // Home is at 0, 0; the direction is from the player to home, e.g. from -10, 0 home lies
        // toward +x, which is East, and from 10, 10 it lies toward -x and -z, which is North-West.
        double[][] from = {{-10, 0}, {-10, -10}, {0, -10}, {10, -10}, {10, 0}, {10, 10}, {0, 10}, {-10, 10}};
        String[] dirs = {"East", "South-East", "South", "South-West", "West", "North-West", "North", "North-East"};
        for (int i = 0; i < 8; i++) {
            player.moveTo(at(from[i][0], 64, from[i][1]));
            ticks(20);
            // The actual action bar is passed as the failure message, so a wrong direction shows
            // up in the report.
            assertTrue(player.actionBar.contains("Dir: §f" + dirs[i] + " ("), player.actionBar);
        }
    }

    @Test
    void trackerNoticesOtherWorldsAndDeletedWaypoints() {
        player.performCommand("wp add home");
        player.performCommand("wp track home");
        // Moving into another world makes the tracker show a warning and not a distance.
        player.moveTo(new Location(server.getWorld("world_nether"), 0, 64, 0));
        ticks(20);
        assertEquals("§cTarget is in another world!", player.actionBar);

        player.performCommand("wp del home");
        ticks(20);
        // Once the waypoint is deleted, the tracker removes itself within the next 20 ticks.
        assertFalse(TrackerTask.activeTrackers.containsKey(player.getUniqueId()));
    }

    @Test
    void listPagesHoldEighteenWithArrowsOnlyWhereAPageExists() {
        // Nineteen waypoints with eighteen to a page put w0 to w17 on page 1 and only w18 on page
        // 2; on the bottom row, slot 18 is back, slot 22 returns to the main menu and slot 26 is
        // forward.
        for (int i = 0; i < 19; i++) player.performCommand("wp add w" + i);
        player.performCommand("wp");
        click(6);
        assertEquals(Material.GRAY_STAINED_GLASS_PANE, slot(18));
        assertEquals(Material.DARK_OAK_DOOR, slot(22));
        assertEquals(Material.ARROW, slot(26));

        click(26);
        assertEquals("Twoje Waypointy #2", title());
        assertEquals("§bw18", firstName());
        assertEquals(Material.ARROW, slot(18));
        assertEquals(Material.GRAY_STAINED_GLASS_PANE, slot(26));

        click(18);
        assertEquals("Twoje Waypointy #1", title());
        click(22);
        assertEquals("Waypoint Menu", title());
    }

    @Test
    void unknownLanguageFallsBackToEnglish() {
        // Set only in memory; an unknown language code makes the plug-in answer in English.
        plugin.getConfig().set(wp + "lang", "xx");
        player.performCommand("wp tp nowhere");
        assertEquals("§cThis waypoint no longer exists!", last());
    }
}
