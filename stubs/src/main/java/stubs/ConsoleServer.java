/*
 * Stand-in for a Bukkit server, not the real one: a console program, started in a server folder,
 * that loads plugins/*.jar and takes typed lines as players and the console.
 */
package stubs;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class ConsoleServer implements Server, PluginManager {

    /** The server and the data folder of the plugin being created: JavaPlugin takes both. */
    public static ConsoleServer loading;
    public File loadingFolder;

    public final Map<String, PluginCommand> commands = new HashMap<>();
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final List<Map.Entry<Listener, Method>> handlers = new ArrayList<>();
    private final Map<String, ConsolePlayer> players = new HashMap<>();
    private final File folder;
    private final PrintStream out;
    private final CommandSender console;

    public ConsoleServer(File folder, PrintStream out) {
        this.folder = folder;
        this.out = out;
        this.console = message -> out.println("[console] " + message);
    }

    public static void main(String[] args) throws Exception {
        ConsoleServer server = new ConsoleServer(new File("."), System.out);
        for (File jar : new File("plugins").listFiles((dir, name) -> name.endsWith(".jar"))) {
            server.load(new URLClassLoader(new URL[] {jar.toURI().toURL()}));
        }
        server.run(new BufferedReader(new InputStreamReader(System.in)));
    }

    /** Loads the plugin whose plugin.yml the loader holds: its commands, then its main class, then onEnable. */
    public void load(ClassLoader loader) throws Exception {
        Map<String, Object> description = new Yaml().load(loader.getResourceAsStream("plugin.yml"));
        for (Object name : ((Map<?, ?>) description.get("commands")).keySet()) {
            commands.put(name.toString(), new PluginCommand());
        }
        loading = this;
        loadingFolder = new File(folder, "plugins/" + description.get("name"));
        loadingFolder.getParentFile().mkdir();
        JavaPlugin plugin = (JavaPlugin) loader.loadClass(description.get("main").toString()).getDeclaredConstructor().newInstance();
        plugins.add(plugin);
        plugin.onEnable();
    }

    public void run(BufferedReader in) throws IOException {
        for (String line; (line = in.readLine()) != null && !line.trim().equals("stop"); ) {
            try {
                take(line.trim().split(" +"));
            } catch (Exception e) {
                out.println(e);
            }
        }
        plugins.forEach(JavaPlugin::onDisable);
    }

    private void take(String[] words) throws Exception {
        if (words[0].startsWith("/")) {
            command(console, words, 0);
        } else if (words[0].equals("join")) {
            Path played = new File(folder, "played.txt").toPath();
            ConsolePlayer player = players.computeIfAbsent(words[1], ConsolePlayer::new);
            player.playedBefore = Files.exists(played) && Files.readAllLines(played).contains(words[1]);
            if (!player.playedBefore) {
                Files.writeString(played, words[1] + "\n", StandardOpenOption.CREATE, StandardOpenOption.APPEND);
            }
            call(new PlayerJoinEvent(player));
            out.println(words[1] + " has " + player.items);
        } else if (words[0].equals("quit")) {
            call(new PlayerQuitEvent(players.get(words[1])));
        } else {
            ConsolePlayer player = players.get(words[0]);
            switch (words[1]) {
                case "chat" -> out.println(call(new AsyncPlayerChatEvent(player)).isCancelled() ? "chat cancelled"
                        : "<" + words[0] + "> " + String.join(" ", Arrays.copyOfRange(words, 2, words.length)));
                case "move" -> {
                    Location from = player.location;
                    // Only getTo() decides where the player ends; unlike Bukkit's, this event
                    // cannot be cancelled to send the player back to getFrom().
                    player.location = call(new PlayerMoveEvent(player, from, new Location(from.getX() + 1, from.getY(), from.getZ()))).getTo();
                    out.printf("%s at %.0f,%.0f,%.0f%n", words[0], player.location.getX(), player.location.getY(), player.location.getZ());
                }
                case "place" -> out.println(call(new BlockPlaceEvent(player)).isCancelled() ? "place cancelled" : "place done");
                case "break" -> out.println(call(new BlockBreakEvent(player)).isCancelled() ? "break cancelled" : "break done");
                case "give" -> {
                    player.items.add(new ItemStack(words[2]));
                    out.println(words[0] + " has " + player.items);
                }
                default -> command(player, words, 1);
            }
        }
    }

    private void command(CommandSender sender, String[] words, int at) {
        String label = words[at].substring(1);
        PluginCommand command = commands.get(label);
        // The result of onCommand is ignored, whereas Bukkit sends the plugin.yml usage when it is
        // false; an undeclared label gives a NullPointerException, which run prints.
        command.getExecutor().onCommand(sender, command, label, Arrays.copyOfRange(words, at + 1, words.length));
    }

    private <T> T call(T event) throws Exception {
        for (Map.Entry<Listener, Method> handler : handlers) {
            if (handler.getValue().getParameterTypes()[0].isInstance(event)) {
                // Handlers run in registration order with priority ignored, unlike Bukkit, which
                // runs them from lowest to highest priority; chat events also run here on the
                // calling thread rather than asynchronously.
                handler.getValue().invoke(handler.getKey(), event);
            }
        }
        return event;
    }

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        // Only public methods are scanned, while Bukkit also registers non-public @EventHandler
        // methods; the plugin argument is ignored.
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class)) {
                handlers.add(Map.entry(listener, method));
            }
        }
    }

    @Override
    public PluginManager getPluginManager() {
        return this;
    }

    private class ConsolePlayer implements Player, PlayerInventory {

        private final String name;
        private final List<ItemStack> items = new ArrayList<>();
        private boolean playedBefore;
        private Location location = new Location(0, 64, 0);

        ConsolePlayer(String name) {
            this.name = name;
        }

        @Override
        public String getName() {
            return name;
        }

        /** The UUID that an offline-mode server gives. */
        @Override
        public UUID getUniqueId() {
            return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        }

        @Override
        public boolean hasPlayedBefore() {
            return playedBefore;
        }

        @Override
        public PlayerInventory getInventory() {
            return this;
        }

        @Override
        public void clear() {
            items.clear();
        }

        @Override
        public ItemStack[] getContents() {
            return items.toArray(new ItemStack[0]);
        }

        @Override
        public void setContents(ItemStack[] contents) {
            items.clear();
            items.addAll(Arrays.asList(contents));
        }

        @Override
        public void sendMessage(String message) {
            out.println("[" + name + "] " + message);
        }
    }
}
