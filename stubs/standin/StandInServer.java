// Stands in for a Paper server, not the real thing: it loads the plug-in from plugin.yml, lets one
// player type commands, chat, click and move at a console, and ticks the scheduler 20 times a
// second. What the player would see is printed, colour codes stripped.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class StandInServer {
    private static final String END = "\0end";

    public static void main(String[] args) throws Exception {
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%4$s] [%3$s] %5$s%n");
        String name = args.length > 0 ? args[0] : "Steve";
        Server server = new Server("world", "world_nether");
        server.loadPlugin(new File("plugins"));
        Player player = server.join(name, new Location(server.getWorld("world"), 0, 64, 0));
        player.screen = System.out::println;
        CommandSender console = message -> System.out.println("[msg] " + ChatColor.stripColor(message));
        System.out.println(name + " joined. Type /wp help, chat <text>, click [own] <slot>, hold <MATERIAL>, "
                + "move <x> <y> <z> [world], or stop.");

        // Standard input is read on its own thread; each line is handled on the main thread.
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                for (String line; (line = in.readLine()) != null; ) lines.add(line);
            } catch (Exception e) {
                e.printStackTrace();
            }
            lines.add(END);
        });
        reader.setDaemon(true);
        reader.start();

        while (true) {
            long tickStart = System.nanoTime();
            server.tick();
            for (String line; (line = lines.poll()) != null; ) {
                if (line.equals(END) || line.trim().equals("stop")) {
                    server.stop();
                    return;
                }
                try {
                    handle(server, player, console, line.trim());
                } catch (RuntimeException e) {
                    e.printStackTrace(System.out);
                }
            }
            long sleep = 50 - (System.nanoTime() - tickStart) / 1_000_000;
            if (sleep > 0) Thread.sleep(sleep);
        }
    }

    private static void handle(Server server, Player player, CommandSender console, String line)
            throws InterruptedException {
        String[] words = line.split(" +");
        if (line.isEmpty()) return;
        if (line.startsWith("/")) {
            if (!player.performCommand(line.substring(1))) System.out.println("Unknown command: " + words[0]);
        } else if (words[0].equals("chat")) {
            String text = line.substring(4).trim();
            AsyncPlayerChatEvent chat = new AsyncPlayerChatEvent(player, text);
            // As on a real server, chat is handled off the main thread.
            Thread chatThread = new Thread(() -> server.getPluginManager().callEvent(chat));
            chatThread.start();
            // The main thread waits here for the chat handlers, so no tick runs meanwhile; a Paper
            // server keeps ticking while chat is handled.
            chatThread.join();
            // Prints the text as typed in the fixed form <name> text; a Paper server prints the
            // event's format and message, which listeners may change.
            if (!chat.isCancelled()) System.out.println("<" + player.getName() + "> " + text);
        } else if (words[0].equals("click") && (words.length == 2 || words.length == 3 && words[1].equals("own"))) {
            // Null here means no menu is open; on Paper getOpenInventory is never null and gives
            // the player's own inventory view then.
            if (player.getOpenInventory() == null) {
                System.out.println("No inventory is open.");
                return;
            }
            Inventory clicked = words.length == 3 ? player.getInventory() : player.getOpenInventory().getTopInventory();
            server.getPluginManager().callEvent(new InventoryClickEvent(player.getOpenInventory(), player, clicked,
                    Integer.parseInt(words[words.length - 1])));
        } else if (words[0].equals("hold") && words.length == 2) {
            Material material = Material.getMaterial(words[1].toUpperCase());
            if (material == null) System.out.println("Unknown material: " + words[1]);
            else player.getInventory().setItemInMainHand(new ItemStack(material));
        } else if (words[0].equals("move") && (words.length == 4 || words.length == 5)) {
            World world = words.length == 5 ? server.getWorld(words[4]) : player.getLocation().getWorld();
            if (world == null) System.out.println("Unknown world: " + words[4]);
            else player.moveTo(new Location(world, Double.parseDouble(words[1]),
                    Double.parseDouble(words[2]), Double.parseDouble(words[3])));
        } else if (!server.dispatchCommand(console, line)) {
            System.out.println("Unknown command: " + words[0]);
        }
    }
}
