/*
 * Handles the register, login and logout commands for players, choosing the branch by the label
 * that was typed. Senders that are not players, such as the console, get the "unavailable"
 * message. register stores the password and email in Database and marks the UUID as registered in
 * Cache. login compares the given password with the stored one, then marks the player logged in
 * and restores the stored inventory. logout clears the logged flag. Every path returns true.
 */
package com.cysatra.iauth;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class Executor implements CommandExecutor {

    private final JavaPlugin plugin;

    public Executor(JavaPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {

        if(!(sender instanceof Player)) {
            sender.sendMessage(((Auth) getPlugin()).getTranslator().getMessage("unavailable"));
            return true;
        }

        Player player = (Player) sender;
        String uuid = player.getUniqueId().toString();

        if(label.equalsIgnoreCase("register")) {
            // Both the cache flag and a Database entry are required, because they are saved to
            // separate files. With the flag true but no entry, the player may register again.
            boolean registered = ((Auth) getPlugin()).getCache().isRegistered(uuid) && ((Auth) getPlugin()).getAuthDatabase().getUser(uuid) != null;

            if(registered) {
                player.sendMessage(((Auth) getPlugin()).getTranslator().getMessage("registered"));
                player.sendMessage(((Auth) getPlugin()).getTranslator().getMessage("login_usage"));
                return true;
            }

            // For example "/register secret me@x" gives the password "secret" and the email
            // "me@x". The email is stored as given, with no check.
            if(args.length != 2) {
                player.sendMessage(((Auth) getPlugin()).getTranslator().getMessage("register_usage"));
                return true;
            }

            String password = args[0];
            String email = args[1];

            ((Auth) getPlugin()).getAuthDatabase().setUser(uuid, password, email);
            ((Auth) getPlugin()).getCache().setRegistered(uuid, true);

            player.sendMessage(((Auth) getPlugin()).getTranslator().getMessage("register_success"));
            player.sendMessage(((Auth) getPlugin()).getTranslator().getMessage("login_usage"));

            return true;
        } else if(label.equalsIgnoreCase("login")) {
            // The same two checks are made here, so the lookup further down finds an entry for
            // this uuid.
            boolean registered = ((Auth) getPlugin()).getCache().isRegistered(uuid) && ((Auth) getPlugin()).getAuthDatabase().getUser(uuid) != null;

            if(!registered) {
                player.sendMessage(((Auth) getPlugin()).getTranslator().getMessage("register_login"));
                player.sendMessage(((Auth) getPlugin()).getTranslator().getMessage("register_usage"));
                return true;
            }

            boolean logged = ((Auth) getPlugin()).getCache().isLogged(uuid);

            if(logged) {
                player.sendMessage(((Auth) getPlugin()).getTranslator().getMessage("logged"));
                return true;
            }

            // Exactly one argument is accepted, the password.
            if(args.length != 1) {
                player.sendMessage(((Auth) getPlugin()).getTranslator().getMessage("login_usage"));
                return true;
            }

            String password = args[0];

            // A plain String comparison against the password held in memory, which is either the
            // one decrypted at load or the one typed at register.
            if(((Auth) getPlugin()).getAuthDatabase().getContent().get(uuid).getPassword().equals(password)) {
                // Setting the flag lets movement, building and chat through. Restoring the
                // inventory empties the stash, so a later quit does not restore it again.
                player.sendMessage(((Auth) getPlugin()).getTranslator().getMessage("login_success"));
                ((Auth) getPlugin()).getCache().setLogged(uuid, true);
                ((Auth) getPlugin()).getCache().restoreInventory(player);
                return true;
            } else {
                player.sendMessage(((Auth) getPlugin()).getTranslator().getMessage("password"));
                return true;
            }

        } else if(label.equalsIgnoreCase("logout")) {

            // Only the cache flag is checked here, not a Database entry as in the other two
            // branches.
            boolean registered = ((Auth) getPlugin()).getCache().isRegistered(uuid);

            if(!registered) {
                player.sendMessage(((Auth) getPlugin()).getTranslator().getMessage("register_play"));
                player.sendMessage(((Auth) getPlugin()).getTranslator().getMessage("register_usage"));
                return true;
            }

            boolean logged = ((Auth) getPlugin()).getCache().isLogged(uuid);

            if(!logged) {
                player.sendMessage(((Auth) getPlugin()).getTranslator().getMessage("login_logout"));
                return true;
            }

            ((Auth) getPlugin()).getCache().setLogged(uuid, false);
            player.sendMessage(((Auth) getPlugin()).getTranslator().getMessage("logout_success"));

        }

        // Reached after a logout, and for any label that matches none of the three names.
        return true;
    }

    public JavaPlugin getPlugin() {
        return plugin;
    }
}
