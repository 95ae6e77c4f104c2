/* Stand-in for Bukkit's ItemStack: here an item is a name. */
package org.bukkit.inventory;

public record ItemStack(String name) {

    @Override
    public String toString() {
        return name;
    }
}
