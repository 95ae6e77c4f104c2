/* Stand-in for Bukkit's EventPriority: only the priorities that the plugin and EventHandler name. */
package org.bukkit.event;

public enum EventPriority {
    NORMAL,
    HIGHEST
}
