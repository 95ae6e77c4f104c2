/*
 * Builds a lookup of chat messages from config once, at init, turning '&' color codes into the
 * codes Minecraft chat uses. The internal keys differ from the config keys; for example
 * "register_login" reads registerBeforeLogging. Callers read messages through getMessage, which
 * returns null before init or for an unknown key. The "unavailable" text is fixed in code rather
 * than read from config.
 */
package com.cysatra.iauth;

import com.google.common.collect.Maps;

import java.util.HashMap;

import org.bukkit.ChatColor;
import org.bukkit.plugin.java.JavaPlugin;

public class Translator {

    private final JavaPlugin plugin;
    private final HashMap<String, String> messages = Maps.newHashMap();

    public Translator(JavaPlugin plugin) {
        this.plugin = plugin;
    }

    public void init() {
        // Each config key must be present, either in the file or in the defaults copied in during
        // onEnable, because getString returns null for a missing key and the color translation
        // cannot take null. For example, "&aHi" becomes green "Hi".
        messages.put("registered", ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("registered")));
        messages.put("register_usage", ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("registerUsage")));
        messages.put("register_success", ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("registerSuccess")));
        messages.put("register_login", ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("registerBeforeLogging")));
        messages.put("register_play", ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("registerBeforePlaying")));
        messages.put("logged", ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("logged")));
        messages.put("login_usage", ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("loginUsage")));
        messages.put("logout_usage", ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("logoutUsage")));
        messages.put("login_success", ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("loginSuccess")));
        messages.put("logout_success", ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("logoutSuccess")));
        messages.put("login_play", ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("loginBeforePlaying")));
        messages.put("login_logout", ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("loginBeforeLogout")));
        messages.put("password", ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("wrongPassword")));
        messages.put("welcome", ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("welcomeMessage")));
        // Stored as plain text, so it has no color codes.
        messages.put("unavailable", "This command is only usable by players!");

    }

    public String getMessage(String key) {
        // Returns null for any key that init did not put in the map.
        return messages.get(key);
    }

    public JavaPlugin getPlugin() {
        return plugin;
    }
}
