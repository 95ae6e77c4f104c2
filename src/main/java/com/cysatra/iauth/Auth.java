/*
 * Main plugin class that owns one Database, Cache and Translator and passes itself to the command
 * executor and event listener, which cast it back to reach those shared objects. On enable it
 * creates the data folder, loads both stores, binds the three commands, registers the listener and
 * builds the messages from config. On disable it gives back held inventories, then writes both
 * stores to disk.
 */
package com.cysatra.iauth;

import java.io.File;

import org.bukkit.plugin.java.JavaPlugin;

public class Auth extends JavaPlugin {

    private final Database database = new Database(this, new File(getDataFolder(), "database.db"));
    private final Cache cache = new Cache(this, new File(getDataFolder(), "cache.db"));
    private final Translator translator = new Translator(this);

    private final String[] commands = {"register", "login", "logout"};

    @Override
    public void onEnable() {
        super.onEnable();
        // The folder must exist before load, because each store writes its file there when none is
        // found.
        getDataFolder().mkdir();

        getAuthDatabase().load();
        getCache().load();

        for(String command : commands) {
            getCommand(command).setExecutor(new Executor(this));
        }

        new EventListener(this);

        getConfig().options().copyHeader(true);
        getConfig().options().copyDefaults(true);
        // Runs after copyDefaults so every message key it reads has at least the default value.
        getTranslator().init();
        this.saveConfig();

    }

    @Override
    public void onDisable() {
        super.onDisable();
        // Inventories are handed back before saving so players still online keep their items.
        getCache().getInventories().forEach((player, contents) -> player.getInventory().setContents(contents));
        getAuthDatabase().save();
        getCache().save();

    }

    public Database getAuthDatabase() {
        return database;
    }

    public Cache getCache() {
        return cache;
    }

    public Translator getTranslator() {
        return translator;
    }

    public String[] getCommands() {
        return commands;
    }

}
