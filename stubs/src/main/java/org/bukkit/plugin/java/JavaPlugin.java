/* Stand-in for Bukkit's JavaPlugin: only what the plugin calls, with the server and data folder that ConsoleServer hands it. */
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;

import stubs.ConsoleServer;

public abstract class JavaPlugin implements Plugin {

    private final ConsoleServer server = ConsoleServer.loading;
    private final File dataFolder = server.loadingFolder;
    private FileConfiguration config;

    public File getDataFolder() {
        return dataFolder;
    }

    public Server getServer() {
        return server;
    }

    public PluginCommand getCommand(String name) {
        return server.commands.get(name);
    }

    /** plugins/NAME/config.yml where it exists, over the config.yml in the plugin jar. */
    public FileConfiguration getConfig() {
        if (config == null) {
            try (InputStream defaults = getClass().getResourceAsStream("/config.yml")) {
                // A jar without config.yml gives a NullPointerException here, where Bukkit loads
                // with no defaults.
                config = new FileConfiguration(new File(dataFolder, "config.yml"), new String(defaults.readAllBytes(), StandardCharsets.UTF_8));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return config;
    }

    public void saveConfig() {
        try {
            getConfig().save();
        } catch (IOException e) {
            // Bukkit logs a failed save; this stub throws instead.
            throw new UncheckedIOException(e);
        }
    }

    public void onEnable() {
    }

    public void onDisable() {
    }
}
