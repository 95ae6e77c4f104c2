/*
 * Holds per-player login state in memory: a registered flag saved to disk through Data, a
 * logged-in flag kept only in memory, and the inventories taken from players when they join. load
 * writes a file first if none exists, then replaces the registered map with what Data reads back.
 * save hands that map to Data. Flags are keyed by the UUID string and inventories by the Player
 * object.
 */
package com.cysatra.iauth;

import java.io.File;
import java.util.HashMap;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

public class Cache {

    private final JavaPlugin plugin;

    private final File cacheFile;
    private final Data data;

    /**
     * Not final because load replaces the whole map with the one read from the file.
     */
    private HashMap<String, Boolean> registeredPlayers = new HashMap<>();
    private final HashMap<String, Boolean> loggedPlayers = new HashMap<>();
    private final HashMap<Player, ItemStack[]> inventories = new HashMap<>();

    public Cache(JavaPlugin plugin, File cacheFile) {
        this.plugin = plugin;
        this.cacheFile = cacheFile;

        this.data = new Data();
    }

    @SuppressWarnings("unchecked")
    public void load() {
        if(!getCacheFile().exists()) {
            // Writing first gives a fresh install a file that Data can read back on the next line.
            save();
        }

        try {
            // If reading throws, the error is printed and the current map stays in place.
            this.registeredPlayers = (HashMap<String, Boolean>) getData().load(getCacheFile().getPath());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void save() {
        try {
            getData().save(getRegisteredPlayers(), getCacheFile().getPath());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A UUID that was never set counts as not registered.
     */
    public synchronized boolean isRegistered(String uuid) {
        return registeredPlayers.getOrDefault(uuid, false);
    }

    /**
     * A UUID that was never set counts as not logged in.
     */
    public synchronized boolean isLogged(String uuid) {
        return loggedPlayers.getOrDefault(uuid, false);
    }

    public synchronized void setRegistered(String uuid, boolean value) {
        registeredPlayers.put(uuid, value);
    }

    public synchronized void setLogged(String uuid, boolean value) {
        loggedPlayers.put(uuid, value);
    }

    // Gives back the items kept from the player since he joined
    public void restoreInventory(Player player) {
        // remove rather than get, so a second call finds nothing: after a player logs in and later
        // quits, the quit call leaves the inventory untouched.
        ItemStack[] contents = inventories.remove(player);

        if(contents != null) {
            player.getInventory().setContents(contents);
        }
    }

    public JavaPlugin getPlugin() {
        return plugin;
    }

    public File getCacheFile() {
        return cacheFile;
    }

    public Data getData() {
        return data;
    }

    public HashMap<String, Boolean> getRegisteredPlayers() {
        return registeredPlayers;
    }

    public HashMap<String, Boolean> getLoggedPlayers() {
        return loggedPlayers;
    }

    public HashMap<Player, ItemStack[]> getInventories() {
        return inventories;
    }

}
