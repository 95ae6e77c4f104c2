package com.cysatra.iauth;

import java.io.File;
import java.util.HashMap;

import org.bukkit.plugin.java.JavaPlugin;

public class Cache {

    private final JavaPlugin plugin;

    private final File cacheFile;
    private final Data data;

    private HashMap<String, Boolean> registeredPlayers = new HashMap<>();
    private final HashMap<String, Boolean> loggedPlayers = new HashMap<>();

    public Cache(JavaPlugin plugin, File cacheFile) {
        this.plugin = plugin;
        this.cacheFile = cacheFile;

        this.data = new Data();
    }

    @SuppressWarnings("unchecked")
    public void load() {
        if(!getCacheFile().exists()) {
            save();
        }

        try {
            this.registeredPlayers = (HashMap<String, Boolean>) getCache().load(getCacheFile().getPath());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void save() {
        try {
            getCache().save(getRegisteredPlayers(), getCacheFile().getPath());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isRegistered(String username) {
        return registeredPlayers.getOrDefault(username, false);
    }

    public boolean isLogged(String username) {
        return loggedPlayers.getOrDefault(username, false);
    }

    public void setRegistered(String username, boolean value) {
        registeredPlayers.put(username, value);
    }

    public void setLogged(String username, boolean value) {
        loggedPlayers.put(username, value);
    }

    public JavaPlugin getPlugin() {
        return plugin;
    }

    public File getCacheFile() {
        return cacheFile;
    }

    public Data getCache() {
        return data;
    }

    public HashMap<String, Boolean> getRegisteredPlayers() {
        return registeredPlayers;
    }

    public HashMap<String, Boolean> getLoggedPlayers() {
        return loggedPlayers;
    }

}
