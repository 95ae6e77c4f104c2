/* Stand-in for Bukkit's EventPriority: only the priorities named. */
package org.bukkit.event;

public enum EventPriority {
    NORMAL,
    HIGHEST
}
