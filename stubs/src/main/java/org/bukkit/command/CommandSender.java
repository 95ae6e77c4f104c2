/* Stand-in for Bukkit's CommandSender: only what the plugin calls. */
package org.bukkit.command;

public interface CommandSender {

    void sendMessage(String message);
}
