/*
 * Keeps players who have not logged in from acting. On join it stores and clears the inventory,
 * then sends either a login or a register prompt. While Cache does not show a player as both
 * registered and logged in, moves are reverted, and block placing, block breaking and chat are
 * cancelled. On quit it gives the inventory back and clears the logged flag, so the next join
 * needs a new login. Every handler runs at HIGHEST priority.
 */
package com.cysatra.iauth;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class EventListener implements Listener {

    private final JavaPlugin plugin;

    public EventListener(JavaPlugin plugin) {
        this.plugin = plugin;

        // Registering in the constructor means creating an instance is enough to make the handlers
        // active.
        plugin.getServer().getPluginManager().registerEvents(this, plugin);
    }

    @EventHandler(priority = EventPriority.HIGHEST)
    public void onJoin(PlayerJoinEvent event) {
        Player player = event.getPlayer();

        ((Auth) getPlugin()).getCache().getInventories().put(player, player.getInventory().getContents());
        // The contents are stored in the Cache map first, so restoreInventory can give them back
        // after login or on quit.
        player.getInventory().clear();

        // A first-time player gets the register prompt even if the cache marks their UUID as
        // registered.
        if(player.hasPlayedBefore() && ((Auth) getPlugin()).getCache().isRegistered(player.getUniqueId().toString())) {
            // The player's name is appended directly to the configured welcome text.
            player.sendMessage(((Auth) getPlugin()).getTranslator().getMessage("welcome") + player.getName());
            player.sendMessage(((Auth) getPlugin()).getTranslator().getMessage("login_play"));
            player.sendMessage(((Auth) getPlugin()).getTranslator().getMessage("login_usage"));
        } else {
            player.sendMessage(((Auth) getPlugin()).getTranslator().getMessage("welcome") + player.getName());
            player.sendMessage(((Auth) getPlugin()).getTranslator().getMessage("register_play"));
            player.sendMessage(((Auth) getPlugin()).getTranslator().getMessage("register_usage"));
        }

    }

    @EventHandler(priority = EventPriority.HIGHEST)
    public void onQuit(PlayerQuitEvent event) {
        Player player = event.getPlayer();
        ((Auth) getPlugin()).getCache().restoreInventory(player);

        // The inventory was restored just above whether or not the player logged in; for a player
        // who logged in, the stash is already empty.
        boolean logged = ((Auth) getPlugin()).getCache().isLogged(player.getUniqueId().toString());

        // Returning early only skips clearing a flag that is already false.
        if(!logged) {
            return;
        }

        ((Auth) getPlugin()).getCache().setLogged(player.getUniqueId().toString(), false);

    }

    @EventHandler(priority = EventPriority.HIGHEST)
    public void onMove(PlayerMoveEvent event) {
        Player player = event.getPlayer();
        String uuid = player.getUniqueId().toString();

        boolean registered = ((Auth) getPlugin()).getCache().isRegistered(uuid);
        boolean logged = ((Auth) getPlugin()).getCache().isLogged(uuid);

        if(!logged || !registered) {
            // Sending the player back to the origin location keeps them in place until both flags
            // are true.
            event.setTo(event.getFrom());
        }

    }

    @EventHandler(priority = EventPriority.HIGHEST)
    public void onPlace(BlockPlaceEvent event) {
        Player player = event.getPlayer();
        String uuid = player.getUniqueId().toString();

        boolean registered = ((Auth) getPlugin()).getCache().isRegistered(uuid);
        boolean logged = ((Auth) getPlugin()).getCache().isLogged(uuid);

        if(!logged || !registered) {
            // Placing a block needs both the registered flag and the logged-in flag.
            event.setCancelled(true);
        }

    }

    @EventHandler(priority = EventPriority.HIGHEST)
    public void onBreak(BlockBreakEvent event) {
        Player player = event.getPlayer();
        String uuid = player.getUniqueId().toString();

        boolean registered = ((Auth) getPlugin()).getCache().isRegistered(uuid);
        boolean logged = ((Auth) getPlugin()).getCache().isLogged(uuid);

        if(!logged || !registered) {
            // Breaking a block needs the same two flags as placing one.
            event.setCancelled(true);
        }

    }

    @EventHandler(priority = EventPriority.HIGHEST)
    public void onChat(AsyncPlayerChatEvent event) {
        Player player = event.getPlayer();
        String uuid = player.getUniqueId().toString();

        boolean registered = ((Auth) getPlugin()).getCache().isRegistered(uuid);
        boolean logged = ((Auth) getPlugin()).getCache().isLogged(uuid);

        if(!logged || !registered) {
            event.setCancelled(true);
        }

    }

    public JavaPlugin getPlugin() {
        return plugin;
    }
}
